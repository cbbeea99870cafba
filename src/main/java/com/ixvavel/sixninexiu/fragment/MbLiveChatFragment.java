/*
 * Runs the chat layer of a mobile live room on top of BaseLiveChatFragment. It binds the layout's
 * PK, rank, party and gift-video views, then reacts to three inputs: the room being entered,
 * server chat messages and local broadcasts. enterRoom replays UI requests made before the room
 * data was ready, builds the PkManager, team-battle and guild-game managers, and starts lucky-bag
 * and celebration-party loading. handleSpecialMessage routes each server message by its id to
 * those managers, to the live video fragment and to roomInfo, which it updates in place. The
 * inherited isMuted flag acts as the full-screen state that onClick, updateScreenButton and
 * switchScreenMode read and flip. onDestroyView releases the managers and nulls most of them;
 * enterRoom, initPkView and initRankManager create them again.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.adapter.ChatMessageAdapter;
import com.ixvavel.sixninexiu.bean.ActivitiesData;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ChatPkSocketMsgData;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKBlackHouse;
import com.ixvavel.sixninexiu.bean.PKBlackHouseBean;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.RoomBottomGiftInfoBean;
import com.ixvavel.sixninexiu.bean.LuckyBagInfo;
import com.ixvavel.sixninexiu.bean.RedPacket;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.StreamRes;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.broadcast.LocalBroadcastHelper;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.MbLiveSmallWindowControl;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.httphelp.RankHttpHelper;
import com.ixvavel.sixninexiu.common.party.CelebrationPartyManager;
import com.ixvavel.sixninexiu.common.party.CelebrationPartySvg;
import com.ixvavel.sixninexiu.common.party.NewPartyProgressView;
import com.ixvavel.sixninexiu.common.party.PartyTrailerView;
import com.ixvavel.sixninexiu.common.party.PartyCountdownView;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.LoverSectionDialogManager;
import com.ixvavel.sixninexiu.common.util.PKEnumUtils;
import com.ixvavel.sixninexiu.common.util.PartyDialogManager;
import com.ixvavel.sixninexiu.common.util.PayDialogController;
import com.ixvavel.sixninexiu.common.util.Pk3v3Manager;
import com.ixvavel.sixninexiu.common.util.PkAnchorView;
import com.ixvavel.sixninexiu.common.util.PkManager;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.UserHelper;
import com.ixvavel.sixninexiu.common.util.UserInfoDialogManager;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.pk.PkBarController;
import com.ixvavel.sixninexiu.common.util.rank.S1RankManager;
import com.ixvavel.sixninexiu.common.util.rank.S2RankManager;
import com.ixvavel.sixninexiu.fragment.livechat.LiveChatHelper;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveChatFragment;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.ad.PlayerController;
import com.ixvavel.sixninexiu.view.AlphaVideoHelper;
import com.ixvavel.sixninexiu.view.MBLiveAttentionView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.XCDanmuView;
import com.ixvavel.sixninexiu.view.alphaVideo.PlayCallback;
import com.ixvavel.sixninexiu.view.alphaVideo.VideoGiftView;
import com.ixvavel.sixninexiu.view.dialog.BlackHousePunishmentDialog;
import com.ixvavel.sixninexiu.view.dialog.PlaceholderDialog;
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

import com.ixvavel.sixninexiu.broadcast.EventBus;

public class MbLiveChatFragment extends BaseLiveChatFragment implements View.OnClickListener, PkAnchorView {
    /**
     * Prefix for the lifecycle debug logs written by the overrides below.
     */
    private final static String TAG14 = MbLiveChatFragment.class.getSimpleName();
    /**
     * These three party views are handed to CelebrationPartyManager on room entry and again with
     * every party chat message, so they must be bound before either happens.
     */
    private NewPartyProgressView partyProgressView;
    private PartyTrailerView partyTrailerView;
    private PartyCountdownView countdownView;
    /** The "config" store (AppPreferences'); AR_AD_CLOSED_KEY is kept there. */
    private final MMKV spHelper = MMKV.mmkvWithID("config", MMKV.MULTI_PROCESS_MODE);

    /**
     * Only looked up, and only given a click listener, when isEggShown is false, so every use of
     * it is null-checked. The pk_immortal_water_* broadcasts show and hide it, and message 201
     * hides it.
     */
    private View immortalWaterView;
    /**
     * onBindView gives it a fixed height derived from the screen's shorter side before PkManager
     * receives it.
     */
    private View pkAnchorInfoView;

    /**
     * Looked up only when isEggShown is false, so PkManager may receive null here in egg layouts.
     */
    private View pkRankView;
    /**
     * Container for the team battle; Pk3v3Manager is created only when it was found.
     */
    private RelativeLayout pkView;


    /**
     * Looked up only outside egg mode; it goes to PkManager together with the PK chat-mode root.
     */
    private ViewGroup chatRankContainer;
    private ImageView anchorBadgeView;
    private RelativeLayout pkChatModeRoot;
    /**
     * Released and nulled in onDestroyView.
     */
    private S1RankManager s1RankManager;
    /**
     * Created at most once, by initRankManager; it receives message 132 and the 415 messages whose
     * activity type is "2023-s2pk".
     */
    private S2RankManager s2RankManager;
    /**
     * Rank views for S2RankManager. In type 6 rooms initRankManager resizes rankLayout before the
     * manager is created.
     */
    private RelativeLayout rankLayout;
    private RelativeLayout rankBottomLayout;

    /**
     * A new instance is created on every enterRoom call. Most message branches null-check it
     * because messages and broadcasts can arrive before entry or after onDestroyView.
     */
    private PkManager pkManager;
    /**
     * Created once in enterRoom, and only when pkView exists. The screen-mode button reads its
     * battleState to block full screen during a battle.
     */
    private Pk3v3Manager teamBattleManager;
    private LoverSectionDialogManager guildGameManager;
    /**
     * Created by initPkView only for rooms whose preliminary PK status is 1. It is fed by 415
     * messages with activity type "preliminary_pk".
     */
    private PkBarController preliminaryPkHelper;
    /**
     * The confirmation dialog shown before the first send. sendImmortalWater cancels it, and
     * message 201 cancels it if it is still open.
     */
    private AlertDialog immortalWaterDialog;
    /**
     * Shown when a guest-free tap on the avatar finds black-house type 1. Message 97 dismisses it
     * whenever the black-house state is cleared.
     */
    private BlackHousePunishmentDialog blackHousePunishmentDialog;
    /**
     * Hosts the alpha video that setMuted plays; onDestroyView and each close path release it.
     */
    VideoGiftView giftVideoView;
    /**
     * These two views are re-anchored on every orientation change by updateLayoutParams.
     */
    private RoundConstraintLayout pkNickLayout;
    private RoundTextView pkHomeNameView;
    /**
     * The follow-guide strip: updateRoomState shows it and onAttentionClick hides it after
     * following.
     */
    private MBLiveAttentionView attentionView;
    private boolean fullScreenFlag;
    /**
     * Holds type "2" danmu messages from message 1022. It is created lazily, and each
     * action_play_gift_danmu broadcast takes one entry from the front.
     */
    private LinkedList<ChatMessage> danmuQueue;
    private CelebrationPartySvg celebrationPartySvg;
    /**
     * Created lazily on the first showSmallWindow call, then released and nulled in onDestroyView.
     */
    private MbLiveSmallWindowControl smallWindowControl;
    /**
     * playFireworkEffect clears rank requests only while this equals 1.
     */
    private int rankRequestFlag = 0;

    /**
     * Stores the room id, room type and egg flag in the argument bundle under roomId, roomType and
     * isOpenEgg, so they survive a fragment re-creation by the system.
     */
    public static MbLiveChatFragment newInstance(String roomId, int roomType, boolean isEggShown) {

        MbLiveChatFragment fragment = new MbLiveChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putInt("roomType", roomType);
        bundle.putBoolean("isOpenEgg", isEggShown);
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean liveEnabled = true;

    /**
     * Message 1009 calls this with true, which makes the live video fragment show its full view.
     */
    private void setFragmentVisible(boolean visible) {
        if (liveFragment != null) {
            liveFragment.setFullVisible(visible);
        }
        if (getHostActivity() != null && footerView != null) {
            if (footerView.getGiftView() == null) {

            }
        }
    }

    /**
     * Sets the video area to pageSize pixels and turns the mic off. It does nothing until
     * bottomLayout is bound. It is called from onBindView, from onViewCreated and from the
     * ACTION_REFERSH_GAME_LIVE_RATIO broadcast.
     */
    private void setVideoHeight(int pageSize) {
        if (bottomLayout != null) {
            bottomLayout.getLayoutParams().height = pageSize;
            if (roomType == 5) {
                // The chat list takes what is left below the video. Example: a 2000 px screen at
                // 3x density, a 600 px video and a 30 px top-margin dimension give 2000 - 600 -
                // 150 - 30 = 1220 px.
                chatRecyclerView.getLayoutParams().height = screenHeight - pageSize
                        - AppUtils.dip2px(getContext(), 50f) - (int) AppGlobals.context.getResources().getDimension(R.dimen.mb_live_video_margin_top);
            }
            setMicEnabled(false);

        }
    }

    /**
     * Counts sends since the last pk_immortal_water_invisible broadcast. While it is 0, a tap on
     * the button opens a confirmation dialog instead of sending.
     */
    private int immortalWaterCount = 0;

    /**
     * The last is_pk value seen in messages 94 and 194 and in 230 sub-types 402 and 401;
     * setPkStatus can also set it.
     */
    private int pkStatus = 0;

    /**
     * Acts only in type 6 rooms, and leaves the video mode alone when pkType is 3. Example:
     * onPkTypeChanged(0, 1) in a type 6 room sets video mode 0, and messages 83 and 183 call it
     * with (6, 0) to restore the mode.
     */
    public void onPkTypeChanged(int newRoomType, int pkType) {
        if (roomType == 6) {
            if (liveFragment != null && pkType != 3) {
                liveFragment.setVideoMode(newRoomType);
            }
        }
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    /**
     * Returns the video to the room's own mode and repositions the PK layout around the tapped
     * view. Type 6 switches the screen with true, other types with false, and type 5 skips
     * switchScreen entirely.
     */
    @Override
    public void onAnchorClick(View view) {
        setMuted2(true);
        if (liveFragment != null) {
            liveFragment.setVideoMode(roomType);
            if (roomType == 6) {
                liveFragment.switchScreen(true, coverImage, false);
            } else if (roomType != 5) {
                liveFragment.switchScreen(false, coverImage, false);
            }
            liveFragment.updatePkLayout(view);
        }
    }

    /**
     * Starts true and is cleared by the first onRoomTypeChanged, so the default isMuted value is
     * applied only once per fragment.
     */
    private boolean roomTypeInitialized = true;

    /**
     * The cover image (the screen button) is visible only in type 5 rooms, on every call. Only the
     * first call seeds isMuted: true for type 6, false for 0, 5 and 7; other types keep the
     * current value.
     */
    public void onRoomTypeChanged(int roomType) {
        if (roomType == 5) {
            ViewUtils2.show(coverImage);
        } else {
            ViewUtils2.hide(coverImage);
        }
        if (!roomTypeInitialized) {
            return;
        }
        roomTypeInitialized = false;
        switch (roomType) {
            case 0:
            case 5:
                isMuted = false;
                break;
            case 6:
                isMuted = true;
                break;
            case 7:
                isMuted = false;
                break;
        }
        // Applies the seeded state without animation, so entering a room does not animate the
        // layout switch.
        updateScreenButton(false);
    }

    /**
     * Set when the AR video is closed, cancelled or fails; onPrepared then keeps the view hidden
     * even if preparation completes later.
     */
    boolean giftVideoCancelled = false;

    /**
     * Swaps only the button icon and does not touch the video layout. onClick uses it for type 5
     * rooms, where the requested orientation change moves the layout. isMuted true shows the
     * half-screen icon.
     */
    @Override
    public void refreshFullScreenIcon() {
        if (liveFragment == null) return;
        // In dual-video mode a toast is shown and the icon keeps its current image.
        if (liveFragment.isDoubleVideoMode()) {
            ToastUtils2.showToast(AppGlobals.context, "双视频模式中无法全屏!");
            return;
        }
        if (coverImage != null) {
            if (isMuted) {
                coverImage.setImageResource(R.drawable.mb_live_btn_halfscreen);
            } else {
                coverImage.setImageResource(R.drawable.mb_live_btn_fullscreen);
            }
        }
    }

    /**
     * Clears fullScreenFlag, forces video mode 0 and the non-full layout without animation, then
     * starts the second stream for the PK anchor. showPkResult calls it with pkType 1.
     */
    public void startPk(PKAnchorInfo pkAnchorInfo, String avtiviesType, int pkType) {
        setMuted2(false);
        if (liveFragment != null) {
            liveFragment.setVideoMode(0);
            liveFragment.switchScreen(false, coverImage, false);
            liveFragment.startPkVideo(pkAnchorInfo, avtiviesType, pkType);
        }
    }

    /**
     * Moves a type 6 room into the requested mode by passing the cover image to onClick, as a tap
     * would. SCREEN acts only when isMuted is true, FULLSCREEN only when it is false, so a
     * repeated request does not toggle back. Other room types are left alone.
     */
    public void switchScreenMode(PKEnumUtils.PhoneVideoType phoneVideoType) {
        if (phoneVideoType == PKEnumUtils.PhoneVideoType.SCREEN && roomType == 6) {
            if (isMuted) {
                onClick(coverImage);
            }
        } else if (phoneVideoType == PKEnumUtils.PhoneVideoType.FULLSCREEN) {
            if (roomType == 6) {
                if (!isMuted) {
                    onClick(coverImage);
                }
            }
        }
    }

    /**
     * Applies the current isMuted value in three steps. The video layout switches only while the
     * cover image is visible; the chat list height follows the flag; the normal-state icon is set.
     * In dual-video mode it returns after a toast and none of the three happens.
     */
    public void updateScreenButton(boolean isAnim) {
        if (liveFragment != null && liveFragment.isDoubleVideoMode()) {
            ToastUtils2.showToast(AppGlobals.context, "双视频模式中无法全屏!");
            return;
        }
        if (liveFragment != null && coverImage != null && coverImage.getVisibility() == View.VISIBLE) {
            liveFragment.switchScreen(isMuted, coverImage, isAnim);
        }
        switchChatListHeight(isMuted);
        if (coverImage != null) {
            if (isMuted)
                coverImage.setImageResource(R.drawable.mb_live_btn_halfscreen_normal);
            else
                coverImage.setImageResource(R.drawable.mb_live_btn_fullscreen_normal);
        }

    }

    /**
     * Forwards the flag to the live fragment to enable or disable its scrolling.
     */
    public void setFragmentFlag(boolean fragmentFlag) {
        if (liveFragment != null) {
            liveFragment.setScrollEnabled(fragmentFlag);
        }
    }

    /**
     * Re-anchors views for the current orientation. It is called at bind time and on every
     * configuration change. pkHomeNameView is assumed bound whenever pkNickLayout is.
     */
    public void updateLayoutParams() {
        if (pkNickLayout != null && getHostActivity() != null) {
            if (AppUtils.isLandscape()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkNickLayout.getLayoutParams();
                // In landscape the views sit above ly_right_bottom. The opposite rule is removed
                // first because a RelativeLayout would otherwise apply both anchors.
                layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.ly_right_bottom);
                pkNickLayout.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkNickLayout.getLayoutParams();
                // In portrait the views align with the bottom edge of the video view
                // ns_live_video.
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ns_live_video);
                layoutParams.removeRule(RelativeLayout.ABOVE);
                pkNickLayout.setLayoutParams(layoutParams);
            }
            if (AppUtils.isLandscape()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkHomeNameView.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.ly_right_bottom);
                pkHomeNameView.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkHomeNameView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ns_live_video);
                layoutParams.removeRule(RelativeLayout.ABOVE);
                pkHomeNameView.setLayoutParams(layoutParams);
            }
        }

        if (bottomLayout != null && getHostActivity() != null && !getHostActivity().isFinishing()) {
            ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                // The bottom layout's top margin is 35 dp in landscape and 115 dp in portrait.
                // This drops any 16 dp PK offset that updateVideoTopMargin added.
                if (AppUtils.isLandscape()) {
                    lp.topMargin = ViewFitterUtilKt.dpToPxInt(getHostActivity(), 35);
                } else {
                    lp.topMargin = ViewFitterUtilKt.dpToPxInt(getHostActivity(), 115);
                }
                bottomLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * Replays each deferred request that was flagged before the room was ready and clears its
     * flag, so each fires once. It then builds the room-dependent managers. Any exception is
     * reported through CrashReport and swallowed, so a failure partway through skips every later
     * step.
     */
    @Override
    public void enterRoom(RoomInfo roomInfo, int endTime) {
        try {
            // The VISIBLE case goes through ViewUtils2.show; any other value is applied directly,
            // and only when the view exists.
            if (layoutVisibility == View.VISIBLE) {
                ViewUtils2.show(bottomLayout);
            } else if (bottomLayout != null)
                bottomLayout.setVisibility(layoutVisibility);
            if (openPrivateChat) {
                showPrivateChat();
                openPrivateChat = false;
            }
            if (isHeadLineShown) {
                openMorePanel();
                isHeadLineShown = false;
            }
            if (hasPendingGift) {
                if (coinManager != null)
                    coinManager.showUserCard(currentRoomTitle, "");
                hasPendingGift = false;
            }
            if (pendingPanelOpen) {
                openChatPanel();
                pendingPanelOpen = false;
            }
            if (pendingHeadline) {
                showHeadline();
                pendingHeadline = false;
            }
            if (isAdShown) {
                onGiftButtonClick();
                isAdShown = false;
            }
            if (hasPendingGame) {
                openGame(pendingGameId);
                hasPendingGame = false;
                pendingGameId = "";
            }
            if (hasPendingWeb) {
                if (activityBannerManager != null) {
                    activityBannerManager.openGameWebPage(this.roomInfo, lastDialogType, pendingWebTitle, pendingWebShowType, 0, "");
                }
                hasPendingWeb = false;
                lastDialogType = "";
                pendingWebTitle = "";
                pendingWebShowType = 0;
            }

            // Danmu input needs a logged-in user. A guest is sent to login instead, and the
            // request is not kept because the flag is cleared either way.
            if (isDanmuEnabled) {
                if (AppGlobals.userInfo != null) {
                    StatisticsUtil.onEventLogged("999164");
                    openDanmuInput(true);
                } else {
                    if (getHostActivity() != null) {
                        prepareLogin();
                        CommonUtils.toLogin(getHostActivity(), 12);
                    }
                }
                isDanmuEnabled = false;
            }

            // The gift panel opens one second after entry rather than at once.
            if (isGiftPanelOpen) {
                if (messageHandler != null) {
                    messageHandler.postDelayed(() -> openGiftPanel(), 1000);
                }
                isGiftPanelOpen = false;
            }
            // Reads the roomInfo field, not the argument. A null field throws here and the catch
            // ends the method.
            if (!TextUtils.isEmpty(this.roomInfo.getYearAnchorBadge())) {
                ViewUtils2.show(anchorBadgeView);
                GlideImageLoader.loadSimpleImage(getHostActivity(), this.roomInfo.getYearAnchorBadge(), anchorBadgeView);
            }


            if (danmuView2 != null)
                danmuView2.show();

            // roomType is taken from the room info before the PK managers receive it, so they see
            // the type the server reports.
            roomType = this.roomInfo.getRoomType();
            onRoomTypeChanged(roomType);
            // Replaced on every entry, with the current views and room info.
            pkManager = new PkManager(getHostActivity(), pkRankView, pkAnchorInfoView,
                    chatRankContainer, pkChatModeRoot, this, this.roomInfo, fragmentManager);

            // Requires the PK container, which exists only outside egg mode, so egg rooms get no
            // team-battle manager.
            if (teamBattleManager == null) {
                if (pkView != null) {
                    teamBattleManager = new Pk3v3Manager(getHostActivity(), fragmentManager, pkView, roomId, roomType);
                }
            }

            if (guildGameManager == null) {
                guildGameManager = new LoverSectionDialogManager(getHostActivity());
            }
            // the room's lucky bags: their count and countdown show in the head
            HttpHelper.getInstance().getRoomLuckyBagInfo(BaseLiveRoomFragment.class, this.roomInfo.getRid(), info -> onLuckyBagInfo(info));
            // Party progress, trailer and dress-up are loaded only while the celebration-party
            // status is 1. Dress-up callbacks feed the small window and the chat list.
            if (this.roomInfo != null && this.roomInfo.getIs_celebrate_party_status() == 1 && getContext() != null) {
                CelebrationPartyManager.Companion companion = CelebrationPartyManager.Companion;
                companion.loadPartyData(this.roomInfo, partyProgressView, getContext(),
                        (Boolean isPartyStart) -> onCelebrationState(isPartyStart));
                companion.showPartyAdvance(this.roomInfo, partyTrailerView, getContext());
                companion.getInstance().getRoomDressUp(this.roomInfo, getHostActivity(),
                        (List viewGiftList) -> onCelebrationList(viewGiftList),
                        (ChatMessage player) -> onPartyMessage(player));
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(new Exception("直播间MBLiveChatFragment-》setChildEnterRoom异常捕获_______e=" + e));
        }

    }

    /**
     * Clears the PK manager's pending handler work; it does nothing before the first enterRoom.
     */
    public void resetPkManager() {
        if (pkManager != null) {
            pkManager.resetHandler();
        }
    }

    public PkManager getPkManager() {
        return pkManager;
    }

    /**
     * Looks up views after the base binding, and the set depends on isEggShown. Egg layouts get
     * the danmu view; other layouts get the PK, rank and immortal-water views. setupVoiceTouch
     * relies on footerView from the base, and updateLayoutParams runs last, once pkNickLayout and
     * pkHomeNameView are found.
     */
    @Override
    public void onBindView(View rootView) {
        super.onBindView(rootView);
        giftVideoView = rootView.findViewById(R.id.videoGiftArView);
        pkNickLayout = rootView.findViewById(R.id.pk_nick_layout);
        pkHomeNameView = rootView.findViewById(R.id.pk_home_name_tv);
        LogUtil2.logBuffered("---LiveChatFragment  void initView--");
        // pageSize is applied only when positive; a value of 0 means no height is known yet.
        if (pageSize > 0) {
            setVideoHeight(pageSize);
        }

        anchorBadgeView = rootView.findViewById(R.id.iv_anchor_badge);

        setupVoiceTouch();


        if (!isEggShown) {
            immortalWaterView = rootView.findViewById(R.id.iv_immortal_water);
            immortalWaterView.setOnClickListener(this);
        }

        pkAnchorInfoView = rootView.findViewById(R.id.pk_anchorinfo);
        ViewGroup.LayoutParams params = pkAnchorInfoView.getLayoutParams();
        // Example: a 1080 px shorter side at 3x density gives 1080 * 3 / 4 - 75 = 810 - 75 = 735
        // px.
        int height = AppGlobals.getScreenMinSide(getHostActivity()) * 3 / 4 - AppUtils.dip2px(getContext(), 25f);
        params.height = height;
        pkAnchorInfoView.setLayoutParams(params);
        attentionView = rootView.findViewById(R.id.attentionView);
        attentionView.setAttentionClick(() -> onAttentionClick());
        celebrationPartySvg = rootView.findViewById(R.id.svg_cele_update);
        partyProgressView = rootView.findViewById(R.id.new_party_progress_view);
        partyTrailerView = rootView.findViewById(R.id.party_trailer);
        countdownView = rootView.findViewById(R.id.party_countdown_view);

        if (isEggShown) {
            danmuView2 = (XCDanmuView) rootView.findViewById(R.id.rl_liveroom_danmu_chat);
        } else {
            pkRankView = rootView.findViewById(R.id.vs_pk_rank);
            pkView = rootView.findViewById(R.id.rl_pk_view);
            chatRankContainer = rootView.findViewById(R.id.vs_chang_liao_rank);
            rankLayout = rootView.findViewById(R.id.rank_layout);
            rankBottomLayout = rootView.findViewById(R.id.rank_bottom_layout);

            pkChatModeRoot = rootView.findViewById(R.id.pkChatModeRootView);
        }
        updateLayoutParams();

    }

    /**
     * Forwards to the PK manager's onPkStart, if a manager exists.
     */
    public void stopPkManagers() {
        if (pkManager != null) {
            pkManager.onPkStart();
        }
    }

    /**
     * Returns null when no host activity is attached, so the caller must handle a missing adapter.
     */
    @Override
    public ChatMessageAdapter createChatAdapter() {
        if (getHostActivity() == null) {
            return null;
        }
        return new ChatMessageAdapter(getHostActivity(), this, false, roomType, true);
    }


    /**
     * Requests the room's bottom-bar combo gift for the given anchor uid; callers in this class
     * pass 1. The response is handled by onRoomBottomGiftInfo.
     */
    public void loadRoomInfo(int anchorUid) {
        HttpHelper instanceLazy = HttpHelper.getInstance();
        instanceLazy.getRoomBottomGiftInfo(BaseLiveRoomFragment.class,
                roomId,
                anchorUid,
                (RoomBottomGiftInfoBean bean) -> onRoomBottomGiftInfo(bean));
    }


    /**
     * Dispatches server chat messages by id. Branches that return instead of break behave the
     * same, since nothing runs after the switch.
     */
    @Override
    public void handleSpecialMessage(ChatMessage chatMessage) {
        switch (chatMessage.getMsgId()) {
            case 18:
                // Only the user the message targets leaves the room; the 800 ms delay gives the
                // tip time to show first.
                if (UserHelper.isSelf(chatMessage.getDstuid())) {
                    CommonUtils.showTip("您被踢出房间");

                    messageHandler.postDelayed(() -> {
                        exitRoom();
                    }, 800);
                }
                break;
            // A message from the room's own anchor marks the room as status 1 and stops the video,
            // except in room types 18 and 19.
            case 1001:
                if (roomInfo == null) return;
                if (chatMessage.getUid() == roomInfo.getArtistuid()) {
                    if (roomType != 18 && roomType != 19) {
                        this.roomInfo.setStatus(1);
                        if (liveFragment != null)
                            liveFragment.onAnchorStop();
                    }
                }

                break;
            // Save types 1 and 2 clear this room's black-house state only when saveRid matches the
            // room id, but the PK command runs for any saveRid. Types 3 and 4 take the state from
            // bhouse, where status "1" sets it and anything else clears it. Type 5 clears it
            // unconditionally. While the fragment is attached, each path rebinds the room info to
            // the coin manager.
            case 97:
                if (roomInfo == null)
                    return;
                switch (chatMessage.getSaveType()) {
                    case 1:
                    case 2:
                        if (TextUtils.isEmpty(chatMessage.getSaveRid()))
                            return;
                        if (chatMessage.getSaveRid().equals("" + roomInfo.getRid())) {
                            this.roomInfo.setBlackHouse(0);
                            this.roomInfo.setBhouse(null);
                            if (blackHousePunishmentDialog != null && blackHousePunishmentDialog.isShowing()) {
                                blackHousePunishmentDialog.dismiss();
                            }
                        }
                        if (pkManager != null) {
                            pkManager.sendPkCommand("" + chatMessage.getSaveRid());
                        }
                        if (isAdded()) {
                            // 更新房间信息
                            if (coinManager != null)
                                coinManager.bindRoomInfo(roomInfo);
                        }
                        break;
                    case 3:
                    case 4:
                        PKBlackHouse black = chatMessage.getBhouse();
                        if ("1".equals(black.getStatus())) {
                            roomInfo.setBlackHouse(1);
                        } else {
                            roomInfo.setBlackHouse(0);
                            if (blackHousePunishmentDialog != null && blackHousePunishmentDialog.isShowing()) {
                                blackHousePunishmentDialog.dismiss();
                            }
                        }
                        roomInfo.setBhouse(black);
                        if (isAdded()) {
                            // 更新房间信息
                            if (coinManager != null)
                                coinManager.bindRoomInfo(roomInfo);
                        }
                        break;
                    case 5:
                        roomInfo.setBlackHouse(0);
                        roomInfo.setBhouse(null);
                        if (blackHousePunishmentDialog != null && blackHousePunishmentDialog.isShowing()) {
                            blackHousePunishmentDialog.dismiss();
                        }
                        if (isAdded()) {
                            // 更新房间信息
                            if (coinManager != null)
                                coinManager.bindRoomInfo(roomInfo);
                        }
                        break;
                }
                break;
            // Builds the stream URL from video_linedown plus video_flow, or plus the anchor rid
            // when flow is empty. Example: linedown "L/" with rid 42 and no flow gives "L/42". The
            // video switches and keeps the current screen mode, with animation, and PK state
            // follows the new anchor rid.
            case 46: {
                LogUtil2.error("up ---------");
                String video_url;
                if (TextUtils.isEmpty(chatMessage.getVideo_flow())) {
                    video_url = chatMessage.getVideo_linedown() + chatMessage.getAnchorRid();
                } else {
                    video_url = chatMessage.getVideo_linedown() + chatMessage.getVideo_flow();
                }
                if (liveFragment != null) {
                    liveFragment.switchStream("" + chatMessage.getAnchorRid(), chatMessage.getVideo_linedown(), video_url, chatMessage.getVideo_line());
                    liveFragment.switchScreen(isMuted, coverImage, true);
                }
                LocalBroadcastHelper.getInstance().sendAction("action_sounds_room_list");
                if (anchorControlHelper != null) {
                    anchorControlHelper.updateUserName(chatMessage.getUid(), chatMessage.getNickname());
                }
                onPkSwitch(chatMessage.getAnchorRid() + "");

                break;
            }
            // The room falls back to its own stream only when rid equals the voice mic's rid. A
            // non-numeric rid throws NumberFormatException from parseInt.
            case 47: {
                if (roomInfo != null && roomInfo.getVoiceMicInfo() != null) {
                    if (!TextUtils.isEmpty(chatMessage.getRid())) {
                        int rid = Integer.parseInt(chatMessage.getRid());
                        if (rid == roomInfo.getVoiceMicInfo().getMicRid()) {
                            onPkSwitch(roomInfo.getRid() + "");
                            liveFragment.restoreMainStream(true);
                        }
                    }
                }
                LocalBroadcastHelper.getInstance().sendAction("action_sounds_room_list");
                break;
            }

            // onPkTypeChanged runs first, so a type 6 room switches video mode before any PK data
            // is shown. is_pk 1 applies data and resets the description, 2 hides the prepare view
            // and delivers the result, and 3 only applies data.
            case 94:
                LogUtil2.debug("pk type ===========================    " + chatMessage.getIs_pk());
                onPkTypeChanged(0, chatMessage.getmPkData().getType());
                if (chatMessage.getIs_pk() == 1) {
                    if (pkManager != null) {
                        pkManager.handlePkData(chatMessage.getmPkData());
                    }
                    if (anchorControlHelper != null) {
                        anchorControlHelper.resetDescription();
                    }
                } else if (chatMessage.getIs_pk() == 2) {
                    if (pkManager != null) {
                        pkManager.hidePrepareView();
                    }
                    if (liveFragment != null) {
                        liveFragment.updatePkLayout(null);
                    }
                    if (pkManager != null) {
                        pkManager.onPkResult(chatMessage.getPkresult());
                        pkManager.dispatchChatMessage(chatMessage, this);
                    }
                } else if (chatMessage.getIs_pk() == 3) {
                    if (pkManager != null) {
                        pkManager.handlePkData(chatMessage.getmPkData());
                    }
                }

                // Recorded for every is_pk value, including ones no branch handled.
                pkStatus = chatMessage.getIs_pk();
                break;
            case 83:
            case 183: {
                // State "11" applies the PK data and stops there. Any other state, or no data,
                // tears the PK views down and restores video mode 6.
                if (chatMessage.getmPkData() != null && TextUtils.equals(chatMessage.getmPkData().getState(), "11")) {
                    onPkTypeChanged(0, chatMessage.getmPkData().getType());
                    if (pkManager != null) {
                        pkManager.handlePkData(chatMessage.getmPkData());
                    }
                    break;
                }
                onPkTypeChanged(6, 0);
                if (pkManager != null) {
                    pkManager.hidePrepareView();
                    pkManager.resetPkView();
                }
                if (liveFragment != null) {
                    liveFragment.updatePkLayout(null);
                }
                break;
            }
            // Same is_pk handling as message 94 without the video-mode change; is_pk 2 ends
            // through onPkStop rather than the result path.
            case 194:

                if (chatMessage.getIs_pk() == 1) {
                    if (pkManager != null) {
                        pkManager.handlePkData(chatMessage.getmPkData());
                    }
                    if (anchorControlHelper != null) {
                        anchorControlHelper.resetDescription();
                    }
                } else if (chatMessage.getIs_pk() == 2) {
                    if (pkManager != null) {
                        pkManager.onPkStop();
                    }
                    if (liveFragment != null) {
                        liveFragment.updatePkLayout(null);
                    }

                }
                pkStatus = chatMessage.getIs_pk();
                break;
            case 95:
                if (pkManager != null) {
                    pkManager.updateScore(chatMessage.getTimer_num(), chatMessage.getxTime());
                }
                break;

            // Only for the current user, and only when the message's dan exceeds the stored one.
            // The PK manager then records the new value and is marked visible.
            case 81:
                if (AppGlobals.userInfo != null && chatMessage.getUid() == AppGlobals.userInfo.getUid()) {
                    if (AppGlobals.userInfo.getDan() < chatMessage.getDan()) {
                        if (pkManager != null) {

                            pkManager.pkTimes = chatMessage.getDan();
                            pkManager.pkVisible = true;
                        }
                    }
                }
                break;

            case 82:
                if (pkManager != null) {
                    // Fixed arguments 10 and -1, in place of the timer and time values that
                    // messages 95 and 501 carry.
                    pkManager.updateScore(10, -1);
                }
                break;
            case 96:
                if (pkManager != null) {
                    pkManager.showReward(chatMessage.getPkPriceAnchorUid() + "", chatMessage.getPkPrice(), chatMessage.getUserReward());
                }
                break;

            case 201:
                if (chatMessage.getType().equals("1")) {
                    ToastUtils2.showToast(getHostActivity(), "解救成功");
                }
                if (immortalWaterDialog != null && immortalWaterDialog.isShowing()) {
                    immortalWaterDialog.cancel();
                    ToastUtils2.showToast(getHostActivity(), "解救成功");
                }
                // The button is hidden whichever toast branch ran, but only outside egg mode,
                // where it exists.
                if (!isEggShown) {
                    if (immortalWaterView != null) {
                        immortalWaterView.setVisibility(View.GONE);
                    }
                }
                break;

            // CelebrationPartyManager gets every party view. Its callbacks report the party state
            // and the rank entries for the small window.
            case 535:
                CelebrationPartyManager.Companion.getInstance().setPartyChatMsg(chatMessage, this.roomInfo,
                        celebrationPartySvg, roomId, partyProgressView, getHostActivity(), partyTrailerView,
                        (Boolean isStart) -> onCelebrationResult(isStart), floatAnimView, countdownView,
                        (List entities) -> onCelebrationRankList(entities));
                break;
            case 230: {
                // The sub-type taken from sockType selects the handler; unknown sub-types fall
                // through and are ignored.
                int pkTypeV3 = chatMessage.getSockType();


                switch (pkTypeV3) {
                    case 101: {
                        if (chatMessage.getmPkData() == null) {
                            break;
                        }
                        // Sub-type 101 applies its data only in state "11"; missing data is
                        // skipped without touching the PK view.
                        if (TextUtils.equals(chatMessage.getmPkData().getState(), "11")) {
                            onPkTypeChanged(0, chatMessage.getmPkData().getType());
                            if (pkManager != null) {
                                pkManager.handlePkData(chatMessage.getmPkData());
                            }
                        }

                        break;
                    }
                    case 402: {
                        if (pkManager != null) {
                            pkManager.hidePrepareView();
                            pkManager.onPkResult(chatMessage.getPkresult());
                        }

                        pkStatus = chatMessage.getIs_pk();
                        break;
                    }
                    // cancelType 1 with data re-applies that data. cancelType 2, or missing data,
                    // hides the prepare view and calls onPkStart. Example: cancelType 3 with data
                    // does nothing at all.
                    case 103: {
                        int cancelType = chatMessage.getCancelType();
                        PKData pkData = chatMessage.getmPkData();
                        if (pkManager != null) {

                            if (cancelType == 1 && pkData != null) {
                                pkManager.handlePkData(pkData);
                                break;
                            } else if (cancelType == 2 || pkData == null) {
                                pkManager.hidePrepareView();
                                pkManager.onPkStart();
                            }
                        }

                        break;
                    }
                    // Same start handling as message 94 with is_pk 1; it also updates pkStatus.
                    case 401:
                        onPkTypeChanged(0, chatMessage.getmPkData().getType());
                        if (pkManager != null) {
                            pkManager.handlePkData(chatMessage.getmPkData());
                        }
                        if (anchorControlHelper != null) {
                            anchorControlHelper.resetDescription();
                        }

                        pkStatus = chatMessage.getIs_pk();

                        break;
                    // Only the vote target and its quiet state go to the manager, and nothing
                    // happens without socket data.
                    case 901: {
                        if (pkManager != null) {
                            ChatPkSocketMsgData socketMsgData = chatMessage.getChatPkSocketMsgData();
                            if (socketMsgData != null) {
                                pkManager.setVoteTarget(socketMsgData.getDstUid(),
                                        socketMsgData.getQuietState());
                            }
                        }
                        break;
                    }
                    case 801: {
                        if (pkManager != null) {
                            PKData pkData1 = chatMessage.getmPkData();
                            if (pkData1 != null) {
                                pkManager.updateRankData(pkData1);
                            }
                        }
                        break;
                    }
                    case 601: {
                        PKData pkData2 = chatMessage.getmPkData();
                        if (pkData2 != null && pkManager != null) {
                            pkManager.updateAnchorData(pkData2);
                        }
                        break;
                    }
                    case 501: {
                        if (pkManager != null) {
                            pkManager.updateScore(chatMessage.getTimer_num(), chatMessage.getxTime());
                        }
                        break;
                    }
                }

                break;
            }
            // Egg rooms ignore it. With is_all_kick 0 the tip shows only when rid matches this
            // room; any other value shows it in every room.
            case 450:
                if (isEggShown) break;
                if (chatMessage.getIs_all_kick() ==
                        0) {
                    if (this.roomInfo != null && TextUtils.equals(String.valueOf(roomInfo.getRid()), chatMessage.getRid())) {
                        showEggTip(chatMessage.getMessage());
                    }
                } else {
                    showEggTip(chatMessage.getMessage());
                }

                break;
            case 501:
                if (guildGameManager != null) {
                    guildGameManager.onGuildGameResult(chatMessage.getActiveGuildGameResult());
                }
                break;
            // Both ids go to the team-battle manager; for 221 the anchor's description is also
            // reset.
            case 222:
            case 221:
                if (teamBattleManager != null) {
                    teamBattleManager.onMessage(chatMessage);
                }
                if (chatMessage != null && anchorControlHelper != null) {
                    if (chatMessage.getMsgId() == 222) {
                        chatMessage.getM3v3ResultType();
                    } else {
                        anchorControlHelper.resetDescription();
                    }
                }
                break;
            case 1009:
                setFragmentVisible(true);
                break;
            // Type "1" goes to the gift panel queue and type "2" waits in danmuQueue for the play
            // broadcast. Type "3" shows the ten-year danmu only while room status is 1, and only
            // to logged-in users whose is_anchor is not 1.
            case 1022: {
                String type = chatMessage.getType();
                if (TextUtils.equals(type, "1")) {
                    if (giftPanelHelper != null)
                        giftPanelHelper.enqueueMessage(chatMessage);
                } else if (TextUtils.equals(type, "2")) {
                    if (danmuQueue == null)
                        danmuQueue = new LinkedList<>();
                    danmuQueue.add(chatMessage);
                } else if (TextUtils.equals(type, "3")) {
                    if (roomInfo != null && roomInfo.getStatus() == 1) {
                        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() != 1)
                            onTenYearDanmu(chatMessage.getTenYearDanmuListBean());
                    }
                }
                break;
            }
            // Both vote fields must be non-empty and room info must exist. The values are written
            // into the footer's room info, not into this fragment's.
            case 1025:
                if (TextUtils.isEmpty(chatMessage.getVote_icon())
                        || TextUtils.isEmpty(chatMessage.getVote_url())
                        || roomInfo == null)
                    return;
                if (footerView != null) {
                    footerView.roomInfo.setVote_icon(chatMessage.getVote_icon());
                    footerView.roomInfo.setVote_url(chatMessage.getVote_url());
                    break;
                }
                break;
            // Messages of type "10100" are dropped unless AppPreferences reports the
            // returning-user flag; all others go to the runway queue when it exists.
            case 25:
                // a runway message crosses the room's head, as the anchor's
                if (TextUtils.equals(chatMessage.getType(), "10100") && !AppPreferences.getInstance().isUserReturnAuthor())
                    return;
                if (coinManager != null && coinManager.getRunwayManager() != null)
                    coinManager.getRunwayManager().enqueue(chatMessage);
                break;
            case 71:
                // a red packet sent into the room: the head shows it (queued behind one that shows)
                if (roomInfo == null || coinManager == null || coinManager.getThirdHeadView() == null)
                    return;
                // Copies the count, downtime and key into a new RedPacket on roomInfo, replacing
                // any earlier one, then redraws the head view from roomInfo.
                RedPacket redPacket = new RedPacket();
                redPacket.setRedbag_count(chatMessage.getRedbag_count());
                redPacket.setRedbag_downtime(chatMessage.getRedbag_downtime());
                redPacket.setRedbag_key(chatMessage.getRedbag_key());
                roomInfo.setRedbag(redPacket);
                coinManager.getThirdHeadView().updateRedPacket(roomInfo);
                break;
            // The activity type picks the target: the S2 rank manager or the preliminary PK bar.
            // Otherwise message types "3004" and "3005" show the lucky-bag prize. Nothing happens
            // once the host is finishing.
            case 415:
                if (chatMessage == null || getHostActivity() == null || getHostActivity().isFinishing())
                    return;
                if (TextUtils.equals(chatMessage.getActivityType(), "2023-s2pk")) {
                    if (s2RankManager != null) {
                        s2RankManager.onS2RankMessage(chatMessage);
                    }
                } else if (TextUtils.equals(chatMessage.getActivityType(), "preliminary_pk")) {
                    ActivitiesData activitiesData = chatMessage.getActivitiesData();
                    if(preliminaryPkHelper != null && activitiesData != null){
                        preliminaryPkHelper.bindData(activitiesData);
                    }
                } else if (TextUtils.equals(chatMessage.getType(), "3004") || TextUtils.equals(chatMessage.getType(), "3005")) {
                    // a lucky bag was drawn: the viewer's result, as the anchor's room shows it
                    showLuckyBagPrize(chatMessage.getType(), chatMessage.getLuckyBagPrizeInfo());
                }
                break;
            // Every message reaches the S2 rank manager; only rank type 999 is also added to the
            // chat list.
            case 132:
                if (chatMessage == null || getHostActivity() == null || getHostActivity().isFinishing())
                    return;
                if (s2RankManager != null) {
                    s2RankManager.onChatMessage(chatMessage);
                }
                if (chatMessage.getRankType() == 999) {
                    addChatMessage(chatMessage);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Fetches the room's black-house details and shows the punishment dialog; an error message
     * appears as a short toast. It does nothing when roomId is empty.
     */
    private void loadBlackHouseInfo() {
        if(TextUtils.isEmpty(roomId)) return;
        HttpHelper.getInstance().getPkBlackHouseInfo(BaseLiveRoomFragment.class, roomId,
                (PKBlackHouseBean bean) -> showBlackHouseDialog(bean), (String msg) -> {ToastUtil2.showShort(msg); return null;});
    }

    /**
     * Creates a new dialog on each call and keeps only the latest reference. It returns null in
     * place of Unit, as every Kotlin callback in this class does.
     */
    private Unit showBlackHouseDialog(PKBlackHouseBean bean) {
        if(getHostActivity() != null){
            if(bean != null){
                blackHousePunishmentDialog = new BlackHousePunishmentDialog(getHostActivity(), bean.getData());
                blackHousePunishmentDialog.show();
            }
        }
        return null;
    }


    /**
     * Base handling runs first. This adds only what 2001, which sends the bundle's fast_content
     * string through sendFastContent.
     */
    @Override
    public void handleChatMessage(Message msg, ChatMessage chatMessage) {
        super.handleChatMessage(msg, chatMessage);
        switch (msg.what) {
            // quick-send phrase chosen from the panel
            case 2001:
                String content = msg.getData().getString("fast_content");
                sendFastContent(content);
                break;
        }
    }

    /**
     * Builds the S2 rank manager once, and only under all of these conditions: rank PK status is
     * non-zero, the room id is set and is not 666 or 999, the type is not 2, 18 or 19, and
     * isEggShown is false.
     */
    public void initRankManager() {

        if (roomInfo != null && roomInfo.getRank_pk_status() != 0) {
            if (roomInfo != null && !TextUtils.isEmpty(roomId)
                    && !roomId.equals("666")
                    && !roomId.equals("999")
                    && roomInfo.getRoomType() != 2
                    && roomInfo.getRoomType() != 19
                    && roomInfo.getRoomType() != 18
                    && !isEggShown) {
                if (roomInfo.getRoomType() == 6) {
                    if (rankLayout != null) {
                        ViewGroup.LayoutParams layoutParams = rankLayout.getLayoutParams();
                        if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                            lp.removeRule(RelativeLayout.ALIGN_BOTTOM);
                            // Type 6 rooms get a 4:3 rank area with the bottom alignment removed.
                            // Example: a 1080 px wide screen gives 1080 * 3 / 4 = 810 px.
                            lp.height = (int) (ViewFitterUtilKt.getScreenWidth(getHostActivity()) * 3.0F / 4.0F);
                            rankLayout.setLayoutParams(lp);
                        }
                    }
                }
                // Guests pass a null token.
                String token = null;
                if (AppGlobals.userInfo != null) {
                    token = AppGlobals.userInfo.getToken();
                }
                if (s2RankManager == null) {
                    if (rankLayout != null && rankBottomLayout != null) {
                        s2RankManager = new S2RankManager(getHostActivity(), this, fragmentManager, rankLayout, rankBottomLayout, roomId,
                                roomType, token);
                    }
                }
            }
        }
    }

    /**
     * 16 dp in pixels, computed on the first PK visibility change; 0 means it has not been
     * computed yet.
     */
    private int topMarginOffset = 0;

    /**
     * Errors inside are swallowed, so a failed update leaves the margins as they were.
     */
    public void updatePkViewVisibility(boolean isShow) {
        if (bottomLayout != null && getHostActivity() != null) {
            try {
                if (topMarginOffset == 0) {
                    topMarginOffset = ViewFitterUtilKt.dpToPxInt(getHostActivity(), 16);
                }
                updateVideoTopMargin(isShow);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Portrait with the PK view shown adds the 16 dp offset. Example: at 3x density the offset is
     * 48 px, so the bottom layout's top margin becomes 345 + 48 = 393 px. The host's video parent
     * gets the same offset, but only in portrait.
     */
    private void updateVideoTopMargin(boolean isShow) {
        float marginTop = 0;
        if (!CommonUtils.isLandscapeScreen(getHostActivity()) && isShow) {
            marginTop = topMarginOffset;
        }
        if (!AppUtils.isLandscape()) {
            if (getHostActivity() != null && !getHostActivity().isFinishing() && getHostActivity() instanceof MBLiveRoomActivity)
                ((MBLiveRoomActivity) getHostActivity()).setVideoParentViewTopMargin(marginTop);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (layoutParams != null) {
            if (AppUtils.isLandscape()) {
                // Landscape keeps the 35 dp base, to which marginTop, 0 in that case, is added.
                layoutParams.topMargin = (int) (ViewFitterUtilKt.dpToPxInt(getHostActivity(), 35) + marginTop);
            } else {
                layoutParams.topMargin = (int) (ViewFitterUtilKt.dpToPxInt(getHostActivity(), 115) + marginTop);
            }
            bottomLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Plays the downloaded alpha video over the room. It stops first if the room or host is
     * missing, teens mode is on, the device is in landscape, or the view is absent or already
     * visible. The animation flag goes to playFile. When the flag is false, every close path
     * schedules message 109 again after getArAdDelay seconds.
     */
    @Override
    public void setMuted(boolean animation) {
        if (roomInfo == null || getHostActivity() == null || TeensModeManager.INSTANCE.isChildrenModeOn()) return;
        try {
            // A failure to read the orientation is ignored and playback goes ahead.
            int ret = getResources().getConfiguration().orientation;
            if (ret == Configuration.ORIENTATION_LANDSCAPE) return;
        }catch (Exception exception){

        }

        if (giftVideoView == null) return;
        if (giftVideoView.getVisibility() == View.VISIBLE) return;

        StatisticsUtil.onEventLogged("999159");

        PartyDialogManager.INSTANCE.setArAdPlaying(true);

        AlphaVideoHelper helperb = AlphaVideoHelper.INSTANCE;
        String path = helperb.getVideoPath(getContext());
        String fileName = helperb.getVideoFileName();

        // Without both a video path and a file name nothing is shown or played.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fileName)) {
            giftVideoView.setVisibility(View.VISIBLE);
            LogUtil2.debugWithTag("MBLiveAlphaVideoHelper >> ", "--------   start alpha video player  --------");
            PayDialogController payDialogController = new PayDialogController();
            // onPrepared and onError post their view work to messageHandler; the click callbacks
            // act directly.
            this.giftVideoView.attach(new PlayCallback() {
                @Override
                public void onHugClick() {
                    // The hug tap opens the AR pay dialog. On success a guest is sent to login. A
                    // logged-in user has pending message 109 cancelled and the oneAr payment
                    // dialog opened.
                    payDialogController.showArPayDialog(getHostActivity(), roomInfo.getRid(), new PayDialogController.PayCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            if (AppGlobals.userInfo == null) {
                                if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                                    CommonUtils.toLogin(getHostActivity(), 12);
                                }
                                return;
                            }
                            StatisticsUtil.onEventLogged("999161");
                            if (messageHandler != null) {
                                messageHandler.removeMessages(109);
                            }
                            payDialogController.showPayDialog(getHostActivity(), roomInfo.getRid(), "oneAr");
                        }

                        @Override
                        public void onCancel() {
                            // Cancel hides and releases the video and marks it cancelled. The
                            // reschedule uses the delay in seconds, so a delay of 30 gives 30000
                            // ms.
                            ViewUtils2.hide(giftVideoView);
                            if (!animation) {
                                messageHandler.sendEmptyMessageDelayed(109,
                                        PartyDialogManager.INSTANCE.getArAdDelay() * 1000);
                            }
                            PartyDialogManager.INSTANCE.setArAdPlaying(false);
                            if (giftVideoView != null) {
                                giftVideoView.release();
                            }
                            giftVideoCancelled = true;
                            StatisticsUtil.onEventLogged("999160");
                        }
                    });
                }

                @Override
                public void onPrepared() {
                    messageHandler.post(() -> {
                        // A close or error that came before preparation finished keeps the view
                        // hidden.
                        if (!giftVideoCancelled) {
                            ViewUtils2.show(giftVideoView);
                        }
                    });
                }

                @Override
                public void onError() {
                    // Errors close the video the same way as cancel, so the next 109 message can
                    // try again.
                    messageHandler.post(() -> {
                        giftVideoCancelled = true;
                        ViewUtils2.hide(giftVideoView);
                        if (!animation) {
                            messageHandler.sendEmptyMessageDelayed(109,
                                    PartyDialogManager.INSTANCE.getArAdDelay() * 1000);
                        }
                        PartyDialogManager.INSTANCE.setArAdPlaying(false);
                        if (giftVideoView != null) {
                            giftVideoView.release();
                        }
                    });
                }

                @Override
                public void onNoNotificationClick() {
                    // Same as a successful pay dialog: logged-in users cancel message 109 and get
                    // the oneAr payment, and guests go to login.
                    if (AppGlobals.userInfo != null) {
                        StatisticsUtil.onEventLogged("999161");
                        if (messageHandler != null) {
                            messageHandler.removeMessages(109);
                        }
                        payDialogController.showPayDialog(getHostActivity(), roomInfo.getRid(), "oneAr");
                    } else {
                        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                            CommonUtils.toLogin(getHostActivity(), 12);
                        }
                    }
                }

                @Override
                public void onCloseClick() {
                    // Close also writes AR_AD_CLOSED_KEY to the shared config store before hiding.
                    spHelper.putBoolean(BaseLiveRoomFragment.AR_AD_CLOSED_KEY, true);
                    giftVideoCancelled = true;
                    ViewUtils2.hide(giftVideoView);
                    if (!animation) {
                        messageHandler.sendEmptyMessageDelayed(109,
                                PartyDialogManager.INSTANCE.getArAdDelay() * 1000);
                    }
                    PartyDialogManager.INSTANCE.setArAdPlaying(false);
                    if (giftVideoView != null) {
                        giftVideoView.release();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
            if (giftVideoView != null) {
                // The directory is passed with a trailing File.separator, alongside the separate
                // file name.
                giftVideoView.playFile(helperb.getVideoPath(getContext()) + File.separator, fileName, animation);
            }
        }
    }

    /**
     * False when no live fragment exists.
     */
    public boolean isFragmentFullscreen() {
        return liveFragment != null && liveFragment.isFullScreen();
    }

    /**
     * True while a PK is preparing or the team-battle view is showing.
     */
    @Override
    public boolean canShowUnread() {
        return (pkManager != null && pkManager.isPreparing()) || (
                teamBattleManager != null && teamBattleManager.isViewShown());
    }

    /**
     * Shows the follow guide once per room, which AppCnfSpHelper records. It is shown only to
     * logged-in users below wealth level 5 who do not follow the room, outside rooms 666 and 999
     * and outside types 18 and 19. roomId is dereferenced, so it must be set.
     */
    @Override
    public void updateRoomState() {
        if (roomInfo != null && !roomInfo.isfollow()) {
            if (!roomId.equals("666")
                    && !roomId.equals("999")
                    && roomInfo.getRoomType() != 19
                    && roomInfo.getRoomType() != 18
                    && AppGlobals.userInfo != null
                    && AppGlobals.userInfo.getWealthlevel() < 5) {
                if (AppCnfSpHelper.getInstance().shouldShowAttentionGuide(roomId)) {
                    AppCnfSpHelper.getInstance().markAttentionGuideShown(roomId);
                    attentionView.show();

                    StatisticsUtil.onEventLogged("999230");
                }
            }
        }
    }

    /**
     * Teens mode stops right after the base setup, so there is no PK bar, rank manager or
     * combo-gift request.
     */
    @Override
    protected void initRoomFeatures() {
        super.initRoomFeatures();
        if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            return;
        }
        initPkView();
        initRankManager();
        loadRoomInfo(1);
    }

    /**
     * Hides the danmu view and the PK prepare view after the base exit.
     */
    @Override
    public void exitRoom() {
        super.exitRoom();
        if (danmuView2 != null) {
            danmuView2.hide();
        }
        if (pkManager != null) {
            pkManager.hidePrepareView();
        }
    }

    /**
     * Cancels pending rank requests for this room only when rankRequestFlag is 1 and room info
     * exists.
     */
    @Override
    public void playFireworkEffect() {
        if(rankRequestFlag == 1 && roomInfo != null){
            RankHttpHelper lazyInstance = RankHttpHelper.Companion.getInstance();
            lazyInstance.clearRequests(MbLiveChatFragment.class, roomId);
        }
    }

    @Override
    public void setMuted2(boolean isFullMuted) {
        this.fullScreenFlag = isFullMuted;
    }

    /**
     * Builds the preliminary PK bar only when room info exists and its status is 1, the room id is
     * set and is not 666 or 999, and the type is not 2, 18 or 19. A null roomInfo passes the first
     * check but fails the second. Each qualifying call replaces the previous controller.
     */
    private void initPkView() {
        if (roomInfo != null && roomInfo.getPreliminaryPkStatus() != 1) return;
        if (this.roomInfo != null && !TextUtils.isEmpty(roomId)
                && !roomId.equals("666") && !roomId.equals("999") && this.roomInfo.getRoomType() != 2
                && this.roomInfo.getRoomType() != 19
                && this.roomInfo.getRoomType() != 18) {
            preliminaryPkHelper = new PkBarController(getHostActivity(), fragmentManager, roomId, roomType);
        }
    }

    /**
     * A uid of 0 shows nothing; otherwise the personal dialog opens for that uid in this room.
     */
    @Override
    public void showPkInfo(PKAnchorInfo anchorInfo) {
        if (anchorInfo != null) {
            if (anchorInfo.getUid() != 0L) {
                UserInfoDialogManager.getInstance().showPersonalDialog(getHostActivity(), this, new UserBean(roomInfo, anchorInfo.getUid()));
            }
        }

    }

    @Override
    public void onLiveStop() {
        super.onLiveStop();
        ViewUtils2.hide(bottomTipView);
    }

    /**
     * This room supplies neither a voice-mic manager nor a player controller, so callers get null.
     */
    @Override
    public VoiceMicManager getVoiceMicManager() {
        return null;
    }

    @Override
    public AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    @Override
    public void setInteractionEnabled(boolean interactionEnabled) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_liveroom_chat_layout;
    }

    @Override
    public PlayerController getPlayerController() {
        return null;
    }

    /**
     * Goes through the cover image's click listener, exactly as a user tap would.
     */
    public void clickScreenButton() {
        if (coverImage != null)
            coverImage.performClick();
    }

    /**
     * Needs non-empty text, a host and the bottom panel; without any of them the phrase is dropped
     * silently. While RoomUtils.sCounterB is 1, sending is refused with a toast.
     */
    public void sendFastContent(String content) {
        if (!TextUtils.isEmpty(content) && getHostActivity() != null) {
            if (bottomPanel != null) {
                if (RoomUtils.sCounterB == 1) {
                    ToastUtil2.showShort(getString(R.string.system_update_not_use));
                    return;
                }
                StatisticsUtil.onEventLogged("999214");
                bottomPanel.sendInputText(content, true);
            }
        }
    }

    @Override
    public void onPkEnd() {

    }

    /**
     * Logged-in users follow the tapped PK anchor, and onFollowResult hides the view. Guests have
     * prepareLogin run before going to login.
     */
    @Override
    public void onPkItemClick(View view, PKAnchorInfo mPkAnchorInfo) {
        if (AppGlobals.userInfo != null) {
            LiveChatHelper.INSTANCE.followUser(getHostActivity(), mPkAnchorInfo.getUid(),
                    (BaseResultInfo info) -> onFollowResult(view, info));
        } else {
            prepareLogin();
            CommonUtils.toLogin(getHostActivity(), 12);
        }
    }

    /**
     * Starts the PK stream with pkType 1 and the given activity type.
     */
    @Override
    public void showPkResult(PKAnchorInfo pkAnchorInfo, String activityType) {
        startPk(pkAnchorInfo, activityType, 1);
    }

    /** PkController: the PK ended or was closed (view is the tapped close button, or null). */
    public void closePkStream(View view) {
        if (liveFragment != null) {
            liveFragment.hidePkVideo();
        }
    }

    /**
     * Only disabling acts; passing true does not restart the PK video.
     */
    public void setPkPlayEnabled(boolean enabled) {
        if (!enabled && liveFragment != null) {
            liveFragment.hidePkVideo();
        }
    }

    /** Turns the PK anchor's sound on or off. */
    public void setPkVoiceEnabled(boolean enabled) {
        // The volume call receives the negation of the flag, so enabled true passes false.
        if (getHostActivity() instanceof MBLiveRoomActivity) {
            ((MBLiveRoomActivity) getHostActivity()).setPkVideoVolume(!enabled);
        }
    }

    /**
     * Resets the follow state to not-followed.
     */
    @Override
    public void onPageReload() {
        setFollowState2(false);
    }

    /**
     * Also clears the user's unread count and broadcasts that the close button should be hidden,
     * with type 1048581.
     */
    @Override
    public void onUserLeave(UserBase user) {
        setFollowState2(false);
        user.setUnRead(0);
        LocalBroadcastHelper.getInstance().sendActionWithType("action_hide_mblive_close_btn", 1048581, null);
    }

    /**
     * Opens the dan activity page in a web dialog, but only when the bean carries a non-empty URL
     * and the host is still alive.
     */
    @Override
    public void onPersonalInfo(PersonalInfoBean bean) {
        if (roomInfo != null && bean != null && bean.getDan_conf() != null
                && !TextUtils.isEmpty(bean.getDan_conf().getDan_act_url()) && getHostActivity() != null
                && !getHostActivity().isFinishing()) {
            String danActUrl = bean.getDan_conf().getDan_act_url();
            CommonUtils.openWebDialog(getContext(), roomInfo, danActUrl, "自动跳转", 4);
        }
    }

    /**
     * The lifecycle overrides from here on only add debug logs around the base behavior, except
     * where noted.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil2.debug(TAG14 + "-->onActivityCreated");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogUtil2.debug(TAG14 + "-->onAttach");
    }

    /**
     * The base handles the click first; this adds the avatar, immortal-water, screen-mode and
     * touch cases.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Fast repeated taps and a missing room are ignored. In egg mode a guest instead
            // triggers the screen button and sets pendingAnchorClick. Otherwise black-house state
            // 0 opens the anchor dialog. Type 1 requires login before loading the punishment
            // details, and any other type asks the PK manager.
            case cn.sixninexiu.tomatojy.R.id.iv_anchor_avatar:
            case R.id.iv_pk_punishment: {
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (roomInfo == null) {
                    return;
                }
                CountTechnology.Holder.INSTANCE.reportEvent("live_anchor_popups");
                if (isEggShown && AppGlobals.userInfo == null) {
                    pendingAnchorClick = true;
                    coverImage.performClick();
                    break;
                }
                if (roomInfo.getBlackHouse() == 0) {
                    hideInputPanel();
                    showAnchorDialog();
                } else if (roomInfo.getBhouse() != null && roomInfo.getBhouse().getType() == 1) {
                    if (AppGlobals.userInfo == null) {
                        prepareLogin();
                        CommonUtils.toLogin(getHostActivity(), 12);
                    } else {
                        loadBlackHouseInfo();
                    }
                } else {
                    if (pkManager != null) {
                        pkManager.showBlackHouseInfo();
                    }
                }
                // Rooms of type 18 and 19 log event 51000; all others log 90015.
                if (roomType != 18 && roomType != 19) {
                    StatisticsUtil.onEventLogged("90015");
                    break;
                }
                StatisticsUtil.onEventLogged("51000");
                break;
            }
            case R.id.iv_immortal_water:
                // the first send goes through a confirmation dialog
                if (immortalWaterCount == 0) {
                    immortalWaterDialog = CommonUtils.showImmortalWaterDialog(getHostActivity(), v -> sendImmortalWater());
                    break;
                }
                sendImmortalWater();
                break;
            // Team-battle states 2 to 9 block the toggle with a toast. Type 5 rooms swap only the
            // icon and rotate the activity, to landscape when entering and to portrait when
            // leaving. Other types switch the layout with animation.
            case R.id.iv_mb_liveroom_screenmod: {
                StatisticsUtil.onEventLogged("999044");
                CountTechnology.Holder.INSTANCE.reportEvent("live_full_screen");
                if (teamBattleManager != null) {
                    int state = teamBattleManager.battleState;
                    if (state > 1 && state < 10) {
                        ToastUtils2.showShortToast("团战模式中无法全屏");
                        return;
                    }
                }
                // XOR with true flips the full-screen flag, so false becomes true and back.
                isMuted ^= true;
                if (roomInfo == null) {
                    return;
                }
                if (liveFragment != null && liveFragment.isDoubleVideoMode() && !isEggShown) {
                    ToastUtils2.showToast(AppGlobals.context, "双视频模式中无法全屏!");
                    return;
                }
                int currentRoomType = roomInfo.getRoomType();
                LogUtil2.infoWithTag("RRRRRR", "切换roomType" + currentRoomType);
                if (currentRoomType == 5) {
                    refreshFullScreenIcon();
                } else {
                    updateScreenButton(true);
                }
                if (coinManager != null && roomInfo != null) {
                    coinManager.bindRoomInfo(roomInfo);
                }
                if (isMuted) {
                    if (currentRoomType == 5 && getHostActivity() != null) {
                        getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    StatisticsUtil.onEventLogged("97001");
                    break;
                }
                if (currentRoomType == 5 && getHostActivity() != null) {
                    getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                StatisticsUtil.onEventLogged("97002");
                break;
            }
            // Touches on the video area are forwarded only in egg mode.
            case R.id.view_touch:
                if (isEggShown) {
                    onViewTouchClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Re-anchors views, tells the host to switch video mode according to whether the room is type
     * 6, and refreshes the anchor description and current gift. Finally the PK manager is told the
     * screen changed.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateLayoutParams();
        if (getHostActivity() != null && !getHostActivity().isFinishing() && getHostActivity() instanceof MBLiveRoomActivity) {
            ((MBLiveRoomActivity) getHostActivity()).switchVideoMode(roomType == 6, false);
        }
        if (anchorControlHelper != null) {
            anchorControlHelper.resetDescription();
            anchorControlHelper.notifyCurrentGift();
        }
        // The chat-list resize runs only on Android M and later, and any exception there is
        // swallowed. In landscape and in type 6 rooms the list is 220 dp high and unanchored;
        // otherwise it fills the space below the video.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getHostActivity() != null) {
            if (chatRecyclerView != null) {
                try {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatRecyclerView.getLayoutParams();
                    if (AppUtils.isLandscape()) {
                        layoutParams.height = ViewFitterUtilKt.dpToPxInt(getHostActivity(), 220);
                        layoutParams.removeRule(RelativeLayout.BELOW);
                    } else if (roomType == 6) {
                        layoutParams.removeRule(RelativeLayout.BELOW);
                        layoutParams.height = ViewFitterUtilKt.dpToPxInt(getHostActivity(), 220);
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.ns_live_video);
                    }
                    chatRecyclerView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                }
            }
        }
        if (pkManager != null) {
            pkManager.onScreenChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.debug(TAG14 + "-->onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil2.debug(TAG14 + "-->onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.debug(TAG14 + "-->onDestroy");
    }

    /**
     * Releases managers and views before the base destroys the view. The host cast sits inside a
     * try block, so a host that is not MBLiveRoomActivity is skipped.
     */
    @Override
    public void onDestroyView() {
        LogUtil2.debug(TAG14 + "-->onDestroyView");
        if (getHostActivity() != null) {
            try {
                ((MBLiveRoomActivity) getHostActivity()).svgRelease();
            } catch (Exception e) {
            }
        }
        if (preliminaryPkHelper != null) {
            preliminaryPkHelper.release();
            preliminaryPkHelper = null;
        }
        if (giftVideoView != null) {
            giftVideoView.release();
        }
        if (recognizerDialog != null) {
            if (recognizerDialog.isShowing()) {
                recognizerDialog.dismiss();
            }
            recognizerDialog = null;
        }
        if (teamBattleManager != null) {
            teamBattleManager.release();
            teamBattleManager = null;
        }
        if (guildGameManager != null) {
            guildGameManager.release();
            guildGameManager = null;
        }
        if (pkManager != null) {
            pkManager.release();
            pkManager = null;
        }
        if (celebrationPartySvg != null) {
            celebrationPartySvg.reset();
        }
        // Cancels rank requests tagged with this class, so no response arrives after the view is
        // gone.
        RankHttpHelper.Companion.getInstance().cancelCalls(MbLiveChatFragment.class);
        if (s1RankManager != null) {
            s1RankManager.release();
            s1RankManager = null;
        }
        if (s2RankManager != null) {
            s2RankManager.release();
            s2RankManager = null;
        }
        if (partyTrailerView != null) {
            partyTrailerView.releaseSvga();
            partyTrailerView = null;
        }
        if (smallWindowControl != null) {
            smallWindowControl.release();
            smallWindowControl = null;
        }
        LogUtil2.debug("onDestroy robin");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil2.debug(TAG14 + "-->onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil2.debug(TAG14 + "-->onPause");
    }

    /**
     * The base handles the action first. ACTION_REFERSH_GAME_LIVE_RATIO and action_is_pk_attention
     * read the bundle without a null check, so their senders must supply one.
     */
    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        super.onReceive(action, type, bundle);
        switch (action) {
            case "ACTION_REFERSH_GAME_LIVE_RATIO":
                bundle.getFloat("ascal");
                setVideoHeight(bundle.getInt("height"));
                break;
            // When the user base refreshes, AR message 109 is restarted after getArAdInterval
            // seconds. Charging users cause a PlaceholderDialog event to be posted, and users who
            // have bought one AR have the video hidden.
            case "action_updataed_userbase_for_livedialog":
                if (messageHandler != null) {
                    messageHandler.removeMessages(109);
                    messageHandler.sendEmptyMessageDelayed(109, PartyDialogManager.INSTANCE.getArAdInterval() * 1000);
                }
                if (AppGlobals.userInfo != null && AppGlobals.userInfo.getIsCharge() == 1) {
                    EventBus.getDefault().post(new PlaceholderDialog());
                }
                if (AppGlobals.userInfo != null && AppGlobals.userInfo.getHasBuyOneAr() != 0) {
                    ViewUtils2.hide(giftVideoView);
                    PartyDialogManager.INSTANCE.setArAdPlaying(false);
                }
                break;
            case "pk_immortal_water_visible":
                if (!isEggShown) {
                    if (immortalWaterView != null) {
                        immortalWaterView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Each broadcast dispatches one gift-panel batch and starts at most one queued danmu,
            // which then posts its content messages 200 ms apart.
            case "action_play_gift_danmu":
                if (giftPanelHelper != null) {
                    giftPanelHelper.dispatchBatch();
                }
                if (danmuQueue != null && danmuQueue.size() > 0) {
                    ChatMessage message = danmuQueue.pollFirst();
                    if (message != null) {
                        if (messageHandler != null) {
                            messageHandler.post(new GiftDanmuRunnable(message));
                        }
                    }
                }
                break;
            case "action_is_pk_attention":
                if (pkManager != null) {
                    boolean isFollow = bundle.getBoolean("is_follow");
                    pkManager.setAttention(isFollow);
                }
                break;
            // Leaves full screen, puts the PK manager in cut-screen mode and resets the anchor
            // description.
            case "cut_screen_type":
                switchScreenMode(PKEnumUtils.PhoneVideoType.SCREEN);
                if (pkManager != null) {
                    pkManager.setCutScreen(true);
                }
                if (anchorControlHelper != null) {
                    anchorControlHelper.resetDescription();
                }
                break;
            case "action_pk_view_is_show":
                if (bundle != null) {
                    updatePkViewVisibility(bundle.getBoolean("is_show", false));
                }
                break;
            case "show_gift_dialog":
                openGiftPanel();
                break;
            // Restores the room's own video mode, re-enters full screen in type 6 rooms, leaves
            // cut-screen mode and reloads the combo gift.
            case "end_the_pk":
                onPkTypeChanged(roomType, 0);
                switchScreenMode(PKEnumUtils.PhoneVideoType.FULLSCREEN);
                if (pkManager != null) {
                    pkManager.setCutScreen(false);
                }
                if (anchorControlHelper != null) {
                    anchorControlHelper.notifyCurrentGift();
                }
                loadRoomInfo(1);
                break;
            case "pk_immortal_water_invisible":
                if (!isEggShown) {
                    if (immortalWaterView != null) {
                        immortalWaterView.setVisibility(View.GONE);
                        // Resetting the count makes the next send ask for confirmation again.
                        immortalWaterCount = 0;
                    }
                }
                break;
            case "action_on_ar_pay_succes":
                ViewUtils2.hide(giftVideoView);
                PartyDialogManager.INSTANCE.setArAdPlaying(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.debug(TAG14 + "-->onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil2.debug(TAG14 + "-->onStart");
    }

    /**
     * Stops any voice recording in progress once the fragment is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil2.debug(TAG14 + "-->onStop");
        stopVoiceRecording();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil2.debug(TAG14 + "-->onViewCreated");
        // Applies the shared video height when it is already known, that is, when it is positive.
        int videoHeight = RoomUtils.videoHeight;
        if (videoHeight > 0) {
            setVideoHeight(videoHeight);
        }
    }

    /**
     * Each action added here has a matching case in onReceive.
     */
    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("action_is_pk_attention");
        filter.addAction("pk_immortal_water_visible");
        filter.addAction("pk_immortal_water_invisible");
        filter.addAction("end_the_pk");
        filter.addAction("cut_screen_type");
        filter.addAction("show_gift_dialog");
        filter.addAction("ACTION_REFERSH_GAME_LIVE_RATIO");
        filter.addAction("action_on_ar_pay_succes");
        filter.addAction("action_updataed_userbase_for_livedialog");
        filter.addAction("action_play_gift_danmu");
        filter.addAction("action_pk_view_is_show");
    }

    /**
     * Not installed in type 19 rooms or in egg mode, and footerView must already be bound. Down
     * stops parents from intercepting, so a long press can reach the detector. Up stops recording,
     * and move updates the recognizer dialog from the finger's y position. Every event is
     * consumed.
     */
    public void setupVoiceTouch() {
        if (roomType == 19) {
            return;
        }
        if (isEggShown) {
            return;
        }
        GestureDetector gestureDetector = new GestureDetector(getHostActivity(), gestureListener);

        footerView.getVoiceIv().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (footerView != null && footerView.getParent() != null) {
                            footerView.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        return gestureDetector.onTouchEvent(event);
                    case MotionEvent.ACTION_UP:
                        stopVoiceRecording();
                        return gestureDetector.onTouchEvent(event);
                    case MotionEvent.ACTION_MOVE:
                        if (recognizerDialog != null && recognizerDialog.isShowing()) {
                            recognizerDialog.showStatusUIByY(event.getY());
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Sends a fixed gift id through the anchor control helper, creating the helper through
     * initGiftManager first if it is missing, and counts the send.
     */
    private void sendImmortalWater() {
        if (immortalWaterDialog != null && immortalWaterDialog.isShowing()) {
            immortalWaterDialog.cancel();
        }
        GiftInfo giftInfo = new GiftInfo();
        giftInfo.setGid(2000470);
        giftInfo.setName("神仙水");
        if (anchorControlHelper == null) {
            initGiftManager();
            anchorControlHelper.sendGiftWithDefault(giftInfo, "1");
            immortalWaterCount++;
        } else {
            anchorControlHelper.sendGiftWithDefault(giftInfo, "1");
            immortalWaterCount++;
        }
    }

    private void onViewTouchClick() {
        if (liveFragment != null) {
            liveFragment.onViewTouch(true);
        }
    }

    /**
     * Long press hides the footer controls and starts voice recording. A confirmed single tap
     * shows the controls and hides them again through message 80 after 3 s. The other gestures
     * only log.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent e) {
            LogUtil2.debug("simpleOnGestureListener   onLongPress");
            if (footerView != null) {
                footerView.setOperateVisible(false);
                if (messageHandler != null) {
                    messageHandler.removeMessages(80);
                }
            }
            if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                StatisticsUtil.onEventLogged("999213");
                startVoiceRecording();
            }
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtil2.debug("simpleOnGestureListener   onDoubleTap");
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            LogUtil2.debug("simpleOnGestureListener   onDoubleTapEvent");
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            LogUtil2.debug("simpleOnGestureListener   onDown");
            // Returning true on down makes the touch listener claim the gesture, so the later
            // events that form a long press or tap keep arriving.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtil2.debug("simpleOnGestureListener   onFling");
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtil2.debug("simpleOnGestureListener   onScroll");
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            LogUtil2.debug("simpleOnGestureListener   onShowPress");
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtil2.debug("simpleOnGestureListener   onSingleTapConfirmed");
            if (footerView != null) {
                StatisticsUtil.onEventLogged("999215");
                footerView.setOperateVisible(true);
                if (messageHandler != null) {
                    // Removing message 80 first makes each tap restart the 3 s countdown instead
                    // of stacking timers.
                    messageHandler.removeMessages(80);
                    messageHandler.sendEmptyMessageDelayed(80,
                            3 * 1000);
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogUtil2.debug("simpleOnGestureListener   onSingleTapUp");
            return super.onSingleTapUp(e);

        }
    };

    /**
     * Updates the head only when at least one bag remains and its time is positive; the argument 1
     * is passed through unchanged.
     */
    private Unit onLuckyBagInfo(LuckyBagInfo info) {
        if (info != null && info.getNum() > 0 && info.getLastTime() > 0 && coinManager != null
                && coinManager.getThirdHeadView() != null) {
            coinManager.getThirdHeadView().updateLuckyBag(info, 1);
        }
        return null;
    }

    /**
     * A positive gift id is required. The footer stores the bean and shows the icon built from the
     * domain-replaced gift image base, then the gid, ".png?v=" and that gift's downloaded resource
     * version. The combo listener then plays the footer animation.
     */
    private Unit onRoomBottomGiftInfo(RoomBottomGiftInfoBean bean) {
        if (bean != null && bean.getGiftInfo() != null && bean.getGiftInfo().getGid() > 0) {
            if (footerView != null) {
                footerView.setRoomBottomGiftInfoBean(bean);
                int gid = bean.getGiftInfo().getGid();
                footerView.setComboGiftIv(DoMainConfigManager.Companion.getInstance()
                        .replaceDomain("https://img.cdn.example/resource/mobile/image/gift/mgift") + gid + ".png?v="
                        + AppInitDownloadResHelper.INSTANCE.getGiftVersion("" + gid));
            }
            if (anchorControlHelper != null) {
                anchorControlHelper.setComboGiftListener(() -> onComboGiftReady());
            }
        }
        return null;
    }

    private void onComboGiftReady() {
        if (footerView != null) {
            footerView.playComboAnimation();
        }
    }

    /**
     * The tapped view is hidden on the UI thread and a success toast is shown; the contents of
     * result are not inspected.
     */
    private Unit onFollowResult(final View view, BaseResultInfo result) {
        if (getHostActivity() != null) {
            getHostActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
            ToastUtils2.showCenterToast(getHostActivity(), "关注成功！");
        }
        return null;
    }

    /**
     * Party messages are added to the chat list like any other chat message.
     */
    private Unit onPartyMessage(ChatMessage chatMessage) {
        addChatMessage(chatMessage);
        return null;
    }

    /**
     * Both the initial party load and later party messages report the state under the same key,
     * "3000".
     */
    private Unit onCelebrationState(Boolean isResult) {
        onPartyStateChanged("3000", isResult);
        return null;
    }

    private Unit onCelebrationResult(Boolean mState) {
        onPartyStateChanged("3000", mState);
        return null;
    }

    /**
     * Empty or null lists are ignored, so the small window opens only when there is something to
     * show.
     */
    private Unit onCelebrationList(List viewGiftList) {
        if (viewGiftList != null && !viewGiftList.isEmpty()){
            showSmallWindow(viewGiftList);
        }
        return null;
    }

    /**
     * Requires room info and a logged-in user with a non-empty token. The strip hides right away,
     * before the follow request answers.
     */
    private Unit onAttentionClick() {
        if (roomInfo != null && AppGlobals.userInfo != null && !TextUtils.isEmpty(AppGlobals.userInfo.getToken())) {
            StatisticsUtil.onEventLogged("999225");
            followAnchor(roomInfo, AppGlobals.userInfo.getToken());
            attentionView.hide();
        }
        return null;
    }

    /** The attention strip follows the room's anchor (/user/subscribeFollow). */
    private void followAnchor(RoomInfo room, String token) {
        // The follow state changes only on code 200; any other code leaves it as it was.
        ApiRequestManager.getInstance().followRoom(room, token, false, (code, msg) -> {
            if (code == 200) {
                setFollowState2(true);
            }
        });
    }

    /**
     * Unlike onCelebrationList, this passes the list on even when it is empty.
     */
    private Unit onCelebrationRankList(List entities) {
        showSmallWindow(entities);
        return null;
    }


    /**
     * Creates the controller on first use and queues the streams on it.
     */
    private void showSmallWindow(List<StreamRes> entityList) {
        if(smallWindowControl == null) {
            smallWindowControl = new MbLiveSmallWindowControl(getHostActivity(), fragmentManager);
        }
        smallWindowControl.enqueueStreams(entityList);
    }

    /**
     * Posts the queued messages of one gift danmu to the chat list, one every 200 ms.
     */
    private class GiftDanmuRunnable implements Runnable {
        /**
         * run() removes entries from this list as it goes; a message without content leaves it
         * null and nothing is posted.
         */
        private List<ChatMessage> contentMessages;

        public GiftDanmuRunnable(ChatMessage message) {
            if (message != null) {
                contentMessages = message.getContentMessage();
            }
        }

        @Override
        public void run() {
            // Reposts itself every 200 ms until the list is empty. Example: three messages appear
            // at 0, 200 and 400 ms, and the run at 600 ms finds the list empty and stops.
            if (contentMessages != null && contentMessages.size() > 0) {
                ChatMessage message = contentMessages.remove(0);
                addChatMessage(message);
                if (messageHandler != null) {
                    messageHandler.postDelayed(this, 200L);
                }
            }
        }
    }
}
