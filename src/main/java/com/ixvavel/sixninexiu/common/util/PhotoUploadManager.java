/*
 * Chains two requests through one shared instance: uploadPhoto sends the file through
 * ImageUploader, and each upload result is posted to the main-thread handler, so addToProfile and
 * every toast run on the main thread. addToProfile then posts the returned url as add_photo to the
 * user-info update url, and either sends the refresh event or shows the server's message.
 */
package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.os.Looper;

import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

/**
 * Adds a picture to the user's photo wall: the file is uploaded, its url added to the profile's
 * photos, and the personal page reloads.
 */
public class PhotoUploadManager {
    private static final PhotoUploadManager INSTANCE = new PhotoUploadManager();

    private final Handler main = new Handler(Looper.getMainLooper());

    public static PhotoUploadManager getInstance() {
        return INSTANCE;
    }

    public void uploadPhoto(String path) {
        // A null path returns with no callback and no toast, so the caller hears nothing back.
        if (path == null) {
            return;
        }
        ImageUploader.uploadInBackground(ImageUploader.buildUploadUrl(), path, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String imgurl) {
                main.post(() -> addToProfile(imgurl));
            }

            @Override
            public void onFailure(String code, String title) {
                main.post(() -> ToastUtils2.showToastMessage(title));
            }
        });
    }

    private void addToProfile(String url) {
        NSRequestParams params = new NSRequestParams();
        params.put("add_photo", url);
        ApiHttpClient.getInstance().postWithParams(ApiUrls.updateUserInfoUrl, params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String raw, String msg, BaseResultInfo result) {
                // Only a parsed result with code 200 counts as added; when the result is null, the
                // toast falls back to the handler's msg.
                if (result != null && result.getCode() == 200) {
                    EventBus.getInstance().send("personal_info_refresh");
                } else {
                    ToastUtils2.showToastMessage(result != null ? result.getMessage() : msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils2.showToastMessage(msg);
            }
        });
    }
}
