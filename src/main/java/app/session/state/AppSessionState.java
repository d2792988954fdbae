package app.session.state;

import android.text.TextUtils;

import app.common.util.Checks;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one package's stored state. Every accessor first asserts it runs on the scheduler's
 * thread. Setters set dirty only when the stored value actually changes, and dirty stays set until
 * clearDirty is called.
 */
public final class AppSessionState {
    private final AppContext appContext;
    private final String packageName;
    private boolean dirty;
    private String appVersion;
    private long creationTime;

    @d.b.k0
    private String gmpAppId;
    @d.b.k0 
    private String adIdentifier;
    @d.b.k0 
    private String referrerUrl;
    @d.b.k0 
    private String firebaseInstanceId;
    private long lastEventTime;
    private long installTimestamp;
    private long engagementTime;
    private long retryCount;
    private long bundleIndex;
    @d.b.k0 
    private String appInstanceId;
    private boolean measurementEnabled;
    private boolean dataCollectionEnabled;
    private long timeoutMillis;
    private long cooldownMillis;
    @d.b.k0
    private String appName;
    private long maxEventAge;
    private long lastActivityTime;
    private long resetInstant;
    private long suspendInstant;
    @d.b.k0
    private String installerPackage;
    private long trialStartTime;
    private long eventLimit;
    @d.b.k0
    private List<String> eventNames;
    @d.b.k0
    private Boolean limitAdTracking;
    private long sessionCount;
    private long sessionStartMillis;
    @d.b.k0
    private String deferredDeepLink;

    @d.b.c1
    public AppSessionState(AppContext appContext, String packageName) {
        Checks.checkNotNull(appContext);
        Checks.checkNotEmpty(packageName);
        this.appContext = appContext;
        this.packageName = packageName;
        appContext.getScheduler().checkOnThread();
    }

    @d.b.c1
    public final long getEventLimit() {
        appContext.getScheduler().checkOnThread();
        return eventLimit;
    }

    @d.b.c1 public final void setAppInstanceId(@d.b.k0 String value) {
        appContext.getScheduler().checkOnThread();
        // Equality is null-safe, so setting null over null leaves dirty untouched.
        dirty |= !ValueUtils.areEqual(appInstanceId, value);
        appInstanceId = value;
    }

    @d.b.c1 public final void setCreationTime(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= creationTime != value;
        creationTime = value;
    }

    @d.b.c1 public final void setBundleIndex(long value) {
        // Rejects negative values. Values above the int range are accepted here, although
        // incrementBundleIndex wraps at that bound.
        Checks.checkArgument(value >= 0);
        appContext.getScheduler().checkOnThread();
        dirty |= bundleIndex != value;
        bundleIndex = value;
    }

    @d.b.c1 public final void setLastActivityTime(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= lastActivityTime != value;
        lastActivityTime = value;
    }

    @d.b.c1 public final void setMeasurementEnabled(boolean value) {
        appContext.getScheduler().checkOnThread();
        dirty |= measurementEnabled != value;
        measurementEnabled = value;
    }

    @d.b.c1 public final void setLimitAdTracking(@d.b.k0 Boolean value) {
        appContext.getScheduler().checkOnThread();
        // This is a null-safe equality test. Null to null, or TRUE to TRUE, leaves dirty
        // unchanged, while null to FALSE marks it dirty.
        dirty |= !((limitAdTracking == null && value == null) || (limitAdTracking != null && limitAdTracking.equals(value)));
        limitAdTracking = value;
    }

    @d.b.c1 public final void setAppVersion(@d.b.k0 String value) {
        appContext.getScheduler().checkOnThread();
        dirty |= !ValueUtils.areEqual(appVersion, value);
        appVersion = value;
    }

    @d.b.c1 public final void setEventNames(@d.b.k0 List<String> list) {
        appContext.getScheduler().checkOnThread();
        // Only mark dirty and copy when the list actually changed
        if ((eventNames != null || list != null) && (eventNames == null || !eventNames.equals(list))) {
            dirty = true;
            // A copy is stored so later changes to the caller's list do not alter this state. The
            // getter returns the stored list itself.
            eventNames = (list != null) ? new ArrayList<String>(list) : null;
        }
    }

    @d.b.c1 public final boolean isDataCollectionEnabled() {
        appContext.getScheduler().checkOnThread();
        return dataCollectionEnabled;
    }

    @d.b.c1 public final boolean isMeasurementEnabled() {
        appContext.getScheduler().checkOnThread();
        return measurementEnabled;
    }

    /**
     * This is true if any setter changed a value, or an increment ran, since the last clearDirty.
     */
    @d.b.c1 public final boolean isDirty() {
        appContext.getScheduler().checkOnThread();
        return dirty;
    }

