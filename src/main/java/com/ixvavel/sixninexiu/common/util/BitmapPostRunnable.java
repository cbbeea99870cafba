/*
 * Runs on the controller's handler thread and puts a downloaded, circle-cropped avatar into the
 * SVGA dynamic entity under the owner's image key; a null bitmap is skipped.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;

/**
 * 将处理后的Bitmap设置到SVGA上的Runnable
 */
class BitmapPostRunnable implements Runnable {
    final ImageDownloadRunnable owner;
    final Bitmap bitmap;
    
    BitmapPostRunnable(ImageDownloadRunnable owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        if (bitmap != null) {
            owner.dynamicEntity.setDynamicImage(bitmap, owner.imageKey);
        }
    }
}
