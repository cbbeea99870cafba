/*
 * Static wrappers over android.util.Log that drop a message unless the static logLevel allows it,
 * replace empty text with a fixed placeholder and, when showThreadName is set, put the calling
 * thread's name in brackets before the text. Each gated method returns early when logLevel is
 * above its own level, so a lower logLevel lets more through: after setLogLevel(1), debug calls
 * are dropped while info and error calls print. The default LEVEL_NONE suppresses every gated
 * call, and only printAlways and printForce ignore the level. The short-named methods further down
 * forward to these core methods.
 */
package com.ixvavel.sixninexiu.common.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil2 {
    /**
     * Tag used by the untagged methods debug, error and info.
     */
    public static final String TAG = "LiveShow";

    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_ERROR = 2;
    /**
     * Any level above LEVEL_ERROR, such as this one, silences every gated method.
     */
    public static final int LEVEL_NONE = 8;

    /**
     * Public and mutable, so callers may assign it directly as well as through setLogLevel.
     */
    public static int logLevel = LEVEL_NONE; // default not print logs
    public static boolean debugFlag = false;
    public static boolean threadFlag = false;


    /**
     * The only switch the logging methods read for the thread-name prefix; it is set by direct
     * assignment.
     */
    public static boolean showThreadName = false;

    /**
     * Writes at error priority under the tag "BF", so it is gated by LEVEL_ERROR. The prefix is
     * added here and again inside errorWithTag, so with showThreadName on, the text "msg" is
     * logged as "[main][main]msg".
     */
    public static void logBuffered(String log) {
        log = emptyToPlaceholder(log);
        log = showThreadName ? "[" + currentThreadName() + "]" + log : log;
        errorWithTag("BF", log);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both log the placeholder instead of an empty
     * line.
     */
    private static String emptyToPlaceholder(String log) {
        if (TextUtils.isEmpty(log)) return "输出内容为空";
        return log;
    }

    public static void debug(String log) {
        // Passes only when logLevel is LEVEL_DEBUG or lower.
        if (logLevel > LEVEL_DEBUG) return;
        log = emptyToPlaceholder(log);
        log = showThreadName ? "[" + currentThreadName() + "]" + log : log;
        Log.d(TAG, log);
    }

    public static void debugWithTag(String tag, String log) {
        if (logLevel > LEVEL_DEBUG) return;
        log = emptyToPlaceholder(log);
        log = showThreadName ? "[" + currentThreadName() + "]" + log : log;
        Log.d(tag, log);
    }

    public static void error(String log) {
        if (logLevel > LEVEL_ERROR) return;
        log = emptyToPlaceholder(log);
        log = showThreadName ? "[" + currentThreadName() + "]" + log : log;
        Log.e(TAG, log);
    }

    public static void errorWithTag(String tag, String log) {
        if (logLevel > LEVEL_ERROR) return;
        log = emptyToPlaceholder(log);
        log = showThreadName ? "[" + currentThreadName() + "]" + log : log;
        Log.e(tag, log);
    }

    /**
     * Same gating as errorWithTag; Log.e appends the throwable's stack trace to the entry.
     */
    public static void errorWithThrowable(String tag, String log, Throwable throwable) {
        if (logLevel > LEVEL_ERROR) return;
        log = emptyToPlaceholder(log);
        log = showThreadName ? "[" + currentThreadName() + "]" + log : log;
        Log.e(tag, log, throwable);
    }

    private static String currentThreadName() {
        return Thread.currentThread().getName();
    }

    /**
     * Gated like info, but msg is logged as given, with the owner's simple class name in brackets
     * and no placeholder or thread prefix. owner must be non-null because getClass is called on
     * it.
     */
    public static void infoWithClass(Object owner, String tag, String msg) {
        if (logLevel > LEVEL_INFO) return;
        Log.i(tag, "[" + owner.getClass().getSimpleName() + "]" + msg);
    }

    public static void info(String log) {
        if (logLevel > LEVEL_INFO) return;
        log = emptyToPlaceholder(log);
        log = showThreadName ? "[" + currentThreadName() + "]" + log : log;
        Log.i(TAG, log);
    }

    public static void infoWithTag(String tag, String log) {
        if (logLevel > LEVEL_INFO) return;
        log = emptyToPlaceholder(log);
        log = showThreadName ? "[" + currentThreadName() + "]" + log : log;
        Log.i(tag, log);
    }

    /**
     * String.format runs only after the level check, so suppressed calls do no formatting; a
     * format that does not match args throws from here.
     */
    public static void infoFormat(String tag, String format, Object... args) {
        if (logLevel > LEVEL_INFO) return;
        String log = String.format(format, args);
        log = showThreadName ? "[" + currentThreadName() + "]" + log : log;
        Log.i(tag, log);
    }

    /**
     * set log level
     *
     * @param level level
     */
    public static void setLogLevel(int level) {
        // No range check: any int is stored, and values above LEVEL_ERROR behave like LEVEL_NONE.
        logLevel = level;
    }

    /**
     * Only records the two values; the thread-name prefix on output follows showThreadName.
     */
    public static void setFlags(boolean isDebug, boolean showThreadName) {
        LogUtil2.debugFlag = isDebug;
        LogUtil2.threadFlag = showThreadName;
    }

    // The other names callers use for the same levels (LogUtil, LogUtils, NSLog and ChatLogger
    // extend this class).

    public static void d(String log) {
        debug(log);
    }

    public static void d(String tag, String log) {
        debugWithTag(tag, log);
    }

    public static void debug(String tag, String log) {
        debugWithTag(tag, log);
    }

    /**
     * Verbose text goes out at debug priority, so it follows LEVEL_DEBUG.
     */
    public static void verbose(String tag, String log) {
        debugWithTag(tag, log);
    }

    public static void print(String log) {
        debug(log);
    }

    public static void printLine(String log) {
        debug(log);
    }

    public static void printTag(String tag, String log) {
        debugWithTag(tag, log);
    }

    public static void i(String tag, String log) {
        infoWithTag(tag, log);
    }

    public static void info(String tag, String log) {
        infoWithTag(tag, log);
    }

    public static void log(String log) {
        info(log);
    }

    public static void log(String tag, String log) {
        infoWithTag(tag, log);
    }

    public static void logWithTag(String tag, String log) {
        infoWithTag(tag, log);
    }

    public static void e(String log) {
        error(log);
    }

    public static void e(String tag, String log) {
        errorWithTag(tag, log);
    }

    public static void error(String tag, String log) {
        errorWithTag(tag, log);
    }

    public static void logBufferedE(String log) {
        logBuffered(log);
    }

    /** Printed whatever logLevel is. */
    public static void printAlways(String tag, String log) {
        // No thread-name prefix is added here, unlike the gated methods.
        Log.i(tag, emptyToPlaceholder(log));
    }

    public static void printForce(String tag, String log) {
        printAlways(tag, log);
    }
}
