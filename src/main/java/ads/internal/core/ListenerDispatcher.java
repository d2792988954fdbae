package ads.internal.core;

import java.util.Set;

/**
 * Holds the registered event listeners with their executors.
 */
public class ListenerDispatcher {

    private final Set<ListenerEntry<EventListener>> listeners;

    public ListenerDispatcher(Set<ListenerEntry<EventListener>> listeners) {
        // Keeps the set as given, so later changes to it show here.
        this.listeners = listeners;
    }
}