    @d.b.c1 public final long getContentTimestamp() {
        appContext.getScheduler().checkOnThread();
        return resetInstant;
    }

    @d.b.c1 public final long getInstallTimestamp() {
        appContext.getScheduler().checkOnThread();
        return installTimestamp;
    }

    @d.b.c1 public final long getRetryCount() {
        appContext.getScheduler().checkOnThread();
        return retryCount;
    }

    @d.b.c1 public final long getSessionStartMillis() {
        appContext.getScheduler().checkOnThread();
        return sessionStartMillis;
    }

    @d.b.c1 public final long getTimeoutMillis() {
        appContext.getScheduler().checkOnThread();
        return timeoutMillis;
    }

    @d.b.c1 public final long getCooldownMillis() {
        appContext.getScheduler().checkOnThread();
        return cooldownMillis;
    }

    @d.b.c1 public final long getSessionStopMillis() {
        appContext.getScheduler().checkOnThread();
        return suspendInstant;
    }

    @d.b.c1 public final long getMaxEventAge() {
        appContext.getScheduler().checkOnThread();
        return maxEventAge;
    }

    @d.b.c1 public final long getSessionCount() {
        appContext.getScheduler().checkOnThread();
        return sessionCount;
    }

    @d.b.c1 public final long getLastEventTime() {
        appContext.getScheduler().checkOnThread();
        return lastEventTime;
    }

    @d.b.c1 public final long getTrialStartTime() {
        appContext.getScheduler().checkOnThread();
        return trialStartTime;
    }

    @d.b.c1 public final long getEngagementTime() {
        appContext.getScheduler().checkOnThread();
        return engagementTime;
    }

    @d.b.c1 public final long getCreationTime() {
        appContext.getScheduler().checkOnThread();
        return creationTime;
    }

    @d.b.c1 public final long getBundleIndex() {
        appContext.getScheduler().checkOnThread();
        return bundleIndex;
    }

    @d.b.c1 @d.b.k0 public final String getAppInstanceId() {
        appContext.getScheduler().checkOnThread();
        return appInstanceId;
    }

    @d.b.c1 public final long getLastActivityTime() {
        appContext.getScheduler().checkOnThread();
        return lastActivityTime;
    }

    @d.b.c1 @d.b.k0 public final String getAppVersion() {
        appContext.getScheduler().checkOnThread();
        return appVersion;
    }

    @d.b.c1 @d.b.k0 public final Boolean getLimitAdTracking() {
        appContext.getScheduler().checkOnThread();
        return limitAdTracking;
    }

    @d.b.c1 @d.b.k0 public final List<String> getEventNames() {
        appContext.getScheduler().checkOnThread();
        return eventNames;
    }

    @d.b.c1 @d.b.k0 public final String getDeferredDeepLink() {
        appContext.getScheduler().checkOnThread();
        return deferredDeepLink;
    }

    /**
     * Only this method resets dirty. Every other mutator can only set it.
     */
    @d.b.c1 public final void clearDirty() {
        appContext.getScheduler().checkOnThread();
        dirty = false;
    }

    /**
     * Returns the current id and leaves null behind. Going through the setter marks dirty only
     * when a non-null id was cleared.
     */
    @d.b.c1 public final @d.b.k0 String takeAppInstanceId() {
        appContext.getScheduler().checkOnThread();
        String temp = appInstanceId;
        // Uses the setter rather than assigning the field, so the dirty bookkeeping stays in one
        // place.
        setAppInstanceId(null);
        return temp;
    }

    /**
     * Always marks dirty, since the index always changes. For example, 5 becomes 6, and 2147483647
     * becomes 0 with a warning logged.
     */
    @d.b.c1 public final void incrementBundleIndex() {
        appContext.getScheduler().checkOnThread();
        long temp = bundleIndex + 1;
        // Wrap around to zero once the index no longer fits in an int
        if (temp > 2147483647L) {
            // Logs the app id through LogFormatter rather than the raw package name.
            appContext.getLogger().warn().logWithArg("Bundle index overflow. appId", LogFormatter.formatAppId(packageName));
            temp = 0;
        }
        dirty = true;
        bundleIndex = temp;
    }

    @d.b.c1 public final String getPackageName() {
        appContext.getScheduler().checkOnThread();
        return packageName;
    }

    @d.b.c1 public final void setDeferredDeepLink(@d.b.k0 String value) {
        appContext.getScheduler().checkOnThread();
        // An empty string is stored as null, so switching between "" and null never marks dirty.
        // The getter then never returns an empty string.
        if (true == TextUtils.isEmpty(value)) {
            value = null;
        }
        dirty |= !ValueUtils.areEqual(deferredDeepLink, value);
        deferredDeepLink = value;
    }

