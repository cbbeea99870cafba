package com.ixvavel.sixninexiu.fragment;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.floatroom.FloatManager;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.RoomInfoCallback;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.manager.LeaveRoomManager;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;

/**
 * The viewer's room page that MBLiveRoomActivity hosts (CLASSFRAMENT) with the bundle roomId,
 * isPlay, nickname and mb_anchor. It loads the room, starts its stream on the activity's player
 * and puts the room overlay over the video: MbLiveChatFragment for video rooms,
 * MoreVoiceFragment for voice rooms (types 18 and 19). Audio mode, line, PK video and screen
 * mode are kept here for the room dialogs.
 */
public class MBLiveFragment extends BaseFragment {
    private static boolean sAudioMode;

    /** Set by the activity when it switches between audio and video. */
    public boolean isAudioMode;
    public boolean mAudioMode;
    public boolean mPlayEnabled = true;
    public boolean mPkVideoShowing;
    public int mLineSwitchIndex;
    public RoomInfo roomInfo;
    private AnchorInfo anchor;
    private String roomId = "";
    private boolean isFullScreen;
    private boolean exited;
    private FrameLayout roomContainer;
    private BaseLiveRoomFragment currentFragment;

    /** Whether the room shown now plays audio only. */
    public static boolean isAudioMode() {
        return sAudioMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            anchor = args.getParcelable("mb_anchor");
            roomId = args.getString("roomId", "");
            mPlayEnabled = !"0".equals(args.getString("isPlay"));
            if (anchor != null && !TextUtils.isEmpty(anchor.getRid())) {
                roomId = anchor.getRid();
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        roomContainer = new FrameLayout(inflater.getContext());
        roomContainer.setId(R.id.fl_liveroom_container);
        return roomContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadRoom();
    }

    @Override
    public void onResume() {
        super.onResume();
        sAudioMode = mAudioMode;
    }

    /** Asks the room info of roomId; the reply enters the room. */
    private void loadRoom() {
        if (TextUtils.isEmpty(roomId)) return;
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        ApiHttpClient.getInstance().getWithParams("https://api.example/v2/room_live/getRoomInfo", params,
                new RoomInfoCallback(info -> {
                    onRoomLoaded(info);
                    return null;
                }));
    }

    private void onRoomLoaded(RoomInfo info) {
        if (info == null || !isAdded() || getHostActivity() == null || exited) return;
        roomInfo = info;
        refreshRoomType();
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity != null && roomInfo.getRoomType() != 19) {
            activity.initRtmpUrl(roomInfo.getVideo_domain(), roomInfo.getVideo_flow());
            if (mPlayEnabled) activity.startPlayUrl(activity.mRtmpUrl);
        }
        int type = roomInfo.getRoomType();
        // the time in the room and the rooms to offer decide the dialog on leaving
        LeaveRoomManager.INSTANCE.setLastPopupTime(System.currentTimeMillis());
        LeaveRoomManager.INSTANCE.requestShuffleRecommend(type, roomId);
        BaseLiveRoomFragment page = RoomUtils.isVoiceRoom(type) ? MoreVoiceFragment.newInstance(roomId, type, false)
                : MbLiveChatFragment.newInstance(roomId, type, false);
        page.liveFragment = this;
        currentFragment = page;
        getChildFragmentManager().beginTransaction().replace(R.id.fl_liveroom_container, page).commitNowAllowingStateLoss();
        page.setRoomInfo(roomInfo);
    }

    private MBLiveRoomActivity getRoomActivity() {
        return getHostActivity() instanceof MBLiveRoomActivity ? (MBLiveRoomActivity) getHostActivity() : null;
    }

    public BaseLiveRoomFragment getCurrentFragment() {
        return currentFragment;
    }

