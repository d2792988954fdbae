package ads.internal.core;

import android.os.Parcel;
import android.os.Parcelable;

import ads.common.parcel.ParcelableBase;

/**
 * The web view settings of an ad response. Nothing reads any setting from it, so it carries none.
 */
public final class WebViewConfig extends ParcelableBase {

    public static final Parcelable.Creator<WebViewConfig> CREATOR = new Parcelable.Creator<WebViewConfig>() {
        @Override
        public WebViewConfig createFromParcel(Parcel parcel) {
            // Reads no bytes, matching writeToParcel, which writes none, and returns a fresh empty
            // instance each time. Changing one side means changing the other.
            return new WebViewConfig();
        }

        @Override
        public WebViewConfig[] newArray(int size) {
            return new WebViewConfig[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // no settings to write
    }
}
