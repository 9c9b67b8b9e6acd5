/*
 * ValueSource that also extends y4.a_2 and declares get returning V.
 */
package app.types;

public interface Valued<V> extends ValueSource<V>, y4.a_2<V> {
    V get();
}
