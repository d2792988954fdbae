package ads.internal.core;

/**
 * Listens to a {@link Component}.
 */
public interface ComponentListener {
}
