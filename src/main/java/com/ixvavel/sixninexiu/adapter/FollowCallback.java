/*
 * Handles the reply to an anchor follow request. On code 200 it marks the fan entry as followed
 * and hides that row's follow button; other codes change nothing.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;

class FollowCallback implements ApiCallbacks.IntValueListener {
    final FollowClickListener clickListener;

    FollowCallback(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void getData(int code) {
        if (code == 200) {
            this.clickListener.fan.setIsfollow(true);
            FollowClickListener listener = this.clickListener;
            listener.holder.followButton.setVisibility(listener.fan.isIsfollow()?View.INVISIBLE : View.VISIBLE);
        }
    }
}
