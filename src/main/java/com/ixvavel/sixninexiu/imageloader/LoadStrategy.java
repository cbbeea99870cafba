package com.ixvavel.sixninexiu.imageloader;

import android.content.Context;

/**
 * 加载策略
 */
public interface LoadStrategy<T extends ImageRequest> {
    /**
     * 加载图片
     */
    void loadImage(Context context, T imageRequest);

    /**
     * 加载图片缩略图
     */
    void loadThumbnail(Context context, T imageRequest);
}
