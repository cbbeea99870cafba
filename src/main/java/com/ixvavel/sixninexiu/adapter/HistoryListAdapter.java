/*
 * Binds each viewing-history record to a swipeable row and handles the row's taps. convert shows
 * the live or offline state, a relative view time, the avatar, name, level and notice, and rebinds
 * four click handlers. Follow and unfollow taps go through subscribeFollow, which sends the
 * request, flips the record's subscribe flag on a 200 status and redraws the list. Entering a room
 * fills the shared RoomUtils anchor list and selected index before opening the room. Offline
 * records go to the profile page instead, unless their room type is 4. Delete only closes the
 * swipe menu and hands the record to the DeleteListener.
 */
package com.ixvavel.sixninexiu.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ReadAnchorInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.HttpManager;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.fragment.HistoryFragment;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class HistoryListAdapter extends BaseQuickAdapter<ReadAnchorInfo, HistoryListAdapter.HistoryViewHolder> {

    /**
     * Both listeners are optional, and each call site checks for null, so an unset listener just
     * skips its callback.
     */
    private DeleteListener deleteListener;
    private SubscribeChangeListener subscribeListener;

    /**
     * Looks up the row's child views once per holder, so convert does not repeat findViewById each
     * time a recycled row is rebound.
     */
    public class HistoryViewHolder extends BaseViewHolder {

        TextView cancelAttentionView;
        LinearLayout contextLayout;
        ImageView userLevelIcon;
        TextView anchorName;
        TextView statusText;
        TextView onlineText;
        ImageView noBeginIcon;
        ImageView beginIcon;
        TextView describeText;
        View subscribeButtonLayout;
        ImageView avatarView;
        Button deleteButton;
        SwipeMenuLayout swipeMenuLayout;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            cancelAttentionView = itemView.findViewById(R.id.cacel_attention);
            contextLayout = itemView.findViewById(R.id.context_layout);
            userLevelIcon = itemView.findViewById(R.id.user_level_icon);
            anchorName = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.anchor_name);
            statusText = itemView.findViewById(R.id.tv_isdbsing);
            onlineText = itemView.findViewById(R.id.recommend_anthor_online);
            noBeginIcon = itemView.findViewById(R.id.iv_nobeging);
            beginIcon = itemView.findViewById(R.id.iv_beging);
            describeText = itemView.findViewById(R.id.recommend_anthor_describe);
            subscribeButtonLayout = itemView.findViewById(R.id.ll_subscribe_btn);
            avatarView = itemView.findViewById(R.id.ns_live_subscribe_avatar);
            deleteButton = itemView.findViewById(R.id.btnDelete);
            swipeMenuLayout = itemView.findViewById(R.id.swipeMenuLayout);
        }
    }

    /**
     * Called after the swipe menu closes; the adapter does not remove the record from its data
     * itself.
     */
    public interface DeleteListener {
        void onDelete(ReadAnchorInfo info);
    }

    /**
     * isSubscriber is the new state, computed as the negation of the record's flag just before
     * that flag is flipped.
     */
    public interface SubscribeChangeListener{
        void onSubscribeChanged(ReadAnchorInfo info, boolean isSubscriber);
    }

    public HistoryListAdapter(List<ReadAnchorInfo> data) {
        super(R.layout.ns_attentandrecomment_item, data);
    }

    @Override
    protected void convert(HistoryViewHolder helper, ReadAnchorInfo info) {
        // Any non-empty opentime counts as live and an empty string as offline, so opentime must
        // be non-null here.
        if (!info.getOpentime().equals("")) {
            helper.statusText.setText("直播中");
            helper.beginIcon.setVisibility(View.VISIBLE);
            GlideImageLoader.loadResourceImage(mContext, R.drawable.attentandrecomment_item_being, helper.beginIcon);
            helper.noBeginIcon.setVisibility(View.INVISIBLE);
            helper.statusText.setTextColor(Color.parseColor("#ff638a"));
        } else {
            helper.statusText.setText("未开播");
            helper.beginIcon.setVisibility(View.INVISIBLE);
            helper.noBeginIcon.setVisibility(View.VISIBLE);
            helper.statusText.setTextColor(Color.parseColor("#999999"));
        }
        // The icon is hidden when the flag is 1 and shown for any other value.
        if(info.getAnchor_level_show() == 1){
            ViewFitterUtilKt.setVisibleOrGoneNonNull(helper.userLevelIcon,false);
        } else {
            ViewFitterUtilKt.setVisibleOrGoneNonNull(helper.userLevelIcon,true);
        }
        AppUtils.getTodayDateText();
        helper.onlineText.setText(info.getSeeDate() + "  " + info.getSeeTime());
        String today = AppUtils.getTodayDateText();
        String date = info.getSeeDate();
        // Both dates must be present; if either is empty, the label shows the fetch-failed text
        // instead of a time.
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(today)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date nowDate = format.parse(today);
                Date showDate = format.parse(date);
                // Both strings parse to midnight, so the millisecond gap divided by 86,400,000
                // counts whole days. For example, 86,400,000 ms gives 1 and the label reads
                // yesterday. A gap of 0 gives today. Any other result, including a negative one
                // for a later date, shows the full date.
                long daysDiff = (nowDate.getTime() - showDate.getTime()) / (24 * 60 * 60 * 1000);
                if (daysDiff == 1) {
                    helper.onlineText.setText("昨天  " + info.getSeeTime());
                } else if (daysDiff == 0) {
                    helper.onlineText.setText("今天  " + info.getSeeTime());
                } else {
                    helper.onlineText.setText(info.getSeeDate() + "  " + info.getSeeTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
                helper.onlineText.setText(info.getSeeDate() + "  " + info.getSeeTime());
            }
        } else {
            helper.onlineText.setText("获取时间失败");
        }
        if (helper.avatarView != null) {
            // 头像地址未变时不重复加载
            if (helper.avatarView.getTag() == null || !helper.avatarView.getTag().equals(info.getHeadimage())) {
                GlideImageLoader.loadImageWithDefault(mContext, info.getHeadimage(), helper.avatarView, R.drawable.icon_head_default);
                helper.avatarView.setTag(info.getHeadimage());
            }
        }
        helper.anchorName.setText(info.getNickname());
        // creditlevel is turned into a string by concatenation before the icon lookup.
        CommonUtils.setHostLevelIcon(info.getCreditlevel() + "", helper.userLevelIcon);
        helper.describeText.setText(info.getPublicnotice());
        // The follow button appears only for anchors the user has not subscribed to yet.
        if (info.isIssubscribe()) {
            helper.subscribeButtonLayout.setVisibility(View.GONE);
        } else {
            helper.subscribeButtonLayout.setVisibility(View.VISIBLE);
        }
        // Listeners are rebound on every bind so each lambda captures the record now shown, not
        // the one a recycled row showed before.
        helper.subscribeButtonLayout.setOnClickListener(v -> onFollowClick(info, v));
        helper.cancelAttentionView.setOnClickListener(v -> onUnfollowClick(info, v));
        helper.contextLayout.setOnClickListener(v -> onEnterRoomClick(info, v));
        helper.deleteButton.setOnClickListener(v -> onDeleteClick(helper, info, v));
    }

    /**
     * The token comes from the logged-in user. The returned Call is registered with HttpManager
     * under HistoryFragment.class.
     */
    private void subscribeFollow(ReadAnchorInfo info, int isFollow, String token) {
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", info.getArtistuid());
        params.put("identify", isFollow);// 关注是1，取消关注是2
        params.put("token", token);
        Call call = ApiHttpClient.getInstance().request("https://api.liveapp.example/user/subscribeFollow", params, new JsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int statusCode, String responseText, String message, BaseResultInfo result) {
                // Only status 200 applies the change. The listener is notified before the flag
                // flips, then notifyDataSetChanged redraws every row so the follow button's
                // visibility follows the new flag. Any other status shows the server message.
                if (statusCode == 200) {
                    if(subscribeListener != null){
                        subscribeListener.onSubscribeChanged(info, !info.isIssubscribe());
                    }
                    info.setIssubscribe(!info.isIssubscribe());
                    notifyDataSetChanged();
                } else {
                    ToastUtils2.showToast(mContext, message);
                }
            }

            // A network failure leaves the flag and the rows unchanged and shows nothing.
            @Override
            public void onFailure(int resultCode, String resultMessage) {
            }
        });
        HttpManager.Companion.getInstance().addCall(HistoryFragment.class, call);
    }

    /**
     * 将已开播的ReadAnchorInfo转为AnchorInfo列表
     */
    private ArrayList<AnchorInfo> buildAnchorInfoList(List<ReadAnchorInfo> recommendList) {
        // Only records with a non-empty opentime are copied, so positions in the result do not
        // match adapter positions. If roomType fails to parse, the catch ends the whole loop and
        // returns the entries built so far.
        ArrayList<AnchorInfo> list = new ArrayList<>();
        try {
            for (int i = 0; i < recommendList.size(); i++) {
                if (!TextUtils.isEmpty(recommendList.get(i).getOpentime())) {
                    AnchorInfo anchorInfo = new AnchorInfo();
                    anchorInfo.setRid("" + recommendList.get(i).getRid());
                    anchorInfo.setHeadimage(recommendList.get(i).getHeadimage());
                    anchorInfo.setNickname(recommendList.get(i).getNickname());
                    anchorInfo.setOpentime(recommendList.get(i).getOpentime());
                    anchorInfo.setPublicnotice(recommendList.get(i)
                            .getPublicnotice());
                    anchorInfo.setRoomType(Integer.parseInt(recommendList.get(i)
                            .getRoomType()));
                    anchorInfo.setSeeDate(recommendList.get(i).getSeeDate());
                    anchorInfo.setSeeTime(recommendList.get(i).getSeeTime());
                    anchorInfo.setUsercount(recommendList.get(i).getUsercount());
                    anchorInfo.setAnchor_level_show(recommendList.get(i).getAnchor_level_show());
                    anchorInfo.setArtistuid(recommendList.get(i).getArtistuid());
                    anchorInfo.setCreditLevel(recommendList.get(i).getCreditlevel());
                    list.add(anchorInfo);
                }
            }
        } catch (Exception ex) {

        }
        return list;
    }

    private void onFollowClick(ReadAnchorInfo itemData, View v) {
        // Rapid repeat taps are dropped. When no user is logged in, a toast is shown and no
        // request is sent.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        UserBase user = AppGlobals.userInfo;// 登录状态
        if (user == null) {
            ToastUtils2.showToast(mContext, "亲，登录后才能关注主播哦~");
        } else {
            subscribeFollow(itemData, 1, user.getToken());
        }
    }

    private void onUnfollowClick(ReadAnchorInfo itemData, View v) {
        // Mirrors onFollowClick but sends identify 2, and it shows the same login toast.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        UserBase user = AppGlobals.userInfo;// 登录状态
        if (user == null) {
            ToastUtils2.showToast(mContext, "亲，登录后才能关注主播哦~");
        } else {
            subscribeFollow(itemData, 2, user.getToken());
        }
    }

    private void onEnterRoomClick(ReadAnchorInfo itemData, View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // An empty roomType is treated as 0.
        int roomTypeInt = 0;
        if (!TextUtils.isEmpty(itemData.getRoomType())) {
            roomTypeInt = Integer.parseInt(itemData.getRoomType());
        }
        // 如果没有开播 且房间类型不是4 跳转到主播信息页面
        if (TextUtils.isEmpty(itemData.getOpentime()) && roomTypeInt != 4) {
            PersonalInforActivity.start(mContext, true, itemData.getArtistuid());
            return;
        }
        // 给RoomUtils里AnchorList赋值
        ArrayList<AnchorInfo> list = buildAnchorInfoList(getData());
        RoomUtils.setAnchorList(list);
        // 给sSelectedIndex赋值
        for (int i = 0; i < list.size(); i++) {
            AnchorInfo info = list.get(i);
            if (itemData != null && info != null && TextUtils.equals(info.getRid(), String.valueOf(itemData.getRid()))) {
                RoomUtils.sSelectedIndex = i;
                break;
            }
        }
        // The fourth argument is 1 when opentime is non-empty and 0 otherwise. The nickname gets
        // the history suffix appended.
        CommonUtils.openRoom(mContext, roomTypeInt, String.valueOf(itemData.getRid()),
                itemData.getOpentime().equals("") ? 0 : 1, itemData.getNickname()
                        + "//观看历史", 2);
    }

    private void onDeleteClick(HistoryViewHolder holder, ReadAnchorInfo itemData, View v) {
        // The open swipe menu is closed first, then the record is reported to the listener if one
        // is set.
        holder.swipeMenuLayout.quickClose();
        if(deleteListener != null){
            deleteListener.onDelete(itemData);
        }
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setSubscribeListener(SubscribeChangeListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }
}
