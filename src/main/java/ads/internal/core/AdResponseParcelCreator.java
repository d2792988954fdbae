/*
 * Turns the writer's field list into the arguments of the AdResponseParcel constructor. Every
 * value first gets a local holding the Java default, then one pass over the fields up to the
 * object's end overwrites the local whose id matches, and the finished set goes to the constructor
 * in one call. The reader needs no particular field order, so a parcel written in any order, or
 * missing fields, still reads. Each id's read method has to match the kind the writer used for it,
 * since the fixed-size reads throw on a size mismatch.
 */
package ads.internal.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ads.common.parcel.ParcelReader;

import java.util.List;

/**
 * Reads an {@link AdResponseParcel} back from the fields its writeToParcel wrote, matching them by
 * id; ids it does not know are skipped and fields not present keep their defaults.
 */
public final class AdResponseParcelCreator implements Parcelable.Creator<AdResponseParcel> {

    @Override
    public AdResponseParcel createFromParcel(Parcel parcel) {
        // Reads the object header and returns where its fields end, throwing when the header is
        // not an object's or its size runs past the parcel.
        int end = ParcelReader.beginObject(parcel);
        // These defaults are exactly what a field absent from the parcel leaves behind: 0, false
        // or null.
        int versionCode = 0;
        String requestId = null;
        String content = null;
        List<String> impressionTrackingUrls = null;
        int responseCode = 0;
        List<String> clickTrackingUrls = null;
        long refreshIntervalMs = 0;
        boolean autoRefresh = false;
        long lifetimeMs = 0;
        List<String> mediationUrls = null;
        long expiryMs = 0;
        int orientation = 0;
        String adSize = null;
        long reloadDelayMs = 0;
        String networkId = null;
        boolean hasFallback = false;
        String landingUrl = null;
        String contentUrl = null;
        boolean allowRefresh = false;
        boolean useWebView = false;
        boolean isBanner = false;
        boolean isInterstitial = false;
        boolean isVideo = false;
        ParcelWrapper signals = null;
        String signalsJson = null;
        String userAgent = null;
        boolean closeOnTouch = false;
        boolean canUseCache = false;
        VideoParams videoParams = null;
        List<String> dataUrls = null;
        List<String> trackingUrls = null;
        boolean isVideoCached = false;
        RewardInfo rewardInfo = null;
        boolean allowReward = false;
        String containerId = null;
        List<String> rewardUrls = null;
        boolean isDebugMode = false;
        String debugSignal = null;
        WebViewConfig webViewConfig = null;
        String extraData = null;
        boolean nativeEnabled = false;
        boolean autoPlay = false;
        Bundle extras = null;
        boolean preload = false;
        int adCount = 0;
        boolean allowTracking = false;
        List<String> blockedUrls = null;
        boolean isClickable = false;
        String baseUrl = null;
        String responseBody = null;
        boolean isFullscreen = false;
        boolean isDismissable = false;

        // Loops while the position is below end, so an object with no fields skips straight to
        // endObject.
        while (parcel.dataPosition() < end) {
            // Each pass reads one header, then exactly one read or skip consumes that field's
            // size, leaving the position on the next header.
            int header = ParcelReader.readHeader(parcel);
            // If an id appears twice, the later field overwrites the earlier value.
            switch (ParcelReader.getFieldId(header)) {
                // Header 0x00040001 has id 1 and size 4, so readInt returns the int that follows;
                // any size other than 4 throws.
                case 1: versionCode = ParcelReader.readInt(parcel, header); break;
                // A zero-size field, which the writer emits for a null written with writeNull,
                // reads back as null, as does a field left out entirely.
                case 2: requestId = ParcelReader.readString(parcel, header); break;
                case 3: content = ParcelReader.readString(parcel, header); break;
                case 4: impressionTrackingUrls = ParcelReader.readStringList(parcel, header); break;
                case 5: responseCode = ParcelReader.readInt(parcel, header); break;
                case 6: clickTrackingUrls = ParcelReader.readStringList(parcel, header); break;
                case 7: refreshIntervalMs = ParcelReader.readLong(parcel, header); break;
                case 8: autoRefresh = ParcelReader.readBoolean(parcel, header); break;
                case 9: lifetimeMs = ParcelReader.readLong(parcel, header); break;
                case 10: mediationUrls = ParcelReader.readStringList(parcel, header); break;
                case 11: expiryMs = ParcelReader.readLong(parcel, header); break;
                case 12: orientation = ParcelReader.readInt(parcel, header); break;
                case 13: adSize = ParcelReader.readString(parcel, header); break;
                case 14: reloadDelayMs = ParcelReader.readLong(parcel, header); break;
                case 15: networkId = ParcelReader.readString(parcel, header); break;
                // Ids 16, 17, 20, 27 and 41 have no case here, so such fields go to the default
                // branch and are skipped.
                case 18: hasFallback = ParcelReader.readBoolean(parcel, header); break;
                case 19: landingUrl = ParcelReader.readString(parcel, header); break;
                case 21: contentUrl = ParcelReader.readString(parcel, header); break;
                case 22: allowRefresh = ParcelReader.readBoolean(parcel, header); break;
                case 23: useWebView = ParcelReader.readBoolean(parcel, header); break;
                case 24: isBanner = ParcelReader.readBoolean(parcel, header); break;
                case 25: isInterstitial = ParcelReader.readBoolean(parcel, header); break;
                case 26: isVideo = ParcelReader.readBoolean(parcel, header); break;
                // The wrapper comes back holding raw bytes; they are turned back into an object
                // only when someone calls its read with a creator.
                case 28: signals = ParcelReader.readParcelable(parcel, header, ParcelWrapper.CREATOR); break;
                case 29: signalsJson = ParcelReader.readString(parcel, header); break;
                case 30: userAgent = ParcelReader.readString(parcel, header); break;
                case 31: closeOnTouch = ParcelReader.readBoolean(parcel, header); break;
                case 32: canUseCache = ParcelReader.readBoolean(parcel, header); break;
                case 33: videoParams = ParcelReader.readParcelable(parcel, header, VideoParams.CREATOR); break;
                case 34: dataUrls = ParcelReader.readStringList(parcel, header); break;
                case 35: trackingUrls = ParcelReader.readStringList(parcel, header); break;
                case 36: isVideoCached = ParcelReader.readBoolean(parcel, header); break;
                case 37: rewardInfo = ParcelReader.readParcelable(parcel, header, RewardInfo.CREATOR); break;
                case 38: allowReward = ParcelReader.readBoolean(parcel, header); break;
                case 39: containerId = ParcelReader.readString(parcel, header); break;
                case 40: rewardUrls = ParcelReader.readStringList(parcel, header); break;
                case 42: isDebugMode = ParcelReader.readBoolean(parcel, header); break;
                case 43: debugSignal = ParcelReader.readString(parcel, header); break;
                case 44: webViewConfig = ParcelReader.readParcelable(parcel, header, WebViewConfig.CREATOR); break;
                case 45: extraData = ParcelReader.readString(parcel, header); break;
                case 46: nativeEnabled = ParcelReader.readBoolean(parcel, header); break;
                case 47: autoPlay = ParcelReader.readBoolean(parcel, header); break;
                // readBundle uses this class's class loader to load any parcelable classes stored
                // in the bundle.
                case 48: extras = ParcelReader.readBundle(parcel, header); break;
                case 49: preload = ParcelReader.readBoolean(parcel, header); break;
                case 50: adCount = ParcelReader.readInt(parcel, header); break;
                case 51: allowTracking = ParcelReader.readBoolean(parcel, header); break;
                case 52: blockedUrls = ParcelReader.readStringList(parcel, header); break;
                case 53: isClickable = ParcelReader.readBoolean(parcel, header); break;
                case 54: baseUrl = ParcelReader.readString(parcel, header); break;
                case 55: responseBody = ParcelReader.readString(parcel, header); break;
                case 56: isFullscreen = ParcelReader.readBoolean(parcel, header); break;
                case 57: isDismissable = ParcelReader.readBoolean(parcel, header); break;
                // Unknown ids are passed over by their encoded size, so an extra id does not break
                // the read.
                default: ParcelReader.skip(parcel, header); break;
            }
        }
        // Throws when the last field read ran beyond the object's end.
        ParcelReader.endObject(parcel, end);
        // The arguments follow the constructor's parameter order; the locals are not in id order,
        // so a new field has to go in at the constructor's position for it.
        return new AdResponseParcel(versionCode, requestId, content, impressionTrackingUrls, responseCode,
                clickTrackingUrls, refreshIntervalMs, autoRefresh, lifetimeMs, mediationUrls, expiryMs,
                orientation, adSize, reloadDelayMs, networkId, hasFallback, landingUrl, contentUrl,
                allowRefresh, useWebView, isBanner, isInterstitial, isVideo, signals, signalsJson, userAgent,
                closeOnTouch, canUseCache, videoParams, dataUrls, trackingUrls, isVideoCached, rewardInfo,
                allowReward, containerId, rewardUrls, isDebugMode, debugSignal, webViewConfig, extraData,
                nativeEnabled, autoPlay, extras, preload, adCount, allowTracking, blockedUrls, isClickable,
                baseUrl, responseBody, isFullscreen, isDismissable);
    }

    @Override
    public AdResponseParcel[] newArray(int size) {
        return new AdResponseParcel[size];
    }
}
