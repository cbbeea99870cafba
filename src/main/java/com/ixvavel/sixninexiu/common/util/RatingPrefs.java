/*
 * Reads and writes a first-use time, a recorded version code and a rating value in one private
 * preferences file. Missing keys read as 0, and each setter writes with commit, which blocks the
 * calling thread until the write finishes. isRatingEnabled returns false whatever the stored
 * values are.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.ixvavel.sixninexiu.AppGlobals;

/**
 * Static access to the IS_SHOW_RATING_DIALOG preferences. Every method opens the file lazily from
 * AppGlobals.application, so that must be set before the first call.
 */
public class RatingPrefs {

    /**
     * Cached after the first access and shared by all methods.
     */
    private static SharedPreferences prefs;
    private static int showCount;
    private static final int RATING_INTERVAL_DAYS = 120;

    public static long getFirstUseTime() {
        if (prefs == null ) {
            prefs = AppGlobals.application.getSharedPreferences("IS_SHOW_RATING_DIALOG", Activity.MODE_PRIVATE);
        }
        // Returns 0 until setFirstUseTime has stored a value.
        return prefs.getLong("firstUseTime", 0);
    }

    public static int getRecShowVersion() {
        if (prefs == null ) {
            prefs = AppGlobals.application.getSharedPreferences("IS_SHOW_RATING_DIALOG", Activity.MODE_PRIVATE);
        }
        // Returns 0 until setRecShowVersion has stored a value.
        return prefs.getInt("recShowVersion", 0);
    }

    public static int getUseRating() {
        if (prefs == null ) {
            prefs = AppGlobals.application.getSharedPreferences("IS_SHOW_RATING_DIALOG", Activity.MODE_PRIVATE);
        }
        // Returns 0 until setUseRating has stored a value.
        return prefs.getInt("useRating", 0);
    }


    public static void setFirstUseTime(long firstUseTime) {
        if (prefs == null ) {
            prefs = AppGlobals.application.getSharedPreferences("IS_SHOW_RATING_DIALOG", Activity.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("firstUseTime", firstUseTime);
        // commit writes synchronously and returns a success flag that is ignored here.
        edit.commit();
    }


    public static void setRecShowVersion(int versioncode) {
        if (prefs == null ) {
            prefs = AppGlobals.application.getSharedPreferences("IS_SHOW_RATING_DIALOG", Activity.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("recShowVersion", versioncode);
        // Synchronous write; the result flag is not checked.
        edit.commit();
    }


    public static void setUseRating(int useRating) {
        if (prefs == null ) {
            prefs = AppGlobals.application.getSharedPreferences("IS_SHOW_RATING_DIALOG", Activity.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("useRating", useRating);
        // Synchronous write; the result flag is not checked.
        edit.commit();
    }

    public static boolean isRatingEnabled() {
        // Constant false, independent of every stored preference.
        return false;
    }

    public static void reset() {

    }

}
