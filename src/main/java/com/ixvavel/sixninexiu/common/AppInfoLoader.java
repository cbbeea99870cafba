package com.ixvavel.sixninexiu.common;

/**
 * Loads the app's channel name at start (AppInitializer's loadChannelName).
 */
public class AppInfoLoader {

    public static void loadChannelName() {
        AppInitializer.loadChannelName();
    }
}
