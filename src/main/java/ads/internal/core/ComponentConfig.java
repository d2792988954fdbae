package ads.internal.core;

/**
 * The configuration a {@link Component} is built with.
 */
public class ComponentConfig {
}
