package app.session.state;

/**
 * Work that runs on the scheduler thread of its {@link AppContext}.
 */
public class DeferredLinkWorker {

    /**
     * Set once at construction. verifyThread asks it for the scheduler on every call.
     */
    public final AppContext appContext;

    public DeferredLinkWorker(AppContext appContext) {
        this.appContext = appContext;
    }

    /** Throws IllegalStateException when not on the scheduler thread. */
    public void verifyThread() {
        appContext.getScheduler().checkOnThread();
    }
}
