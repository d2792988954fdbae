package ads.internal.core;

/**
 * The settings a {@link ListenerHost} creates a listener with.
 */
public class ListenerConfig {
}
