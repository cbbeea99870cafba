package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.LiveEndDataAdapter;
import com.ixvavel.sixninexiu.adapter.ShareGridAdapter;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.EndLiveData;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.ad.LiveEngine;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.ApiResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.broadcast.BroadcastCenter;
import com.ixvavel.sixninexiu.common.util.PkAnchorView;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DisplayUtil;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.GiftEffectHelper;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.LiveRoomHeadManager;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.PkDialogHelper;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.ToastUtil;
import com.ixvavel.sixninexiu.common.util.ShareUtil;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.view.MRecyclerView;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;
import com.ixvavel.sixninexiu.view.banner.live.IBanner;
import com.ixvavel.sixninexiu.view.banner.pager2banner.MVPager2;
import com.ixvavel.sixninexiu.view.banner.pager2banner.imageLoader.DefaultLoader;
import com.ixvavel.sixninexiu.view.dialog.BannedListDialog;
import com.ixvavel.sixninexiu.view.dialog.BlackHousePunishmentDialog;
import com.ixvavel.sixninexiu.view.dialog.MBLiveRankSettingDialog;
import com.ixvavel.sixninexiu.view.dialog.SpecialEffectsDialog;
import com.ixvavel.sixninexiu.view.liveroom.BannerWebView;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import statusbar.StatusBarHelper;

/**
 * Fragment for a live room. It implements click, room, PK anchor and PK result callbacks, so its
 * collaborators call back into it directly.
 */
