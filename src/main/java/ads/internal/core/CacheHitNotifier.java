package ads.internal.core;

/**
 * The sender of a cache-hit notification, whose outcome a {@link CacheHitCallback} logs.
 */
public interface CacheHitNotifier {
}
