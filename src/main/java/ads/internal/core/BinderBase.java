package ads.internal.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.Nullable;

/**
 * A local binder that is its own interface; with a descriptor, queryLocalInterface finds it under
 * that name.
 */
public class BinderBase extends Binder implements IInterface {

    public BinderBase(@Nullable String descriptor) {
        // Without a descriptor no interface is attached, so queryLocalInterface finds nothing
        // under any name.
        if (descriptor != null) {
            attachInterface(this, descriptor);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
