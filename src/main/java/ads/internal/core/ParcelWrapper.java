/*
 * Stores a parcelable as the marshalled bytes of a private Parcel, so it travels as one opaque
 * byte array and is rebuilt only when read is given a creator. Writing and reading use their own
 * temporary Parcel, which is recycled in a finally block even when the value's own write or read
 * throws.
 */
package ads.internal.core;

import android.os.Parcel;
import android.os.Parcelable;

import ads.common.parcel.ParcelableBase;

/**
 * Carries another parcelable as the bytes it marshals to; {@link #read} rebuilds it with the
 * creator the caller names.
 */
public final class ParcelWrapper extends ParcelableBase {

    public static final Parcelable.Creator<ParcelWrapper> CREATOR = new Parcelable.Creator<ParcelWrapper>() {
        @Override
        public ParcelWrapper createFromParcel(Parcel parcel) {
            // createByteArray gives null when a null array was written, and read then returns
            // null.
            return new ParcelWrapper(parcel.createByteArray());
        }

        @Override
        public ParcelWrapper[] newArray(int size) {
            return new ParcelWrapper[size];
        }
    };

    private final byte[] data;

    public ParcelWrapper(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            // Writes with flags 0 into an empty parcel, so the bytes hold only this value's own
            // layout.
            value.writeToParcel(parcel, 0);
            data = parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    private ParcelWrapper(byte[] data) {
        this.data = data;
    }

    /** Rebuilds the wrapped value; null when nothing is wrapped. */
    public <T> T read(Parcelable.Creator<T> creator) {
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            // Rewinds to 0 so the creator reads from the first unmarshalled byte.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(data);
    }
}
