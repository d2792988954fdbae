package ads.internal.core;

import android.os.IInterface;

/**
 * The in-app purchase manager interface, local or across processes.
 */
public interface IInAppPurchaseManager extends IInterface {
}
