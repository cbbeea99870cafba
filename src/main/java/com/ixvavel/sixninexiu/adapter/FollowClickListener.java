/*
 * Click handler for a fan row's follow button, holding the adapter, the fan entry and the row
 * holder that the callbacks update. After the double-tap filter, it sends an anchor follow when
 * the adapter's listType is 0 and a user follow otherwise. It passes itself to the matching
 * callback.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.bean.AnchorFanDataBean;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;

class FollowClickListener implements View.OnClickListener {
    final FanRankAdapter adapter;

    final AnchorFanDataBean fan;

    final FanRankAdapter.FanRankHolder holder;

    FollowClickListener(FanRankAdapter adapter, AnchorFanDataBean fan, FanRankAdapter.FanRankHolder holder) {
        this.adapter = adapter;
        this.fan = fan;
        this.holder = holder;
    }

    public void onClick(View view) {
        if(AppUtils.isFastDoubleClick()){
            return;
        }
        if(adapter.listType ==0){//关注主播
            ApiRequestManager.getInstance().subscribeFollow(fan.getRid(), fan.getUid(), new FollowCallback(this));
        }else{//关注用户
            ApiRequestManager.getInstance().followVideoUser(fan.getUid(), new UnfollowCallback(this));
        }
    }
}