    /** Applies the room type to the activity's video area and background. */
    public void refreshRoomType() {
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity == null || roomInfo == null) return;
        activity.setRoomType(roomInfo.getRoomType());
        activity.resetRadio(roomInfo.getRoomType());
        activity.setLiveRoomBg(roomInfo.getRoomType(), null);
    }

    /** Turns playback off and on; off stops the stream. */
    public void onPlayClick() {
        mPlayEnabled = !mPlayEnabled;
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity == null) return;
        if (mPlayEnabled) {
            activity.startPlayUrl(activity.currentRtmpUrl);
        } else {
            activity.pauseOrStopVideo(true);
        }
    }

    public void setAudioMode(boolean audioMode) {
        mAudioMode = audioMode;
        isAudioMode = audioMode;
        sAudioMode = audioMode;
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity != null) activity.switchAudioOrVideoMode(audioMode, mPlayEnabled);
    }

    /** Plays the stream again on the chosen line (0-3). */
    public void switchLine(int index) {
        mLineSwitchIndex = index;
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity != null && mPlayEnabled) activity.startPlayUrl(activity.currentRtmpUrl);
    }

    public void startPkVideo(PKAnchorInfo pkAnchorInfo, String url, int pkType) {
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity == null || TextUtils.isEmpty(url)) return;
        mPkVideoShowing = true;
        activity.initPKVideoView(url, pkType);
    }

    public void hidePkVideo() {
        mPkVideoShowing = false;
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity != null) activity.setHidePkVideoView();
    }

    public boolean isDoubleVideoMode() {
        return mPkVideoShowing;
    }

    public void updatePkLayout(View view) {
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity != null && mPkVideoShowing) activity.initPkView();
    }

    /** The stream moved (mic or PK switch): the new URL plays. */
    public void switchStream(String rid, String lineDown, String url, String line) {
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity == null || TextUtils.isEmpty(url)) return;
        activity.currentRtmpUrl = url;
        if (mPlayEnabled) activity.startPlayUrl(url);
    }

    public void setVideoInfo(String rid, String lineDown, String url, String line) {
        switchStream(rid, lineDown, url, line);
    }

    public void playVideo(RelativeLayout container, ImageView cover, boolean play) {
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity != null && play && mPlayEnabled) activity.startPlayUrl(activity.currentRtmpUrl);
    }

    /** Back to the room's own stream after a mic or PK stream. */
    public void restoreMainStream(boolean play) {
        hidePkVideo();
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity == null) return;
        activity.currentRtmpUrl = activity.mRtmpUrl;
        if (play && mPlayEnabled) activity.startPlayUrl(activity.mRtmpUrl);
    }

    public void setVideoMode(int roomType) {
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity != null) {
            activity.setRoomType(roomType);
            activity.resetRadio(roomType);
        }
    }

    public void switchScreen(boolean fullScreen, ImageView screenButton, boolean anim) {
        isFullScreen = fullScreen;
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity != null) activity.switchVideoMode(!fullScreen, anim);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setScrollEnabled(boolean enabled) {
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity != null) activity.setViewPagerUserInputEnabled(enabled);
    }

    /** Shows or hides the room overlay over the video. */
    public void setFullVisible(boolean visible) {
        if (roomContainer != null) roomContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** true shows the room page, false clears the screen to the video. */
    public void setCurrentPage(boolean roomPage) {
        setFullVisible(roomPage);
    }

    public void onViewTouch(boolean touched) {
        if (roomContainer != null && roomContainer.getVisibility() != View.VISIBLE) setFullVisible(true);
    }

    public void setFollowState2(boolean follow) {
        if (currentFragment != null) currentFragment.setFollowState(follow);
    }

    /** The anchor stopped the live: the stream stops and the room shows it. */
    public void onAnchorStop() {
        if (roomInfo != null) roomInfo.setStatus(1);
        MBLiveRoomActivity activity = getRoomActivity();
        if (activity != null) activity.pauseOrStopVideo(true);
        CommonUtils.showTip("主播已下播");
    }

    /** Leaves the room: the socket is released and the activity closes. */
    public void exitRoomByStatus() {
        if (exited) return;
        exited = true;
        // the leave dialogs were made over this room's screen
        LeaveRoomManager.INSTANCE.dismissDialogs();
        if (currentFragment != null && currentFragment.messageSender != null) {
            currentFragment.messageSender.release();
            currentFragment.messageSender = null;
        }
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            getHostActivity().finish();
        }
    }

    /** The leave dialogs and room pages close the room through these actions. */
    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction("action_gotoclose_liveroom");
        filter.addAction("action_new_toclose_liveroom");
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle results) {
        showFloatWindow();
        exitRoomByStatus();
    }

    /** With floating play on (FloatingPlayWindowSettingsFragment), the room left goes on in the small window. */
    private void showFloatWindow() {
        MBLiveRoomActivity activity = getRoomActivity();
        if (exited || roomInfo == null || activity == null || !mPlayEnabled || !AppCnfSpHelper.getInstance().isShowWindow()) return;
        FloatManager.INSTANCE.newBuilder(activity.getApplicationContext()).withRoomInfo(roomInfo).withTag(FloatManager.FLAT_TAG)
                .withAudioMode(mAudioMode).withVideoRtmp(activity.currentRtmpUrl == null ? "" : activity.currentRtmpUrl)
                .withPkVideoShown(mPkVideoShowing).withFilterActivities(MBLiveRoomActivity.class).show();
    }

    /** Back leaves landscape first, then closes an open floating panel, then the room. */
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        if (getHostActivity() != null && AppUtils.isLandscape()) {
            getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        if (currentFragment != null && currentFragment.contentFragment != null && currentFragment.contentFragment.isVisible()) {
            currentFragment.contentFragment.close();
            return true;
        }
        if (roomInfo == null || getHostActivity() == null) {
            exitRoomByStatus();
        } else {
            LeaveRoomManager.INSTANCE.checkAndShowLeaveDialog(getHostActivity(), roomInfo, false);
        }
        return true;
    }
}
