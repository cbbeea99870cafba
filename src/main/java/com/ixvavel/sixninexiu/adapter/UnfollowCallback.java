/*
 * Handles the reply to a user follow request sent by FollowClickListener. On code 200 it sets the
 * fan entry's follow flag to true and hides the row's follow button; other codes leave both as
 * they were.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;

class UnfollowCallback implements ApiCallbacks.IntValueListener {
    final FollowClickListener clickListener;

    UnfollowCallback(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void getData(int code) {
        if (code == 200) {
            this.clickListener.fan.setIsfollow(true);
            FollowClickListener listener = this.clickListener;
            listener.holder.followButton.setVisibility(listener.fan.isIsfollow()?View.INVISIBLE :View.VISIBLE );
        }
    }
}
