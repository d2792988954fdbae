/*
 * Carries an ad response across a Parcel as a tagged record: every field has a numeric id, the
 * constructor marked as the parcel constructor takes parameters with the same ids, and
 * writeToParcel writes each field under its id for the creator class named in @ParcelClass to read
 * back. The constructor mostly stores its arguments as given, with two exceptions. Four URL lists
 * are wrapped in read-only views. A missing content string is filled from the content parcel
 * carried inside signals.
 */
package ads.internal.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ads.common.parcel.ParcelSpec.ParcelClass;
import ads.common.parcel.ParcelSpec.ParcelConstructor;
import ads.common.parcel.ParcelSpec.ParcelField;
import ads.common.parcel.ParcelSpec.ParcelParam;
import ads.common.parcel.ParcelWriter;
import ads.common.parcel.ParcelableBase;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@ParcelClass(creator = "AdResponseParcelCreator")
public final class AdResponseParcel extends ParcelableBase
{
    /**
     * The id value, not the declaration order, ties each field to its constructor parameter and to
     * its slot in the parcel; ids 16, 17, 20, 27 and 41 are used by no field.
     */
    @ParcelField(id = 1) private final int versionCode;
    @ParcelField(id = 2) private final String requestId;
    /**
     * Not final because the constructor may replace a null content with the content found inside
     * signals.
     */
    @ParcelField(id = 3) private String content;
    @ParcelField(id = 4) private final List<String> impressionTrackingUrls;
    @ParcelField(id = 5) private final int responseCode;
    @ParcelField(id = 6) private final List<String> clickTrackingUrls;
    @ParcelField(id = 7) private final long refreshIntervalMs;
    @ParcelField(id = 8) private final boolean autoRefresh;
    @ParcelField(id = 9) private final long lifetimeMs;
    @ParcelField(id = 10) private final List<String> mediationUrls;
    @ParcelField(id = 11) private final long expiryMs;

    @ParcelField(id = 12) private final int orientation;
    @ParcelField(id = 13) private final String adSize;
    @ParcelField(id = 14) private final long reloadDelayMs;
    @ParcelField(id = 15) private final String networkId;
    @ParcelField(id = 18) private final boolean hasFallback;
    @ParcelField(id = 19) private final String landingUrl;
    @ParcelField(id = 21) private final String contentUrl;
    @ParcelField(id = 22) private final boolean allowRefresh;
    @ParcelField(id = 23) private final boolean useWebView;
    @ParcelField(id = 24) private final boolean isBanner;
    @ParcelField(id = 25) private final boolean isInterstitial;
    /**
     * Declared among ids 24 to 26 but tagged 46, so it is written between ids 45 and 47 and takes
     * its constructor slot there.
     */
    @ParcelField(id = 46) private final boolean nativeEnabled;
    @ParcelField(id = 26) private final boolean isVideo;

    /**
     * Wraps a nested parcel; the constructor reads an AdContentParcel out of it when no content
     * string is passed.
     */
    @ParcelField(id = 28) private ParcelWrapper signals;
    @ParcelField(id = 29) private String signalsJson;
    @ParcelField(id = 30) private final String userAgent;
    @ParcelField(id = 31) private final boolean closeOnTouch;
    @ParcelField(id = 32) private final boolean canUseCache;

    @Nullable @ParcelField(id = 33) private final VideoParams videoParams;
    @Nullable @ParcelField(id = 34) private final List<String> dataUrls;
    @Nullable @ParcelField(id = 35) private final List<String> trackingUrls;
    @ParcelField(id = 36)  private final boolean isVideoCached;
    @Nullable @ParcelField(id = 37) private final RewardInfo rewardInfo;
    @ParcelField(id = 38) private final boolean allowReward;
    @Nullable @ParcelField(id = 39) private String containerId;
    @ParcelField(id = 40) private final List<String> rewardUrls;
    @ParcelField(id = 42) private final boolean isDebugMode;
    @Nullable @ParcelField(id = 43) private final String debugSignal;
    @Nullable @ParcelField(id = 44) private final WebViewConfig webViewConfig;

