package ads.internal.core;

/**
 * Hands out a value of type T.
 */
public interface InstanceProvider<T> {

    /**
     * Whether each call returns a new value or a shared one is up to the implementation.
     */
    T get();
}
