package com.ixvavel.sixninexiu.fragment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import com.iflytek.cloud.util.Accelerometer;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.adapter.LiveEndDataAdapter;
import com.ixvavel.sixninexiu.adapter.ChatMessageAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorPKlevel;
import com.ixvavel.sixninexiu.bean.EndLiveData;
import com.ixvavel.sixninexiu.bean.EndLiveResult;
import com.ixvavel.sixninexiu.bean.HotWordListBean;
import com.ixvavel.sixninexiu.bean.MessageLevelBean;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.ad.LiveEngine;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.PkAnchorView;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.GiftEffectHelper;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.CardHelper;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.gift.LiveGiftVideoManager;
import com.ixvavel.sixninexiu.common.util.gift_distrbuition.GiftDistributionParentView;
import com.ixvavel.sixninexiu.common.util.gift_distrbuition.MBLiveGiftDistributionManager;
import com.ixvavel.sixninexiu.common.util.helper.RoomDataHelper;
import com.ixvavel.sixninexiu.common.util.WealthGradeAnimator;
import com.ixvavel.sixninexiu.common.util.LiveRoomHeadManager;
import com.ixvavel.sixninexiu.common.util.LiveRoomHelper;
import com.ixvavel.sixninexiu.common.util.PkController2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.PkManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.PkDialogHelper;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.rank.S1RankManager;
import com.ixvavel.sixninexiu.common.util.rank.S2RankManager;
import com.ixvavel.sixninexiu.common.util.LiveStartPlayManager;
import com.ixvavel.sixninexiu.common.util.RoomSessionManager;
import com.ixvavel.sixninexiu.common.util.ThreadUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtil;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.UserCardManager;
import com.ixvavel.sixninexiu.common.wish.LiveRoomAnchorWishManager;
import com.ixvavel.sixninexiu.common.DanmuHelper;
import com.ixvavel.sixninexiu.database.LoginStateHelper;
import com.ixvavel.sixninexiu.database.PermissionChecker;
import com.ixvavel.sixninexiu.view.MRecyclerView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;
import com.ixvavel.sixninexiu.view.banner.live.IBanner;
import com.ixvavel.sixninexiu.view.banner.pager2banner.MVPager2;
import com.ixvavel.sixninexiu.view.dialog.BlackHousePunishmentDialog;
import com.ixvavel.sixninexiu.view.dialog.LuckyBagPrizeDialog;
import com.ixvavel.sixninexiu.view.dialog.LuckyBagPrizeListDialog;
import com.ixvavel.sixninexiu.view.dialog.MBInputDialogHelper;
import com.ixvavel.sixninexiu.view.dialog.MBLiveMoreCommenDialog;
import com.ixvavel.sixninexiu.view.dialog.PlayPicLiveOptDialog;
import com.ixvavel.sixninexiu.view.liveroom.AnchorFlowCardView;
import com.ixvavel.sixninexiu.view.liveroom.BannerWebView;
import com.ixvavel.sixninexiu.view.liveroom.LiveActivityManager;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import kotlin.Unit;
import org.json.JSONObject;

/**
 * Live room screen that wires room callbacks, PK view updates and PK results. All view clicks go
 * through this fragment's onClick.
 */
