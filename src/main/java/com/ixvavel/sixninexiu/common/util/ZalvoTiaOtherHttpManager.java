package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvavel.sixninexiu.AppGlobals;

/**
 * Keeps the last answers of the app's side requests, such as the home tags, for the next start.
 */
public class ZalvoTiaOtherHttpManager {
    private static final ZalvoTiaOtherHttpManager INSTANCE = new ZalvoTiaOtherHttpManager();
    private static final String KEY_HOME_TAG = "home_tag_data";

    public static ZalvoTiaOtherHttpManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppGlobals.context.getSharedPreferences("other_http_cache", Context.MODE_PRIVATE);
    }

    public String getHomeTagData() {
        return prefs().getString(KEY_HOME_TAG, "");
    }

    public void saveHomeTagData(String json) {
        prefs().edit().putString(KEY_HOME_TAG, json).apply();
    }
}
