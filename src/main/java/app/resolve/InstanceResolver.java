package app.resolve;

/**
 * Resolves an {@link Instance} for a given class.
 */
public interface InstanceResolver {

    /**
     * Returns the {@link Instance} for the supplied class.
     */
    Instance resolve(Class<?> holderClass);
}
