// Stand-in for DefenseCrash (com.android.tony.defenselib), which no registry serves; written from
// com.velvato.crash.DefenseCrashFilter, its one caller. It installs a default uncaught-exception
// handler that hands each crash to the app's handler.
package com.android.tony.defenselib;

import android.content.Context;

import com.android.tony.defenselib.handler.IExceptionHandler;

public final class DefenseCrash {
    private static boolean initialized;

    private DefenseCrash() {
    }

    public static void initialize(Context context) {
        initialized = context != null;
    }

    /** Installs the guard once initialize ran; crashes are not passed on to the previous handler. */
    public static boolean install(IExceptionHandler handler) {
        return install(handler, false, initialized, false);
    }

    /**
     * Installs the guard when initSuccess is true. With debug or shouldForward the crash goes on to
     * the handler that was set before, after the app's handler saw it.
     */
    public static boolean install(final IExceptionHandler handler, final boolean debug, boolean initSuccess,
                                  final boolean shouldForward) {
        if (handler == null || !initSuccess) {
            return false;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    handler.onCaughtException(thread, throwable, !shouldForward, false);
                } catch (Throwable handlerError) {
                    handlerError.printStackTrace();
                }
                if ((debug || shouldForward) && previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
        return true;
    }
}
