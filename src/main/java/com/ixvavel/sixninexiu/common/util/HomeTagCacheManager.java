package com.ixvavel.sixninexiu.common.util;

/**
 * The home tags saved from the last tag request ("" before the first).
 */
public class HomeTagCacheManager {
    private static final HomeTagCacheManager INSTANCE = new HomeTagCacheManager();

    public static HomeTagCacheManager getInstance() {
        return INSTANCE;
    }

    public String getTagJson() {
        return ZalvoTiaOtherHttpManager.getInstance().getHomeTagData();
    }
}