    @Nullable @ParcelField(id = 45) private final String extraData;
    @ParcelField(id = 47) private final boolean autoPlay;
    @ParcelField(id = 48) private Bundle extras;
    @ParcelField(id = 49) private final boolean preload;
    @ParcelField(id = 50) private final int adCount;
    @ParcelField(id = 51) private final boolean allowTracking;
    @ParcelField(id = 52) private final List<String> blockedUrls;
    @ParcelField(id = 53) private final boolean isClickable;

    @Nullable @ParcelField(id = 54) private final String baseUrl;
    @Nullable @ParcelField(id = 55) private String responseBody;
    @ParcelField(id = 56) private boolean isFullscreen;

    @ParcelField(id = 57) private boolean isDismissable;
    /**
     * Android's Parcelable contract looks up a public static field with this exact name to rebuild
     * instances; it is assigned in the static block below.
     */
    public static final Parcelable.Creator<AdResponseParcel> CREATOR;

    static {
        // An AdResponseParcelCreator, the class named in @ParcelClass, so reading and writing stay
        // keyed to the same ids.
        CREATOR = new AdResponseParcelCreator();
    }

    /**
     * Parameters come in id order, except that id 46 sits between 45 and 47; each is stored on the
     * field with the matching id. Example of the content fallback: content null and signals
     * holding an AdContentParcel whose content is "abc" leaves this.content as "abc"; if that
     * inner content is null or empty, content stays null.
     */
    @ParcelConstructor
    public AdResponseParcel(@ParcelParam(id = 1) int versionCode, @ParcelParam(id = 2) String requestId,
            @ParcelParam(id = 3) String content,
            @ParcelParam(id = 4) List<String> impression_tracking_urls,
            @ParcelParam(id = 5) int response_code,
            @ParcelParam(id = 6) List<String> click_tracking_urls,
            @ParcelParam(id = 7) long refresh_interval_milliseconds,
            @ParcelParam(id = 8) boolean autoRefresh,
            @ParcelParam(id = 9) long lifetimeMs,
            @ParcelParam(id = 10) List<String> mediationUrls,
            @ParcelParam(id = 11) long expiryMs,
            @ParcelParam(id = 12) int orientation,
            @ParcelParam(id = 13) String adSize,
            @ParcelParam(id = 14) long reload_delay_milliseconds,
            @ParcelParam(id = 15) String networkId,
            @ParcelParam(id = 18) boolean hasFallback,
            @ParcelParam(id = 19) String landingUrl,
            @ParcelParam(id = 21) String contentUrl,
            @ParcelParam(id = 22) boolean allowRefresh,
            @ParcelParam(id = 23) boolean useWebView,
            @ParcelParam(id = 24) boolean isBanner,
            @ParcelParam(id = 25) boolean isInterstitial,
            @ParcelParam(id = 26) boolean isVideo,
            @ParcelParam(id = 28) ParcelWrapper signals,
            @ParcelParam(id = 29) String signalsJson,
            @ParcelParam(id = 30) String userAgent,
            @ParcelParam(id = 31) boolean closeOnTouch,
            @ParcelParam(id = 32) boolean canUseCache,

            @ParcelParam(id = 33) VideoParams videoParams,
            @ParcelParam(id = 34) List<String> dataUrls,
            @ParcelParam(id = 35) List<String> trackingUrls,
            @ParcelParam(id = 36) boolean isVideoCached,

            @ParcelParam(id = 37) RewardInfo rewardInfo,
            @ParcelParam(id = 38) boolean allowReward,
            @ParcelParam(id = 39) String containerId,
            @ParcelParam(id = 40) List<String> rewardUrls,
            @ParcelParam(id = 42) boolean isDebugMode,
            @ParcelParam(id = 43) String debugSignal,
            @ParcelParam(id = 44) WebViewConfig webViewConfig,
            @ParcelParam(id = 45) String extraData,
            @ParcelParam(id = 46) boolean nativeEnabled,
            @ParcelParam(id = 47) boolean autoPlay,

            @ParcelParam(id = 48) Bundle extras,
            @ParcelParam(id = 49) boolean preload,
            @ParcelParam(id = 50) int adCount,
            @ParcelParam(id = 51) boolean allow_tracking,
            @ParcelParam(id = 52) List<String> blockedUrls,
            @ParcelParam(id = 53) boolean isClickable,
            @ParcelParam(id = 54) String baseUrl,
            @ParcelParam(id = 55) @Nullable String responseBody,
            @ParcelParam(id = 56) boolean isFullscreen,
            @ParcelParam(id = 57) boolean isDismissable)
        {
        this.versionCode = versionCode;
        this.requestId = requestId;
        this.content = content;
        // A null list stays null; a non-null list is wrapped by Collections.unmodifiableList, a
        // read-only view, so writes through this field fail while changes the caller makes to the
        // original list still show through. The click, mediation and blocked URL lists get the
        // same wrapping; dataUrls, trackingUrls and rewardUrls are stored as passed.
        this.impressionTrackingUrls = impression_tracking_urls != null ? Collections.unmodifiableList(impression_tracking_urls) : null;
        this.responseCode = response_code;
        this.clickTrackingUrls = click_tracking_urls != null ? Collections.unmodifiableList(click_tracking_urls) : null;
        this.refreshIntervalMs = refresh_interval_milliseconds;
        this.autoRefresh = autoRefresh;
        this.lifetimeMs = lifetimeMs;
        this.mediationUrls = mediationUrls != null ? Collections.unmodifiableList(mediationUrls) : null;
        this.expiryMs = expiryMs;
        this.orientation = orientation;
        this.adSize = adSize;
        this.reloadDelayMs = reload_delay_milliseconds;
        this.networkId = networkId;
        this.hasFallback = hasFallback;
        this.landingUrl = landingUrl;
        this.contentUrl = contentUrl;
        this.allowRefresh = allowRefresh;
        this.useWebView = useWebView;
        this.isBanner = isBanner;
        this.isInterstitial = isInterstitial;
        this.nativeEnabled = nativeEnabled;
        this.isVideo = isVideo;
        this.signals = signals;
        this.signalsJson = signalsJson;
        this.userAgent = userAgent;
        // Fall back to the content carried inside the wrapped signals parcel.
        if (this.content == null && this.signals != null) {
            // This block has to come after signals is assigned, because it reads this.signals; it
            // runs only when no content was passed. AdContentParcel.CREATOR tells read how to
            // rebuild the inner object, and a null result is tolerated.
            AdContentParcel contentParcel = this.signals.read(AdContentParcel.CREATOR);
            // TextUtils.isEmpty is true for both null and "", so an empty inner content never
            // replaces a missing one.
            if (contentParcel != null && !TextUtils.isEmpty(contentParcel.content)) {
                this.content = contentParcel.content;
            }
        }
        this.closeOnTouch = closeOnTouch;
        this.canUseCache = canUseCache;
        this.videoParams = videoParams;
        this.dataUrls = dataUrls;
        this.trackingUrls = trackingUrls;
        this.isVideoCached = isVideoCached;
        this.rewardInfo = rewardInfo;
        this.allowReward = allowReward;
        this.containerId = containerId;
        this.rewardUrls = rewardUrls;
        this.isDebugMode = isDebugMode;
        this.debugSignal = debugSignal;
        this.webViewConfig = webViewConfig;
        this.extraData = extraData;
        this.autoPlay = autoPlay;
        this.extras = extras;
        this.preload = preload;
        this.adCount = adCount;
        this.allowTracking = allow_tracking;
        // Same null-or-read-only-view rule as the impression tracking list.
        this.blockedUrls = blockedUrls != null ? Collections.unmodifiableList(blockedUrls) : null;
        this.isClickable = isClickable;
        this.baseUrl = baseUrl;
        this.responseBody = responseBody;
        this.isFullscreen = isFullscreen;
        this.isDismissable = isDismissable;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // The value returned here must reach endObject at the end, so every field write has to sit
        // between the two calls.
        int header = ParcelWriter.beginObject(parcel);
        // Fields go out in ascending id order, matching the ids the creator reads back.
        ParcelWriter.writeInt(parcel, 1, this.versionCode);
        ParcelWriter.writeString(parcel, 2, this.requestId, false);
        ParcelWriter.writeString(parcel, 3, this.content, false);
        ParcelWriter.writeStringList(parcel, 4, this.impressionTrackingUrls, false);
        ParcelWriter.writeInt(parcel, 5, this.responseCode);
        ParcelWriter.writeStringList(parcel, 6, this.clickTrackingUrls, false);
        ParcelWriter.writeLong(parcel, 7, this.refreshIntervalMs);
        ParcelWriter.writeBoolean(parcel, 8, this.autoRefresh);
        ParcelWriter.writeLong(parcel, 9, this.lifetimeMs);
        ParcelWriter.writeStringList(parcel, 10, this.mediationUrls, false);
        ParcelWriter.writeLong(parcel, 11, this.expiryMs);
        ParcelWriter.writeInt(parcel, 12, this.orientation);
        ParcelWriter.writeString(parcel, 13, this.adSize, false);
        ParcelWriter.writeLong(parcel, 14, this.reloadDelayMs);
        ParcelWriter.writeString(parcel, 15, this.networkId, false);
        ParcelWriter.writeBoolean(parcel, 18, this.hasFallback);
        ParcelWriter.writeString(parcel, 19, this.landingUrl, false);
        ParcelWriter.writeString(parcel, 21, this.contentUrl, false);
        ParcelWriter.writeBoolean(parcel, 22, this.allowRefresh);
        ParcelWriter.writeBoolean(parcel, 23, this.useWebView);
        ParcelWriter.writeBoolean(parcel, 24, this.isBanner);
        ParcelWriter.writeBoolean(parcel, 25, this.isInterstitial);
        ParcelWriter.writeBoolean(parcel, 26, this.isVideo);
        // The same n flags the caller passed in are forwarded to the nested parcel.
        ParcelWriter.writeParcelable(parcel, 28, this.signals, n, false);
        ParcelWriter.writeString(parcel, 29, this.signalsJson, false);
        ParcelWriter.writeString(parcel, 30, this.userAgent, false);
        ParcelWriter.writeBoolean(parcel, 31, this.closeOnTouch);
        ParcelWriter.writeBoolean(parcel, 32, this.canUseCache);
        ParcelWriter.writeParcelable(parcel, 33, this.videoParams, n, false);
        ParcelWriter.writeStringList(parcel, 34, this.dataUrls, false);
        ParcelWriter.writeStringList(parcel, 35, this.trackingUrls, false);
        ParcelWriter.writeBoolean(parcel, 36, this.isVideoCached);
        ParcelWriter.writeParcelable(parcel, 37, this.rewardInfo, n, false);
        ParcelWriter.writeBoolean(parcel, 38, this.allowReward);
        ParcelWriter.writeString(parcel, 39, this.containerId, false);
        ParcelWriter.writeStringList(parcel, 40, this.rewardUrls, false);

        ParcelWriter.writeBoolean(parcel, 42, this.isDebugMode);
        ParcelWriter.writeString(parcel, 43, this.debugSignal, false);
        ParcelWriter.writeParcelable(parcel, 44, this.webViewConfig, n, false);
        ParcelWriter.writeString(parcel, 45, this.extraData, false);
        // nativeEnabled is written here under id 46, in id order rather than in the place where it
        // is declared.
        ParcelWriter.writeBoolean(parcel, 46, this.nativeEnabled);
        ParcelWriter.writeBoolean(parcel, 47, this.autoPlay);
        ParcelWriter.writeBundle(parcel, 48, this.extras, false);
        ParcelWriter.writeBoolean(parcel, 49, this.preload);
        ParcelWriter.writeInt(parcel, 50, this.adCount);
        ParcelWriter.writeBoolean(parcel, 51, this.allowTracking);
        ParcelWriter.writeStringList(parcel, 52, this.blockedUrls, false);
        ParcelWriter.writeBoolean(parcel, 53, this.isClickable);
        ParcelWriter.writeString(parcel, 54, this.baseUrl, false);
        ParcelWriter.writeString(parcel, 55, this.responseBody, false);
        ParcelWriter.writeBoolean(parcel, 56, this.isFullscreen);
        ParcelWriter.writeBoolean(parcel, 57, this.isDismissable);
        // Closes the record opened by beginObject using the saved header value; leaving it out
        // would leave the record unclosed.
        ParcelWriter.endObject(parcel, header);
    }
}
