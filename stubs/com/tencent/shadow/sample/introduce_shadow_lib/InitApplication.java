package com.tencent.shadow.sample.introduce_shadow_lib;

import android.app.Application;

import com.tencent.shadow.dynamic.host.PluginManager;

import java.io.File;

/**
 * Stand-in for the Shadow sample's host set-up module. Its plugin manager can't load plugins here
 * (no Shadow runtime): every enter() reports an exception naming the plugin zip it was given.
 */
public class InitApplication {
    private static Application application;

    private static final PluginManager pluginManager = (context, fromId, bundle, callback) -> {
        if (callback == null) {
            return;
        }
        callback.onShowLoadingView(null);
        String zip = bundle == null ? null : bundle.getString("pluginZipPath");
        callback.onCloseLoadingView();
        if (zip == null || !new File(zip).isFile()) {
            callback.onException(new Exception("plugin zip not found: " + zip));
        } else {
            callback.onException(new Exception("plugin runtime not available: " + zip));
        }
    };

    public static void onApplicationCreate(Application app) {
        application = app;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }
}
