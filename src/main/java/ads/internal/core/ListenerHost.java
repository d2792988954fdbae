/*
 * Interface for creating listeners bound to a Looper and a config, and for registering them with
 * the host.
 */
package ads.internal.core;

import android.annotation.TargetApi;
import android.os.Looper;

@TargetApi(16) public interface ListenerHost<T extends ListenerPayload>
{
    public HostedListener<T> create(Looper looper, ListenerConfig config);
    public void addListener(HostedListener<T> listener);
}
