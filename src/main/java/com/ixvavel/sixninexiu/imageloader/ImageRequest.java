/*
 * Carries a target view, URL and size for one load; the fields are protected with only getters, so
 * subclasses fill them.
 */
package com.ixvavel.sixninexiu.imageloader;

import android.widget.ImageView;

/**
 * 图片加载请求
 */
public class ImageRequest {
    protected ImageView target;
    protected String url;
    protected int width;
    protected int height;

    public int getHeight() {
        return height;
    }

    public ImageView getTarget() {
        return target;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }
}
