/*
 * Runs on the owner's handler thread: it hands a downloaded bitmap to the SVGA dynamic entity
 * under the task's key, then, if the task asks for it, binds the entity and starts playback.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;

class BitmapDeliverTask implements Runnable{

        final ImageLoadTask task;
        final Bitmap bitmap;

        BitmapDeliverTask(ImageLoadTask task, Bitmap bitmap){
            this.task = task;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // A bitmap that failed to decode arrives as null and sets no image, but playback can
            // still start.
            if(bitmap != null) {
                task.dynamicEntity.setDynamicImage(bitmap, task.key);
            }
            if(task.playAnimation) {
                task.svgaView.setVideoItem(task.videoEntity, task.dynamicEntity);
                task.svgaView.startAnimation();
            }
        }
    }
