/*
 * Downloads one avatar on a pool thread with a plain HTTP GET, decodes it, crops it to a circle
 * through GrapHatSvgaController.toCircleBitmap and posts the result back through the controller's
 * handler, where BitmapPostRunnable sets it on the dynamic entity.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.opensource.svgaplayer.SVGADynamicEntity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载头像并裁成圆形，再交给主线程设置到SVGA动态实体上
 */
class ImageDownloadRunnable implements Runnable {
    final String imageUrl;
    final SVGADynamicEntity dynamicEntity;
    final String imageKey;
    final GrapHatSvgaController controller;
    
    ImageDownloadRunnable(GrapHatSvgaController controller, String imageUrl, SVGADynamicEntity dynamicEntity, String imageKey) {
        this.controller = controller;
        this.imageUrl = imageUrl;
        this.dynamicEntity = dynamicEntity;
        this.imageKey = imageKey;
    }

    @Override
    public void run() {
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it ends in
            // the catch below and nothing is posted.
            URL url = new URL(imageUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // The connect and read phases are each limited to 20 000 ms = 20 s. Only IOException
            // is caught below.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            // HttpURLConnection throws here for error status codes such as 404, which again ends
            // in the catch.
            InputStream inputStream = urlConnection.getInputStream();
            // decodeStream returns null for data it cannot decode; toCircleBitmap passes that null
            // on and BitmapPostRunnable then skips it.
            final Bitmap bitmap = GrapHatSvgaController.toCircleBitmap(BitmapFactory.decodeStream(inputStream));

            // 使用Handler在主线程中更新UI
            controller.handler.post(new BitmapPostRunnable(this, bitmap));

            // The stream is closed after posting; the bitmap has already been fully decoded by
            // then.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
