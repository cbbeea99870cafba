/*
 * Runs a vertically swiped live-room pager: a ViewPager2 over RoomUtils.roomList, where only the
 * room currently settled on screen gets the one shared root view (video container, backgrounds,
 * celebration SVG) and a freshly created room fragment. setContentView builds the pager.
 * onPageSelected then moves RoomUtils.currentIndex and mMBAnchor to the chosen room, and
 * similarTransformer resets the players, swaps the fragment, refreshes neighbour preloads and
 * moves the root into the new page. Playback runs through the VideoViewManager singleton, is
 * started by startPlayUrl and is steered by the broadcast actions handled in onReceive. The radio
 * field sets the video height as a fraction of screen width and is changed only in resetRadio.
 */
package com.ixvavel.sixninexiu.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.LiveRoomPagerAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.FloatConfig;
import com.ixvavel.sixninexiu.bean.NewUserPaySuccessBean;
import com.ixvavel.sixninexiu.bean.NoticeInfo;
import com.ixvavel.sixninexiu.bean.RecommendRoomData;
import com.ixvavel.sixninexiu.bean.SuperFlyScreen;
import com.ixvavel.sixninexiu.broadcast.AppEventCenter;
import com.ixvavel.sixninexiu.common.floatroom.FloatManager;
import com.ixvavel.sixninexiu.common.floatroom.FloatRecord;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.ScreenCaptureHelper;
import com.ixvavel.sixninexiu.common.party.CelebrationPartyManager;
import com.ixvavel.sixninexiu.common.party.CelebrationPartySvg;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppResManager;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.MBLiveBgVideoView;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.VideoViewManager;
import com.ixvavel.sixninexiu.common.util.LoadingAnimator;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.LiveVideoPlaceholder;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.AnchorNotifier;
import com.ixvavel.sixninexiu.common.VideoPlayerListener;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.manager.PrivateChatManager;
import com.ixvavel.sixninexiu.manager.RechargeActivityManager;
import com.ixvavel.sixninexiu.pay.PayOrderManager;
import com.ixvavel.sixninexiu.thirdfunc.voiceconnect.VoiceConnectManager;
import com.ixvavel.sixninexiu.view.CommonPrivateChatPop;
import com.ixvavel.sixninexiu.view.FrameImageView;
import com.ixvavel.sixninexiu.view.MedalPopup;
import com.ixvavel.sixninexiu.view.RoomScrollAnimView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import statusbar.StatusBarHelper;

/**
 * One instance drives every room reached by swiping. Per-room state (roomId, roomType,
 * mVideoFllow, the preload URLs) is overwritten on each switch rather than kept per page, so any
 * field read after a switch describes the new room.
 */
