/*
 * Invocable with type parameter V, adding no members of its own.
 */
package app.types;

public interface ValueSource<V> extends Invocable<V> {
}
