package ads.internal.core;

/**
 * Builds or hands out one kind of object.
 */
public interface InstanceFactory {

    /**
     * Whether each call builds a new object or reuses one is up to the implementation.
     */
    Object get();
}
