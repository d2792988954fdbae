package app.session.state;

/**
 * The worker that hosts a {@link DeferredLinkTask}.
 */
public class DeferredLinkService extends DeferredLinkWorker {

    /**
     * Adds nothing; the scheduler-thread rule comes from DeferredLinkWorker.
     */
    public DeferredLinkService(AppContext appContext) {
        super(appContext);
    }
}
