package com.ixvavel.sixninexiu.common.util;

/**
 * 图片加载. The name most callers use for BitmapLoader: every loader is BitmapLoader's, reached
 * through this subclass.
 */
public class GlideImageLoader extends BitmapLoader {
    private GlideImageLoader() {
    }
}
