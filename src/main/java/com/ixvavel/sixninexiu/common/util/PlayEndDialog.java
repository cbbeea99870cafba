/*
 * Shows the end-of-broadcast dialog in a live room: the anchor's avatar, name and follower count,
 * a follow button and a horizontal list of recommended anchors fetched from the server. show
 * builds the dialog, then initViews wires the views and bindAnchorInfo fills them, preferring
 * RoomInfo over AnchorInfo for every field and starting the recommendation request. Picking a
 * recommendation exits the current room through the hosting MBLiveFragment and opens the chosen
 * anchor. Exposure of listed anchors is recorded when the list appears and reported when the
 * dialog is dismissed, and a dismissed instance can be shown again.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.EndRecommedAdapter;
import com.ixvavel.sixninexiu.bean.AdviseAnchorInfo;
import com.ixvavel.sixninexiu.bean.AdviseAnchorListResult;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.TouristsManager;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;
import com.ixvavel.sixninexiu.fragment.StatisticsCallback;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.VpgRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PlayEndDialog implements View.OnClickListener, StatisticsCallback {

    private AlertDialog dialog;
    private Activity activity;

    private TextView playEndTitle;//顶部提示标题
    private RoomInfo roomInfo;
    private CircleImageFrameView anchorIcon;
    private TextView anchorName;
    /**
     * Follower count as loaded from room or anchor data; a followed state is shown by displaying
     * one more than this value, never by changing the field.
     */
    private int fansCount;
    private TextView fansCountText;
    private TextView payAttentionBtn;
    private VpgRecyclerView recommendList;
    private AttentionHelper followManager;
    private ImageView talkBtn;
    private ImageView leaveBtn;
    private Fragment fragment;
    /**
     * Set once from loaded data; later follow clicks decide by the button's current text instead.
     */
    private boolean isFollowing;
    private AnchorInfo anchorInfo;
    /**
     * Tags recommendation clicks and exposure records with the same source, 151.
     */
    public static final String ENTER_SOURCE = "151";
    private EndRecommedAdapter recommendAdapter;
    private FrameLayout backBtn;
    /**
     * Only a follow result of true is acted on: the button turns to followed, the count shows
     * fansCount + 1, and action_attention_success is posted.
     */
    private AttentionHelper.FollowStateCallback followStateListener = new AttentionHelper.FollowStateCallback() {
        @Override
        public void onFollowChanged(boolean follow) {
            if(follow)
            {
                updateFollowButton(true);
                fansCountText.setText("关注人数：" + (fansCount + 1));
                EventBus.getInstance().post("action_attention_success", 1048581, null);
            }
        }
    };

    private void bindAnchorInfo() {
        // With neither source present nothing is bound, no follow helper is made and no
        // recommendations are requested, so later follow clicks do nothing.
        if (roomInfo == null && anchorInfo == null) {
            return;
        }
        followManager = new AttentionHelper();
        followManager.setFollowStateCallback(followStateListener);
        // The request goes out before the views are filled; its result arrives later through
        // showRecommendList.
        loadRecommendAnchors();
        GlideImageLoader.loadDefaultHeadImage(activity, roomInfo == null ? anchorInfo.getHeadimage120() : roomInfo.getHeadimage(),anchorIcon);

        anchorName.setText(roomInfo == null ? anchorInfo.getNickname() : roomInfo.getNickname());

        // Example: roomInfo reports 120 fans, so fansCount is 120; if the user already follows,
        // updateFollowButton below shows 121.
        fansCount = roomInfo == null ? anchorInfo.getFanscount() : roomInfo.getFans_count();
        fansCountText.setText("关注人数：" + fansCount);
        if (roomInfo != null) {
            isFollowing = roomInfo.isfollow();
        } else {
            // Only an isfollow value of 1 counts as followed.
            isFollowing = anchorInfo.getIsfollow() == 1;
        }
        payAttentionBtn.setVisibility(View.VISIBLE);
        updateFollowButton(isFollowing);
    }

    private void initViews(View layout) {
        anchorIcon = layout.findViewById(R.id.anchor_icon);
        // anchor_name and back_btn come from the cn.sixninexiu.tomatojy R class, the other views
        // from the app's own R.
        anchorName = layout.findViewById(cn.sixninexiu.tomatojy.R.id.anchor_name);
        fansCountText = layout.findViewById(R.id.fans_count);
        playEndTitle = layout.findViewById(R.id.play_end_layout_title_tv);
        recommendList = layout.findViewById(R.id.rv_recommend_anchor);//推荐直播
        payAttentionBtn = layout.findViewById(R.id.pay_attention_btn);
        talkBtn = layout.findViewById(R.id.pk_end_talk_btn);
        leaveBtn = layout.findViewById(R.id.pk_end_leave_btn);
        backBtn = layout.findViewById(cn.sixninexiu.tomatojy.R.id.back_btn);
        // A tap on the background closes the dialog. The content panel also gets this listener but
        // has no case in onClick, so taps on it are consumed and never fall through to the
        // background.
        layout.findViewById(R.id.play_end_background).setOnClickListener(this);
        layout.findViewById(R.id.play_end_centent).setOnClickListener(this);
        payAttentionBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        talkBtn.setOnClickListener(this);
        leaveBtn.setOnClickListener(this);

        boolean showLiveTitle = false;
        if (AppGlobals.userInfo != null) {
            // The title is replaced only for a logged-in user with personal recommendations off;
            // guests keep the layout's default text.
            showLiveTitle = !AppConfigStore.getInstance().isPersonalRecommend(AppGlobals.userInfo.getUid());
        }
        if (showLiveTitle) {
            playEndTitle.setText("正在开播");
        }
    }

    private void showRecommendList(List<AdviseAnchorInfo> anchors) {
        // Runs from a network callback, so the activity may have finished since the request
        // started; then nothing is built.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        recommendAdapter = new EndRecommedAdapter(activity, R.layout.play_end_recommend_item, anchors);
        LinearLayoutManager llm1 = new LinearLayoutManager(activity);
        llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(llm1);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (AppUtils.isFastDoubleClick())
                    return;
                StatisticsUtil.onEventLogged("999300");
                AdviseAnchorInfo info = (AdviseAnchorInfo) adapter.getData().get(position);
                AnchorInfo openAnchorInfo = new AnchorInfo();
                openAnchorInfo.setRoomType(Integer.valueOf(info.getRoom_type()));
                openAnchorInfo.setStatus(Integer.valueOf(info.getStatus()));
                openAnchorInfo.setRid(info.getRid());
                openAnchorInfo.setPhonehallposter(info.getPhonehallposter());
                openAnchorInfo.setHeadimage(info.getHeadimage());
                openAnchorInfo.setHeadimage120(info.getHeadimage120());
                openAnchorInfo.setFromType(3);
                openAnchorInfo.setFromSoucre("关播推荐");
                openAnchorInfo.setSubEnterSource(ENTER_SOURCE);

                // A one-item list with index 0 means the room opener sees only the chosen anchor.
                ArrayList<AnchorInfo> anchorInfos = new ArrayList<>();
                anchorInfos.add(openAnchorInfo);
                RoomUtils.setAnchorList(anchorInfos);
                RoomUtils.selectedIndex = 0;
                // The current room is exited before the chosen anchor is opened.
                dismissAndRefreshLive();
                CommonUtils.openAnchor(activity,openAnchorInfo);
            }
        });
        recommendList.setAdapter(recommendAdapter);
        // Records exposure for the items just shown, right after the adapter is attached.
        doStatistics();
    }

    @Override
    public void doStatistics() {
        if (recommendAdapter != null) {
            List<AdviseAnchorInfo> data = recommendAdapter.getData();
            if (data != null) {
                for (AdviseAnchorInfo adviseAnchorInfo : data) {
                    if (adviseAnchorInfo != null) {
                        // Each non-null item is recorded with its flow card id, source 151, uid
                        // and rid; the dismiss listener set in show reports them.
                        VisibilityStatistics.Companion.getInstance().recordVisibility(String.valueOf(adviseAnchorInfo.getFlowcardId()),
                                ENTER_SOURCE, adviseAnchorInfo.getUid(), adviseAnchorInfo.getRid(), 0);
                    }
                }
            }
        }

    }

    public void dismissDialog() {
        //关闭关播对话框
        if (dialog != null && dialog.isShowing()) {
            // Dismisses only while the activity is alive.
            if (activity != null && !activity.isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    public void dismissAndRefreshLive() {
        //关闭关播对话框
        if (dialog != null && dialog.isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                dialog.dismiss();
            }
        }
        // The room is exited only when the host fragment is an MBLiveFragment; with any other host
        // this method just closes the dialog.
        if (fragment instanceof MBLiveFragment) {
            ((MBLiveFragment) fragment).exitRoomByStatus();
        }
    }

    public void releaseDialog() {
        //关闭关播对话框
        if (dialog != null && dialog.isShowing()) {
            // The reference is cleared only when the dialog was showing; a hidden dialog keeps it,
            // and the next show builds a new one anyway.
            dialog.dismiss();
            dialog = null;
        }
    }

    public void loadRecommendAnchors() {
        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // Only room types 18 and 19 are sent as roomType; any other room sends no type.
        if (roomInfo != null && roomInfo.getRoomType() == 18) {
            params.put("roomType", 18);
        } else if (roomInfo != null && roomInfo.getRoomType() == 19) {
            params.put("roomType", 19);
        }
        apiHttpClient.getWithParams("https://api.liveroom.example/v2/main/shuffleRecommend", params, new JsonHttpResponseHandler<AdviseAnchorListResult>() {

            @Override
            public void onSuccess(int statusCode, String statusMessage, String stringResponse, AdviseAnchorListResult response) {
                // An empty list, like a failure, leaves the recommendation list without an
                // adapter, and failures are silently ignored.
                if (response != null && response.getData() != null
                        && response.getData().size() > 0) {
                    showRecommendList(response.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {

            }
        });
    }

    public void updateFollowButton(boolean isFollowing) {
        // Before initViews has run the views are null and nothing is updated.
        if (payAttentionBtn == null)
            return;
        if (isFollowing) {
            payAttentionBtn.setText("已关注");
            fansCountText.setText("关注人数：" + (fansCount + 1));
            payAttentionBtn.setBackgroundResource(R.drawable.play_end_un_attention_btn);
        } else {
            payAttentionBtn.setText("关注");
            fansCountText.setText("关注人数：" + fansCount);
            payAttentionBtn.setBackgroundResource(R.drawable.play_end_pay_attention_btn);
        }
    }

    public void show(Activity activity, RoomInfo roomInfo, AnchorInfo anchorInfo, Fragment fragment) {
        // Nothing is shown for a missing or finishing activity or a missing fragment.
        if (activity == null || (activity != null && activity.isFinishing())) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // A call while the dialog is visible is ignored, keeping its current views and data.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        this.activity = activity;
        this.roomInfo = roomInfo;
        this.fragment = fragment;
        this.anchorInfo = anchorInfo;
        dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        // However the dialog closes, the exposure collected for the recommendation list is
        // reported.
        dialog.setOnDismissListener(di -> VisibilityStatistics.Companion.getInstance().reportVisibility());
        if (!dialog.isShowing()) {
            // When the teenager-mode prompt is up the dialog stays hidden, but the steps below
            // still run, including the recommendation request.
            if (!TouristsManager.INSTANCE.isTeenagerModeShown()){
                dialog.show();
            }
        }
        Window window = dialog.getWindow();
        // Height is the screen minus the status bar, for example 2340 - 80 = 2260 pixels.
        int screenHeight = ViewFitterUtilKt.getScreenHeight(activity) - ViewFitterUtilKt.getStatusBarHeight(activity);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, screenHeight);
        dialog.setCanceledOnTouchOutside(true);
        View layout = LayoutInflater.from(activity).inflate(R.layout.play_end_layout, null);
        window.setContentView(layout);
        initViews(layout);
        bindAnchorInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and background taps close only the dialog and leave the user in the room.
            case cn.sixninexiu.tomatojy.R.id.back_btn:
            case R.id.play_end_background:
                dialog.dismiss();
                break;
            // The talk button likewise only closes the dialog.
            case R.id.pk_end_talk_btn:
                dialog.dismiss();
                break;
            // The leave button closes the dialog and also exits the room.
            case R.id.pk_end_leave_btn:
                dismissAndRefreshLive();
                break;
            case R.id.pay_attention_btn:
                // Skips rapid repeat taps so one press sends one follow request.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showToast("登录后才可以进行此项设置！");
                    return;
                }
                // The button text picks the flag: true when it shows the followed label, false
                // otherwise. RoomInfo supplies getArtistuid and AnchorInfo supplies getUid as the
                // target id.
                if (roomInfo != null) {
                    String text = payAttentionBtn.getText().toString();
                    if (TextUtils.equals("已关注", text)) {
                        followManager.toggleFollow(activity, "" + roomInfo.getArtistuid(), true);
                    } else {
                        followManager.toggleFollow(activity, "" + roomInfo.getArtistuid(), false);
                    }
                } else if (anchorInfo != null) {
                    String text = payAttentionBtn.getText().toString();
                    if (TextUtils.equals("已关注", text)) {
                        followManager.toggleFollow(activity, anchorInfo.getUid(), true);
                    } else {
                        followManager.toggleFollow(activity, anchorInfo.getUid(), false);
                    }
                }
                break;
        }
    }
}
