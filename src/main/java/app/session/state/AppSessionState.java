/*
 * Holds the mutable per-package record of identifiers, timestamps, counters and flags, and tracks
 * whether any of it changed. Every getter and setter first calls the scheduler's checkOnThread, so
 * the object is confined to that one worker thread. Setters compare the new value with the stored
 * one and OR the result into the dirty flag, so after any number of setters one isDirty call shows
 * whether something differed since clearDirty last reset it. Some string setters turn empty
 * strings into null, and the bundle index has its own increment that wraps on overflow.
 */
package app.session.state;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.common.util.Checks;

import java.util.ArrayList;
import java.util.List;

public final class AppSessionState {
    private final AppContext appContext;
    /**
     * Key this state belongs to; it is final, checked non-empty in the constructor, and named in
     * the overflow warning of incrementBundleIndex.
     */
    private final String packageName;
    /**
     * Sticky change flag: setters only ever raise it, and only clearDirty lowers it, so a setter
     * given an equal value leaves it as it was.
     */
    private boolean dirty;
    private String appVersion;
    private long creationTime;

    @Nullable
    private String gmpAppId;
    @Nullable 
    private String adIdentifier;
    @Nullable 
    private String referrerUrl;
    @Nullable 
    private String firebaseInstanceId;
    private long lastEventTime;
    private long installTimestamp;
    private long engagementTime;
    private long retryCount;
    /**
     * setBundleIndex rejects negatives, and incrementBundleIndex wraps back to 0 once the next
     * value would pass Integer.MAX_VALUE.
     */
    private long bundleIndex;
    @Nullable 
    private String appInstanceId;
    private boolean measurementEnabled;
    private boolean dataCollectionEnabled;
    private long timeoutMillis;
    private long cooldownMillis;
    @Nullable
    private String appName;
    private long maxEventAge;
    private long lastActivityTime;
    private long contentTimestamp;
    private long sessionStopMillis;
    @Nullable
    private String installerPackage;
    private long trialStartTime;
    private long eventLimit;
    /**
     * Holds a copy taken in setEventNames, but getEventNames hands out this same instance, so
     * edits made through it change state without raising dirty.
     */
    @Nullable
    private List<String> eventNames;
    /**
     * Boxed so that null (unset) is a state of its own, separate from FALSE, for change tracking.
     */
    @Nullable
    private Boolean limitAdTracking;
    private long sessionCount;
    private long sessionStartMillis;
    @Nullable
    private String deferredDeepLink;

    @WorkerThread
    public AppSessionState(AppContext appContext, String packageName) {
        Checks.checkNotNull(appContext);
        Checks.checkNotEmpty(packageName);
        this.appContext = appContext;
        this.packageName = packageName;
        // The thread check reads the just-assigned appContext, so it must come after the
        // assignments; all other fields start at Java defaults (false, 0, null), with dirty false.
        appContext.getScheduler().checkOnThread();
    }

    @WorkerThread
    public final long getEventLimit() {
        appContext.getScheduler().checkOnThread();
        return eventLimit;
    }

    @WorkerThread public final void setAppInstanceId(@Nullable String value) {
        appContext.getScheduler().checkOnThread();
        // Raises dirty only when the id differs from the stored one; |= never lowers a flag that
        // an earlier setter already raised.
        dirty |= !ValueUtils.areEqual(appInstanceId, value);
        appInstanceId = value;
    }

    @WorkerThread public final void setCreationTime(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= creationTime != value;
        creationTime = value;
    }

    @WorkerThread public final void setBundleIndex(long value) {
        // A negative value throws before the thread check or any assignment, so state is left
        // untouched.
        Checks.checkArgument(value >= 0);
        appContext.getScheduler().checkOnThread();
        dirty |= bundleIndex != value;
        bundleIndex = value;
    }

    @WorkerThread public final void setLastActivityTime(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= lastActivityTime != value;
        lastActivityTime = value;
    }

    @WorkerThread public final void setMeasurementEnabled(boolean value) {
        appContext.getScheduler().checkOnThread();
        dirty |= measurementEnabled != value;
        measurementEnabled = value;
    }

    @WorkerThread public final void setLimitAdTracking(@Nullable Boolean value) {
        appContext.getScheduler().checkOnThread();
        // Null-safe Boolean comparison: null to null is no change, while null to FALSE, or TRUE to
        // null, counts as a change.
        dirty |= !((limitAdTracking == null && value == null) || (limitAdTracking != null && limitAdTracking.equals(value)));
        limitAdTracking = value;
    }

    @WorkerThread public final void setAppVersion(@Nullable String value) {
        appContext.getScheduler().checkOnThread();
        dirty |= !ValueUtils.areEqual(appVersion, value);
        appVersion = value;
    }

    @WorkerThread public final void setEventNames(@Nullable List<String> list) {
        appContext.getScheduler().checkOnThread();
        // Only mark dirty and copy when the list actually changed
        if ((eventNames != null || list != null) && (eventNames == null || !eventNames.equals(list))) {
            dirty = true;
            // Stores its own copy, so later edits to the caller's list do not alter this state
            // behind the dirty flag.
            eventNames = (list != null) ? new ArrayList<String>(list) : null;
        }
    }

