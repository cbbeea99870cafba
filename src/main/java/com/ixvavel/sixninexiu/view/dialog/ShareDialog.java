/*
 * Bottom-anchored sheet that lets the user share a live room to a chosen channel or report it.
 * create builds the dialog and shows it at once, and initDatas fills a list of channel keys. That
 * list both feeds the grid adapter and is indexed by the click position, so the grid order and the
 * dispatch in onShareItemClick stay in step. A click either hands roomInfo to ShareUtil with the
 * matching SHARE_MEDIA platform or opens SelectFriendActivity, while the report text opens a
 * report page built from roomInfo's uid.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.friend.SelectFriendActivity;
import com.ixvavel.sixninexiu.adapter.ShareChannelAdapter;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.ScreenCaptureHelper;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog {


    private RoomInfo roomInfo;
    private GridView gvShare;
    private List<String> shareList = new ArrayList<>();
    private Context mContext;
    private String roomId;

    /**
     * Private so callers go through create, which also shows the dialog; roomInfo is used for
     * sharing and reporting, roomId only on the in-app friend path.
     */
    private ShareDialog(@NonNull Context context,RoomInfo roomInfo,String roomId) {
        super(context);
        this.mContext = context;
        this.roomInfo = roomInfo;
        this.roomId = roomId;
    }

    public static ShareDialog create(Context context,RoomInfo roomInfo,String roomId) {
        ShareDialog shareDialog = new ShareDialog(context,roomInfo,roomId);
        shareDialog.show();
        return shareDialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_video_share;
    }

    @Override
    protected boolean isBottom() {
        return true;
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    @Override
    protected float setBackgroundDimAlpha() {
        return 0f;
    }

    @Override
    protected void initView() {
        gvShare = findViewById(R.id.gv_share);
        TextView report_tv = findViewById(R.id.video_share_report_tv);

        report_tv.setOnClickListener(this::onReportClick);
    }

    @Override
    protected void initDatas() {
        // Order here is the grid order, and each key must match a string case in onShareItemClick,
        // because a key with no case does nothing when tapped.
        shareList.add("wx_frend");
        shareList.add("wx_circle");
        shareList.add("qq_frend");
        shareList.add("qq_zone");
        shareList.add("ns_friend");


        ShareChannelAdapter shareChannelAdapter = new ShareChannelAdapter(getContext(), shareList);
        gvShare.setAdapter(shareChannelAdapter);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        gvShare.setOnItemClickListener((parent, view, position, id) -> onShareItemClick(parent, view, position, id));
    }


    /**
     * position indexes shareList directly, which works because the adapter was built over the same
     * list; e.g. position 2 gives "qq_frend" and shares to SHARE_MEDIA.QQ.
     */
    private void onShareItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A repeat tap landing too soon after the previous one is dropped before anything is
        // dismissed or started.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }

        // Dismissed before dispatch, so the sheet closes whichever branch runs.
        dismiss();

        String shareItem = shareList.get(position);
        if ("wx_frend".equals(shareItem)) { // 微信好友
            ShareUtil.shareRoomWithPermission((Activity) mContext, SHARE_MEDIA.WEIXIN, roomInfo);
        } else if ("wx_circle".equals(shareItem)) {  // 朋友圈
            ShareUtil.shareRoomWithPermission((Activity)mContext, SHARE_MEDIA.WEIXIN_CIRCLE, roomInfo);
        } else if ("qq_frend".equals(shareItem)) {  // qq 好友
            ShareUtil.shareRoomWithPermission((Activity)mContext, SHARE_MEDIA.QQ, roomInfo);
        } else if ("qq_zone".equals(shareItem)) {  // qq 空间
            ShareUtil.shareRoomWithPermission((Activity)mContext, SHARE_MEDIA.QZONE, roomInfo);
        } else if ("wb".equals(shareItem)) {  // 微博
            ShareUtil.shareRoomWithPermission((Activity)mContext, SHARE_MEDIA.SINA, roomInfo);
        } else if ("ns_friend".equals(shareItem)) { // 站内好友
            if (mContext != null) {
                StatisticsUtil.onEventLogged("999050");
                // SelectFriendActivity receives "from", the serialized roomInfo under "data_bean"
                // and roomId under "room_id".
                Intent intent = new Intent(mContext, SelectFriendActivity.class);
                intent.putExtra("from", "mblive");
                Bundle bundle = new Bundle();
                bundle.putSerializable("data_bean", roomInfo);
                bundle.putString("room_id", roomId);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Opens the report page only while the host activity is not finishing and roomInfo exists; the
     * sheet is dismissed in every case.
     */
    private void onReportClick(View view) {
        //举报
        if (mContext != null && !((Activity)mContext).isFinishing()) {
            if (roomInfo != null) {
                CommonUtils.openGameWithToken(mContext, ScreenCaptureHelper.ApiUrlParams.buildReportUrl("1", String.valueOf(roomInfo.getUid()), "2", "", ""), "举报", 5);
            }
        }
        dismiss();
    }
}
