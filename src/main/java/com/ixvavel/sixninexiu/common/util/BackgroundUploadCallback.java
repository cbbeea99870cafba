/*
 * Handles the response to VoiceMicManager.uploadTopic. Success and failure both dismiss the
 * ImageUploader loading indicator. Success also shows a toast and posts a BackgroundApplyRunnable,
 * which reads owner, bgUrl and keepBackground back from this handler, so those values are fixed at
 * construction.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;

import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;

class BackgroundUploadCallback extends JsonHttpResponseHandler<BaseResultInfo> {
    final VoiceMicManager owner;
    final String bgUrl;
    final boolean keepBackground;

    BackgroundUploadCallback(VoiceMicManager owner, String url, boolean keepBg) {
        this.owner = owner;
        this.bgUrl = url;
        this.keepBackground = keepBg;
    }

    @Override
    public void onSuccess(int statusCode, String responseString, String response, BaseResultInfo bodyObject) {
        // owner.context must be an Activity, because the background change is posted through
        // runOnUiThread.
        ImageUploader.dismissLoading();
        ToastUtils2.showToastMessage("操作成功");
        ((Activity) owner.context).runOnUiThread(new BackgroundApplyRunnable(this));
    }

    @Override
    public void onFailure(int statusCode, String response) {
        ImageUploader.dismissLoading();
    }
}
