package ads.internal.core;

/**
 * A listener of ad events.
 */
public interface EventListener {
}