@SuppressLint("NewApi")
public class MBLiveRoomActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MBLiveRoomActivity.class.getSimpleName();
    /**
     * Intent extra key whose Serializable value is the Fragment class; similarTransformer reads it
     * and changeFragment instantiates it once for each room shown.
     */
    public static final String CLASSFRAMENT = "CLASSFRAMENT";
    /**
     * Values of the "act" int in "act_mb_play_control" broadcasts, matched in the switch inside
     * onReceive.
     */
    public static final int MBLIVE_PLAYER_END = 123323;
    public static final int MBLIVE_PLAYER_RESET = 123325;
    public static final int MBLIVE_PLAYER_SWITCH_URL = 123327;
    public boolean isStopPlay = true;
    /**
     * Cleared by MBLIVE_PLAYER_END and set again by MBLIVE_PLAYER_RESET, by a room switch, by
     * onDestroy and by onReceive when finishing. While it is false, onRenderingStart does not show
     * video and switchAudioOrVideoMode returns at once.
     */
    public boolean isOnPlaying = true;
    /**
     * Video height as a fraction of screen width, assigned only in resetRadio: 0.75 by default,
     * 0.5625 for roomType 5 and 1 for roomType 6. On a 1080 px wide screen that gives 810, 607 and
     * 1080 px.
     */
    private float radio = 0.75f;
    /**
     * Placeholder and loading overlay over the video area, created once in initVideoView.
     * removeVideoView and onDestroy release it and set it to null, so every caller checks for null
     * first.
     */
    public LiveVideoPlaceholder playManager;
    /**
     * 主页面根View
     */
    private View liveroomRoot;
    /**
     * Horizontal row that holds the main video view and, during PK, the second player. A null
     * value means the video views are not built; initVideoView and startPlayUrl both test for
     * that.
     */
    public LinearLayout videoLinear;
    /**
     * VideoView容器
     */
    private FrameLayout mVideoParentView;

    /**
     * Last URL handed to startPlayUrl, initRtmpUrl or the switch-URL broadcast; currentRtmpUrl
     * follows it whenever playback actually starts.
     */
    public String mRtmpUrl;
    public String currentRtmpUrl;
    /**
     * Anchor of the room on screen. It is replaced in onPageSelected and onNewIntent, and
     * changeFragment passes it to the fragment under "mb_anchor".
     */
    private AnchorInfo mMBAnchor;
    private String mVideoFllow;
    private String roomId;

    private ImageView mIvLiveBg;
    private MBLiveBgVideoView mVideoLiveBg;
    private FrameImageView mAlphaVideoView;
    private TextView mTvBar;
    private AnchorNotifier notification;

    public LoadingAnimator loadingManager;
    public boolean isAudioMode = false;
    private boolean mIsLandScape = false;
    /**
     * Swipe setting saved on entering landscape and restored on return to portrait, so rotating
     * does not re-enable a swipe that was switched off.
     */
    private boolean slideEnabledBeforeLandscape = true;
    /**
     * Whether the PK player is audible; applyVolume receives it so the main volume change can take
     * it into account. A room switch and a new PK stream set it to false.
     */
    private boolean isPkHasVolume = false;
    /**
     * Set by the first rendered frame and cleared on every room switch. switchAudioOrVideoMode
     * shows video only after this, because before the first frame onRenderingStart will do it.
     */
    private boolean isFirstVideoFrameRender = false;
    /**
     * False only when the new room is the one the floating window was showing, as decided in
     * similarTransformer; read through isNeedEnterRoom().
     */
    private boolean isNeedEnterRoom = true;
    public int roomType;
    private int videoType;

    private CommonPrivateChatPop privateChatPop;
    private CelebrationPartySvg celeSvg;
    private String reportTag;
    private String reportUid;
    /**
     * Config of the floating window open when this activity was created, read before the window is
     * released. similarTransformer compares its room id with each new roomId.
     */
    private FloatConfig floatConfig;
    /**
     * Frame size from onVideoSizeChanged, zeroed on each room switch and in onDestroy;
     * needResetRadio reads a zero as no size known yet.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * 0 for the first fragment and 1 for every later one. changeFragment stores it on the anchor
     * before it sets it to 1.
     */
    private int isSlideSwitch = 0;
    /**
     * Last non-empty source seen on an anchor, copied to later anchors that carry none.
     */
    private String fromSoucre = "";


    /**
     * For a short home press this shows an anchor notification and moves the task back, but only
     * when CommonUtils.checkRunningProcesses() is false and an anchor is known. A volume change is
     * forwarded through AppEventCenter under the same action name. settings() registers the
     * home-key filter only up to API M.
     */
    private BroadcastReceiver mLiveRoomReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // 短按Home键
                    if (!CommonUtils.checkRunningProcesses()) {
                        if (mMBAnchor != null) {
                            if (notification == null) {
                                notification = new AnchorNotifier(MBLiveRoomActivity.this);
                            }
                            notification.showNotification(mMBAnchor);
                            // A failure of moveTaskToBack is ignored, so the keyboard is still
                            // hidden afterwards.
                            try {
                                moveTaskToBack(true);
                            } catch (Exception e) {
                            }
                            AppUtils.hideCurrentKeyboard(context);
                        }
                    }
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    // 长按Home键 或者 activity切换键
                }
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                AppEventCenter.getInstance().sendAction("android.media.VOLUME_CHANGED_ACTION");
            }
        }
    };
    /**
     * Recommendation page counter. It starts at 0 and is incremented only after a response with a
     * non-empty list.
     */
    private LiveRoomPagerAdapter liveRoomPagerAdapter;
    private int page = 0;
    /**
     * Does nothing while RoomUtils.roomList is null. Otherwise it asks for page `page` of
     * recommendations for `from`; errors are dropped, and success goes to handleRecommendData.
     */
    public void getRecommendData(int from){
        if (RoomUtils.roomList!=null){
            HttpHelper.Companion.getInstance().getRecommendList(RecommendRoomData.class, from, page,
                    data -> handleRecommendData(data), (errorCode, message) -> null);
        }
    }

    /**
     * Appends recommended rooms whose rid is not already in RoomUtils.roomList and refreshes the
     * pager. For example, with [A, B, C] received and B already listed, A and C are appended. Only
     * the first room of page 0 is flagged to show the recommend tips. Any exception is swallowed,
     * and null is returned to satisfy the Unit callback type.
     */
    private Unit handleRecommendData(RecommendRoomData data) {
        try {
            List<AnchorInfo> recommendRooms = data.getData();
            if (recommendRooms!=null&&!recommendRooms.isEmpty()){
                // Duplicates are removed through the iterator because removing from the list
                // inside a for-each would throw ConcurrentModificationException.
                Iterator<AnchorInfo> rIterator = recommendRooms.iterator();
                while(rIterator.hasNext()) {
                    AnchorInfo recommendRoom = rIterator.next();
                    for (AnchorInfo allRoom : RoomUtils.roomList) {
                        if (recommendRoom.getRid().equals(allRoom.getRid())) {
                            rIterator.remove();
                            break;
                        }
                    }
                }
                // When every recommended room was a duplicate nothing is appended, but the adapter
                // is still notified and page still advances, so the next request asks for the
                // following page.
                if (recommendRooms.size()>0){
                    if (page == 0){
                        recommendRooms.get(0).setNeedShowRecommendTips(true);
                    }
                    RoomUtils.roomList.addAll(recommendRooms);
                }
                notifyPageDataSetChanged();
                page++;
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Creates the fragment through its no-arg constructor and reuses the intent's "bundle" extra
     * as its arguments, with the current anchor added. The fragment then replaces whatever is in
     * fl_room_container. If the class cannot be instantiated or the bundle is missing, the
     * exception is printed and the previous fragment stays.
     */
    private void changeFragment(Class<? extends Fragment> to_) {
        try {
            Fragment to = to_.newInstance();
            if (mMBAnchor != null) {
                mMBAnchor.setIsSlideSwitch(isSlideSwitch);
                // The source is synced both ways. An anchor with source "X" caches it, and a later
                // swiped-to anchor with an empty source gets "X" written back.
                if (!TextUtils.isEmpty(mMBAnchor.getFromSoucre())) {
                    fromSoucre = mMBAnchor.getFromSoucre();
                } else if (!TextUtils.isEmpty(fromSoucre)) {
                    mMBAnchor.setFromSoucre(fromSoucre);
                }
            }
            Bundle bundle = getIntent().getBundleExtra("bundle");
            bundle.putParcelable("mb_anchor", mMBAnchor);
            to.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_room_container, to);
            transaction.commit();
            isSlideSwitch = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the pager in a fixed order. The anchor and the room list come first, then the pager
     * listener, then the shared root (the adapter needs liveroomRoot), then the adapter and the
     * start position. liveRoomCount is incremented here and decremented in onDestroy.
     */
    @Override
    protected void setContentView() {
        ZalvoTiaApplication.getInstance().liveRoomCount++;

        // The floating window's config must be read before releaseFloat below, or floatConfig
        // would stay null.
        com.ixvavel.sixninexiu.common.floatroom.FloatingWindowHelper floatRecord = FloatManager.INSTANCE.getFloat("live_room_flat_tag");
        if (floatRecord != null) {
            floatConfig = floatRecord.getFloatConfig();
        }
        FloatManager.INSTANCE.releaseFloat("live_room_flat_tag", false); // closes the window, keeps the video views for the room
        ZalvoTiaApplication.getInstance().setShowFloatWindow(false);
        VideoViewManager.INSTANCE.setInitVolume(0);
        LogUtil2.errorWithTag(TAG, "room_scroll ----------------oncreate()");

        // The window resizes for the soft keyboard, and the screen stays on while the room is
        // open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        StatusBarHelper.setTranslucent(this, null);
        StatusBarHelper.applyImmersive(this);
        setContentView(R.layout.ns_liveroom);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mMBAnchor = (AnchorInfo) bundle.getParcelable("mb_anchor");

            // With no list from the caller the pager gets a one-room list of this anchor, so it
            // always has at least one page when an anchor was passed.
            if (RoomUtils.roomList == null || RoomUtils.roomList.isEmpty()) {
                ArrayList<AnchorInfo> data = new ArrayList<>();
                data.add(mMBAnchor);
                RoomUtils.setRoomList(data);
                RoomUtils.currentIndex = 0;
            }

            setLiveData();
        }

        // The tracking flag is true only when the anchor came from the floating window.
        if (mMBAnchor!=null){
            ThinkingTracker.instance.trackEventFlag("live_room_01", mMBAnchor.getIsFromFloatingWindow()==1);
        }

        pager_liveroom = findViewById(R.id.pager_liveroom);
        // 通过反射放大 ViewPager2 内部 RecyclerView 的触摸阈值
        try {
            // Reflection on the ViewPager2 field mRecyclerView gets its inner RecyclerView, whose
            // mTouchSlop is then set to 300 px. A swipe must travel that far before the pager
            // takes the gesture, which leaves shorter drags to the room's own views. If either
            // field is not found, the failure is only logged and the default slop stays.
            Field mRecyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            mRecyclerViewField.setAccessible(true);
            RecyclerView mRecyclerView = (RecyclerView) mRecyclerViewField.get(pager_liveroom);
            Field mTouchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            mTouchSlopField.setAccessible(true);
            mTouchSlopField.set(mRecyclerView,300);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            LogUtil2.errorWithTag(TAG, e.getMessage());
        }
        // initLoading only logs. setPagerListener must run before setAdapter so the first page
        // selection and transform are observed.
        initLoading();
        setPagerListener();
        initLiveRoomRoot();
        GameCenterHelper.loadVersionListRoom(null);
        liveRoomPagerAdapter = new LiveRoomPagerAdapter(this, RoomUtils.roomList, liveroomRoot);
        // Image loading in the adapter is turned off when the anchor's source is "直播间跑道".
        if (mMBAnchor!=null && TextUtils.equals("直播间跑道", mMBAnchor.getFromSoucre())){
            liveRoomPagerAdapter.setLoadImages(false);
        }
        pager_liveroom.setAdapter(liveRoomPagerAdapter);
        // Taps on an empty page only log, through onVideoDetached.
        liveRoomPagerAdapter.setEmptyClickCallback(()->{
            return onVideoDetached();
        });

        // With more than one room and fromType other than 1 or 3, the start offset is a multiple
        // of the list size. With 5 rooms and currentIndex 2, the item is 2 + 5 × 2000 = 10002, and
        // 10002 % 5 = 2, so onPageSelected maps it back to the same room.
        if (RoomUtils.roomList != null) {
            if (liveRoomPagerAdapter.getItemCount() > 1) {
                if (mMBAnchor != null
                        && mMBAnchor.getFromType() != 1
                        && mMBAnchor.getFromType() != 3) {
                    // 以较大偏移量开始，便于循环滑动
                    pager_liveroom.setCurrentItem(RoomUtils.currentIndex + RoomUtils.roomList.size() * 2000, false);
                } else {
                    pager_liveroom.setCurrentItem(RoomUtils.currentIndex, false);
                }
            } else {
                pager_liveroom.setCurrentItem(RoomUtils.currentIndex, false);
            }
        }

        // The receiver is registered here and unregistered in onDestroy.
        settings();
        // The shared audio manager is put back to normal mode with the speakerphone on, only when
        // the chat kit has an application context.
        if (TUIKit.getAppContext() != null) {
            AudioManager audioManager = TUIKit.getAudioManager();
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            }
        }
        ZalvoTiaApplication.isInLiveRoom = true;

        // roomId is the value set by setLiveData and stays null if no bundle was passed.
        RechargeActivityManager.Companion.getInstance().prefetchSvgConfigs(roomId);
        pager_liveroom.setUserInputEnabled(RoomUtils.isSlideEnabled());
    }

    /**
     * Inflates the shared room root without a parent; similarTransformer later moves it into
     * whichever page becomes current. The celebration SVG height is (shortest screen side − 24 dp)
     * / 1.7857143. On a 1080 px side at density 3 that is (1080 − 72) / 1.7857143 ≈ 564 px. A
     * layout failure is only printed.
     */
    private void initLiveRoomRoot() {
        liveroomRoot = LayoutInflater.from(this).inflate(R.layout.layout_liveroom_root,
                null);
        setBar();
        mIvLiveBg = liveroomRoot.findViewById(R.id.mb_live_half_bg);
        celeSvg = liveroomRoot.findViewById(R.id.celeSvg);
        try {
            float celeSvgHeight = (AppGlobals.getScreenMinSide(AppGlobals.context) - ScreenUtil3.dip2px(this, 24f)) /
                    1.7857143F;
            celeSvg.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) celeSvgHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mVideoLiveBg = liveroomRoot.findViewById(R.id.mb_live_video_bg);
        mAlphaVideoView = liveroomRoot.findViewById(R.id.alpha_video_view);
        // For roomType 19 no video view is built here.
        if (roomType != 19) {
            initVideoView();
        }
    }
    /**
     * Stream URLs of the previous and next rooms sent to the preload cache. Before new ones are
     * computed, the old values go to updatePreload again and are then cleared.
     */
    private String lastRtmpUrl;
    private String nextRtmpUrl;
    /**
     * Handler for taps on an empty page: it only logs and returns null for the Kotlin Unit
     * callback.
     */
    private Unit onVideoDetached() {
        LogUtil2.debugWithTag(TAG, "setOnVideoDetachedFromWindow  roomType-->" + roomType);
        return null;
    }

    /**
     * Copies room id, stream name and room type from the current anchor; with a null anchor the
     * previous values stay.
     */
    private void setLiveData() {
        if (mMBAnchor != null) {
            roomId = mMBAnchor.getRid() + "";
            mVideoFllow = mMBAnchor.getVideo_flow();
            roomType = mMBAnchor.getRoomType();
        }
    }

    /**
     * MBLive播放总状态广播
     */
    @Override
    public void onReceive(String action, int act, Bundle intent) {
        super.onReceive(action, act, intent);
        if (isFinishing()) {
            LogUtil2.errorWithTag(TAG, "onReceive isFinishing-->" + isFinishing() + "  action =  " + action);
            VideoViewManager.INSTANCE.releaseOnExit();
            isAudioMode = false;
            isOnPlaying = true;
            return;
        }
        if (TextUtils.equals(action, "action_childrenmodle_night")) {
            finish();
            return;
        }

        // A status of 1 turns swiping off and any other value turns it on. When "checkRoomType" is
        // true the change applies only in roomType 19.
        if (TextUtils.equals(action, "more_live_chat_disable_scroll") && intent != null) {
            int isDisable = intent.getInt("status");
            if (intent.getBoolean("checkRoomType",false)) {
                if (roomType==19) {
                    setViewPagerUserInputEnabled(isDisable != 1);
                }
            } else {
                setViewPagerUserInputEnabled(isDisable != 1);
            }
        }

        if ("act_mb_play_control".equals(action)) {
            if (intent != null) {
                int actType = intent.getInt("act");
                switch (actType) {
                    // Stops playback and shows the stopped placeholder. A roomType 6 room drops to
                    // type 0 first, so the placeholder uses the default 0.75 ratio.
                    case MBLIVE_PLAYER_END:
                        boolean aBoolean = intent.getBoolean("isRemove",false);
                        LogUtil2.errorWithTag(TAG, "action == " + action + "   act == " + actType+" 停止 remove = "+aBoolean);
                        VideoViewManager.INSTANCE.stopPlay();
                        isOnPlaying = false;
                        if (playManager != null) {
                            if (roomType == 6) {
                                roomType = 0;
                                resetRadio(0);
                            }
                            playManager.setRoomType(roomType);
                            playManager.showStopped();
                        }
                        break;
                    // Only records the new URL; playback restarts only when startPlayUrl is
                    // called.
                    case MBLIVE_PLAYER_SWITCH_URL:
                        String url = intent.getString("url", "");
                        LogUtil2.errorWithTag(TAG, this + "------" + isFinishing() + "action == " + action + "   act == " + actType + " 重置url = " + url);
                        mRtmpUrl = url;
                        break;
                    case MBLIVE_PLAYER_RESET:
                        isOnPlaying = true;
                        break;
                }
            }
        } else if ("act_mb_play_state".equals(action)) {
            if (intent != null) {
                boolean isPlay = intent.getBoolean("is_play");
                // Playing maps to volume 1 and anything else to 0. The PK volume flag travels
                // along so the PK player can be handled with it.
                VideoViewManager.INSTANCE.applyVolume(isPlay ? 1 : 0, isPkHasVolume);
            }
        } else if ("action_user_medal_upgrade".equals(action)) {
            // Each broadcast shows at most one medal popup, taken from the front of the current
            // user's queued pay records. With no user, no queue or an empty queue it does nothing.
            if (AppGlobals.userInfo == null) {
                return;
            }
            LinkedList<NewUserPaySuccessBean> queue = (LinkedList) ZalvoTiaApplication.getPayRecords().get(String.valueOf(AppGlobals.userInfo.getUid()));
            if (queue == null) {
                return;
            }
            NewUserPaySuccessBean successBean = queue.pollFirst();
            if (successBean == null) {
                return;
            }
            MedalPopup medalPopup = new MedalPopup(this);
            medalPopup.updateContent(successBean);
            medalPopup.showPopup();
        } else if ("action_screen_shot".equals(action)) {
            // The uid and tag stored here go into the report URL built later in onActivityResult
            // or captureScreenShot.
            ScreenCaptureHelper.INSTANCE.startMediaService(this);
            ScreenCaptureHelper.INSTANCE.showPermissionDialog(this);

            if (intent != null) {
                reportUid = intent.getString("uid");
                reportTag = intent.getString("tag");
            }

        } else if ("action_show_border".equals(action)) {
            if (intent != null) {
                int by = intent.getInt("party_type");
                CelebrationPartyManager.Companion.getInstance().updateBorder(by, mAlphaVideoView);
            }

        } else if (TextUtils.equals(action, "action_show_private_chat_pop")) {
            // Shown only while this activity is on top. Any popup already open from
            // PrivateChatManager or from this activity is dismissed first, so only one is visible.
            // The activity keeps one popup instance and updates its data each time.
            if (intent != null) {
                if (!ViewUtils2.isActivityOnTop(AppGlobals.context,
                        "com.ixvavel.sixninexiu.activity.MBLiveRoomActivity")) {
                    return;
                }

                NoticeInfo data = (NoticeInfo) intent.getSerializable("CHAT_POP_INFO");
                if (data != null) {

                    CommonPrivateChatPop chatPop = PrivateChatManager.Companion.getInstance().getChatPop();
                    //防止同时存在多个提示框
                    if (null != chatPop && chatPop.isShowing()) {
                        chatPop.dismiss();
                    }

                    if (privateChatPop == null) {
                        privateChatPop = new CommonPrivateChatPop(this,data);
                    }
                    if (privateChatPop.isShowing()) {
                        privateChatPop.dismiss();
                    }
                    privateChatPop.setPrivateChatData(data);
                    privateChatPop.show();
                }
            }
        }
    }

    /**
     * -1 until the first lookup. VideoViewManager receives the cached value and returns the one to
     * keep.
     */
    private int firstVideoYpos = -1;

    public int getVideoViewYPos() {
        firstVideoYpos = VideoViewManager.INSTANCE.getVideoYPos(firstVideoYpos);
        return firstVideoYpos;
    }

    /**
     * PK直播间，初始化视频
     *
     * @param url       拉流地址
     * @param videoType
     */
    public void initPKVideoView(String url, int videoType) {
        LogUtil2.debugWithTag(TAG, "initPKVideoView");
        initPkView();
        LogUtil2.debugWithTag(TAG, "pk start play url=" + url);

        float videoMarginTop = getResources().getDimension(R.dimen.mb_live_video_margin_top);
        boolean isHwNotch = CommonUtils.hasNotch(this) && roomType != 5;
        if (isHwNotch) {
            videoMarginTop = ViewFitterUtilKt.dpToPxInt(MBLiveRoomActivity.this, 35);
        }
        VideoViewManager.INSTANCE.startPkPlay(videoMarginTop, filterUrl(url), videoType);
        if (VideoViewManager.INSTANCE.hasPkPlayer()) {
            isPkHasVolume = false;
        }
    }

    /**
     * The PK view height follows the main video, screen width × radio. The view is resized if a PK
     * player exists and added if not.
     */
    public void initPkView() {
        int videoHeight = (int) (ScreenUtil3.getScreenWidth(this) * radio);
        if (VideoViewManager.INSTANCE.hasPkPlayer()) {
            VideoViewManager.INSTANCE.resizePkView(videoLinear, ViewGroup.LayoutParams.MATCH_PARENT,
                    videoHeight, 1.0f);
        } else {
            VideoViewManager.INSTANCE.addPkView(videoLinear, ViewGroup.LayoutParams.MATCH_PARENT,
                    videoHeight, 1f);
        }
    }

    /**
     * 对外提供初始化播放地址
     *
     * @param domain
     * @param stream
     */
    public void initRtmpUrl(String domain, String stream) {
        if (TextUtils.isEmpty(stream)) {
            if (!TextUtils.isEmpty(roomId)) {
                mVideoFllow = roomId;
            }
        } else {
            mVideoFllow = stream;
        }
        mRtmpUrl = domain + mVideoFllow;
        currentRtmpUrl = mRtmpUrl;
    }


    /**
     * Only roomType 19 drops the query, so "u?a=1" becomes "u"; other room types keep the URL
     * unchanged.
     */
    private String filterUrl(String url) {
        String urls = url;
        if (roomType == 19 && !TextUtils.isEmpty(urls) && urls.contains("?")) {
            urls = urls.substring(0, urls.indexOf("?"));
        }
        return urls;
    }

    /**
     * 初始化视频
     */
    public void initVideoView() {
        if (videoLinear == null) {
            FrameLayout videoViewWrapper = mVideoParentView = liveroomRoot.findViewById(R.id.ijk_videoview);
            videoViewWrapper.removeAllViews();
            videoLinear = new LinearLayout(this);
            videoLinear.setOrientation(LinearLayout.HORIZONTAL);
            videoLinear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            videoLinear.setGravity(Gravity.CENTER_HORIZONTAL);
            VideoViewManager.INSTANCE.prepareVideoView();
            int videoHeight = (int) ((ScreenUtil3.getScreenWidth(this) / (float) ScreenUtil3.getScreenHeight(this)) > 0.8 ? (ScreenUtil3.getScreenWidth(this) * radio) : (ScreenUtil3.getScreenWidth(this) * radio));
            VideoViewManager.INSTANCE.addVideoView(videoLinear, ViewGroup.LayoutParams.MATCH_PARENT,
                    videoHeight , 1f);
            videoViewWrapper.addView(videoLinear);
            if (playManager == null) {
                playManager = new LiveVideoPlaceholder(MBLiveRoomActivity.this, loadingManager,
                        mVideoParentView, roomType,radio);
                LogUtil2.errorWithTag(TAG, "initPlayManager-->" + playManager.hashCode());
            }
            VideoViewManager.INSTANCE.setVideoListener(liveRoomVideoListener);
        }
        ViewUtils2.setVisible(mVideoParentView);
    }

    /**
     * Wide screens (width/height > 0.8) without a notch use a fixed base of 1080 × radio; all
     * others use width × radio. A 1200×1600 screen has ratio 0.75 and gets 1200 × 0.75 = 900. A
     * landscape 2400×1080 screen gets 1080 × 0.75 = 810. The result is stored in
     * RoomUtils.videoHeight, passed to the placeholder and broadcast for game rooms.
     */
    private void refershVideoHeight() {
        int videoHeight;
        int width = ScreenUtil3.getScreenWidth(this);
        int height = ScreenUtil3.getScreenHeight(this);
        if ((float) width / (float) height > 0.8 && !CommonUtils.hasNotch(this)) {
            videoHeight = (int) (1080 * radio);
        } else {
            videoHeight = (int) (width * radio);
        }
        RoomUtils.videoHeight = videoHeight;
        Bundle intent = new Bundle();
        intent.putInt("height", videoHeight);
        LogUtil2.errorWithTag(TAG, "视频区域高度=" + RoomUtils.videoHeight);

        if (playManager != null) {
            playManager.updateVideoHeight(mIsLandScape, videoHeight);
        }
        AppEventCenter.getInstance().sendEvent("ACTION_REFERSH_GAME_LIVE_RATIO", intent);
    }

    /**
     * The spacer view under which the video is constrained takes the status bar height.
     */
    private void setBar() {
        mTvBar = liveroomRoot.findViewById(cn.sixninexiu.tomatojy.R.id.tv_bar);
        mTvBar.setHeight(AppGlobals.getStatusBarHeight(MBLiveRoomActivity.this));
    }

    /**
     * Left empty because setContentView handles the status bar through StatusBarHelper.
     */
    @Override
    protected void setStatusBar() {
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    private void setPagerListener() {
        pager_liveroom.registerOnPageChangeCallback(onPageChangeCallback);
        // Every page is transformed through similarTransformer, which is where a room switch
        // actually takes place.
        pager_liveroom.setPageTransformer((view, position) -> {
            similarTransformer(view, position);
            return;
        });
    }

    private ViewPager2 pager_liveroom;

    private ViewPager2.OnPageChangeCallback onPageChangeCallback
            = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        // Converts the adapter position to a list index; with more than one room the position is
        // taken modulo the list size. Nothing changes when the index is unchanged. A new anchor
        // gets fromType 4, which finish() resets to 0. Exceptions are swallowed, including the
        // ArithmeticException from an empty list.
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (RoomUtils.roomList == null) {
                return;
            }
            try {
                if (liveRoomPagerAdapter.getItemCount() > 1) {
                    if (position % RoomUtils.roomList.size()
                            != RoomUtils.currentIndex) {
                        RoomUtils.currentIndex = position %
                                RoomUtils.roomList.size();
                        mMBAnchor = RoomUtils.roomList.get(position % RoomUtils.roomList.size());
                        if (mMBAnchor != null) {
                            mMBAnchor.setFromType(4);
                        }
                    }
                } else {
                    if (position != RoomUtils.currentIndex) {
                        RoomUtils.currentIndex = position;
                        mMBAnchor = RoomUtils.roomList.get(position);
                        if (mMBAnchor != null) {
                            mMBAnchor.setFromType(4);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

    };


    private VideoPlayerListener liveRoomVideoListener = new VideoPlayerListener() {

        // The two default-cover events go out in every case. The placeholder shows video only when
        // it exists, the room is in video mode and it is playing.
        @Override
        public void onRenderingStart() {
            if (playManager == null || isAudioMode || !isOnPlaying) {
                AppEventCenter.getInstance().sendEvent("act_mb_video_default", null);
                AppEventCenter.getInstance().sendEvent("action_mb_video_default", null);
                return;
            }
            isFirstVideoFrameRender = true;
            LogUtil2.debugWithTag(TAG,"setVideoInfo================== onRenderingStart");
            playManager.showVideo();
            AppEventCenter.getInstance().sendEvent("act_mb_video_default", null);
            AppEventCenter.getInstance().sendEvent("action_mb_video_default", null);
        }

        // A landscape frame (width > height) in roomType 6 switches the room to type 0, radio 0.75
        // and the regular video layout.
        @Override
        public void onVideoSizeChanged(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            LogUtil2.errorWithTag(TAG, "onVideoSizeChanged  width:" + width + "  height:" + height);
            if (needResetRadio()) {
                roomType = 0;
                resetRadio(0);
                switchVideoMode(false, false);
            }
        }

        // Every player error is reported as act 601 on "act_mb_play_status".
        @Override
        public void onError(@NonNull ErrorInfo errorInfo) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("act", 601);
                AppEventCenter.getInstance().sendEvent("act_mb_play_status", bundle);
            } catch (Exception e) {

            }
        }

        // Only AutoPlayStart has an effect: in audio mode while playing it shows the audio cover.
        @Override
        public void onInfo(@NonNull InfoBean infoBean) {
            if (infoBean.getCode() == InfoCode.CacheSuccess) {

            } else if (infoBean.getCode() == InfoCode.AutoPlayStart) {
                if (playManager != null && isAudioMode && isOnPlaying) {
                    playManager.showAudioCover();
                }
            } else if (infoBean.getCode() == InfoCode.CacheError) {
            } else if (infoBean.getCode() == InfoCode.SwitchToSoftwareVideoDecoder) {
            }
        }
    };

    /**
     * True only for roomType 6 with a known landscape frame. 1280×720 gives true; 720×1280 gives
     * false; 0×0 gives false.
     */
    public boolean needResetRadio() {
        if (roomType == 6) {
            if (videoWidth != 0 && videoHeight != 0) {
                if (videoHeight < videoWidth) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called for every page on every scroll frame, so the work is gated. It runs only when a page
     * sits exactly at offset 0, its id equals RoomUtils.currentIndex and its container is still
     * empty; that happens once per settled room. The container is filled with the shared root at
     * the end, which stops the block from running again for that page.
     */
    private void similarTransformer(View page, float viewpagePosition) {
        if (viewpagePosition == 0f) {
            String msg = "setPageTransformer  position-->" + viewpagePosition +
                    "   id =  " + page.getId() + "   currentIndex = "+RoomUtils.currentIndex;
            LogUtil2.errorWithTag(TAG, msg);
            FrameLayout videoView = page.findViewById(cn.sixninexiu.tomatojy.R.id.fl_liveroom_container);
            if (page.getId() == RoomUtils.currentIndex && videoView != null && videoView.getChildCount() == 0) {
                isFirstVideoFrameRender = false;
                videoWidth = 0;
                videoHeight = 0;
                LogUtil2.errorWithTag(TAG, "setPageTransformer  roomType-->" + roomType);
                // Voice, both volumes and the players are reset before setLiveData, so nothing
                // from the previous room is heard while the new one loads.
                VoiceConnectManager.getInstance().stopVoiceEngine();
                VideoViewManager.INSTANCE.setPkVolume(0);
                VideoViewManager.INSTANCE.setVolume(0);
                VideoViewManager.INSTANCE.resetPlayers();
                isPkHasVolume = false;
                setLiveData();
                LogUtil2.errorWithTag(TAG, "setPageTransformer setLiveData roomType-->" + roomType);
                if (mIvLiveBg != null) {
                    mIvLiveBg.setImageDrawable(null);
                }
                if (mVideoLiveBg != null) {
                    ViewUtils2.setGone(mVideoLiveBg);
                }
                ViewUtils2.setGone(page.findViewById(R.id.tv_scroll_up));
                ViewUtils2.setGone(page.findViewById(cn.sixninexiu.tomatojy.R.id.iv_scroll_up));
                ViewUtils2.setGone(page.findViewById(R.id.tv_scroll_down));
                ViewUtils2.setGone(page.findViewById(cn.sixninexiu.tomatojy.R.id.iv_scroll_down));
                RoomScrollAnimView animView1 = page.findViewById(cn.sixninexiu.tomatojy.R.id.anim_scroll_up);
                RoomScrollAnimView animView2 = page.findViewById(cn.sixninexiu.tomatojy.R.id.anim_scroll_down);
                // Looked up without a null check, so each page layout must contain both scroll
                // animation views.
                animView1.stopAnimation();
                animView2.stopAnimation();

                // A full switch needs the fragment class in the intent; without it the old room's
                // views are only cleared.
                if (getIntent().getSerializableExtra(CLASSFRAMENT) != null
                        && videoView.getChildCount() == 0) {
                    // isNeedEnterRoom becomes false only when a floating-window config exists, has
                    // room info, and its room id equals the new roomId.
                    if (floatConfig!=null) {
                        if (floatConfig.getRoomInfo() != null) {
                            if (TextUtils.equals(floatConfig.getRoomInfo().getRoomId(), roomId)) {
                                isNeedEnterRoom = false;
                            } else {
                                isNeedEnterRoom = true;
                            }
                        } else {
                            isNeedEnterRoom = true;
                        }
                    } else {
                        isNeedEnterRoom = true;
                    }
                    PayOrderManager.roomId = roomId;

                    Class fragment = (Class) getIntent().getSerializableExtra(CLASSFRAMENT);
                    isAudioMode = false;
                    isOnPlaying = true;
                    if (playManager != null) {
                        playManager.reset();
                    }
                    // Pending enter-room requests are cancelled so a reply for the previous room
                    // cannot reach the new fragment.
                    HttpHelper.Companion.getInstance().cancelCalls(EnterRoomResultInfo.class);
                    FrameLayout parentView = liveroomRoot.findViewById(R.id.fl_room_container);
                    // The old fragment's views are removed before changeFragment replaces it.
                    parentView.removeAllViews();
                    changeFragment(fragment);
                    // Neighbours wrap around the list. With 5 rooms, index 0 preloads indexes 4
                    // and 1, and index 4 preloads 3 and 0. With a single room both neighbours are
                    // that room itself.
                    if (VideoViewManager.INSTANCE.isPlayerEnabled()) {
                        if (!TextUtils.isEmpty(lastRtmpUrl)) {
                            LogUtil2.error("删除预加载 lastRtmpUrl-->" + lastRtmpUrl);
                            VideoViewManager.INSTANCE.updatePreload(lastRtmpUrl);
                            lastRtmpUrl = null;
                        }
                        if (!TextUtils.isEmpty(nextRtmpUrl)) {
                            LogUtil2.error("删除预加载 nextRtmpUrl-->" + nextRtmpUrl);
                            VideoViewManager.INSTANCE.updatePreload(nextRtmpUrl);
                            nextRtmpUrl = null;
                        }
                        if (RoomUtils.roomList != null) {
                            AnchorInfo preInfo = null;
                            if (RoomUtils.currentIndex == 0) {
                                preInfo = RoomUtils.roomList.get(RoomUtils.roomList.size() - 1);
                            } else {
                                if (RoomUtils.currentIndex - 1 < RoomUtils.roomList.size()) {
                                    preInfo = RoomUtils.roomList.get(RoomUtils.currentIndex - 1);
                                }
                            }
                            AnchorInfo nextInfo = null;
                            if (RoomUtils.currentIndex == RoomUtils.roomList.size() - 1) {
                                nextInfo = RoomUtils.roomList.get(0);
                            } else {
                                if (RoomUtils.currentIndex + 1 < RoomUtils.roomList.size()) {
                                    nextInfo = RoomUtils.roomList.get(RoomUtils.currentIndex + 1);
                                }
                            }
                            if (preInfo != null) {
                                lastRtmpUrl = preInfo.getVideo_domain() + preInfo.getVideo_flow();
                                LogUtil2.error("预加载 lastRtmpUrl-->" + lastRtmpUrl);
                            }
                            if (nextInfo != null) {
                                nextRtmpUrl = nextInfo.getVideo_domain() + nextInfo.getVideo_flow();
                                LogUtil2.error("预加载 nextRtmpUrl-->" + nextRtmpUrl);
                            }
                            if (!TextUtils.isEmpty(lastRtmpUrl)) {
                                VideoViewManager.INSTANCE.updatePreload(lastRtmpUrl);
                            }
                            if (!TextUtils.isEmpty(nextRtmpUrl)) {
                                VideoViewManager.INSTANCE.updatePreload(nextRtmpUrl);
                            }
                        }
                    }
                    // initVideoView rebuilds the video views only if removeVideoView cleared them.
                    if (roomType != 19) {
                        initVideoView();
                    }

                    if (playManager != null) {
                        playManager.setRoomType(roomType);
                        playManager.startLoading();
                    }
                    // A view can have only one parent, so the root leaves the previous page before
                    // it joins this one.
                    if (liveroomRoot.getParent() != null) {
                        ((ViewGroup) liveroomRoot.getParent()).removeView(liveroomRoot);
                    }
                    videoView.addView(liveroomRoot);

                    ThinkingTracker.instance.trackEvent("live_slide_switch");
                }
            }
        }
    }

    /**
     * Resets the fromType 4 marks set while swiping so that later openings of the shared list
     * start clean. Then it deactivates the player manager. Exceptions are swallowed, and
     * super.finish() has already run by then.
     */
    @Override
    public void finish() {
        super.finish();
        LogUtil2.debugWithTag(TAG, "finish");
        try {
            if (VoiceMicManager.interruptState != 0) {
                VoiceMicManager.interruptState = 0;
            }

            if (RoomUtils.roomList != null) {
                List<AnchorInfo> roomList = RoomUtils.roomList;
                for (AnchorInfo info : roomList) {
                    if (info != null && info.getFromType() == 4) {
                        info.setFromType(0);
                    }
                }
            }
            VideoViewManager.INSTANCE.setActive(false);
        } catch (Exception e) {
        }

    }

    /**
     * Registers mLiveRoomReceiver: the close-system-dialogs filter only up to API M, the volume
     * filter on every version.
     */
    private void settings() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            //注册系统广播
            registerReceiver(mLiveRoomReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        //注册系统音量广播
        registerReceiver(mLiveRoomReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    /**
     * Only the left button is handled, and it closes the room.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == cn.sixninexiu.tomatojy.R.id.left_btn) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil2.debugWithTag(TAG, TAG + "--lifecycle-->onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil2.debugWithTag(TAG, TAG + "--lifecycle-->onStop");
        // onResume sets this flag to true and onStop clears it, so it follows whether the room is
        // visible.
        PushContants.ISINLIVEROOM = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil2.debugWithTag(TAG, TAG + "--lifecycle-->onRestart");
    }


    /**
     * Every configuration change recomputes the video height. Only roomType 5 also handles
     * rotation, and a portrait change while already in portrait is ignored. Landscape saves the
     * swipe state on first entry, fills the screen, hides the bar spacer and turns swiping off.
     * Portrait restores the ratio, bar and saved swipe state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refershVideoHeight();
        int videoHeight = (int) ((ScreenUtil3.getScreenWidth(this) / (float) ScreenUtil3.getScreenHeight(this)) > 0.8 ? (ScreenUtil3.getScreenWidth(this) * radio) : (ScreenUtil3.getScreenWidth(this) * radio));
        VideoViewManager.INSTANCE.updateVideoSize(ViewGroup.LayoutParams.MATCH_PARENT,
                videoHeight, 1f);

        if (roomType != 5) {
            return;
        }
        if (!mIsLandScape && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (!mIsLandScape && pager_liveroom != null) {
                    slideEnabledBeforeLandscape = pager_liveroom.isUserInputEnabled();
                }
                mIsLandScape = true;
                int videoHeight2 = ScreenUtil3.getScreenHeight(this);
                VideoViewManager.INSTANCE.setFullScreenSize(ScreenUtil3.getScreenWidth(this), videoHeight2);

                StatusBarHelper.setFullScreen(this, true);
                ViewUtils2.setGone(mTvBar);
                setViewPagerUserInputEnabled(false);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                mIsLandScape = false;
                if (VideoViewManager.INSTANCE.isPlayerEnabled()) {
                    // Portrait restores the ratio and layout only while a player is enabled;
                    // swiping returns to its state before landscape either way.
                    resetRadio(roomType);
                    switchVideoMode(roomType == 6, false);
                }

                StatusBarHelper.setFullScreen(this, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ViewUtils2.setVisible(mTvBar);
                } else {
                    ViewUtils2.setGone(mTvBar);
                }
                setViewPagerUserInputEnabled(slideEnabledBeforeLandscape);
                break;
        }
        if (playManager != null)
            playManager.setLandscape(mIsLandScape);
    }

    /**
     * Ignored while not playing. In audio mode it shows the audio cover. In video mode it shows
     * video only once a frame has rendered, and a stop shows the stopped placeholder. The mode is
     * also written into the current MBLiveFragment, and errors there are swallowed.
     */
    public void switchAudioOrVideoMode(boolean isAudioMode, boolean isPlay) {
        if (!isOnPlaying) {
            return;
        }
        this.isAudioMode = isAudioMode;
        if (playManager != null) {
            playManager.setRoomType(roomType);
            if (isPlay) {
                if (isAudioMode) {
                    playManager.showAudioCover();
                } else {
                    if (isFirstVideoFrameRender) {
                        LogUtil2.debug("setVideoInfo================== switchAudioOrVideoMode");

                        playManager.showVideo();
                    }
                }
            } else {
                playManager.showStopped();
            }
        }

        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_room_container);
            if (fragment != null) {
                if (fragment instanceof MBLiveFragment) {
                    ((MBLiveFragment) fragment).isAudioMode=isAudioMode;
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean isNeedEnterRoom() {
        return isNeedEnterRoom;
    }

    /**
     * Ignores intents marked "ishome" or with pushAppstatus "offline". For room types 1–4, or any
     * type that is not special, it takes the anchor (read as Serializable here, Parcelable in
     * setContentView) and applies its ratio and type. It then makes the current fragment exit its
     * room, finishes this activity and starts the same intent again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        if (intent != null && intent.getExtras() != null) {
            LogUtil2.errorWithTag(TAG, "onNewIntent---------------------------");
            Bundle bundle = intent.getExtras().getBundle("bundle");
            if (bundle == null) {
                return;
            }
            boolean ishome = bundle.getBoolean("ishome");
            int roomType = bundle.getInt("roomType");
            String pushAppstatus = bundle.getString("pushAppstatus");
            if (bundle != null) {
                if (ishome || TextUtils.equals(pushAppstatus, "offline")) {
                    return;
                }

                if (roomType == 1
                        || roomType == 3
                        || roomType == 4
                        || roomType == 2
                        || !RoomUtils.isSpecialRoomType(roomType)) {
                    mMBAnchor = (AnchorInfo) bundle.getSerializable("mb_anchor");
                    if (mMBAnchor != null) {
                        roomId = mMBAnchor.getRid() + "";
                        mVideoFllow = mMBAnchor.getVideo_flow();
                        resetRadio(mMBAnchor.getRoomType());
                        setRoomType(mMBAnchor.getRoomType());
                    }
                }

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_room_container);
                if (fragment != null) {
                    MBLiveFragment f = (MBLiveFragment) fragment;
                    if (f != null) {
                        f.exitRoomByStatus();
                    }
                }
                finish();
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil2.debugWithTag(TAG, TAG + "--lifecycle-->onResume");
        PushContants.ISINLIVEROOM = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Request 10001 is the screen-capture permission. Granted data captures a screenshot once
     * storage permission is held. Without data the media service stops and the report page opens
     * without an image. Any other result goes to the current fragment, and also to the share SDK
     * when data is present. Exceptions are swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 10001) {
                if (ScreenCaptureHelper.INSTANCE.getPermissionDialog() != null) {
                    ScreenCaptureHelper.INSTANCE.getPermissionDialog().dismiss();
                }
                if (data != null) {
                    PermissionHelper.getInstance().runWithStoragePermission(this, () -> {
                        captureScreenShot(data);
                    });
                } else {
                    ScreenCaptureHelper.INSTANCE.stopMediaService(this);
                    CommonUtils.openGameWithToken(this, ScreenCaptureHelper.INSTANCE.buildReportUrlWithRid(reportTag, reportUid,
                            "1", null, null, roomId), "举报", 5);
                }
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_room_container);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                    // 分享
                    if (data != null) {
                        UMShareAPI.get(MBLiveRoomActivity.this).onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only runs when a projection manager exists. It captures the screen and opens the report
     * page, using the uid and tag saved from the screenshot broadcast, then saves the bitmap to
     * the album and stops the media service.
     */
    private void captureScreenShot(Intent data) {
        MediaProjectionManager mediaProjectionManager = ScreenCaptureHelper.INSTANCE.getProjectionManager();
        if (mediaProjectionManager != null) {
            MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, data);
            Bitmap bmp = ScreenCaptureHelper.INSTANCE.captureScreen(mediaProjection, this);
            CommonUtils.openGameWithToken(this, ScreenCaptureHelper.INSTANCE.buildReportUrlWithRid(reportTag, reportUid,
                    "1", null, null, roomId), "举报", 5);
            CommonUtils.saveBitmapToAlbum(this, bmp, "直播间截图已保存至相册");
            ScreenCaptureHelper.INSTANCE.stopMediaService(this);
        }
    }


    /**
     * Sets radio and the video container's constraints for a room type, then recomputes the
     * height. The 0 height with top and bottom constraints makes the container span between them.
     * Type 5 gives 0.5625 under the bar. Type 6 gives 1, fills the parent, and uses aspect-fit
     * scaling when videoType is 1 and aspect-fill otherwise. Every other type gives 0.75 under the
     * bar.
     */
    public void resetRadio(int roomType) {
        LogUtil2.debugWithTag(TAG, "resetRadio roomType-->" + roomType);
        ConstraintLayout.LayoutParams mLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                0);
        switch (roomType) {
            default:
                radio = 0.75f;
                mLayoutParams.topToBottom = cn.sixninexiu.tomatojy.R.id.tv_bar;
                break;
            case 5:
                radio = 0.5625f;
                mLayoutParams.topToBottom = cn.sixninexiu.tomatojy.R.id.tv_bar;
                break;
            case 6:
                radio = 1;
                VideoViewManager.INSTANCE.setScaleMode(videoType == 1 ? IPlayer.ScaleMode.SCALE_ASPECT_FIT : IPlayer.ScaleMode.SCALE_ASPECT_FILL);

                VideoViewManager.INSTANCE.updateVideoSize(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                mLayoutParams.topToTop = R.id.consParent;
                break;
        }

        mLayoutParams.bottomToBottom = R.id.consParent;

        if (null != mVideoParentView) {
            mVideoParentView.setLayoutParams(mLayoutParams);
        }
        this.refershVideoHeight();
    }

    /**
     * PK时控制主直播间声音开关
     */
    public void setPkVideoVolume(boolean isPause) {
        LogUtil2.debugWithTag(TAG, "setPkVideoVolume isClosed=" + isPause);
        int state = VideoViewManager.INSTANCE.setPkMuted(isPause);
        if (state > -1) {
            isPkHasVolume = state == 1;
        }

    }

    public void setVolume(boolean b) {
        VideoViewManager.INSTANCE.applyVolume(b ? 1 : 0, isPkHasVolume);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil2.debugWithTag(TAG, TAG + "--lifecycle-->onStart");
    }

    /**
     * Actions added here reach onReceive through the base class.
     */
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("act_mb_play_control");
        filter.addAction("enter_voice_room");
        filter.addAction("act_mb_play_state");
        filter.addAction("more_live_chat_disable_scroll");
        filter.addAction("action_childrenmodle_night");
        filter.addAction("action_user_medal_upgrade");
        filter.addAction("action_screen_shot");
        filter.addAction("action_show_private_chat_pop");
        filter.addAction("action_show_border");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    /**
     * Back goes to the current MBLiveFragment, which decides whether to consume it. With no
     * fragment, or a fragment of another type (the cast throws), the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_room_container);
            try {
                if (fragment != null) {
                    MBLiveFragment mbLiveFragment = (MBLiveFragment) fragment;
                    return mbLiveFragment.onBackKeyDown(keyCode, event);
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } catch (Exception e) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True stops the main video and false pauses it.
     */
    public void pauseOrStopVideo(boolean isStop) {
        LogUtil2.errorWithTag(TAG, "action == 暂停");
        if (isStop) {
            VideoViewManager.INSTANCE.stopVideo();
        } else {
            VideoViewManager.INSTANCE.pauseVideo();
        }
    }

    public void setViewPagerUserInputEnabled(boolean enable) {
        if (pager_liveroom!=null){
            pager_liveroom.setUserInputEnabled(enable);
        }
    }

    /**
     * A roomType of -1 keeps the current type. The background views are looked up if missing, and
     * the video background is hidden.
     */
    public void setLiveRoomBg(int roomType, String gameBg) {
        if (roomType!=-1) {
            this.roomType = roomType;
        }
        if (mIvLiveBg == null) {
            mIvLiveBg = liveroomRoot.findViewById(R.id.mb_live_half_bg);
        }
        if (mVideoLiveBg == null) {
            mVideoLiveBg = liveroomRoot.findViewById(R.id.mb_live_video_bg);
        }
        ViewUtils2.setGone(mVideoLiveBg);
    }

    /**
     * Undoes what setContentView and the room switches set up: global flags, the pager callback,
     * the popup, the receiver, the placeholder and the preload URLs. It decrements liveRoomCount
     * to match the increment, cancels pending recommendation requests and broadcasts the exit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        PayOrderManager.roomId = "";
        RoomUtils.roomEntered = false;
        PushContants.ISINLIVEROOM = false;
        if (notification != null) {
            notification = null;
        }
        if (videoLinear!=null){
            videoLinear.removeAllViews();
        }
        if (pager_liveroom!=null){
            pager_liveroom.unregisterOnPageChangeCallback(onPageChangeCallback);
        }
        if (onPageChangeCallback != null) {
            onPageChangeCallback = null;
        }
        if (privateChatPop != null) {
            if (privateChatPop.isShowing()) {
                privateChatPop.dismiss();
            }
            privateChatPop = null;
        }
        if (mLiveRoomReceiver != null) {
            // The field is set to null after unregistering, so a second call skips the unregister.
            unregisterReceiver(mLiveRoomReceiver);
            mLiveRoomReceiver = null;
        }
        LogUtil2.error("视频房间    onDestroy");

        if (playManager!=null){
            LogUtil2.errorWithTag(TAG,"playManager  hashCode-->"+playManager.hashCode());
            playManager.release();
            playManager = null;
        }

        videoWidth = 0;
        videoHeight = 0;
        isAudioMode = false;
        isOnPlaying = true;

        lastRtmpUrl = null;
        nextRtmpUrl = null;
        ZalvoTiaApplication.getInstance().liveRoomCount--;
        HttpHelper.Companion.getInstance().cancelCalls(RecommendRoomData.class);
        ZalvoTiaApplication.isInLiveRoom = false;
        PrivateChatManager.Companion.getInstance().releasePop(this);
        PrivateChatManager.Companion.getInstance().disposeTimer();
        AppResManager.Companion.getInstance().release();
        AppEventCenter.getInstance().sendTypedEvent("action_exit_live_room", 0x100005,null);

    }

    public CelebrationPartySvg getCeleSvg() {
        return celeSvg;
    }

    /**
     * Called after recommendations are appended so the pager sees the longer list.
     */
    public void notifyPageDataSetChanged(){
        if (liveRoomPagerAdapter!=null){
            liveRoomPagerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Removes and releases every video view and player and sets videoLinear to null, so the next
     * initVideoView or startPlayUrl builds them again.
     */
    public void removeVideoView() {
        LogUtil2.errorWithTag(TAG, "removeVideoView");
        // 关闭视频
        if (mVideoParentView == null) {
            mVideoParentView = liveroomRoot.findViewById(R.id.ijk_videoview);
        }
        mVideoParentView.removeAllViews();
        mVideoParentView.setVisibility(View.GONE);
        if (videoLinear != null) {
            videoLinear.removeAllViews();
            videoLinear = null;
        }
        VideoViewManager.INSTANCE.removeVideoViews();
        VideoViewManager.INSTANCE.releasePlayer();
        if (playManager!=null){
            playManager.release();
            playManager = null;
        }
    }

    private void initLoading() {
        LogUtil2.errorWithTag(TAG, "initLoading");
    }

    /**
     * Type 19 deactivates the video player; every other type stops the voice engine.
     */
    public void releaseRoomType(int roomType) {
        this.roomType = roomType;
        if (roomType == 19) {
            VideoViewManager.INSTANCE.setActive(false);
        } else {
            VoiceConnectManager.getInstance().stopVoiceEngine();
        }
    }

    /**
     * Moves the video container vertically by dx pixels without a new layout pass.
     */
    public void setVideoParentViewTopMargin(float dx) {
        if (mVideoParentView!=null){
            mVideoParentView.setTranslationY(dx);
        }
    }


    public void svgRelease() {
        celeSvg.reset();
    }

    public void startPlayUrl(String rtmpUrl) {
        synchronized (this) {
            mRtmpUrl = rtmpUrl;
            if (roomType == 19) {
                return;
            }

            StatisticsUtil.report("8802");
            if (TextUtils.isEmpty(rtmpUrl)) {
                ToastUtils2.show(MBLiveRoomActivity.this, "播放地址数据异常!");
                LogUtil2.errorWithTag(TAG,"播放地址是空的-----------------------");
                finish();
                return;
            }
            if (videoLinear == null) {
                initVideoView();
            }
            if (!TextUtils.equals(currentRtmpUrl, rtmpUrl)) {
                currentRtmpUrl = rtmpUrl;
            }

            LogUtil2.debug("播放地址  =====================================     " + currentRtmpUrl);
            String url;
            if (isAudioMode) {
                String urlSub;
                urlSub = rtmpUrl.replace("rtmp://videodowntx", "rtmp://videodownqn");
                StringBuffer audioUrl = new StringBuffer(urlSub);
                if (!urlSub.contains("only-audio=1")) {
                    if (urlSub.contains("?")) {
                        audioUrl.append("&");
                    } else {
                        audioUrl.append("?");
                    }
                    audioUrl.append("only-audio=1");
                }
                url = filterUrl(audioUrl.toString());
            } else {
                url = filterUrl(rtmpUrl);
            }

            // Playback starts only while the player manager is enabled; otherwise the URL is only
            // recorded.
            if (VideoViewManager.INSTANCE.isPlayerEnabled()) {
                VideoViewManager.INSTANCE.setVolume(1);
                UrlSource source = new UrlSource();
                if (mMBAnchor!=null && !TextUtils.isEmpty(mMBAnchor.childVideoUrl)) {
                    url = mMBAnchor.childVideoUrl;
                    VideoViewManager.INSTANCE.setChildVideo(true);
                }
                source.setUri(url);
                VideoViewManager.INSTANCE.setDataSource(source);
                VideoViewManager.INSTANCE.setAudioOnly(isAudioMode);
                VideoViewManager.INSTANCE.startPlay();
            }
        }
    }

    /**
     * The SVG is queued under the current roomId.
     */
    public void startTopSvg(SuperFlyScreen data) {
        celeSvg.enqueue(roomId, data);
    }

    /**
     * Lays the video out for video or non-video mode, only while the player is enabled. A wide
     * screen (width/height > 0.8) caps the height at width × radio; a 1080×2340 phone has ratio
     * 0.46 and keeps 2340. With animation, values 1 to 100 run over 240 ms and each frame is
     * skipped in roomType 6; without it the layout switches at once. updateModeLayout runs in both
     * cases.
     */
    public void switchVideoMode(boolean isVideoMode, boolean hasAnima) {
        if (!VideoViewManager.INSTANCE.isPlayerEnabled()) {
            return;
        }
        int screenWidth = ScreenUtil3.getScreenWidth(this);
        int screenHeight = ScreenUtil3.getScreenHeight(this);
        float asp = (float) screenWidth / (float) screenHeight;
        if (asp > 0.8) {
            screenHeight = (int) (screenWidth * radio);
        }

        LogUtil2.errorWithTag(TAG, "radio ==" + radio + "   hasAnima  =  " + hasAnima);

        float videoMarginTop = getResources().getDimension(R.dimen.mb_live_video_margin_top);
        boolean isHwNotch = CommonUtils.hasNotch(this) && roomType != 5;
        if (isHwNotch) {
            videoMarginTop = ViewFitterUtilKt.dpToPxInt(MBLiveRoomActivity.this, 35);
        }
        if (hasAnima) {
            ValueAnimator animator = ValueAnimator.ofInt(1, 100);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(240L);
            //添加动画更新监听
            int finalScreenHeight = screenHeight;
            float finalVideoMarginTop = videoMarginTop;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (roomType == 6) {
                        return;
                    }
                    //animation.getAnimatedValue()会自动从属性动画起始位置实时计算到结束位置的变化数值
                    int num = (int) animation.getAnimatedValue();
                    VideoViewManager.INSTANCE.animateModeLayout(isVideoMode, finalScreenHeight,
                            screenWidth, radio, num, finalVideoMarginTop);
                }
            });
            animator.start();
        } else {
            VideoViewManager.INSTANCE.switchModeLayout(isVideoMode, radio, screenWidth, screenHeight,
                    screenHeight, videoMarginTop,asp);
        }
        VideoViewManager.INSTANCE.updateModeLayout(isVideoMode, screenHeight,
                screenWidth, videoMarginTop, radio);
    }

    /**
     * Hides the PK view and lays the main video out again at screen width and the current radio.
     */
    public void setHidePkVideoView() {
        LogUtil2.debugWithTag(TAG, "setHidePkVideoView");
        VideoViewManager.INSTANCE.hidePkView();
        VideoViewManager.INSTANCE.restoreVideoLayout(radio, ScreenUtil3.getScreenWidth(this));
    }
}
