/*
 * Shows an info toast, then requests a short-video share URL with no parameters. When the response
 * body has code 200, its data and the chosen share type go to ShareUtil.shareVideo. Any other
 * code, and any failure, ends without further feedback.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;

import com.ixvavel.sixninexiu.bean.ShareVideoResult;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;

/**
 * 视频页面分享功能
 */
public class VideoShareUtil {

    public void requestShareVideo(final int shareType, final Activity activity){
        ToastUtil2.showInfo(activity,"正在后台拉起分享");
        ApiHttpClient.getInstance().getWithParams("https://api.videoshow.example/dynamic/videoshort/shareUrl",null,new JsonHttpResponseHandler<ShareVideoResult>(){
            @Override
            public void onSuccess(int i, String s, String s2, ShareVideoResult shareVideoResult) {
                if(shareVideoResult != null && shareVideoResult.getCode()==200){
                    ShareUtil.shareVideo(activity,shareType,shareVideoResult.getData());
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

}
