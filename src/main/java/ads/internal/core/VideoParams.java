package ads.internal.core;

import android.os.Parcel;
import android.os.Parcelable;

import ads.common.parcel.ParcelableBase;

/**
 * The video settings of an ad response. Nothing reads any setting from it, so it carries none.
 */
public final class VideoParams extends ParcelableBase {

    public static final Parcelable.Creator<VideoParams> CREATOR = new Parcelable.Creator<VideoParams>() {
        @Override
        public VideoParams createFromParcel(Parcel parcel) {
            // Reads no bytes, matching writeToParcel, which writes none, and returns a fresh empty
            // instance each time. Changing one side means changing the other.
            return new VideoParams();
        }

        @Override
        public VideoParams[] newArray(int size) {
            return new VideoParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // no settings to write
    }
}
