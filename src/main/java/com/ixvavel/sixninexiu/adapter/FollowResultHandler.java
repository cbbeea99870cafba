/*
 * Handles the result of a follow request for one rank row by updating the bean and follow button
 * held by the SoundsRoomFollowClickListener it wraps.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;

class FollowResultHandler implements ApiCallbacks.IntValueListener {
    final SoundsRoomFollowClickListener listener;

    FollowResultHandler(SoundsRoomFollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void getData(int getData) {
        // Only a code of 200 marks the bean followed and hides the button; other codes change
        // nothing.
        if (getData == 200) {
            listener.bean.setIsFollow(1);
            listener.holder.followText.setVisibility(listener.bean.getIsFollow()==1 ? View.INVISIBLE: View.VISIBLE);
        }
    }
}
