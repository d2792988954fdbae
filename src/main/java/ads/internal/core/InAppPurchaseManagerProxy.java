package ads.internal.core;

import android.os.IBinder;

/**
 * An {@link IInAppPurchaseManager} in another process, reached through its binder.
 */
public class InAppPurchaseManagerProxy implements IInAppPurchaseManager {

    private final IBinder remote;

    public InAppPurchaseManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the other process's binder, not a local object, so calls made through it cross
        // processes.
        return remote;
    }
}
