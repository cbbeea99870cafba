package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.ChatMessageAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.ActivitiesData;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.AllRoomUpgradeBean;
import com.ixvavel.sixninexiu.bean.BeanUtils;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ChatPkSocketMsgData;
import com.ixvavel.sixninexiu.bean.EndLiveData;
import com.ixvavel.sixninexiu.bean.LuckyBagInfo;
import com.ixvavel.sixninexiu.bean.MessageLevelBean;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKBlackHouse;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PkAnchorModel;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.ad.LiveEngine;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.util.PkDialogs;
import com.ixvavel.sixninexiu.common.util.PkAnchorView;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager;
import com.ixvavel.sixninexiu.common.util.GiftEffectHelper;
import com.ixvavel.sixninexiu.common.util.FloatContentView;
import com.ixvavel.sixninexiu.common.util.CardHelper;
import com.ixvavel.sixninexiu.common.util.ChatMessageSender;
import com.ixvavel.sixninexiu.common.util.gift.LiveGiftVideoManager;
import com.ixvavel.sixninexiu.common.util.gift_distrbuition.GiftDistributionParentView;
import com.ixvavel.sixninexiu.common.util.gift_distrbuition.MBLiveGiftDistributionManager;
import com.ixvavel.sixninexiu.common.util.WealthGradeAnimator;
import com.ixvavel.sixninexiu.common.util.LiveRoomHeadManager;
import com.ixvavel.sixninexiu.common.util.PkController2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.PkManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.PkDialogHelper;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.pk.PkBarController;
import com.ixvavel.sixninexiu.common.util.rank.S2RankManager;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.DanmuHelper;
import com.ixvavel.sixninexiu.database.PermissionChecker;
import com.ixvavel.sixninexiu.database.NotifySettings;
import com.ixvavel.sixninexiu.broadcast.EventDispatcher;
import com.ixvavel.sixninexiu.view.MRecyclerView;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;
import com.ixvavel.sixninexiu.view.banner.live.IBanner;
import com.ixvavel.sixninexiu.view.banner.pager2banner.MVPager2;
import com.ixvavel.sixninexiu.view.dialog.BlackHousePunishmentDialog;
import com.ixvavel.sixninexiu.view.dialog.MBInputDialogHelper;
import com.ixvavel.sixninexiu.view.liveroom.LiveActivityManager;
import com.opensource.svgaplayer.SVGAImageView;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import org.json.JSONObject;

/**
 * Live room screen: it holds the room, chat, gift, banner and PK views, and routes their socket
 * messages through LiveMessageHandler.
 */
public class LiveRoomFragment extends BaseFragment implements View.OnClickListener, LiveRoomCallbacks, PkAnchorView, PkDialogHelper.PkResultCallback {
    /**
     * Same value as the what handled by case 5004, which runs the network check.
     */
    private static final int MSG_REFRESH_VIEWERS = 5004;
    private AlertDialog alertDialog;
    public Handler handler;
    private S2RankManager rankManager;
    private String channelName;
    private LinkedList<IBanner> bannerList;
    private MBInputDialogHelper inputDialogHelper;
    private TextView pkTitleText;
    private List<EndLiveData> endLiveDataList;
    private RelativeLayout footerLayout;
    private SVGAImageView svgaGiftView;
    private FrameLayout videoContainer;
    public FloatContentView giftManager2;
    private CardHelper giftManager;
    private MRecyclerView messageRecyclerView;
    private View contentView;
    private LiveEngine effectController;
    private View mainView;
    private ViewStub effectStubView;
    private MbLiveGiftManager anchorInfoController;
    private GiftEffectHelper chatSender;
    private ChatSender roomInfoHelper = null;
    private String uploadHost = "videoup.example";
    private String rtmpUrl = "rtmp://videoup.example/live/";
    private int pageIndex = 1;
    private ZalvoTiaVideoView videoView;
    private PkManager chatManager;
    private String livePicUrl;
    private WealthGradeAnimator liveStatusHelper;
    /**
     * Time of the last heartbeat in milliseconds, compared against the 170 s limit in case 5002.
     */
    private long currentDuration = 0L;
    private ImageView ivTopCover;
    private MVPager2 bannerPager;
    private PkBarController bannerDialog;
    private String location;
    private ImageView closeButtonIcon;
    public MessageLevelBean messageLevel;
    private View pkContainer;
    private PkController2 pkController;
    private View leftView;
    private View bottomView;
    public LiveRoomHeadManager roomController;
    private RoomInfo roomInfo;
    private BlackHousePunishmentDialog blackHouseDialog;
    private View closeView;
    private boolean isFullScreen2;
    private boolean hasAnchor;
    private View anchorView;
    private boolean isPkRunning;
    private NetworkChangeReceiver networkReceiver;
    private NotifySettings loginStateHelper;
    private View pkLayout;
    private boolean isAutoPlay;
    private ChatMessageSender floatingHelper;
    private PermissionChecker anchorHelper;
    private View effectBoardContainer;
    private String slogan;
    private FrameLayout bottomContainer;
    private LiveActivityManager liveActivityManager;
    private String lastRoomId = "";
    private LiveGiftVideoManager giftPanelManager;
    private ImageView ivAvatar;
    private ChatMessageAdapter chatAdapter;
    private boolean isPlaying;
    /**
     * Static, so it is shared by all instances; holds the last game name opened by a type "2"
     * message.
     */
    public static String currentTag = "";
    private UserBase currentUser;
    private View panelView;
    private MBLiveGiftDistributionManager giftDistributionManager;
    private GiftDistributionParentView giftDistributionView;
    private String roomId = "";
    private View bottomBar2;