    @WorkerThread public final boolean isDataCollectionEnabled() {
        appContext.getScheduler().checkOnThread();
        return dataCollectionEnabled;
    }

    @WorkerThread public final boolean isMeasurementEnabled() {
        appContext.getScheduler().checkOnThread();
        return measurementEnabled;
    }

    @WorkerThread public final boolean isDirty() {
        appContext.getScheduler().checkOnThread();
        // Stays true from the first differing set until clearDirty is called, however many equal
        // sets follow.
        return dirty;
    }

    @WorkerThread public final long getContentTimestamp() {
        appContext.getScheduler().checkOnThread();
        return contentTimestamp;
    }

    @WorkerThread public final long getInstallTimestamp() {
        appContext.getScheduler().checkOnThread();
        return installTimestamp;
    }

    @WorkerThread public final long getRetryCount() {
        appContext.getScheduler().checkOnThread();
        return retryCount;
    }

    @WorkerThread public final long getSessionStartMillis() {
        appContext.getScheduler().checkOnThread();
        return sessionStartMillis;
    }

    @WorkerThread public final long getTimeoutMillis() {
        appContext.getScheduler().checkOnThread();
        return timeoutMillis;
    }

    @WorkerThread public final long getCooldownMillis() {
        appContext.getScheduler().checkOnThread();
        return cooldownMillis;
    }

    @WorkerThread public final long getSessionStopMillis() {
        appContext.getScheduler().checkOnThread();
        return sessionStopMillis;
    }

    @WorkerThread public final long getMaxEventAge() {
        appContext.getScheduler().checkOnThread();
        return maxEventAge;
    }

    @WorkerThread public final long getSessionCount() {
        appContext.getScheduler().checkOnThread();
        return sessionCount;
    }

    @WorkerThread public final long getLastEventTime() {
        appContext.getScheduler().checkOnThread();
        return lastEventTime;
    }

    @WorkerThread public final long getTrialStartTime() {
        appContext.getScheduler().checkOnThread();
        return trialStartTime;
    }

    @WorkerThread public final long getEngagementTime() {
        appContext.getScheduler().checkOnThread();
        return engagementTime;
    }

    @WorkerThread public final long getCreationTime() {
        appContext.getScheduler().checkOnThread();
        return creationTime;
    }

    @WorkerThread public final long getBundleIndex() {
        appContext.getScheduler().checkOnThread();
        return bundleIndex;
    }

    @WorkerThread @Nullable public final String getAppInstanceId() {
        appContext.getScheduler().checkOnThread();
        return appInstanceId;
    }

    @WorkerThread public final long getLastActivityTime() {
        appContext.getScheduler().checkOnThread();
        return lastActivityTime;
    }

    @WorkerThread @Nullable public final String getAppVersion() {
        appContext.getScheduler().checkOnThread();
        return appVersion;
    }

    @WorkerThread @Nullable public final Boolean getLimitAdTracking() {
        appContext.getScheduler().checkOnThread();
        return limitAdTracking;
    }

    @WorkerThread @Nullable public final List<String> getEventNames() {
        appContext.getScheduler().checkOnThread();
        return eventNames;
    }

    @WorkerThread @Nullable public final String getDeferredDeepLink() {
        appContext.getScheduler().checkOnThread();
        return deferredDeepLink;
    }

    @WorkerThread public final void clearDirty() {
        appContext.getScheduler().checkOnThread();
        dirty = false;
    }

    @WorkerThread public final @Nullable String takeAppInstanceId() {
        appContext.getScheduler().checkOnThread();
        // The id is read before it is cleared through setAppInstanceId, so dirty is raised only
        // when there was a non-null id; for example an id "x" returns "x" and raises dirty, while
        // null returns null and leaves dirty unchanged.
        String previousId = appInstanceId;
        setAppInstanceId(null);
        return previousId;
    }

    @WorkerThread public final void incrementBundleIndex() {
        appContext.getScheduler().checkOnThread();
        // Worked example: bundleIndex 2147483647 gives nextIndex 2147483648, which exceeds
        // Integer.MAX_VALUE, so a warning is logged and the index restarts at 0; an index of 5
        // simply becomes 6.
        long nextIndex = bundleIndex + 1;
        // Wrap around to zero once the index no longer fits in an int
        if (nextIndex > Integer.MAX_VALUE) {
            appContext.getLogger().warn().logWithArg("Bundle index overflow. appId", LogFormatter.formatAppId(packageName));
            nextIndex = 0;
        }
        // Raised without comparing old and new values, unlike the plain setters.
        dirty = true;
        bundleIndex = nextIndex;
    }

    /**
     * The field is final, yet the thread check still runs here, like in every other accessor.
     */
    @WorkerThread public final String getPackageName() {
        appContext.getScheduler().checkOnThread();
        return packageName;
    }

