/*
 * Joins Invocable and m4.c_2 under one type parameter R, adding no members.
 */
package app.types;

public interface Outcome<R> extends Invocable<R>, m4.c_2<R> {
}
