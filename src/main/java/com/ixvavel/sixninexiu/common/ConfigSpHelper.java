package com.ixvavel.sixninexiu.common;

/**
 * Another name callers use for the app's preference store (AppPreferences).
 */
public class ConfigSpHelper {

    public static AppPreferences getInstance() {
        return AppPreferences.getInstance();
    }
}
