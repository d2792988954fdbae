package ads.internal.core;

import android.os.Parcel;
import android.os.Parcelable;

import ads.common.parcel.ParcelableBase;

/**
 * The reward settings of an ad response. Nothing reads any setting from it, so it carries none.
 */
public final class RewardInfo extends ParcelableBase {

    public static final Parcelable.Creator<RewardInfo> CREATOR = new Parcelable.Creator<RewardInfo>() {
        @Override
        public RewardInfo createFromParcel(Parcel parcel) {
            // Reads no bytes, matching writeToParcel, which writes none, and returns a fresh empty
            // instance each time. Changing one side means changing the other.
            return new RewardInfo();
        }

        @Override
        public RewardInfo[] newArray(int size) {
            return new RewardInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // no settings to write
    }
}
