package ads.internal.core;

import java.util.concurrent.Executor;

/**
 * Executors for ad listeners.
 */
public final class AdExecutors {

    /** Runs each task at once on the calling thread. */
    public static final Executor DEFAULT = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Runs synchronously, so the task's exceptions reach the caller of execute.
            command.run();
        }
    };

    private AdExecutors() {
    }
}
