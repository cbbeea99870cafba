/*
 * Downloads one image on a pool thread for an SVGA animation, shapes it by mode and posts the
 * result back to the owner's handler. Mode 1 scales it to 200×110 through the owner's scaleBitmap.
 * Mode 2 crops it to a 600×600 circle, and any other mode keeps the decoded size. A successful
 * download posts a BitmapDeliverTask carrying the bitmap. An exception posts an EmptyBitmapTask,
 * which supplies a transparent image and can still start playback.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageLoadTask implements Runnable{

        final String url;
        final int mode;
        final SVGADynamicEntity dynamicEntity;
        final String key;
        final boolean playAnimation;
        final SVGAImageView svgaView;
        final SVGAVideoEntity videoEntity;
        final WealthGradeAnimator owner;
        /**
         * Every field is fixed at construction and read later by the posted delivery task;
         * playAnimation decides whether that task starts playback.
         */
        ImageLoadTask(WealthGradeAnimator owner,String url, int mode, SVGADynamicEntity dynamicEntity, String key, boolean playAnimation,
                      SVGAImageView svgaView, SVGAVideoEntity videoEntity){
            this.owner = owner;
            this.url = url;
            this.mode = mode;
            this.dynamicEntity = dynamicEntity;
            this.key = key;
            this.playAnimation = playAnimation;
            this.svgaView = svgaView;
            this.videoEntity = videoEntity;
        }

        @Override
        public void run() {
            try {
                URL url1 = new URL(url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setConnectTimeout(20 * 1000);//设置请求超时为20秒
                httpURLConnection.setReadTimeout(20 * 1000);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();
                InputStream is = httpURLConnection.getInputStream();
                // decodeStream returns null for data it cannot decode, and both shaping helpers
                // pass null through, so a null bitmap can be delivered.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (mode == 1) {//长方形
                    bitmap = owner.scaleBitmap(bitmap, 200, 110);
                } else if (mode == 2) {//圆形
                    bitmap = WealthGradeAnimator.toCircleBitmap(bitmap);
                }
                owner.handler.post(new BitmapDeliverTask(this, bitmap));
                is.close();
            } catch (Exception e) {
                // Any failure, including either 20 s timeout, substitutes a transparent image
                // instead.
                owner.handler.post(new EmptyBitmapTask(this));//用空白图片代替Dynamic图片
            }
        }
    }
