package ads.internal.core;

/**
 * The module that provides the ad event listeners.
 */
public class ListenerModule {
}
