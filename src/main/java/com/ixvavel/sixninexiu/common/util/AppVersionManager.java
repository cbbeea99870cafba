package com.ixvavel.sixninexiu.common.util;

/**
 * The installed app's version, as the settings page compares it with the update state.
 */
public class AppVersionManager {
    private static AppVersionManager instance;

    /** Version name and code of the install (AccountManager's app info). */
    public final AccountManager.DeviceInfo versionInfo = AccountManager.getInstance().appInfo;

    public static synchronized AppVersionManager getInstance() {
        if (instance == null) {
            instance = new AppVersionManager();
        }
        return instance;
    }
}