public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveRoomCallbacks, PkAnchorView, PkDialogHelper.PkResultCallback {

    private static final int PK_REFRESH_INTERVAL_SECONDS = 14;
    private static final int MSG_ENTER_ROOM      = 5001;
    private static final int MSG_LEAVE_ROOM      = 5002;
    private static final int MSG_REFRESH_VIEWERS = 5004;
    public static final int MSG_PLAY_STATE_CHANGED       = 5005;
    private static final int MSG_WHAT_1013       = 1013;
    public static final int MORE_REQUEST_CODE = 111002; //更多请求码
    private static final int MSG_WHAT_111003 = 111003;
    private static final int MSG_HEARTBEAT = 2399;
    private static final int MSG_TIMER_TICK = 993;
    private static final String TAG = LiveRoomFragment.class.getSimpleName();
    public static String currentTag = "";
    private View pkVideoContainer;
    private View topBarView;
    private ImageView anchorAvatarView;
    private String entryType;
    private String liveMicText;
    private MVPager2 bannerPager;
    private String viewCountText;
    private MBLiveGiftDistributionManager giftDistributionManager;
    private ImageView ivBanner;
    private String addFollowText;
    private GiftDistributionParentView giftDistributionParentView;
    private ActivityInformation mActivityInformation;
    private String mobileLiveImageUrl;
    private ViewStub giftStub;
    private SVGAImageView svgaEnterEffect;
    Dialog loadingDialog;
    private ViewStub guideStubView;
    private CardHelper giftManager;
    private MBInputDialogHelper inputDialogHelper;
    private WealthGradeAnimator wealthGradeAnimator;
    private FrameLayout giftContainer;
    private String validateKey;
    private MRecyclerView chatRecyclerView;
    private LiveGiftVideoManager giftVideoManager;
    private ChatMessageAdapter chatAdapter;
    private Random random;
    private Dialog shareDialog;
    private PermissionChecker memberController;
    private LiveEngine mEffectBoardController;
    private Bitmap screenBitmap;
    private String livePicUrl;
    private View headerView;
    private AnchorFlowCardView anchorFlowCardView;
    private Bitmap qrBitmap;
    private MbLiveGiftManager anchorInfoController;
    public MessageLevelBean messageLevel;
    private Bitmap mBgIcon;
    public LiveRoomHeadManager roomController;
    private PopupWindow.OnDismissListener popupDismissListener;
    private Bitmap mBitmap;
    private View mEndLayout;
    private ViewStub rankStubView;
    private RelativeLayout rankLayout;
    private TextView tvEndTitle;
    private PkController2 pkController;
    private LiveActivityManager liveActivityManager;
    private RoomSessionManager roomSessionManager;
    private View closeView;
    private S1RankManager rankManager;
    private ImageView ivClose;
    private RelativeLayout roomContentLayout;
    private S2RankManager rank2Manager;
    private View bottomBar;
    private FrameLayout videoContainer;
    private RelativeLayout bannerLayout;
    private View bottomBar2;
    private GiftEffectHelper giftEffectHelper;
    private RelativeLayout webBannerLayout;
    private DanmuHelper floatingHelper;
    private ImageView ivTopCover;
    private AlertDialog exitDialog;
    private String slogan;
    private TextView tvAnchorName;
    public SVGAImageView svgaGiftView;
    private String location;
    private ImageView ivAnchorLevel;
    private String province;
    private AnchorInfo anchorInfo;
    private RoomDataHelper roomDataHelper;
    private double latitude;
    private View noticeView;
    private LuckyBagPrizeDialog luckyBagPrizeDialog;
    private FrameLayout webContainer;
    private LuckyBagPrizeListDialog listDialog;
    private RelativeLayout liveRootLayout;
    private View effectBoardContainer;
    private LiveStartPlayManager activityResultHandler;
    private RoomInfo roomInfo;
    private View loadingView;
    public LiveRoomAnchorWishManager wishManager;
    private Group endGroup;
    private LiveRoomHelper liveRoomHelper;
    private View controlView;
    private UserBase userBase;
    private Bundle extra;
    private NetworkChangeReceiver networkReceiver;
    private View guideOverlayView;
    PlayPicLiveOptDialog picLiveOptDialog;
    private View rootContentView;
    private View menuView;
    private RelativeLayout titleLayout;
    private ViewStub danmuStubView;
    private XCDanmuView danmuView;
    private BlackHousePunishmentDialog punishmentDialog;
    private AlertDialog confirmDialog;
    public FloatContentView giftManager2;
    private String channelName;
    private Dialog screenshotDialog;
    private PkManager pkManager;
    private TextView tvOnlineCount;
    private TextView beyondTextView;
    private VoiceMicManager danmuHelper;
    private double longitude;
    private View pkRankView;
    private TextView tvEndNickname;
    private FrameLayout pkVideoContainer2;
    private int robotMode;
    private ImageView lowLevelImage;
    private ZalvoTiaVideoView videoView;
    private LoginStateHelper loginStateHelper;
    private ImageView ivEndAvatar;
    private View panelView;
    private View shareButton;
    private View endDataLayout;
    private ImageView ivAvatar;
    private int liveType;
    private RoundTextView dataCenterText;
    private ImageView coverImage;
    private View contentView2;
    private RecyclerView endDataRecyclerView;
    private View fansView;
    private View messageView;
    private View giftButton;
    private ImageView ivGift;
    private LiveEndDataAdapter dataAdapter;
    private FrameLayout floatContainer;
    private TextView lookNumberText;
    private String zegoRoomId;
    private TextView fansNumberText;
    private String pkAnchorId;
    private TextView durationText;
    private ChatSender roomHelper = null;
    private String uploadHost = "videoupws.upload-host.example";
    private String roomId = "";
    private String lastRoomId = "";
    /**
     * Publish address passed unchanged to startPublish when the room launches.
     */
    private String rtmpUrl = "rtmp://videouptx.push-host.example/live/";
    private int pageIndex = 1;
    private long currentDuration = 0L;
    private final int timeoutMillis;
    private boolean isPkRunning;
    private boolean isPlaying;
    private boolean hasAnchor;
    private boolean isLowPerformance;
    private int tagId; // 直播间标签id
    public Handler handler;
    private int llHeight;
    private HotWordListBean hotWordList;
    private boolean danmuEnabled;
    private LinkedList<IBanner> bannerList;
    private LinkedList<BannerWebView> bannerWebList;
    private MBLiveMoreCommenDialog moreDialog;
    boolean isFullScreen2;
    private int pkCountdown;
    boolean isGuideShowing;
    private List<EndLiveData> endLiveDataList;
    int retryCount;
    protected boolean isFinishing;
    private boolean isAutoPlay;
    private UserCardManager.OnUserCardListener userCardListener;
    private Accelerometer accelerometer;

    /**
     * The handler is created here, before any view exists, so messages can be posted as soon as
     * the fragment is constructed. tagId starts at -1 until launch extras replace it.
     */
    public LiveRoomFragment() {
        // Fixed timeout of 170000 ms (170 s).
        timeoutMillis = 170000;
        isPkRunning = false;
        isPlaying = false;
        hasAnchor = false;
        isLowPerformance = false;
        tagId = -1;
        handler = new LiveMessageHandler(this);
        llHeight = 0;
        hotWordList = null;
        danmuEnabled = false;
        bannerList = new LinkedList<>();
        bannerWebList = new LinkedList<>();
        moreDialog = null;
        isFullScreen2 = false;
        pkCountdown = 0;
        isGuideShowing = false;
        endLiveDataList = new ArrayList<>();
        retryCount = 0;
        isFinishing = false;
        isAutoPlay = true;
        userCardListener = new UserCardManager.OnUserCardListener() {
            @Override
            public void onRefresh() {
                // Any user-card refresh re-uploads the mic state with 0.
                LiveRoomFragment.this.uploadMicState(0);
            }

            @Override
            public void onOpen() {}

            @Override
            public void onClose() {}
        };
        accelerometer = null;
    }

    /**
     * 初始化PK视频相关控件
     */
    private void initPkVideoViews() {
        // Needs rootView to be inflated already; every clickable view here routes to this
        // fragment's onClick.
        pkVideoContainer2 = (FrameLayout) rootView.findViewById(R.id.fl_pk_videoview);
        videoView = (ZalvoTiaVideoView) rootView.findViewById(R.id.ijk_pk_videoview);
        videoView.setRenderMode(0, false);
        panelView = (View) rootView.findViewById(R.id.view_video_click);
        ivAvatar = (ImageView) rootView.findViewById(R.id.iv_pk_close_voide);
        coverImage = (ImageView) rootView.findViewById(R.id.iv_pkvideo_close);
        ivAvatar.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        panelView.setOnClickListener(this);
    }

    /**
     * The state value is not inspected; any change refetches PK data with the flag set to true.
     */
    private Unit onPkVideoStateChanged(Integer state) {
        //获取PK 数据
        requestPkingData(true);
        return null;
    }

    /**
     * 初始化pk管理器
     */
    private void initPlayerManager() {
        // Created only once. Later calls keep the first instance even if roomInfo changes, and
        // rank-PK receiving is enabled only when rank_pk_status is 1; with no roomInfo the
        // controller keeps its own default.
        if (pkController == null) {
            pkController = new PkController2(getContext(), rankStubView, pageIndex, pkVideoContainer);
            if (roomInfo != null) {
                pkController.setReceiveEnabled(roomInfo.getRank_pk_status() == 1);
            }
        }
    }

    /**
     * Only unmutes audio on the effect board controller; does nothing when it was never created.
     */
    private void releaseEffectBoard() {
        if (mEffectBoardController!= null)
            mEffectBoardController.unmuteAudio();
    }

    /**
     * Dereferences roomInfo, so it must be set before this is called.
     */
    private void loadCurrentYield() {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        ApiHttpClient.getInstance().getWithParams("https://www.live-host.example/room/roomdatacentercon/getCurrentYield", params, new JsonHttpResponseHandler<EndLiveResult>() {
            private void openDataUrl(EndLiveResult baseResult, View view) {
                AdvertiseActivity.start(getHostActivity(), false, false,
                        baseResult.getData().getData_url(), "数据中心");

            }

            @Override
            public void onSuccess(int errcode, String responseString, String message, EndLiveResult baseResult) {
                // Returns before touching any view once the host is gone or finishing, so the
                // loading dialog stays up in that case.
                if (null == getHostActivity() || getHostActivity().isFinishing())
                    return;
                // The loading dialog is dismissed on both the success and failure paths.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A non-200 code or a missing data block shows the server message instead.
                if (errcode == 200 && baseResult.getData() != null) {
                    beyondTextView.setText(baseResult.getData().getPercent());
                    // Each successful response replaces the click target with its own data_url.
                    dataCenterText.setOnClickListener(view -> openDataUrl(baseResult, view));
                    endLiveDataList.clear();
                    // The end-data list is filled only when both list0 and list1 are non-empty,
                    // list0 first. If either is empty the list stays cleared and the adapter shows
                    // nothing.
                    if (baseResult.getData().getList0() != null && baseResult.getData().getList0().size() > 0
                            && baseResult.getData().getList1() != null && baseResult.getData().getList1().size() > 0) {
                        endLiveDataList.addAll(baseResult.getData().getList0());
                        endLiveDataList.addAll(baseResult.getData().getList1());
                    }
                    if (dataAdapter != null) {
                        dataAdapter.setState(baseResult.getData().getShow());
                        dataAdapter.notifyDataSetChanged();
                    }
                    // Only show == 1 hides the low-level image; null or any other value shows it,
                    // and data_img is loaded only when non-empty.
                    if (baseResult.getData().getShow() != null && baseResult.getData().getShow() == 1) {
                        lowLevelImage.setVisibility(View.GONE);
                    } else {
                        lowLevelImage.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(baseResult.getData().getData_img())) {
                            GlideImageLoader.loadUrlImage(getHostActivity(), baseResult.getData().getData_img(), lowLevelImage);
                        }
                    }
                } else {
                    ToastUtil.showShort(message);
                }
            }

            @Override
            public void onFailure(int statusCode, String errString) {
                if (null == getHostActivity() || getHostActivity().isFinishing())
                    return;
                if (null != loadingDialog)
                    loadingDialog.dismiss();
                ToastUtil.showShort(errString);
            }
        });
    }

    /**
     * initPanelViews runs before refreshStreamUrl. The voice mic manager is built once, when
     * roomInfo is available, while the start-play manager is rebuilt on every call.
     */
    private void setupLiveControllers() {
        initPanelViews();
        refreshStreamUrl();
        if (roomInfo != null && danmuHelper == null) {
            //调用语音直播控制器
            danmuHelper = new VoiceMicManager(getHostActivity(), contentView2, null,
                    null, null, roomInfo, Boolean.TRUE,
                    (TextView) rootView.findViewById(R.id.tv_pk_play_tip), roomController);
            danmuHelper.setMicActionListener(new VoiceMicManager.MicActionListener() {
                @Override
                public <T> void onSeatSelected(T seatInfo) {
                }

                @Override
                public <T> void onUserSelected(MoreVoiceUserInfo userInfo) {
                }
            });

        }


        activityResultHandler = new LiveStartPlayManager(controlView, getHostActivity(), new LiveStartPlayManager.LiveStartCallback() {
            @Override
            public void onStartLive() {
                // Starting live from this screen closes the host activity.
                getHostActivity().finish();
            }

            @Override
            public void onLaunchRoom(Bundle extra2) {
                extra = extra2;
                if (extra != null) {
                    slogan = extra.getString("slogan");
                    location = extra.getString("location");
                    province = extra.getString("province");
                    latitude = extra.getDouble("latitude");
                    longitude = extra.getDouble("longitude");
                    // Bundle.getInt returns 0 for a missing key, so a launch without "tagId" sets
                    // tagId to 0 rather than keeping the constructor default of -1; "signed",
                    // "latitude" and "longitude" also fall back to 0.
                    tagId = extra.getInt("tagId");
                    channelName = extra.getString("tagname");
                    robotMode = extra.getInt("signed");
                    zegoRoomId = extra.getString("zegoRoomID");
                    pkAnchorId = extra.getString("streamID");
                    livePicUrl = extra.getString("pic_live_url");
                    LogUtil2.errorWithTag("RRRRRR", "playExtra  zegoRoomId =" + zegoRoomId + "  streamID=" + pkAnchorId);
                    if(AppGlobals.userInfo!=null){
                        // Overwrites the room's avatar and nickname with the logged-in user's, and
                        // only when AppGlobals.userInfo is set.
                        roomInfo.setHeadimage(AppGlobals.userInfo.getAvatarUrl120());
                        roomInfo.setNickname(AppGlobals.userInfo.getNickname());
                        // The state-change message is posted 5000 ms later only while the host is
                        // alive, robotMode ("signed") is 0 and the anchor hint is enabled.
                        if (handler != null && getHostActivity() != null && !getHostActivity().isFinishing() && robotMode == 0 && loginStateHelper.isHintAnchorEnabled()) { //暂停时 不进行任务处理
                            handler.sendEmptyMessageDelayed(MSG_PLAY_STATE_CHANGED, 5000);
                        }

                    }
                    if(mEffectBoardController != null){
                        // The publish starts 3000 ms later through ThreadUtil, not inline; the
                        // runnable reads mEffectBoardController when it runs.
                        ThreadUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mEffectBoardController.startPublish(rtmpUrl,LiveRoomFragment.this.getHostActivity(),false);
                            }
                        },3000);
                    }
                    if(roomSessionManager != null)
                    {
                        // isPublishing() is read right away, while startPublish above waits 3000
                        // ms, so this records the publish state from before that delayed start.
                        roomSessionManager.setPublishing(mEffectBoardController.isPublishing());
                    }
                    uploadMicState(0);
                }

                ViewFitterUtilKt.showAll(endGroup,bottomBar2);
                ViewFitterUtilKt.hideAll(controlView);

                // initData, initRoom and scheduleDelayedRefresh run on every launch, even when
                // extra2 is null.
                initData();
                initRoom();
                scheduleDelayedRefresh();
                AudioManager audioManager = (AudioManager) getHostActivity().getSystemService(Context.AUDIO_SERVICE);
                // Type 18 always shows the headset reminder; type 19 shows it only when no wired
                // headset is plugged in.
                if (liveType == 18 || (liveType == 19 && !audioManager.isWiredHeadsetOn())) {
                    ToastUtil2.showMessage(AppGlobals.context, "主播需佩戴耳机，避免音效出现问题");
                }
                // First heartbeat after 4 * 60 * 1000 = 240000 ms.
                handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 4 * 60 * 1000);
                showLiveGuide();
            }

            @Override
            public void onExit() {
                exitRoom();
            }

            @Override
            public void onSwitchCamera() {
                switchCamera();
            }

            @Override
            public void onBeauty() {
                // View changes are posted to the UI thread. The danmu stub is brought to the front
                // before the effect fragment is shown.
                getHostActivity().runOnUiThread(() -> {
                    danmuStubView.bringToFront();
                    if (mEffectBoardController != null)
                        mEffectBoardController.showPkFragment(LiveRoomFragment.this, effectBoardContainer, R.id.fl_effect_board, "EffectFragment");
                });

            }
        }, liveType);
        activityResultHandler.setLiveTypeListener(type -> onLiveTypeSelected(type));
        activityResultHandler.setLiveReadyListener(() -> refreshRoomMode());
        // A rid of "0" counts as having no room, so the PK match check and anchor load are
        // skipped.
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getRid() != null && !AppGlobals.userInfo.getRid().equals("0")) {
            checkPkMatchStatus();
            loadPkAnchors(roomId, false);
        }


    }

    /**
     * Uses the raw responseString rather than the parsed baseResult, and dereferences roomInfo.
     */
    private void loadEndLiveData() {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        ApiHttpClient.getInstance().getWithParams(
                "https://api.live-host.example/v2/room_live/getEndLiveData",
                params,
                new JsonHttpResponseHandler<AnchorPKlevel>() {
                    @Override
                    public void onSuccess(int errcode, String responseString, String message, AnchorPKlevel baseResult) {
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                JSONObject object = new JSONObject(responseString);
                                int code = object.optInt("code");
                                String msg = object.optString("message");
                                if (code == 200) {
                                    // "data" is read with optString and parsed again, so it works
                                    // whether the server sends an object or a JSON string; a
                                    // missing "data" becomes "" and goes to the catch below.
                                    JSONObject dataObj = new JSONObject(object.optString("data"));
                                    String logoImgUrl = dataObj.optString("mobileliveimg");
                                    String peopleCount = dataObj.optString("view_count");
                                    String praiseCount = dataObj.optString("add_follow");
                                    int liveMic = dataObj.optInt("live_mic");
                                    liveMicText = CommonUtils.formatHms(liveMic);
                                    // Values are stored in fields before the view check, so they
                                    // are kept even when the end-screen views are not bound yet.
                                    viewCountText = peopleCount;
                                    addFollowText = praiseCount;
                                    mobileLiveImageUrl = logoImgUrl;
                                    // The UI is updated only when all four end views exist and the
                                    // host activity is not finishing; otherwise only the fields
                                    // change.
                                    if (null != lookNumberText && null != fansNumberText && null != durationText && null != anchorAvatarView) {
                                        if (null == getHostActivity() || getHostActivity().isFinishing())
                                            return;
                                        durationText.setText(liveMicText);
                                        lookNumberText.setText(viewCountText);
                                        fansNumberText.setText(addFollowText);
                                        ZalvoTiaApplication.loadAnchorAvatar(getHostActivity(), anchorAvatarView, mobileLiveImageUrl);
                                    }
                                } else {
                                    CommonUtils.showToast(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonUtils.showToast("解析出错 ===" + responseString);
                            }

                        } else {
                            CommonUtils.showToast("服务端异常！");
                        }
                    }

                    // Network failures are ignored, and the end-screen fields keep their earlier
                    // values.
                    @Override
                    public void onFailure(int errcode, String errString) {

                    }
                });
    }

    private void onScreenshotResult(Bitmap screen) {
        // mBitmap is cleared before the screenshot dialog opens and the share image is composed
        // from the new capture; a null capture only shows the failure toast.
        if (screen != null) {
            ToastUtil2.showLongToast(AppGlobals.context, "截屏成功");
            mBitmap = null;
            showScreenshotDialog(screen);
            composeShareImage(screen);
        } else {
            ToastUtil2.showLongToast(AppGlobals.context, "截屏失败");
        }
    }
}
