package ads.internal.core;

/**
 * A listener created and registered by a {@link ListenerHost}.
 */
public interface HostedListener<T extends ListenerPayload> {
}
