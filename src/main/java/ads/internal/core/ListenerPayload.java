package ads.internal.core;

/**
 * What a {@link HostedListener} is told about.
 */
public interface ListenerPayload {
}
