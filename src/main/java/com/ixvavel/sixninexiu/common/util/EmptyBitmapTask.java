/*
 * Fallback run on the owner's handler when an image download fails. It puts a fully transparent
 * 200×110 bitmap under the task's key so the animation still has an image there, then starts
 * playback if the task asks for it.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

class EmptyBitmapTask implements Runnable{

        final ImageLoadTask task;

        EmptyBitmapTask(ImageLoadTask task){
            this.task = task;
        }

        @Override
        public void run() {
            //创建一个空白的Bitmap
            try {
                Bitmap bitmap = Bitmap.createBitmap(200, 110, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.parseColor("#00000000"));
                task.dynamicEntity.setDynamicImage(bitmap, task.key);
                if (task.playAnimation) {
                    task.svgaView.setVideoItem(task.videoEntity, task.dynamicEntity);
                    task.svgaView.startAnimation();
                }
            } catch (Exception e) {
            }
        }
    }
