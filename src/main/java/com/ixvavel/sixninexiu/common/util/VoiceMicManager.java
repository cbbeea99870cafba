/*
 * Drives the mic-seat area of a voice room. attachView inflates one of two layouts: type 18 holds
 * a background ViewPager, and type 19 holds a four-column grid of eight seats plus a host slot and
 * a guest (VIP) slot, each backed by its own adapter. loadMicList and loadVipSeat fetch seat data
 * over HTTP and push it into those adapters. refreshGameHeartbeat then hands game state to
 * HeartbeatGameController (game 1) or VoiceTeamPkController (game 2). onMicMessage and
 * onChatMessage apply live events, play SVG intros and slide the grid's top margin. Seat and game
 * state is shared through static fields here and in ConnectVoiceInfo and RoomInfo, so attachView
 * must run before seat data can reach any adapter.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.MicVoiceGuestAdapter;
import com.ixvavel.sixninexiu.adapter.MoreVoiceAdapter;
import com.ixvavel.sixninexiu.adapter.VoiceUserPagerAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.VoiceData;
import com.ixvavel.sixninexiu.bean.VoiceMicListBean;
import com.ixvavel.sixninexiu.bean.VoiceTokenResult;
import com.ixvavel.sixninexiu.broadcast.LiveEventDispatcher;
import com.ixvavel.sixninexiu.common.MoreVoiceCompereManager;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment;
import com.ixvavel.sixninexiu.view.RecyclerView.TouchableGridView;
import com.ixvavel.sixninexiu.view.RecyclerView.TouchableRecyclerView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.VoiceGameAnimationView;
import com.ixvavel.sixninexiu.view.VoiceGameSvgManagerView;
import com.ixvavel.sixninexiu.view.dialog.AnnouncementEditDialog;
import com.ixvavel.sixninexiu.view.dialog.AnnouncementPopup;
import com.ixvavel.sixninexiu.view.dialog.LiveMoreVoiceGuestDialog;
import com.ixvavel.sixninexiu.view.popuwindo.AudienceLianMaiPopupWindow;
import com.ixvavel.sixninexiu.view.popuwindo.MoreVoiceUserPopupWindow;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class VoiceMicManager {
    private VoiceGameAnimationView gameAnimationView;
    private VoiceGameSvgManagerView game1TopSvgView;
    private VoiceGameSvgManagerView game1BottomSvgView;
    private View aloneLayoutView;
    private View moreLayoutView;
    private RelativeLayout rootLayout;
    private TouchableRecyclerView micRecyclerView;
    private FrameLayout compereContainer;
    private TouchableGridView guestGridView;
    private MoreVoiceAdapter micAdapter;
    private MoreVoiceCompereManager compereAdapter;
    private MicVoiceGuestAdapter guestAdapter;
    private HeartbeatGameController game1Controller;
    private VoiceTeamPkController game2Controller;
    /**
     * Static, so every instance shares it. fillVoiceList clears it and refills it with one entry
     * per non-null seat bean, host included. isUserOnMic scans it without needing an instance.
     */
    private final static ArrayList<MoreVoiceUserInfo> micUserList = new ArrayList<>();
    /**
     * Last background url this manager knows of. BackgroundApplyRunnable writes it after a
     * successful upload, and applyVoiceData writes it after a room data push. uploadTopic resends
     * it when no new image url is given.
     */
    String backgroundUrl = null;
    private RoomInfo roomInfo;
    private FrameLayout containerLayout;
    private View clickView;
    private boolean isRoomAnchor;
    /**
     * Cast to Activity by the popups, the runOnUiThread calls and the audio service lookup, so it
     * has to be an Activity.
     */
    Context context;
    private Fragment fragment;
    private BackgroundClearListener pagerCallback;
    /**
     * pagerAdapter and viewPager are created only for the type 18 layout (addAloneLayout), so both
     * stay null for type 19. Package access lets BackgroundApplyRunnable change the background
     * page.
     */
    VoiceUserPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private View titleView;
    private View offlineView;
    private TextView compereNameView;
    private ImageView compereAvatarView;
    private int pageType;
    public static final String LOG_TAG = "theTestTag";
    private final String simpleClassName = VoiceMicManager.class.getSimpleName();
    /**
     * True while the current user sits on the host seat (mic0) in the last seat list; isCompere
     * returns it.
     */
    private boolean compereFlag = false;
    /**
     * Room topic text. applyVoiceData and the announcement dialog set it, and every uploadTopic
     * call sends it.
     */
    private String topicContent = null;
    private LinearLayout directLayout;
    ImageView wingsImage;
    private AnnouncementEditDialog announcementDialog;

    /**
     * Implemented by the room page. onUserSelected receives the user behind a tapped occupied
     * seat.
     */
    public interface MicActionListener {
        <T> void onUserSelected(MoreVoiceUserInfo user);
        <T> void onSeatSelected(T seat);
    }

    /**
     * Receives nine seat beans after each fillVoiceList: mic0 first, then the eight grid seats in
     * display order. It also gets the server's request status and the caller's animation flag.
     */
    public interface MicListListener {
        <T> void onMicListLoaded(ArrayList<MicBean> user, int status, boolean needAnimation);
    }

    private MicActionListener micActionListener;
    private MicListListener micListListener;
    private LiveRoomHeadManager gameHeartbeatHolder;
    private TextView gameEntryView;
    private MusicPlayerDialog liveVoiceSession;
    private MoreVoiceUserPopupWindow vipSeatPopup;
    private AudienceLianMaiPopupWindow audiencePopup;
    private LiveMoreVoiceGuestDialog guestDialog;
    /**
     * 0 means no game, 1 the heartbeat game, 2 the team PK. It is static and is written both from
     * the seat list (refreshGameHeartbeat) and from chat messages (onChatMessage). The intro
     * callbacks compare against it to drop an intro whose game has changed in the meantime.
     */
    public static int currentGameId = 0;
    /**
     * True from the start of the PK intro countdown until its final callback. While it is set,
     * refreshGameHeartbeat leaves the animation view and the grid margin to the intro.
     */
    public static boolean game2Running = false;
    // 连麦游戏状态管理 - 防止重复触发动画
    public static boolean game1Running = false;
    /**
     * Host effect picture url. It is stamped onto every seat user and shown on the host avatar
     * while mic0 is occupied.
     */
    private String specialEffectUrl;
    private VoiceGameSvgManagerView game2TopSvgView;
    private VoiceGameSvgManagerView game2BottomSvgView;

    /**
     * Only stores references; the layouts are built later by attachView. isRoomAnchor is unboxed,
     * so passing null throws NullPointerException. topSvgView and bottomSvgView are the PK SVG
     * views; the heartbeat SVG views come from the type 19 layout. A tap on clickView goes to
     * onLayoutClick.
     */
    public VoiceMicManager(Context context,
                           View containerLayout,
                           VoiceGameSvgManagerView topSvgView,
                           VoiceGameSvgManagerView bottomSvgView,
                           View clickView,
                           RoomInfo roomInfo,
                           Boolean isRoomAnchor,
                           TextView gameEntryView,
                           LiveRoomHeadManager headManager) {
        this.containerLayout = (FrameLayout) containerLayout;
        this.clickView = clickView;
        this.context = context;
        this.roomInfo = roomInfo;
        this.isRoomAnchor = isRoomAnchor;
        this.game2TopSvgView = topSvgView; //pk
        this.game2BottomSvgView = bottomSvgView; //pk
        this.gameEntryView = gameEntryView;
        this.gameHeartbeatHolder = headManager;
        VoiceGameSvgHelper.INSTANCE.initSvg();
        if (this.clickView != null) {
            this.clickView.setOnClickListener(view -> onLayoutClick(view));
        }
    }

    /**
     * Maps one server seat bean to the adapter model, and a null bean yields null so fillVoiceList
     * skips that seat. index is the position in fillVoiceList's data list, where 8 is the host
     * seat. So an empty nickname falls back to the host default name at index 8 and to the
     * audience default everywhere else. refreshCompereAvatar runs first for its side effect.
     */
    private MoreVoiceUserInfo buildMicUserInfo(MicBean micBean, int index) {
        if (micBean == null) {
            return null;
        }
        refreshCompereAvatar(micBean);
        MoreVoiceUserInfo userInfo = new MoreVoiceUserInfo(0);
        userInfo.userId = micBean.getUid();
        userInfo.headImage = micBean.getHeadimage();
        // An empty or null isQuiet string counts as 0. Any other non-numeric text makes parseInt
        // throw NumberFormatException.
        userInfo.isVoice = Integer.parseInt(!TextUtils.isEmpty(micBean.getIsQuiet()) ? micBean.getIsQuiet() : "0");
        userInfo.setHeadimage(micBean.getHeadimage());
        userInfo.setMicNum("" + micBean.getMicNum());
        userInfo.setConnectStatus(micBean.getConnectStatus());
        userInfo.setIsQuiet(Integer.parseInt(!TextUtils.isEmpty(micBean.getIsQuiet()) ? micBean.getIsQuiet() : "0"));
        userInfo.setUid(micBean.getUid());
        userInfo.setWealth((int) micBean.getWealth());
        if (!TextUtils.isEmpty(micBean.getNickname())) {
            userInfo.userName = micBean.getNickname();
            userInfo.setNikename(micBean.getNickname());
        } else if (index == 8) {
            userInfo.userName = context.getResources().getString(R.string.mb_voice_host_name);
            userInfo.setNikename(context.getResources().getString(R.string.mb_voice_host_name));
        } else {
            userInfo.userName = context.getResources().getString(R.string.mb_voice_audience_user_name);
            userInfo.setNikename(context.getResources().getString(R.string.mb_voice_audience_user_name));
        }
        userInfo.setCity(micBean.getCity());
        userInfo.setSetQuietUid(micBean.getSetQuietUid());
        userInfo.setIsStealth(micBean.getIsStealth());
        userInfo.setSex(micBean.getSex());
        userInfo.setHeadframe(micBean.getHeadframe());
        userInfo.myMoney = micBean.getGetMoney();
        userInfo.isIdentity = 0;
        userInfo.setVoice_circle_url(micBean.getVoice_circle_url());
        return userInfo;
    }

    /**
     * Drops a user from the seat-request popup, if that popup was ever created.
     */
    private void removeMicUser(long uid) {
        if (EmptyCheckUtil.isNotNull(vipSeatPopup)) {
            vipSeatPopup.removeUser(uid);
        }
    }

    /**
     * compereFlag here is a local value from the grid click listener, true when the current user
     * sits on some grid seat; it is not the field of the same name. For a seated user: an empty
     * seat goes to handleEmptySeat, their own seat opens the audience popup, and another user's
     * seat goes to micActionListener and logs event 67773. For a logged-in user who is not seated,
     * an empty seat opens the audience popup unless RoomInfo.isCompere is set. Anything else, an
     * occupied seat or a logged-out tap, goes to micActionListener with that seat's user.
     */
    private void handleSeatClick(int position, MoreVoiceUserInfo user, boolean compereFlag) {
        if (compereFlag) {
            if (user.userId == null) {
                handleEmptySeat(position);
            } else {
                if (EmptyCheckUtil.isCurrentUser(user.userId)) {
                    showAudienceDialog(position);
                } else {
                    if (micActionListener != null) {
                        micActionListener.onUserSelected(user);
                    }
                    StatisticsUtil.onEventLogged("67773");
                }
            }
        } else if (AppGlobals.userInfo != null && user.userId == null) {
            if (!RoomInfo.isCompere) {
                showAudienceDialog(position);
            }
        } else {
            if (micActionListener != null) {
                micActionListener.onUserSelected(user);
            }
            StatisticsUtil.onEventLogged("67773");
        }
    }

    private void handleEmptySeat(int position) {
    }

    /**
     * Compares userId strings against the seat list from the last fillVoiceList, host seat
     * included. Returns false when that list is empty.
     */
    public static boolean isUserOnMic(String userId) {
        if (micUserList.size() > 0) {
            for (MoreVoiceUserInfo muser : micUserList) {
                if (TextUtils.equals(muser.userId, userId)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When the bean belongs to the logged-in user and the fragment is an MbLiveChatFragment, hides
     * the footer's phiz view. In every other case nothing changes.
     */
    private void refreshCompereAvatar(MicBean micBean) {
        if (AppGlobals.userInfo != null && TextUtils.equals(micBean.getUid(), "" + AppGlobals.userInfo.getUid())) {
            Fragment fragment2 = fragment;
            if (fragment2 != null && fragment2 instanceof MbLiveChatFragment) {
                ((MbLiveChatFragment) fragment2).footerView.hideView(((MbLiveChatFragment) fragment2).footerView.getPhizView());
                micBean.getMicNum();
            }
        }
    }

    /**
     * Fills the host label with a fixed prefix followed by s, or by a fallback text when s is
     * empty. compereNameView is found only in the type 19 layout, so this needs that layout.
     */
    private void showCompereName(String s) {
        LogUtil2.debugWithTag(simpleClassName, "------ myRequsetStatus = " + ConnectVoiceInfo.myRequsetStatus + "  response  = " + s);
        String compereName = "主持：" + (TextUtils.isEmpty(s) ? "主持已下麦" : s);
        SpannableStringBuilder builder = new SpannableStringBuilder(compereName);
        if (context != null) {
            // Colors characters 0 and 1, the two-character prefix; the colon and the name keep the
            // default color.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_fff112)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        compereNameView.setText(builder);
        if (compereAvatarView != null) {
            // The effect picture shows only while the host seat is occupied and
            // updateSpecialEffectUrl has set a url.
            if (ConnectVoiceInfo.isHostMicUser && !TextUtils.isEmpty(specialEffectUrl)) {
                compereAvatarView.setVisibility(View.VISIBLE);
                GlideImageLoader.loadUrlImage(context, specialEffectUrl, compereAvatarView);
            } else {
                compereAvatarView.setVisibility(View.GONE);
            }
        }
        setViewsVisibility(titleView, View.VISIBLE, offlineView, View.GONE);
    }

    /**
     * Last seat-list payload from loadMicList. refreshGameHeartbeat reads it, and both game
     * controllers receive it.
     */
    private VoiceMicListBean.DataBean micListData;

    /**
     * Syncs game visuals and controllers with micListData, and returns early until the type 19
     * layout and a seat list both exist. The first two blocks react to game 1 or game 2 status:
     * entry button, runway width, animation view and grid margin. The last block feeds the payload
     * to the matching controller, or clears both games for any other id. Example: gameId 2, status
     * 3, no intro running. currentGameId becomes 2, the entry button shows, the animation view
     * shows mode 1 and the margin jumps to 67dp. Then game2Controller is created if needed, linked
     * to game1Controller and given applyPkMode(3).
     */
    private void refreshGameHeartbeat() {
        if (context == null || rootLayout == null || micListData == null || micAdapter == null) {
            return;
        }
        // Game 1 heartbeat state
        if (micListData.getGameInfo() != null && micListData.getGameId() == 1) {
            // Any status above 0 counts as running; 0 or below ends the game.
            if (micListData.getGameInfo().getGameStatus() > 0) {
                LogUtil2.debugWithTag(LOG_TAG, "refershHeartbeat : 开始心动 : " + micListData.getGameInfo().getGameStatus());
                currentGameId = 1;
                ViewFitterUtilKt.setVisibleOrGoneNonNull(gameEntryView, true);
                if (gameHeartbeatHolder != null && gameHeartbeatHolder.getRunwayManager() != null) {
                    gameHeartbeatHolder.getRunwayManager().postMeasureWidth();
                }
                // 开场动画未在播放时才直接显示游戏画面
                if (!game1Running) {
                    if (gameAnimationView != null) {
                        // Uses the grid's measured height, which is 0 until the grid has been laid
                        // out. syncWheatHeight can resend it later.
                        gameAnimationView.setWheatHeight(micRecyclerView.getMeasuredHeight());
                        gameAnimationView.showVoiceGame(0);
                        if (game1Controller == null) {
                            game1Controller = new HeartbeatGameController(context, micAdapter, containerLayout, rootLayout, clickView, roomInfo);
                        }
                        game1Controller.showGameBar(true);
                    }
                }
                // While the intro is running, onGame1Started animates the margin itself, so the
                // instant jump to 30dp is skipped.
                if (!game1Running) { //心动
                    setWheatMarginTop(1);
                }
            } else {
                LogUtil2.debugWithTag(LOG_TAG, "refershHeartbeat : 心动结束");
                currentGameId = 0;
                ViewFitterUtilKt.setVisibleOrGoneNonNull(gameEntryView, false);

                if (gameHeartbeatHolder != null && gameHeartbeatHolder.getRunwayManager() != null) {
                    gameHeartbeatHolder.getRunwayManager().postMeasureWidth();
                }

                // false only hides the animation view. The exit SVG plays when the end arrives as
                // a chat message through stopGame1Svg(true). The margin then slides from 30dp to
                // 0.
                stopGame1Svg(false);
                animateWheatMargin(1, true);
            }
        }
        //pk
        if (micListData.getGameInfo() != null && micListData.getGameId() == 2) {
            if (micListData.getGameInfo().getGameStatus() > 0) {
                LogUtil2.debugWithTag(LOG_TAG, "refershHeartbeat : 开始团战 : " + micListData.getGameInfo().getGameStatus());
                currentGameId = 2;
                // 心动pk标识显示
                ViewFitterUtilKt.setVisibleOrGoneNonNull(gameEntryView, true);
                if (gameHeartbeatHolder != null && gameHeartbeatHolder.getRunwayManager() != null) {
                    gameHeartbeatHolder.getRunwayManager().postMeasureWidth();
                }
                if (!game2Running) {
                    if (gameAnimationView != null) {
                        gameAnimationView.setWheatHeight(micRecyclerView.getMeasuredHeight());
                        gameAnimationView.showVoiceGame(1);
                    }
                }
                if (!game2Running) {
                    setWheatMarginTop(2);
                }
            } else {
                LogUtil2.debugWithTag(LOG_TAG, "refershHeartbeat : 团战结束");
                currentGameId = 0;
                ViewFitterUtilKt.setVisibleOrGoneNonNull(gameEntryView, false);
                if (gameHeartbeatHolder != null && gameHeartbeatHolder.getRunwayManager() != null) {
                    gameHeartbeatHolder.getRunwayManager().postMeasureWidth();
                }
                stopGame2Svg(false);
                animateWheatMargin(2, true);
            }
        }
        //pk
        if (micListData.getGameId() == 1) {
            // A gameId that arrives without gameInfo returns here, before any controller work.
            if (micListData.getGameInfo() == null) {
                return;
            }
            if (game1Controller == null) {
                game1Controller = new HeartbeatGameController(context, micAdapter, containerLayout, rootLayout, clickView, roomInfo);
            }
            // Gives the heartbeat controller the PK controller, which may still be null, and the
            // payload. Status and heart results are applied after that.
            game1Controller.setTeamPkController(game2Controller);
            game1Controller.setMicListData(micListData);
            game1Controller.updateHeartbeatInfo(micListData.getGameInfo(), false);
            game1Controller.applyGameStatus(micListData.getGameInfo().getGameStatus());
            game1Controller.updateHeartResult(micListData.getGameInfo().getHeartResult(), micListData.getGameInfo().getUpdateTime(), false);
        } else if (micListData.getGameId() == 2) {
            if(micListData.getGameInfo() == null){
                return;
            }

            if (game2Controller == null) {
                game2Controller = new VoiceTeamPkController(context, this, micAdapter, containerLayout, rootLayout, clickView, roomInfo);
            }
            game2Controller.setPkCallback(game1Controller);
            game2Controller.setMicListData(micListData);
            game2Controller.updatePkInfo(micListData.getGameInfo(), false);
            game2Controller.applyPkMode(micListData.getGameInfo().getGameStatus());
        } else {
            // Reached for gameId 0 or any id other than 1 and 2. It clears the current game and
            // hides the animation view; neither stop call plays an exit SVG.
            LogUtil2.debugWithTag(LOG_TAG, "refershHeartbeat : gameid为0 ");
            currentGameId = 0;
            stopGame2Svg(false);
            stopGame1Svg(false);
        }
    }

    /**
     * Slides the grid's top margin between 0 and the game's offset over 300 ms: 30dp for game 1,
     * 67dp for any other id. from=true collapses the margin (offset to 0), and false expands it (0
     * to offset). Example: a PK ending runs 67 down to 0, and onWheatAnimationUpdate converts each
     * frame to px.
     */
    private void animateWheatMargin(int gameId, boolean from) {
        int wheatOffset = (gameId == 1) ? 30 : 67;
        ValueAnimator animator = from ? ValueAnimator.ofInt(wheatOffset, 0) : ValueAnimator.ofInt(0, wheatOffset);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> onWheatAnimationUpdate(animation));
        animator.start();
    }

    /**
     * Sets the same offset at once, without animation. Does nothing before the type 19 grid
     * exists.
     */
    private void setWheatMarginTop(int gameId) {
        if (micRecyclerView == null) {
            return;
        }
        int wheatOffset = (gameId == 1) ? 30 : 67;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) micRecyclerView.getLayoutParams();
        marginLayoutParams.topMargin = ViewFitterUtilKt.dpToPxInt(context, wheatOffset);
        micRecyclerView.setLayoutParams(marginLayoutParams);
    }

    /**
     * Rebuilds seat state from a seat-list response. micUserList is cleared before anything else,
     * so a response without data leaves it empty. Grid positions 0 to 7 take mic1, mic2, mic5,
     * mic6, mic3, mic4, mic7 and mic8 in that order. In the four-column grid, mic5 therefore lands
     * at position 2, the third cell of the first row. mic0, the host, is appended last at index 8
     * and goes into compereAdapter slot 0. The method then notifies the listener and the adapters
     * and recomputes the host flags from mic0.
     */
    private void fillVoiceList(VoiceMicListBean bean, boolean needsAnimation) {
        LogUtil2.debugWithTag("VoiceManager : ", "fillVoiceList >>> ");
        micUserList.clear();
        ArrayList<MicBean> data = new ArrayList<>();
        final VoiceMicListBean.DataBean emptyData = bean.getData();
        if (emptyData == null) {
            return;
        }
        ArrayList<MicBean> callbackMicList = new ArrayList<>();
        // The listener's list starts with mic0 and then takes the eight grid seats in display
        // order, nine entries in all. mic0 is added to data only after this copy.
        callbackMicList.add(emptyData.getMic0());
        data.add(emptyData.getMic1());
        data.add(emptyData.getMic2());
        data.add(emptyData.getMic5());
        data.add(emptyData.getMic6());
        data.add(emptyData.getMic3());
        data.add(emptyData.getMic4());
        data.add(emptyData.getMic7());
        data.add(emptyData.getMic8());
        callbackMicList.addAll(data);
        data.add(emptyData.getMic0());
        for (int position = 0; position < data.size(); position++) {
            MoreVoiceUserInfo moreVoiceUserInfo = buildMicUserInfo(data.get(position), position);
            if (moreVoiceUserInfo != null) {
                moreVoiceUserInfo.setSpecialEffectPicUrl(specialEffectUrl);
                // Positions below 8 are grid seats (isIdentity 0); index 8 is the host (isIdentity
                // 2). A null bean at any position is skipped entirely.
                if (position < 8) {
                    moreVoiceUserInfo.isIdentity = 0;
                    if (micAdapter != null) {
                        micAdapter.setUser(moreVoiceUserInfo, position);
                    }
                } else {
                    moreVoiceUserInfo.isIdentity = 2;
                    if (compereAdapter != null) {
                        compereAdapter.updateUserAt(moreVoiceUserInfo, 0);
                    }
                }
                micUserList.add(moreVoiceUserInfo);
            }
        }
        if (micListListener != null) {
            micListListener.onMicListLoaded(callbackMicList, emptyData.getMyRequsetStatus(), needsAnimation);
        }
        // This can only promote: isManageHost 1 makes this user an anchor, and any other value
        // leaves isRoomAnchor unchanged.
        if (emptyData.getIsManageHost() == 1) {
            isRoomAnchor = true;
        }
        LogUtil2.debugWithTag(simpleClassName, " isCompere = " + RoomInfo.isCompere);
        if (micAdapter != null) {
            micAdapter.notifyDataSetChanged();
        }
        guestAdapter.notifyDataSetChanged();
        // A null mic0 bean only clears compereFlag; isHostMicUser and RoomInfo.isCompere keep
        // their previous values. With a bean, an empty uid means no host is seated. The static
        // RoomInfo.isCompere follows whether that uid is the current user.
        if (emptyData.getMic0() != null) {
            if (!TextUtils.isEmpty(emptyData.getMic0().getUid())) {
                ConnectVoiceInfo.isHostMicUser = true;
            } else {
                ConnectVoiceInfo.isHostMicUser = false;
            }
            if (EmptyCheckUtil.isCurrentUser(emptyData.getMic0().getUid())) {
                RoomInfo.isCompere = true;
                setCompereFlag(true);
            } else {
                RoomInfo.isCompere = false;
                setCompereFlag(false);
            }
            showCompereName(emptyData.getMic0().getNickname());
        } else {
            setCompereFlag(false);
        }
    }

    /**
     * Returns the announcement dialog's title and body. The title is a default prompt, or the room
     * nickname plus a greeting when a nickname is set. The body is the current topic, which may be
     * null.
     */
    private Pair<String, String> buildAnnouncementTitle() {
        String title = "输入话题";
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getNickname())) {
            title = roomInfo.getNickname() + "欢迎您";
        }
        return new Pair<>(title, topicContent);
    }

    /**
     * Wires the type 19 views, so it must run after addMoreLayout has found them. Change
     * animations are turned off so seat refreshes redraw in place without a cross-fade. The host
     * slot's width is a quarter of the screen's shorter side; a 1080 px side gives 270 px.
     */
    private void setupViews() {
        micAdapter = new MoreVoiceAdapter(context);
        micRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        micRecyclerView.setAdapter(micAdapter);
        final SimpleItemAnimator itemAnimatorConfig = (SimpleItemAnimator) micRecyclerView.getItemAnimator();
        itemAnimatorConfig.setSupportsChangeAnimations(false);

        compereAdapter = new MoreVoiceCompereManager(context);
        compereAdapter.bindView(compereContainer);
        guestAdapter = new MicVoiceGuestAdapter(context);
        guestGridView.setAdapter(guestAdapter);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) compereContainer.getLayoutParams();
        layoutParams.width = AppGlobals.getScreenMinSide(context) / 4;
        compereContainer.setLayoutParams(layoutParams);

        // For a viewer who is not host, scans every grid seat for the current user to decide
        // whether they are seated, then routes the tap through handleSeatClick. When
        // RoomInfo.isCompere is set, tapping an occupied seat opens that user and tapping an empty
        // seat does nothing.
        micAdapter.setClickListener(new MoreVoiceAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (micAdapter == null) {
                    return;
                }
                MoreVoiceUserInfo user = micAdapter.getUsers().get(position);
                LogUtil2.errorWithTag(simpleClassName, "position" + position + user.toString() + " isCompere = " + RoomInfo.isCompere);

                if (!RoomInfo.isCompere) {
                    boolean compereFlag = false;
                    for (int i = 0; i < micAdapter.getItemCount(); i++) {
                        if (EmptyCheckUtil.isCurrentUser(micAdapter.getUsers().get(i).userId)) {
                            LogUtil2.errorWithTag(simpleClassName, "itemPosition" + i);
                            compereFlag = true;
                            break;
                        }
                    }
                    handleSeatClick(position, user, compereFlag);
                } else {
                    if (user.userId != null && micActionListener != null) {
                        micActionListener.onUserSelected(user);
                    }
                }
            }
        });

        // Taps within the fast-click window for this view id are ignored. On an empty host seat,
        // an anchor dispatches a mic operation event carrying isHost 1 and micNum 0, and anyone
        // else gets a toast. An occupied host seat opens its user through micActionListener.
        compereContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (micAdapter == null) {
                    return;
                }
                if (FastClickGuard.isFastClickById(R.id.gv_voice_compere)) {
                    return;
                }
                MoreVoiceUserInfo user = compereAdapter.getUserList().get(0);
                LogUtil2.debugWithTag(simpleClassName, "-----gvVoiceCompere" + user);
                if (TextUtils.isEmpty(user.userId)) {
                    if (isRoomAnchor) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("isHost", 1);
                        bundle.putInt("micNum", 0);
                        LiveEventDispatcher.getInstance().dispatch("action_more_voice_mic_operation_per", 1048581, bundle);
                    } else {
                        ToastUtils2.showShortToast("只有房主或者主持人才能上主持位");
                    }
                } else {
                    if (micActionListener != null) {
                        micActionListener.onUserSelected(user);
                    }
                }
            }
        });

        // Logged-out users get the login dialog. The guest dialog is built once and seeded with a
        // placeholder VIP price of 20000, so it can show before the server answers. loadVipSeat
        // with type 1 then replaces the placeholder with real data through applyVipSeat.
        // Exceptions from showing the dialog or from tracking are only printed.
        guestGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final MoreVoiceUserInfo info = (MoreVoiceUserInfo) adapterView.getItemAtPosition(position);
                LogUtil2.debugWithTag(simpleClassName, "-----info = " + info);
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault((Activity) context, AppGlobals.context.getResources().getString(R.string.live_login_more));
                    return;
                }
                if (guestDialog == null) {
                    guestDialog = new LiveMoreVoiceGuestDialog(context, roomInfo);
                    VoiceTokenResult[] vipResult = new VoiceTokenResult[1];
                    vipResult[0] = new VoiceTokenResult();
                    VoiceTokenResult.DataBean dataBean = new VoiceTokenResult.DataBean();
                    dataBean.setVipMoney(20000);
                    vipResult[0].setData(dataBean);
                    guestDialog.setInfo(roomInfo, vipResult[0]);
                }
                try {
                    if (guestDialog != null && !guestDialog.isShowing()) {
                        guestDialog.show();
                    }
                    CountTechnology.ThinkingTracker.instance.trackLiveRoom( "live_vip_position");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadVipSeat("" + roomInfo.getRid(), "", 1);
            }
        });
    }

    private void setCompereFlag(boolean compereFlag2) {
        compereFlag = compereFlag2;
    }

    /**
     * Entry button tap: id 1 reopens the heartbeat panel, any other non-zero id reopens the PK
     * panel, and 0 does nothing.
     */
    private void resumeCurrentGame() {
        if (currentGameId == 0) {
            return;
        }
        if (currentGameId == 1) {
            if (game1Controller != null) {
                game1Controller.showHeartbeatPanel();
            }
        } else {
            if (game2Controller != null) {
                game2Controller.showTeamPkPanel();
            }
        }
    }

    /**
     * Replaces the container's content with the single-host layout and binds a new pager adapter.
     * pagerCallback and titleView must already be set, as attachView does.
     */
    private void addAloneLayout() {
        this.containerLayout.removeAllViews();
        this.containerLayout.addView(aloneLayoutView);
        this.viewPager = aloneLayoutView.findViewById(R.id.vp_alone_voice_root);
        initPagerAdapter();
    }

    /**
     * Restores the heartbeat bar and animation view only when b is false; true changes nothing.
     */
    private void resumeGame1Animation(boolean b) {
        if (!b) {
            if (game1Controller != null) {
                game1Controller.showGameBar(true);
            }
            if (gameAnimationView != null) {
                gameAnimationView.showVoiceGame(0);
            }
        }
    }

    /**
     * Swaps in the multi-seat layout, looks up the grid, host and guest views, and wires them in
     * setupViews. It then adds the room's wings image if the room has a url for it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMoreLayout() {
        this.containerLayout.removeAllViews();
        this.containerLayout.addView(moreLayoutView);
        rootLayout = moreLayoutView.findViewById(R.id.rl_root);
        micRecyclerView = moreLayoutView.findViewById(R.id.live_voice_gridview);
        compereContainer = moreLayoutView.findViewById(R.id.gv_voice_compere);
        guestGridView = moreLayoutView.findViewById(R.id.gv_voice_guest);
        setupViews();
        if (roomInfo != null) {
            if (!TextUtils.isEmpty(roomInfo.getVoiceWingsBgUrl())) {
                showWingsBackground(roomInfo.getVoiceWingsBgUrl());
            }
        }
    }

    /**
     * Both views must be non-null.
     */
    private void setViewsVisibility(View v1, int visibility1, View v2, int visibility2) {
        v1.setVisibility(visibility1);
        v2.setVisibility(visibility2);
    }

    /**
     * The animated value is in dp and is converted to px on each frame. Frames that arrive after
     * the context or the grid are gone are ignored.
     */
    private void onWheatAnimationUpdate(ValueAnimator animator) {
        int margin = (int) animator.getAnimatedValue();
        if (context != null && micRecyclerView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) micRecyclerView.getLayoutParams();
            params.topMargin = ViewFitterUtilKt.dpToPxInt(context, margin);
            micRecyclerView.setLayoutParams(params);
        }
    }

    /**
     * Shows or hides the PK bar according to b. When b is false, it also restores the 67dp margin
     * and the PK animation view.
     */
    private void onGame2Ended(boolean b) {
        if (game2Controller != null) {
            game2Controller.showPkBar(b);
        }
        if (!b) {
            if (gameAnimationView != null) {
                setWheatMarginTop(2);
                gameAnimationView.showVoiceGame(1);
            }
        }
    }

    /**
     * Double taps are ignored. When choosing which state dialog to show, an active PK (non-zero
     * pkState) wins over an active heartbeat mode.
     */
    private void onLayoutClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (game2Controller != null && VoiceTeamPkController.pkState != 0) {
            game2Controller.showStateDialog();
        } else if (game1Controller != null && HeartbeatGameController.currentMode != 0) {
            game1Controller.showStateDialog();
        }
    }

    /**
     * Plays the heartbeat background SVG. Its completion lands in onGame1TopSvgDone, which ends
     * the intro.
     */
    private void playGame1BottomSvg() {
        if (game1BottomSvgView != null) {
            game1BottomSvgView.showLoveBg(context, b -> onGame1TopSvgDone(b));
        }
    }

    /**
     * Handles the result of applyConnect. Code 200 shows a toast, moves the popup button to state
     * 1 and logs event 67772. In every case the popup is then closed if it is showing.
     */
    private Unit onConnectApplyResult(BaseResultInfo r) {
        if (r != null && r.getCode() == 200) {
            ToastUtils2.showToastMessage("已申请，请耐心等待接通");
            if (audiencePopup != null) {
                audiencePopup.updateButtonState(1, true);
                StatisticsUtil.onEventLogged("67772");
            }
        }
        if (audiencePopup != null && audiencePopup.isShowing()) {
            audiencePopup.dismiss();
            return null;
        }
        return null;
    }

    /**
     * Starts the heartbeat intro: hides the bar and the animation view, sets game1Running and
     * plays the countdown on game1TopSvgView. The chain is: countdown, then onGame1Started(true),
     * then the background SVG with the margin expanding to 30dp, then onGame1TopSvgDone, which
     * clears the flag and restores the bar. Without the top view nothing plays and the flag is not
     * set.
     */
    private void playGame1TopSvg() {
        if (game1Controller != null) {
            game1Controller.showGameBar(false);
        }
        ViewFitterUtilKt.setVisibleOrGoneNonNull(gameAnimationView, false);
        if (game1TopSvgView != null) {
            game1Running = true;
            game1TopSvgView.showLoveCutDown(context, this::onGame1Started);
        }
    }

    /**
     * Moves the wings image vertically so its centre lines up with the host slot's centre. The
     * slot's position is taken in screen coordinates, minus the status bar height; f is the image
     * height. Example: slot top 400 px, height 270, status bar 60, f 864 gives 400 + 135 − 60 −
     * 432 = 43 px.
     */
    private void alignWingsImage(float f) {
        FrameLayout frameLayout = compereContainer;
        if (frameLayout == null) {
            return;
        }
        int[] location = ViewUtils2.getLocationOnScreen(frameLayout);
        if (location != null) {
            int statusBarHeight = statusbar.StatusBarHelper.getStatusBarHeight(context);
            int compereCenterY = (int) (location[1] + (compereContainer.getHeight() / 2) - (statusBarHeight) - f / 2);
            wingsImage.setTranslationY(compereCenterY);
        }
    }

    /**
     * Save or send from the announcement dialog stores the text and uploads it together with the
     * current background; o == 1 sets isSend. reset is true, so a successful upload keeps the
     * background even though no new image url is passed.
     */
    private Unit onAnnouncementSaved(Integer o, String resultContent) {
        StatisticsUtil.onEventLogged("500030");

        topicContent = resultContent;

        if (o == 1) {
            uploadTopic(null, true, true);
        } else {
            uploadTopic(null, true, false);
        }

        return null;
    }

    /**
     * Starts the PK intro. The countdown plays on game2BottomSvgView. onGame2Started then plays
     * the main PK SVG on game2TopSvgView through playGame2BottomSvg. Without the bottom view,
     * game2Running is not set.
     */
    private void playGame2TopSvg() {
        if (game2Controller != null) {
            game2Controller.setGameViewVisible(false);
        }
        ViewFitterUtilKt.setVisibleOrGoneNonNull(gameAnimationView, false);
        if (game2BottomSvgView != null) {
            game2Running = true;
            game2BottomSvgView.showTeamPkCutDown(context, b -> onGame2Started(b));
        }
    }

    /**
     * The main PK SVG reports twice: onGame2Waiting expands the margin to 67dp, and
     * onGame2BottomDone ends the intro.
     */
    private void playGame2BottomSvg() {
        if (game2TopSvgView != null) {
            game2TopSvgView.showTeamPkSvg(context, this::onGame2BottomDone, this::onGame2Waiting);
        }
    }

    /**
     * false only hides the animation view; refreshGameHeartbeat uses this form. true also plays
     * the heartbeat background's exit animation and then resets both heartbeat SVG views in
     * onSvgHidden.
     */
    private void stopGame1Svg(boolean b) {
        ViewFitterUtilKt.setVisibleOrGoneNonNull(gameAnimationView, false);

        if (!b) {
            return;
        }

        // hide both
        if (game1BottomSvgView != null) {
            game1BottomSvgView.disappearLoveBg(context, b2 -> onSvgHidden(b2));
        }
    }

    /**
     * The adapter receives pagerCallback, whose onBackgroundCleared the adapter can call.
     */
    private void initPagerAdapter() {
        pagerAdapter = new VoiceUserPagerAdapter(context, pagerCallback, isRoomAnchor, roomInfo, viewPager, titleView);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Clears game1Running in both branches. The bar and the animation view come back only if the
     * heartbeat game is still current.
     */
    private Unit onGame1TopSvgDone(Boolean b) {
        if (currentGameId != 1) {
            game1Running = false;
            return null;
        }
        game1Running = false;
        resumeGame1Animation(b);
        return null;
    }

    /**
     * true plays the PK exit on game2TopSvgView and resets both PK SVG views once it finishes.
     */
    private void stopGame2Svg(boolean b) {
        ViewFitterUtilKt.setVisibleOrGoneNonNull(gameAnimationView, false);

        if (!b) {
            return;
        }

        // hide both
        if (null != game2TopSvgView) {
            game2TopSvgView.disappearTeamPkSvg(context, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean b) {
                    if (VoiceMicManager.this.game2TopSvgView != null) {
                        VoiceMicManager.this.game2TopSvgView.reset();
                    }
                    if (VoiceMicManager.this.game2BottomSvgView != null) {
                        VoiceMicManager.this.game2BottomSvgView.reset();
                    }
                    return null;
                }
            });
        }

    }

    /**
     * Runs when the countdown finishes; if the game changed in the meantime, the intro is
     * abandoned. With b true, the background SVG plays, the margin expands to 30dp and the
     * controller is marked started. With b false, the intro is skipped: the flag clears, the
     * margin jumps to 30dp and the normal game view returns.
     */
    private Unit onGame1Started(Boolean b) {
        if (currentGameId != 1) {
            game1Running = false;
            return null;
        }
        if (b) {
            playGame1BottomSvg();
            animateWheatMargin(1, false);
            if (game1Controller != null) {
                game1Controller.setGameStarted(true);
            }
        } else {
            game1Running = false;
            setWheatMarginTop(1);
            resumeGame1Animation(b);
        }
        return null;
    }

    /**
     * Asks the server to move the current user to seat micNum in this room. It needs a login. A
     * non-200 status shows the response text as a toast, and network failures are ignored.
     */
    private void changeMicConnect(int micNum) {
        if (AppGlobals.userInfo == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", "" + roomInfo.getRid());
        params.put("micNum", micNum);
        ApiHttpClient.getInstance().postWithParams("https://api.voicelive.example/live/audoconnectV2/changeConnect", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            public void onSuccess(int statusCode, String responseString, String response, final BaseResultInfo e) {
                LogUtil2.infoWithTag(simpleClassName, "rawJsonResponse============" + responseString);
                if (statusCode != 200) {
                    ToastUtils2.showShortToast(response);
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * Runs when the PK countdown finishes. b true continues to the main PK SVG with game2Running
     * still set. b false ends the intro at once through onGame2Ended(false).
     */
    private Unit onGame2Started(Boolean b) {
        if (currentGameId != 2) {
            game2Running = false;
            return null;
        }
        if (b) {
            playGame2BottomSvg();
        } else {
            game2Running = false;
            onGame2Ended(b);
        }
        return null;
    }

    /**
     * Clears game2Running in both branches; onGame2Ended runs only while the PK is still current.
     */
    private Unit onGame2BottomDone(Boolean b) {
        if (currentGameId != 2) {
            game2Running = false;
            return null;
        }
        game2Running = false;
        onGame2Ended(b);
        return null;
    }

    /**
     * Mid-intro signal: expands the grid margin to 67dp. If the game has changed in the meantime,
     * it clears game2Running instead.
     */
    private Unit onGame2Waiting() {
        if (currentGameId != 2) {
            game2Running = false;
            return null;
        }
        animateWheatMargin(2, false);
        return null;
    }

    /**
     * Runs when the heartbeat exit animation finishes and resets both heartbeat SVG views.
     */
    private Unit onSvgHidden(Boolean b) {
        if (this.game1TopSvgView != null) {
            this.game1TopSvgView.reset();
        }
        if (this.game1BottomSvgView != null) {
            this.game1BottomSvgView.reset();
        }
        return null;
    }

    /**
     * Only a showing dialog is dismissed and dropped; a hidden one stays cached.
     */
    public void dismissGuestDialog(){
        if (guestDialog != null && guestDialog.isShowing()) {
            guestDialog.dismiss();
            guestDialog = null;
        }
    }

    /**
     * Releases and drops the music dialog. showSession or showSessionDialog creates a new one.
     */
    public void releaseSession(){
        if(liveVoiceSession != null){
            liveVoiceSession.release();
            liveVoiceSession = null;
        }
    }

    /**
     * Reloads the seat popup's request list; it does not close the popup. onMicMessage calls it
     * for the host when a new request arrives.
     */
    public void dismissConnectPopup(){
        if (EmptyCheckUtil.isNotNull(vipSeatPopup)) {
            vipSeatPopup.loadUserList();
        }
    }

    /**
     * Closes the audience popup through its own dismissPopup.
     */
    public void dismissVipPopup(){
        if (audiencePopup != null) {
            audiencePopup.dismissPopup();
        }
    }

    /**
     * Creates the heartbeat controller lazily and feeds it the latest payload. Does nothing until
     * the type 19 layout and a seat list both exist.
     */
    public void refreshGame1Controller(){
        if (context != null && rootLayout != null &&  micListData != null &&  micAdapter != null){
            if (game1Controller == null) {
                game1Controller = new HeartbeatGameController(context, micAdapter, containerLayout, rootLayout, clickView, roomInfo);
            }
            game1Controller.setMicListData(micListData);
        }
    }

    // 闲聊台连麦信息
    public void loadMicList(String rid, boolean lianmai) {
        // Fetches the room's seat list. On code 200: the payload is stored, and the caller's
        // request status, mute status, request count and repeat flag are copied into
        // ConnectVoiceInfo. Seats are filled if the grid adapter exists, with lianmai becoming the
        // listener's animation flag, and game state is synced. Other codes show the response text
        // as a toast, and network failures are ignored.
        NSRequestParams baseParams = new NSRequestParams();
        baseParams.put("rid", rid);
        ApiHttpClient.getInstance().getWithParams("https://api.voicelive.example/live/audoconnectV2/getConnectData", baseParams, new JsonHttpResponseHandler<VoiceMicListBean>() {
            @Override
            public void onSuccess(int statusCode, String responseString, String response, VoiceMicListBean response2) {
                LogUtil2.infoWithTag(simpleClassName, "chat=    rawJsonResponse----" + responseString);
                if (response2 != null && response2.getCode() == 200) {
                    micListData = response2.getData();
                    if (micListData != null) {
                        ConnectVoiceInfo.myRequsetStatus = micListData.getMyRequsetStatus();
                        ConnectVoiceInfo.myMicVoiceStutus = micListData.getMyQuietStatus();
                        ConnectVoiceInfo.myRequsetLianMaiNumber = micListData.getRequestNum();
                        ConnectVoiceInfo.isRepeatConnect = micListData.getIsRepeatConnect();
                    }
                    if (micAdapter != null) {
                        fillVoiceList(response2, lianmai);
                    }
                    refreshGameHeartbeat();
                } else {
                    ToastUtils2.showToastMessage(response);
                }
            }

            @Override
            public void onFailure(int statusCode, String response) {
            }
        });
    }
    //pk
    public void refreshGame2Controller(){
        // Same guard and lazy creation as refreshGame1Controller, for the PK controller.
        if (context != null && rootLayout != null &&  micListData != null &&  micAdapter != null){
            if (game2Controller == null) {
                game2Controller = new VoiceTeamPkController(context, this, micAdapter, containerLayout, rootLayout, clickView, roomInfo);
            }
            game2Controller.setMicListData(micListData);
        }
    }

    /**
     * Closes and drops the guest dialog, releases both controllers while keeping their references,
     * and stops the host frame animation. Only game1Running is cleared; currentGameId and
     * game2Running keep their values.
     */
    public void resetAll() {
        if (guestDialog != null) {
            if (guestDialog.isShowing()) {
                guestDialog.dismiss();
            }
            guestDialog = null;
        }
        if (game1Controller != null) {
            game1Controller.release();
        }
        if (game2Controller != null) {
            game2Controller.release();
        }
        if (compereAdapter != null) {
            compereAdapter.stopFrameAnimation();
        }
        game1Running = false;
    }

    /**
     * Taps within the fast-click window for key 100 are ignored. The request goes through
     * LiveChatHelper with index unchanged, and onConnectApplyResult handles its result.
     */
    public void applyConnect(String rid, int index) {
        if (FastClickGuard.isFastClickById(100)) {
            return;
        }
        com.ixvavel.sixninexiu.fragment.livechat.LiveChatHelper.INSTANCE.sendAutoConnectRequest(rid, index, new Function1<BaseResultInfo, Unit>() {
            @Override
            public Unit invoke(BaseResultInfo mbBaseConnectInfo) {
                return onConnectApplyResult(mbBaseConnectInfo);
            }
        });
    }

    /**
     * The loading indicator is shown right after the upload starts. On success, the returned url
     * goes to uploadTopic on the UI thread, and that handler dismisses the loading indicator and
     * applies the background. On failure, the indicator closes and the message is shown as a
     * toast.
     */
    public void uploadImage(String path) {
        ImageUploader.uploadImage(path, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(final String res) {
                ImageUploader.runOnUi((Activity)context, new ImageUploader.UiAction() {
                    @Override
                    public void run() {
                        uploadTopic(res, false, false);
                    }
                });
            }

            @Override
            public void onFailure(String res, final String message) {
                ImageUploader.runOnUi((Activity)context, new ImageUploader.UiAction() {
                    @Override
                    public void run() {
                        ImageUploader.dismissLoading();
                        ToastUtils2.showToastMessage("上传失败" + message);
                    }
                });
            }
        }, null);
        ImageUploader.showLoading(context, "图片上传中", true);
    }

    public void setFragment(Fragment fragment2){
        fragment = fragment2;
    }

    public String getTopicContent(){
        return topicContent;
    }

    public void setMicActionListener(MicActionListener listener){
        this.micActionListener = listener;
    }

    public void setMicListListener(MicListListener listener){
        this.micListListener = listener;
    }

    /**
     * Both controllers are refreshed first, so they exist and hold the latest payload before they
     * see the message. Type 31 carries heartbeat status and type 41 carries PK status. An intro
     * plays only on status 1 when that game is not already current, so repeated status messages do
     * not replay it. Example: with currentGameId 0, status 1 plays the intro and sets the id to 1;
     * a later status 2 just keeps it. Status 0 or below clears the game, plays the exit SVG and
     * collapses the margin.
     */
    public void onChatMessage(ChatMessage chatMessage){
        refreshGame1Controller();
        refreshGame2Controller();

        if (game1Controller != null) {
            game1Controller.onChatMessage(chatMessage);
        }
        if (game2Controller != null) {
            game2Controller.onChatMessage(chatMessage);
        }
        ConnectVoiceInfo voiceLianMaiInfo = chatMessage.getVoiceLianMaiInfo();
        // 心动游戏状态
        if(voiceLianMaiInfo != null && voiceLianMaiInfo.type == 31) {
            // Refreshes the SVGA cache on every heartbeat message, before the status is checked.
            SvgaResourceManager.SvgaCacheManager.getInstance().refreshCache();
            if(voiceLianMaiInfo.gameStatus > 0){
                LogUtil2.debugWithTag(LOG_TAG, "getMicChatMsg : 开始心动 : " + voiceLianMaiInfo.gameStatus);
                ViewFitterUtilKt.setVisibleOrGoneNonNull(gameEntryView, true);
                if (gameHeartbeatHolder != null && gameHeartbeatHolder.getRunwayManager() != null) {
                    gameHeartbeatHolder.getRunwayManager().postMeasureWidth();
                }
                if(currentGameId != 1 && voiceLianMaiInfo.gameStatus == 1){
                    playGame1TopSvg();
                }
                currentGameId = 1;
            }else{
                LogUtil2.debugWithTag(LOG_TAG, "getMicChatMsg : 心动结束");
                currentGameId = 0;
                ViewFitterUtilKt.setVisibleOrGoneNonNull(gameEntryView, false);

                if (gameHeartbeatHolder != null && gameHeartbeatHolder.getRunwayManager() != null) {
                    gameHeartbeatHolder.getRunwayManager().postMeasureWidth();
                }
                // hide both
                stopGame1Svg(true);
                animateWheatMargin(1, true);
                if (game1Controller != null){
                    game1Controller.setGameStarted(false);
                }
            }
        }
        //pk
        if (voiceLianMaiInfo != null && voiceLianMaiInfo.type == 41) {
            if(voiceLianMaiInfo.gameStatus>0){
                LogUtil2.debugWithTag(LOG_TAG, "getMicChatMsg : 开始团战 : gameId : "+ currentGameId +" , status : "+voiceLianMaiInfo.gameStatus);
                ViewFitterUtilKt.setVisibleOrGoneNonNull(gameEntryView, true);

                if (gameHeartbeatHolder != null && gameHeartbeatHolder.getRunwayManager() != null) {
                    gameHeartbeatHolder.getRunwayManager().postMeasureWidth();
                }
                if(currentGameId != 2 && voiceLianMaiInfo.gameStatus == 1){
                    playGame2TopSvg();
                }
                currentGameId = 2;
            }else{
                LogUtil2.debugWithTag(LOG_TAG, "getMicChatMsg : 团战结束");
                currentGameId = 0;
                ViewFitterUtilKt.setVisibleOrGoneNonNull(gameEntryView, false);

                if (gameHeartbeatHolder != null && gameHeartbeatHolder.getRunwayManager() != null) {
                    gameHeartbeatHolder.getRunwayManager().postMeasureWidth();
                }
                // hide both
                stopGame2Svg(true);
                animateWheatMargin(2, true);
            }
        }
    }

    /**
     * The url is stored even before the type 19 views exist; the avatar and the seat users update
     * only once they do. The effect shows on the host avatar only while the host seat is occupied.
     * Any exception is swallowed.
     */
    public void updateSpecialEffectUrl(String url) {
        try {
            this.specialEffectUrl = url;
            if (context != null && containerLayout != null && compereContainer != null
                    && micAdapter != null) {
                if (compereAvatarView != null) {
                    if (ConnectVoiceInfo.isHostMicUser && !TextUtils.isEmpty(url)) {
                        compereAvatarView.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadUrlImage(context, url, compereAvatarView);
                    } else {
                        compereAvatarView.setVisibility(View.GONE);
                    }
                }

                List<MoreVoiceUserInfo> users = micAdapter.getUsers();
                if (users != null) {
                    for (MoreVoiceUserInfo userInfo : users) {
                        userInfo.setSpecialEffectPicUrl(url);
                    }
                    micAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the seats with the animation flag set, and the VIP seat with type 0, which leaves the
     * guest dialog untouched.
     */
    public void initMicForRoom(String rid) {
        loadMicList(rid, true);
        loadVipSeat(rid, "", 0);
    }

    /**
     * Needs the container's parent to be a RelativeLayout; any other parent is ignored. The image
     * is a square 80% of the screen's shorter side, horizontally centred and inserted at index 0
     * so it draws behind the parent's other children. Its vertical offset waits for
     * compereContainer.post, because the slot's screen position and height are known only after
     * layout. Exceptions are swallowed.
     */
    public void showWingsBackground(String url) {
        try {
            if (TextUtils.isEmpty(url) || context == null || containerLayout == null || compereContainer == null) {
                return;
            }
            View view = (View) containerLayout.getParent();
            if (view == null) {
                return;
            }
            if (view instanceof RelativeLayout) {
                if (wingsImage == null) {
                    this.wingsImage = new ImageView(context);
                }
                GlideImageLoader.loadUrlImage(context, url, wingsImage);

                float minSide = AppGlobals.getScreenMinSide(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (minSide * 0.8f), (int) (minSide * 0.8f));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ((RelativeLayout)view).addView(wingsImage, 0, params);

                compereContainer.post(() -> {
                    alignWingsImage(minSide * 0.8f);
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the shared static list itself. fillVoiceList clears and refills it, so callers see
     * later changes.
     */
    public List<MoreVoiceUserInfo> getMicUserList(){
        return micUserList;
    }

    public MoreVoiceAdapter getMicAdapter(){
        return micAdapter;
    }

    /**
     * Builds each layout at most once: type 18 for the single-host pager, type 19 for the seat
     * grid. Any other type, or a type already built, only updates pagerCallback and pageType. The
     * callback is created first because initPagerAdapter hands it to the pager adapter. When the
     * adapter clears the background, backgroundUrl becomes empty and uploadTopic sends it; on
     * success the pager background is cancelled, because reset is false.
     */
    public void attachView(final int pageType) {
        if (context == null) {
            return;
        }

        pagerCallback = new BackgroundClearListener() {
            @Override
            public void onBackgroundCleared() {
                backgroundUrl = "";
                uploadTopic(null, false, false);
            }
        };
        this.pageType = pageType;
        if (!ViewUtils.isNotNull(aloneLayoutView) && pageType == 18) {
            aloneLayoutView = View.inflate(context, R.layout.mb_live_voice_aloe_layout, null);
            // 整个主持头部布局
            titleView = aloneLayoutView.findViewById(R.id.cv_title);
            offlineView = aloneLayoutView.findViewById(R.id.tv_offline);
            addAloneLayout();
            // A room with status 0 shows the offline view to non-anchors; anchors see the title.
            if (roomInfo.getStatus() == 0 && !isRoomAnchor) {
                showOfflineState();
            } else {
                setViewsVisibility(titleView,View.VISIBLE,offlineView,View.GONE);
            }
        } else if (!ViewUtils.isNotNull(moreLayoutView) && pageType == 19) {
            LogUtil2.infoWithTag("LiveChatFragment", " isRoomAnchor  = "+isRoomAnchor);
            moreLayoutView = View.inflate(context, R.layout.mb_live_voice_more_layout, null);
            compereAvatarView = moreLayoutView.findViewById(R.id.specialEffectIv);
            compereNameView = moreLayoutView.findViewById(R.id.tv_compere_name);
            gameAnimationView = moreLayoutView.findViewById(R.id.voiceGameAnimationView);
            game1TopSvgView = moreLayoutView.findViewById(R.id.voiceGameSvgTopView);
            game1BottomSvgView = moreLayoutView.findViewById(R.id.voiceGameSvgBottomView);

            if (gameEntryView != null) {
                gameEntryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resumeCurrentGame();
                    }
                });
            }

            directLayout = moreLayoutView.findViewById(R.id.ll_direct);
            addMoreLayout();
            titleView = moreLayoutView.findViewById(R.id.cv_title);
            offlineView = moreLayoutView.findViewById(R.id.tv_offline);
            if (titleView != null) {
                if (roomInfo.getStatus() == 0 && !isRoomAnchor) {
                    showOfflineState();
                } else {
                    setViewsVisibility(titleView,View.VISIBLE,offlineView,View.GONE);
                }
            }
            // 先用空麦位填充列表
            VoiceMicListBean res = new VoiceMicListBean();
            // Seeds the type 19 grid before the server answers. Every seat bean is null, so
            // buildMicUserInfo skips all nine. The net effect is to clear micUserList, notify the
            // adapters and clear compereFlag.
            VoiceMicListBean.DataBean dataBean = new VoiceMicListBean.DataBean();
            dataBean.setMic0(null);
            dataBean.setMic1(null);
            dataBean.setMic2(null);
            dataBean.setMic3(null);
            dataBean.setMic4(null);
            dataBean.setMic5(null);
            dataBean.setMic6(null);
            dataBean.setMic7(null);
            dataBean.setMic8(null);
            res.setData(dataBean);
            fillVoiceList(res, false);

            // Placeholder VIP seat with no holder and a price of 20000, applied with type 0. The
            // guest slot shows as empty, and for a logged-in user, grabbing the seat is disabled
            // because 0 is below 20000.
            VoiceTokenResult vipRes = new VoiceTokenResult();
            vipRes.setCode(200);
            VoiceTokenResult.DataBean vipData = new VoiceTokenResult.DataBean();
            vipData.setMyMoney(0);
            vipData.setVipMoney(20000);
            vipData.setVipUid(0);
            vipData.setNickname("");
            vipData.setHeadimage("");
            vipData.setEndTime(0);
            vipRes.setData(vipData);
            applyVipSeat(vipRes, 0);
        }
    }

    public MoreVoiceCompereManager getCompereAdapter(){
        return compereAdapter;
    }

    /**
     * Ignores double taps and a null room. An existing seat popup reloads its list; otherwise the
     * audience popup is closed and a new seat popup is made. The popup is shown centred over the
     * container unless the activity is finishing or the popup is already visible.
     */
    public void showConnectPopup(){
        if (AppUtils.isFastDoubleClick() || context == null || roomInfo == null) {
            return;
        }

        if (vipSeatPopup != null) {
            vipSeatPopup.loadUserList();
        }

        if (vipSeatPopup == null) {
            dismissVipPopup();
            vipSeatPopup = new MoreVoiceUserPopupWindow(context, roomInfo.getRid() + "");
        }
        CommonUtils.setPopupLayoutInScreen(true, vipSeatPopup);
        vipSeatPopup.startShowAnimation();
        if (!((Activity) context).isFinishing() && !vipSeatPopup.isShowing()) {
            vipSeatPopup.showAtLocation(containerLayout, Gravity.CENTER, 0, 0);
        }
    }

    public MicVoiceGuestAdapter getGuestAdapter(){
        return guestAdapter;
    }

    //vip位置
    public void loadVipSeat(String rid, String isStealth, final int isDialogShown) {
        // An empty rid does nothing. isDialogShown becomes applyVipSeat's type: 0 updates only the
        // guest slot, and any other value also updates the guest dialog. On failure, an existing
        // dialog gets the 20000 placeholder so it still has a price to show.
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        ApiHttpClient.getInstance().getWithParams("https://api.voicelive.example/live/audoconnectV2/getVipSeat", params, new JsonHttpResponseHandler<VoiceTokenResult>() {
            @Override
            public void onSuccess(int statusCode, String responseString, String response, VoiceTokenResult response2) {
                LogUtil2.info(simpleClassName + "responseString----" + responseString + "response----" + response2 + " type = " + isDialogShown);
                applyVipSeat(response2, isDialogShown);
            }

            @Override
            public void onFailure(int statusCode, String response) {
                if(guestDialog != null){
                    VoiceTokenResult vipRes = new VoiceTokenResult();
                    VoiceTokenResult.DataBean vipData = new VoiceTokenResult.DataBean();
                    vipData.setVipMoney(20000);
                    vipRes.setData(vipData);
                    guestDialog.setInfo(roomInfo, vipRes);
                }
                LogUtil2.infoWithTag(simpleClassName, "statusCode----" + statusCode + "----errorMsg----" + response);
            }
        });
    }

    /**
     * Anchors only. The dialog is built once, and later calls refresh its title and text from the
     * current room nickname and topic before showing it. Saving goes to onAnnouncementSaved. With
     * a null context, nothing is built or shown.
     */
    public void showAnnouncementDialog() {
        if (!isRoomAnchor) {
            return;
        }
        if (announcementDialog == null) {
            Pair<String, String> titleWithContent = buildAnnouncementTitle();
            if (context != null) {
                announcementDialog = new AnnouncementEditDialog(context, titleWithContent.first, titleWithContent.second);
                announcementDialog.setSaveOrSendClick(new Function2<Integer, String, Unit>() {
                    @Override
                    public Unit invoke(Integer o, String resultContent) {
                        return onAnnouncementSaved(o, resultContent);
                    }
                });
            }
        } else {
            announcementDialog.updateTitleContent(buildAnnouncementTitle());
        }
        if (announcementDialog != null) {
            announcementDialog.show();
            StatisticsUtil.onEventLogged("500034");
        }
    }

    public LiveMoreVoiceGuestDialog getGuestDialog(){
        return guestDialog;
    }

    /**
     * Logged-out users get the login dialog. The popup is reused across seats with an updated
     * micNum. Once it is visible, the seat list is reloaded without the animation flag.
     */
    public void showAudienceDialog(int countNumber) {
        if (context == null) {
            return;
        }
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialog((Activity) context, 12);
            return;
        }
        // countNumber is the 0-based grid position; rotateNumber receives it 1-based.
        final int micNum = AnnouncementPopup.Companion.rotateNumber(countNumber + 1);
        LogUtil2.debugWithTag("AudienceDialogs 0 : ", Integer.valueOf(countNumber) + " , " + micNum);
        if (audiencePopup != null) {
            audiencePopup.setMicNum(micNum);
        }

        if (audiencePopup == null) {
            audiencePopup = new AudienceLianMaiPopupWindow(context, micNum, roomInfo);
        }
        audiencePopup.showPopup(containerLayout);
        if (roomInfo != null && audiencePopup.isShowing()) {
            loadMicList(roomInfo.getRid() + "", false);
        }
    }

    /**
     * Hides the wings image, detaches it from the container's parent and drops the reference, so
     * showWingsBackground builds a new one.
     */
    public void removeWings(){
        if (wingsImage != null && containerLayout != null && containerLayout.getParent() != null && containerLayout.getParent() instanceof ViewGroup) {
            wingsImage.setVisibility(View.GONE);
            ((ViewGroup)containerLayout.getParent()).removeView(wingsImage);
            wingsImage = null;
        }
    }

    /**
     * topicContent is taken from every non-null payload. An empty background, or a null pager,
     * returns the pager to page 0 and cancels its background, but only when the pager exists.
     * backgroundUrl is overwritten with the payload value at the end in every branch, so the next
     * push compares against it.
     */
    public void applyVoiceData(VoiceData data){
        if(data != null){
            topicContent = data.getTopicContent();
            LogUtil2.debugWithTag("VoiceManagerContent : ",topicContent);
            if (TextUtils.isEmpty(data.getBgImg()) || viewPager == null) {
                if (pagerAdapter != null && viewPager != null) {
                    viewPager.setCurrentItem(0);
                    pagerAdapter.cancelBackground();
                }
            } else {
                // Only a changed background shows a toast: always for the anchor, and for a viewer
                // only when it differs from ZalvoTiaApplication.lastVoiceRoomBg, the last background seen in
                // this process. An unchanged url just returns to page 0.
                if (!TextUtils.equals(backgroundUrl, data.getBgImg())) {
                    if (isRoomAnchor) {
                        ToastUtils2.showToastMessage("操作成功");
                    } else if (!isRoomAnchor && !TextUtils.equals(data.getBgImg(), ZalvoTiaApplication.lastVoiceRoomBg))
                    {
                        ToastUtils2.showToastMessage("主播添加了照片");
                    }
                    // viewPager is non-null here, and pagerAdapter is created together with it in
                    // addAloneLayout. The url is recorded process-wide for the viewer comparison
                    // above and then shown on page 1.
                    ZalvoTiaApplication.lastVoiceRoomBg = data.getBgImg();
                    pagerAdapter.setBackground(data.getBgImg());
                    viewPager.setCurrentItem(1);
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
            backgroundUrl = data.getBgImg();
        }
    }

    public void refreshGame1(){
        refreshGame1Controller();
        if (game1Controller != null) {
            game1Controller.showHeartbeatPanel();
        }
    }

    /**
     * Creates the music dialog on first use; both branches show its play dialog.
     */
    public void showSessionDialog(){
        if (context == null) {
            return;
        }
        if (liveVoiceSession == null) {
            liveVoiceSession = new MusicPlayerDialog((Activity) context);
            liveVoiceSession.showPlayDialog();
        } else {
            liveVoiceSession.showPlayDialog();
        }
    }

    /**
     * Creates the music dialog if needed and starts its engine without showing it.
     */
    public void showSession() {
        if (context == null) {
            return;
        }
        if (liveVoiceSession == null) {
            liveVoiceSession = new MusicPlayerDialog((Activity) context);
        }
        liveVoiceSession.initEngine();
    }

    /**
     * Posted to the UI thread. The title-to-offline swap applies only to the single-host layout
     * (type 18). For either layout, the background is cleared and the pager returns to page 0.
     */
    public void showOfflineState() {
        if (context == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                if (offlineView != null && titleView != null && pageType == 18) {
                    setViewsVisibility(offlineView,View.VISIBLE,titleView,View.GONE);
                }
                if (pagerAdapter != null) {
                    pagerAdapter.cancelBackground();
                }
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
            }
        });
    }

    /**
     * True only for a logged-in user whom the host slot's manager reports as host.
     */
    public boolean hasCompereSeat() {
        return compereAdapter != null
                && AppGlobals.userInfo != null
                && compereAdapter.isSelfCompere();
    }

    /**
     * Runs on the calling thread, unlike showOfflineState, and applies to either layout.
     */
    public void showOnlineState() {
        if (offlineView != null && titleView != null) {
            setViewsVisibility(offlineView,View.GONE,titleView,View.VISIBLE);
        }
    }

    public boolean isRoomAnchor(){
        return isRoomAnchor;
    }

    /**
     * Reflects the host seat from the last fillVoiceList, not RoomInfo.isCompere.
     */
    public boolean isCompere(){
        return compereFlag;
    }

    /**
     * Resets both PK SVG views and switches the animation view to the PK picture (mode 1).
     */
    public void pauseSvgs() {

        if (game2TopSvgView != null) {
            game2TopSvgView.reset();
        }

        if (game2BottomSvgView != null) {
            game2BottomSvgView.reset();
        }

        if (gameAnimationView != null) {
            gameAnimationView.showVoiceGame(1);
        }
    }

    /**
     * Makes sure the PK controller exists with the latest payload, then opens its panel.
     */
    public void resumeGame2() {
        refreshGame2Controller();
        if (game2Controller != null) {
            game2Controller.showTeamPkPanel();
        }
    }

    /**
     * With a PK running, links the heartbeat controller into the PK controller and calls
     * switchMode(0, 1). Otherwise, opens the heartbeat panel.
     */
    public void refreshGameOnLoad() {
        if (game2Controller != null && VoiceTeamPkController.pkState != 0) {
            refreshGame1Controller();
            game2Controller.setPkCallback(game1Controller);
            game2Controller.switchMode(0, 1);
        }
        else{
            refreshGame1();
        }
    }

    /**
     * Resends the grid height to the animation view once layout has measured it, and redraws mode
     * 0 for game 1 or mode 1 for game 2. With no game running, nothing changes.
     */
    public void syncWheatHeight() {
        if(currentGameId == 1){
            if(gameAnimationView != null){
                if (micRecyclerView != null) {
                    gameAnimationView.setWheatHeight(micRecyclerView.getMeasuredHeight());
                }
                gameAnimationView.showVoiceGame(0);
            }
        }
        else if(currentGameId == 2){
            if(gameAnimationView != null){
                if (micRecyclerView != null) {
                    gameAnimationView.setWheatHeight(micRecyclerView.getMeasuredHeight());
                }
                gameAnimationView.showVoiceGame(1);
            }

        }
    }

    /**
     * Mirror of refreshGameOnLoad. With a heartbeat mode running, links the PK controller into the
     * heartbeat controller and calls switchMode(1). Otherwise, opens the PK panel.
     */
    public void refreshGame2Session() {
        if(game1Controller != null && HeartbeatGameController.currentMode != 0){
            refreshGame2Controller();

            game1Controller.setTeamPkController(game2Controller);
            game1Controller.switchMode(1);
        }
        else{
            resumeGame2();
        }
    }
    /**
     * An empty bgImg resends the current backgroundUrl (none while it is still unknown). rid is sent only for room type 19. reset
     * reaches BackgroundUploadCallback as keepBackground.
     */
    public void uploadTopic(final String bgImg,final boolean reset,boolean isSend){
        NSRequestParams params = new NSRequestParams();
        if(TextUtils.isEmpty(bgImg)){
            params.put("bgImg", backgroundUrl);
        }else{
            params.put("bgImg", bgImg);
        }
        params.put("isSend", isSend?"1":"0");
        if(roomInfo.getRoomType() == 19){
            params.put("rid", "" + roomInfo.getRid());
        }
        params.put("topicContent", topicContent);
        // The handler receives bgImg as given, not the resolved url, so an empty bgImg reaches
        // BackgroundApplyRunnable as empty. With reset false the pager background is cancelled;
        // with reset true it stays. roomInfo must be non-null.
        ApiHttpClient.getInstance().postWithParams("https://api.voicelive.example/live/roomlive/setRoomAudoData", params, new BackgroundUploadCallback(this, bgImg, reset));
    }

    /**
     * Applies a money update to both the host slot and the grid; each adapter looks up dstUid on
     * its own.
     */
    public void updateDstMoney(int dstUid, long dstMoney) {
        if (compereAdapter != null) {
            compereAdapter.updateMoney(dstUid, dstMoney);
        }
        if (micAdapter != null) {
            micAdapter.updateMoney(dstUid, dstMoney);
        }
    }

    /**
     * Updates the process-wide request status and, if the audience popup exists, its button.
     */
    public void setMyRequestStatus(int status) {
         ConnectVoiceInfo.myRequsetStatus = status;
        if(!EmptyCheckUtil.isNull(audiencePopup)){
            audiencePopup.updateButtonState(status, true);
        }
    }

    /**
     * Applies a mute state to the matching user on the host slot and in the grid.
     */
    public void updateMicMute(long uid, int status) {
        if (compereAdapter != null) {
            compereAdapter.updateVoiceState(uid, status);
        }
        if (micAdapter != null) {
            micAdapter.updateVoiceState(uid, status);
        }
    }

    /**
     * Applies one mic event according to its type. Types 1, 5, 15 and 21 set needRefersh, which
     * reloads the seat list at the end without the animation flag. The other types only adjust
     * popups, counters and status locally. Messages without mic info are ignored.
     */
    public void onMicMessage(ChatMessage chatMsg) {
        final ConnectVoiceInfo voiceLianMaiInfo = chatMsg.getVoiceLianMaiInfo();
        if (voiceLianMaiInfo == null) {
            return;
        }
        boolean needRefersh = false;
        switch (voiceLianMaiInfo.type){
            // Type 0, a new request: the count rises, and the host's popup reloads its list.
            case 0:
                ConnectVoiceInfo.myRequsetLianMaiNumber++;
                if(RoomInfo.isCompere){
                    dismissConnectPopup();
                }
                break;
            // Type 1, a mic-up result; actRes 6 is success. The joining user gets request status
            // 2, plus a headset reminder in type 19 rooms when no wired headset is in. The host
            // marks the request as connected in the seat popup. For any other actRes, the host
            // drops the request when actRes is 2 or 7 (with a seat toast for 7), and a non-host
            // requester's status resets to 0.
            case 1:
                // 上麦消息
                if(voiceLianMaiInfo.actRes == 6){
                    if(EmptyCheckUtil.isCurrentUserId(voiceLianMaiInfo.srcuid)){
                        // 上麦成功的情况下
                        if(context != null && roomInfo != null){
                            AudioManager audioManager = (AudioManager) ((Activity) context).getSystemService(Context.AUDIO_SERVICE);
                            // 判断是否插入耳机不然需要提示用户使用耳机
                            if(roomInfo.getRoomType() == 19 && !audioManager.isWiredHeadsetOn()){
                                ToastUtils2.showMessage(AppGlobals.context,"连麦成功，请佩戴耳机");
                            }
                        }
                        setMyRequestStatus(2);
                    }
                    if(RoomInfo.isCompere){
                        if(EmptyCheckUtil.isNotNull(vipSeatPopup)){
                            vipSeatPopup.updateConnectStatus(voiceLianMaiInfo.srcuid,1,voiceLianMaiInfo.srcMicNum+"");
                        }
                    }
                }else{
                    if(RoomInfo.isCompere){
                        if(voiceLianMaiInfo.actRes == 2 ||
                                voiceLianMaiInfo.actRes == 7){
                            removeMicUser(voiceLianMaiInfo.srcuid);
                        }
                        if(voiceLianMaiInfo.actRes == 7){
                            ToastUtils2.showShortToast(voiceLianMaiInfo.srcMicNum+"号麦，上麦失败了");
                        }
                    }else{
                        if(EmptyCheckUtil.isCurrentUserId(voiceLianMaiInfo.srcuid)){
                            ConnectVoiceInfo.myRequsetStatus = 0;
                            setMyRequestStatus(0);
                        }
                    }
                }
                needRefersh = true;
                break;
            // Type 2: the requester's status resets with a toast, and the host drops the entry.
            case 2:
                if(EmptyCheckUtil.isCurrentUserId(voiceLianMaiInfo.srcuid)){
                    setMyRequestStatus(0);
                    ToastUtils2.showShortToast("申请上麦超时");
                }
                if(RoomInfo.isCompere){
                    removeMicUser(voiceLianMaiInfo.srcuid);
                }
                break;
            // Type 3: the host drops the entry and lowers the pending count, skipping the
            // decrement when the count is 0. The requester's status resets.
            case 3:
                if(RoomInfo.isCompere){
                    removeMicUser(voiceLianMaiInfo.srcuid);
                    int lmCount = ConnectVoiceInfo.myRequsetLianMaiNumber;
                    if(lmCount != 0){
                        ConnectVoiceInfo.myRequsetLianMaiNumber--;
                    }
                }
                if(EmptyCheckUtil.isCurrentUserId(voiceLianMaiInfo.srcuid)){
                    setMyRequestStatus(0);
                }
                break;
            // Type 5: shows the offline state and empties the VIP seat with the 20000 placeholder,
            // also updating the guest dialog when one exists. It then clears the seat popup,
            // resets the request status and stops the music.
            case 5:
                final VoiceTokenResult[] vipRes = new VoiceTokenResult[1];
                showOfflineState();
                int type = 0;
                if(getGuestDialog() != null ){
                    type = 1;
                }
                vipRes[0] = new VoiceTokenResult();
                VoiceTokenResult.DataBean vipData = new VoiceTokenResult.DataBean();
                vipData.setVipUid(0);
                vipData.setHeadimage("");
                vipData.setNickname("");
                vipData.setVipMoney(20000);
                vipRes[0].setData(vipData);
                vipRes[0].setCode(200);
                applyVipSeat(vipRes[0],type);
                if(vipSeatPopup != null){
                    vipSeatPopup.clearUsers();
                }
                setMyRequestStatus(0);
                if(liveVoiceSession != null){
                    liveVoiceSession.pauseAndStop();
                }
                needRefersh = true;
                break;
            // Type 6 closes a mic and type 7 opens one. For the affected user, actRes 2 shows a
            // failure toast, and any other value shows a notice chosen by actType and then updates
            // the audience popup icon with the type. actRes 1 also sets the mute state on the
            // seats and in the seat popup: 1 for type 6, 0 for type 7.
            case 6:
                // 操作麦克风禁止
                if(EmptyCheckUtil.isCurrentUserId(voiceLianMaiInfo.srcuid)) {
                    if (voiceLianMaiInfo.actRes == 2) {
                        ToastUtils2.showShortToast(voiceLianMaiInfo.srcMicNum + "号麦位麦克风关闭失败，请重试!");
                    } else {
                        if (voiceLianMaiInfo.actType == 1) {
                            ToastUtils2.showToastRes(R.string.mb_voice_tips_close_voice);
                        } else {
                            ToastUtils2.showShortToast("您已被主播禁止发言");
                        }
                        if (audiencePopup != null) {
                            audiencePopup.updateVoiceIcon(voiceLianMaiInfo.type);
                        }
                    }
                }
                if (voiceLianMaiInfo.actRes == 1) {
                    updateMicMute(voiceLianMaiInfo.srcuid,1);
                    if(vipSeatPopup != null){
                        vipSeatPopup.updateVoiceStatus(voiceLianMaiInfo.srcuid,1);
                    }
                }
                break;
            case 7:
                if(EmptyCheckUtil.isCurrentUserId(voiceLianMaiInfo.srcuid)) {
                    // 操作麦克风打开
                    if (voiceLianMaiInfo.actRes == 2) {
                        ToastUtils2.showShortToast(voiceLianMaiInfo.srcMicNum + "号麦位麦克风打开失败，请重试!");
                    } else {
                        if (voiceLianMaiInfo.actType == 1) {
                            ToastUtils2.showShortToast("麦克风打开");
                        } else {
                            ToastUtils2.showShortToast("您已被主播恢复发言");
                        }
                        if (audiencePopup != null) {
                            audiencePopup.updateVoiceIcon(voiceLianMaiInfo.type);
                        }
                    }
                }
                if (voiceLianMaiInfo.actRes == 1){
                    updateMicMute(voiceLianMaiInfo.srcuid,0);
                    if(vipSeatPopup != null){
                        vipSeatPopup.updateVoiceStatus(voiceLianMaiInfo.srcuid,0);
                    }
                }
                break;
            // Type 9: the seat popup updates that user's seat number.
            case 9:
                // 修改麦位信息
                if(EmptyCheckUtil.isNotNull(vipSeatPopup)){
                    vipSeatPopup.updateMicNum(voiceLianMaiInfo.srcuid,voiceLianMaiInfo.srcMicNum);
                }
                break;
            case 10:
                updateDstMoney(voiceLianMaiInfo.dstuid,voiceLianMaiInfo.dstMoney);
                break;
            // Type 11: when srcuid is the current user, grabbing is enabled in the guest slot; for
            // everyone else it is disabled.
            case 11:
                if(getGuestAdapter() != null){
                    if(EmptyCheckUtil.isCurrentUserId(voiceLianMaiInfo.srcuid)){
                        getGuestAdapter().updateCanQiang(1);
                    }else{
                        getGuestAdapter().updateCanQiang(0);
                    }
                }
                break;
            // Types 12 and 13 reload the VIP seat, also updating the guest dialog when it is
            // valid.
            case 12:
            case 13:
                if(roomInfo != null){
                    int vipType = 0;
                    if(EmptyCheckUtil.isValid(getGuestDialog())){
                        vipType = 1;
                    }
                    loadVipSeat(roomInfo.getRid() + "","",vipType);
                }
                break;
            // Type 15: the server's notice text is shown as a toast to the user it names. One
            // specific notice also reloads the host's popup, or resets a non-host's request
            // status.
            case 15:
                if(EmptyCheckUtil.isCurrentUserId(voiceLianMaiInfo.srcuid)){
                    if (!EmptyCheckUtil.isEmpty(voiceLianMaiInfo.content)) {
                        if (voiceLianMaiInfo.content.contains("可重新申请上麦语音流异常")) {
                            if (RoomInfo.isCompere) {
                                if (vipSeatPopup != null){
                                    vipSeatPopup.loadUserList();
                                }
                            }else{
                                setMyRequestStatus(0);
                            }
                        }
                        ToastUtils2.showToastMessage(voiceLianMaiInfo.content);
                    }
                }
                needRefersh = true;
                break;
            // Type 21: the user's popup entry is removed. If srcuid is the current user, the
            // request count resets. A host with dstuid equal to srcuid closes the seat popup, and
            // a host with any other non-zero dstuid gets a toast. A non-host gets one of two
            // toasts depending on whether dstuid equals srcuid. Then the music stops and the
            // status resets.
            case 21:
                removeMicUser(voiceLianMaiInfo.srcuid);
                if(EmptyCheckUtil.isCurrentUserId(voiceLianMaiInfo.srcuid)){
                    ConnectVoiceInfo.myRequsetLianMaiNumber = 0;
                    if(RoomInfo.isCompere){
                        if(voiceLianMaiInfo.dstuid == voiceLianMaiInfo.srcuid){
                            if(vipSeatPopup != null && vipSeatPopup.isShowing()){
                                vipSeatPopup.dismiss();
                            }
                        }
                        if(voiceLianMaiInfo.dstuid != 0 && voiceLianMaiInfo.dstuid != voiceLianMaiInfo.srcuid) {
                             ToastUtils2.showShortToast("成功把用户抱下麦");
                        }
                    }else{
                        if(voiceLianMaiInfo.dstuid == voiceLianMaiInfo.srcuid) {
                            ToastUtils2.showShortToast("已下麦");
                        }else{
                            ToastUtils2.showShortToast("主持人把你抱下麦啦，先收听吧");
                        }
                    }
                    if(liveVoiceSession != null){
                        liveVoiceSession.pauseAndStop();
                    }
                    setMyRequestStatus(0);
                }
                needRefersh = true;
                break;
            default:
                break;
        }
        if(needRefersh){
            if(roomInfo != null && !TextUtils.isEmpty(roomInfo.getRid() + "")){
                loadMicList(roomInfo.getRid() + "", false);
            }
        }
    }

    /**
     * The host slot and the grid are checked independently, so a match in either shows the
     * emotion; in the grid, only the first matching seat gets it. compereAdapter's list needs at
     * least one entry.
     */
    public void updateMicSvg(final ChatMessage chatMsg){
        int itemPosition =0;
        if(compereAdapter != null && TextUtils.equals(compereAdapter.getUserList().get(0).userId, chatMsg.getUid()+"")){
            compereAdapter.showEmotion(0,chatMsg);
            LogUtil2.errorWithTag(simpleClassName, "updateUserMicSvg  itemPosition = "+itemPosition);
        }
        if (micAdapter == null) {
            return;
        }
        for(int i =0; i < micAdapter.getItemCount(); i++){
            if(TextUtils.equals(micAdapter.getUsers().get(i).userId, chatMsg.getUid()+"")){
                itemPosition = i;
                micAdapter.setChatEmotion(itemPosition,chatMsg);
                LogUtil2.errorWithTag(simpleClassName, "updateUserMicSvg itemPosition = "+itemPosition);
                break;
            }
        }
    }

    public void dismissAudiencePopup(){
        if (audiencePopup != null && audiencePopup.isShowing()) {
            audiencePopup.dismiss();
        }
    }

    /**
     * Turns a VIP seat response into the guest slot. A non-200 response only refreshes the guest
     * adapter. A 200 response with type 0 returns before both the dialog update and that refresh.
     * vipUid 0 means an empty seat: userId stays null, but the name and head image are still
     * copied.
     */
    public void applyVipSeat(VoiceTokenResult tokenResult, final int type) {
        if (tokenResult != null && tokenResult.getCode() == 200) {
            MoreVoiceUserInfo userInfo = new MoreVoiceUserInfo();
            if (tokenResult.getData().getVipUid() == 0) {
                userInfo.userId = null;
                userInfo.userName = tokenResult.getData().getNickname();
                userInfo.headImage = tokenResult.getData().getHeadimage();
            } else {
                userInfo.userId = tokenResult.getData().getVipUid() + "";
                userInfo.userName = tokenResult.getData().getNickname();
                userInfo.headImage = tokenResult.getData().getHeadimage();
                userInfo.setIsStealth(tokenResult.getData().getIsStealth());
            }
            LogUtil2.debugWithTag(simpleClassName, "userId = " + userInfo.userId + " name = " +userInfo.userName + "    headImage =" + userInfo.headImage);
            if (guestAdapter != null) {
                guestAdapter.setGuest(userInfo, 0);
            }
            // In type 19 rooms with a logged-in user, records whether that user holds the seat and
            // decides whether grabbing is allowed. Example: myMoney 30000, vipMoney 20000, seat
            // held by someone else, gives 1; myMoney 0 gives 0. A holder with enough money is left
            // unchanged.
            if (roomInfo.getRoomType() == 19 && AppGlobals.userInfo != null) {

                if(EmptyCheckUtil.isCurrentUserId(tokenResult.getData().getVipUid())){
                    AppGlobals.userInfo.setIsVipSeat(1);
                }else{
                    AppGlobals.userInfo.setIsVipSeat(0);
                }
                if (tokenResult.getData() != null) {
                    long myMoney = tokenResult.getData().getMyMoney();
                    long vipMoney = tokenResult.getData().getVipMoney();
                    if (myMoney >= vipMoney) {
                        // 抢座状态支持
                        if (tokenResult.getData().getVipUid() != AppGlobals.userInfo.getUid()) {
                            guestAdapter.updateCanQiang(1);
                        }
                    } else {
                        guestAdapter.updateCanQiang(0);
                    }
                } else {
                    guestAdapter.updateCanQiang(0);
                }
            }
            if (type == 0) {
                return;
            }
            if (guestDialog != null) {
                guestDialog.setInfo(roomInfo, tokenResult);
            }
        }
        if(guestAdapter != null){
            guestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Implemented in attachView and handed to the pager adapter through initPagerAdapter.
     */
    public interface BackgroundClearListener{
        public void onBackgroundCleared();
    }

    // ---------------------------------------------------------------- names the room pages use

    /**
     * Non-zero while the mic session was interrupted (e.g. by leaving the room mid-session); the
     * room activity resets it when it finishes.
     */
    public static int interruptState = 0;

    /** The room's voice mode: 18 (single) or 19 (multi-seat) builds that layout. */
    public void setRoomType(int roomType) {
        // attachView ignores a second call for a type that is already built.
        attachView(roomType);
    }

    /**
     * Alias of loadMicList; lianmai becomes the listener's animation flag.
     */
    public void loadMicQueue(String rid, boolean lianmai) {
        loadMicList(rid, lianmai);
    }

    /**
     * Alias of loadVipSeat; isDialogShown decides whether the guest dialog is updated as well.
     */
    public void loadMicSeats(String rid, String isStealth, int isDialogShown) {
        loadVipSeat(rid, isStealth, isDialogShown);
    }

    public void setAudioData(VoiceData data) {
        if (data != null) {
            applyVoiceData(data);
        }
    }

    /** An image picked for the room chat is uploaded and sent. */
    public void sendImage(String path) {
        // A null path is ignored; the upload and the topic update run through uploadImage.
        if (path != null) {
            uploadImage(path);
        }
    }
}
