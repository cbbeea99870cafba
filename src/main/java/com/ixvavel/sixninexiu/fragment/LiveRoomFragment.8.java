package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import com.iflytek.cloud.util.Accelerometer;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.DanmuItem;
import com.ixvavel.sixninexiu.bean.EndLiveData;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.ad.LiveEngine;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.BitmapHelper;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.PkAnchorView;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.QrCodeUtils;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.LiveRoomHeadManager;
import com.ixvavel.sixninexiu.common.util.PkController2;
import com.ixvavel.sixninexiu.common.util.RoomSocketManager;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.PkManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.PkDialogHelper;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.BackgroundTasks;
import com.ixvavel.sixninexiu.common.util.LiveStartPlayManager;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.NobleBadgeHelper;
import com.ixvavel.sixninexiu.common.wish.LiveRoomAnchorWishManager;
import com.ixvavel.sixninexiu.view.MRecyclerView;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;
import com.ixvavel.sixninexiu.view.dialog.BlackHousePunishmentDialog;
import com.ixvavel.sixninexiu.view.dialog.MBInputDialogHelper;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Live room screen that implements the room, PK-view and PK-result callbacks and reacts to the
 * broadcasts registered in setBroadcastFilter.
 */
public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveRoomCallbacks, PkAnchorView, PkDialogHelper.PkResultCallback {
    private static final int REQUEST_CODE = 111003;
    private ViewStub viewStub;
    private MBInputDialogHelper inputDialogHelper;
    private MRecyclerView messageRecyclerView;
    private LiveEngine effectController;
    public LiveRoomHeadManager roomController;
    private TextView titleText;
    private PkController2 pkController;
    private ImageView coverImage;
    private View divider;
    private ImageView micIcon;
    private AnchorInfo anchorInfo;
    private LiveStartPlayManager activityResultHandler;
    private RoomInfo roomInfo;
    public LiveRoomAnchorWishManager wishManager;
    private View controlView;
    private UserBase userInfo;
    private View closeView;
    private XCDanmuView danmuView;
    private BlackHousePunishmentDialog blackHouseDialog;
    public FloatContentView giftManager2;
    private String roomTitle;
    private PkManager pkManager;
    private VoiceMicManager danmuHelper;
    private double scaleRatio;
    private FrameLayout pkVideoContainer2;
    private ZalvoTiaVideoView videoView;
    private View bottomView;
    private View topView;
    private ImageView backgroundImage;
    private View pkContainer;
    private View headerView;
    private View pkVideoContainer;
    private String roomNotice;
    private String roomId = "";
    private ChatSender roomInfoHelper = null;
    private String uploadHost = "videoupws.liveapp.example";
    private long startTime = 0L;
    private boolean isMuted;
    private boolean isPkRunning;
    public Handler handler;
    private boolean initialized;
    private List<EndLiveData> endLiveDataList;
    private Accelerometer accelerometer;

    @Override
    public void onReceive(String action, int receiveType, Bundle bundle) {
        super.onReceive(action, receiveType, bundle);
        switch (action) {
            case "select_image_return": {
                String pathImage = bundle.getString("Imagelinks");
                danmuHelper.sendImage(pathImage);
            }
            break;
            case "ar_special_effects": {
                String status = bundle.getString("status");
                String endtime = bundle.getString("endtime");
                String id = bundle.getString("stickerid");
                // Only logs whether the sticker zip for this id exists under STICKER_DIR.
                String localPath = com.ixvavel.sixninexiu.view.ArStickerLayout.Paths.STICKER_DIR + "/" + id + ".zip";
                LogUtil2.errorWithTag("pk", "pkInitBroadcast  recv " + status + "exit = " + new File(localPath).exists());
            }
            break;
            case "action_gotoclose_liveroom":
                closeLiveRoom(1);
                break;
            case "action_show_chat_and_footer_view":
            case "action_show_background_view":
                // The gift panel is hidden before the overlay is shown, so the two are not visible
                // together.
                if (giftManager2 != null)
                    giftManager2.setVisible(false);
                setOverlayVisible(true);
                break;
            case "action_teens_contenttalent_usecardinformation":
                requestCardTime(roomId);
                break;
            case "action_hide_chat_and_footer_view":
            case "action_hide_background_view":
                setOverlayVisible(false);
                break;
            case "action_close_page_and_restart_dialog":
                if (closeView != null)
                    closeView.performClick();
                break;
            case "action_chat_message_unread":
            case "action_systemmessage_refresh":
            case "action_dynamic_message_unread":
                refreshUnreadMessages();
                break;
            case "end_the_pk":
                if (pkController != null)
                    pkController.closePk(102);
                // The media relay is stopped even when there is no PK controller.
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
                // Opens the page only while the host activity is alive and a bundle was sent. The
                // title defaults to "" when missing.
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
                if (micIcon != null) {
                    // The mic icon is clicked only while visible, so a hidden entry point is never
                    // triggered by a push.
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
            effectController.resumePush();
        }
        if (accelerometer != null && !accelerometerPaused) {
            accelerometer.start();
        }
        // onPkEnd runs only for a logged-in user whose rid is neither empty nor "0", and only when
        // this resume is not being skipped.
        if (AppGlobals.userInfo != null) {
            if (!accelerometerPaused) {
                if (!TextUtils.isEmpty(AppGlobals.userInfo.getRid())
                        && !TextUtils.equals(AppGlobals.userInfo.getRid(), "0")) {
                    onPkEnd();
                }
            }
        }
        // The flag is cleared on every resume, so setting accelerometerPaused skips the
        // accelerometer restart and onPkEnd for one resume only.
        accelerometerPaused = false;
    }

    boolean accelerometerPaused = false;


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Push is paused here only in the isFullScreen2 state; onStart below restarts the engine
        // only outside that state, so the two checks use the same flag.
        if (effectController != null && isFullScreen2) {
            effectController.pausePush();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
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
        // Any missing link in the chain from roomInfo to the activity URL, or a finishing host
        // activity, ends the call without opening anything.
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

    /**
     * The item key is the current time in milliseconds as a string.
     */
    public void addDanmu(ChatMessage message) {
        DanmuItem item = new DanmuItem();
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
        if (danmuItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < danmuItems.size(); i++) {
            DanmuItem item = danmuItems.get(i);
            // Appending the index keeps keys distinct for items queued in the same millisecond,
            // e.g. time 1000 with index 2 gives "10002".
            item.key = System.currentTimeMillis() + "" + i;
            danmuView.enqueueDanmu(item);
        }
    }


    /**
     * Each action must be added here to reach onReceive. Cases in onReceive for actions not added
     * here are never reached through this filter.
     */
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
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

        if (effectController != null) {
            // Becoming visible resumes the push; becoming hidden goes through onPause rather than
            // pausePush.
            if (isVisibleToUser) {
                effectController.resumePush();
            } else {
                effectController.onPause();

            }
        }

    }


    @Override
    public void onUserFollow(UserBase info) {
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

    private String province;


    @Override
    public void showPkResult(PKAnchorInfo pkAnchorInfo, String mVideoUrl) {
        LogUtil2.error("展示PK视频");
        pkVideoContainer2.setVisibility(View.VISIBLE);
        playVideo(mVideoUrl);
    }

    /**
     * Stops and clears the PK controller before hiding its video container. Playback is stopped
     * only if the view is still playing, and the helper is released last.
     */
    public void stopPkPlayback() {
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

    private String slogan;
    private View pkView;

    /**
     * Does nothing until roomInfo is set. The chat helper is prepared before the head manager
     * binds the room.
     */
    public void initRoom() {
        if (roomInfo != null) {
            initChatHelper();
            roomController.bindRoomInfo(roomInfo);
            if (handler != null) {
                // Room controller release is scheduled 12 seconds after binding. It only runs if
                // the handler exists by now.
                handler.postDelayed(() -> releaseRoomController(), 12000);
            }
            // The wish manager is created at most once and never for room type 5 or room ids "999"
            // and "666". roomId defaults to "" so these comparisons always have a value.
            if (wishManager == null && getContext() != null && roomInfo.getRoomType() != 5 && !TextUtils.equals(roomId, "999") && !TextUtils.equals(roomId, "666")) {
                wishManager = new LiveRoomAnchorWishManager(getContext(), null,
                        this::showLoginIfNeeded, this::sendExitMessage);
            }
            if (wishManager != null && roomController.getThirdHeadView() != null)
                roomController.getThirdHeadView().setWishManager(wishManager);
            // Any blackHouse value other than 0 marks the PK data with "1".
            if (roomInfo.getBlackHouse() == 0) {
                if (pkController != null && pkController.getPkData() != null)
                    pkController.getPkData().set_bhouse("0");
            } else {
                if (pkController != null && pkController.getPkData() != null)
                    pkController.getPkData().set_bhouse("1");
            }
            if (roomInfo.getHotprice() > 0) {
                initChatHelper();
                roomController.setPopularity(roomInfo.getHotprice());
            }
            // 请求锦鲤信息
            requestLuckyBagInfo();
        }

    }

    /**
     * Order matters. A visible control view takes every key, not only BACK. Then Back closes, in
     * turn, the input dialog, the running PK, the full-screen state and the gift panel. Only when
     * none of these apply does it show the exit dialog, and then it still returns false.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        LogUtil2.errorWithTag(TAG17, "playLive--onKeyDown");
        if (activityResultHandler != null && controlView.getVisibility() == View.VISIBLE) {
            activityResultHandler.onKeyBack(keyCode, event);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 处理返回键逻辑
            if (inputDialogHelper != null && inputDialogHelper.isShowing()) {
                inputDialogHelper.dismissIfActive();
                // Dismissing the input dialog alone would leave the divider and chat list hidden,
                // so both are restored here.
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
        refreshRoomState();
    }

    class NetworkChangeReceiver extends BroadcastReceiver {

        int retryCount = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            checkWifiAndNotify();
        }

        /**
         * retryCount counts consecutive checks without a Wi-Fi BSSID. The mobile-network toast
         * shows only on the first such check. The Wi-Fi toast shows only when switching back from
         * that state.
         */
        private void checkWifiAndNotify() {
            Context applicationContext = getHostActivity().getApplicationContext();
            WifiManager wifiManager =
                    (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // A null BSSID is treated as not connected to Wi-Fi.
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
                // While off Wi-Fi, message 5004 is posted to the handler again every 5 seconds.
                handler.sendEmptyMessageDelayed(5004, 5000L);

            }
        }
    }

    private static final String TAG17 = LiveRoomFragment.class.getSimpleName();

    private Bitmap qrBitmap;
    private Bitmap shareBgIconBitmap;
    private View showBackGroundView;
    private Bitmap cachedBitmap;
    private Bitmap composedBitmap;

    /**
     * Runs off the main thread and stores the result in composedBitmap instead of returning it, so
     * callers must read that field after the task ends. The three source bitmaps are built once
     * and reused on later calls.
     */
    public void composeShareImage(final Bitmap liveFrameBitmap) {
        BackgroundTasks.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (cachedBitmap == null) {
                    cachedBitmap = BitmapFactory.decodeResource(AppGlobals.context.getResources(), R.drawable.app_qrcode_bg);
                    // Fits the background to the first frame's width, e.g. a 1080 px frame over a
                    // 720 px background gives 1.5. Later frames of other widths reuse this scaled
                    // copy.
                    float scale = (float) liveFrameBitmap.getWidth()
                            / cachedBitmap.getWidth();
                    cachedBitmap = BitmapHelper.scale(cachedBitmap, scale);
                }
                if (shareBgIconBitmap == null) {
                    shareBgIconBitmap = BitmapFactory.decodeResource(AppGlobals.context.getResources(), R.drawable.app_qrcode_bgicon);
                    // This runs on the same first call as the block above, so the background ends
                    // up at width ratio times 1.2, e.g. 1.5 × 1.2 = 1.8, or 1296 px for a 1080 px
                    // frame.
                    cachedBitmap = BitmapHelper.scale(cachedBitmap, 1.2f);
                }
                if (qrBitmap == null) {
                    File folderFile = new File(ZalvoTiaFilePathManager.Companion.getInstance().resolvePath("qrcord/"));
                    // mkdir creates only the last directory level and its result is not checked.
                    if (!folderFile.exists()) {
                        folderFile.mkdir();
                    }
                    // A timestamped name gives each generated QR image its own file, so earlier
                    // files are never overwritten.
                    String path = ZalvoTiaFilePathManager.Companion.getInstance().
                            resolvePath("qrcord/") + "qrcord_" + System.currentTimeMillis() + ".png";
                    String content = DoMainConfigManager.Companion.getInstance().resolveH5Url("https://h5.liveapp.example") + "/" + roomId;
                    // The QR code encodes the H5 base URL plus "/" plus roomId and is drawn 60 dp
                    // square.
                    qrBitmap = QrCodeUtils.generateQrCode(content, AppUtils.dpToPxOrDefault(AppGlobals.context, 60.000004F), AppUtils.dpToPxOrDefault(AppGlobals.context, 60.000004F), null,
                            path);
                }
                composedBitmap = BitmapHelper.compose(liveFrameBitmap, cachedBitmap, shareBgIconBitmap, qrBitmap);
            }
        });
    }

    /**
     * Narrows the return type to the host Activity, so every getContext() call in this class
     * yields that activity.
     */
    @Override
    public Activity getContext() {
        return getHostActivity();
    }

    private boolean isSpecialCode(int code) {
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

    private String pkAnchorId;

    @Override
    public void setInteractionEnabled(boolean enabled) {

    }

    @SuppressLint("HandlerLeak")
    private class LiveMessageHandler extends Handler {

        /**
         * A soft reference, so the handler does not keep the fragment strongly reachable. It runs
         * on the main looper regardless of the creating thread.
         */
        private final SoftReference<LiveRoomFragment> activityRef;

        LiveMessageHandler(LiveRoomFragment fragment) {
            super(Looper.getMainLooper());

            activityRef = new SoftReference<>(fragment);
        }

        //请求房间信息
        private void requestRoomData() {
            // Reads the outer fragment's fields directly rather than through activityRef.
            if (roomController != null && roomInfo != null) {
                roomController.setRoomId(roomInfo.getRid());
            }
        }
    }

    @Override
    public int getFansCount() {
        return 0;
    }

    @Override
    public void setFansCount(int count) {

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


    @Override
    public boolean registerReceiver() {
        return true;
    }


    private boolean isFullScreen2;

}
