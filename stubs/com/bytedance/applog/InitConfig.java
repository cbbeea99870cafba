/*
 * Stores the app id, channel and switches but offers no getters, so unlike the real SDK's config
 * no setting changes how AppLog behaves.
 */
package com.bytedance.applog;

/** Stand-in for ByteDance AppLog's init config: app id, channel and the switches the app sets. */
public class InitConfig {
    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean autoStart, macEnable, imeiEnable, androidIdEnabled, iccIdEnabled, serialNumberEnable,
            operatorInfoEnabled, gaidEnabled, autoTrackEnabled, logEnable, enablePlay, oaidEnabled;
    private long gaidTimeOutMilliSeconds;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) { this.uriConfig = uriConfig; }
    public void setAutoStart(boolean v) { autoStart = v; }
    public void setMacEnable(boolean v) { macEnable = v; }
    public void setImeiEnable(boolean v) { imeiEnable = v; }
    public void setAndroidIdEnabled(boolean v) { androidIdEnabled = v; }
    public void setIccIdEnabled(boolean v) { iccIdEnabled = v; }
    public void setSerialNumberEnable(boolean v) { serialNumberEnable = v; }
    public void setOperatorInfoEnabled(boolean v) { operatorInfoEnabled = v; }
    public void setGaidEnabled(boolean v) { gaidEnabled = v; }
    public void setAutoTrackEnabled(boolean v) { autoTrackEnabled = v; }
    public void setLogEnable(boolean v) { logEnable = v; }
    public void setEnablePlay(boolean v) { enablePlay = v; }
    public void setGaidTimeOutMilliSeconds(long ms) { gaidTimeOutMilliSeconds = ms; }
    public void setOaidEnabled(boolean v) { oaidEnabled = v; }
}
