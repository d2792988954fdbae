package ads.internal.core;

/**
 * The ad event listener that {@link SingletonSetProvider} registers.
 */
public interface EventHandler extends EventListener {
}