    private Random random;
    /**
     * When set, a stale heartbeat no longer opens the stream-break dialog.
     */
    boolean heartStopped;
    private DanmuHelper roomHelper;

    /**
     * Handles every socket and timer message of the room on the thread of the handler's looper,
     * dispatching by msg.what and, for 80000, by chat message id.
     */
    @SuppressLint("HandlerLeak")
    private class LiveMessageHandler extends Handler {
        private final SoftReference<LiveRoomFragment> activityRef;

        public LiveMessageHandler(LiveRoomFragment activity) {
            activityRef = new SoftReference<LiveRoomFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Messages are dropped while the fragment is detached or has no host activity. Only
            // case 80001 goes through the soft reference; every other case reads the enclosing
            // fragment's fields directly.
            if (activityRef.get() != null && (activityRef.get().getHostActivity() == null || !activityRef.get().isAdded()))
                return;
            switch (msg.what) {
                case 993: {
                    closeButtonIcon.setVisibility(View.VISIBLE);
                }
                break;
                case 2399:
                    // Each run requeues itself every 240000 ms (4 minutes), so a single send keeps
                    // the refresh going.
                    refreshLiveState(false);
                    handler.sendEmptyMessageDelayed(2399, 240000L);
                    break;
                case 5002: {
                    // heartbeat check: the stream counts as broken when no heartbeat succeeded within 170 s
                    long t = System.currentTimeMillis();
                    long diffDuration = t - currentDuration;
                    // Worked example: a heartbeat stamped 100 s ago gives diffDuration 100000,
                    // which is valid; one stamped 180 s ago gives 180000, which is not. While
                    // currentDuration is still 0, diffDuration equals the whole epoch time in
                    // milliseconds, so the check fails.
                    boolean isValid = diffDuration < 170000;
                    LogUtil2.errorWithTag("RRRRRR", "MSG_KEEP_HEART t=" + t + " mCurrentDuration=" + currentDuration + " mValidHeartDuration=170000" + " diffDuration= " + diffDuration + " isValid= " + isValid);
                    // Only the publishing, valid case hands off to keepHeartBeating2 without
                    // requeueing 5002 here. Every other outcome falls through and rechecks 30 s
                    // later.
                    if (effectController != null && effectController.isPublishing() && isValid) {
                        keepHeartBeating2();
                        LogUtil2.errorWithTag("RRRRRR", "MSG_KEEP_HEART keepHeartBeating");
                    } else {
                        if (!isValid) {
                            // heartStopped suppresses the close dialog but not the toast below. A
                            // stale heartbeat still toasts every 30 s while the fragment is hidden
                            // or detached.
                            if (isAdded() && isVisible() && !heartStopped) {
                                if (effectController != null)
                                    effectController.muteAudio();
                                showCloseDialog(AppGlobals.appContext.getResources().getString(R.string.mb_stream_break), true);
                                LogUtil2.errorWithTag("RRRRRR", "MSG_KEEP_HEART keepHeartBeating" + " " + " !isValid diffDuration  =" + diffDuration + "  mValidHeartDuration=170000");
                            }
                            ToastUtils2.showLongToast(AppGlobals.appContext, AppGlobals.appContext.getResources().getString(R.string.mb_stream_break));
                        }
                        // This requeue also runs when the engine is simply not publishing and the
                        // heartbeat is still valid. In that case the check just repeats silently
                        // every 30 s.
                        handler.sendEmptyMessageDelayed(5002, 30000);
                    }
                }
                break;
                case 5004: {
                    networkReceiver.checkWifiAndNotify();
                }
                break;
                case 5005:
                    // A visible hint is hidden without requeueing, so each show lasts one 5 s
                    // cycle.
                    if (mainView.getVisibility() == View.VISIBLE) {
                        mainView.setVisibility(View.INVISIBLE);
                    } else {
                        // The hint anchor is disabled before the hint is shown again.
                        loginStateHelper.disableHintAnchor();
                        mainView.setVisibility(View.VISIBLE);
                        StringBuilder sb = new StringBuilder();
                        // Html.fromHtml renders the app name in colour before the channel text.
                        sb.append("<font color='#ff638a'>").append(getContext().getString(R.string.app_name)).append("：</font>");
                        sb.append("您当前正在【").append(channelName).append("】频道,直播更符合频道的内容，将得到更多粉丝喔！");
                        pkTitleText.setText(Html.fromHtml(sb.toString()));
                        if (handler != null)
                            handler.sendEmptyMessageDelayed(5005, 5000);
                    }
                    break;
                case 80001:
                    // Goes through the soft reference; releases the floating helper.
                    activityRef.get().floatingHelper.release();
                    break;
                case 80000: {
                    ChatMessage chat = new ChatMessage();
                    // msg.obj must be a String, or this cast throws. An empty string is dropped
                    // before any parsing.
                    String data = (String) msg.obj;
                    if ("".equals(data)) return;
                    chat.parseJson(data);
                    // The msg_level filters apply only to a logged-in user; without userInfo every
                    // level passes. "user" reaches only non-anchors (is_anchor 0) and "anchor"
                    // only anchors (is_anchor 1).
                    if (AppGlobals.userInfo != null) {
                        if (TextUtils.equals(chat.getMsg_level(), "user") && AppGlobals.userInfo.getIs_anchor() != 0) {
                            return;
                        }
                        if (TextUtils.equals(chat.getMsg_level(), "anchor") && AppGlobals.userInfo.getIs_anchor() != 1) {
                            return;
                        }
                        // A "defined" message is shown only when its msgId is listed in
                        // messageLevel's defined list. An empty or null list hides it, but a null
                        // messageLevel lets it through.
                        if (TextUtils.equals(chat.getMsg_level(), "defined")) {
                            if (messageLevel != null) {
                                if (messageLevel.getDefined() == null || messageLevel.getDefined().isEmpty() || !messageLevel.getDefined().contains(String.valueOf(chat.getMsgId())))
                                    return;
                            }
                        }
                        // A "forbid" message is hidden only when its msgId is listed. A null
                        // messageLevel or an empty list lets it through.
                        if (TextUtils.equals(chat.getMsg_level(), "forbid")) {
                            if (messageLevel != null) {
                                if (messageLevel.getForbid() != null && !messageLevel.getForbid().isEmpty() && messageLevel.getForbid().contains(String.valueOf(chat.getMsgId())))
                                    return;
                            }
                        }
                    }
                    LogUtil2.logBufferedE("chat=" + data);
                    // A 1001 message from a uid below 10000000 never reaches the chat list. Every
                    // other message id is always dispatched before the id-specific handling below.
                    if (chat.getMsgId() != 1001 || chat.getUid() >= 10000000L) {
                        dispatchChatMessage(chat);
                    }
                    // A return inside this switch leaves handleMessage entirely, while a break
                    // only ends the case. Because the outer case ends right after this switch,
                    // both have the same effect here.
                    switch (chat.getMsgId()) {
                        case 1101: {
                            JSONObject obj = chat.getJsonObj();
                            if (obj == null) return;
                            // optInt returns 0 for a missing "roomcount", and a count of 0 or less
                            // leaves the shown user count unchanged.
                            int roomcount = obj.optInt("roomcount");
                            if (roomcount > 0) {
                                if (roomController != null && getHostActivity() != null && !getHostActivity().isFinishing()) {
                                    // roomInfo is updated first because the text is read back from
                                    // it.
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
                            if (currentUser != null && currentUser.getUid() == chat.getUid()) {
                                // Only the current user's own fields are updated, and the wealth
                                // value is converted to a level first.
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
                            // The user count above is still applied for such a uid. Only the card
                            // effect and the gift queue are skipped.
                            if (chat.getUid() < 10000000L)
                                return;
                            if (anchorHelper.isSuperAdminOrSelf(chat.getUid())) {
                                if (!TextUtils.isEmpty(chat.getSpecialId()) && getHostActivity() != null && !getHostActivity().isFinishing()) {
                                    // A new CardHelper is bound to svgaGiftView for every such
                                    // message and replaces the previous one in giftManager.
                                    giftManager = CardHelper.with(svgaGiftView);
                                    giftManager.play(chat);
                                }
                                // Only repeat 1 without a stealth card, and only for a logged-in
                                // viewer, enters the gift video queue.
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
                            if (chatManager == null || pkController == null) return;
                            // Any state other than "11", including missing PK data, ends the link
                            // and resets the PK timer.
                            if (chat.getmPkData() != null
                                    && TextUtils.equals(chat.getmPkData().getState(), "11")) {
                                if (effectController != null) {
                                    List<PKAnchorInfo> pkAnchorInfos = chat.getmPkData().getUser();
                                    // Only PK types 10, 9, 31 and 32 refresh the engine's anchor
                                    // list here, in mode 0. Other types still start the PK below.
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
                                            // rid and uid are set again with an int cast after
                                            // beanCopy, so the model holds these values whatever
                                            // the copy wrote.
                                            anchorModel.setRid((int) anchorInfo.getRid());
                                            anchorModel.setUid((int) anchorInfo.getUid());
                                            anchorModels.add(anchorModel);
                                        }
                                        effectController.updatePkAnchors(0, anchorModels, false);
                                    }
                                }
                                // The data is marked as the anchor's before startPk receives it.
                                chat.getmPkData().setAnchor(true);
                                pkController.resetInviteState();
                                chatManager.startPk(chat.getmPkData());
                            } else {
                                endPkLink();
                                chatManager.stopPkTimer();
                                chatManager.resetPk();
                            }
                        }
                        break;
                        case 8:
                        case 1010:
                        case 1021:
                            if (isBlockedCode(chat.getGid()))
                                return;
                            LogUtil2.errorWithTag("gift", "送礼啦------");
                            // The distribution manager sees every gift that passes the block
                            // check, before the effect and the popularity update.
                            giftDistributionManager.handleIncomingGift(chat);
                            if (anchorHelper.isVipHiddenOrSelf(chat.getUid())) {
                                // Example: a minimum screen side of 1080 px gives an effect area
                                // of 1080 by 810.
                                chatSender.handleGift(chat, AppGlobals.getScreenMinSide(getHostActivity()),
                                        AppGlobals.getScreenMinSide(getHostActivity()) * 3 / 4);
                            }
                            if (roomInfo != null)
                                roomInfo.setHotprice(chat.getHotprice());
                            if (chat.getDstuid() == roomInfo.getArtistuid()) {
                                // Popularity shown in the head follows only gifts to the room's
                                // anchor, and never gids 2000084 to 2000086. The hotprice is still
                                // stored in roomInfo for every gift.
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
                                if (anchorHelper.isMuteAllowedOrSelf(chat.getUid())) {
                                    if (chatSender != null) {
                                        ChatMessage winMessage = new ChatMessage();
                                        // The win multiplier travels in the gid field of a new
                                        // message with source_type 1. The received chat itself is
                                        // not passed on.
                                        winMessage.setGid(chat.getWin_beishu());
                                        winMessage.setSource_type(1);
                                        chatSender.showSvg(winMessage);
                                    }

                                }
                            }
                            break;
                        case 24:
                            if (AppGlobals.userInfo != null && chat.getUpdateUsers() != null) {
                                for (UserBase user : chat.getUpdateUsers()) {
                                    // Only the logged-in user's own entry updates the balance and
                                    // the bottom bar.
                                    if (AppGlobals.userInfo.getUid() == user.getUid()) {
                                        AppGlobals.userInfo.setMoney(user.getMoney());
                                        AppGlobals.userInfo.setTokencoin(user.getTokencoin());
                                        anchorInfoController.refreshBottom();
                                    }
                                }
                            }
                            break;
                        case 95:
                            chatManager.startCountDown(chat.getTimer_num(), chat.getxTime());
                            initPlayerManager();
                            break;
                        case 210:
                            LogUtil2.error("打印更新内容1111");
                            break;
                        case 1011:
                            chatAdapter.setLoveUid(chat.getTruelove_numberone());
                            break;
                        case 132:
                            if (getHostActivity() == null || getHostActivity().isFinishing())
                                return;
                            // rankType 6 closes the PK panel and returns before the rank manager
                            // sees the message.
                            if (chat.getRankType() == 6) {
                                if (pkController != null) {
                                    pkController.resetInviteState();
                                    pkController.closePkPanel();
                                }
                                if (!TextUtils.isEmpty(chat.getContent()))
                                    ToastUtils2.showLongToast(AppGlobals.appContext, chat.getContent());
                                return;
                            }
                            if (rankManager != null)
                                rankManager.onChatMessage(chat);
                            // rankType 999 goes both to the rank manager and into the chat list.
                            if (chat.getRankType() == 999) {
                                if (chatAdapter != null)
                                    chatAdapter.insertMessage(chat);
                            }
                            break;
                        case 230: {
                            switch (chat.getSockType()) {
                                case 101: {
                                    if (chatManager != null && pkController != null && chat.getmPkData() != null
                                            && TextUtils.equals(chat.getmPkData().getState(), "11")) {
                                        if (effectController != null) {
                                            List<PKAnchorInfo> pkAnchorInfos = chat.getmPkData().getUser();
                                            // Here only types 81 and 82 refresh the anchor list,
                                            // and in mode 1.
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
                                    ChatPkSocketMsgData chatPkSocketMsgData = chat.getChatPkSocketMsgData();
                                    if (chatPkSocketMsgData != null) {
                                        // The engine mute takes an int uid parsed from dstUid, so
                                        // an empty uid or "0" skips it. chatManager still receives
                                        // the raw uid and quietState.
                                        if (effectController != null
                                                && !TextUtils.isEmpty(chatPkSocketMsgData.getDstUid())
                                                && !TextUtils.equals(chatPkSocketMsgData.getDstUid(), "0"))
                                            effectController.setPkMute(Integer.parseInt(chatPkSocketMsgData.getDstUid()), chatPkSocketMsgData.getQuietState() == 1);
                                        chatManager.setAnchorMute(chatPkSocketMsgData.getDstUid(), chatPkSocketMsgData.getQuietState());
                                    }
                                }
                                break;
                                case 103: {
                                    int cancelType = chat.getCancelType();
                                    String message = chat.getMessage();
                                    PKData PKData = chat.getmPkData();

                                    // Cancelling the previous tip first keeps at most one tracked
                                    // tip dialog on screen before alertDialog is reassigned.
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.cancel();
                                        alertDialog.dismiss();
                                    }
                                    if (!TextUtils.isEmpty(message)) {
                                        alertDialog = PkDialogs.showPkTipsDialog(getHostActivity(), message);
                                    }
                                    // cancelType 1 with PK data redraws the link and restarts the
                                    // PK. cancelType 2, or missing data, ends it. Any other
                                    // cancelType with data only shows the tip.
                                    if (cancelType == 1 && PKData != null) {
                                        List<PkAnchorModel> anchorModels = new ArrayList<>();
                                        for (PKAnchorInfo anchorInfo : PKData.getUser()) {
                                            PkAnchorModel anchorModel = new PkAnchorModel();
                                            BeanUtils.beanCopy(anchorInfo, anchorModel);
                                            anchorModel.setRid((int) anchorInfo.getRid());
                                            anchorModel.setUid((int) anchorInfo.getUid());
                                            anchorModels.add(anchorModel);
                                        }
                                        // The second argument is true only when the center uid is
                                        // non-empty and not "0". The cancelling uid is passed
                                        // along so the remaining anchors can be redrawn without
                                        // it.
                                        effectController.showPkAnchors(anchorModels, !TextUtils.isEmpty(PKData.getCenterUid()) && !TextUtils.equals(PKData.getCenterUid(), "0"), true, PKData.getCancelUid());
                                        if (chatManager != null) {
                                            chatManager.startPk(PKData);
                                        }
                                    } else if (cancelType == 2 || PKData == null) {
                                        endPkLink();
                                        if (chatManager != null) {
                                            chatManager.stopPkTimer();
                                            chatManager.resetPk();
                                        }
                                    }
                                }
                                break;
                                case 301: {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.cancel();
                                        alertDialog.dismiss();
                                    }
                                    ChatPkSocketMsgData chatPkSocketMsgData = chat.getChatPkSocketMsgData();
                                    // The request dialog is not stored in alertDialog, so later
                                    // tips do not close it.
                                    PkDialogs.showPkRequestDialog(getHostActivity(), chatPkSocketMsgData, pkController);
                                }
                                break;
                                case 302: {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.cancel();
                                        alertDialog.dismiss();
                                    }
                                    ChatPkSocketMsgData chatPkSocketMsgData = chat.getChatPkSocketMsgData();
                                    if (chatPkSocketMsgData != null)
                                        alertDialog = PkDialogs.showPkTipsDialog(getHostActivity(), chatPkSocketMsgData.getMessage());
                                    // The match dialog is closed even when the socket data is
                                    // missing.
                                    pkController.closeDialog(getHostActivity(), pkController.matchDialog, false, false);
                                }
                                break;
                                case 304:
                                case 312:
                                    pkController.closeDialog(getHostActivity(), pkController.matchDialog, false, false);
                                    break;
                                case 305:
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
                                    // All three dialogs are closed before the new tip is shown, so
                                    // no invite or match dialog outlives the cancelled PK.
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
                                // The timer is stopped before the result is shown, and the room is
                                // reloaded last.
                                case 402:
                                    chatManager.stopPkTimer();
                                    chatManager.showPkResult(chat.getPkresult());
                                    initRoom();
                                    break;
                                case 401: {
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
                                    // The PK state is set to 101 only after the link is shown and
                                    // the panel closed.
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
                            if (chatAdapter == null || messageRecyclerView == null)
                                return;
                            chatAdapter.insertMessage(chat);
                            // Scrolls to the last item, which is the one just inserted.
                            messageRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                            break;
                        case 79:  //活动的消息
                            for (IBanner banner : bannerList) {
                                // Only banners of type -1 are cast to ActivityInformation, so that
                                // type must always carry that class.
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
                            // The whole banner list is pushed again even when no id matched.
                            bannerPager.updateBanners(bannerList);
                            break;
                        case 80:
                            // Only an increase in the current user's own dan is recorded;
                            // chatManager applies it later through these flags.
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
                            switch (chat.getCode()) {
                                // Codes 200 and 7 are ignored. Every other code toasts and calls
                                // uploadMicState(1).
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
                            uploadMicState(1);
                            ToastUtils2.showLongToast(getHostActivity(), "您已被网站管理者强制下播。");
                            break;
                        case 13:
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
                            if (roomInfo != null) {
                                roomInfo.setFans_count(chat.getAttCount());
                            }
                            // The user-count text is refreshed only for a positive follower count,
                            // though the count is stored in roomInfo either way.
                            if (getHostActivity() != null && !getHostActivity().isFinishing() && chat.getAttCount() > 0) {
                                if (roomController != null)
                                    roomController.setUserCountText(roomInfo.getUsercount(), roomInfo.getRoomType());
                            }
                            break;
                        case 25:
                            if (isBlockedCode(chat.getGid()))
                                return;
                            // Type "10100" reaches the runway only when the user-return preference
                            // is set.
                            if (TextUtils.equals(chat.getType(), "10100") && !AppPreferences.getInstance().isUserReturnAuthor())
                                return;
                            if (roomController != null && roomController.getRunwayManager() != null)
                                roomController.getRunwayManager().addMessage(chat);
                            break;
                        case 92:
                            initPlayerManager();
                            LogUtil2.error("");
                            // gepktype 1 shows an invite, and 2 or 3 cancel it with different
                            // toasts. Other values do nothing after initPlayerManager.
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
                            if (Integer.parseInt(chat.getType()) == 1) {
                                ToastUtils2.showLongToast(AppGlobals.appContext, "PK申请被接受");
                                pkController.resetInviteState();
                                pkController.closePkPanel();
                            } else if (Integer.parseInt(chat.getType()) == 2) {
                                pkController.resetInviteState();
                                pkController.closePkPanel();
                                ToastUtils2.showLongToast(AppGlobals.appContext, "PK申请被拒绝");
                            } else if (Integer.parseInt(chat.getType()) == 3) {
                                pkController.resetInviteState();
                                pkController.closePkPanel();
                                ToastUtils2.showLongToast(AppGlobals.appContext, "PK申请超时,请重试");
                            }
                            break;
                        case 94:
                            if (chat.getIs_pk() == 1) {
                                if (chatManager != null) {
                                    // Type "3" starts through the invite path; any other type
                                    // starts directly.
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
                            // The anchor uid is turned into a string by concatenation.
                            chatManager.updatePkReward(chat.getPkPriceAnchorUid() + "", chat.getPkPrice(), chat.getUserReward());
                            break;
                        case 97: {
                            if (roomInfo == null)
                                return;
                            if (chat.getSaveType() == 1 || chat.getSaveType() == 2) {
                                if (TextUtils.isEmpty(chat.getSaveRid()))
                                    return;
                                // The black-house state is cleared only when the rescued rid is
                                // this room. onRescued and initRoom still run for a rescue in any
                                // other room.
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
                                // Only status "1" marks the room as punished; any other status
                                // clears the flag and closes the punishment dialog. The bhouse
                                // object is stored either way.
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
                            if (!TextUtils.isEmpty(chat.getVote_icon())
                                    && !TextUtils.isEmpty(chat.getVote_url())) {
                                if (roomInfo != null) {
                                    roomInfo.setVote_icon(chat.getVote_icon());
                                    roomInfo.setVote_url(chat.getVote_url());
                                }
                            }
                            break;
                        case 100: {
                            int trueLoveCount = chat.getTrueLoveCount();
                            if (roomInfo != null)
                                roomInfo.setTrueLoveCount(trueLoveCount);
                            if (roomController != null) {
                                if (roomController.getSecondHeadView() != null) {
                                    roomController.getSecondHeadView().setRoomInfo(roomInfo);
                                    roomController.getSecondHeadView().refreshTrueLove();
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
                                    roomController.getSecondHeadView().setRoomInfo(roomInfo);
                                    roomController.getSecondHeadView().refreshGuard();
                                }
                            }
                        }
                        break;
                        case 135: {
                            Long anchoruseCardDownTime = chat.getAnchoruseCardDownTime();
                            chat.getCard_type();
                            String card_text = chat.getCard_text();
                            showCardCountDown(card_text, anchoruseCardDownTime);
                        }
                        break;
                        case 406:
                            if (chat.getContributionTopUserList() != null && roomController != null) {
                                // Only a type 1 list with data is applied directly. Otherwise the
                                // list is fetched again.
                                if (chat.getContributionTopUserList().getType() == 1
                                        && chat.getContributionTopUserList().getData() != null
                                        && !chat.getContributionTopUserList().getData().isEmpty()) {
                                    roomController.setContributionTopUsers(chat.getContributionTopUserList());
                                } else if (handler != null) {
                                    // reload the list after a random delay of up to 2 s
                                    handler.postDelayed(() -> refreshContributionTopList(), random.nextInt(2000));
                                }
                            }
                            break;
                        case 415: {
                            // Audience filters: needLogin 1 needs a logged-in user and needLogin 2
                            // needs a guest. A non-zero userType needs a login. userType 1 reaches
                            // only non-anchors and userType 2 only anchors.
                            if (chat.getNeedLogin() == 1 && AppGlobals.userInfo == null) {
                                return;
                            }
                            if (chat.getNeedLogin() == 2 && AppGlobals.userInfo != null) {
                                return;
                            }
                            if (chat.getUserType() != 0 && AppGlobals.userInfo == null) {
                                return;
                            }
                            // liveStatus 1 passes only while the room status is 1, and liveStatus
                            // 2 only while it is 0. With roomInfo null both pass.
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

                            // The activity-type handling and the type dispatch below are
                            // independent, so one message can feed the rank manager and also fall
                            // into the type branches.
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
                            if (TextUtils.equals(chat.getType(), "2")) {
                                // currentTag is static, so one game name is remembered across
                                // every instance of this fragment. A repeat of the same name opens
                                // nothing, and this break leaves the message-id switch.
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
                                    roomController.getThirdHeadView().showLuckyBag(luckyBagInfo, 2);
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
                                // Any type not matched above is forwarded whole as JSON on the
                                // "action_live_room_socket" event.
                                Bundle data2 = new Bundle();
                                data2.putString("chatJson", chat.getJsonStr());
                                EventDispatcher.getInstance().post("action_live_room_socket", data2);
                            }
                            break;
                        }
                        case 421:
                            if (chat.getWealthGradeResult() == null || getHostActivity() == null || getHostActivity().isFinishing())
                                return;
                            // The animator is created lazily and attached to rootView only once,
                            // while it has no root view.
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
                            if (chatAdapter != null && messageRecyclerView != null) {
                                AllRoomUpgradeBean allRoomUpgradeBean = chat.getAllRoomUpgradeBean();
                                if (allRoomUpgradeBean != null) {
                                    // set_jump is cleared before the upgrade notice is inserted
                                    // into the chat list.
                                    allRoomUpgradeBean.set_jump(0);
                                    chat.setAllRoomUpgradeBean(allRoomUpgradeBean);
                                    chatAdapter.insertMessage(chat);
                                    messageRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                                }
                            }
                            break;
                        case 36:
                            if (anchorInfoController != null) {
                                anchorInfoController.updateGiftCount(chat.getGid(), chat.getGiftCount());
                            }
                            break;
                        case 200:
                            if (pkController != null) {
                                pkController.resetInviteState();
                                pkController.closePkPanel();
                            }
                            ToastUtils2.showLongToast(AppGlobals.appContext, "PK发起超时");
                            break;
                        case 201:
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
                    Bundle data = msg.getData();
                    // The Bundle must carry "show" and "height"; missing keys read as false and 0.
                    boolean show = data.getBoolean("show");
                    int height = data.getInt("height");
                    if (bottomContainer != null) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomContainer.getLayoutParams();
                        if (show) {
                            // A height of 0 lets the constraint to the head view decide the
                            // height. Example: a height of 800 with a 120 px bottom bar gives a
                            // bottom margin of 680.
                            layoutParams.height = 0;
                            layoutParams.h = R.id.ll_mblive_head;
                            layoutParams.bottomMargin = height - bottomBar2.getHeight();
                        } else {
                            // When hidden, h is set to -1 and the container returns to a fixed 240
                            // dp with no margin.
                            layoutParams.h = -1;
                            layoutParams.height = ScreenUtil3.dp2px(getHostActivity(), 240.0F);
                            layoutParams.bottomMargin = 0;
                        }
                        bottomContainer.setLayoutParams(layoutParams);
                    }
                }
                break;
                case 111003:
                    refreshLiveView();
                    break;
                default:
                    break;
            }
        }
    }
}
