package com.ixvavel.sixninexiu.view.banner;

/**
 * Decoding sizes of a banner image: the size asked for, and the smallest size a retry after an
 * out-of-memory error may shrink to.
 */
public class BannerConfig {

    private final int width;
    private final int height;
    private final float minWidth;
    private final float minHeight;

    public BannerConfig(int width, int height, float minWidth, float minHeight) {
        this.width = width;
        this.height = height;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public float getMinHeight() {
        return minHeight;
    }
}
