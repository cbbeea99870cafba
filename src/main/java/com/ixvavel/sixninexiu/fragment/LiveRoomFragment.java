/*
 * Runs the host side of a live broadcast. The room comes from the fragment arguments, the push
 * engine comes from TheRouter, and the fragment then wires up chat, banners, PK controllers, gift
 * effects and rank helpers. Socket traffic reaches LiveMessageHandler on the main looper. There,
 * message 80000 carries a chat JSON string that is parsed, filtered by msg_level and
 * addChatMessage, and then dispatched by id. Going on mic is reported by uploadMicState(0), which
 * on success starts a heartbeat loop checked every 30 s. Any other mic type ends the live and
 * fills an end panel, chosen by the live mode flag. Teardown is split between onDestroyView
 * (views, helpers, HTTP calls) and onDestroy (receiver, handler, chat sender).
 */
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
import com.ixvavel.sixninexiu.common.util.ThreadUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtil;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.UserCardManager;
import com.ixvavel.sixninexiu.common.wish.LiveRoomAnchorWishManager;
import com.ixvavel.sixninexiu.common.util.RomanticConfessionManager;
import com.ixvavel.sixninexiu.common.DanmuHelper;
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
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvavel.sixninexiu.activity.MBPlayLiveRoomActivity;
import com.ixvavel.sixninexiu.bean.DanmuItems;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.LuckyBagInfo;
import com.ixvavel.sixninexiu.bean.LuckyBagLotteryInfo;
import com.ixvavel.sixninexiu.bean.LuckyBagPrizeInfo;
import com.ixvavel.sixninexiu.bean.PKBlackHouseBean;
import com.ixvavel.sixninexiu.bean.RankListIfShow;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.httphelp.MBPlayLiveHelper;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.ChatMessageSender;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.database.NotifySettings;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.view.dialog.MoreDataBean;
import com.ixvavel.sixninexiu.view.dialog.WebActivityDialog;
import com.ixvavel.sixninexiu.view.popup.InputPopupWindow;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import com.ixvavel.sixninexiu.adapter.ShareGridAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.common.net.ApiResponseHandler;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.broadcast.BroadcastCenter;
import com.ixvavel.sixninexiu.common.util.DisplayUtil;
import com.ixvavel.sixninexiu.common.util.ShareUtil;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.ixvavel.sixninexiu.view.banner.pager2banner.imageLoader.DefaultLoader;
import com.ixvavel.sixninexiu.view.dialog.BannedListDialog;
import com.ixvavel.sixninexiu.view.dialog.MBLiveRankSettingDialog;
import com.ixvavel.sixninexiu.view.dialog.SpecialEffectsDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import org.json.JSONException;
import statusbar.StatusBarHelper;
import android.annotation.SuppressLint;
import android.os.Message;
import android.widget.AdapterView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import androidx.fragment.app.FragmentManager;
import com.ixvavel.sixninexiu.bean.ChatMessageConstants;
import com.ixvavel.sixninexiu.bean.RobotManegerInfo;
import com.ixvavel.sixninexiu.common.httphelp.RankHttpHelper;
import com.ixvavel.sixninexiu.common.util.SvgaPlayer;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.pk.PkBarController;
import com.ixvavel.sixninexiu.view.HotWordRoomView;
import com.ixvavel.sixninexiu.bean.BeanUtils;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResponse;
import com.ixvavel.sixninexiu.bean.PKStatusInfo;
import com.ixvavel.sixninexiu.bean.PkAnchorModel;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.broadcast.EventDispatcher;
import com.ixvavel.sixninexiu.common.util.UserInfoDialogManager;
import com.ixvavel.sixninexiu.json.JsonUtil;
import android.content.IntentFilter;
import android.content.res.Configuration;
import com.ixvavel.sixninexiu.activity.FloatWindowActivity;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.common.httphelp.ActivityHelper;
import com.ixvavel.sixninexiu.common.util.ImageUploadHelper;
import com.ixvavel.sixninexiu.common.util.IntentBitmapReader;
import com.ixvavel.sixninexiu.common.util.RoomShareUtils;
import com.ixvavel.sixninexiu.fragment.tencentim.LivingMessageFragment;
import com.ixvavel.sixninexiu.view.photowings.PhtotoWingsActivity;
import com.welretia.picture.entity.Photo;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.therouter.TheRouter;
import com.blankj.utilcode.util.KeyboardUtils;
import android.content.BroadcastReceiver;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import androidx.viewpager.widget.ViewPager;
import com.ixvavel.sixninexiu.bean.DanmuItem;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.common.util.BitmapHelper;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.QrCodeUtils;
import com.ixvavel.sixninexiu.common.util.RoomSocketManager;
import com.ixvavel.sixninexiu.common.util.BackgroundTasks;
import com.ixvavel.sixninexiu.common.util.NobleBadgeHelper;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;
import java.io.File;
import java.lang.ref.SoftReference;
import android.text.Html;
import com.ixvavel.sixninexiu.bean.ActivitiesData;
import com.ixvavel.sixninexiu.bean.AllRoomUpgradeBean;
import com.ixvavel.sixninexiu.bean.ChatPkSocketMsgData;
import com.ixvavel.sixninexiu.bean.PKBlackHouse;
import com.ixvavel.sixninexiu.common.util.PkDialogs;

/**
 * Live room screen that wires room callbacks, PK view updates and PK results. All view clicks go
 * through this fragment's onClick.
 *
 * Fragment for a live room. It implements click, room, PK anchor and PK result callbacks, so its
 * collaborators call back into it directly.
 *
 * 直播间Fragment
 *
 * 直播间fragment
 *
 * Live room screen that implements the room, PK-view and PK-result callbacks and reacts to the
 * broadcasts registered in setBroadcastFilter.
 *
 * Live room screen: it holds the room, chat, gift, banner and PK views, and routes their socket
 * messages through LiveMessageHandler.
 */
