/*
 * Handles a tap on the follow button in a sounds-room rank row. Quick repeat taps are dropped;
 * otherwise it asks ApiRequestManager to follow the row's room and user. The answer goes to a
 * FollowResultHandler built around this listener.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.bean.SoundsRoomRankInfo;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;

class SoundsRoomFollowClickListener implements View.OnClickListener {
    final SoundsRoomRankInfo.DataBean bean;
    final SoundsRoomRankAdapter.RankViewHolder holder;
    final SoundsRoomRankAdapter adapter;

    SoundsRoomFollowClickListener(SoundsRoomRankAdapter adapter, SoundsRoomRankInfo.DataBean bean, SoundsRoomRankAdapter.RankViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // The room id is turned into a String for the request, and the uid is passed as it is.
        ApiRequestManager.getInstance().subscribeFollow(String.valueOf(bean.getRid()), bean.getUid(), new FollowResultHandler(this));
    }
}
