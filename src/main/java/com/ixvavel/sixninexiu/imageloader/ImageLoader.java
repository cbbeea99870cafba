/*
 * Forwards image loads to a pluggable LoadStrategy held in one field; setStrategy must run before
 * any load call, since the field starts null.
 */
package com.ixvavel.sixninexiu.imageloader;

import android.content.Context;

import com.bumptech.glide.util.Preconditions;

/**
 * 图片加载器
 */
final public class ImageLoader {
    LoadStrategy strategy;

    public <T extends ImageRequest> void loadThumbnail(Context context, T imageRequest) {
        strategy.loadThumbnail(context, imageRequest);
    }

    public LoadStrategy getStrategy() {
        return strategy;
    }

    public <T extends ImageRequest> void loadImage(Context context, T imageRequest) {
        strategy.loadImage(context, imageRequest);
    }

    public void setStrategy(LoadStrategy strategy) {
        // Rejects null with an exception carrying this message.
        Preconditions.checkNotNull(strategy, "setLoadStrategy strategy = null");
        this.strategy = strategy;
    }
}
