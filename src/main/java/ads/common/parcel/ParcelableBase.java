package ads.common.parcel;

import android.os.Parcelable;

/**
 * Base of the parcelables written with {@link ParcelWriter}; none of them holds file descriptors.
 */
public abstract class ParcelableBase implements Parcelable {

    @Override
    public int describeContents() {
        // No CONTENTS_FILE_DESCRIPTOR bit is set, as no subclass holds file descriptors.
        return 0;
    }
}
