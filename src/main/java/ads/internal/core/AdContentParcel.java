/*
 * Carries one content string, written as a bare Parcel string with no field header and read back
 * by the CREATOR with readString, so both sides must keep that single-string layout; a null
 * content is written as a null string and comes back null.
 */
package ads.internal.core;

import android.os.Parcel;
import android.os.Parcelable;

import ads.common.parcel.ParcelableBase;

/**
 * An ad's content as carried inside the signals parcel.
 */
public final class AdContentParcel extends ParcelableBase {

    public static final Parcelable.Creator<AdContentParcel> CREATOR = new Parcelable.Creator<AdContentParcel>() {
        @Override
        public AdContentParcel createFromParcel(Parcel parcel) {
            return new AdContentParcel(parcel.readString());
        }

        @Override
        public AdContentParcel[] newArray(int size) {
            return new AdContentParcel[size];
        }
    };

    public String content;

    public AdContentParcel(String content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(content);
    }
}
