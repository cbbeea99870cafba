package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.ad.LiveEngine;
import com.ixvavel.sixninexiu.adapter.ChatMessageAdapter;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ChatMessageConstants;
import com.ixvavel.sixninexiu.bean.HotWordListBean;
import com.ixvavel.sixninexiu.bean.RobotManegerInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.httphelp.RankHttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.ChatMessageSender;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.LiveRoomHeadManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.PkAnchorView;
import com.ixvavel.sixninexiu.common.util.PkDialogHelper;
import com.ixvavel.sixninexiu.common.util.PkManager;
import com.ixvavel.sixninexiu.common.util.SvgaPlayer;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.pk.PkBarController;
import com.ixvavel.sixninexiu.common.util.rank.S1RankManager;
import com.ixvavel.sixninexiu.common.util.rank.S2RankManager;
import com.ixvavel.sixninexiu.view.HotWordRoomView;
import com.ixvavel.sixninexiu.view.MRecyclerView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;
import com.ixvavel.sixninexiu.view.dialog.BlackHousePunishmentDialog;
import com.ixvavel.sixninexiu.view.dialog.MBInputDialogHelper;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomFragment extends BaseFragment  implements View.OnClickListener,LiveRoomCallbacks,PkAnchorView, PkDialogHelper.PkResultCallback {

    public Handler handler;


    public static final int MSG_PLAY_STATE_CHANGED = 5005;
    private static final int MSG_WHAT_1013 = 1013;
    private static final int MSG_WHAT_111003 = 111003;
    private static final int MSG_HEARTBEAT = 2399;
    private static final int MSG_TIMER_TICK = 993;
    private static final int MSG_REFRESH_VIEWERS = 5004;


    private static final String TAG17 = LiveRoomFragment.class.getSimpleName();

    private String screenshotName;
    private ViewStub effectStubView;
    private FrameLayout bottomContainer;
    private View inputCoverView;
    private View bottomBar;
    private TextView inputHint;

    private MRecyclerView messageRecyclerView;

    private ChatMessageAdapter chatAdapter;
    private PkManager chatManager;

    private String roomId = "";

    private LiveEngine effectController;

    public SVGAImageView giftSvgaView;



    private long currentDuration = 0l;

    private View activityView;
    private View headerView;
    private FrameLayout videoContainer;
    private RelativeLayout contentLayout;
    private View maskView;
    private UserBase currentUser;
    private int liveType;
    public FloatContentView giftManager2;

    private RelativeLayout rankContainer;
    private RelativeLayout endLiveLayout;
    private RoomInfo roomInfo;
    private Group endGroup;
    private VoiceMicManager danmuHelper;
    private MbLiveGiftManager anchorInfoController;
    private int robotMode;


    private S2RankManager rankManager;



    private String bannedUid;
    private int pkCountdown;
    private String pendingTag;
    private int pkLevelIndex;
    boolean isReady;
    private BlackHousePunishmentDialog blackHouseDialog;
    private MBInputDialogHelper inputDialogHelper;
    private HotWordListBean hotWordList;
    public LiveRoomHeadManager roomController;


    private S1RankManager firstRankManager;

    private void applyRoomModeConfig() {
        // Assumes roomInfo is set whenever danmuHelper exists. Room type 19 also loads the mic
        // queue and seats for this room id.
        VoiceMicManager micManager = danmuHelper;
        if (micManager != null) {
            int type = this.liveType;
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

    /**
     * Maps the Boolean to 1 or 0 for changePushLayout.
     */
    private Unit onCanPushChanged(Boolean canPush) {
        changePushLayout(canPush.booleanValue() ? 1 : 0);
        return null;
    }

    public void initRankManagers() {
        if (roomInfo == null || roomInfo.getRank_pk_status() == 0) {
            return;
        }

        // Team init info is fetched for every room with rank PK on, even for the rooms the check
        // below excludes.
        RankHttpHelper.Companion.getInstance().fetchTeamInitInfo(integer -> onTeamInitResult(integer));
        // Rooms "666" and "999", and room types 2, 18 and 19, never get a rank manager.
        if (roomInfo == null || TextUtils.isEmpty(roomId) || roomId.equals("666") || roomId.equals("999") ||  roomInfo.getRoomType() == 2 || roomInfo.getRoomType() == 19 || roomInfo.getRoomType() == 18){
            return ;
        }
        String uid = null;
        if (AppGlobals.userInfo != null) {
            // The user's token is what gets passed on as the uid argument.
            uid = AppGlobals.userInfo.getToken();
        }
        S1RankManager manager = firstRankManager;
        // The rank manager is created only once, and only when both containers already exist.
        if (rankManager == null && rankContainer !=null && endLiveLayout != null) {
            rankManager = new S2RankManager(getActivity(), this, activityView, rankContainer, endLiveLayout, roomId, roomInfo.getRoomType(),uid);
        }

    }

    private void requestShareActivity() {
        String url = "https://api.showroom.example/activity/activity_pk_s4/share";

        ApiHttpClient.getInstance().getWithParams(url, null, null);
    }


    private void showInputDialogForAll(String senderName) {
        if (inputDialogHelper != null) {
            inputDialogHelper.bindRoomFragment(this);
            inputDialogHelper.showInputWithMessage(inputHint,true, false, senderName);
            // Targets a placeholder user with uid 0 so the input addresses everyone in the room.
            UserBase _t = new UserBase(0L, "所有人");
            onUserFollow(_t);
            inputDialogHelper.setHintForRoom("大家");
        }
    }

    private void refreshRoomMode() {
        applyRoomModeConfig();
    }

    private boolean onViewLongPressed(View view) {
        StatisticsUtil.onEventLogged("921000");
        showInputPopup(view);
        return true;
    }



    private void initPrelimPkHelper() {
        // The same room exclusions as the rank managers apply. Each qualifying call builds a new
        // PkBarController in place of the previous one.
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
        chatAdapter = new ChatMessageAdapter(getActivity(), this, true, 0, false);
    }




    private void initChatHelper() {
        if (roomController == null) {
            roomController = new LiveRoomHeadManager(this, getActivity(), rootView, roomInfo != null && roomInfo.getRoomType() != 19, false);
        }
    }

    /**
     * Mutes before releasing, then clears the field so that a second call does nothing.
     */
    public void releasePushHelper() {
        if (effectController != null) {
            effectController.muteAudio();
            effectController.release();
            effectController.onDestroy();
            effectController = null;
        }
    }

    @SuppressLint("WrongConstant")
    public void requestScreenCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21
            try {
                // "media_projection" is the MediaProjection system service name. The capture
                // result comes back to the activity's onActivityResult under request code 14.
                MediaProjectionManager mediaPro = (MediaProjectionManager) getActivity()
                        .getSystemService("media_projection");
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
        stopPkPlayback();


    }

    @Override
    public void showChatInput(String hint) {
        MBInputDialogHelper helper = inputDialogHelper;
        if (helper != null) {
            helper.bindRoomFragment(this);
            inputDialogHelper.showInput(inputHint, true, false);
            // An empty hint keeps whatever hint the input already had.
            if (!TextUtils.isEmpty(hint)) {
                inputDialogHelper.setHintForRoom(hint);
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
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the bar's space in the layout, so the views around it don't
                // shift.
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
                    ArrayList<String> hellList = info.getData().getHellList();
                    ArrayList<String> list = null;
                    // The talk list is passed only when robotMode is 0; otherwise only the
                    // greeting list is set. Assumes getData is non-null when the code is 200.
                    if (LiveRoomFragment.this.robotMode == 0) {
                        list = info.getData().getTalkList();
                    }
                    if (LiveRoomFragment.this.chatAdapter != null) {
                        LiveRoomFragment.this.chatAdapter.setRobotMessages(hellList, list);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {}
        });
    }

    /**
     * The time is recorded even when no user is logged in, but then no request goes out and
     * nothing is rescheduled, so the heartbeat chain stops.
     */
    public void keepHeartBeating() {
        currentDuration = System.currentTimeMillis();
        LogUtil2.errorWithTag("RRRRRR", "keepHeartBeating mCurrentDuration =" + currentDuration);
        if (AppGlobals.userInfo == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        // The signature is an MD5 of (MD5 of uid followed by room id) plus a fixed suffix. It has
        // to match how the server rebuilds it for this uid and room.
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
                        // Codes 5201 and 5202 mean the room is banned: the banned uid is kept and
                        // a fixed ban message is shown. Any other code except 200 closes the room
                        // with the server's own message.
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
        // The next beat is queued thirty seconds on, whether the request succeeds or fails. It is
        // queued before the response arrives.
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
        HttpHelper.Companion.getInstance().checkRankListIfShow(LiveRoomFragment.class, show -> openRankPage(tab, type, show), () -> null);
    }

    protected void openGuardPanel() {
        if (getActivity() == null) {
            return;
        }
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialog(getActivity(), 12);
            return;
        }
        // Without anchor info the anchor data is loaded and the panel is not opened on this call.
        if (anchorInfo == null) {
            loadPkAnchors(roomId, true);
            return;
        }
        initLiveMenu();
        Bundle args = new Bundle();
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
        if (AppUtils.isEffectDisabled()) {
            return;
        }
        // Only ids -33 and 3 can carry a hot-word animation. The hot-word list is fetched on first
        // use and then cached.
        if (message.getMsgId() == -33 || message.getMsgId() == 3) {
            if (hotWordList == null) {
                hotWordList = HotWordRoomView.Companion.getHotWordList();
            }
            String svgaUrl = null;
            if (!TextUtils.isEmpty(message.getHotWordId())) {
                String hotWordId = message.getHotWordId();
                svgaUrl = ChatMessageConstants.INSTANCE.getHotWordFilterSvg(hotWordList,
                        word -> TextUtils.equals(word.getId(), hotWordId));
            }
            if (!TextUtils.isEmpty(svgaUrl)) {
                SVGAImageView view = giftSvgaView;
                if (view != null) {
                    // A fresh player is used for each message and reset before playing.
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

    /**
     * Messages pass through a chain of filters. Ids 4, 35, -2, -3 and -6, and any id not listed,
     * are dropped. Id 612 goes to the danmu view and id 27 is handled in place. Every other id
     * breaks out of a labelled block to choose which of the later checks it still has to pass.
     */
    public synchronized void addChatMessage(ChatMessage message) {
        showHotWordEffect(message);
        int msgId = message.getMsgId();
        // The labelled blocks pick which of the follow-up filters below a message still has to pass
        filterByType: {
            // Leaving this block (id 1001) skips the own-message and blocked-gid checks. The
            // stealth-card check below still applies.
            checkStealth: {
                // Leaving this block (ids 8 and 1021) skips only the own-message check. The
                // blocked-gid and stealth-card checks still apply.
                checkGift: {
                    // Id 3 skips every id-specific rule and goes straight to the own-message
                    // check.
                    if (msgId != 3) {
                        if (msgId == 4) {
                            return;
                        }
                        if (msgId == 8) {
                            break checkGift;
                        }
                        if (msgId == 9 || msgId == 26) {
                            break filterByType;
                        }
                        if (msgId == 27) {
                            // A wealth-upgrade message is shown only when getUpgrade is not 2. A
                            // stealthy upgrader's message is hidden from everyone except that
                            // user. All other id 27 messages are dropped.
                            if (message.getIsUpWealthLevel() == 1 && message.getUpgrade() != 2) {
                                if (message.getStealthState() == 1 && AppGlobals.userInfo != null
                                        && !TextUtils.equals("" + AppGlobals.userInfo.getUid(), "" + message.getUid())) {
                                    return;
                                }
                                ChatMessageAdapter adapter = chatAdapter;
                                if (adapter == null) {
                                    LogUtil2.debugWithTag("ChatFragment", "publicChatAdapter 被销毁");
                                    // The message that found no adapter is not shown; only later
                                    // messages reach the new adapter.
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
                        if (msgId == 1013 || msgId == 1014 || msgId == 1016 || msgId == 1017) {
                            break filterByType;
                        }
                        switch (msgId) {
                            // Id -33, and id 415 with type "3008", land after the switch. When an
                            // adapter exists they are added there and skip every later filter,
                            // including the type check that would reject "3008".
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
                                showDanmu(message.getDanmuItems());
                                return;
                            case 1001:
                                break checkStealth;
                            case 1021:
                                break checkGift;
                            default:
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
                        if (chatAdapter != null) {
                            LogUtil2.debug("我发出的");
                            chatAdapter.addMessage(message);
                            messageRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                            return;
                        }
                    }
                    UserBase user = AppGlobals.userInfo;
                    // Drops echoes of the current user's own id 3 messages, compared by uid.
                    if (user != null && user.getUid() == message.getUid()) {
                        return;
                    }
                }
                if (isBlockedCode(message.getGid())) {
                    return;
                }
            }
            // Stealth-card senders are hidden unless the message is id 3.
            if (message.getStealthCard() == 1 && message.getMsgId() != 3) {
                return;
            }
        }
        // Id 212 voice-link messages are shown only when the info is present and its type is not
        // 2, 3, 6, 7 or 9.
        if (message.getMsgId() == 212 && (message.getVoiceLianMaiInfo() == null
                || message.getVoiceLianMaiInfo().type == 2 || message.getVoiceLianMaiInfo().type == 3
                || message.getVoiceLianMaiInfo().type == 6 || message.getVoiceLianMaiInfo().type == 7
                || message.getVoiceLianMaiInfo().type == 9)) {
            return;
        }
        // Id 8 messages for these four gift ids are never shown in chat.
        if (message.getMsgId() == 8 && (message.getGid() == 2000084 || message.getGid() == 2000085
                || message.getGid() == 2000086 || message.getGid() == 2000240)) {
            return;
        }
        if (!TextUtils.isEmpty(message.getType())) {
            // A non-empty type must parse as an integer between 1 and 6, or the message is
            // dropped. A non-numeric type throws NumberFormatException out of this method.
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
            // Jumps to the last item without animation, unlike the direct path above, which
            // scrolls smoothly.
            messageRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void setAnchor2(UserBase u) {
        notifyUserChanged(u);
    }

    public void sendChatAsUser(String uid) {
        if (roomController == null) {
            return;
        }
        // Repeated taps within the double-click window are ignored.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (AppGlobals.userInfo == null && getActivity() != null) {
            CommonUtils.showLoginDialog(getActivity(), 12);
            return;
        } else {
            // Uid "0" is shown under a fixed anonymous name instead of a looked-up one.
            if (TextUtils.equals(uid, "0") && uid != null) {
                roomController.showUserCard(uid, "神秘人");
            } else {
                roomController.showUserCard(uid, "");
            }
        }
    }


    @Override
    public void onResult2(boolean isHollowing) {
        startScreenshot(isHollowing);
    }


    @Override
    public String getRoomId() {
        return roomId;
    }

    public void notifyUserChanged(UserBase u) {
        if (roomInfoHelper != null) {
            roomInfoHelper.updateRecentUser(u);
        }
        if (anchorInfoController != null) {
            anchorInfoController.setTargetUser(u);
        }
    }

    private ChatSender roomInfoHelper = null;
    private ChatMessageSender floatingHelper;
    private ImageView coverImage;
    private PkBarController bannerDialog;
    private boolean isAutoPlay;
    private ImageView ivAvatar;
    private AnchorInfo anchorInfo;
    private ZalvoTiaVideoView videoView;
    private View leftView;
    private boolean isPlaying;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.mb_fragment_playliveroom_new, null);
    }



    public void setVideoMuted(boolean muted) {
        if (videoView != null) {
            // Volume 0 or 1 and the auto-play flag change together. Assumes ivAvatar exists
            // whenever videoView does.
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
    @Override
    public void onPkEnd() {
        requestPkingData(false);
    }

    /**
     * Only 1 moves the video below the header; any other value resets the layout. Every exception,
     * including a failed cast of the layout params, is swallowed.
     */
    public void changePushLayout(int canPush) {
        LogUtil2.errorWithTag(TAG17, "changePushLayoutParams-->" + canPush);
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
            if (canPush != 1) {
                ViewFitterUtilKt.runOnMainThread(() -> resetVideoLayout(params));
            } else {
                if (pkCountdown == 0) {
                    // Computed once, as three quarters of the shorter screen side. For example,
                    // 1080 * 3 / 4 = 810.
                    pkCountdown = (int) ((AppGlobals.screenMinSide * 3.0f) / 4.0f);
                }
                // Posted to the header so that it runs after the header has been laid out.
                headerView.post(() -> layoutBelowHeader(params));
                if (bottomContainer != null) {
                    // Height 0 is match-constraint in ConstraintLayout, so the constraints decide
                    // the height, not the content.
                    ConstraintLayout.LayoutParams containerParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                    containerParams.i = R.id.push_container_layout;
                    containerParams.j = R.id.rl_footer;
                    bottomContainer.setLayoutParams(containerParams);
                }
            }
        } catch (Exception exception) {
        }
    }

    public void releasePkHelper() {
        if (chatManager != null) {
            chatManager.resetHandler();
        }
    }

    @Override
    public UserBase getAnchorUser() {
        return currentUser;
    }


    protected void initLiveMenu() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Creates the panel only once, and only while the fragment is attached.
        if (!isAdded() || giftManager2 != null) return;
        giftManager2 = new FloatContentView(getActivity(), effectStubView, this, getChildFragmentManager());
        giftManager2.setAutoHide(false);
    }


    @Override
    public void dismiss() {
        LogUtil2.errorWithTag(TAG17, "playLive--finish");
        FragmentManager manager = getFragmentManager();
        // With more than one back-stack entry only the top page is popped. Otherwise the mic state
        // is reported as 1 and the live room finishes.
        if (manager != null && manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            uploadMicState(1);
            finishLive();
        }


    }




    public void startScreenshot(boolean isHollowing) {
        // The flag is stored before capture starts, so it is in place when the capture result
        // arrives.
        isPlaying = isHollowing;
        // The name is timestamped to the millisecond so successive captures don't reuse a file
        // name.
        screenshotName = "screenshot_" + System.currentTimeMillis() + ".png";
        requestScreenCapture();
    }

}
