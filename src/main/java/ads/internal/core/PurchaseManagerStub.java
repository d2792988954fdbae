/*
 * Binder stub that turns an IBinder into an IInAppPurchaseManager; a null binder gives null.
 */
package ads.internal.core;

import android.os.IBinder;
import android.os.IInterface;

public final class PurchaseManagerStub extends BinderBase implements IInAppPurchaseManager
{
    public static IInAppPurchaseManager asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns the object only when the binder lives in this process;
        // otherwise a proxy forwards calls across the binder.
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.purchase.client.IInAppPurchaseManager");
        if (queryLocalInterface instanceof IInAppPurchaseManager) {
            return (IInAppPurchaseManager)queryLocalInterface;
        }
        return new InAppPurchaseManagerProxy(binder);
    }

    protected PurchaseManagerStub() {
        super(null);
    }

}
