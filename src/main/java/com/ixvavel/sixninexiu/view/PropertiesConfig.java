package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvavel.sixninexiu.AppGlobals;

/**
 * Small persistent key/value store of the app (e.g. the daily one-key-register counter "RC"),
 * kept in the app's private preferences.
 */
public class PropertiesConfig {

    private static final String FILE_NAME = "properties_config";
    private static final PropertiesConfig INSTANCE = new PropertiesConfig();

    public static PropertiesConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppGlobals.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or null when the key was never set.
     */
    public String getProperty(String key) {
        return preferences().getString(key, null);
    }

    public void setProperty(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
