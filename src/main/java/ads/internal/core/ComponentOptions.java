package ads.internal.core;

/**
 * The options a {@link Component} is built with.
 */
public class ComponentOptions {
}
