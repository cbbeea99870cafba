package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.iflytek.cloud.util.Accelerometer;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.FloatWindowActivity;
import com.ixvavel.sixninexiu.ad.LiveEngine;
import com.ixvavel.sixninexiu.adapter.ChatMessageAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.httphelp.ActivityHelper;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.httphelp.RankHttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CardHelper;
import com.ixvavel.sixninexiu.common.util.ChatMessageSender;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.ImageUploadHelper;
import com.ixvavel.sixninexiu.common.util.IntentBitmapReader;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.LiveRoomHeadManager;
import com.ixvavel.sixninexiu.common.util.LiveStartPlayManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.PkAnchorView;
import com.ixvavel.sixninexiu.common.util.PkController2;
import com.ixvavel.sixninexiu.common.util.PkDialogHelper;
import com.ixvavel.sixninexiu.common.util.PkManager;
import com.ixvavel.sixninexiu.common.util.RoomShareUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.UserInfoDialogManager;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.WealthGradeAnimator;
import com.ixvavel.sixninexiu.common.util.gift.LiveGiftVideoManager;
import com.ixvavel.sixninexiu.common.util.pk.PkBarController;
import com.ixvavel.sixninexiu.common.util.rank.S1RankManager;
import com.ixvavel.sixninexiu.common.util.rank.S2RankManager;
import com.ixvavel.sixninexiu.common.wish.LiveRoomAnchorWishManager;
import com.ixvavel.sixninexiu.database.NotifySettings;
import com.ixvavel.sixninexiu.database.PermissionChecker;
import com.ixvavel.sixninexiu.fragment.tencentim.LivingMessageFragment;
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;
import com.ixvavel.sixninexiu.view.banner.pager2banner.MVPager2;
import com.ixvavel.sixninexiu.view.dialog.LuckyBagPrizeDialog;
import com.ixvavel.sixninexiu.view.dialog.LuckyBagPrizeListDialog;
import com.ixvavel.sixninexiu.view.dialog.MBInputDialogHelper;
import com.ixvavel.sixninexiu.view.liveroom.AnchorFlowCardView;
import com.ixvavel.sixninexiu.view.liveroom.BannerWebView;
import com.ixvavel.sixninexiu.view.liveroom.LiveActivityManager;
import com.ixvavel.sixninexiu.view.photowings.PhtotoWingsActivity;
import com.welretia.picture.entity.Photo;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.therouter.TheRouter;
import helper.ui.input.KeyboardUtils2;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 直播间fragment
 */
