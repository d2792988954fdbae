// Stand-in for Cockroach's ExceptionHandler (android-notes/Cockroach, not served by a registry here).
package com.wanjian.cockroach;

public abstract class ExceptionHandler {

    /** An uncaught exception on any thread. */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /** An exception caught by the main-thread loop once in safe mode. */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    /** The main thread failed and now keeps looping in safe mode. */
    protected abstract void onEnterSafeMode();

    /** A failure while drawing, after which the screen may stay black. */
    protected void onMayBeBlackScreen(Throwable e) {
    }
}
