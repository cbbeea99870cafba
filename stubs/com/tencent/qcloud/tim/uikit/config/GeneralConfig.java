package com.tencent.qcloud.tim.uikit.config;

/** Stand-in for TUIKit's general config: the app uses the defaults. */
public class GeneralConfig {
    private String appCacheDir;

    public String getAppCacheDir() {
        return appCacheDir;
    }

    public void setAppCacheDir(String appCacheDir) {
        this.appCacheDir = appCacheDir;
    }
}