public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveRoomCallbacks, PkAnchorView, PkDialogHelper.PkResultCallback {

    /**
     * Delays and handler message ids. The handler's switch and its senders partly write these
     * values as literals: 5002 in keepHeartBeating, 5004 in the receiver, 111002 and 111003 in the
     * input callbacks, 1013 as the picker request code. Changing one value means changing the
     * matching literal as well.
     */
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
    /**
     * Game name of the last type-2 socket message 415 that opened a game page. A later message
     * with the same name is skipped, so a page opens once per name. The field is static, so every
     * instance sees the same value until onDestroyView resets it to empty.
     */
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
    /**
     * Loading dialog created and shown by showEndLiveView while the end-of-live statistics load.
     * Both the success and the failure callback of loadCurrentYield dismiss it once the activity
     * is still alive.
     */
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
    /**
     * Push engine obtained from TheRouter in onActivityCreated. It handles camera, publishing,
     * audio mute, picture-live pause and PK seat rendering. When the router yields null, the
     * engine steps in onActivityCreated are skipped, and guarded calls elsewhere become no-ops.
     */
    private LiveEngine effectController;
    private Bitmap screenBitmap;
    private String livePicUrl;
    private View headerView;
    private AnchorFlowCardView anchorFlowCardView;
    private Bitmap qrBitmap;
    private MbLiveGiftManager anchorInfoController;
    public MessageLevelBean messageLevel;
    private Bitmap mBgIcon;
    /**
     * Header manager for user count, popularity, lucky bag and wish banner. initChatHelper builds
     * it lazily, so callers either go through initChatHelper or check it for null. onDestroyView
     * releases it and sets it back to null.
     */
    public LiveRoomHeadManager roomController;
    private PopupWindow.OnDismissListener popupDismissListener;
    private Bitmap mBitmap;
    private View mEndLayout;
    private ViewStub rankStubView;
    private RelativeLayout rankLayout;
    private TextView tvEndTitle;
    /**
     * PK panel controller. Only initPlayerManager creates it, from pageIndex, rankStubView and
     * pkVideoContainer. A pageIndex that arrives after the first creation is therefore not passed
     * on to it.
     */
    private PkController2 pkController;
    private LiveActivityManager liveActivityManager;

    /**
     * Shared user dialog manager taken in onCreate. It is told whether the engine publishes before
     * user and personal dialogs open, and onDestroy resets its publishing flag to false.
     */
    private UserInfoDialogManager roomSessionManager;
    private View closeView;


    private S2RankManager rankManager;
    private ImageView ivClose;
    private RelativeLayout roomContentLayout;
    private S2RankManager rank2Manager;
    private View bottomBar;
    private FrameLayout videoContainer;
    private RelativeLayout bannerLayout;
    private View bottomBar2;
    private GiftEffectHelper giftEffectHelper;
    private RelativeLayout webBannerLayout;

    /**
     * ChatMessageSender singleton. initData hands it this fragment's handler and connects it. The
     * handler's case 80001 later asks it to send the login message, and onDestroy detaches the
     * handler and releases it.
     */
    private ChatMessageSender floatingHelper;
    private ImageView ivTopCover;

    private Dialog exitDialog;
    private String slogan;
    private TextView tvAnchorName;
    public SVGAImageView svgaGiftView;
    private String location;
    private ImageView ivAnchorLevel;
    private String province;
    // 主播信息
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
    /**
     * Room being broadcast, read from the "roominfo" argument. Many methods dereference it without
     * a check, so it must be set before initView and the setup that follows. Socket cases update
     * its counts, hot price, vote and black-house fields in place.
     */
    private RoomInfo roomInfo;
    private View loadingView;
    public LiveRoomAnchorWishManager wishManager;
    private RomanticConfessionManager confessionManager;
    private Group endGroup;
    private LiveRoomHelper liveRoomHelper;
    private UserBase userBase;
    private Bundle extra;
    /**
     * Wi-Fi state receiver. It is registered on the activity in onActivityCreated and unregistered
     * in onDestroy, and the handler's case 5004 calls its check again for delayed polling.
     */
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
    /**
     * Floating panel host created once by initLiveMenu. Panels are opened by number with a Bundle:
     * 2 from openGuardPanel, 3 from openRankPage and 4 from openRoomDetail. onDestroy hides it,
     * releases it and clears the field.
     */
    public FloatContentView giftManager2;
    private String channelName;
    private Dialog screenshotDialog;
    private PkManager pkManager;
    private TextView tvOnlineCount;
    private TextView beyondTextView;
    /**
     * Mic manager for the rl_voice_root layout, built once in setupLiveControllers when roomInfo
     * is known. applyRoomModeConfig later sets its room type, and for type 19 it also loads the
     * mic queue and the seats.
     */
    private VoiceMicManager danmuHelper;
    private double longitude;
    private View pkRankView;
    private TextView tvEndNickname;
    private FrameLayout pkVideoContainer2;
    /**
     * Value of the "signed" launch extra. When it is 0, the channel hint is scheduled, and
     * requestRobotConfig also passes the talk list to the chat filter.
     */
    private int robotMode;
    private ImageView lowLevelImage;
    private ZalvoTiaVideoView videoView;

    private NotifySettings loginStateHelper;
    private ImageView ivEndAvatar;
    private View panelView;
    private View shareButton;
    private View endDataLayout;
    private ImageView ivAvatar;
    /**
     * Room play type. It starts from roomInfo's share play type, and the start-play manager's
     * listener can overwrite it. Types 18 and 19 show rl_voice_root, skip the activity banners and
     * the PK guide step, and trigger the headphone reminder.
     */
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

	private DanmuHelper roomHelper;
    /**
     * Host name used for pushing. resolveUploadHost replaces it from the room's video line or push
     * domain, and the initial value stays when neither case applies.
     */
    private String uploadHost = "videoupws.upload-host.example";
    private String roomId = "";
    private String lastRoomId = "";
    /**
     * Push address. refreshStreamUrl and updateLiveUrl rebuild it as liveup_domain + m_s when both
     * parts are non-empty. The delayed startPublish in onLaunchRoom reads this field when it runs,
     * not when it is scheduled.
     */
    private String rtmpUrl = "rtmp://videouptx.push-host.example/live/";
    /**
     * PK match status stored by checkPkMatchStatus and passed to PkController2 when
     * initPlayerManager first creates it.
     */
    private int pageIndex = 1;
    /**
     * Time in milliseconds at which keepHeartBeating last started. The handler's case 5002
     * compares the current time against it, and a gap of 170000 ms or more counts as a broken
     * stream.
     */
    private long currentDuration = 0L;
    private final int timeoutMillis;
    private boolean isPkRunning;
    private boolean isPlaying;
    private boolean hasAnchor;
    private boolean isLowPerformance;
    private int tagId; // 直播间标签id
    /**
     * Main-looper handler for socket messages, timers and layout updates, created in the
     * constructor. downMicAndExit and onDestroy set it to null, so posts made after teardown find
     * no handler.
     */
    public Handler handler;
    private int llHeight;
    private HotWordListBean hotWordList;
    /**
     * Danmu input mode reported by the input dialog helper. A tap on the R.id.click bar hides the
     * input root when this is true. Otherwise the tap dismisses the input and brings back the chat
     * list and the footer.
     */
    private boolean danmuEnabled;
    /**
     * Banner items shown by bannerPager. initBanner refills it, removeBanner drops one item, and
     * socket message 79 edits items in place before the pager refreshes. onBannerClick indexes it
     * by pager position, so the pager and the list must stay in step.
     */
    private LinkedList<IBanner> bannerList;
    /**
     * WebView banners handed to DefaultLoader. onDestroyView destroys each one, clears the list
     * and then sets the field to null.
     */
    private LinkedList<BannerWebView> bannerWebList;
    private MBLiveMoreCommenDialog moreDialog;
    /**
     * Picture-live flag. While it is true, camera switch and beauty are refused in handleMoreMenu,
     * onSaveInstanceState pauses the push, and onStart does not start the engine.
     */
    boolean isFullScreen2;
    /**
     * Pixel height of the push video while the pushing layout is active. It stays 0 until
     * changePushLayout(1) sets it to three quarters of the shorter screen side, which
     * layoutBelowHeader then applies.
     */
    private int pkCountdown;
    boolean isGuideShowing;
    /**
     * Backing list of LiveEndDataAdapter. loadCurrentYield clears and refills it and then notifies
     * the adapter, so the adapter must keep this same list instance.
     */
    private List<EndLiveData> endLiveDataList;
    int retryCount;
    protected boolean isFinishing;
    /**
     * True when the PK partner video plays with sound. setVideoMuted keeps it in step with the
     * volume and the speaker icon. playVideo reads it to choose volume 1 or 0 before playback
     * starts.
     */
    private boolean isAutoPlay;
    /**
     * User card callback. Its refresh reports the mic state as on-mic, type 0, again, and its open
     * and close do nothing.
     */
    private UserCardManager.OnUserCardListener userCardListener;
    private Accelerometer accelerometer;
    private static final int LIVE_ROOM_REQUEST_CODE = 2399;
    private String pendingTag;
    private FrameLayout bottomContainer;
    private AnchorFlowCardView anchorFlowCard;
    private View moreButton;
    private View divider;
    private RelativeLayout rankContainer;
    private LuckyBagPrizeListDialog luckyBagListDialog;
    private RelativeLayout bottomLayout;
    private View contentView;
    private View mainView;
    private BlackHousePunishmentDialog blackHouseDialog;
    private double videoScale;
    private View anchorView;
    private View pkButton;
    private View bottomView;
    private View leftView;
    /**
     * Chat panel state: recent users, the current recipient and the muted flag. Socket messages 16
     * and 17 flip the muted flag for the signed-in user, and initData seeds it from the room's ban
     * flag.
     */
    private ChatSender roomInfoHelper = null;
    /**
     * Set when the picture picker launches. The following onPause then leaves the accelerometer
     * running, and onResume skips both the accelerometer and the PK refresh before clearing the
     * flag.
     */
    boolean accelerometerPaused;
    /**
     * Index of the guide step the overlay currently shows. showLiveRoomGuide resets it to 0, and
     * each click on the overlay increments it.
     */
    int guideStep;


    private static final String TAG17 = LiveRoomFragment.class.getSimpleName();

    private ActivityInformation activityInfo;
    /**
     * Gift effect helper created in initView over giftContainer. Socket gift messages, win
     * animations and the wish manager's callback all feed it messages to animate.
     */
    private GiftEffectHelper chatSender;

    private RecyclerView dataRecycler;
    private TextView anchorCenterText;
    private ImageView closeImage;
    private View closeView2;

    /**
     * Share image built by composeShareImage on a background task from the capture, background,
     * icon and QR code. The share buttons send whatever it holds at the moment of the tap.
     */
    private Bitmap composedBitmap;

    /**
     * Signed-in user captured in initData. Socket message 1001 updates its levels and identity
     * when the uid matches, and messages 16 and 17 compare their target against its uid.
     */
    private UserBase currentUser;
    private MRecyclerView messageRecyclerView;
    private View activityView;
    private View topView;
    private View maskView;
	/**
	 * PK manager created in initData. Socket cases start, update, count down, reward and reset PKs
	 * through it, and releasePkHelper resets its handler.
	 */
	private PkManager chatManager;
	/**
	 * Permission checker whose answers decide, in the socket handler, whether entry effects, gift
	 * animations and win animations play for a given uid.
	 */
	private PermissionChecker anchorHelper;
	/**
	 * Restores the bottom bar when the gift popup opened by showContent closes. initData assigns
	 * it as a reference to resumeAfterLoad.
	 */
	private PopupWindow.OnDismissListener dismissListener;
	private LiveGiftVideoManager giftPanelManager;
	private RelativeLayout topLayout;

	public SVGAImageView hotWordSvgaView;

	private View emptyView;
	private RelativeLayout endLiveLayout;
	private View anchorView2;

	private TextView pkTitleText;

	private RelativeLayout footerLayout;
	private String extraInfo;

	private View anchorView3;
	private ImageView micIcon;
	private ImageView closeButtonIcon;
	private View pkContainer;

	private FrameLayout statusLayout;
	private ImageView avatarIcon;

	private ImageView closeIcon;
	private TextView inputHint;

	private TextView micCountText;
	private GiftDistributionParentView giftDistributionView;

	private ViewStub effectStubView;
	private ViewStub pkStubView;
	private WealthGradeAnimator liveStatusHelper;


	private ShareUtil.ShareCallback pkStateListener;

	/**
	 * Counter kept in preferences. initData loads it, and updatePkLevel raises it by one and saves
	 * it, but never beyond 1.
	 */
	private int pkLevelIndex;

    private String screenshotName;
    private View inputCoverView;

    public SVGAImageView giftSvgaView;
    private RelativeLayout contentLayout;



    /**
     * Uid taken from a 5201 or 5202 heartbeat reply. uploadMicState(3) signs its request with this
     * uid in place of the signed-in user's uid.
     */
    private String bannedUid;
    boolean isReady;


    private S1RankManager firstRankManager;
    /**
     * Preliminary PK bar created by initPrelimPkHelper. Socket message 415 with activity type
     * "preliminary_pk" binds data into it, and onDestroyView releases it and clears the field.
     */
    private PkBarController bannerDialog;
    private AlertDialog closeDialog;
    private View rightView, controlView;

    /**
     * Reset to false in onPause. While it is true, handleKeyDown consumes the back key before the
     * floating panel or the close dialog get a chance.
     */
    protected boolean isFullScreen;


    private View pkSyncView;
    private boolean isProblemPlayer;

    private static final int REQUEST_CODE = 111003;
    private ViewStub viewStub;
    private TextView titleText;
    private UserBase userInfo;
    private String roomTitle;
    private double scaleRatio;
    private ImageView backgroundImage;
    private String roomNotice;
    private long startTime = 0L;
    private boolean isMuted;
    private boolean initialized;
    private View pkView;
    /**
     * Share-image pieces cached across composeShareImage calls. The scaled background
     * (cachedBitmap), the icon and the QR code (qrBitmap) are each built on the first call only
     * and reused afterwards.
     */
    private Bitmap shareBgIconBitmap;
    private View showBackGroundView;
    private Bitmap cachedBitmap;
    /**
     * Current PK tip dialog. Each socket case that shows a tip first cancels and dismisses the
     * previous one, so at most one of these tips stays open.
     */
    private AlertDialog alertDialog;
    private View pkLayout;
    boolean heartStopped;

    public LiveRoomFragment() {
        // Instance state is set up here because the handler and the user card listener are created
        // with the fragment, before any view exists. LiveMessageHandler guards against running
        // while detached.
        timeoutMillis = 170000;
        isPkRunning = false;
        isPlaying = false;
        hasAnchor = false;
        isLowPerformance = false;
        tagId = -1;
        // The handler is bound to the main looper, so every timer, socket message and layout
        // message handled by it runs on the UI thread.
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
        // Finds the PK partner video area and hands its clicks to onClick. The iv_pkvideo_close
        // cover's case there stops PK playback and resets the PK view. setVideoMuted swaps
        // ivAvatar's icon between the open and closed images.
        pkVideoContainer2 = (FrameLayout) rootView.findViewById(R.id.fl_pk_videoview);
        videoView = (ZalvoTiaVideoView) rootView.findViewById(R.id.ijk_pk_videoview);
        videoView.setRenderMode(0, false);
        panelView = rootView.findViewById(R.id.view_video_click);
        ivAvatar = (ImageView) rootView.findViewById(R.id.iv_pk_close_voide);
        coverImage = (ImageView) rootView.findViewById(R.id.iv_pkvideo_close);
        ivAvatar.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        panelView.setOnClickListener(this);
    }

    /**
     * Engine callback registered in onActivityCreated. Whatever state value arrives, PK data is
     * fetched again with seat updating on, so the engine's seat layout follows the server.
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
        // The controller is created only once, and later calls keep the existing instance.
        // Receiving is enabled when the room's rank_pk_status is 1. Callers such as the PK button
        // and socket messages 92, 93 and 95 call this before using pkController.
        if (pkController == null) {
            pkController = new PkController2(getContext(), rankStubView, pageIndex, pkVideoContainer);
            if (roomInfo != null) {
                pkController.setReceiveEnabled(roomInfo.getRank_pk_status() == 1);
            }
        }
    }

    private void releaseEffectBoard() {
        // Posted 1500 ms after the engine is set up in onActivityCreated. It unmutes the engine's
        // audio when an engine exists.
        if (effectController!= null)
            effectController.unmuteAudio();
    }

    private void loadCurrentYield() {
        // Fetches the current yield for roomInfo's rid, so roomInfo must be set. uploadMicState
        // schedules it 1500 ms after showEndLiveView, which created the loading dialog and bound
        // the views filled here.
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        ApiHttpClient.getInstance().getWithParams("https://www.live-host.example/room/roomdatacentercon/getCurrentYield", params, new JsonHttpResponseHandler<EndLiveResult>() {
            private void openDataUrl(EndLiveResult baseResult, View view) {
                // Opens the data URL from the reply in AdvertiseActivity under the 数据中心 title. The
                // clicked view is not needed to build the page.
                AdvertiseActivity.start(getHostActivity(), false, false,
                        baseResult.getData().getData_url(), "数据中心");

            }

            @Override
            public void onSuccess(int errcode, String responseString, String message, EndLiveResult baseResult) {
                // The activity may have finished during the request. In that case the callback
                // returns without touching views or the dialog.
                if (null == getHostActivity() || getHostActivity().isFinishing())
                    return;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A 200 code with data fills the panel. Any other code only dismisses the dialog
                // and shows the server message.
                if (errcode == 200 && baseResult.getData() != null) {
                    beyondTextView.setText(baseResult.getData().getPercent());
                    dataCenterText.setOnClickListener(view -> openDataUrl(baseResult, view));
                    endLiveDataList.clear();
                    // The grid is refilled only when both list0 and list1 are non-empty. For
                    // example, 3 and 2 items give 5 cells, exactly one row of the 5-column grid.
                    // If either list is empty, the grid stays empty because the list was cleared
                    // above.
                    if (baseResult.getData().getList0() != null && baseResult.getData().getList0().size() > 0
                            && baseResult.getData().getList1() != null && baseResult.getData().getList1().size() > 0) {
                        endLiveDataList.addAll(baseResult.getData().getList0());
                        endLiveDataList.addAll(baseResult.getData().getList1());
                    }
                    if (dataAdapter != null) {
                        dataAdapter.setState(baseResult.getData().getShow());
                        dataAdapter.notifyDataSetChanged();
                    }
                    // show == 1 hides lowLevelImage. Any other value, null included, shows it and
                    // loads data_img into it when that URL is not empty.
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
                // A failure also dismisses the loading dialog and shows the error text, unless the
                // activity is already gone.
                if (null == getHostActivity() || getHostActivity().isFinishing())
                    return;
                if (null != loadingDialog)
                    loadingDialog.dismiss();
                ToastUtil.showShort(errString);
            }
        });
    }

    /**
     * resolveUploadHost runs before refreshStreamUrl. The voice mic manager is built once, when
     * roomInfo is available, while the start-play manager is rebuilt on every call.
     */
    private void setupLiveControllers() {
        resolveUploadHost();
        refreshStreamUrl();
        // Created once, when roomInfo is known, with the tv_pk_play_tip view and the header
        // manager. Its seat and user listener methods are left empty here.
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


        // A new start-play manager replaces the previous one on every call. onStartLive finishes
        // the activity, and onLaunchRoom turns the preview into a broadcast. onExit,
        // onSwitchCamera and onBeauty map to downMicAndExit, switchCamera and the engine's effect
        // fragment.
        activityResultHandler = new LiveStartPlayManager(controlView, getHostActivity(), new LiveStartPlayManager.LiveStartCallback() {
            @Override
            public void onStartLive() {
                getHostActivity().finish();
            }

            @Override
            public void onLaunchRoom(Bundle extra2) {
                // The launch extras carry the start screen's choices: slogan, location,
                // coordinates, tag and channel. uploadMicState sends them as request parameters,
                // and the channel name appears in the hint text.
                extra = extra2;
                if (extra != null) {
                    slogan = extra.getString("slogan");
                    location = extra.getString("location");
                    province = extra.getString("province");
                    latitude = extra.getDouble("latitude");
                    longitude = extra.getDouble("longitude");
                    tagId = extra.getInt("tagId");
                    channelName = extra.getString("tagname");
                    robotMode = extra.getInt("signed");
                    zegoRoomId = extra.getString("zegoRoomID");
                    pkAnchorId = extra.getString("streamID");
                    livePicUrl = extra.getString("pic_live_url");
                    LogUtil2.errorWithTag("RRRRRR", "playExtra  zegoRoomId =" + zegoRoomId + "  streamID=" + pkAnchorId);
                    // With a signed-in user, the room shows that user's avatar and nickname. This
                    // path requires roomInfo to be non-null.
                    if(AppGlobals.userInfo!=null){
                        roomInfo.setHeadimage(AppGlobals.userInfo.getAvatarUrl120());
                        roomInfo.setNickname(AppGlobals.userInfo.getNickname());
                        // The channel hint (handler case 5005) is scheduled 5 s out only for
                        // robotMode 0 and while NotifySettings still wants it. The first message
                        // shows the hint and turns the setting off, and the next one, 5 s later,
                        // hides it again.
                        if (handler != null && getHostActivity() != null && !getHostActivity().isFinishing() && robotMode == 0 && loginStateHelper.isHintAnchorEnabled()) { //暂停时 不进行任务处理
                            handler.sendEmptyMessageDelayed(MSG_PLAY_STATE_CHANGED, 5000);
                        }

                    }
                    if(effectController != null){
                        // The publish starts 3000 ms later through ThreadUtil, not inline; the
                        // runnable reads effectController when it runs.
                        ThreadUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                effectController.startPublish(rtmpUrl,LiveRoomFragment.this.getHostActivity(),false);
                            }
                        },3000);
                    }
                    if(roomSessionManager != null && effectController != null)
                    {
                        roomSessionManager.setPublishing(effectController.isPublishing());
                    }
                    // Reports going on mic with type 0. On a 200 reply, uploadMicState starts
                    // keepHeartBeating ten seconds later.
                    uploadMicState(0);
                }

                // The playing group and footer appear and the start controls hide. handleKeyDown
                // and showCloseDialog check controlView's visibility to tell whether the start
                // screen is still up.
                ViewFitterUtilKt.showAll(endGroup,bottomBar2);
                ViewFitterUtilKt.hideAll(controlView);

                // initData builds chat, input and PK helpers first. initRoom then binds the header
                // and related managers. Finally the delayed refresh reloads the room's live info
                // one second later.
                initData();
                initRoom();
                scheduleDelayedRefresh();
                AudioManager audioManager = (AudioManager) getHostActivity().getSystemService(Context.AUDIO_SERVICE);
                // The headphone reminder shows for type 18 every time, and for type 19 only when
                // no wired headset is plugged in.
                if (liveType == 18 || (liveType == 19 && !audioManager.isWiredHeadsetOn())) {
                    ToastUtil2.showMessage(AppGlobals.context, "主播需佩戴耳机，避免音效出现问题");
                }
                // Starts the MSG_HEARTBEAT loop four minutes out. The handler then reloads room
                // live info and posts the same message again every 240000 ms.
                handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 4 * 60 * 1000);
                // The first-launch guide is added after the footer became visible, because it
                // takes its horizontal positions from pkContainer and moreButton.
                showLiveRoomGuide();
            }

            @Override
            public void onExit() {
                downMicAndExit();
            }

            @Override
            public void onSwitchCamera() {
                switchCamera();
            }

            @Override
            public void onBeauty() {
                // Runs on the UI thread. The beauty stub is brought to the front before the engine
                // places its effect fragment into fl_effect_board.
                getHostActivity().runOnUiThread(() -> {
                    danmuStubView.bringToFront();
                    if (effectController != null)
                        effectController.showPkFragment(LiveRoomFragment.this, effectBoardContainer, R.id.fl_effect_board, "EffectFragment");
                });

            }
        }, liveType);
        // The manager can change liveType and can signal that the live is ready. Readiness applies
        // the room mode to the mic manager.
        activityResultHandler.setLiveTypeListener(type -> setLiveType(type));
        activityResultHandler.setLiveReadyListener(() -> refreshRoomMode());
        // PK match status and anchor info are loaded only for users with a room id that is set and
        // not "0".
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getRid() != null && !AppGlobals.userInfo.getRid().equals("0")) {
            checkPkMatchStatus();
            loadPkAnchors(roomId, false);
        }


    }

    private void loadEndLiveData() {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        // Fetches the end-of-live figures shown by the waiting panel from showWaitingView. The raw
        // response string is parsed as JSON rather than read from the typed result.
        ApiHttpClient.getInstance().getWithParams(
                "https://api.live-host.example/v2/room_live/getEndLiveData",
                params,
                new JsonHttpResponseHandler<AnchorPKlevel>() {
                    @Override
                    public void onSuccess(int errcode, String responseString, String message, AnchorPKlevel baseResult) {
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                JSONObject object = new JSONObject(responseString);
                                // Only code 200 fills the fields. Other codes toast the server
                                // message, and a parse error toasts the raw response.
                                int code = object.optInt("code");
                                String msg = object.optString("message");
                                if (code == 200) {
                                    JSONObject dataObj = new JSONObject(object.optString("data"));
                                    String logoImgUrl = dataObj.optString("mobileliveimg");
                                    String peopleCount = dataObj.optString("view_count");
                                    String praiseCount = dataObj.optString("add_follow");
                                    int liveMic = dataObj.optInt("live_mic");
                                    // live_mic is an integer passed through CommonUtils.formatHms.
                                    // All four values are kept in fields even when the views are
                                    // not bound yet.
                                    liveMicText = CommonUtils.formatHms(liveMic);
                                    viewCountText = peopleCount;
                                    addFollowText = praiseCount;
                                    mobileLiveImageUrl = logoImgUrl;
                                    // The four views exist only after showWaitingView ran. Without
                                    // them, the values stay in the fields and nothing is drawn.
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

                    @Override
                    public void onFailure(int errcode, String errString) {

                    }
                });
    }

    private void onScreenshotResult(Bitmap screen) {
        // Called by IntentBitmapReader after a screen capture. A null bitmap means the capture
        // failed, and only a failure toast follows.
        if (screen != null) {
            ToastUtil2.showLongToast(AppGlobals.context, "截屏成功");
            mBitmap = null;
            // The dialog shows the raw capture while composeShareImage builds the framed share
            // image in the background. The share buttons send that composed image.
            showScreenshotDialog(screen);
            composeShareImage(screen);
        } else {
            ToastUtil2.showLongToast(AppGlobals.context, "截屏失败");
        }
    }

    private void updateLiveUrl(RoomInfo tempRoomInfo, boolean reload) {
        // Both the push domain and the stream key must be non-empty, otherwise rtmpUrl keeps its
        // value. The engine receives the new address immediately. Called with each room live info
        // reply.
        if (tempRoomInfo != null && !TextUtils.isEmpty(tempRoomInfo.getLiveup_domain()) && !TextUtils.isEmpty(tempRoomInfo.getM_s())) {
            rtmpUrl = tempRoomInfo.getLiveup_domain() + tempRoomInfo.getM_s();
            if (effectController != null) {
                effectController.setStreamUrl(rtmpUrl);
            }
        }
    }

    private Unit resetVideoLayout(ConstraintLayout.LayoutParams params) {
        // Applied when pushing is switched off: margins go to zero and the video container fills
        // its parent's height again.
        if (params != null && videoContainer != null) {
            params.setMargins(0, 0, 0, 0);
            // The margins are cleared so the video fills its parent again.
            params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(params);
        }
        if (bottomContainer != null) {
            // The chat container becomes a fixed 240 dp block whose bottom edge sits on top of
            // rl_footer.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(-1,
                ScreenUtil3.dip2px(getActivity(), 240.0f));
            lp.bottomToTop = R.id.rl_footer;
            bottomContainer.setLayoutParams(lp);
        }
        return null;
    }

    private void resizeVideoViews() {
        // Both views get three quarters of the screen width as height, e.g. a 1080 px wide screen
        // gives 810 px. Views without ConstraintLayout params keep their height.
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp != null && lp instanceof ConstraintLayout.LayoutParams) {
                lp.height = (int)(ViewFitterUtilKt.getScreenWidth(getActivity()) * 3.0f / 4.0f);
                contentView.setLayoutParams(lp);
            }
        }
        if (rankContainer != null) {
            ViewGroup.LayoutParams lp = rankContainer.getLayoutParams();
            if (lp != null && lp instanceof ConstraintLayout.LayoutParams) {
                lp.height = (int)(ViewFitterUtilKt.getScreenWidth(getActivity()) * 3.0f / 4.0f);
                rankContainer.setLayoutParams(lp);
            }
        }
    }

    /**
     * 首次开播时在窗口上叠加新手引导，点击逐步切换，结束后移除
     */
    private void showLiveRoomGuide() {
        // The preference is true while the guide has not been shown yet. It is cleared before
        // anything else, so the guide appears at most once.
        if (getActivity() != null && AppPreferences.getInstance().isMbplayGuideShown()) {
            AppPreferences.getInstance().setMbplayGuideShown(false);
            guideOverlayView = LayoutInflater.from(getActivity()).inflate(R.layout.mbplay_room_guide_pic, null);
            View pkGuide = guideOverlayView.findViewById(R.id.iv_mb_liveroom_pk);
            View firstTip = guideOverlayView.findViewById(R.id.iv_guide_1);
            View moreGuide = guideOverlayView.findViewById(R.id.iv_mb_playroom_more);
            View secondTip = guideOverlayView.findViewById(R.id.iv_guide_2);
            ((ViewGroup.MarginLayoutParams) pkGuide.getLayoutParams()).setMargins(pkContainer.getLeft(), 0, 0, SizeUtils.dp2px(12.0f));
            ((ViewGroup.MarginLayoutParams) moreGuide.getLayoutParams()).setMargins(moreButton.getLeft(), 0, 0, SizeUtils.dp2px(12.0f));
            List<View> guideViews = new ArrayList<>();
            // Outside types 18 and 19 there are two steps: the PK tip first, then the more-button
            // tip. Types 18 and 19 get only the more-button step, shown at once.
            if (liveType != 18 && liveType != 19) {
                guideViews.add(pkGuide);
                pkGuide.setVisibility(View.VISIBLE);
                firstTip.setVisibility(View.VISIBLE);
                guideViews.add(moreGuide);
            } else {
                guideViews.add(moreGuide);
                moreGuide.setVisibility(View.VISIBLE);
                secondTip.setVisibility(View.VISIBLE);
            }
            guideStep = 0;
            // The overlay goes straight into the activity's window manager, above the fragment's
            // own views. Only the final click removes it through that same manager.
            WindowManager windowManager = getActivity().getWindowManager();
            guideOverlayView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.CENTER;
            // FLAG_NOT_FOCUSABLE keeps key focus, such as the back key, on the window beneath,
            // while the overlay still receives touches.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager.addView(guideOverlayView, params);
            guideOverlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click advances guideStep. With two steps, the first click gives 1 < 2
                    // and swaps to the second tip, and the second click gives 2, which removes the
                    // overlay. With one step, the first click removes it.
                    if (++guideStep < guideViews.size()) {
                        pkGuide.setVisibility(View.GONE);
                        firstTip.setVisibility(View.GONE);
                        secondTip.setVisibility(View.VISIBLE);
                        moreGuide.setVisibility(View.VISIBLE);
                    } else {
                        guideOverlayView.setVisibility(View.GONE);
                        windowManager.removeView(guideOverlayView);
                    }
                }
            });
        }
    }

    private void layoutBelowHeader(ConstraintLayout.LayoutParams params) {
        View header = headerView;
        if (header != null) {
            // Top margin = header height + status bar height + an 8-unit gap from SizeUtils.dp2px. Before
            // the header has been laid out its height is 0, so only the last two count.
            int height = header.getHeight() + AppGlobals.getStatusBarHeight(getActivity()) + SizeUtils.dp2px(8.0f);
            // The video is pinned to the top of rszl_root below the header and its height becomes
            // pkCountdown. changePushLayout posts this call so the header height is measured.
            if (params != null && videoContainer != null) {
                params.topToTop = R.id.rszl_root;
                params.setMargins(0, height, 0, 0);
                params.height = pkCountdown;
                videoContainer.setLayoutParams(params);
            }
        }
    }

    private Unit pickPicture() {
        // Storage permission is requested first. The album picker result comes back to
        // onActivityResult under request code 1013.
        if (getContext() != null) {
            PermissionHelper.getInstance().requestStoragePermissionsForFragment(this, new PermissionHelper.AllGrantedListener() {
                @Override
                public void allGranted() {
                    com.welretia.picture.PictureSelector.createAlbum(getActivity(), true, GlideEngine.getInstance())
                            .setFileProviderAuthority("com.ixvavel.sixninexiu.provider")
                            .setMinCount(0)
                            .start(1013);
                    // Marks the coming pause as picker-caused, so onPause keeps the accelerometer
                    // and the next onResume skips onPkEnd.
                    accelerometerPaused = true;
                }
            });
        }
        return null;
    }

    private Unit onLuckyBagInfo(LuckyBagInfo info) {
        // A lucky bag shows only when both its count and its remaining time are positive. The
        // header is built if needed and gets the info with mode 1, while socket type 3003 uses
        // mode 2.
        if (info != null && info.getNum() > 0 && info.getLastTime() > 0) {
            initChatHelper();
            if (roomController.getThirdHeadView() != null) {
                roomController.getThirdHeadView().updateLuckyBag(info, 1);
            }
        }
        return null;
    }

    private Unit onLuckyBagLotteryList(boolean ok, List list) {
        // ok is passed on as the history flag of the list dialog. A null list opens nothing.
        if (list != null) {
            showLuckyBagList(list, ok);
        }
        return null;
    }

    private Unit onPicLiveSwitch(Boolean enabled) {
        if (getContext() != null) {
            // No live picture yet but a URL is known: the image is loaded with Glide behind a
            // loading dialog. Once it is ready, picture live takes the requested state and counts
            // as having a picture.
            if (!(hasAnchor) && (livePicUrl != null) && !TextUtils.isEmpty(livePicUrl)) {
                Dialog loading = CommonUtils.createLoadingDialog2(getActivity(), "正在处理...", false);
                loading.show();
                Glide.with(getContext()).asBitmap()
                        .load(livePicUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                isFullScreen2 = enabled;
                                hasAnchor = true;
                                loading.dismiss();
                            }
                        });
                return null;
            }
            // With a picture, enabling pauses the push and disabling resumes it. Enabling without
            // a picture is refused: the flag stays false, a toast asks for a picture, and the
            // switch turns back off.
            if (hasAnchor) {
                isFullScreen2 = enabled;
                if (enabled) {
                    effectController.pausePush();
                } else {
                    effectController.resumePush();
                }
            } else if (enabled) {
                isFullScreen2 = false;
                ToastUtil2.showToastMessage("请先设置直播图片再开启！");
                picLiveOptDialog.setSwitchCheck(false);
            }
        }
        return null;
    }

    private Unit showBlackHouseDialog(PKBlackHouseBean bean) {
        // The dialog is kept in blackHouseDialog so that socket message 97 can dismiss it when the
        // room is rescued or released.
        if (getActivity() != null && bean != null) {
            blackHouseDialog = new BlackHousePunishmentDialog(getActivity(), bean.getData());
            blackHouseDialog.show();
            blackHouseDialog.setSalvationView(View.GONE);
        }
        return null;
    }

    private Unit showLuckyBagPrizeDialog() {
        // Callback of the prize list dialog. It reopens the prize dialog when one exists and is
        // currently hidden.
        if (luckyBagPrizeDialog != null && !(luckyBagPrizeDialog.isShowing())) {
            luckyBagPrizeDialog.show();
        }
        return null;
    }

    private Unit onDanmuLoaded(DanmuItems list) {
        // list.getData() must be non-null, because addDanmuList calls isEmpty on the list it
        // receives.
        addDanmuList(list.getData());
        return null;
    }

    private void updateFlowCard(String type, Long count) {
        AnchorFlowCardView card;
        card = anchorFlowCard;
        // Starts the flow card countdown with the card text and remaining time. Both
        // requestCardTime and socket message 135 feed this method.
        if (card != null) {
            card.startCountdown(type, count);
        }
    }

    private void onCloseClick(View view) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private void onBannerClick(int pos) {
        // The item is read before the double-tap check, so pos must be a valid index into
        // bannerList.
        IBanner bannerClickObject = bannerList.get(pos);
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (bannerClickObject != null && bannerClickObject instanceof ActivityInformation) {
            LogUtil2.errorWithTag(TAG, "getBannerData: " + bannerClickObject.getType());
            ActivityInformation bannerData = (ActivityInformation) bannerClickObject;
            if (bannerData != null) {
                int newOpenType = bannerData.getNewOpenType();
                LogUtil2.errorWithTag(TAG, "newOpenType: " + newOpenType);
                // newOpenType picks the action: 0 opens the activity dialog, 1 opens posterurl in
                // AdvertiseActivity, and 3 opens another room by rid when the rid is non-empty.
                // Any other value does nothing.
                switch (newOpenType) {
                    case 0:
                        showActivityDialog(bannerData, false);
                        break;
                    case 1:
                        Intent intent = new Intent(getActivity(), AdvertiseActivity.class);
                        intent.putExtra("url", bannerData.getPosterurl());
                        startActivity(intent);
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(bannerData.getRid())) {
                            CommonUtils.openAnchorRoom(getActivity(), 0, bannerData.getRid(), 0, "");
                        }
                        break;
                }
            }
        }
    }

    private void openMyLive(View view) {
        if (AppGlobals.userInfo != null) {
            String anchorFrom2ValueUrl;
            Intent intent = new Intent(getActivity(), AdvertiseActivity.class);
            // With the anchor center switch at 1, its URL is used unchanged. Otherwise uid and
            // token are appended: a base containing "?" gets "uid=", any other base gets "?uid=".
            // So ".../mylive?" becomes ".../mylive?uid=1&token=t".
            if (AppCnfSpHelper.getInstance().getShowAnchorCenter() == 1) {
                anchorFrom2ValueUrl = ZalvoTiaApplication.anchorCenterUrl;
            } else {
                anchorFrom2ValueUrl = "https://web.example/mobileapp/mobile_result/mylive?";
            }
            if (AppCnfSpHelper.getInstance().getShowAnchorCenter() == 1) {
                intent.putExtra("advertiseMentTitle", "主播中心");
                intent.putExtra("url", anchorFrom2ValueUrl);
            } else {
                intent.putExtra("url", new StringBuilder().append(anchorFrom2ValueUrl).append(anchorFrom2ValueUrl.contains("?") ? "uid=" : "?uid=").append(AppGlobals.userInfo.getUid()).append("&token=").append(AppGlobals.userInfo.getToken()).toString());
                intent.putExtra("advertiseMentTitle", "我的直播");
            }
            intent.putExtra("noShare", true);
            getActivity().startActivity(intent);
            // Opening the page marks the anchor entry as handled in NotifySettings.
            loginStateHelper.disableLiveAnchor();
        }
    }

    private void openRoomDetail() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // initLiveMenu makes sure giftManager2 exists. Panel 4 then receives roomInfo and
            // anchorInfo in its Bundle.
            initLiveMenu();
            Bundle bundle = new Bundle();
            bundle.putSerializable("roomInfo", roomInfo);
            bundle.putParcelable("anchorInfo", anchorInfo);
            giftManager2.setVisible(true);
            giftManager2.show(4, bundle);
        }
    }

    private void openDrawer(View view) {
        // Only MBPlayLiveRoomActivity has the drawer. It receives the current banner list to show.
        if (getActivity() != null && !getActivity().isFinishing() && (getActivity() instanceof MBPlayLiveRoomActivity)) {
            ((MBPlayLiveRoomActivity) getActivity()).openOrCloseDrawer(bannerList);
        }
    }

    private void showPicLiveOptions() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The dialog is created once with the current picture-live state, and its listeners
            // are set again on every show.
            if (picLiveOptDialog == null) {
                picLiveOptDialog = PlayPicLiveOptDialog.Companion.create(getActivity(), isFullScreen2);
            }
            picLiveOptDialog.show();
            // The switch status is true when no live picture URL is known yet.
            picLiveOptDialog.setSwitchStatus((livePicUrl == null) || livePicUrl.isEmpty());
            picLiveOptDialog.setChangePicClick(() -> pickPicture());
            picLiveOptDialog.setPicLiveChange(enabled -> onPicLiveSwitch(enabled));
        }
    }

    private Unit handleLivePicResult(String picPath, Dialog loadingDialog, Integer code, String result) {
        // Code 1000 with a non-empty result counts as a successful upload: the room's picture URL
        // is updated on the server and picture live turns on. The loading dialog is dismissed on
        // every path.
        if (code == 1000 && !TextUtils.isEmpty(result)) {
            try {
                MBPlayLiveHelper.Companion.getInstance().updatePicLiveUrl(LiveRoomFragment.class, roomId, result, null);
                isFullScreen2 = true;
                BitmapFactory.decodeFile(picPath);
                hasAnchor = true;

                if (picLiveOptDialog != null) {
                    if (livePicUrl == null || livePicUrl.isEmpty()) {
                        // When no earlier picture URL existed, the switch status becomes false. In
                        // both cases the switch ends up checked.
                        picLiveOptDialog.setSwitchStatus(false);
                    }
                    picLiveOptDialog.setSwitchCheck(true);
                }
            } catch (Exception ignored) {
            }
        }
        loadingDialog.dismiss();
        return null;
    }

    private void showInputPopup(View view) {
        // Popup opened by a long press on the chat hint. Its input is sent as a fly-screen message
        // with type 0.
        InputPopupWindow popup = new InputPopupWindow();
        popup.attach(getActivity());
        popup.showAtView(view);
        popup.setOnInputListener(new InputPopupWindow.OnInputListener() {
            @Override
            public void onInput(EditText text) {
                if (inputDialogHelper != null) {
                    inputDialogHelper.sendFlyScreenMessage(text, 0);
                }
            }
        });
    }

    private void showMoreMenu() {
        if (getContext() != null && getActivity() != null) {
            // Guests get the login dialog instead of the menu.
            if (AppGlobals.userInfo == null) {
                CommonUtils.showLoginDialog(getActivity(), 12);
                return;
            }
            // The menu is built once per fragment. The third value of each item is the action id
            // that handleMoreMenu switches on.
            if (moreDialog == null) {
                ArrayList<MoreDataBean> normalItems = new ArrayList<>();
                normalItems.add(new MoreDataBean("翻转", R.drawable.ic_more_camera_reverse, 3));
                normalItems.add(new MoreDataBean("美颜", R.drawable.ic_more_meiyan, 4));
                normalItems.add(new MoreDataBean("音乐", R.drawable.icon_opt_music, 6));
                normalItems.add(new MoreDataBean("特效开关", R.drawable.icon_opt_special_effects, 8));
                normalItems.add(new MoreDataBean("封禁列表", R.drawable.ic_banned_list, 9));
                normalItems.add(new MoreDataBean("榜单设置", R.drawable.icon_opt_rank_setting, 10));

                // Game entries from GameCenterHelper are appended as extra items after the fixed
                // ones.
                List<Version> extraItems = GameCenterHelper.getRoomVersionListData();
                moreDialog = new MBLiveMoreCommenDialog(getContext(), normalItems, extraItems, roomInfo,
                    action -> onMoreOptionSelected(action));
            }
            moreDialog.show();
        }
    }

    private Unit onMoreOptionSelected(Integer action) {
        handleMoreMenu(action);
        return null;
    }

    private Unit onAnchorInfoLoaded(boolean flag, DynamicAnchorInfo info) {
        // Only a 200 reply with data replaces anchorInfo. With the flag set, the guard panel
        // opens. openGuardPanel requests this data when anchorInfo is missing, and a reply without
        // data ends that round trip.
        if (info != null && info.getCode() == 200 && info.getData() != null) {
            anchorInfo = info.getData();
            if (flag && anchorInfo != null) {
                openGuardPanel();
            }
        }
        return null;
    }

    private Unit openRankPage(int type, int count, RankListIfShow show) {
        if (getActivity() != null && !getActivity().isFinishing() && roomInfo != null) {
            // Type 1 stops when the server explicitly says the list must not show. show itself
            // must be non-null.
            if ((type == 1) && (show.getShow() != null) && !show.getShow()) {
                return null;
            }
            initLiveMenu();
            Bundle bundle = new Bundle();
            bundle.putSerializable("room_info", roomInfo);
            bundle.putInt("point", count);
            // For type 0, show_type is 0 when show is true and 1 otherwise. For other types it is
            // 3 when hotrank is 0, else 2. So type 1 with hotrank 5 gives 2.
            if (type == 0) {
                bundle.putInt("show_type", ((show.getShow() != null) && show.getShow()) ? 0 : 1);
            } else if (show.getHotrank() == 0) {
                bundle.putInt("show_type", 3);
            } else {
                bundle.putInt("show_type", 2);
            }
            giftManager2.setVisible(true);
            giftManager2.show(3, bundle);
        }
        return null;
    }

    private void openActivityPage() {
        if (getActivity() != null && roomInfo != null) {
            // Opens the fixed activity page, with the URL mapped by the domain manager, in a web
            // dialog.
            WebActivityDialog.create(getActivity(), DoMainConfigManager.Companion.getInstance().resolveWebPrivateUrl(("https://web.example/activity/ac2022/recommend/index.html?from_wecom=1")));
        }
    }

    private Unit removeBanner(ActivityInformation delBean) {
        // DefaultLoader calls this for a banner to drop, and the pager is re-fed the shortened
        // list.
        if (bannerList != null && bannerList.size() > 0 && bannerPager != null) {
            bannerList.remove(delBean);
            bannerPager.setData(bannerList);
        }
        return null;
    }

    private void showLuckyBagPrize(String title, LuckyBagPrizeInfo info) {
        // Null info is ignored. Any open lucky bag dialog closes first, so only one of them shows.
        if (info != null) {
            if (luckyBagListDialog != null && luckyBagListDialog.isShowing()) {
                luckyBagListDialog.dismiss();
            }
            if (luckyBagPrizeDialog != null && luckyBagPrizeDialog.isShowing()) {
                luckyBagPrizeDialog.dismiss();
            }
            luckyBagPrizeDialog = new LuckyBagPrizeDialog(getContext(), this, title, info);
            luckyBagPrizeDialog.show();
        }
    }

    private void showPlaceholderView() {
        // Restores the footer and hides the R.id.click bar; used when the input closes outside
        // danmu mode.
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void requestLuckyBagInfo() {
        // Requires roomInfo. The reply goes to onLuckyBagInfo.
        HttpHelper.Companion.getInstance().getRoomLuckyBagInfo(BaseLiveRoomFragment.class, roomInfo.getRid(), info -> onLuckyBagInfo(info));
    }

    private void showLuckyBagList(List<LuckyBagLotteryInfo> lotteryInfo, boolean history) {
        // Replaces any open lucky bag dialog with the lottery list. The list's callback can bring
        // the prize dialog back.
        if (luckyBagListDialog != null && luckyBagListDialog.isShowing()) {
            luckyBagListDialog.dismiss();
        }
        if (luckyBagPrizeDialog != null && luckyBagPrizeDialog.isShowing()) {
            luckyBagPrizeDialog.dismiss();
        }
        luckyBagListDialog = new LuckyBagPrizeListDialog(getContext(), history, lotteryInfo, () -> showLuckyBagPrizeDialog());
        luckyBagListDialog.show();
    }

    private void showEndLiveView() {
        // Binds and shows the end-of-live panel inside anchorView. loadCurrentYield later fills it
        // and dismisses the loading dialog shown at the end.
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
        // The spacer at the top takes the real status bar height.
        closeView2.getLayoutParams().height = StatusBarHelper.getStatusBarHeight(getHostActivity());
        lowLevelImage.setVisibility(View.GONE);
        dataRecycler = anchorView.findViewById(R.id.dataRecy);
        dataAdapter = new LiveEndDataAdapter(getHostActivity(), endLiveDataList);
        // Five cells per row, backed by endLiveDataList, which stays shared with the adapter.
        dataRecycler.setLayoutManager(new GridLayoutManager(getHostActivity(),5));
        dataRecycler.setAdapter(dataAdapter);
        if(AppCnfSpHelper.getInstance().getShowAnchorCenter() == 1){
            anchorCenterText.setText("主播中心");
        }else{
            anchorCenterText.setText("我的直播");
        }
        anchorCenterText.setOnClickListener(this::openMyLive);
        loadingDialog = CommonUtils.createLoadingDialog2(getHostActivity(), "正在加载", false);
        // 需要 show 才显示
        loadingDialog.show();
    }

    private void handleMoreMenu(int menuId) {
        LogUtil2.debugWithTag("MBLiveMoreCommenDialog >> ", "" + menuId);
        // Action ids come from the items built in showMoreMenu. Ids 1, 5 and 7 are also handled
        // here.
        switch (menuId) {
            case 1: {
                if (roomInfo != null && roomInfo.getShare() != null && !TextUtils.isEmpty(roomInfo.getShare().getUrl())) {
                    if (getHostActivity() != null) {
                        showShareDialog(getHostActivity());
                    }
                }
                break;
            }
            case 3: {
                // Camera switching and beauty are refused while picture live is on.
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
                if (effectController != null) {
                    effectController.bindActivity(getHostActivity());
                }
                break;
            }
            case 6: {
                // Binds the engine to the activity, stops its preview and logs event 500032.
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
                // Creates the special effects dialog and hides its gift vibrator row.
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
                // The rank setting dialog is told whether the room type is 19.
                MBLiveRankSettingDialog settingDialog = new MBLiveRankSettingDialog(getHostActivity(),roomInfo.getRoomId(),roomInfo.getRoomType() == 19);
                settingDialog.show();
                break;
            }
            default:
                break;
        }
    }

    private void showWaitingView() {
        // Waiting and end panel used when the live mode is not 1. loadEndLiveData fills the four
        // views bound here, and bt_close runs dismiss.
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
        // Posted 12 s after initRoom to refresh the first header view.
        if (roomController != null) {
            roomController.refreshFirstHead();
        }
    }

    private void showExitConfirm(String cancelString, String confirmString) {
        // Both buttons report going off mic with type 1. Cancel skips it when the activity is
        // already gone.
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

    private void dismissScreenshot(View view) {
        if (screenshotDialog != null) {
            screenshotDialog.dismiss();
        }
    }

    private void showScreenshotDialog(Bitmap bitmap) {
        // The dialog is shown before its window content is set. Its dismiss listener recycles the
        // captured bitmap, so that bitmap must not be drawn after the dialog closes.
        screenshotDialog = new AlertDialog.Builder(getHostActivity(), R.style.CustomBgTransparentDialog).create();
        if (!screenshotDialog.isShowing()) {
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
        // One listener serves all five share buttons. Start shows a progress dialog and every
        // outcome dismisses it. Result and cancel also close the screenshot dialog and call
        // requestShareActivity when isPlaying is true.
        UMShareListener umShareListener = new UMShareListener() {
            ProgressDialog progressDialog;

            @Override
            public void onCancel(SHARE_MEDIA platform) {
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
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                ToastUtil.showShort("分享失败啦");
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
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
            public void onStart(SHARE_MEDIA platform) {
                progressDialog = new ProgressDialog(getHostActivity());
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.setMessage("正在分享中...");
                progressDialog.show();
            }

        };
        shrareWx.setOnClickListener(v -> shareToWeixin(umShareListener, v));
        shareWxCircle.setOnClickListener(v -> shareToWeixinCircle(umShareListener, v));
        shareQq.setOnClickListener(v -> shareToQq(umShareListener, v));
        shareQQzone.setOnClickListener(v -> shareToQzone(umShareListener, v));
        shareSina.setOnClickListener(v -> shareToSina(umShareListener, v));
    }

    private Unit showLoginIfNeeded() {
        // Wish manager callback that prompts guests to log in.
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialog(getHostActivity(), 12);
        }
        return null;
    }

    private void showShareDialog(Activity context) {
        // These keys drive both ShareGridAdapter's cells and onSharePlatformSelected, which
        // matches the same strings by position. A new key needs a branch there as well.
        List<String> shareList = new ArrayList<String>();
        shareList.add("wx_frend");
        shareList.add("wx_circle");
        shareList.add("wb");
        shareList.add("qq_frend");
        shareList.add("qq_zone");
        ShareAlerDialog shareDialog = new ShareAlerDialog(context, R.style.share_dialog);
        shareDialog.show();
        // Full screen width, 190.5 dp tall, anchored at the bottom with the bottom animation.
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
        shareGrid.setOnItemClickListener((parent, clickView, position, id) -> onSharePlatformSelected(shareDialog, shareList, context, parent, clickView, position, id));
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
        LogUtil2.errorWithTag(TAG17, "downMicAndExit");
        // Mutes the engine, finishes the activity, drops every pending handler message and then
        // the handler itself, and clears the danmu.
        if (effectController != null) {
            effectController.muteAudio();
        }
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            getHostActivity().finish();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        danmuView.clearAll();
        // Other screens learn through BroadcastCenter that the live room is closing.
        BroadcastCenter.getInstance().sendEvent("action_closeing_liveroom", 1048581, null);
    }

    private void shareToWeixin(UMShareListener shareListener, View clickView) {
        // Each share helper sends composedBitmap to one platform constant. The clicked view is not
        // used.
        ShareUtil.shareBitmapWithListener(getHostActivity(), SHARE_MEDIA.WEIXIN, composedBitmap, shareListener);
    }

    private void shareToWeixinCircle(UMShareListener shareListener, View clickView) {
        ShareUtil.shareBitmapWithListener(getHostActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, composedBitmap, shareListener);
    }

    private void shareToQq(UMShareListener shareListener, View clickView) {
        ShareUtil.shareBitmapWithListener(getHostActivity(), SHARE_MEDIA.QQ, composedBitmap, shareListener);
    }

    private Unit sendExitMessage() {
        // Wish manager callback. It builds a ChatMessage with gid -999999 and source type 1 and
        // hands it to the gift effect helper's showSvg.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setGid(-999999);
        chatMessage.setSource_type(1);
        chatSender.showSvg(chatMessage);
        return null;
    }

    private void refreshRoomState() {
        // Ensures giftManager2 exists, activates it and sends it state 5. Used by the true-love
        // buttons and by onStop2.
        initLiveMenu();
        giftManager2.setActive(true);
        giftManager2.notifyState(5, null);
    }

    private void initBanner() {
        // Requires roomInfo and bannerPager. Activities become banners only outside types 18 and
        // 19. Each one with a banner URL gets type 10, and the dan of the first "pks8" activity
        // that carries one is copied into activityInfo.
        bannerList.clear();
        if(roomInfo.getActivity() != null ){
            if (liveType != 18 && liveType != 19) {
                activityInfo = new ActivityInformation();
                for (int i = 0; i < roomInfo.getActivity().size(); i++) {
                    if(!TextUtils.isEmpty(roomInfo.getActivity().get(i).getBannerUrl())){
                        roomInfo.getActivity().get(i).setType(10);
                    }
                    if (TextUtils.equals(roomInfo.getActivity().get(i).getActivity_name(), "pks8")) {
                        if (roomInfo.getActivity().get(i).getDan() != null) {
                            activityInfo.setDan(roomInfo.getActivity().get(i).getDan());
                            break;
                        }
                    }
                }
                bannerList.addAll(roomInfo.getActivity());
            }
        }

        // With banner bounds from the server, the pager is sized to them in dp. The chat list's
        // end margin is set 16 dp wider than the banner, e.g. 80 dp banners give a 96 dp margin.
        if(roomInfo.getActivityMaxWidth()!=0&& roomInfo.getActivityMaxHeight()!=0){
            ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
            if(layoutParams!=null){
                layoutParams.width = DisplayUtil.dip2px(getHostActivity(), roomInfo.getActivityMaxWidth());
                layoutParams.height = DisplayUtil.dip2px(getHostActivity(), roomInfo.getActivityMaxHeight());
                bannerPager.setLayoutParams(layoutParams);
            }
            if(messageRecyclerView !=null&&roomInfo!=null){
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) messageRecyclerView.getLayoutParams();
                layoutParams1.setMarginEnd(DisplayUtil.dip2px(getHostActivity(), roomInfo.getActivityMaxWidth()+16));
            }
        }
        // With three or more banners the indicator gets a background. The pager loops, starts at 0
        // and switches every 5 s. Item clicks go to onBannerClick.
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

    private void requestRoomInfo() {
        // Loads this room's PK black-house info and shows it in showBlackHouseDialog. An empty
        // roomId does nothing, and errors are toasted.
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
        // The bottom bar is made visible before the description is reset.
        setBottomBarVisible(true);
        if (anchorInfoController != null) {
            anchorInfoController.resetDescription();
        }
    }

    private void playVideo(String url) {
        // An empty URL toasts and stops. A running playback is stopped before the new path is set.
        if (TextUtils.isEmpty(url)) {
            ToastUtil2.showLongToast(getHostActivity(), "播放地址数据异常!");
            return;
        }

        if (videoView == null) return;
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVideoPath(url);
        // The volume follows isAutoPlay. The prepared listener applies the same choice again
        // through setVideoMuted, which also updates the icon.
        if (isAutoPlay) {
            videoView.setVolume(1.0f);
        } else {
            videoView.setVolume(0.0f);
        }
        videoView.setAutoPlay(true);

        videoView.setOnPreparedListener(() -> setVideoMuted(!isAutoPlay));
        videoView.startPlayback();

    }

    private void initRoomInfo() {
        // The argument must carry a RoomInfo with a share object. roomId is its rid as text, and
        // lastRoomId starts with the same value.
        roomInfo = (RoomInfo) getArguments().getSerializable("roominfo");
        roomId = roomInfo.getRid() + "";
        this.liveType = roomInfo.getShare().getPlayType();
        lastRoomId = roomId;
    }

    private void scheduleDelayedRefresh() {
        // getView must be non-null here. The room live info reload runs one second later on the
        // view's thread.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRoomLiveInfo(true);
            }
        }, 1000L);
    }

    /**
     * 查询流量卡 有效时间及类型
     */

    private void requestCardTime(String mRoomId) {
        // Only a 200 reply with a positive time starts the card countdown. Other replies and
        // failures leave the card as it is.
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("rid", mRoomId);
        ApiHttpClient.getInstance().getWithParams("https://api.showroom.example/api/useCard/getCardHaveTime", nsRequestParams, new ApiResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String responseString, String rawJsonData, BaseResultInfo resultObject) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        Long time = dataObject.optLong("time");
                        if (time > 0) {
                            dataObject.optInt("card_type");
                            String card_text = dataObject.optString("card_text");
                            updateFlowCard(card_text,time);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

	private Unit setMessageLevel(MessageLevelBean messageLevel) {
		// Enter-config result. The handler's case 80000 reads it to filter messages whose level is
		// "defined" or "forbid".
		this.messageLevel = messageLevel;
		return null;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		// Must run after initRoomInfo, because liveType and roomId decide below which views show.
		// resizeVideoViews runs only after contentView and rankContainer have been found.
		headerView = rootView.findViewById(R.id.ll_mblive_head);
		headerView.findViewById(R.id.bannerLayout).setVisibility(View.GONE);
		anchorView = headerView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_anchor_avatar);
		rankLayout = (RelativeLayout) rootView.findViewById(R.id.rl_activity_container);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.ns_live_video);
		StatusBarHelper.fitTitleBar(getHostActivity(), headerView);
		StatusBarHelper.setStatusBar(getHostActivity());
		videoContainer = (FrameLayout) rootView.findViewById(R.id.push_container_layout);
		effectBoardContainer = rootView.findViewById(R.id.effectBoardLayout);
		bottomContainer = (FrameLayout) rootView.findViewById(R.id.fl_chat);
		divider = rootView.findViewById(R.id.ll_mb_liveroom_footer);
		messageRecyclerView = (MRecyclerView) rootView.findViewById(R.id.lv_chat_list);
		footerLayout = (RelativeLayout) rootView.findViewById(R.id.pkChatModeRootView);
		anchorView2 = rootView.findViewById(R.id.mb_play_pk_close);
		bottomView = rootView.findViewById(R.id.mb_play_pk_close_old);
		contentView = rootView.findViewById(R.id.vs_pk_rank);
		rankContainer = (RelativeLayout) rootView.findViewById(R.id.rank_layout);
		endLiveLayout = (RelativeLayout) rootView.findViewById(R.id.rank_bottom_layout);
		resizeVideoViews();
		pkContainer = rootView.findViewById(R.id.iv_mb_liveroom_pk);
		micIcon = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_privatechat);
		micCountText = (TextView) rootView.findViewById(R.id.mb_msg_count);
		closeButtonIcon = (ImageView) rootView.findViewById(R.id.mb_pk_flag);
		closeButtonIcon.setVisibility(View.GONE);
		moreButton = rootView.findViewById(R.id.iv_mb_playroom_more);
		closeIcon = (ImageView) rootView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_mb_playroom_vote);
		inputHint = (TextView) rootView.findViewById(R.id.iv_mb_liveroom_chat);
		// The chat hint shows the province name when one is known.
		if (!TextUtils.isEmpty(ZalvoTiaApplication.provinceName))
		{
			inputHint.setText(ZalvoTiaApplication.provinceName);
		}
		inputHint.setOnClickListener(this);
		micIcon.setOnClickListener(this);
		pkContainer.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		// The vote icon loads only when both icon and URL exist. Otherwise the button is hidden.
		if (roomInfo != null && roomInfo.getVote_icon() != null && roomInfo.getVote_url() != null)
		{
			GlideImageLoader.loadUrlImage(getContext(), roomInfo.getVote_icon(), closeIcon);
		}
		else
		{
			ViewUtils2.hide(closeIcon);
		}
		rootView.findViewById(R.id.rl_mblive_close).setOnClickListener(this);
		bottomBar = rootView.findViewById(R.id.click);
		bottomBar.setOnClickListener(this);
		bottomBar.setVisibility(View.GONE);

		effectStubView = (ViewStub) rootView.findViewById(R.id.vs_content_float);
		rankStubView = rootView.findViewById(R.id.live_pk_competition_stub);
		pkVideoContainer = rootView.findViewById(R.id.pk_start_layout);
		pkStubView = rootView.findViewById(R.id.vs_play_live_countdown);
		giftContainer = (FrameLayout) rootView.findViewById(R.id.ns_groupgiftview);
		chatSender = new GiftEffectHelper(topLayout, giftContainer);
		giftDistributionView = rootView.findViewById(R.id.giftDistriParent);
		giftDistributionManager = new MBLiveGiftDistributionManager(giftDistributionView);
		final ViewStub viewStub = rootView.findViewById(R.id.ns_root);
		chatSender.bindLiveStub(viewStub);
		final ViewStub giftStub = rootView.findViewById(R.id.mblive_video_gift_enter_room_anim);
		giftPanelManager = LiveGiftVideoManager.Companion.requireInstance();
		giftPanelManager.initView(giftStub);

		bottomBar2 = rootView.findViewById(R.id.rl_footer);
		emptyView = rootView.findViewById(R.id.mb_play_pk_anchorinfo);
		ViewGroup.LayoutParams linearParams = emptyView.getLayoutParams(); //取控件当前的布局参数
		// Height is three quarters of the shorter screen side minus 25 dp. For example, 1080 px
		// with 25 dp at density 3 (75 px) gives 810 − 75 = 735 px.
		linearParams.height = AppGlobals.getScreenMinSide(getHostActivity()) * 3 / 4 - AppUtils.dpToPxOrDefault(getContext(), 25.0F);
		emptyView.setLayoutParams(linearParams);
		danmuView = (XCDanmuView) rootView.findViewById(R.id.rl_liveroom_danmu);
		initPkVideoViews();
		controlView = rootView.findViewById(R.id.mb_phone_live_activity);
		danmuStubView = (ViewStub) rootView.findViewById(R.id.beauty_layout);
		danmuStubView.bringToFront();
		pkTitleText = (TextView) rootView.findViewById(R.id.tv_system_messages);
		mainView = rootView.findViewById(R.id.cd_system_messages);
		contentView2 = rootView.findViewById(R.id.rl_voice_root);
		// Types 18 and 19 show rl_voice_root. Below, they also change the background and swap the
		// PK button for the picture and lianmai entries.
		if (liveType == 19 || liveType == 18)
		{
			contentView2.setVisibility(View.VISIBLE);
		}
		else
		{
			contentView2.setVisibility(View.GONE);
		}
		anchorView3 = rootView.findViewById(R.id.fl_play_pictore_ico);
		leftView = rootView.findViewById(R.id.fl_pk_bt);
		endGroup = rootView.findViewById(R.id.playView);
		activityView = rootView.findViewById(R.id.rszl_root);
		avatarIcon = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_lianmai);
		statusLayout = (FrameLayout) rootView.findViewById(R.id.fl_play_liveroom_lianmai);
		ivTopCover = (ImageView) rootView.findViewById(R.id.iv_mb_liveroom_contenttalent);
		ivTopCover.setOnClickListener(this);
		bannerPager = rootView.findViewById(R.id.bv_banner);
		if (liveType == 18 || liveType == 19)
		{
			if (activityView != null)
			{
				activityView.setBackgroundResource(R.drawable.mb_live_voice_screen_bg);
			}
			leftView.setVisibility(View.GONE);
			avatarIcon.setVisibility(View.VISIBLE);
			statusLayout.setVisibility(View.VISIBLE);
			anchorView3.setOnClickListener(this);
			statusLayout.setOnClickListener(this);
		}
		svgaGiftView = rootView.findViewById(R.id.svg_enterlocaltycoon_flying);
		if (liveStatusHelper == null)
			liveStatusHelper = WealthGradeAnimator.getInstance(getHostActivity());
		// Rooms "666" and "999" hide the banner pager.
		if (bannerPager != null && (TextUtils.equals(roomId, "666") || TextUtils.equals(roomId, "999")))
		{
			bannerPager.setVisibility(View.GONE);
		}
		refreshMessageCount();
		// A long press on the chat hint opens the fly-screen popup instead of the normal input.
		inputHint.setOnLongClickListener(this::onViewLongPressed);
		anchorFlowCard = rootView.findViewById(R.id.view_anchor_flow_card);

		hotWordSvgaView = rootView.findViewById(R.id.svg_hot_word);
	}

	private void initData() {
		if (roomInfo != null) {
			// onPkEnd fetches the current PK state first, and danmu from an earlier session are
			// cleared.
			onPkEnd();
			danmuView.clearAll();
			currentUser = AppGlobals.userInfo;
			// 输入弹框
			if (getHostActivity() != null) {
				// The three callbacks report input visibility (message 111003 on hide), the danmu
				// mode, and keyboard layout changes (message 111002).
				inputDialogHelper = new MBInputDialogHelper(getHostActivity(), this, true,
						b -> onInputVisibilityChanged(b),
						b -> setDanmuEnabled(b),
						(inputting, keyboardHeight) -> onInputLayoutChanged(inputting, keyboardHeight));
				// With the show-fool switch on, the last input time is taken from the room's
				// accept_cake_time.
				if (AppCnfSpHelper.getInstance().isShowFool() && null != roomInfo && null != inputDialogHelper) {
					inputDialogHelper.setLastInputTime(roomInfo.getAccept_cake_time());
				}
			}

			// 公屏聊天
			messageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
			// 公屏
			createPublicChatAdapter();
			// The robot filter lists are requested while the adapter is set up. The reply applies
			// them to chatAdapter when it exists.
			requestRobotConfig();
			if (null != roomInfo && null != chatAdapter) {
				chatAdapter.setRoomInfo(roomInfo);
			}
			messageRecyclerView.setAdapter(chatAdapter);
			roomHelper = new DanmuHelper(getHostActivity(), pkStubView);

			if (null != roomInfo) {
				floatingHelper = ChatMessageSender.getInstance();
				// The sender gets this fragment's handler. Case 80001 of that handler later asks
				// the sender to send the login message.
				floatingHelper.init(currentUser, handler, roomInfo);
				floatingHelper.connect();
			}
			roomInfoHelper = new ChatSender(getHostActivity(), floatingHelper, this, true);
			// The muted flag starts from the room's ban flag. The anchor becomes the first recent
			// user and the gift target.
			roomInfoHelper.muted = roomInfo.isbanspeek();
			final UserBase userBase = new UserBase(roomInfo.getArtistuid(), roomInfo.getNickname());
			roomInfoHelper.addRecentUser(userBase);
			anchorInfoController = new MbLiveGiftManager(getHostActivity(), rootView, roomInfo, this);
			anchorInfoController.setTargetUser(userBase);
			dismissListener = this::resumeAfterLoad;
			chatManager = new PkManager(getHostActivity(), contentView, emptyView, null, footerLayout, this, roomInfo, activityView);
			LogUtil2.error("进入语音直播页面");
			random = new Random();
			anchorHelper = new PermissionChecker();
			pkLevelIndex = AppPreferences.getInstance().getShowMagicNew();
			// The activity overlay manager is created only when webview_show is 1, and only once.
			if (roomInfo.getWebview_show() == 1 && liveActivityManager == null)
			{
				liveActivityManager = new LiveActivityManager(getHostActivity(), rankLayout, bottomLayout, contentView2, roomInfo.getRoomType() == 19 || roomInfo.getRoomType() == 18, roomInfo);
				liveActivityManager.fetchActivityLocations();
			}
			if (null != pkController && null != roomInfo) {
				pkController.setReceiveEnabled(roomInfo.getRank_pk_status() == 1);
			}
		}
		// These run regardless of roomInfo. The rank and preliminary PK helpers return early
		// without it.
		requestCardTime(roomId);
		initRankManagers();
		initPrelimPkHelper();
		if (null != roomInfo) {
			HttpHelper.Companion.getInstance().getEnterConfig(BaseLiveRoomFragment.class, roomInfo.getRoomId(), bean -> setMessageLevel(bean));
		}
		requestShowScreenData();
	}

	private Unit onInputLayoutChanged(Boolean show, Integer height) {
		// The header hides while typing. Pending 111002 messages are removed so only the newest
		// keyboard height is applied.
		headerView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
		if (handler != null) {
			handler.removeMessages(111002);
			Message message = handler.obtainMessage();
			message.what = 111002;
			Bundle bundle = new Bundle();
			bundle.putBoolean("show", show);
			bundle.putInt("height", height);
			message.setData(bundle);
			handler.sendMessage(message);
		}
		return null;
	}

	private Unit onInputVisibilityChanged(Boolean show) {
		// Hiding the input posts 111003, which restores the bottom bar through onChatInputHidden.
		if (!show && null != handler) {
			handler.removeMessages(111003);
			handler.sendEmptyMessage(111003);
		}
		return null;
	}

	private Unit setDanmuEnabled(Boolean enabled) {
		this.danmuEnabled = enabled;
		return null;
	}

	/**
	 * Asks the wish manager for the anchor's wish data again, into the banner it already holds.
	 */
	private void showAnchorWish() {
		if (wishManager != null && roomInfo != null) {
			wishManager.initData(roomInfo.getRid(), roomInfo.getUid(), wishManager.getBannerView());
		}
	}

	private Unit onRankStatusResult(Integer status) {
		// Status 1 refreshes the wish data and the PK controller, provided the activity is still
		// alive.
		if (status.intValue() == 1 && getHostActivity() != null && !getHostActivity().isFinishing()) {
			showAnchorWish();
			if (pkController != null)
				pkController.refresh();
		}
		return null;
	}

	private void requestShowScreenData() {
		// Screen danmu from the server go through onDanmuLoaded into the danmu view.
		HttpHelper.Companion.getInstance().getShowScreenData(BaseLiveRoomFragment.class, items -> onDanmuLoaded(items));
	}

	private void resolveUploadHost() {
		if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getLiveup_domain())) {
			if (TextUtils.equals(roomInfo.getVideo_line(), "1")) {
				uploadHost = "pushzego.stream.example";
			} else if (TextUtils.equals(roomInfo.getVideo_line(), "2")) {
				uploadHost = "pushuptx.stream.example";
			} else {
				String push_domain = roomInfo.getLiveup_domain();
				int portIndex = push_domain.indexOf(":1935");
				// 截取推流地址中的主机部分
				if (portIndex >= 0) {
					uploadHost = push_domain.substring(7, portIndex);
				}
			}
		} else if (AppGlobals.userInfo != null && AppGlobals.userInfo.getRid() != null && !AppGlobals.userInfo.getRid().equals("0")) {
			// A missing push domain is reported only to users whose room id is set and not "0".
			ToastUtil2.showShort("开播失败，流地址异常");
		}
	}

	private void refreshMessageCount() {
		if (micCountText != null) {
			int unreadCount = UnreadMsgCountManager.Companion.getInstance().getUnreadCount();

			// 1 to 99 shows the number, more than 99 shows "99+", so 150 gives "99+". Zero hides
			// the badge.
			if (unreadCount > 0 && unreadCount <= 99) {
				micCountText.setText(String.valueOf(unreadCount));
				micCountText.setVisibility(View.VISIBLE);
			} else if (unreadCount > 99) {
				micCountText.setText("99+");
				micCountText.setVisibility(View.VISIBLE);
			} else {
				micCountText.setVisibility(View.GONE);
			}
		}
	}

	private void releaseVideo() {
		videoView.release();
	}

	private void setLiveType(int liveType) {
		this.liveType = liveType;
	}

	private void shareToSina(UMShareListener umShareListener, View view) {
		ShareUtil.shareBitmapWithListener(getHostActivity(), SHARE_MEDIA.SINA, composedBitmap, umShareListener);
	}

	private void shareToQzone(UMShareListener umShareListener, View view) {
		ShareUtil.shareBitmapWithListener(getHostActivity(), SHARE_MEDIA.QZONE, composedBitmap, umShareListener);
	}

	private void hidePkIfAny() {
		if (effectController != null)
			effectController.hidePk();
	}

	/**
	 * The camera belongs to the push engine, so this does nothing when no effect controller is set.
	 */
	private void switchCamera() {
		if (effectController != null)
			effectController.switchCamera();
	}

	private void updatePkLevel() {
		// roomHelper comes from initData. The stored counter stops at 1 after the first call.
		roomHelper.show(2);
		if (pkLevelIndex < 1) {
			pkLevelIndex++;
			AppPreferences.getInstance().setShowMagicNew(pkLevelIndex);
		}
	}

	private void onSharePlatformSelected(ShareAlerDialog dialog, List shareList, Activity activity, AdapterView parent, View clicked, int position, long id) {
		// Double taps are ignored. The dialog closes, and the key at the tapped position picks the
		// platform for sharing the room.
		if (AppUtils.isFastDoubleClick()) {
			return;
		}

		if (dialog != null) {
			dialog.dismiss();
		}
		String itemName = (String) shareList.get(position);
		if ("wx_frend".equals(itemName)) {

			ShareUtil.shareRoomWithCallback(activity, SHARE_MEDIA.WEIXIN, roomInfo, pkStateListener);

		} else if ("wx_circle".equals(itemName)) {

			ShareUtil.shareRoomWithCallback(activity, SHARE_MEDIA.WEIXIN_CIRCLE, roomInfo, pkStateListener);

		} else if ("qq_frend".equals(itemName)) {

			ShareUtil.shareRoomWithCallback(activity, SHARE_MEDIA.QQ, roomInfo, pkStateListener);

		} else if ("qq_zone".equals(itemName)) {
			ShareUtil.shareRoomWithCallback(activity, SHARE_MEDIA.QZONE, roomInfo, pkStateListener);
		} else if ("wb".equals(itemName)) {
			ShareUtil.shareRoomWithCallback(activity, SHARE_MEDIA.SINA, roomInfo, pkStateListener);
		}
	}

    private void applyRoomModeConfig() {
        VoiceMicManager micManager = danmuHelper;
        if (micManager != null) {
            int type = this.liveType;
            // Type 18 only sets the room type. Type 19 also loads the mic queue and the seats for
            // this room. Audio data is applied for every type once the manager exists.
            if (type == 18) {
                micManager.setRoomType(18);
            } else if (type == 19) {
                micManager.setRoomType(19);
                danmuHelper.loadMicQueue("" + roomInfo.getRid(), false);
                danmuHelper.loadMicSeats("" + roomInfo.getRid(), "", 0);
            }
            danmuHelper.setAudioData(roomInfo.getAudoData());
        }
    }

    private void showChatList() {
        ViewGroup group = messageRecyclerView;
        if (group != null) {
            group.setVisibility(View.VISIBLE);
        }
    }

    private Unit onCanPushChanged(Boolean canPush) {
        // true maps to 1 (the pushing layout below the header), false to 0 (full-size video).
        changePushLayout(canPush.booleanValue() ? 1 : 0);
        return null;
    }

    public void initRankManagers() {
        // Nothing happens while rank PK is off. The team info request goes out for every room with
        // rank PK on. The S2 rank manager is skipped for rooms "666" and "999" and for room types
        // 2, 18 and 19.
        if (roomInfo == null || roomInfo.getRank_pk_status() == 0) {
            return;
        }

        RankHttpHelper.Companion.getInstance().fetchTeamInitInfo(integer -> onRankStatusResult(integer));
        if (roomInfo == null || TextUtils.isEmpty(roomId) || roomId.equals("666") || roomId.equals("999") ||  roomInfo.getRoomType() == 2 || roomInfo.getRoomType() == 19 || roomInfo.getRoomType() == 18){
            return ;
        }
        String uid = null;
        if (AppGlobals.userInfo != null) {
            // The signed-in user's token is what S2RankManager receives as its last argument.
            uid = AppGlobals.userInfo.getToken();
        }
        S1RankManager manager = firstRankManager;
        if (rankManager == null && rankContainer !=null && endLiveLayout != null) {
            rankManager = new S2RankManager(getActivity(), this, activityView, rankContainer, endLiveLayout, roomId, roomInfo.getRoomType(),uid);
        }

    }

    private void requestShareActivity() {
        // Reports a completed share to the server; no response handler is attached.
        String url = "https://api.showroom.example/activity/activity_pk_s4/share";

        ApiHttpClient.getInstance().getWithParams(url, null, null);
    }


    private void showInputDialogForAll(String senderName) {
        // Opens the input for everyone: the recipient becomes a UserBase with uid 0, and the hint
        // shows 大家.
        if (inputDialogHelper != null) {
            inputDialogHelper.bindRoomFragment(this);
            inputDialogHelper.showInputWithMessage(inputHint,true, false, senderName);
            onUserFollow(new UserBase(0L, "所有人"));
            inputDialogHelper.setHintName("大家");
        }
    }

    private void refreshRoomMode() {
        applyRoomModeConfig();
    }

    private boolean onViewLongPressed(View view) {
        // Logs event 921000. Returning true consumes the long press, so no click follows it.
        StatisticsUtil.onEventLogged("921000");
        showInputPopup(view);
        return true;
    }



    private void initPrelimPkHelper() {
        // Created only when preliminary PK is on and the room is neither "666" nor "999" and not
        // of type 2, 18 or 19.
        if (roomInfo == null || roomInfo.getPreliminaryPkStatus() != 1) {
            return;
        }
        if (roomInfo == null || TextUtils.isEmpty(roomId) || roomId.equals("666") || roomId.equals("999") || roomInfo.getRoomType() == 2 || roomInfo.getRoomType() == 19 || roomInfo.getRoomType() == 18) {
            return;
        }
        bannerDialog = new PkBarController(getActivity(), activityView, roomId, roomInfo.getRoomType());

    }

    private void createPublicChatAdapter() {
        LogUtil2.debugWithTag("MBLiveChatFragment", "publicChatAdapter 被销毁");
        // Replaces any previous adapter. Callers set the room info on it afterwards when they need
        // it.
        chatAdapter = new ChatMessageAdapter(getActivity(), this, true, 0, false);
    }




    private void initChatHelper() {
        // Created once. The flag passed is true unless the room type is 19.
        if (roomController == null) {
            roomController = new LiveRoomHeadManager(this, getActivity(), rootView, roomInfo != null && roomInfo.getRoomType() != 19, false);
        }
    }

    public void releasePushHelper() {
        // Mutes, releases and destroys the engine, then drops it so later guarded calls skip it.
        if (effectController != null) {
            effectController.muteAudio();
            effectController.release();
            effectController.onDestroy();
            effectController = null;
        }
    }

    @SuppressLint("WrongConstant")
    public void requestScreenCapture() {
        // Screen capture needs API 21. Older systems and any exception from the service only
        // produce a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21
            try {
                // The capture result comes back to the activity's onActivityResult under
                // request code 14.
                MediaProjectionManager mediaPro = (MediaProjectionManager) getActivity()
                        .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                getActivity().startActivityForResult(
                        mediaPro.createScreenCaptureIntent(), 14);
            } catch (Exception e) {
                ToastUtils2.showLongToast(AppGlobals.context, "当前设备不支持该行为。");
            }
        } else {
            ToastUtils2.showLongToast(AppGlobals.context, "系统版本过低,无法截屏");
        }

    }


    @Override
    public void onAnchorClick(View view) {
        // A click on the anchor stops the PK video and its data.
        stopPkPlayback();


    }

    @Override
    public void showChatInput(String hint) {
        MBInputDialogHelper helper = inputDialogHelper;
        // The input is bound to this fragment and opened. A non-empty hint replaces the hint name,
        // and the input cover view becomes visible.
        if (helper != null) {
            helper.bindRoomFragment(this);
            inputDialogHelper.showInput(inputHint, true, false);
            if (!TextUtils.isEmpty(hint)) {
                inputDialogHelper.setHintName(hint);
            }
        }
        View view = inputCoverView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setBottomBarVisible(boolean visible) {
        View view = bottomBar;
        if (view != null) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout when it hides.
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void requestRobotConfig() {
        if (roomInfo == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("roomType", roomInfo.getRoomType());
        ApiHttpClient.getInstance()
                .getWithParams("https://api.showroom.example/common/getRobotConfig", params, new JsonHttpResponseHandler<RobotManegerInfo>() {
            @Override
            public void onSuccess(int statusCode, String response, String message, RobotManegerInfo info) {
                if (info != null && info.getCode() == 200) {
                    // The hell list is always applied. The talk list is passed only for robotMode
                    // 0, and null otherwise.
                    ArrayList<String> hellList = info.getData().getHellList();
                    ArrayList<String> list = null;
                    if (LiveRoomFragment.this.robotMode == 0) {
                        list = info.getData().getTalkList();
                    }
                    if (LiveRoomFragment.this.chatAdapter != null) {
                        LiveRoomFragment.this.chatAdapter.setFilterLists(hellList, list);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {}
        });
    }

    public void keepHeartBeating() {
        // The time is stamped before the request, so the 5002 check measures from the last attempt
        // and not from the last success.
        currentDuration = System.currentTimeMillis();
        LogUtil2.errorWithTag("RRRRRR", "keepHeartBeating mCurrentDuration =" + currentDuration);
        if (AppGlobals.userInfo == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        // The signature is md5(md5(uid + roomId) + a fixed suffix). For example, uid 12 and room
        // "34" first hash the string "1234".
        params.put("str", AppUtils.md5(AppUtils.md5(AppGlobals.userInfo.getUid() + roomId) + "<heartbeat-salt>"));
        ApiHttpClient.getInstance()
                .getWithParams("https://api.showroom.example/live/usermic/heartLive", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String message) {
                LogUtil2.errorWithTag("RRRRRR", "keepHeartBeating() onFailure== " + message);
            }

            @Override
            public void onSuccess(int statusCode, String response, String message, BaseResultInfo info) {
                LogUtil2.debug("onSuccess responseString = " + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.optInt("code");
                        String msg = object.optString("message");
                        // Codes 5201 and 5202 mean the room is banned: the uid from data is kept
                        // for uploadMicState(3) and the close dialog shows the ban text. Any other
                        // non-200 code shows the server message.
                        if (code != 5202 && code != 5201) {
                            if (code != 200) {
                                LiveRoomFragment.this.showCloseDialog(msg, false);
                            }
                        } else {
                            JSONObject data = object.optJSONObject("data");
                            LiveRoomFragment.this.bannedUid = data.optString("uid");
                            LiveRoomFragment.this.showCloseDialog("该房间被封禁", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The next check is scheduled 30 s out, whatever the reply turns out to be.
        handler.sendEmptyMessageDelayed(5002, 30000L);
    }

    public void setChatKeywords(List<String> list) {
        ChatMessageAdapter adapter = chatAdapter;
        if (adapter != null) {
            adapter.setKeywords(list);
        }
    }


    // ==================== rank / menu ====================

    public void loadRankDialog(int tab, int type) {
        // The server decides whether the rank list may show. The reply and both arguments go to
        // openRankPage.
        HttpHelper.Companion.getInstance().checkRankListIfShow(LiveRoomFragment.class, show -> openRankPage(tab, type, show), () -> null);
    }

    protected void openGuardPanel() {
        // Guests get the login dialog. Without anchorInfo, the anchor info is requested with
        // isChange true, so the panel opens once it arrives.
        if (getActivity() == null) {
            return;
        }
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialog(getActivity(), 12);
            return;
        }
        if (anchorInfo == null) {
            loadPkAnchors(roomId, true);
            return;
        }
        initLiveMenu();
        Bundle args = new Bundle();
        // Panel 2 receives the guard list, the guard info and the anchor uid.
        args.putSerializable("guardList", (ArrayList) anchorInfo.getGuardList());
        if (anchorInfo != null) {
            args.putSerializable("guardInfo", anchorInfo.getGuardInfo());
            args.putString("anchorUid", anchorInfo.getUid());
        }
        giftManager2.setVisible(true);
        giftManager2.showWithAnimation(2, args, false);
        StatisticsUtil.onEventLogged("90034");
    }

    public void showHotWordEffect(ChatMessage message) {
        // Nothing plays while effects are globally disabled. Only messages -33 and 3 that carry a
        // hot word id can play.
        if (AppUtils.isEffectDisabled()) {
            return;
        }
        if (message.getMsgId() == -33 || message.getMsgId() == 3) {
            if (hotWordList == null) {
                hotWordList = HotWordRoomView.Companion.getCachedHotWordList();
            }
            String svgaUrl = null;
            if (!TextUtils.isEmpty(message.getHotWordId())) {
                String hotWordId = message.getHotWordId();
                // The cached hot word list is searched for the id. A matching SVGA URL plays on
                // giftSvgaView with a fresh player.
                svgaUrl = ChatMessageConstants.INSTANCE.getHotWordFilterSvg(hotWordList,
                        word -> TextUtils.equals(word.getId(), hotWordId));
            }
            if (!TextUtils.isEmpty(svgaUrl)) {
                SVGAImageView view = giftSvgaView;
                if (view != null) {
                    SvgaPlayer player = new SvgaPlayer(view);
                    player.reset();
                    player.play(svgaUrl);
                }
            }
        }
    }

    @Override
    public boolean onChatInputHidden() {
        setBottomBarVisible(true);
        return false;
    }

    public synchronized void addChatMessage(ChatMessage message) {
        // Runs the hot word effect first, then decides whether the message reaches the chat list.
        // Dropping a message here does not stop the handler's own switch from acting on it
        // afterwards.
        showHotWordEffect(message);
        int msgId = message.getMsgId();
        // The labelled blocks pick which of the follow-up filters below a message still has to pass
        filterByType: {
            // Exits from the blocks: message 3 passes through every later check. break checkGift
            // skips only the self-echo check, and break checkStealth also skips the special-gift
            // check. break filterByType goes straight to the final checks, and a plain return
            // drops the message.
            checkStealth: {
                checkGift: {
                    // Id 3 skips this chain and lands on the self-echo check, so a message 3
                    // carrying the signed-in user's uid is dropped.
                    if (msgId != 3) {
                        if (msgId == 4) {
                            return;
                        }
                        if (msgId == 8) {
                            break checkGift;
                        }
                        // Ids 9 and 26 need only the final checks.
                        if (msgId == 9 || msgId == 26) {
                            break filterByType;
                        }
                        // 27 is added only as a wealth upgrade notice whose upgrade is not 2. A
                        // stealth notice from another user is dropped. It is added directly,
                        // without the final checks; with no adapter one is created and this
                        // message is lost.
                        if (msgId == 27) {
                            if (message.getIsUpWealthLevel() == 1 && message.getUpgrade() != 2) {
                                if (message.getStealthState() == 1 && AppGlobals.userInfo != null
                                        && !TextUtils.equals("" + AppGlobals.userInfo.getUid(), "" + message.getUid())) {
                                    return;
                                }
                                ChatMessageAdapter adapter = chatAdapter;
                                if (adapter == null) {
                                    LogUtil2.debugWithTag("ChatFragment", "publicChatAdapter 被销毁");
                                    createPublicChatAdapter();
                                    ChatMessageAdapter newAdapter = chatAdapter;
                                    if (newAdapter != null) {
                                        newAdapter.setRoomInfo(roomInfo);
                                    }
                                    return;
                                }
                                adapter.addMessage(message);
                                messageRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                                return;
                            }
                            return;
                        }
                        if (msgId == 34) {
                            break filterByType;
                        }
                        if (msgId == 35) {
                            return;
                        }
                        // 1013, 1014, 1016 and 1017 need only the final checks.
                        if (msgId == 1013 || msgId == 1014 || msgId == 1016 || msgId == 1017) {
                            break filterByType;
                        }
                        // -33, and 415 with type 3008, leave the switch and are added right below,
                        // without the final checks. 612 feeds its items to the danmu view. 1001
                        // needs only the stealth check, and 1021 is handled like gift 8.
                        switch (msgId) {
                            case -33:
                                break;
                            case 11:
                            case 23:
                            case 74:
                            case 78:
                            case 90:
                            case 134:
                            case 212:
                            case 335:
                            case 1008:
                            case 1010:
                            case 1100:
                                break filterByType;
                            case 415:
                                if (!TextUtils.equals(message.getType(), "3008")) {
                                    return;
                                }
                                break;
                            case 612:
                                addDanmuList(message.getDanmuItems());
                                return;
                            case 1001:
                                break checkStealth;
                            case 1021:
                                break checkGift;
                            default:
                                // Negative ids split into pass-through (-7, -5, -4, -1) and
                                // dropped (-6, -3, -2). Ids 14 to 18 pass. Every other id is
                                // dropped.
                                switch (msgId) {
                                    case -7:
                                    case -5:
                                    case -4:
                                    case -1:
                                        break filterByType;
                                    case -6:
                                    case -3:
                                    case -2:
                                        return;
                                    default:
                                        switch (msgId) {
                                            case 14:
                                            case 15:
                                            case 16:
                                            case 17:
                                            case 18:
                                                break filterByType;
                                            default:
                                                return;
                                        }
                                }
                        }
                        // With no adapter, these messages fall through to the self-echo and later
                        // checks, and then reach the adapter re-creation at the end.
                        if (chatAdapter != null) {
                            LogUtil2.debug("我发出的");
                            chatAdapter.addMessage(message);
                            messageRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                            return;
                        }
                    }
                    // Self echo: a message whose uid equals the signed-in user's uid is dropped.
                    UserBase user = AppGlobals.userInfo;
                    if (user != null && user.getUid() == message.getUid()) {
                        return;
                    }
                }
                // Gifts 2000731 and 2000732 never appear in chat.
                if (isSpecialCode(message.getGid())) {
                    return;
                }
            }
            // Senders using a stealth card are hidden, except in plain message 3.
            if (message.getStealthCard() == 1 && message.getMsgId() != 3) {
                return;
            }
        }
        // Message 212 needs mic-link info whose type is not 2, 3, 6, 7 or 9.
        if (message.getMsgId() == 212 && (message.getVoiceLianMaiInfo() == null
                || message.getVoiceLianMaiInfo().type == 2 || message.getVoiceLianMaiInfo().type == 3
                || message.getVoiceLianMaiInfo().type == 6 || message.getVoiceLianMaiInfo().type == 7
                || message.getVoiceLianMaiInfo().type == 9)) {
            return;
        }
        // Gift message 8 hides gifts 2000084, 2000085, 2000086 and 2000240 from chat.
        if (message.getMsgId() == 8 && (message.getGid() == 2000084 || message.getGid() == 2000085
                || message.getGid() == 2000086 || message.getGid() == 2000240)) {
            return;
        }
        // A non-empty type is parsed with Integer.valueOf and must lie between 1 and 6. An empty
        // type passes. For example, "4" passes and "7" is dropped.
        if (!TextUtils.isEmpty(message.getType())) {
            switch (Integer.valueOf(message.getType())) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                default:
                    return;
            }
        }
        // With no adapter, one is created and given the room, but this message is not added.
        // Otherwise it is appended and the list jumps to the last item.
        ChatMessageAdapter adapter = chatAdapter;
        if (adapter == null) {
            LogUtil2.debugWithTag("ChatFragment", "publicChatAdapter 被销毁");
            createPublicChatAdapter();
            ChatMessageAdapter newAdapter = chatAdapter;
            if (newAdapter != null) {
                newAdapter.setRoomInfo(roomInfo);
            }
        } else {
            adapter.addMessage(message);
            messageRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void setAnchor2(UserBase u) {
        // Updates both the chat panel's recent users and the gift target.
        notifyUserChanged(u);
    }

    public void sendChatAsUser(String uid) {
        if (roomController == null) {
            return;
        }
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // Guests get the login dialog. Uid "0" opens the card under the fixed name 神秘人, and any
        // other uid opens it with an empty name.
        if (AppGlobals.userInfo == null && getActivity() != null) {
            CommonUtils.showLoginDialog(getActivity(), 12);
            return;
        } else {
            if (TextUtils.equals(uid, "0") && uid != null) {
                roomController.showUserCard(uid, "神秘人");
            } else {
                roomController.showUserCard(uid, "");
            }
        }
    }


    @Override
    public void onResult2(boolean isHollowing) {
        // The flag is kept in isPlaying before the capture starts.
        startScreenshot(isHollowing);
    }


    @Override
    public String getRoomId() {
        return roomId;
    }

    public void notifyUserChanged(UserBase u) {
        // The chosen user becomes both a recent chat user and the gift panel's target.
        if (roomInfoHelper != null) {
            roomInfoHelper.updateRecentUser(u);
        }
        if (anchorInfoController != null) {
            anchorInfoController.setTargetUser(u);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.mb_fragment_playliveroom_new, null);
    }



    public void setVideoMuted(boolean muted) {
        // Muted sets volume 0 and the closed icon, unmuted sets volume 1 and the open icon.
        // isAutoPlay records the choice for the next playVideo. Nothing happens before the video
        // view exists.
        if (videoView != null) {
            if (muted) {
                videoView.setVolume(0);
                isAutoPlay = false;
                ivAvatar.setImageResource(R.drawable.pkvideo_close);
            } else {
                videoView.setVolume(1);
                isAutoPlay = true;
                ivAvatar.setImageResource(R.drawable.pkvideo_open);

            }
        }
    }

    /**
     * PkController turns the PK partner's voice on or off; it is the sound of the PK video.
     */
    public void setPkVoiceEnabled(boolean open) {
        // The value is inverted: open means unmuted.
        setVideoMuted(!open);
    }

    /**
     * PkController closes the PK partner's stream when a PK ends.
     */
    public void closePkStream() {
        releaseVideo();
    }

    @Override
    public void closePkStream(View view) {
        closePkStream();
    }

    @Override
    public void onPkEnd() {
        requestPkingData(false);
    }

    public void changePushLayout(int canPush) {
        LogUtil2.errorWithTag(TAG17, "changePushLayoutParams-->" + canPush);
        // Skipped while the activity is gone or the views are missing. Any exception while
        // changing params is swallowed.
        if (getActivity() == null || getActivity().isFinishing()) return;
        try {
            if (headerView == null || videoContainer == null) {
                return;
            }
            View videoView = videoContainer;
            if (videoView == null) {
                return;
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
            // When not pushing, the full-size layout is applied on the main thread. When pushing,
            // the video goes below the header after the header's next layout pass, and the chat
            // fills the space between the video and rl_footer.
            if (canPush != 1) {
                ViewFitterUtilKt.runOnMainThread(() -> resetVideoLayout(params));
            } else {
                if (pkCountdown == 0) {
                    // Computed only once. For example, a 1080 px shorter side gives (1080 × 3) / 4
                    // = 810 px.
                    pkCountdown = (int) ((AppGlobals.getScreenMinSide(AppGlobals.context) * 3.0f) / 4.0f);
                }
                headerView.post(() -> layoutBelowHeader(params));
                if (bottomContainer != null) {
                    ConstraintLayout.LayoutParams containerParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                    containerParams.topToBottom = R.id.push_container_layout;
                    containerParams.bottomToTop = R.id.rl_footer;
                    bottomContainer.setLayoutParams(containerParams);
                }
            }
        } catch (Exception exception) {
        }
    }

    public void releasePkHelper() {
        // Resets the PK manager's handler. stopPkPlayback calls this after the video stops.
        if (chatManager != null) {
            chatManager.resetHandler();
        }
    }

    @Override
    public UserBase getAnchorUser() {
        // Returns the signed-in user captured in initData.
        return currentUser;
    }


    protected void initLiveMenu() {
        // Runs only while attached, and only once: an existing giftManager2 is kept as it is.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (!isAdded() || giftManager2 != null) return;
        giftManager2 = new FloatContentView(getActivity(), effectStubView, this, getChildFragmentManager());
        giftManager2.setAutoHide(false);
    }


    @Override
    public void dismiss() {
        LogUtil2.errorWithTag(TAG17, "playLive--finish");
        // With more than one back-stack entry, only the top entry is popped. Otherwise the mic is
        // reported off and the room is left.
        FragmentManager manager = getFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            uploadMicState(1);
            downMicAndExit();
        }


    }




    public void startScreenshot(boolean isHollowing) {
        // isPlaying later decides whether a successful share is reported to the server.
        isPlaying = isHollowing;
        screenshotName = "screenshot_" + System.currentTimeMillis() + ".png";
        requestScreenCapture();
    }

    /**
     * Closing asked from outside (action_gotoclose_liveroom): the mic state is reported, then the
     * room is left as in dismiss.
     */
    private void closeLiveRoom(int micState) {
        uploadMicState(micState);
        downMicAndExit();
    }

    /**
     * 当房间关闭时进行信息提示，可以继续观看
     *
     * @param message 提示内容
     * @param isJinyan 为true时隐藏确认按钮
     */
    public void showCloseDialog(final String message, boolean isJinyan) {
        if (getHostActivity() == null)
            return;
        // At most one close dialog is open at a time.
        if (closeDialog != null && closeDialog.isShowing()) {
            return;
        }

        closeDialog = new AlertDialog.Builder(getHostActivity(), R.style.CustomBgTransparentDialog).create();
        boolean isGif = false;

        // Live mode 1 checks bottomBar, other modes check the waiting panel. If that panel or the
        // start controls are visible, live stops instead of showing the dialog, and the activity
        // finishes only when the panel was not visible.
        if (AppCnfSpHelper.getInstance().getLiveMode() == 1) {
            isGif = ViewUtils2.isViewShowing(bottomBar);
        } else {
            isGif = ViewUtils2.isViewShowing(bottomView);
        }
        if (isGif || ViewUtils2.isViewShowing(controlView)) {
            if (effectController != null) {
                effectController.stopLive();
            }
            if (!isGif)
                getHostActivity().finish();
        } else {
            closeDialog.show();
        }
        // The dialog is configured and wired even on the path where it was not shown.
        closeDialog.setCancelable(false);
        closeDialog.setCanceledOnTouchOutside(false);
        Window window = closeDialog.getWindow();
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.close_play, null);
        WindowManager.LayoutParams lp = closeDialog.getWindow().getAttributes();
        lp.width = AppGlobals.getScreenWidth(getHostActivity());
        closeDialog.getWindow().setAttributes(lp);
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv = view.findViewById(R.id.tv_user_token);
        tv.setText(message);
        view.findViewById(com.velvato.crash.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes any PK and shows a leaving dialog. It reports type 3 for the ban
                // text and type 1 otherwise, and uploadMicState then shows the end panel.
                if (pkController != null) {
                    pkController.closePk();
                    pkController.clearPkViews();
                }
                closeDialog.cancel();
                exitDialog = CommonUtils.createLoadingDialog(getHostActivity(), "正在下播...", true);
                exitDialog.show();
                if (TextUtils.equals(message, "该房间被封禁"))
                    uploadMicState(3);
                else
                    uploadMicState(1);

            }
        });
        // isJinyan hides the confirm button, leaving cancel as the only way out.
        if (isJinyan) {
            view.findViewById(R.id.tv_affirm).setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm reports type 0 again, so the broadcast stays on mic.
                uploadMicState(0);
                closeDialog.cancel();
            }
        });
    }

    public void loadPkAnchors(String rids, boolean isChange) {
        // isChange is passed to onAnchorInfoLoaded, where true opens the guard panel.
        HttpHelper.Companion.getInstance().getAnchorInfo(BaseLiveRoomFragment.class, rids, (it_pk) -> this.onAnchorInfoLoaded(isChange, it_pk));
    }

    /**
     * 显示活动弹窗
     */
    public void showActivityDialog(ActivityInformation information, boolean isBuy) {
        // Null input does nothing, and guests see the login dialog. The keyboard is hidden before
        // the web dialog opens.
        if (getHostActivity() == null || information == null)
            return;
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialogDefault(getHostActivity(), AppGlobals.context.getResources().getString(R.string.live_login_more));
            return;
        }
        AppUtils.hideCurrentKeyboard(getHostActivity());
        WebActivityDialog.create(getHostActivity(), information, roomInfo, roomId, false, isBuy);
    }

    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public void showContent() {
        if (AppGlobals.userInfo == null) {
            if (getHostActivity() != null) {
                CommonUtils.showLoginDialogDefault(getHostActivity(), AppGlobals.context.getResources().getString(R.string.live_login_more));
            }
            return;
        }

        // The bottom bar hides while the gift popup is open. dismissListener shows it again when
        // the popup closes.
        setBottomBarVisible(false);
        if (anchorInfoController != null) {
            if (roomInfo != null) {
                anchorInfoController.setRoomInfo(roomInfo);
            }

            anchorInfoController.showPopup();
            anchorInfoController.setOnDismissListener(dismissListener);
        }

        if (AppGlobals.userInfo == null) {
            if (getHostActivity() != null) {
                CommonUtils.showLoginDialogDefault(getHostActivity(), AppGlobals.context.getResources().getString(R.string.live_login_more));
            }
        }
    }

    @Override
    public View getRootView() {
        return getView();
    }

    public void stopMediaRelay() {
        LogUtil2.errorWithTag(TAG17, "stopChannelMediaRelay");
        // Stops relaying to other channels and, with an engine present, returns to the full-size
        // video layout.
        if (effectController != null) {
            effectController.stopChannelMediaRelay();
            changePushLayout(0);
        }
    }

    /**
     * 获取初始化Pk主播
     *
     * @param isOperateWheat 是否操作麦位
     */
    public void requestPkInit(boolean isOperateWheat) {
        final NSRequestParams params = new NSRequestParams();
        // Requires roomInfo. requestPkingData also calls this when no PK is running.
        params.put("rid", roomInfo.getRid());
        ApiHttpClient.getInstance().getWithParams("https://api.live-app.example/live/anchorVideoPk/getPkInitInfo", params, new ApiResponseHandler<PKResponse>() {

            @Override
            public void onSuccess(int statusCode, String rawText, String errorMessage, PKResponse response) {
                if (response != null) {
                    PKData data = response.getData();
                    if (data == null) {
                        return;
                    }
                    // Without a PK controller, the live controllers are set up again. Through
                    // checkPkMatchStatus that may create one later, so the steps below check for
                    // null.
                    if (pkController == null) {
                        setupLiveControllers();
                    }


                    // As host with isOperateWheat, a roster of more than two anchors in PK type 81
                    // or 82 is copied into PkAnchorModel objects and sent as seat slot 1.
                    // isVideoPk is true when is_pk is nonzero and centerUid is neither empty nor
                    // "0".
                    if (effectController != null && effectController.isHost()) {
                        if (isOperateWheat) {
                            List<PKAnchorInfo> anchrList = data.getUser();
                            if (anchrList != null && anchrList.size() > 2) {
                                if (data.getType() == 81 || data.getType() == 82) {
                                    List<PkAnchorModel> list = new ArrayList<PkAnchorModel>();
                                    for (PKAnchorInfo pkAnchorInfo : anchrList) {
                                        PkAnchorModel pkAnchorModel = new PkAnchorModel();
                                        BeanUtils.beanCopy(pkAnchorInfo, pkAnchorModel);
                                        // Rid and uid are narrowed from long to int for the model.
                                        pkAnchorModel.setRid((int) pkAnchorInfo.getRid());
                                        pkAnchorModel.setUid((int) pkAnchorInfo.getUid());
                                        list.add(pkAnchorModel);
                                    }
                                    boolean isVideoPk = data.is_pk() == 0 || TextUtils.isEmpty(data.getCenterUid()) || TextUtils.equals(data.getCenterUid(), "0") ? false : true;
                                    effectController.updateSeats(1, list, isVideoPk);
                                }
                            }
                        }
                    }

                    // 直接开始Pk了
                    if (data.is_pk() == 1) {//正在pk中
                        // A running PK puts the controller in state 101 with the server's PK type
                        // and data.
                        if (pkController != null) {
                            pkController.setPkState(101);
                            pkController.setPkType(data.getType());
                            if (pkController != null) {
                                pkController.setPkData(data);
                            }
                        }

                    } else { //未开始Pk

                        if (pkController != null) {
                            // Not running: while matching or inviting, the type comes from the
                            // match data, or from the invite data when the match type is 0. For
                            // example, match 0 and invite 10 give 10. Invite data is read whenever
                            // match data exists.
                            if (data.getMatch_data() != null) {
                                int fromMatch = data.getMatch_data().getType();
                                int friendInvite = data.getInvite_data().getType();
                                String isMatching = data.is_match();//1:正在匹配
                                String isFriendInviting = data.is_invite();//1:正在好友邀请
                                if (isMatching.equals("1") || isFriendInviting.equals("1")) {
                                    if (fromMatch == 0) {
                                        pkController.setPkType(friendInvite);
                                    } else {
                                        pkController.setPkType(fromMatch);
                                    }

                                }

                                if (pkController != null) {
                                    pkController.setPkData(data);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public void loadPkHistory(String rids, boolean isShow) {
        // isShow is passed on as the history flag of the lottery list dialog.
        HttpHelper.Companion.getInstance().getOneLuckyBagLotteryInfo(BaseLiveRoomFragment.class, roomInfo.getRid(), rids, (it) -> this.onLuckyBagLotteryList(isShow, it));
    }

    @Override
    public void showPkInfo(PKAnchorInfo pkAnchorInfo) {
        // Needs a real uid, the session manager and the engine. The dialog learns whether this
        // user is the host.
        if (pkAnchorInfo == null || pkAnchorInfo.getUid() == 0)
            return;
        if (roomSessionManager != null) {
            if (effectController != null) {
                roomSessionManager.setHost(effectController.isHost());
                roomSessionManager.showUserInfoDialog(getHostActivity(), this, new UserBean(roomInfo, pkAnchorInfo.getUid()));
            }

        }
    }

    public void checkPkMatchStatus() {
        ApiHttpClient.getInstance().getWithParams("https://api.live-app.example/live/roompk/getPkMatchStatus", null, new ApiResponseHandler<PKStatusInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawText, String errorMessage, PKStatusInfo response) {
                if (response != null && response.getCode() == 200) {
                    // The status is stored in pageIndex before initPlayerManager runs, which uses
                    // it only when it creates the controller.
                    pageIndex = response.getData().getStatus();
                    initPlayerManager();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil2.errorWithTag(TAG17, msg);
            }
        });
    }

    /**
     * 上传麦位状态
     *
     * @param type 麦位类型 0,上麦  1,下麦  3，封禁
     */
    public void uploadMicState(final int type) {
        // Guests may report only type 3, the ban case.
        if (AppGlobals.userInfo == null && type != 3) {
            return;
        }
        // The engine is told that a mic change is under way before the request goes out.
        if (effectController != null) {
            effectController.onMicStateChanging();
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("type", type);
        params.put("slogan", slogan);
        params.put("location", location);
        params.put("province", province);
        params.put("latitude", Double.valueOf(latitude));
        params.put("longitude", Double.valueOf(longitude));
        params.put("roomType", liveType);
        params.put("tag", tagId);
        // The signature is md5(md5(uid + roomId) + a fixed suffix). For type 3, the banned uid
        // from the heartbeat reply takes the place of the signed-in user's uid.
        if (type == 3) {
            params.put("str", AppUtils.md5Hex(AppUtils.md5Hex(bannedUid + roomId) + "YOUR_SIGN_SALT"));
        } else {
            params.put("str", AppUtils.md5Hex(AppUtils.md5Hex(AppGlobals.userInfo.getUid() + roomId) + "YOUR_SIGN_SALT"));
        }
        ApiHttpClient.getInstance().getWithParams("https://api.live-app.example/live/usermic/live", params, new ApiResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int code, String msg) {
                // On a network failure the leaving dialog closes, and the end panel for the live
                // mode is shown and loaded. The user is then told the server is busy and offered
                // the confirm dialog.
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.cancel();
                }
                if (AppCnfSpHelper.getInstance().getLiveMode() == 1) {
                    showEndLiveView();
                    // 延迟1.5秒后加载
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadCurrentYield();
                            }
                        }, 1500);
                    }
                } else {
                    showWaitingView();
                    loadEndLiveData();
                }

                showExitConfirm("开播提醒", "上麦失败，服务器忙，请重试");
                CommonUtils.showToast("服务器忙，请重试");
            }



            @Override
            public void onSuccess(int statusCode, String rawText, String errorMessage, BaseResultInfo response) {


                // Type 0 is parsed from the raw text. A 200 code starts keepHeartBeating ten
                // seconds later. Other codes and parse errors show the failure confirm.
                if (type == 0) {
                    try {
                        LogUtil2.error("--responseString---" + rawText);
                        BaseResultInfo info = JsonUtil.parseJson(rawText, BaseResultInfo.class);
                        if (info != null) {
                            if (info.getCode() == 200) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 如果上麦成功，则开始心跳
                                        keepHeartBeating();
                                        LogUtil2.errorWithTag("RRRRRR", "userMicUpOrDown keepHeartBeating ");
                                    }
                                }, 10 * 1000);// 十秒后开始心跳
                            } else {

                                showExitConfirm("开播提醒", "上麦失败，" + info.getMessage());
                                LogUtil2.errorWithTag("RRRRRR", "userMicUpOrDown keepHeartBeating failed ");

                            }
                        } else {
                            CommonUtils.showToast("上麦数据异常，请重新开播");
                            LogUtil2.errorWithTag("RRRRRR", "userMicUpOrDown keepHeartBeating failed ");

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        showExitConfirm("开播提醒", "上麦失败，服务器数据异常，请重试");
                        CommonUtils.showToast("服务器数据异常，请重试");
                        LogUtil2.errorWithTag("RRRRRR", "userMicUpOrDown keepHeartBeating failed ");

                    }

                }

                // Any type other than 0 ends the live: the leaving dialog closes and the engine
                // stops. In live mode 1, showEndLiveView runs and the yield loads 1.5 s later;
                // other modes show the waiting panel and load end data.
                if (type != 0) {
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.cancel();
                    }


                    if (effectController != null) {
                        effectController.stopLive();
                    }
                    if (AppCnfSpHelper.getInstance().getLiveMode() == 1) {
                        showEndLiveView();
                        // 延迟1.5秒后加载
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadCurrentYield();
                                }
                            }, 1500);
                        }
                    } else {
                        showWaitingView();
                        loadEndLiveData();
                    }
                }
            }

        });
    }

    @Override
    public ChatSender getChatPanel() {
        return roomInfoHelper;
    }

    /**
     * 获取正在PK的数据
     *
     * @param UpSeat 是否操作座位
     */
    public void requestPkingData(boolean UpSeat) {
        final NSRequestParams params = new NSRequestParams();
        // Requires roomInfo. The reply decides between the running PK and the init data.
        params.put("rid", roomInfo.getRid());
        ApiHttpClient.getInstance().getWithParams("https://api.live-app.example/live/roompk/getPkingData", params, new ApiResponseHandler<PKResponse>() {
            @Override
            public void onSuccess(int statusCode, String rawText, String errorMessage, PKResponse response) {
                if (response == null || response.getData() == null)
                    return;
                PKData data = response.getData();
                if (data == null) {
                    return;
                }
                // Not in PK and state not "11": the init data is requested instead, passing UpSeat
                // through.
                if (data.is_pk() == 0 && !TextUtils.equals(data.getState(), "11")) {//不在Pk中的条件
                    requestPkInit(UpSeat);
                } else {

                    if (pkController == null) {
                        setupLiveControllers();
                    }
                    if (effectController != null && effectController.isHost()) {
                        // As host with UpSeat, types 9, 10, 31 and 32 send the roster as seat slot
                        // 0 with the video flag off.
                        if (UpSeat) {//切换座位，改变座位
                            if (data.getType() == 10 || data.getType() == 9 || data.getType() == 31 || data.getType() == 32) {
                                List<PKAnchorInfo> anchrList = data.getUser();
                                if (anchrList != null) {
                                    List<PkAnchorModel> list = new ArrayList<PkAnchorModel>();
                                    for (PKAnchorInfo pkAnchorInfo : anchrList) {
                                        PkAnchorModel pkAnchorModel = new PkAnchorModel();
                                        BeanUtils.beanCopy(pkAnchorInfo, pkAnchorModel);
                                        pkAnchorModel.setRid((int) pkAnchorInfo.getRid());
                                        pkAnchorModel.setUid((int) pkAnchorInfo.getUid());
                                        list.add(pkAnchorModel);

                                    }
                                    effectController.updateSeats(0, list, false);
                                }
                            }
                        }
                    }

                    if (data.is_pk() == 1) {//正在pk中
                        if (pkController != null) {
                            pkController.setPkState(101);
                            pkController.setPkType(data.getType());
                            if (pkController != null) {
                                pkController.setPkData(data);
                            }
                        }

                    } else { //未开始Pk
                        if (pkController != null) {
                            if (data.getMatch_data() != null) {
                                int mathData = data.getMatch_data().getType();
                                int inviteData = data.getInvite_data().getType();
                                String isMatching = data.is_match();//1:正在匹配
                                String isFriendInviting = data.is_invite();//1:正在好友邀请
                                // While matching or inviting, the flag is true when either type is
                                // 10 or 32, so match 32 gives true. The type then comes from the
                                // match data, or from the invite data when the match type is 0.
                                if (isMatching.equals("1") || isFriendInviting.equals("1")) {
                                    if (mathData == 10 || mathData == 32 || inviteData == 10 || inviteData == 32) {
                                        pkController.setPkFlag(Boolean.TRUE);
                                    } else {
                                        pkController.setPkFlag(Boolean.FALSE);
                                    }

                                    if (mathData == 0) {
                                        pkController.setPkType(inviteData);
                                    } else {
                                        pkController.setPkType(mathData);
                                    }

                                }
                                if (pkController != null) {
                                    pkController.setPkData(data);
                                }
                            }
                        }
                    }
                    // Sticker state is broadcast as ar_special_effects with status, end time and
                    // sticker id.
                    if (data.getSticker_data() != null) {
                        Bundle _args = new Bundle();
                        _args.putString("status", String.valueOf(data.is_sticker()));
                        _args.putString("endtime", data.getSticker_data().getEndTime());
                        _args.putString("stickerid", data.getSticker_data().getStickerId());
                        EventDispatcher.getInstance().dispatch("ar_special_effects", _args);
                    }

                    //恢复可以发起Pk邀请的时间
                    if (pkController == null)
                        return;
                    // Restores the waiting time before another friend invite may be sent.
                    pkController.setFriendInviteWaitTime(data.getFriend_invite_wait_time());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil2.errorWithTag(TAG17, msg);
            }
        });
    }

    @Override
    public void onPkItemClick(View view, PKAnchorInfo userInfo) {
        // Guests get the login dialog. Otherwise a follow request for the PK anchor's uid is sent
        // with the user's token.
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialogDefault(getHostActivity(), AppGlobals.context.getResources().getString(R.string.live_login_sub));
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", userInfo.getUid());
        params.put("identify", 1);
        params.put("token", AppGlobals.userInfo.getToken());
        ApiHttpClient.getInstance().getWithParams("https://api.live-app.example/user/subscribeFollow", params, new ApiResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawText, String errorMessage, final BaseResultInfo response) {
                if (getHostActivity() == null || getHostActivity().isFinishing())
                    return;
                // 200 hides the follow view. 4403, 4404 and 4405 show specific refusals, and any
                // other code shows the server message.
                if (statusCode == 200) {
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.GONE);
                        }
                    });

                    ToastUtils2.showLongToast(getHostActivity(), "关注成功！");
                } else if (4403 == statusCode) {
                    ToastUtils2.showLongToast(getHostActivity(), "不是主播，无法关注！");
                } else if (4404 == statusCode) {
                    ToastUtils2.showLongToast(getHostActivity(), "用户在您的黑名单列表，无法关注！");
                } else if (4405 == statusCode) {
                    ToastUtils2.showLongToast(getHostActivity(), "您被对方拉黑了，无法关注！");
                } else {
                    ToastUtils2.showLongToast(getHostActivity(), errorMessage);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public void refreshStreamUrl() {
        // Both domain and stream key must be non-empty. Otherwise rtmpUrl keeps its value, and
        // users with a room id see a toast.
        if(roomInfo != null && !TextUtils.isEmpty(roomInfo.getLiveup_domain())&& !TextUtils.isEmpty(roomInfo.getM_s())) {
            rtmpUrl = roomInfo.getLiveup_domain() + roomInfo.getM_s();
        }else {
            if (AppGlobals.userInfo != null && AppGlobals.userInfo.getRid() != null && !AppGlobals.userInfo.getRid().equals("0")) {
                ToastUtil2.showShort("服务器流地址返回错误！");
            }
        }
    }

    public void loadRoomLiveInfo(final boolean isRequst) {
        // Guests skip this. The signed-in user's rid and the current liveType are sent.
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
                        if (enterRoomResultInfo != null && enterRoomResultInfo.getCode() == 200) {
                            RoomInfo roomInfo = enterRoomResultInfo.getData();
                            if (roomInfo != null) {
                                // The returned room gets the current time as its open time, and
                                // its push address is applied. The PK receive flag is copied to
                                // the controller, while the fragment's roomInfo field stays as it
                                // was.
                                roomInfo.setOpentime(CommonUtils.getCurrentHourMinute());
                                updateLiveUrl(roomInfo, isRequst);
                                if(pkController != null) {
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
        // A configuration change clears the PK display.
        if(chatManager != null){
            chatManager.clearPk();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initRoomInfo must precede initView, which reads liveType and roomId to pick the layout.
        initRoomInfo();
        initView();

        // The engine is initialised and gets the PK view stub, this room's id, the push-layout and
        // PK-state callbacks, and finally the video container.
        effectController = TheRouter.get(LiveEngine.class);
        if(effectController != null){
            effectController.init(getContext());
            effectController.inflatePkView(getActivity(), activityView, danmuStubView);
            effectController.setEngineConfig(roomId, pushFlag -> onCanPushChanged(pushFlag),
                    typeInteger -> onPkVideoStateChanged(typeInteger));
            effectController.attachToView(videoContainer, getActivity());
            if(handler != null) {
                handler.postDelayed(() -> {
                    releaseEffectBoard();
                }, 1500L);
            }
        }
        // The controllers need roomInfo and the views found above.
        setupLiveControllers();
        CommonUtils.startDownloadStickerService(getActivity());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkReceiver = new NetworkChangeReceiver();
        // Unregistered again in onDestroy.
        getActivity().registerReceiver(networkReceiver, intentFilter);
        // Banners come last, because they need bannerPager and roomInfo.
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
        // The start-play manager sees every result before the cases below.
        if(activityResultHandler != null) {
            activityResultHandler.onActivityResultHandled(requestCode, resultCode, data);
        }
        switch (requestCode) {
            // Case 14 is the screen capture. The bitmap is read from the data and delivered to
            // onScreenshotResult.
            case 14:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    new IntentBitmapReader(getActivity(), data)
                            .read(this::onScreenshotResult, pendingTag);
                }
                break;
            case 1013:
                // Case 1013 is the picked photos. The first path is uploaded behind a loading
                // dialog, and handleLivePicResult applies the result.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                ArrayList<Photo> arrayList = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if(arrayList != null && arrayList.size() > 0){
                    String headImg = arrayList.get(0).getPath();
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    Dialog dialog = CommonUtils.createLoadingDialog2(getActivity(), "正在处理...", false);
                    dialog.show();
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

            // PK button: only signed-in anchors get through. The controller is created if needed
            // and shows the guide while the preference says so, otherwise the PK panel.
            case R.id.iv_mb_liveroom_pk:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if(AppGlobals.userInfo == null){
                    return;
                }
                if(AppGlobals.userInfo.getIs_anchor() == 0){
                    ToastUtils2.showToast( AppGlobals.context, "成为签约主播才能使用该功能哦~");
                    return;
                }
                closeButtonIcon.setVisibility(View.GONE);
                initPlayerManager();
                if (AppPreferences.getInstance().isMbplayPkGuideShown()) {
                    pkController.showPkGuideDialog();
                } else {
                    pkController.openPkPanel();
                }
                break;

            case R.id.iv_mb_liveroom_chat:
                showInputDialogForAll("");
                break;

            // Opens the message window and refreshes the unread badge. Guests get the login
            // dialog.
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
                refreshMessageCount();
                break;
            // Opens the rank dialog of type 1 with the index stored in the view's tag, or -1
            // without a tag. Index 0 also logs event 90025.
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


            // Contribution users open the rank dialog of type 0 and log event 90028.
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
                StatisticsUtil.onEventLogged("90028");

                break;

            case R.id.iv_mb_liveroom_contenttalent:
                openActivityPage();
                break;

            // The close button opens the close dialog with the exit text.
            case R.id.rl_mblive_close:
                showCloseDialog(AppGlobals.context.getResources().getString(R.string.mb_exit_play_live), false);
                break;
            // The guard entry loads anchor info and then opens the guard panel.
            case R.id.vb_guard_gateway:
                if(AppUtils.isFastDoubleClick()){
                    return;
                }
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialog(getActivity(), 12);
                } else {
                    loadPkAnchors(roomId, true);
                }
                break;
            // No black house: the anchor's personal dialog opens. Black-house type 1 requests the
            // black-house info. Otherwise the PK manager resumes.
            case R.id.iv_pk_punishment:
            case cn.sixninexiu.tomatojy.R.id.iv_anchor_avatar:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (roomInfo == null) {
                    return;
                }
                if (roomInfo.getBlackHouse() == 0) {
                    if (roomInfo != null && getActivity()!=null && effectController != null && roomSessionManager != null) {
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

            // Opens the picture activity with the carousel type in a new task and logs event
            // 500031.
            case R.id.fl_play_pictore_ico:
                Intent intent = new Intent(getActivity(), PhtotoWingsActivity.class);
                intent.putExtra("potoType", PhtotoWingsActivity.PLAY_POTOTYPE_CARSUL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);

                StatisticsUtil.onEventLogged("500031");
                break;
            // Tapping the bar closes the input. Outside danmu mode, the chat list and footer come
            // back. The bar hides either way.
            case R.id.click:
                if(inputDialogHelper != null){
                    if(danmuEnabled){
                        inputDialogHelper.hideInputRoot();
                        if(getActivity()!= null &&getActivity().getCurrentFocus() != null) {
                            KeyboardUtils.hideSoftInput(getActivity().getCurrentFocus());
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
            // Stops the PK video and resets the PK view.
            case R.id.iv_pkvideo_close:
                stopPkPlayback();
                if(chatManager != null) {
                    chatManager.resetPkView();
                }
                break;
            case R.id.vb_true_love:
            case R.id.iv_lovefans:
                refreshRoomState();
                break;
            // The vote URL opens in a game page that asks for confirmation before leaving.
            case cn.sixninexiu.tomatojy.R.id.iv_mb_playroom_vote:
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
        // Marks the app as inside a live room and switches TUIKit audio to normal mode with the
        // speaker on. Then it takes the shared user dialog manager.
        loginStateHelper = new NotifySettings(getActivity());
        PushContants.ISINLIVEROOM = true;
        ZalvoTiaApplication.isDebugMode = true;
        if (TUIKit.getAppContext() != null) {
            AudioManager audioManager = TUIKit.getAudioManager();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
        AppCnfSpHelper.getInstance().setInLiveRoom(true);
        roomSessionManager = UserInfoDialogManager.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the live-room flags, unregisters the receiver, stops the handler and releases the
        // chat sender, chat panel, PK controller and floating panel.
        LogUtil2.errorWithTag(TAG17, "playLive--onDestroy");
        AppCnfSpHelper.getInstance().setInLiveRoom(false);
        if (getActivity() != null && networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        PushContants.ISINLIVEROOM = false;
        if (floatingHelper != null) {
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
        // Releases the view-bound parts: dialogs, web banners, engine, activity manager, video,
        // pager, gift and rank helpers, and the HTTP calls tagged with this class.
        LogUtil2.errorWithTag(TAG17, "playLive--onDestroyView");
        if (bannerDialog != null) {
            bannerDialog.release();
            bannerDialog = null;
        }
        if (luckyBagPrizeDialog != null) {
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

        HttpHelper.Companion.getInstance().cancelCalls(LiveRoomFragment.class);
        ActivityHelper.Companion.getInstance().cancelCalls(LiveRoomFragment.class);
        RankHttpHelper.Companion.getInstance().cancelCalls(LiveRoomFragment.class);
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
        if (confessionManager != null) {
            confessionManager.release();
            confessionManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The engine pauses. The accelerometer stops unless the picker launch set
        // accelerometerPaused.
        if(effectController != null){
            effectController.onPause();
        }
        isFullScreen = false;
        // enterRoomFlag goes back to 0 whenever the screen pauses.
        RoomShareUtils.enterRoomFlag = 0;

        if (accelerometer != null && !accelerometerPaused) {
            accelerometer.stop();
        }
    }

    @Override
    public void onReceive(String action, int receiveType, Bundle bundle) {
        super.onReceive(action, receiveType, bundle);
        // Actions come from setBroadcastFilter. Registered actions without a case here are
        // ignored.
        switch (action) {
            case "select_image_return": {
                String pathImage = bundle.getString("Imagelinks");
                // An image chosen on another screen is sent through the mic manager.
                danmuHelper.sendImage(pathImage);
            }
            break;
            case "ar_special_effects": {
                String status = bundle.getString("status");
                String endtime = bundle.getString("endtime");
                String id = bundle.getString("stickerid");
                // Only logs whether the sticker archive exists locally.
                String localPath = com.ixvavel.sixninexiu.view.ArStickerLayout.Paths.STICKER_DIR + "/" + id + ".zip";
                LogUtil2.errorWithTag("pk", "pkInitBroadcast  recv " + status + "exit = " + new File(localPath).exists());
            }
            break;
            case "action_gotoclose_liveroom":
                // A close requested from outside reports type 1 and leaves the room.
                closeLiveRoom(1);
                break;
            case "action_show_chat_and_footer_view":
            case "action_show_background_view":
                // The gift panel is hidden before the bottom bar is shown, so the two are not visible
                // together.
                if (giftManager2 != null)
                    giftManager2.setVisible(false);
                setBottomBarVisible(true);
                break;
            case "action_teens_contenttalent_usecardinformation":
                requestCardTime(roomId);
                break;
            case "action_hide_chat_and_footer_view":
            case "action_hide_background_view":
                setBottomBarVisible(false);
                break;
            // Clicks closeView when it exists.
            case "action_close_page_and_restart_dialog":
                if (closeView != null)
                    closeView.performClick();
                break;
            case "action_chat_message_unread":
            case "action_systemmessage_refresh":
            case "action_dynamic_message_unread":
                refreshMessageCount();
                break;
            case "end_the_pk":
                // Ending a PK closes it with code 102 and stops the media relay.
                if (pkController != null)
                    pkController.closePk(102);
                stopMediaRelay();
                break;
            case "mbplay_open_pk_pannel":
                if (pkController != null)
                    pkController.openPkPanel();
                break;
            case "action_live_room_send_chat_msg_open_input":
                String message = bundle.getString("chatMsgContent");
                if (!TextUtils.isEmpty(message)) {
                    showInputDialogForAll(message);
                }
                break;
            case "action_open_live_room_web":
                if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                    if (bundle != null) {
                        String webViewUrl = bundle.getString("url");
                        String title = bundle.getString("title", "");
                        int showType = bundle.getInt("show_type");
                        CommonUtils.shareRoom(getHostActivity(), roomInfo, webViewUrl, title, showType);
                    }
                }
                break;
            case "action_push_open_message":
                // A push to open messages clicks the message button, but only while that button is
                // visible.
                if (micIcon != null) {
                    if (micIcon.getVisibility() == View.VISIBLE) {
                        micIcon.performClick();
                    }
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (effectController != null) {
            // Resumes the push. Unless returning from the picker, the accelerometer starts and PK
            // data is refreshed for users with a room id. The picker flag is cleared afterwards.
            effectController.resumePush();
        }
        if (accelerometer != null && !accelerometerPaused) {
            accelerometer.start();
        }
        if (AppGlobals.userInfo != null) {
            if (!accelerometerPaused) {
                if (!TextUtils.isEmpty(AppGlobals.userInfo.getRid())
                        && !TextUtils.equals(AppGlobals.userInfo.getRid(), "0")) {
                    onPkEnd();
                }
            }
        }
        accelerometerPaused = false;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // In picture live, the push pauses when the state is saved.
        if (effectController != null && isFullScreen2) {
            effectController.pausePush();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The engine starts only outside picture live.
        if (effectController != null && !isFullScreen2) {
            effectController.onStart();
        }
    }

    @Override
    public void showUserCard(UserBase info) {
        notifyUserChanged(info);
    }

    @Override
    public void showPersonalInfo(PersonalInfoBean pinfo) {
        // Needs a dan activity URL and a live activity. The URL is opened through shareRoom with
        // show type 4.
        if (roomInfo == null || pinfo == null || pinfo.getDan_conf() == null || TextUtils.isEmpty(pinfo.getDan_conf().getDan_act_url())
                || getHostActivity() == null || getHostActivity().isFinishing())
            return;
        String dan_act_url = pinfo.getDan_conf().getDan_act_url();
        CommonUtils.shareRoom(getContext(), roomInfo, dan_act_url, "自动跳转", 4);
    }

    @Override
    public ArrayList<UserBase> getRecommendList() {
        return roomInfoHelper.getRecentUsers();
    }

    public void addDanmu(ChatMessage message) {
        DanmuItem item = new DanmuItem();
        // The key is the current time in ms. A top noble badge goes to the noble lane unless the
        // name is 神秘人.
        item.key = System.currentTimeMillis() + "";
        item.postContent = message.getContent();
        item.posterName = message.getNickname();
        item.posterAvatarUrl = message.getAvatarUrl120();
        // 处理vip、贵族
        if (NobleBadgeHelper.INSTANCE.isTopNoble(message.getNoble_badge()) && !TextUtils.equals("神秘人", item.posterName)) {
            item.noble_badge = message.getNoble_badge();
            danmuView.addNobleDanmu(item);
        } else {
            danmuView.addDanmu(item);
        }
    }


    public void addDanmuList(List<DanmuItem> danmuItems) {
        if (danmuView == null) {
            return;
        }
        // The list itself must be non-null, and an empty list does nothing.
        if (danmuItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < danmuItems.size(); i++) {
            DanmuItem item = danmuItems.get(i);
            // The key is the current ms followed by the index, so items queued in the same
            // millisecond stay distinct: items 0 and 1 end in "0" and "1".
            item.key = System.currentTimeMillis() + "" + i;
            danmuView.enqueueDanmu(item);
        }
    }


    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Each action added here is delivered to onReceive.
        super.setBroadcastFilter(filter);
        filter.addAction("action_gotoclose_liveroom");
        filter.addAction("action_show_chat_and_footer_view");
        filter.addAction("action_hide_background_view");
        filter.addAction("action_show_background_view");
        filter.addAction("action_hide_mblive_close_btn");
        filter.addAction("pk_video_screen_control");
        filter.addAction("ar_special_effects");
        filter.addAction("select_image_return");
        filter.addAction("live_open_camera");
        filter.addAction("mbplay_open_pk_pannel");
        filter.addAction("action_teens_contenttalent_usecardinformation");
        filter.addAction("end_the_pk");
        filter.addAction("action_systemmessage_refresh");
        filter.addAction("action_dynamic_message_unread");
        filter.addAction("action_chat_message_unread");
        filter.addAction("action_push_open_message");
        filter.addAction("action_open_live_room_web");
        filter.addAction("action_live_room_send_chat_msg_open_input");
        filter.addAction("action_close_page_and_restart_dialog");

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible resumes the push, and becoming hidden pauses the engine.
        if (effectController != null) {
            if (isVisibleToUser) {
                effectController.resumePush();
            } else {
                effectController.onPause();

            }
        }

    }


    @Override
    public void onUserFollow(UserBase info) {
        // The chat panel addresses its next message to this user.
        roomInfoHelper.setRecipient(info);


    }

    public void hideOverlayIfShown() {
        if (giftManager2 != null && giftManager2.isVisible()) {
            giftManager2.close();
        }
    }

    public void hideRecyclerView() {
        if (messageRecyclerView != null) {
            messageRecyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showPkResult(PKAnchorInfo pkAnchorInfo, String mVideoUrl) {
        LogUtil2.error("展示PK视频");
        // Shows the partner video area and plays the given URL.
        pkVideoContainer2.setVisibility(View.VISIBLE);
        playVideo(mVideoUrl);
    }

    public void stopPkPlayback() {
        // Stops the PK and clears its data, hides the video area, stops playback and resets the PK
        // manager's handler.
        if (pkController != null) {
            pkController.stopPk();
            pkController.clearPkData();
        }
        pkVideoContainer2.setVisibility(View.GONE);
        // 停止 VideoView 播放器
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        releasePkHelper();
    }


    @Override
    public AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public void initRoom() {
        if (roomInfo != null) {
            // The header is built if needed and bound to the room. Twelve seconds later the first
            // header view refreshes.
            initChatHelper();
            roomController.bindRoomInfo(roomInfo);
            if (handler != null) {
                handler.postDelayed(() -> releaseRoomController(), 12000);
            }
            // The wish manager is created once, except for room type 5 and rooms "999" and "666".
            if (wishManager == null && getContext() != null && roomInfo.getRoomType() != 5 && !TextUtils.equals(roomId, "999") && !TextUtils.equals(roomId, "666")) {
                wishManager = new LiveRoomAnchorWishManager(getContext(), null,
                        this::showLoginIfNeeded, this::sendExitMessage);
            }
            if (wishManager != null && roomController.getThirdHeadView() != null)
                roomController.getThirdHeadView().addWishBanner(wishManager);
            // The confession manager is created once and immediately fetches its info.
            if (confessionManager == null && getContext() != null) {
                confessionManager = new RomanticConfessionManager(getContext(), getView(), roomInfo, null);
                confessionManager.fetchWorShipInfo();
            }
            // The room's black-house flag is copied into the PK data as "0" or "1".
            if (roomInfo.getBlackHouse() == 0) {
                if (pkController != null && pkController.getPkData() != null)
                    pkController.getPkData().set_bhouse("0");
            } else {
                if (pkController != null && pkController.getPkData() != null)
                    pkController.getPkData().set_bhouse("1");
            }
            // A positive hot price is shown as the header's popularity.
            if (roomInfo.getHotprice() > 0) {
                initChatHelper();
                roomController.setPopularity(roomInfo.getHotprice());
            }
            // 请求锦鲤信息
            requestLuckyBagInfo();
        }

    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        LogUtil2.errorWithTag(TAG17, "playLive--onKeyDown");
        // While the start controls show, keys go to the start-play manager and are consumed.
        if (activityResultHandler != null && controlView.getVisibility() == View.VISIBLE) {
            activityResultHandler.onKeyBack(keyCode, event);
            return true;
        }
        // Back first closes the input, then goes to the PK handling, then full screen, then the
        // floating panel. Otherwise the close dialog opens, and that last path returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 处理返回键逻辑
            if (inputDialogHelper != null && inputDialogHelper.isShowing()) {
                inputDialogHelper.dismissIfActive();
                divider.setVisibility(View.VISIBLE);
                showChatList();
                return true;
            } else if (isPkRunning) {
                onFinish2();
                return true;
            } else {
                boolean shouldInterceptKeyUp = isFullScreen();
                if (shouldInterceptKeyUp) {
                    return true;
                } else if (giftManager2 != null && giftManager2.isVisible()) {
                    giftManager2.close();
                    return true;
                }
                showCloseDialog(getString(R.string.mb_exit_play_live), false);

            }
        }
        return false;
    }

    /**
     * These callback members have no behaviour on this screen.
     */
    @Override
    public void onFinish2() {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void setMuted2(boolean isMuted) {

    }

    @Override
    public void refreshRecommend() {

    }

    @Override
    public void hideContent() {

    }

    @Override
    public void onStop2() {
        // Stopping refreshes the floating panel's state.
        refreshRoomState();
    }

    class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * Counts consecutive checks without Wi-Fi. It shadows the fragment's own retryCount field.
         */
        int retryCount = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each Wi-Fi state broadcast runs the check.
            checkWifiAndNotify();
        }

        private void checkWifiAndNotify() {
            Context applicationContext = getHostActivity().getApplicationContext();
            WifiManager wifiManager =
                    (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // A BSSID means Wi-Fi is connected: a toast appears only after a streak of misses,
            // then the count resets. The first miss toasts the mobile network, and each miss
            // schedules another check in 5 s through 5004. So three misses toast once and keep
            // polling.
            if (wifiInfo.getBSSID() != null) {
                String ssid = wifiInfo.getSSID();
                int signalStrength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                int maxSpeed = wifiInfo.getLinkSpeed();
                if (retryCount != 0)
                    ToastUtil2.showToast(getHostActivity(), "当前使用WIFI网络");
                retryCount = 0;
            } else {
                if (retryCount == 0) {
                    ToastUtil2.showToast(getHostActivity(), "当前使用手机网络");
                }
                retryCount++;
                handler.sendEmptyMessageDelayed(5004, 5000L);

            }
        }
    }

    public void composeShareImage(final Bitmap liveFrameBitmap) {
        // Runs on a background task. The cached pieces are built on the first call and reused
        // afterwards.
        BackgroundTasks.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (cachedBitmap == null) {
                    // The background is scaled to the frame width, e.g. a 1080 px frame over a 540
                    // px background gives 2.0.
                    cachedBitmap = BitmapFactory.decodeResource(AppGlobals.context.getResources(), R.drawable.app_qrcode_bg);
                    float scale = (float) liveFrameBitmap.getWidth()
                            / cachedBitmap.getWidth();
                    cachedBitmap = BitmapHelper.scale(cachedBitmap, scale);
                }
                if (shareBgIconBitmap == null) {
                    // On the first icon load, the background is scaled once more by 1.2.
                    shareBgIconBitmap = BitmapFactory.decodeResource(AppGlobals.context.getResources(), R.drawable.app_qrcode_bgicon);
                    cachedBitmap = BitmapHelper.scale(cachedBitmap, 1.2f);
                }
                if (qrBitmap == null) {
                    // The QR code encodes the H5 room URL at 60 dp square and is saved under
                    // qrcord/ with a time-stamped name.
                    File folderFile = new File(ZalvoTiaFilePathManager.Companion.getInstance().resolvePath("qrcord/"));
                    if (!folderFile.exists()) {
                        folderFile.mkdir();
                    }
                    String path = ZalvoTiaFilePathManager.Companion.getInstance().
                            resolvePath("qrcord/") + "qrcord_" + System.currentTimeMillis() + ".png";
                    String content = DoMainConfigManager.Companion.getInstance().resolveH5Url("https://h5.liveapp.example") + "/" + roomId;
                    qrBitmap = QrCodeUtils.generateQrCode(content, AppUtils.dpToPxOrDefault(AppGlobals.context, 60.000004F), AppUtils.dpToPxOrDefault(AppGlobals.context, 60.000004F), null,
                            path);
                }
                // composedBitmap is written from this background thread and read by the share
                // buttons.
                composedBitmap = BitmapHelper.compose(liveFrameBitmap, cachedBitmap, shareBgIconBitmap, qrBitmap);
            }
        });
    }

    @Override
    public Activity getContext() {
        // Returns the host activity, not the fragment's own context.
        return getHostActivity();
    }

    private boolean isSpecialCode(int code) {
        // Gift ids excluded from chat and from gift display.
        return code == 2000731 || code == 2000732;
    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void clearState() {

    }

    @Override
    public void setRoomType(int type) {
    }

    @Override
    public void setInteractionEnabled(boolean enabled) {

    }

    @SuppressLint("HandlerLeak")
    private class LiveMessageHandler extends Handler {
        private final SoftReference<LiveRoomFragment> activityRef;

        public LiveMessageHandler(LiveRoomFragment activity) {
            super(Looper.getMainLooper());
            activityRef = new SoftReference<LiveRoomFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Messages are dropped while the fragment is alive but has no activity or is detached.
            // Once the reference has been cleared, they run anyway.
            if (activityRef.get() != null && (activityRef.get().getHostActivity() == null || !activityRef.get().isAdded()))
                return;
            switch (msg.what) {
                // 993 shows closeButtonIcon.
                case 993: {
                    closeButtonIcon.setVisibility(View.VISIBLE);
                }
                break;
                // Reloads room live info and schedules itself again in 240 s.
                case MSG_HEARTBEAT:
                    loadRoomLiveInfo(false);
                    handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 240000L);
                    break;
                case 5002: {
                    // heartbeat check: the stream counts as broken when no heartbeat succeeded within 170 s
                    long t = System.currentTimeMillis();
                    long diffDuration = t - currentDuration;
                    boolean isValid = diffDuration < 170000;
                    LogUtil2.errorWithTag("RRRRRR", "MSG_KEEP_HEART t=" + t + " mCurrentDuration=" + currentDuration + " mValidHeartDuration=170000" + " diffDuration= " + diffDuration + " isValid= " + isValid);
                    // Still publishing and within 170 s: another heartbeat. Otherwise, once 170 s
                    // have passed, the audio mutes and the break dialog shows (when the fragment
                    // is visible). A toast appears in either case, and the check repeats every 30
                    // s, so a gap of 200000 ms triggers it.
                    if (effectController != null && effectController.isPublishing() && isValid) {
                        keepHeartBeating();
                        LogUtil2.errorWithTag("RRRRRR", "MSG_KEEP_HEART keepHeartBeating");
                    } else {
                        if (!isValid) {
                            if (isAdded() && isVisible() && !heartStopped) {
                                if (effectController != null)
                                    effectController.muteAudio();
                                showCloseDialog(AppGlobals.context.getResources().getString(R.string.mb_stream_break), true);
                                LogUtil2.errorWithTag("RRRRRR", "MSG_KEEP_HEART keepHeartBeating" + " " + " !isValid diffDuration  =" + diffDuration + "  mValidHeartDuration=170000");
                            }
                            ToastUtils2.showLongToast(AppGlobals.context, AppGlobals.context.getResources().getString(R.string.mb_stream_break));
                        }
                        handler.sendEmptyMessageDelayed(5002, 30000);
                    }
                }
                break;
                case 5004: {
                    // The Wi-Fi recheck scheduled by the receiver.
                    networkReceiver.checkWifiAndNotify();
                }
                break;
                case MSG_PLAY_STATE_CHANGED:
                    // Channel hint: if it is shown, it hides. Otherwise future hints are turned
                    // off, the text with the channel name appears, and the hide message is
                    // scheduled in 5 s.
                    if (mainView.getVisibility() == View.VISIBLE) {
                        mainView.setVisibility(View.INVISIBLE);
                    } else {
                        loginStateHelper.disableHintAnchor();
                        mainView.setVisibility(View.VISIBLE);
                        StringBuilder sb = new StringBuilder();
                        sb.append("<font color='#ff638a'>").append(getContext().getString(R.string.app_name)).append("：</font>");
                        sb.append("您当前正在【").append(channelName).append("】频道,直播更符合频道的内容，将得到更多粉丝喔！");
                        pkTitleText.setText(Html.fromHtml(sb.toString()));
                        if (handler != null)
                            handler.sendEmptyMessageDelayed(MSG_PLAY_STATE_CHANGED, 5000);
                    }
                    break;
                case 80001:
                    // Connected: goes through the soft reference and logs in to the room.
                    activityRef.get().floatingHelper.sendLoginMessage();
                    break;
                case 80000: {
                    // 80000 carries a chat JSON string, and an empty string is ignored.
                    ChatMessage chat = new ChatMessage();
                    String data = (String) msg.obj;
                    if ("".equals(data)) return;
                    chat.parseJson(data);
                    // Signed-in users filter by msg_level: "user" only for non-anchors, "anchor"
                    // only for anchors, "defined" only for ids listed in the enter config.
                    // "forbid" drops the listed ids, so forbid ["95"] drops message 95.
                    if (AppGlobals.userInfo != null) {
                        if (TextUtils.equals(chat.getMsg_level(), "user") && AppGlobals.userInfo.getIs_anchor() != 0) {
                            return;
                        }
                        if (TextUtils.equals(chat.getMsg_level(), "anchor") && AppGlobals.userInfo.getIs_anchor() != 1) {
                            return;
                        }
                        if (TextUtils.equals(chat.getMsg_level(), "defined")) {
                            if (messageLevel != null) {
                                if (messageLevel.getDefined() == null || messageLevel.getDefined().isEmpty() || !messageLevel.getDefined().contains(String.valueOf(chat.getMsgId())))
                                    return;
                            }
                        }
                        if (TextUtils.equals(chat.getMsg_level(), "forbid")) {
                            if (messageLevel != null) {
                                if (messageLevel.getForbid() != null && !messageLevel.getForbid().isEmpty() && messageLevel.getForbid().contains(String.valueOf(chat.getMsgId())))
                                    return;
                            }
                        }
                    }
                    LogUtil2.logBufferedE("chat=" + data);
                    // A 1001 entry from a uid below 10000000 is not passed to the chat list.
                    if (chat.getMsgId() != 1001 || chat.getUid() >= 10000000L) {
                        addChatMessage(chat);
                    }
                    switch (chat.getMsgId()) {
                        // 1101, 1100 and 2 carry the room count. A positive count updates roomInfo
                        // and the header text.
                        case 1101: {
                            JSONObject obj = chat.getJsonObj();
                            if (obj == null) return;
                            int roomcount = obj.optInt("roomcount");
                            if (roomcount > 0) {
                                if (roomController != null && getHostActivity() != null && !getHostActivity().isFinishing()) {
                                    roomInfo.setUsercount(roomcount);
                                    roomController.setUserCountText(roomInfo.getUsercount(), roomInfo.getRoomType());
                                }
                            }
                        }
                        break;
                        case 3001:
                            ToastUtils2.showLongToast(getHostActivity(), "您已经触发了网站的底线，聊天失败。");
                            break;
                        case 1100:
                            LogUtil2.errorWithTag("robot", "--------------bobot-------------------");
                            if (chat.getRoomcount() > 0) {
                                if (roomController != null && getHostActivity() != null && !getHostActivity().isFinishing()) {
                                    roomInfo.setUsercount(chat.getRoomcount());
                                    roomController.setUserCountText(roomInfo.getUsercount(), roomInfo.getRoomType());
                                }
                            }
                            break;
                        case 1001:
                            // For the signed-in user's own entry, levels are updated on
                            // currentUser. Entry effects play only for uids from 10000000 up that
                            // pass the permission check: a special card when specialId is set, and
                            // an entry video for repeat 1 without stealth.
                            if (currentUser != null && currentUser.getUid() == chat.getUid()) {
                                currentUser.setWealthlevel(CommonUtils.getUserLevel(chat.getWealth()));
                                currentUser.setManagerLevel(chat.getManagerLevel());
                                currentUser.setDan(chat.getDan());
                                currentUser.setGrade(chat.getGrade());
                                currentUser.setIdentity(chat.getSrcidentity());
                            }
                            if (chat.getRoomcount() > 0) {
                                if (roomController != null && getHostActivity() != null && !getHostActivity().isFinishing()) {
                                    roomInfo.setUsercount(chat.getRoomcount());
                                    roomController.setUserCountText(roomInfo.getUsercount(), roomInfo.getRoomType());
                                }
                            }
                            if (chat.getUid() < 10000000L)
                                return;
                            if (anchorHelper.isSuperAdminOrSelf(chat.getUid())) {
                                if (!TextUtils.isEmpty(chat.getSpecialId()) && getHostActivity() != null && !getHostActivity().isFinishing()) {
                                    giftManager = CardHelper.with(svgaGiftView);
                                    giftManager.play(chat);
                                }
                                if (chat.getRepeat() == 1) {
                                    if (chat.getStealthCard() != 1) {
                                        if (AppGlobals.userInfo != null) {
                                            if (giftPanelManager != null)
                                                giftPanelManager.enqueue(chat);
                                        }
                                    }
                                }
                            }
                            break;
                        case 83: {
                            // 83: state "11" starts a PK, and types 9, 10, 31 and 32 go to the
                            // engine as slot 0. Any other state hides and resets the PK.
                            if (chatManager == null || pkController == null) return;
                            if (chat.getmPkData() != null
                                    && TextUtils.equals(chat.getmPkData().getState(), "11")) {
                                if (effectController != null) {
                                    List<PKAnchorInfo> pkAnchorInfos = chat.getmPkData().getUser();
                                    if (pkAnchorInfos != null &&
                                            (chat.getmPkData().getType() == 10
                                                    || chat.getmPkData().getType() == 9
                                                    || chat.getmPkData().getType() == 31
                                                    || chat.getmPkData().getType() == 32
                                            ))
                                    {
                                        List<PkAnchorModel> anchorModels = new ArrayList<>();
                                        for (PKAnchorInfo anchorInfo : pkAnchorInfos) {
                                            PkAnchorModel anchorModel = new PkAnchorModel();
                                            BeanUtils.beanCopy(anchorInfo, anchorModel);
                                            anchorModel.setRid((int) anchorInfo.getRid());
                                            anchorModel.setUid((int) anchorInfo.getUid());
                                            anchorModels.add(anchorModel);
                                        }
                                        effectController.updatePkAnchors(0, anchorModels, false);
                                    }
                                }
                                chat.getmPkData().setAnchor(true);
                                pkController.resetInviteState();
                                chatManager.startPk(chat.getmPkData());
                            } else {
                                hidePkIfAny();
                                chatManager.stopPkTimer();
                                chatManager.resetPk();
                            }
                        }
                        break;
                        case 8:
                        case 1010:
                        case 1021:
                            // Gifts: special gifts are dropped. Gifts to the anchor other than
                            // 2000084 to 2000086 update the header's popularity.
                            if (isSpecialCode(chat.getGid()))
                                return;
                            LogUtil2.errorWithTag("gift", "送礼啦------");
                            giftDistributionManager.handleIncomingGift(chat);
                            if (anchorHelper.isVipHiddenOrSelf(chat.getUid())) {
                                chatSender.handleGift(chat, AppGlobals.getScreenMinSide(getHostActivity()),
                                        AppGlobals.getScreenMinSide(getHostActivity()) * 3 / 4);
                            }
                            if (roomInfo != null)
                                roomInfo.setHotprice(chat.getHotprice());
                            if (chat.getDstuid() == roomInfo.getArtistuid()) {
                                if (chat.getGid() != 2000084 &&
                                        chat.getGid() != 2000085 &&
                                        chat.getGid() != 2000086) {
                                    if (roomController != null)
                                        roomController.setPopularity(chat.getHotprice());
                                }
                            }
                            break;
                        case 9:
                            if (chat.getWin_beishu() >= 500)//只留500赔率及以上的中奖礼物
                            {
                                // Wins of 500 or more play an animation keyed by the multiplier
                                // when the permission check allows.
                                if (anchorHelper.isMuteAllowedOrSelf(chat.getUid())) {
                                    if (chatSender != null) {
                                        ChatMessage winMessage = new ChatMessage();
                                        winMessage.setGid(chat.getWin_beishu());
                                        winMessage.setSource_type(1);
                                        chatSender.showSvg(winMessage);
                                    }

                                }
                            }
                            break;
                        case 24:
                            // Balance updates for the signed-in user refresh the gift panel's
                            // bottom bar.
                            if (AppGlobals.userInfo != null && chat.getUpdateUsers() != null) {
                                for (UserBase user : chat.getUpdateUsers()) {
                                    if (AppGlobals.userInfo.getUid() == user.getUid()) {
                                        AppGlobals.userInfo.setMoney(user.getMoney());
                                        AppGlobals.userInfo.setTokencoin(user.getTokencoin());
                                        anchorInfoController.refreshBottom();
                                    }
                                }
                            }
                            break;
                        case 95:
                            // 95 starts the PK countdown and makes sure the controller exists.
                            chatManager.startCountDown(chat.getTimer_num(), chat.getxTime());
                            initPlayerManager();
                            break;
                        case 210:
                            LogUtil2.error("打印更新内容1111");
                            break;
                        case 1011:
                            // 1011 passes truelove_numberone to the chat adapter.
                            chatAdapter.setLoveUid(chat.getTruelove_numberone());
                            break;
                        case 132:
                            if (getHostActivity() == null || getHostActivity().isFinishing())
                                return;
                            // Rank type 6 closes the PK panel and toasts the content. Other types
                            // go to the rank manager, and type 999 is also inserted into chat.
                            if (chat.getRankType() == 6) {
                                if (pkController != null) {
                                    pkController.resetInviteState();
                                    pkController.closePkPanel();
                                }
                                if (!TextUtils.isEmpty(chat.getContent()))
                                    ToastUtils2.showLongToast(AppGlobals.context, chat.getContent());
                                return;
                            }
                            if (rankManager != null)
                                rankManager.onChatMessage(chat);
                            if (chat.getRankType() == 999) {
                                if (chatAdapter != null)
                                    chatAdapter.insertMessage(chat);
                            }
                            break;
                        case 230: {
                            // 230 carries PK socket subtypes in sockType.
                            switch (chat.getSockType()) {
                                case 101: {
                                    // 101: state "11" starts the PK, sending types 81 and 82 to
                                    // the engine as slot 1, and closes the panel and waiting view.
                                    if (chatManager != null && pkController != null && chat.getmPkData() != null
                                            && TextUtils.equals(chat.getmPkData().getState(), "11")) {
                                        if (effectController != null) {
                                            List<PKAnchorInfo> pkAnchorInfos = chat.getmPkData().getUser();
                                            if (pkAnchorInfos != null &&
                                                    (chat.getmPkData().getType() == 81
                                                            || chat.getmPkData().getType() == 82
                                                    ))
                                            {
                                                List<PkAnchorModel> anchorModels = new ArrayList<>();
                                                for (PKAnchorInfo anchorInfo : pkAnchorInfos) {
                                                    PkAnchorModel anchorModel = new PkAnchorModel();
                                                    BeanUtils.beanCopy(anchorInfo, anchorModel);
                                                    anchorModel.setRid((int) anchorInfo.getRid());
                                                    anchorModel.setUid((int) anchorInfo.getUid());
                                                    anchorModels.add(anchorModel);
                                                }
                                                effectController.updatePkAnchors(1, anchorModels, false);
                                            }
                                        }
                                        chat.getmPkData().setAnchor(true);
                                        pkController.closePkPanel();
                                        pkController.hideWaitingView();
                                        chatManager.startPk(chat.getmPkData());
                                    }
                                }
                                break;
                                case 801: {
                                    // 801 shows the anchors on the engine and updates the mic
                                    // data.
                                    PKData data1 = chat.getmPkData();
                                    if (data1 != null) {
                                        if (effectController != null) {
                                            List<PkAnchorModel> anchorModels = new ArrayList<>();
                                            for (PKAnchorInfo pkAnchorInfo : data1.getUser()) {
                                                PkAnchorModel anchorModel = new PkAnchorModel();
                                                BeanUtils.beanCopy(pkAnchorInfo, anchorModel);
                                                anchorModel.setRid((int) pkAnchorInfo.getRid());
                                                anchorModel.setUid((int) pkAnchorInfo.getUid());
                                                anchorModels.add(anchorModel);
                                            }
                                            effectController.showPkAnchors(anchorModels, true, false, 0);
                                        }
                                        chatManager.updateMicData(data1);
                                    }
                                }
                                break;
                                case 501:
                                    chatManager.startCountDown(chat.getTimer_num(), chat.getxTime());
                                    break;
                                case 601: {
                                    PKData data1 = chat.getmPkData();
                                    if (data1 != null) {
                                        chatManager.updatePkProgress(data1);
                                    }
                                }
                                break;
                                case 901: {
                                    // 901 mutes or unmutes one PK anchor. dstUid must be numeric
                                    // when it is non-empty and not "0".
                                    ChatPkSocketMsgData chatPkSocketMsgData = chat.getChatPkSocketMsgData();
                                    if (chatPkSocketMsgData != null) {
                                        if (effectController != null
                                                && !TextUtils.isEmpty(chatPkSocketMsgData.getDstUid())
                                                && !TextUtils.equals(chatPkSocketMsgData.getDstUid(), "0"))
                                            effectController.setPkMute(Integer.parseInt(chatPkSocketMsgData.getDstUid()), chatPkSocketMsgData.getQuietState() == 1);
                                        chatManager.setAnchorMute(chatPkSocketMsgData.getDstUid(), chatPkSocketMsgData.getQuietState());
                                    }
                                }
                                break;
                                case 103: {
                                    // 103 shows a tip. Cancel type 1 restarts the PK with the
                                    // remaining anchors, and type 2 or missing data resets it.
                                    int cancelType = chat.getCancelType();
                                    String message = chat.getMessage();
                                    PKData PKData = chat.getmPkData();

                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.cancel();
                                        alertDialog.dismiss();
                                    }
                                    if (!TextUtils.isEmpty(message)) {
                                        alertDialog = PkDialogs.showPkTipsDialog(getHostActivity(), message);
                                    }
                                    if (cancelType == 1 && PKData != null) {
                                        List<PkAnchorModel> anchorModels = new ArrayList<>();
                                        for (PKAnchorInfo anchorInfo : PKData.getUser()) {
                                            PkAnchorModel anchorModel = new PkAnchorModel();
                                            BeanUtils.beanCopy(anchorInfo, anchorModel);
                                            anchorModel.setRid((int) anchorInfo.getRid());
                                            anchorModel.setUid((int) anchorInfo.getUid());
                                            anchorModels.add(anchorModel);
                                        }
                                        effectController.showPkAnchors(anchorModels, !TextUtils.isEmpty(PKData.getCenterUid()) && !TextUtils.equals(PKData.getCenterUid(), "0"), true, PKData.getCancelUid());
                                        if (chatManager != null) {
                                            chatManager.startPk(PKData);
                                        }
                                    } else if (cancelType == 2 || PKData == null) {
                                        hidePkIfAny();
                                        if (chatManager != null) {
                                            chatManager.stopPkTimer();
                                            chatManager.resetPk();
                                        }
                                    }
                                }
                                break;
                                case 301: {
                                    // 301 shows the PK request dialog bound to the controller.
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.cancel();
                                        alertDialog.dismiss();
                                    }
                                    ChatPkSocketMsgData chatPkSocketMsgData = chat.getChatPkSocketMsgData();
                                    PkDialogs.showPkRequestDialog(getHostActivity(), chatPkSocketMsgData, pkController);
                                }
                                break;
                                case 302: {
                                    // 302 shows a tip and closes the match dialog.
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.cancel();
                                        alertDialog.dismiss();
                                    }
                                    ChatPkSocketMsgData chatPkSocketMsgData = chat.getChatPkSocketMsgData();
                                    if (chatPkSocketMsgData != null)
                                        alertDialog = PkDialogs.showPkTipsDialog(getHostActivity(), chatPkSocketMsgData.getMessage());
                                    pkController.closeDialog(getHostActivity(), pkController.matchDialog, false, false);
                                }
                                break;
                                // 304 and 312 close the match dialog without a tip.
                                case 304:
                                case 312:
                                    pkController.closeDialog(getHostActivity(), pkController.matchDialog, false, false);
                                    break;
                                case 305:
                                // 305 and 308 show a tip and close the PK panel.
                                case 308: {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.cancel();
                                        alertDialog.dismiss();
                                    }
                                    ChatPkSocketMsgData chatPkSocketMsgData = chat.getChatPkSocketMsgData();
                                    if (chatPkSocketMsgData != null)
                                        alertDialog = PkDialogs.showPkTipsDialog(getHostActivity(), chatPkSocketMsgData.getMessage());
                                    if (pkController != null)
                                        pkController.closePkPanel();
                                }
                                break;
                                case 309:
                                case 310:
                                case 311: {
                                    // 309 to 311 close the invite and match dialogs, show a tip
                                    // and close the panel.
                                    if (pkController.inviteDialog != null && pkController.inviteDialog.isShowing()) {
                                        pkController.inviteDialog.cancel();
                                        pkController.inviteDialog.dismiss();
                                    }

                                    if (pkController.matchDialog != null && pkController.matchDialog.isShowing()) {
                                        pkController.matchDialog.cancel();
                                        pkController.matchDialog.dismiss();
                                    }
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.cancel();
                                        alertDialog.dismiss();
                                    }
                                    ChatPkSocketMsgData chatPkSocketMsgData = chat.getChatPkSocketMsgData();
                                    if (chatPkSocketMsgData != null)
                                        alertDialog = PkDialogs.showPkTipsDialog(getHostActivity(), chatPkSocketMsgData.getMessage());
                                    if (pkController != null)
                                        pkController.closePkPanel();
                                }
                                break;
                                case 402:
                                    // 402 stops the timer, shows the result and reinitialises the
                                    // room.
                                    chatManager.stopPkTimer();
                                    chatManager.showPkResult(chat.getPkresult());
                                    initRoom();
                                    break;
                                case 401: {
                                    // 401 shows the anchors, starts the PK and moves the
                                    // controller to state 101.
                                    PKData data1 = chat.getmPkData();
                                    if (effectController != null) {
                                        List<PkAnchorModel> anchorModels = new ArrayList<>();
                                        for (PKAnchorInfo pkAnchorInfo : data1.getUser()) {
                                            PkAnchorModel anchorModel = new PkAnchorModel();
                                            BeanUtils.beanCopy(pkAnchorInfo, anchorModel);
                                            anchorModel.setRid((int) pkAnchorInfo.getRid());
                                            anchorModel.setUid((int) pkAnchorInfo.getUid());
                                            anchorModels.add(anchorModel);
                                        }
                                        effectController.showPkAnchors(anchorModels, !TextUtils.isEmpty(data1.getCenterUid()) && !TextUtils.equals(data1.getCenterUid(), "0"), false, 0);
                                    }
                                    if (chatManager != null) {
                                        chatManager.startPk(data1);
                                    }
                                    pkController.closePkPanel();
                                    pkController.hideWaitingView();
                                    pkController.setPkState(101);
                                }
                                break;
                                default:
                                    break;
                            }
                            break;
                        }
                        case 417:
                        case 300:
                            // 417 and 300 are inserted into chat and the list scrolls to the end.
                            if (chatAdapter == null || messageRecyclerView == null)
                                return;
                            chatAdapter.insertMessage(chat);
                            messageRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                            break;
                        case 79:  //活动的消息
                            // 79 updates banner items of type -1 whose id matches, then refreshes
                            // the pager.
                            for (IBanner banner : bannerList) {
                                if (banner.getType() == -1) {
                                    ActivityInformation activityInformation = (ActivityInformation) banner;
                                    if (activityInformation.getId() == chat.getId()) {
                                        activityInformation.setId(chat.getId());
                                        activityInformation.setActivity_type(chat.getActivity_type());
                                        activityInformation.setCurGeneration(chat.getCurGeneration());
                                        activityInformation.setOpenType(chat.getOpenType());
                                        activityInformation.setPosterbg(chat.getPosterbg());
                                        activityInformation.setPosterurl(chat.getPosterurl());
                                        activityInformation.setTotalGeneration(chat.getTotalGeneration());
                                    }
                                }
                            }
                            bannerPager.updateBanners(bannerList);
                            break;
                        case 80:
                            // 80 records a higher dan for the signed-in user on the PK manager.
                            if (AppGlobals.userInfo != null && chat.getUid() == AppGlobals.userInfo.getUid()
                                    && AppGlobals.userInfo.getDan() < chat.getDan() && chatManager != null) {
                                chatManager.newDan = chat.getDan();
                                chatManager.danChanged = true;
                            }
                            break;
                        case 2: {
                            JSONObject jsonObj = chat.getJsonObj();
                            if (jsonObj == null) return;
                            int roomcount = jsonObj.optInt("roomcount");
                            if (roomcount > 0) {
                                if (roomController != null && getHostActivity() != null && !getHostActivity().isFinishing()) {
                                    roomInfo.setUsercount(roomcount);
                                    roomController.setUserCountText(roomInfo.getUsercount(), roomInfo.getRoomType());
                                }
                            }
                        }
                        break;
                        case 19:
                            // 19 reports login status: 200 and 7 are ignored, and other codes
                            // toast and report off mic.
                            switch (chat.getCode()) {
                                case 200:
                                    break;
                                case 2:
                                    ToastUtils2.showLongToast(getHostActivity(), "您的账号在其他地方登录了，直播间连接已断开。");
                                    uploadMicState(1);
                                    break;
                                case 7:
                                    break;
                                case 3:
                                    ToastUtils2.showLongToast(getHostActivity(), "账号异常，请重新登录");
                                    uploadMicState(1);
                                    break;
                                default:
                                    ToastUtils2.showLongToast(getHostActivity(), "账号异常，请重新开播  code = " + chat.getCode());
                                    uploadMicState(1);
                                    break;
                            }
                            break;
                        case 20:
                            // 20 forces the mic off and toasts.
                            uploadMicState(1);
                            ToastUtils2.showLongToast(getHostActivity(), "您已被网站管理者强制下播。");
                            break;
                        case 13:
                            // 13 adds a danmu and updates the popularity.
                            addDanmu(chat);

                            //直播间热度
                            roomInfo.setHotprice(chat.getHotprice());
                            if (roomController != null)
                                roomController.setPopularity(chat.getHotprice());
                            break;
                        case 231:
                            //直播间当前热度
                            roomInfo.setNewhotprice(chat.getNewhotprice());
                            if (roomController != null)
                                roomController.setCoins(chat.getNewhotprice());
                            break;
                        case 31:
                            // 31 stores the fans count and refreshes the header when it is
                            // positive.
                            if (roomInfo != null) {
                                roomInfo.setFans_count(chat.getAttCount());
                            }
                            if (getHostActivity() != null && !getHostActivity().isFinishing() && chat.getAttCount() > 0) {
                                if (roomController != null)
                                    roomController.setUserCountText(roomInfo.getUsercount(), roomInfo.getRoomType());
                            }
                            break;
                        case 25:
                            // 25 goes to the runway, except special gifts and type 10100 when the
                            // preference is off.
                            if (isSpecialCode(chat.getGid()))
                                return;
                            if (TextUtils.equals(chat.getType(), "10100") && !AppPreferences.getInstance().isUserReturnAuthor())
                                return;
                            if (roomController != null && roomController.getRunwayManager() != null)
                                roomController.getRunwayManager().enqueue(chat);
                            break;
                        case 92:
                            initPlayerManager();
                            LogUtil2.error("");
                            // 92: gepktype 1 shows an invite, and 2 and 3 cancel it with a toast.
                            if (chat.getGepktype() == 1) {
                                pkController.showPkInvite(chat.getPkType(), chat.getPkid(), chat.getSrcheadimage(), chat.getSrcnickname());
                            } else if (chat.getGepktype() == 2) {
                                ToastUtils2.showToast(getHostActivity(), "PK邀请已经取消；");
                                pkController.cancelPkInvite(chat.getPkid());
                            } else if (chat.getGepktype() == 3) {
                                ToastUtils2.showToast(getHostActivity(), "PK邀请已经超时；");
                                pkController.cancelPkInvite(chat.getPkid());
                            }
                            break;
                        case 93:
                            initPlayerManager();
                            // 93 types 1 to 3 reset the invite and close the panel. The type must
                            // be numeric.
                            if (Integer.parseInt(chat.getType()) == 1) {
                                ToastUtils2.showLongToast(AppGlobals.context, "PK申请被接受");
                                pkController.resetInviteState();
                                pkController.closePkPanel();
                            } else if (Integer.parseInt(chat.getType()) == 2) {
                                pkController.resetInviteState();
                                pkController.closePkPanel();
                                ToastUtils2.showLongToast(AppGlobals.context, "PK申请被拒绝");
                            } else if (Integer.parseInt(chat.getType()) == 3) {
                                pkController.resetInviteState();
                                pkController.closePkPanel();
                                ToastUtils2.showLongToast(AppGlobals.context, "PK申请超时,请重试");
                            }
                            break;
                        case 223:
                            // 223 and 527 are handed to the wish and confession managers.
                            if (wishManager != null) {
                                wishManager.handleWishMessage(chat.getAnchorWishBean());
                            }
                            break;
                        case 527:
                            if (confessionManager != null) {
                                confessionManager.handleMessage(chat.getmLinksConfessionBean());
                            }
                            break;
                        case 94:
                            // 94: is_pk 1 starts, 2 shows the result and reinitialises the room, 3
                            // restarts.
                            if (chat.getIs_pk() == 1) {
                                if (chatManager != null) {
                                    if (TextUtils.equals("3", chat.getType()))
                                        chatManager.startPkFromInvite(chat.getmPkData(), null);
                                    else
                                        chatManager.startPk(chat.getmPkData());
                                }
                                pkController.resetInviteState();
                                pkController.setPkState(101);
                            } else if (chat.getIs_pk() == 2) {
                                if (chatManager != null) {
                                    chatManager.stopPkTimer();
                                    chatManager.showPkResult(chat.getPkresult());
                                    chatManager.showPkResultDialog(chat, LiveRoomFragment.this);
                                }
                                initRoom();
                            } else if (chat.getIs_pk() == 3) {
                                if (chatManager != null) {
                                    chatManager.startPk(chat.getmPkData());
                                }
                            }
                            LogUtil2.debugWithTag("ascacascascsa", chat.getIs_pk() + "");
                            break;
                        case 96:
                            // 96 updates the PK reward shown for an anchor.
                            chatManager.updatePkReward(chat.getPkPriceAnchorUid() + "", chat.getPkPrice(), chat.getUserReward());
                            break;
                        case 97: {
                            if (roomInfo == null)
                                return;
                            // 97: save types 1 and 2 rescue a room, 3 and 4 apply the black-house
                            // status, and 5 clears it. Each path reinitialises the room.
                            if (chat.getSaveType() == 1 || chat.getSaveType() == 2) {
                                if (TextUtils.isEmpty(chat.getSaveRid()))
                                    return;
                                if (chat.getSaveRid().equals("" + roomInfo.getRid())) {
                                    roomInfo.setBlackHouse(0);
                                    roomInfo.setBhouse(null);
                                    if (blackHouseDialog != null && blackHouseDialog.isShowing()) {
                                        blackHouseDialog.dismiss();
                                    }
                                }
                                chatManager.onRescued("" + chat.getSaveRid());
                                initRoom();
                            } else if (chat.getSaveType() == 3 || chat.getSaveType() == 4) {
                                PKBlackHouse bhouse = chat.getBhouse();
                                if ("1".equals(bhouse.getStatus())) {
                                    roomInfo.setBlackHouse(1);
                                } else {
                                    roomInfo.setBlackHouse(0);
                                    if (blackHouseDialog != null && blackHouseDialog.isShowing()) {
                                        blackHouseDialog.dismiss();
                                    }
                                }
                                roomInfo.setBhouse(bhouse);
                                initRoom();
                            } else if (chat.getSaveType() == 5) {
                                roomInfo.setBlackHouse(0);
                                roomInfo.setBhouse(null);
                                if (blackHouseDialog != null && blackHouseDialog.isShowing()) {
                                    blackHouseDialog.dismiss();
                                }
                                initRoom();
                            }
                        }
                        break;
                        case 16:
                            // 16 and 17 mute or unmute the chat panel when the signed-in user is
                            // the target.
                            if (currentUser != null && currentUser.getUid() == chat.getDstuid()) {
                                CommonUtils.showToast("您被禁言");
                                roomInfoHelper.muted = true;
                            }
                            break;
                        case 17:
                            if (currentUser != null && currentUser.getUid() == chat.getDstuid()) {
                                CommonUtils.showToast("您被解除禁言");
                                roomInfoHelper.muted = false;
                            }
                            break;
                        case 1025:
                            // 1025 stores a new vote icon and URL when both are present.
                            if (!TextUtils.isEmpty(chat.getVote_icon())
                                    && !TextUtils.isEmpty(chat.getVote_url())) {
                                if (roomInfo != null) {
                                    roomInfo.setVote_icon(chat.getVote_icon());
                                    roomInfo.setVote_url(chat.getVote_url());
                                }
                            }
                            break;
                        case 100: {
                            // 100 and 101 update the true-love and guard counts on the second
                            // header view.
                            int trueLoveCount = chat.getTrueLoveCount();
                            if (roomInfo != null)
                                roomInfo.setTrueLoveCount(trueLoveCount);
                            if (roomController != null) {
                                if (roomController.getSecondHeadView() != null) {
                                    roomController.getSecondHeadView().updateRoomInfo(roomInfo);
                                    roomController.getSecondHeadView().refreshTrueLoveBanner();
                                }
                            }
                        }
                        break;
                        case 101: {
                            int guardCount = chat.getGuardCount();
                            if (roomInfo != null)
                                roomInfo.setGuard_count(guardCount);
                            if (roomController != null) {
                                if (roomController.getSecondHeadView() != null) {
                                    roomController.getSecondHeadView().updateRoomInfo(roomInfo);
                                    roomController.getSecondHeadView().refreshGuardBanner();
                                }
                            }
                        }
                        break;
                        case 135: {
                            // 135 restarts the flow card countdown.
                            Long anchoruseCardDownTime = chat.getAnchoruseCardDownTime();
                            chat.getCard_type();
                            String card_text = chat.getCard_text();
                            updateFlowCard(card_text, anchoruseCardDownTime);
                        }
                        break;
                        case 406:
                            // 406 type 1 with data sets the top users. Otherwise the room data is
                            // reloaded after a random delay below 2000 ms.
                            if (chat.getContributionTopUserList() != null && roomController != null) {
                                if (chat.getContributionTopUserList().getType() == 1
                                        && chat.getContributionTopUserList().getData() != null
                                        && !chat.getContributionTopUserList().getData().isEmpty()) {
                                    roomController.setContributionTopUsers(chat.getContributionTopUserList());
                                } else if (handler != null) {
                                    // reload the list after a random delay of up to 2 s
                                    handler.postDelayed(() -> requestRoomData(), random.nextInt(2000));
                                }
                            }
                            break;
                        case 415: {
                            // 415 audience checks: needLogin 1 needs a login and 2 needs a guest,
                            // a nonzero userType needs a login, and liveStatus 1 or 2 must match
                            // the room status. userType 1 is for non-anchors and 2 for anchors.
                            if (chat.getNeedLogin() == 1 && AppGlobals.userInfo == null) {
                                return;
                            }
                            if (chat.getNeedLogin() == 2 && AppGlobals.userInfo != null) {
                                return;
                            }
                            if (chat.getUserType() != 0 && AppGlobals.userInfo == null) {
                                return;
                            }
                            if (chat.getLiveStatus() == 1 && roomInfo != null && roomInfo.getStatus() != 1) {
                                return;
                            }
                            if (chat.getLiveStatus() == 2 && roomInfo != null && roomInfo.getStatus() != 0) {
                                return;
                            }
                            if (chat.getUserType() == 1 && AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() != 0) {
                                return;
                            }
                            if (chat.getUserType() == 2 && AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() != 1) {
                                return;
                            }

                            // Activity types route "2023-s2pk" to the rank manager and
                            // "preliminary_pk" to the PK bar.
                            if (TextUtils.equals(chat.getActivityType(), "2023-s2pk")) {
                                if (getHostActivity() == null || getHostActivity().isFinishing())
                                    return;
                                if (rankManager != null)
                                    rankManager.onS2RankMessage(chat);
                            } else if (TextUtils.equals(chat.getActivityType(), "preliminary_pk")) {
                                ActivitiesData activitiesData = chat.getActivitiesData();
                                if (bannerDialog != null && activitiesData != null) {
                                    bannerDialog.bindData(activitiesData);
                                }
                            }
                            // Then the type decides: 2 opens a game once per name, 3 shows an
                            // activity view, 3000 to 3007 handle the lucky bag, and the rest is
                            // rebroadcast.
                            if (TextUtils.equals(chat.getType(), "2")) {
                                if (!TextUtils.isEmpty(currentTag) && TextUtils.equals(chat.getGameName(), currentTag)) {
                                    break;
                                }
                                currentTag = chat.getGameName();
                                String webUrl = chat.getJsonStr();
                                if (roomInfo != null) {
                                    if (!TextUtils.isEmpty(chat.getOpenurl()))
                                        CommonUtils.openGame(getHostActivity(), roomInfo, chat.getOpenurl(), chat.getGameName(), chat.getSubType(), webUrl);
                                }
                            } else if (TextUtils.equals(chat.getType(), "3")) {
                                if (liveActivityManager != null) {
                                    if (chat.getLiveActivityLocationData() != null)
                                        liveActivityManager.showActivityView(chat.getLiveActivityLocationData());
                                }
                            } else if (TextUtils.equals(chat.getType(), "3000")) {
                                Bundle data2 = new Bundle();
                                data2.putString("msgType", chat.getType());
                                EventDispatcher.getInstance().post("action_refresh_lucky_bag_command_list", data2);
                            } else if (TextUtils.equals(chat.getType(), "3003")) {
                                LuckyBagInfo luckyBagInfo = chat.getLuckyBagInfo();
                                if (roomController == null) initChatHelper();
                                if (roomController.getThirdHeadView() != null)
                                    roomController.getThirdHeadView().updateLuckyBag(luckyBagInfo, 2);
                            } else if (TextUtils.equals(chat.getType(), "3004") || TextUtils.equals(chat.getType(), "3005")) {
                                showLuckyBagPrize(chat.getType(), chat.getLuckyBagPrizeInfo());
                                Bundle data2 = new Bundle();
                                data2.putString("msgType", chat.getType());
                                EventDispatcher.getInstance().post("action_refresh_lucky_bag_command_list", data2);
                            } else if (TextUtils.equals(chat.getType(), "3007")) {
                                String content = chat.getContent();
                                if (!TextUtils.isEmpty(content))
                                    ToastUtils2.showToastMessage(content);
                            } else {
                                Bundle data2 = new Bundle();
                                data2.putString("chatJson", chat.getJsonStr());
                                EventDispatcher.getInstance().post("action_live_room_socket", data2);
                            }
                            break;
                        }
                        case 421:
                            // 421 plays the wealth grade animation, attaching the view and room id
                            // if needed.
                            if (chat.getWealthGradeResult() == null || getHostActivity() == null || getHostActivity().isFinishing())
                                return;
                            if (liveStatusHelper == null) {
                                liveStatusHelper = WealthGradeAnimator.getInstance(getHostActivity());
                            }
                            if (rootView != null && liveStatusHelper.getRootView() == null) {
                                liveStatusHelper.attachView(rootView);
                            }
                            if (!TextUtils.isEmpty(roomId))
                                liveStatusHelper.setRoomId(roomId);
                            liveStatusHelper.playGrade(chat.getWealthGradeResult());
                            break;
                        case 234:
                            // 234 is inserted into chat with its jump flag cleared.
                            if (chatAdapter != null && messageRecyclerView != null) {
                                AllRoomUpgradeBean allRoomUpgradeBean = chat.getAllRoomUpgradeBean();
                                if (allRoomUpgradeBean != null) {
                                    allRoomUpgradeBean.set_jump(0);
                                    chat.setAllRoomUpgradeBean(allRoomUpgradeBean);
                                    chatAdapter.insertMessage(chat);
                                    messageRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                                }
                            }
                            break;
                        case 36:
                            // 36 updates a gift's count on the gift panel.
                            if (anchorInfoController != null) {
                                anchorInfoController.updateGiftCount(chat.getGid(), chat.getGiftCount());
                            }
                            break;
                        case 200:
                            // 200 resets the invite state, closes the panel and toasts the
                            // timeout.
                            if (pkController != null) {
                                pkController.resetInviteState();
                                pkController.closePkPanel();
                            }
                            ToastUtils2.showLongToast(AppGlobals.context, "PK发起超时");
                            break;
                        case 201:
                            // 201 type "1" toasts a rescue, and the sticker on the prop view
                            // resets.
                            if (chat.getType().equals("1"))
                                ToastUtils2.showToast(getHostActivity(), "解救成功");
                            if (pkController != null && pkController.getPropView() != null)
                                pkController.getPropView().set_sticker(0);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 111002: {
                    // 111002: while typing, the chat stretches from the header down to the
                    // keyboard. For example, keyboard 800 and footer 120 give a bottom margin of
                    // 680.
                    Bundle data = msg.getData();
                    boolean show = data.getBoolean("show");
                    int height = data.getInt("height");
                    if (bottomContainer != null) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomContainer.getLayoutParams();
                        if (show) {
                            layoutParams.height = 0;
                            layoutParams.topToTop = R.id.ll_mblive_head;
                            layoutParams.bottomMargin = height - bottomBar2.getHeight();
                        } else {
                            // When hidden, topToTop is set to -1 and the container returns to a fixed 240
                            // dp with no margin.
                            layoutParams.topToTop = -1;
                            layoutParams.height = ScreenUtil3.dp2px(getHostActivity(), 240.0F);
                            layoutParams.bottomMargin = 0;
                        }
                        bottomContainer.setLayoutParams(layoutParams);
                    }
                }
                break;
                case 111003:
                    // 111003 restores the bottom bar.
                    onChatInputHidden();
                    break;
                default:
                    break;
            }
        }

        //请求房间信息
        private void requestRoomData() {
            // Re-sets the room id on the header manager, which reloads its room data.
            if (roomController != null && roomInfo != null) {
                roomController.setRoomId(roomInfo.getRid());
            }
        }
    }

    /**
     * These members return fixed values or do nothing on this screen.
     */
    @Override
    public int getFansCount() {
        return 0;
    }

    @Override
    public void setFansCount(int count) {

    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * The name of the user just picked as the chat recipient becomes the input hint.
     */
    @Override
    public void onTitleChanged(String string) {
        showChatInput(string);
    }

    @Override
    public boolean isFollowed() {
        return false;
    }

    @Override
    public void setFollowState(boolean isFollowed) {

    }

    @Override
    public String getFragmentTag() {
        return "手机直播MBPlayLive";
    }

    @Override
    public UserBase getLoginUser() {
        return null;
    }

    @Override
    public RoomSocketManager getPlayer() {
        return null;
    }

    @Override
    public UserBase getCurrentAnchor() {
        return null;
    }

    @Override
    public LiveGiftManager getGiftManager() {
        return null;
    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void stopPlayback() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public boolean isLiveRoom() {
        return false;
    }

    @Override
    public ViewPager getViewPager() {
        return null;
    }

    @Override
    public void onReload() {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void onUserEnter(UserBase user) {

    }

    @Override
    public void onUserLeave(UserBase info) {

    }
    @Override
    public void showLoading() {

    }


    /**
     * Always true.
     */
    @Override
    public boolean registerReceiver() {
        return true;
    }
}
