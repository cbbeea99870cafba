package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Uploads a picture to the upload host. The callback gets, on the main thread, 1000 and the
 * picture's url, or 1002 and the reason.
 */
public class ImageUploadHelper {
    public static final int SUCCESS = 1000;
    public static final int FAILURE = 1002;

    private static final ImageUploadHelper INSTANCE = new ImageUploadHelper();

    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageUploadHelper getInstance() {
        return INSTANCE;
    }

    public void upload(String path, Function2<Integer, String, Unit> callback) {
        ImageUploader.uploadInBackground(ImageUploader.buildUploadUrl(), path, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String imgurl) {
                main.post(() -> callback.invoke(SUCCESS, imgurl));
            }

            @Override
            public void onFailure(String code, String title) {
                main.post(() -> callback.invoke(FAILURE, title));
            }
        });
    }
}