    @WorkerThread public final void setDeferredDeepLink(@Nullable String value) {
        appContext.getScheduler().checkOnThread();
        // Empty strings become null before the comparison, so moving between null and "" raises
        // nothing and the getter never returns an empty string.
        if (true == TextUtils.isEmpty(value)) {
            value = null;
        }
        dirty |= !ValueUtils.areEqual(deferredDeepLink, value);
        deferredDeepLink = value;
    }

    @WorkerThread @Nullable public final String getGmpAppId() {
        appContext.getScheduler().checkOnThread();
        return gmpAppId;
    }

    @WorkerThread public final void setDataCollectionEnabled(boolean value) {
        appContext.getScheduler().checkOnThread();
        dirty |= (dataCollectionEnabled != value);
        dataCollectionEnabled = value;
    }

    @WorkerThread @Nullable public final String getInstallerPackage() {
        appContext.getScheduler().checkOnThread();
        return installerPackage;
    }

    @WorkerThread public final void setEventLimit(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= eventLimit != value;
        eventLimit = value;
    }

    @WorkerThread @Nullable public final String getAppName() {
        appContext.getScheduler().checkOnThread();
        return appName;
    }

    @WorkerThread @Nullable public final String getAdIdentifier() {
        appContext.getScheduler().checkOnThread();
        return adIdentifier;
    }

    @WorkerThread @Nullable public final String getReferrerUrl() {
        appContext.getScheduler().checkOnThread();
        return referrerUrl;
    }

    @WorkerThread @Nullable public final String getFirebaseInstanceId() {
        appContext.getScheduler().checkOnThread();
        return firebaseInstanceId;
    }

    @WorkerThread public final void setGmpAppId(@Nullable String value) {
        appContext.getScheduler().checkOnThread();
        dirty |= !ValueUtils.areEqual(gmpAppId, value);
        gmpAppId = value;
    }

    @WorkerThread public final void setInstallerPackage(@Nullable String value) {
        appContext.getScheduler().checkOnThread();
        dirty |= !ValueUtils.areEqual(installerPackage, value);
        installerPackage = value;
    }

    @WorkerThread public final void setAppName(@Nullable String value) {
        appContext.getScheduler().checkOnThread();
        dirty |= !ValueUtils.areEqual(appName, value);
        appName = value;
    }

    @WorkerThread public final void setContentTimestamp(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= contentTimestamp != value;
        contentTimestamp = value;
    }

    @WorkerThread public final void setInstallTimestamp(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= installTimestamp != value;
        installTimestamp = value;
    }

    @WorkerThread public final void setRetryCount(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= retryCount != value;
        retryCount = value;
    }

    @WorkerThread public final void setSessionStartMillis(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= sessionStartMillis != value;
        sessionStartMillis = value;
    }

    @WorkerThread public final void setTimeoutMillis(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= timeoutMillis != value;
        timeoutMillis = value;
    }

    @WorkerThread public final void setCooldownMillis(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= cooldownMillis != value;
        cooldownMillis = value;
    }

    @WorkerThread public final void setSessionStopMillis(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= sessionStopMillis != value;
        sessionStopMillis = value;
    }

    @WorkerThread public final void setMaxEventAge(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= maxEventAge != value;
        maxEventAge = value;
    }

    @WorkerThread public final void setSessionCount(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= sessionCount != value;
        sessionCount = value;
    }

    @WorkerThread public final void setLastEventTime(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |=  lastEventTime != value;
        lastEventTime = value;
    }

    @WorkerThread public final void setTrialStartTime(long value) {
        appContext.getScheduler().checkOnThread();
        dirty |= trialStartTime != value;
        trialStartTime = value;
    }

    @WorkerThread public final void setAdIdentifier(@Nullable String value) {
        appContext.getScheduler().checkOnThread();
        dirty |= !ValueUtils.areEqual(adIdentifier, value);
        adIdentifier = value;
    }

    @WorkerThread public final void setReferrerUrl(@Nullable String value) {
        appContext.getScheduler().checkOnThread();
        // Same empty-to-null folding as setDeferredDeepLink, so "" and null count as equal.
        if (true == TextUtils.isEmpty(value)) {
            value = null;
        }
        dirty |= !ValueUtils.areEqual(referrerUrl, value);
        referrerUrl = value;
    }

    @WorkerThread public final void setFirebaseInstanceId(@Nullable String value) {
        appContext.getScheduler().checkOnThread();
        // Same empty-to-null folding as setDeferredDeepLink and setReferrerUrl.
        if (true == TextUtils.isEmpty(value)) {
            value = null;
        }
        dirty |= !ValueUtils.areEqual(firebaseInstanceId, value);
        firebaseInstanceId = value;
    }

    @WorkerThread public final void setEngagementTime(long value) {
        appContext.getScheduler().checkOnThread();
        // Like the other long setters, an equal value leaves dirty as it was.
        dirty |= engagementTime != value;
        engagementTime = value;
    }
}
