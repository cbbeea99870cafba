package com.tencent.shadow.sample.introduce_shadow_lib;

import android.content.Context;

/**
 * Stand-in for the Shadow sample's plugin-manager installer: init() marks the manager installed
 * (there is no manager apk to unpack here).
 */
public class PluginHelper {
    private static final PluginHelper INSTANCE = new PluginHelper();
    private boolean pluginManagerInstalled;

    public static PluginHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        pluginManagerInstalled = true;
    }

    public boolean isPluginManagerInstall() {
        return pluginManagerInstalled;
    }
}