public class LiveRoomFragment extends BaseFragment
        implements View.OnClickListener, LiveRoomCallbacks, PkAnchorView, PkDialogHelper.PkResultCallback {
    private static final String TAG17 = LiveRoomFragment.class.getSimpleName();
    public LiveRoomHeadManager roomController;

    private int liveType;
    private S1RankManager firstRankManager;
    private ChatSender roomInfoHelper = null;
    public static String currentTag = "";

    private boolean danmuEnabled;
    private double latitude;
    private ChatMessageSender floatingHelper;


    public FloatContentView giftManager2;
    private CardHelper giftManager;

    private S2RankManager rankManager;
    private LuckyBagPrizeDialog luckyBagPrizeDialog;
    private LuckyBagPrizeListDialog luckyBagListDialog;
    private MBInputDialogHelper inputDialogHelper;
    private LiveStartPlayManager activityResultHandler;
    private VoiceMicManager danmuHelper;
    private NotifySettings loginStateHelper;
    private WealthGradeAnimator liveStatusHelper;
    private PkManager chatManager;
    private PkBarController bannerDialog;
    private MbLiveGiftManager anchorInfoController;
    private LiveGiftVideoManager giftPanelManager;
    private UserInfoDialogManager roomSessionManager;

    private PermissionChecker anchorHelper;
    public LiveRoomAnchorWishManager wishManager;

    private LiveEngine effectController;
    private PkController2 pkController;
    private String pendingTag;

    private ChatMessageAdapter chatAdapter;
    private RoomInfo roomInfo;
    private UserBase currentUser;
    private NetworkChangeReceiver networkReceiver;
    private LiveActivityManager liveActivityManager;

    protected boolean isFullScreen;

    private View activityView;
    private ViewStub danmuStubView;
    private FrameLayout videoContainer;
    private ZalvoTiaVideoView videoView;



    private View bottomBar;
    private MVPager2 bannerPager;
    private LinkedList<BannerWebView> bannerWebList;

    private ImageView closeButtonIcon;
    private View panelView;
    private View closeView2;
    private AnchorFlowCardView anchorFlowCard;
    // 主播信息
    private AnchorInfo anchorInfo;


    private View pkSyncView;
    private TextView pkTitleText;

    public Handler handler;
    private int pkCountdown;
    private boolean isProblemPlayer;
    private String roomId = "";
    private String rtmpUrl = "rtmp://stream.example/live/";

    boolean accelerometerPaused;
    private Accelerometer accelerometer;

    public void refreshStreamUrl() {
        // The push URL is the domain followed directly by the stream key, so the domain must
        // already end with any separator it needs. rtmpUrl is replaced only when both parts are
        // non-empty; otherwise the previous value stays in place.
        if(roomInfo != null && !TextUtils.isEmpty(roomInfo.getLiveup_domain())&& !TextUtils.isEmpty(roomInfo.getM_s())) {
            rtmpUrl = roomInfo.getLiveup_domain() + roomInfo.getM_s();
        }else {
            // The error toast is shown only to a user whose rid is set and is not "0".
            if (AppGlobals.userInfo.getRid() != null && !AppGlobals.userInfo.getRid().equals("0")) {
                ToastUtil2.showShort("服务器流地址返回错误！");
            }
        }
    }

    /**
     * Does nothing without a logged-in user. The request is keyed by the user's rid and the
     * current liveType. A failure is only logged and is not retried, so the stream URL and PK
     * state keep their old values.
     */
    public void loadRoomLiveInfo(final boolean isRequst) {
        if (AppGlobals.userInfo == null) {
            return;
        }
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", AppGlobals.userInfo.getRid());
        requestParams.put("roomType", liveType);
        ApiHttpClient.getInstance().getWithParams("https://api.example/live/roomlive/getRoomLiveInfo", requestParams,
                new JsonHttpResponseHandler<EnterRoomResultInfo>() {
                    @Override
                    public void onFailure(int statusCode, String msg) {
                        LogUtil2.errorWithTag(TAG17, "getRoomLiveInfo onFailure-->" + msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, String msg, String result, EnterRoomResultInfo enterRoomResultInfo) {
                        LogUtil2.infoWithTag(TAG17, "getRoomLiveInfo onSuccess-->" + msg);
                        // Only a response with code 200 and non-null data is applied. Any other
                        // response is dropped silently.
                        if (enterRoomResultInfo != null && enterRoomResultInfo.getCode() == 200) {
                            // This local roomInfo hides the field of the same name. The field is
                            // not assigned here; the fresh data goes to updateLiveUrl.
                            RoomInfo roomInfo = enterRoomResultInfo.getData();
                            if (roomInfo != null) {
                                // The open time is stamped with the device's current hour and
                                // minute at the moment the response arrives. It is not a time sent
                                // by the server.
                                roomInfo.setOpentime(CommonUtils.getCurrentHourMinute());
                                updateLiveUrl(roomInfo, isRequst);
                                if(pkController != null) {
                                    // PK invitations are accepted only when rank_pk_status is
                                    // exactly 1. Any other value, including a missing one, turns
                                    // receiving off.
                                    pkController.setReceiveEnabled(roomInfo.getRank_pk_status() == 1);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any PK state is cleared whenever the configuration changes, such as on rotation.
        if(chatManager != null){
            chatManager.clearPk();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initRoomInfo and initView must run before the engine setup below. The engine is given
        // activityView, danmuStubView, videoContainer and roomId as they stand at this point.
        initRoomInfo();
        initView();

        // The engine is resolved through TheRouter and may be null. In that case all engine setup
        // is skipped, including the delayed releaseEffectBoard.
        effectController = TheRouter.e(LiveEngine.class);
        if(effectController != null){
            effectController.init(getContext());
            effectController.inflatePkView(getActivity(), activityView, danmuStubView);
            effectController.setEngineConfig(roomId, pushFlag -> setPushLayoutFromFlag(pushFlag),
                    typeInteger -> onPkVideoStateChanged(typeInteger));
            effectController.attachToView(videoContainer, getActivity());
            if(handler != null) {
                // releaseEffectBoard runs 1.5 s after setup. onDestroy removes all handler
                // callbacks, so it never runs after the fragment is destroyed.
                handler.postDelayed(() -> {
                    releaseEffectBoard();
                }, 1500L);
            }
        }
        setupLiveControllers();
        CommonUtils.startDownloadStickerService(getActivity());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkReceiver = new NetworkChangeReceiver();
        // This receiver is unregistered in onDestroy, which pairs it with this registration.
        getActivity().registerReceiver(networkReceiver, intentFilter);
        initBanner();
    }

    //------------onActivityResult-------------------------
    /*
     *
     *  启动他人Activity(startActivityForResult)  回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The play manager sees every result first. The switch below still runs for the same
        // result.
        if(activityResultHandler != null) {
            activityResultHandler.onActivityResultHandled(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 14:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    // The bitmap is read with the pendingTag set before the screenshot request was
                    // launched.
                    new IntentBitmapReader(getActivity(), data)
                            .read(this::onScreenshotResult, pendingTag);
                }
                break;
            case 1013:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // Results come back under "keyOfEasyPhotosResult". Only the first photo is used,
                // and an empty or missing list does nothing.
                ArrayList<Photo> arrayList = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if(arrayList != null && arrayList.size() > 0){
                    String headImg = arrayList.get(0).getPath();
                    // No loading dialog is shown and no upload starts once the activity is gone or
                    // finishing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    Dialog dialog = CommonUtils.createLoadingDialog2(getActivity(), "正在处理...", false);
                    dialog.show();
                    // The loading dialog is passed to handleLivePicResult together with the upload
                    // outcome, which closes out this flow.
                    ImageUploadHelper.getInstance().upload(headImg, (code, str) -> {
                        return handleLivePicResult(headImg, dialog, code, str);
                    });
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mb_playroom_more:
                showMoreMenu();
                break;

            case R.id.iv_mb_liveroom_pk:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if(AppGlobals.userInfo == null){
                    return;
                }
                // PK is only for signed anchors. An is_anchor value of 0 gets a toast and stops
                // here.
                if(AppGlobals.userInfo.getIs_anchor() == 0){
                    ToastUtils2.showToast( AppGlobals.context, "成为签约主播才能使用该功能哦~");
                    return;
                }
                closeButtonIcon.setVisibility(View.GONE);
                // initPlayerManager runs before pkController is used in the next lines.
                initPlayerManager();
                // The saved guide flag decides between the guide dialog and the PK panel.
                if (AppPreferences.getInstance().isMbplayPkGuideShown()) {
                    pkController.showPkGuideDialog();
                } else {
                    pkController.openPkPanel();
                }
                break;

            case R.id.iv_mb_liveroom_chat:
                showInputDialogForAll("");
                break;

            case R.id.iv_mb_liveroom_privatechat:
                if (AppGlobals.userInfo == null) {
                    if (getActivity() != null) {
                        CommonUtils.showLoginDialogDefault(getActivity(), AppGlobals.context.getResources().getString(R.string.live_login_more));
                    }
                    return;
                }
                UnreadMsgCountManager.Companion.getInstanceLazy().requestSystemMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                FloatWindowActivity.start(getActivity(), bundle, LivingMessageFragment.class);
                // This runs only after the message window has been started for a logged-in user.
                onPrivateChatOpened();
                break;
            case cn.sixninexiu.tomatojy.R.id.tv_anchor_name:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if(AppGlobals.userInfo == null) {
                    if (AppGlobals.userInfo == null) {
                        CommonUtils.showLoginDialogDefault(getActivity(), AppGlobals.context.getResources().getString(R.string.live_login_audience));
                        return;
                    }
                }else{
                    // The view's tag carries an int rank index. An untagged view gives -1, and
                    // only index 0 logs event 90025.
                    int index = -1;
                    Object obj = v.getTag();
                    if (obj != null) {
                        index = (int) obj;
                    }
                    loadRankDialog(1, index);
                    if (index == 0) {
                        StatisticsUtil.onEventLogged("90025");
                    }
                }
                break;


            case R.id.view_contribution_users:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (AppGlobals.userInfo != null) {
                    loadRankDialog(0, -1);
                }else if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getActivity(), AppGlobals.context.getResources().getString(R.string.live_login_audience));
                    return;
                }
                // This point is reached only by a logged-in user, because the other branch returns
                // first.
                StatisticsUtil.onEventLogged("90028");

                break;

            case R.id.iv_mb_liveroom_contenttalent:
                openActivityPage();
                break;

            case R.id.rl_mblive_close:
                showCloseDialog(AppGlobals.context.getResources().getString(R.string.mb_exit_play_live), false);
                break;
            case R.id.vb_guard_gateway:
                if(AppUtils.isFastDoubleClick()){
                    return;
                }
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialog(getActivity(), 12);
                } else {
                    // Requires login; otherwise the login dialog opens with request code 12.
                    loadPkAnchors(roomId, true);
                }
                break;
            case R.id.iv_pk_punishment:
            case cn.sixninexiu.tomatojy.R.id.iv_anchor_avatar:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (roomInfo == null) {
                    return;
                }
                // A blackHouse value of 0 opens the anchor's personal dialog. Otherwise a bhouse
                // of type 1 reloads room info, and any other case resumes PK.
                if (roomInfo.getBlackHouse() == 0) {
                    if (roomInfo != null && getActivity()!=null && effectController != null && roomSessionManager != null) {
                        // The publishing flag is pushed to the dialog manager only when true.
                        // onDestroy resets it to false.
                        if(effectController.isPublishing()){
                            roomSessionManager.setPublishing( effectController.isPublishing());
                        }
                        roomSessionManager.showPersonalDialog(
                                getActivity(),
                                this,
                                new UserBean(anchorInfo, null, roomInfo, roomInfo.getRoomType()
                                        , 4, 1));
                    }
                } else if (roomInfo.getBhouse() != null && roomInfo.getBhouse().getType() == 1) {
                    requestRoomInfo();
                } else if (chatManager != null) {
                    chatManager.onResumePk();
                }
                break;

            case R.id.anchorCoinBanner:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if(AppGlobals.userInfo == null) {
                    if (AppGlobals.userInfo == null) {
                        CommonUtils.showLoginDialogDefault(getActivity(), AppGlobals.context.getResources().getString(R.string.live_login_audience));
                        return;
                    }
                }else{
                    int index = -1;
                    Object obj = v.getTag();
                    if (obj != null) {
                        index = (int) obj;
                    }
                    loadRankDialog(1, index);
                    if (index == 0) {
                        StatisticsUtil.onEventLogged("90025");
                    }
                }
                break;

            case R.id.fl_play_pictore_ico:
                // FLAG_ACTIVITY_NEW_TASK is set on the intent before it is started.
                Intent intent = new Intent(getActivity(), PhtotoWingsActivity.class);
                intent.putExtra("potoType", PhtotoWingsActivity.PLAY_POTOTYPE_CARSUL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);

                StatisticsUtil.onEventLogged("500031");
                break;
            case R.id.click:
                if(inputDialogHelper != null){
                    // With danmu on, only the input root and the soft keyboard are hidden. With
                    // danmu off, the dialog is dismissed and the chat list and placeholder come
                    // back. The bottom bar is hidden in both cases.
                    if(danmuEnabled){
                        inputDialogHelper.hideInputRoot();
                        if(getActivity()!= null &&getActivity().getCurrentFocus() != null) {
                            KeyboardUtils2.hideSoftInput(getActivity().getCurrentFocus());
                        }
                    }else{
                        inputDialogHelper.dismissIfActive();
                    }
                }
                if(!danmuEnabled) {
                    showChatList();
                    showPlaceholderView();
                }
                if(bottomBar != null){
                    bottomBar.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_pkvideo_close:
                // Playback stops before the PK view is reset.
                stopPkPlayback();
                if(chatManager != null) {
                    chatManager.resetPkView();
                }
                break;
            case R.id.vb_true_love:
            case R.id.iv_lovefans:
                refreshRoomState();
                break;
            case cn.sixninexiu.tomatojy.R.id.iv_mb_playroom_vote:
                // Does nothing unless the room has a vote URL.
                if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getVote_url())) {
                    CommonUtils.openGameWithInterceptTexts(
                            getContext(), roomInfo,
                            roomInfo.getVote_url(),
                            "直播投票", 1,
                            "是否确认放弃编辑", "取消", "放弃");
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginStateHelper = new NotifySettings(getActivity());
        // These process-wide flags mark the room as open. onDestroy clears ISINLIVEROOM and the
        // in-room flag, and onDestroyView clears isDebugMode.
        PushContants.ISINLIVEROOM = true;
        ZalvoTiaApplication.isDebugMode = true;
        // Audio is routed to the speaker in normal mode, but only when TUIKit has an app context.
        if (TUIKit.getAppContext() != null) {
            AudioManager audioManager = TUIKit.getAudioManager();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
        AppConfigStore.getInstance().setInLiveRoom(true);
        roomSessionManager = UserInfoDialogManager.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.errorWithTag(TAG17, "playLive--onDestroy");
        AppConfigStore.getInstance().setInLiveRoom(false);
        if (getActivity() != null && networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
        // Pending callbacks are removed before the handler is dropped. This keeps the delayed
        // releaseEffectBoard from running on a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        PushContants.ISINLIVEROOM = false;
        if (floatingHelper != null) {
            // The helper is detached from the handler before it is released and dropped.
            floatingHelper.setHandler(null);
            floatingHelper.release();
            floatingHelper = null;
        }
        handler = null;
        if (roomInfoHelper != null) {
            roomInfoHelper.release();
        }
        super.onDestroy();
        if(pkController != null){
            pkController.release();
        }
        if(UserInfoDialogManager.getInstance() !=null) {
            // The shared dialog manager outlives this fragment, so its publishing flag is reset
            // here.
            UserInfoDialogManager.getInstance().setPublishing(false);
        }
        if(giftManager2 != null) {
            giftManager2.setVisible(false);
            giftManager2.release();
            giftManager2 = null;
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil2.errorWithTag(TAG17, "playLive--onDestroyView");
        if (bannerDialog != null) {
            bannerDialog.release();
            bannerDialog = null;
        }
        if (luckyBagPrizeDialog != null) {
            // Dialogs are dismissed only if still showing, then dropped, so each is released once
            // per view.
            if (luckyBagPrizeDialog.isShowing()) {
                luckyBagPrizeDialog.dismiss();
            }
            luckyBagPrizeDialog = null;
        }
        if (luckyBagListDialog != null) {
            if (luckyBagListDialog.isShowing()) {
                luckyBagListDialog.dismiss();
            }
            luckyBagListDialog = null;
        }
        if (bannerWebList != null && bannerWebList.size() > 0) {
            // Every banner web view is destroyed before the list is cleared and nulled.
            for (BannerWebView web : bannerWebList) {
                if (web != null) {
                    web.destroyWebView();
                }
            }
            bannerWebList.clear();
            bannerWebList = null;
        }
        if (chatAdapter != null) {
            chatAdapter = null;
        }
        // currentTag is static, so it is reset for the next room instance.
        currentTag = "";
        if(videoContainer != null){
            videoContainer.removeAllViews();
        }
        if(effectController != null){
            effectController.onDestroy();
        }
        if (liveActivityManager != null) {
            liveActivityManager.clear();
            liveActivityManager = null;
        }

        if(videoView != null){
            videoView.release();
        }
        bannerPager.release();

        if (giftManager != null) {
            giftManager.release();
        }
        ZalvoTiaApplication.isDebugMode = false;
        if (liveStatusHelper != null) {
            liveStatusHelper.release();
        }
        if (anchorInfoController != null) {
            anchorInfoController.onDestroyPanel();
            anchorInfoController = null;
        }
        if (giftPanelManager != null) {
            giftPanelManager.release();
        }

        // Requests are cancelled by this class as the tag, which covers every call made under
        // LiveRoomFragment.class.
        HttpHelper.Companion.getInstance().cancelCalls(LiveRoomFragment.class);
        ActivityHelper.Companion.getInstance().cancelCalls(LiveRoomFragment.class);
        RankHttpHelper.companion.getInstance().cancelCalls(LiveRoomFragment.class);
        if (anchorFlowCard != null) {
            anchorFlowCard.cancelCountdown();
        }
        if (roomController != null) {
            roomController.release();
            roomController = null;
        }
        if (firstRankManager != null) {
            firstRankManager.release();
            firstRankManager = null;
        }

        if (rankManager != null) {
            rankManager.release();
            rankManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(effectController != null){
            effectController.onPause();
        }
        // Leaving the screen always drops the fullscreen state and the shared enter-room flag.
        isFullScreen = false;
        RoomShareUtils.enterRoomFlag = 0;

        // The accelerometer is stopped only if it is not already marked paused.
        if (accelerometer != null && !accelerometerPaused) {
            accelerometer.stop();
        }
    }


}
