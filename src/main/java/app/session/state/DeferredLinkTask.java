/*
 * Makes one attempt to fetch the deferred deep link through the service's app context, guided by
 * two stored settings: a retrieved flag and a retry counter. Each run that finds the flag unset
 * bumps the counter, then either fetches again or, past the limit, gives up by setting the flag.
 */
package app.session.state;

public final class DeferredLinkTask implements Runnable {
    public final DeferredLinkService host;

    public DeferredLinkTask(DeferredLinkService host) {
        this.host = host;
    }

    @Override
    public final void run() {
        DeferredLinkWorker worker = this.host;
        worker.verifyThread();
        if (!worker.appContext.getSettings().deepLinkRetrieved.get()) {
            long retryCount = worker.appContext.getSettings().deepLinkRetryCount.get();
            worker.appContext.getSettings().deepLinkRetryCount.set(retryCount+ 1);
            worker.appContext.checkReady();
            // Stop retrying for good once the retry limit is reached
            if (retryCount >= 5) {
                worker.appContext.getLogger().warn().log("Permanently failed to retrieve Deferred Deep Link. Reached maximum retries.");
                worker.appContext.getSettings().deepLinkRetrieved.set(true);
                return;
            }
            worker.appContext.retrieveDeferredDeepLink();
            return;
        }
        worker.appContext.getLogger().debug().log("Deferred Deep Link already retrieved. Not fetching again.");
    }
}
