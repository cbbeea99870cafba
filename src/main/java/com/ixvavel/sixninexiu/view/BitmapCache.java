package com.ixvavel.sixninexiu.view;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * Memory cache of the chat's custom images by path or URL. Entries are soft, so they may vanish
 * under memory pressure; contains answers for the live ones only.
 */
public class BitmapCache {

    private static final BitmapCache INSTANCE = new BitmapCache();

    private final LruCache<String, SoftReference<Bitmap>> cache = new LruCache<>(60);

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public boolean contains(String key) {
        return get(key) != null;
    }

    public Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        SoftReference<Bitmap> ref = cache.get(key);
        return ref == null ? null : ref.get();
    }

    /**
     * A null key or bitmap is not stored.
     */
    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, new SoftReference<>(bitmap));
        }
    }
}
