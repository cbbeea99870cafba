// Stand-in for DefenseCrash (com.android.tony.defenselib), which no registry serves; written from
// com.velvato.crash.DefenseCrashFilter, its one caller.
package com.android.tony.defenselib.handler;

/** Receives the exceptions that the installed guard catches. */
public interface IExceptionHandler {
    void onCaughtException(Thread thread, Throwable throwable, boolean isSafeMode, boolean isCrashInChoreographer) throws Throwable;
}
