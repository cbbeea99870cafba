package com.ixvavel.sixninexiu.view;

/**
 * Memory cache of custom level icons by URL, kept apart from the chat image cache.
 */
public class LevelBitmapCache extends BitmapCache {

    private static final LevelBitmapCache INSTANCE = new LevelBitmapCache();

    public static LevelBitmapCache getInstance() {
        return INSTANCE;
    }
}
