/*
 * Generic provide call taking a nested single-method Supplier that yields the value.
 */
package app.functional;

public interface Provider {
    <T> T provide(Supplier<T> supplier);

    interface Supplier<T> {
        T supply();
    }
}