    @d.b.c1 @d.b.k0 public final String getGmpAppId() {
        appContext.getScheduler().checkOnThread();
        return gmpAppId;
    }

    @d.b.c1 public final void setDataCollectionEnabled(boolean value) {
        appContext.getScheduler().checkOnThread();
        dirty |= (dataCollectionEnabled != value);
        dataCollectionEnabled = value;
    }

    @d.b.c1 @d.b.k0 public final String getInstallerPackage() {
        appContext.getScheduler().checkOnThread();
        return installerPackage;
    }

    @d.b.c1 public final void setEventLimit(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= eventLimit != value;
        eventLimit = value;
    }

    @d.b.c1 @d.b.k0 public final String getAppName() {
        appContext.getScheduler().checkOnThread();
        return appName;
    }

    @d.b.c1 @d.b.k0 public final String getAdIdentifier() {
        appContext.getScheduler().checkOnThread();
        return adIdentifier;
    }

    @d.b.c1 @d.b.k0 public final String getReferrerUrl() {
        appContext.getScheduler().checkOnThread();
        return referrerUrl;
    }

    @d.b.c1 @d.b.k0 public final String getFirebaseInstanceId() {
        appContext.getScheduler().checkOnThread();
        return firebaseInstanceId;
    }

    @d.b.c1 public final void setGmpAppId(@d.b.k0 String value) {
        appContext.getScheduler().checkOnThread();
        dirty |= !ValueUtils.areEqual(gmpAppId, value);
        gmpAppId = value;
    }

    @d.b.c1 public final void setInstallerPackage(@d.b.k0 String value) {
        appContext.getScheduler().checkOnThread();
        dirty |= !ValueUtils.areEqual(installerPackage, value);
        installerPackage = value;
    }

    @d.b.c1 public final void setAppName(@d.b.k0 String value) {
        appContext.getScheduler().checkOnThread();
        dirty |= !ValueUtils.areEqual(appName, value);
        appName = value;
    }

    @d.b.c1 public final void setContentTimestamp(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= resetInstant != value;
        resetInstant = value;
    }

    @d.b.c1 public final void setInstallTimestamp(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= installTimestamp != value;
        installTimestamp = value;
    }

    @d.b.c1 public final void setRetryCount(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= retryCount != value;
        retryCount = value;
    }

    @d.b.c1 public final void setSessionStartMillis(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= sessionStartMillis != value;
        sessionStartMillis = value;
    }

    @d.b.c1 public final void setTimeoutMillis(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= timeoutMillis != value;
        timeoutMillis = value;
    }

    @d.b.c1 public final void setCooldownMillis(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= cooldownMillis != value;
        cooldownMillis = value;
    }

    @d.b.c1 public final void setSessionStopMillis(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= suspendInstant != value;
        suspendInstant = value;
    }

    @d.b.c1 public final void setMaxEventAge(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= maxEventAge != value;
        maxEventAge = value;
    }

    @d.b.c1 public final void setSessionCount(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= sessionCount != value;
        sessionCount = value;
    }

    @d.b.c1 public final void setLastEventTime(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |=  lastEventTime != value;
        lastEventTime = value;
    }

    @d.b.c1 public final void setTrialStartTime(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= trialStartTime != value;
        trialStartTime = value;
    }

    @d.b.c1 public final void setAdIdentifier(@d.b.k0 String value) {
        appContext.getScheduler().checkOnThread();
        dirty |= !ValueUtils.areEqual(adIdentifier, value);
        adIdentifier = value;
    }

    @d.b.c1 public final void setReferrerUrl(@d.b.k0 String value) {
        appContext.getScheduler().checkOnThread();
        // An empty string is stored as null, matching setDeferredDeepLink, so "" and null count as
        // the same value.
        if (true == TextUtils.isEmpty(value)) {
            value = null;
        }
        dirty |= !ValueUtils.areEqual(referrerUrl, value);
        referrerUrl = value;
    }

    @d.b.c1 public final void setFirebaseInstanceId(@d.b.k0 String value) {
        appContext.getScheduler().checkOnThread();
        // An empty string is stored as null, so "" and null count as the same value for dirty
        // tracking.
        if (true == TextUtils.isEmpty(value)) {
            value = null;
        }
        dirty |= !ValueUtils.areEqual(firebaseInstanceId, value);
        firebaseInstanceId = value;
    }

    @d.b.c1 public final void setEngagementTime(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= engagementTime != value;
        engagementTime = value;
    }
}
