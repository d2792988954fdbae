package ads.internal.core;

import java.util.concurrent.Executor;

/**
 * A listener together with the executor it is called on.
 */
public final class ListenerEntry<T> {

    public final T listener;
    public final Executor executor;

    /**
     * Private, so of is the only way to build an entry. Neither argument is checked for null.
     */
    private ListenerEntry(T listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    public static <T> ListenerEntry<T> of(T listener, Executor executor) {
        return new ListenerEntry<>(listener, executor);
    }
}
