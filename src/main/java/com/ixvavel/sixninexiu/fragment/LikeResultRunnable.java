/*
 * Applies a successful like result on the UI thread: it sets the fragment's liked flag and heart
 * icon from the callback's likeType, then shows the returned like count formatted by
 * AppUtils.formatCount.
 */
package com.ixvavel.sixninexiu.fragment;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.MicroVideoLikeBean;
import com.ixvavel.sixninexiu.common.util.AppUtils;

class LikeResultRunnable implements Runnable {
    final LikeRequestCallback callback;
    final MicroVideoLikeBean bean;

    LikeResultRunnable(LikeRequestCallback callback, MicroVideoLikeBean bean){
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (callback.likeType == 2) {
            callback.fragment.liked = false;
            callback.fragment.likeButton.setImageResource(R.drawable.micro_video_heart);
        } else {
            callback.fragment.liked = true;
            callback.fragment.likeButton.setImageResource(R.drawable.micro_video_heart_clicked);
        }
        // The count comes from the server reply rather than from adjusting the old value.
        callback.fragment.likeCountText.setText(AppUtils.formatCount(bean.getData().getLikenum()));
    }
}
