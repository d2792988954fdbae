package ads.internal.core;

/**
 * The component a {@link Component} is built on.
 */
public class BaseComponent {
}