public class LiveRoomFragment extends BaseFragment implements View.OnClickListener,
        LiveRoomCallbacks, PkAnchorView, PkDialogHelper.PkResultCallback {

    private static final String TAG17 = LiveRoomFragment.class.getSimpleName();
    private static final int MSG_HEARTBEAT = 2399;
    public static final int MORE_REQUEST_CODE = 111002;
    private ChatSender roomInfoHelper = null;
    private RoomInfo roomInfo;
    private String roomId = "";
    private String lastRoomId = "";
    private ZalvoTiaVideoView videoView;

    private int liveType;

    private ActivityInformation activityInfo;
    private GiftEffectHelper chatSender;
    private boolean isPlaying;

    private View anchorView;

    private RecyclerView dataRecycler;
    private LiveEndDataAdapter dataAdapter;
    private List<EndLiveData> endLiveDataList;
    private TextView anchorCenterText;
    private TextView beyondTextView;
    private RoundTextView dataCenterText;
    private ImageView lowLevelImage;
    private ImageView closeImage;
    private View closeView2;

    boolean accelerometerPaused;

    private BlackHousePunishmentDialog blackHouseDialog;
    public FloatContentView giftManager2;
    private Group endGroup;

    private FrameLayout videoContainer;
    private View bottomView;
    private TextView durationText;
    private TextView lookNumberText;
    private TextView fansNumberText;

    private boolean isFullScreen2;
    private ImageView anchorAvatarView;

    private View closeView;

    private boolean isAutoPlay;

    private Dialog screenshotDialog;

    private XCDanmuView danmuView;

    private Bitmap composedBitmap;

    private UserBase currentUser;

    public Handler handler;
    private VoiceMicManager danmuHelper;
    public LiveRoomHeadManager roomController;
    private MbLiveGiftManager anchorInfoController;
    private LiveEngine effectController;
    private MRecyclerView messageRecyclerView;
    private MVPager2 bannerPager;
    private  LinkedList<BannerWebView> bannerWebList;
    /**
     * initBanner clears and refills this list on every call, and the banner pager is given this
     * same list instance.
     */
    private  LinkedList<IBanner>  bannerList ;
    private View activityView;

    private View contentView2;

    private View effectBoardContainer;
    private View topView;
    private View maskView;

    /**
     * Does nothing when the host activity is gone or finishing, because the views and dialogs
     * below need a live activity context. Views are looked up again from anchorView on each call.
     */
    private void showEndLiveView() {
        if(getHostActivity() == null || getHostActivity().isFinishing()) return;
        anchorView.setVisibility(View.VISIBLE);
        anchorView.findViewById(R.id.play_close_ll_bg).setOnClickListener(this);
        anchorCenterText = anchorView.findViewById(R.id.anchorCenter);
        beyondTextView = anchorView.findViewById(R.id.beyondTv2);
        dataCenterText = anchorView.findViewById(R.id.dataCenter);
        lowLevelImage = anchorView.findViewById(R.id.lowLevelIv);
        closeView2 = anchorView.findViewById(R.id.statusBarView);
        closeImage = anchorView.findViewById(R.id.closeBack);
        closeImage.setOnClickListener(this::onCloseClick);
        // Sizes the spacer to the status bar height so the close button sits below the system bar.
        closeView2.getLayoutParams().height = StatusBarHelper.getStatusBarHeight(getHostActivity());
        lowLevelImage.setVisibility(View.GONE);
        dataRecycler = anchorView.findViewById(R.id.dataRecy);
        // The adapter wraps endLiveDataList itself, so changes to that list show up after a notify
        // on this adapter.
        dataAdapter = new LiveEndDataAdapter(getHostActivity(), endLiveDataList);
        dataRecycler.setLayoutManager(new GridLayoutManager(getHostActivity(),5));
        dataRecycler.setAdapter(dataAdapter);
        // The label depends only on whether the config flag equals 1; any other value gives the
        // second label.
        if(AppConfigStore.getInstance().getShowAnchorCenter() == 1){
            anchorCenterText.setText("主播中心");
        }else{
            anchorCenterText.setText("我的直播");
        }
        anchorCenterText.setOnClickListener(this::openMyLive);
        // A new loading dialog replaces the field on every call and is shown at once.
        loadingDialog = CommonUtils.createLoadingDialog2(getHostActivity(), "正在加载", false);
        // 需要 show 才显示
        loadingDialog.show();
    }

    Dialog loadingDialog;

    /**
     * Runs the action for a menu id from the more menu. Ids without a case are ignored.
     */
    private void handleMoreMenu(int menuId) {
        LogUtil2.debugWithTag("MBLiveMoreCommenDialog >> ", "" + menuId);
        switch (menuId) {
            case 1: {
                // Sharing opens only when the room has share data with a non-empty URL and the
                // fragment is still attached.
                if (roomInfo != null && roomInfo.getShare() != null && !TextUtils.isEmpty(roomInfo.getShare().getUrl())) {
                    if (getHostActivity() != null) {
                        showShareDialog(getHostActivity());
                    }
                }
                break;
            }
            case 3: {
                // While isFullScreen2 is set, the camera switch is refused with a toast and
                // nothing else in this case runs.
                if(isFullScreen2){
                    ToastUtil.showShort("图片直播不可切换摄像头！");
                    return;
                }
                switchCamera();
                ToastUtil2.showLongToast(getHostActivity(), "切换成功!");
                break;
            }
            case 4: {
                if(isFullScreen2){
                    ToastUtil.showShort("图片直播不可开启美颜！");
                    return;
                }
                effectController.showPkFragment(this,effectBoardContainer,R.id.fl_effect_board,"EffectFragment");
                break;
            }
            case 5: {
                // Cases 5 to 7 do nothing when effectController is not set.
                if (effectController != null) {
                    effectController.bindActivity(getHostActivity());
                }
                break;
            }
            case 6: {
                if (effectController != null) {
                    effectController.bindActivity(getHostActivity());
                    effectController.stopPreview();
                    StatisticsUtil.onEventLogged("500032");
                }
                break;
            }
            case 7: {
                if(effectController != null){
                    showPicLiveOptions();
                }
                break;
            }

            case 8: {
                View giftVibratorEffectLayout = SpecialEffectsDialog.create(getHostActivity()).findViewById(R.id.giftVibratorEffectLayout);
                giftVibratorEffectLayout.setVisibility(View.GONE);
                break;
            }
            case 9: {
                //禁言列表
                new BannedListDialog(getContext(), roomInfo.getRid() + "").show();
                break;
            }
            case 10: {
                // 排行榜屏蔽列表
                if(null==roomInfo || getHostActivity() == null) return;
                // The last argument is true only for room type 19.
                MBLiveRankSettingDialog settingDialog = new MBLiveRankSettingDialog(getHostActivity(),roomInfo.getRoomId(),roomInfo.getRoomType() == 19);
                settingDialog.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the bottom panel and binds its widgets. The close button calls dismiss().
     */
    private void showWaitingView() {
        bottomView.setVisibility(View.VISIBLE);
        bottomView.findViewById(R.id.play_close_ll_bg).setOnClickListener(this);
        durationText = bottomView.findViewById(R.id.tv_timer);
        lookNumberText = bottomView.findViewById(R.id.tv_look_number);
        fansNumberText = bottomView.findViewById(R.id.tv_fans_number);
        anchorAvatarView = bottomView.findViewById(R.id.iv_title);
        bottomView.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void releaseRoomController() {
        if (roomController != null) {
            roomController.refreshFirstHead();
        }
    }

    /**
     * Both buttons upload mic state 1. Cancel skips it when the host activity is gone or
     * finishing.
     */
    private void showExitConfirm(String cancelString, String confirmString) {
        CommonUtils.showConfirmDialog(getHostActivity(),cancelString,confirmString, new CommonUtils.ConfirmCallback() {
            @Override
            public void cancle() {
                if(getHostActivity() == null || getHostActivity().isFinishing()) return;
                uploadMicState(1);
            }

            @Override
            public void confirm(String cancelMessage) {
                uploadMicState(1);
            }
        });
    }

    /**
     * Dismissing also runs the dismiss listener, which recycles the screenshot bitmap.
     */
    private void dismissScreenshot(View view) {
        if (screenshotDialog != null) {
            screenshotDialog.dismiss();
        }
    }

    /**
     * The dialog owns the bitmap from here on. It is recycled when the dialog is dismissed, so
     * callers must not draw it afterwards. The dialog cannot be cancelled by back or an outside
     * touch, so it closes only through the delete button or the share callbacks.
     */
    private void showScreenshotDialog(Bitmap bitmap) {
        screenshotDialog = new AlertDialog.Builder(getHostActivity(), R.style.CustomBgTransparentDialog).create();
        if (!screenshotDialog.isShowing()) {
            // The dialog is shown before its window content is set, so the window exists when
            // setContentView runs below.
            screenshotDialog.show();
        }
        Window window = screenshotDialog.getWindow();
        screenshotDialog.setCancelable(false);
        screenshotDialog.setCanceledOnTouchOutside(false);
        screenshotDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

        });
        window.setWindowAnimations(R.style.dialogWindowAnim);
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.screenshot_pop, null);
        window.setContentView(view);
        // An AlertDialog window may carry FLAG_ALT_FOCUSABLE_IM. Clearing it lets this window
        // interact with the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView delImageView = (ImageView) view.findViewById(R.id.screenshot_pop_del);
        ImageView screenshotImageView = (ImageView) view.findViewById(R.id.iv_screenshot);
        LinearLayout shrareWx = (LinearLayout) view.findViewById(R.id.share_wx);
        LinearLayout shareWxCircle = (LinearLayout) view.findViewById(R.id.share_wxc);
        LinearLayout shareQq = (LinearLayout) view.findViewById(R.id.share_qq);
        LinearLayout shareQQzone = (LinearLayout) view.findViewById(R.id.share_qqzone);
        LinearLayout shareSina = (LinearLayout) view.findViewById(R.id.share_sina);
        screenshotImageView.setImageBitmap(bitmap);
        delImageView.setOnClickListener(v -> dismissScreenshot(v));
        UMShareListener umShareListener = new UMShareListener() {
            // One progress dialog field is shared by all five share buttons. It is created in
            // onStart and dismissed in the other callbacks.
            ProgressDialog progressDialog;

            @Override
            public void onCancel(SHARE_MEDIA arg0) {
                // A cancel is handled the same way as a result: close both dialogs, show the
                // success toast, and report the share only while playing.
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (screenshotDialog != null) {
                    screenshotDialog.dismiss();
                }
                ToastUtil.showShort("分享成功啦");
                if (isPlaying) {
                    requestShareActivity();
                }

            }

            @Override
            public void onError(SHARE_MEDIA arg0, Throwable arg1) {
                // On error the screenshot dialog stays open, so another target can be picked.
                if (progressDialog != null)
                    progressDialog.dismiss();
                ToastUtil.showShort("分享失败啦");
            }

            @Override
            public void onResult(SHARE_MEDIA arg0) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (screenshotDialog != null) {
                    screenshotDialog.dismiss();
                }
                ToastUtil.showShort("分享成功啦");
                if (isPlaying) {
                    requestShareActivity();
                }

            }

            @Override
            public void onStart(SHARE_MEDIA arg0) {
                progressDialog = new ProgressDialog(getHostActivity());
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.setMessage("正在分享中...");
                progressDialog.show();
            }

        };
        // The buttons share composedBitmap, not the bitmap shown in this dialog.
        shrareWx.setOnClickListener(v -> shareToWeixin(umShareListener, v));
        shareWxCircle.setOnClickListener(v -> shareToWeixinCircle(umShareListener, v));
        shareQq.setOnClickListener(v -> shareToQq(umShareListener, v));
        shareQQzone.setOnClickListener(v -> shareToQzone(umShareListener, v));
        shareSina.setOnClickListener(v -> shareToSina(umShareListener, v));
    }

    /**
     * Returns the Kotlin Unit type so it can be passed as a Kotlin callback. The value returned is
     * null.
     */
    private Unit showLoginIfNeeded() {
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialog(getHostActivity(), 12);
        }
        return null;
    }

    private void showShareDialog(Activity context) {
        // The order of these keys sets the order of the share grid.
        List<String> shareList = new ArrayList<String>();
        shareList.add("wx_frend");
        shareList.add("wx_circle");
        shareList.add("wb");
        shareList.add("qq_frend");
        shareList.add("qq_zone");
        ShareAlerDialog shareDialog = new ShareAlerDialog(context, R.style.share_dialog);
        // Shown first, because the window layout and content below are applied to a dialog that is
        // already showing. Width is the full screen width and height is 190.5dp, anchored to the
        // bottom.
        shareDialog.show();
        shareDialog.getWindow().setLayout(AppGlobals.getScreenWidth(context), DisplayUtil.dip2px(context, 190.5f));
        shareDialog.setCanceledOnTouchOutside(true);
        final Window window = shareDialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.ns_share_dialog, null);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        window.setWindowAnimations(R.style.bottomAnimation);
        GridView shareGrid = (GridView) view.findViewById(R.id.gv_share);
        TextView shareCache = (TextView) view.findViewById(R.id.tv_share_cache);
        shareGrid.setAdapter(new ShareGridAdapter(context, shareList));
        shareGrid.setOnItemClickListener((parent, clickView, position, id) -> onShareItemSelected(shareDialog, shareList, context, parent, clickView, position, id));
        shareCache.setOnClickListener(view1 -> {
            if (shareDialog == null)
                return;
            shareDialog.dismiss();
        });
    }

    /**
     * 掉麦退出房间
     */
    private void downMicAndExit() {
        // The order matters: audio is muted before the activity finishes, then pending work is
        // dropped and the close event is broadcast last.
        LogUtil2.errorWithTag(TAG17, "downMicAndExit");
        if (effectController != null) {
            effectController.muteAudio();
        }
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            getHostActivity().finish();
        }
        if (handler != null) {
            // A null token removes every pending message and runnable. The handler is then set to
            // null, so later users must check it first.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        danmuView.clearAll();
        BroadcastCenter.getInstance().sendEvent("action_closeing_liveroom", 1048581, null);
    }

    /**
     * Needs composedBitmap to be set before a share button is pressed.
     */
    private void shareToWeixin(UMShareListener shareListener, View clickView) {
        ShareUtil.shareBitmapWithListener(getHostActivity(), SHARE_MEDIA.WEIXIN, composedBitmap, shareListener);
    }

    private void shareToWeixinCircle(UMShareListener shareListener, View clickView) {
        ShareUtil.shareBitmapWithListener(getHostActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, composedBitmap, shareListener);
    }

    private void shareToQq(UMShareListener shareListener, View clickView) {
        ShareUtil.shareBitmapWithListener(getHostActivity(), SHARE_MEDIA.QQ, composedBitmap, shareListener);
    }

    /**
     * Builds a chat message with a fixed gid and source type and hands it to chatSender.showSvg.
     * Returns null for the Kotlin Unit callback.
     */
    private Unit sendExitMessage() {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setGid(-999999);
        chatMessage.setSource_type(1);
        chatSender.showSvg(chatMessage);
        return null;
    }

    private void refreshRoomState() {
        // The menu is set up before giftManager2 is activated and given state 5.
        initLiveMenu();
        giftManager2.setActive(true);
        giftManager2.notifyState(5, null);
    }

    private void initBanner() {
        // Cleared first, so calling this again does not duplicate banners.
        bannerList.clear();
        if(roomInfo.getActivity() != null ){
            // Activity banners are left out for live types 18 and 19. In that case only the
            // resizing and pager setup below still run.
            if (liveType != 18 && liveType != 19) {
                activityInfo = new ActivityInformation();
                for (int i = 0; i < roomInfo.getActivity().size(); i++) {
                    if(!TextUtils.isEmpty(roomInfo.getActivity().get(i).getBannerUrl())){
                        // This changes the activity objects inside roomInfo in place.
                        roomInfo.getActivity().get(i).setType(10);
                    }
                    if (TextUtils.equals(roomInfo.getActivity().get(i).getActivity_name(), "pks8")) {
                        if (roomInfo.getActivity().get(i).getDan() != null) {
                            activityInfo.setDan(roomInfo.getActivity().get(i).getDan());
                            // This break ends the whole loop. Activities after the first "pks8"
                            // entry that has a dan are not retagged with type 10.
                            break;
                        }
                    }
                }
                bannerList.addAll(roomInfo.getActivity());
            }
        }

        // The pager is resized only when both the maximum width and height are non-zero. The
        // values are in dp and converted to pixels.
        if(roomInfo.getActivityMaxWidth()!=0&& roomInfo.getActivityMaxHeight()!=0){
            ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
            if(layoutParams!=null){
                layoutParams.width = DisplayUtil.dip2px(getHostActivity(), roomInfo.getActivityMaxWidth());
                layoutParams.height = DisplayUtil.dip2px(getHostActivity(), roomInfo.getActivityMaxHeight());
                bannerPager.setLayoutParams(layoutParams);
            }
            if(messageRecyclerView !=null&&roomInfo!=null){
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) messageRecyclerView.getLayoutParams();
                // Keeps chat messages clear of the banner column. For example, a max width of 80
                // gives a 96dp end margin.
                layoutParams1.setMarginEnd(DisplayUtil.dip2px(getHostActivity(), roomInfo.getActivityMaxWidth()+16));
            }
        }
        bannerPager
                .setData(bannerList, 3)
                .setShowIndicator(true)
                .setIndicatorBackground(bannerList.size()>=3? R.drawable.shape_ad_banner_indicator_bg:R.color.transparent)
                .setIndicatorGravity(1)
                .setImageLoader(new DefaultLoader(roomInfo,bannerWebList,(banner)->removeBanner(banner)))
                .setStartPosition(0)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setInterval(5000L)

                .setOnBannerViewListener((bannerView)->openDrawer(bannerView))
                .setOnPositionListener((position)->onBannerClick(position))
                .start();
    }

    /**
     * Does nothing while roomId is empty. On success the PK black house dialog is shown; errors
     * are only toasted.
     */
    private void requestRoomInfo() {
        if(TextUtils.isEmpty(roomId)) return;
        HttpHelper.Companion.getInstance()
                .getPkBlackHouseInfo(LiveRoomFragment.class,roomId,
                        (pkBlackHouseBean)-> showBlackHouseDialog(pkBlackHouseBean),
                        (error) ->{
                            ToastUtil.showShort(error);
                            return null;
                        });

    }
    private void resumeAfterLoad() {
        // The overlay is made visible before the description is reset.
        setOverlayVisible(true);
        if (anchorInfoController != null) {
            anchorInfoController.resetDescription();
        }
    }

    private void playVideo(String url) {
        // An empty URL shows a toast and leaves any current playback untouched.
        if (TextUtils.isEmpty(url)) {
            ToastUtil2.showLongToast(getHostActivity(), "播放地址数据异常!");
            return;
        }

        if (videoView == null) return;
        // Stops any stream that is already playing before the new path is set.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVideoPath(url);
        // Volume is full only when isAutoPlay is set; otherwise the stream plays muted. Auto play
        // is always turned on.
        if (isAutoPlay) {
            videoView.setVolume(1.0f);
        } else {
            videoView.setVolume(0.0f);
        }
        videoView.setAutoPlay(true);

        // The listener is registered before startPlayback, so it is in place when preparation
        // completes.
        videoView.setOnPreparedListener(() -> onVideoPrepared());
        videoView.startPlayback();

    }

    private void initRoomInfo() {
        // Requires a "roominfo" argument holding a RoomInfo with share data. The rid becomes a
        // string, for example 123 becomes "123".
        roomInfo = (RoomInfo) getArguments().getSerializable("roominfo");
        roomId = roomInfo.getRid() + "";
        this.liveType = roomInfo.getShare().getPlayType();
        lastRoomId = roomId;
    }

    private void scheduleDelayedRefresh() {
        // Posted on the fragment's root view, so this must run while the view exists. The refresh
        // runs after 1000 ms.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRoomDelayed();
            }
        }, 1000L);
    }

    /**
     * 查询流量卡 有效时间及类型
     */

    private void requestCardTime(String mRoomId) {
        // Looks up the remaining time and type of the room's flow card.
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("rid", mRoomId);
        ApiHttpClient.getInstance().getWithParams("https://api.showroom.example/api/useCard/getCardHaveTime", nsRequestParams, new ApiResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String responseString, String rawJsonData, BaseResultInfo resultObject) {
                try {
                    // The raw response string is parsed here; resultObject is not read.
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        // optLong returns 0 when "time" is missing, so a missing time is skipped
                        // by the check below.
                        Long time = dataObject.optLong("time");
                        if (time > 0) {
                            dataObject.optInt("card_type");
                            String card_text = dataObject.optString("card_text");
                            // The UI updates only when the code is 200 and the remaining time is
                            // positive.
                            updateFlowCard(card_text,time);
                        }

                    }
                } catch (JSONException e) {
                    // A malformed response is only logged. Network failures are ignored, and
                    // nothing is shown to the user in either case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

}
