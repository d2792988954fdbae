// Stand-in for Cockroach (android-notes/Cockroach, not served by a registry here): install puts the
// handler in as the default uncaught-exception handler; a failure on the main thread puts the main
// thread into safe mode, where it keeps looping and hands each later exception to the handler.
package com.wanjian.cockroach;

import android.content.Context;
import android.os.Looper;

public final class Cockroach {
    private static ExceptionHandler sExceptionHandler;
    private static boolean sInstalled;

    private Cockroach() {
    }

    public static synchronized void install(Context ctx, ExceptionHandler exceptionHandler) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        sExceptionHandler = exceptionHandler;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (sExceptionHandler != null) {
                    sExceptionHandler.onUncaughtExceptionHappened(t, e);
                }
                if (t == Looper.getMainLooper().getThread()) {
                    if (isDrawingFailure(e) && sExceptionHandler != null) {
                        sExceptionHandler.onMayBeBlackScreen(e);
                    }
                    safeMode();
                }
            }
        });
    }

    private static void safeMode() {
        if (sExceptionHandler != null) {
            sExceptionHandler.onEnterSafeMode();
        }
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                if (isDrawingFailure(e) && sExceptionHandler != null) {
                    sExceptionHandler.onMayBeBlackScreen(e);
                }
                if (sExceptionHandler != null) {
                    sExceptionHandler.onBandageExceptionHappened(e);
                }
            }
        }
    }

    private static boolean isDrawingFailure(Throwable e) {
        for (StackTraceElement element : e.getStackTrace()) {
            if ("android.view.Choreographer".equals(element.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
