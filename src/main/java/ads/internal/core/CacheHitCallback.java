/*
 * Completion callback for a cache-hit notification that only logs whether the notification failed
 * or succeeded, without looking at the result or the throwable.
 */
package ads.internal.core;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class CacheHitCallback implements CompletionCallback
{
    public CacheHitCallback(CacheHitNotifier notifier) {
    }

    @Override
    public final void onFailure(Throwable throwable) {
        AdLogger.log("Notification of cache hit failed.");
    }

    @Override
    public final void onSuccess(@NullableDecl Object o) {
        AdLogger.log("Notification of cache hit successful.");
    }
}
