/*
 * Runs a multi-seat voice live room as a chat fragment, wiring the seat manager (micController)
 * and the shared voice-connect singleton (voiceManager) to room messages, local broadcasts and
 * taps. initData fetches the connect singleton and registers the connect listener. enterRoom joins
 * the voice channel for room type 19 and calls setupMicController, which builds the seat manager
 * once and hooks its seat-list and tap callbacks. After that, handleSpecialMessage routes server
 * messages by id and onReceive handles the broadcast actions listed in setBroadcastFilter, both
 * sharing the two managers, specialPicUrl and static ConnectVoiceInfo fields. onDestroyView resets
 * and drops the seat manager.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.adapter.ChatMessageAdapter;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.HalloweenPicData;
import com.ixvavel.sixninexiu.bean.HalloweenSpecialPic;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.bean.VoiceData;
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.common.LiveRoomBannerController;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ConnectVoiceApi;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.EmptyCheckUtil;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.PartyDialogManager;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.UserCardManager;
import com.ixvavel.sixninexiu.common.util.ViewUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.VoiceGameSvgHelper;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.VoiceTeamPkController;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveChatFragment;
import com.ixvavel.sixninexiu.thirdfunc.agora.AgoraManager;
import com.ixvavel.sixninexiu.thirdfunc.voiceconnect.VoiceConnectManager;
import com.ixvavel.sixninexiu.view.MBLiveRoomFooterView;
import com.ixvavel.sixninexiu.view.MoreVoiceRoomCloseDialog;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.VoiceGameSvgManagerView;
import com.ixvavel.sixninexiu.view.dialog.AnnouncementPopup;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.PlaceholderDialog;
import com.ixvavel.sixninexiu.view.popuwindo.LiveMoreVoicePhizPopup;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.Unit;

import com.ixvavel.sixninexiu.broadcast.EventBus;

public class MoreVoiceFragment extends BaseLiveChatFragment {

    /**
     * Prefix for the lifecycle log lines printed by the overridden callbacks below.
     */
    private static final String TAG6 = MoreVoiceFragment.class.getSimpleName();
    /**
     * Seat manager; null until setupMicController or the first 210 message builds it, and set back
     * to null in onDestroyView.
     */
    protected VoiceMicManager micController;
    /**
     * Shared connect manager singleton, fetched in initData and re-fetched wherever a path finds
     * it null.
     */
    public VoiceConnectManager voiceManager;

    /**
     * Emoji popup built on the first tap of the phiz button and reused on later taps.
     */
    private LiveMoreVoicePhizPopup phizPopup;

    /**
     * Both animation views are looked up in onBindView and handed to the seat manager's
     * constructor.
     */
    private VoiceGameSvgManagerView gameSvgView;
    private VoiceGameSvgManagerView gameSvgTopView;

    /**
     * Built lazily by showAnnouncement and dismissed in onDestroyView if it is still showing.
     */
    private AnnouncementPopup announcePopup;

    // Fields for deferred mic application (persisted across permission request)
    private int hostRole;
    /**
     * hostRole picks the branch in applyMicOperation: 0 applies for seat micNumber, 1 starts host
     * live, and any other value does nothing. A micNumber of -1 means no seat was chosen, and the
     * apply branch is skipped.
     */
    private int micNumber = -1;

    // Halloween special effect image passed to the mic controller
    private String specialPicUrl;

    /**
     * Created in initData; used only to pick a random delay for the contribution refresh in
     * message 406.
     */
    private Random random;

    /**
     * Registered with the connect manager in initData and registerVoiceListener. Accepted connects
     * show the footer's phiz button and maybe the vote icon, and volume reports are passed to the
     * seat adapters.
     */
    private VoiceConnectManager.ConnectListener voiceManagerListener = new VoiceConnectManager.ConnectListener() {

        @Override
        public void onConnectAccepted(int code) {

            // The footer check guards the phiz button and vote icon. A non-null footer does not by
            // itself show the vote icon, because loadVoteIcon adds its own conditions.
            if (footerView != null) {
                ViewUtils2.show(footerView.getPhizView());
                loadVoteIcon();
            }

            // Only result code 0 opens the seat manager's session; other codes just update the
            // footer.
            if (code == 0 && micController != null) {
                micController.showSession();
            }
        }

        @Override
        public void onVolumeChanged(String uid, float volume, int volumeType) {
            // This only restores the field; updateVoiceLevel reads the seat manager's adapters and
            // not voiceManager.
            if (voiceManager == null) {
                voiceManager = VoiceConnectManager.getInstance();
            }

            updateVoiceLevel(uid, volume);

        }
    };

    /**
     * Arguments travel in the fragment's argument Bundle under roomId, roomType and isOpenEgg, so
     * the system can rebuild the fragment with them.
     */
    public static MoreVoiceFragment newInstance(String roomId, int roomType, boolean isOpenEgg) {
        Bundle args = new Bundle();
        MoreVoiceFragment f = new MoreVoiceFragment();
        args.putString("roomId", roomId);
        args.putInt("roomType", roomType);
        args.putBoolean("isOpenEgg", isOpenEgg);
        f.setArguments(args);
        return f;
    }

    /**
     * Only runs with a loaded roomInfo and room type 18 or 19. It creates the seat manager once
     * and re-wires its callbacks on every call. It then attaches the layout for the type, applies
     * the room's voice data, tries the automatic announcement, shows the offline state when status
     * is 0, and asks the host activity to drop its video view. The footer must be non-null, since
     * the constructor reads its heart icon; enterRoom checks this before calling.
     */
    private void setupMicController() {
        if (roomInfo == null) return;
        if (roomType != 19 && roomType != 18)
            return;
        if (micController == null) {
            micController = new VoiceMicManager(getHostActivity(), bottomBarView, gameSvgView, gameSvgTopView, footerView.getVoiceHeartIcon(), roomInfo, Boolean.FALSE,
                    (TextView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.tv_pk_play_tip), coinManager);
        }
        if (micController != null) {
            micController.setFragment(this);
            // Pushes any special picture URL that arrived from HTTP or message 415 before the seat
            // manager existed.
            micController.updateSpecialEffectUrl(specialPicUrl);
            micController.setMicListListener(new VoiceMicManager.MicListListener() {
                @Override
                public <T> void onMicListLoaded(ArrayList<MicBean> micList, int role, boolean isReloading) {

                    try {

                        if (voiceManager == null) {
                            voiceManager = VoiceConnectManager.getInstance();
                        }

                        if (isReloading) {
                            voiceManager.setAudioEnabled(true);
                        }

                        for (int index = 0; index < micList.size(); index++) {
                            MicBean item = micList.get(index);
                            if (item != null && EmptyCheckUtil.isValidMicUid(item.getUid())) {
                                ConnectVoiceInfo.currentOptMicNum = AnnouncementPopup.Companion.rotateNumber(index);
                                if (isReloading) {

                                    // Seat 0 keeps the footer's more button and hides only phiz;
                                    // any other seat hides both phiz and more.
                                    if (item.getMicNum() == 0) {
                                        footerView.hideView(footerView.getPhizView());
                                    } else {
                                        footerView.hideView(footerView.getPhizView());
                                        footerView.hideView(footerView.getMoreView());
                                    }

                                    loadVoteIcon();
                                    voiceManager.setMicIndex(index);
                                    voiceManager.reportConnectResult(index, 1, "ResultCode{mCode=0, mMsg='直接上报上麦成功'}");

                                    // The heartbeat starts only for seat 0. Message type 21 stops
                                    // it again when the source seat is 0.
                                    if (index == 0) {
                                        voiceManager.startHeartbeat();
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            micController.setMicActionListener(new VoiceMicManager.MicActionListener() {
                @Override
                public <T> void onSeatSelected(T micUser) {
                    showUserOptionDialog((MoreVoiceUserInfo) micUser);
                }


                @Override
                public <T> void onUserSelected(MoreVoiceUserInfo micUser) {
                    if (anchorControlHelper != null && roomType == 19) {
                        if (micController != null) {
                            List<MoreVoiceUserInfo> micUserList = micController.getMicUserList();
                            anchorControlHelper.setMicUsers(micUserList);
                        }
                        anchorControlHelper.setClickedUser(micUser);

                        // A null userId becomes uid 0. A non-numeric id makes Long.valueOf throw
                        // NumberFormatException.
                        showUserCard(new UserBase(Long.valueOf(micUser.userId == null ? "0" : micUser.userId), micUser.userName));

                    } else if (anchorControlHelper != null){
                        anchorControlHelper.setClickedUser(null);
                    }

                    openGiftPanel();

                }
            });
        }


        // Type 18 hides the cover image before attaching. Type 19 keeps it and also loads the
        // seats for roomId.
        if (this.roomType == 18) {
            ViewUtils.applyVisibility(coverImage, View.GONE);
            micController.attachView(18);
        } else if (this.roomType == 19) {
            micController.attachView(19);
            micController.initMicForRoom(roomId);
        }

        micController.applyVoiceData(roomInfo.getAudoData());
        // Passing false takes the automatic path, which is gated by the daily warned flag and the
        // compere check.
        showAnnouncement(false);

        // Status 0 switches the seat area to its offline look right after the data is applied.
        if (roomInfo.getStatus() == 0) {
            micController.showOfflineState();
        }

        // A host activity that is not MBLiveRoomActivity throws ClassCastException, which is
        // printed and ignored.
        try {
            if (getHostActivity() != null) {
                ((MBLiveRoomActivity)getHostActivity()).removeVideoView();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reloadLayoutContent() {

    }

    /**
     * Works from the fragment's roomInfo field. For type 19 it stores the Agora token in static
     * ConnectVoiceInfo, sets sound quality when it is non-zero, and joins the voice room. It then
     * builds the seat manager, resizes the chat list, and fetches the special picture when the
     * room flag is 1. Any exception is sent to Bugly as a caught exception and execution
     * continues.
     */
    @Override
    public void enterRoom(RoomInfo roomInfo, int roomType) {
        try {
            ViewUtils2.gone(loadingView);

            if (this.roomInfo.getRoomType() == 19) {
                RoomInfo.ConnectDataBean connectData = this.roomInfo.getConnectData();
                if (connectData != null) {
                    ConnectVoiceInfo.agoia_token = connectData.getAgoraToken();
                }
                // A quality of 0 leaves AgoraManager's current setting untouched.
                if (this.roomInfo.getAgoraSoundQuality() != 0) {
                    AgoraManager.getInstance().setSoundQuality(this.roomInfo.getAgoraSoundQuality());
                }
                VoiceConnectManager.getInstance().joinRoom(this.roomInfo);
            }

            // The footer check matters because setupMicController reads the footer's heart icon
            // during construction.
            if (footerView != null) {
                setupMicController();
            }

            switchChatListHeight(isEggShown);

            if (this.roomInfo.getIs_2023_halloween() == 1) {
                requestSpecialPic();
            }

        } catch (Exception e) {
            CrashReport.postCatchedException(new Exception("直播间VoiceFragment-》setChildEnterRoom异常捕获_______e=" + e));
        }
    }

    /**
     * Points the connect manager's callbacks back at this fragment's listener, fetching the
     * singleton first if needed.
     */
    public void registerVoiceListener() {
        if (voiceManager == null) {
            voiceManager = VoiceConnectManager.getInstance();
        }
        voiceManager.setListener(voiceManagerListener);
    }

    /**
     * In type 19 rooms, hands the current seat list to the anchor helper and opens a card for each
     * seat whose userId equals the given id. refreshMicList runs in every case, matched or not.
     */
    public void onUserSelected(String userId) {
        List<MoreVoiceUserInfo> micUserList;
        if (anchorControlHelper != null && roomType == 19) {
            if (micController != null) {
                micUserList = micController.getMicUserList();
                anchorControlHelper.setMicUsers(micUserList);

                for (int i = 0; i < micUserList.size(); i++) {
                    MoreVoiceUserInfo item = micUserList.get(i);
                    if (item != null) {
                        if (TextUtils.equals(item.userId, "" + userId)) {
                            anchorControlHelper.setClickedUser(item);

                            showUserCard(new UserBase(Long.valueOf(item.userId == null ? "0" : item.userId), item.userName));
                        }
                    }
                }
            }
        }

        refreshMicList();
    }

    /**
     * Resets the static AppConfig.voiceState and VoiceTeamPkController.pkState to 0 at bind time,
     * so values left by an earlier room do not carry into this one.
     */
    @Override
    public void onBindView(View rootView) {
        super.onBindView(rootView);
        gameSvgView = (VoiceGameSvgManagerView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.voiceGameSvgManagerView);
        gameSvgTopView = (VoiceGameSvgManagerView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.voiceGameSvgManagerTopView);
        AppConfig.voiceState = 0;
        VoiceTeamPkController.pkState = 0;
    }

    /**
     * Returns null when the fragment has no host activity, because the adapter needs it as its
     * context.
     */
    @Override
    public ChatMessageAdapter createChatAdapter() {
        if (getHostActivity() == null)
            return null;
        return new ChatMessageAdapter(getHostActivity(),
                this,
                false,
                roomType,
                true);
    }

    /**
     * Shows the seat manager's offline state; does nothing before the manager exists.
     */
    public void refreshMicState() {
        if (micController != null) {
            micController.showOfflineState();
        }
    }

    /**
     * Shows the vote icon only when the room has both a vote URL and an icon and the logged-in uid
     * equals the room's artist uid. For example, artist 1001 with user 1001 shows it, while viewer
     * 2002 gets nothing. This method never hides the icon; message types 5 and 21 do that.
     */
    private void loadVoteIcon() {
        UserBase ui = AppGlobals.userInfo;
        if (footerView != null && roomInfo != null && roomInfo.getVote_url() != null && roomInfo.getVote_icon() != null && ui != null) {
            if (roomInfo.getArtistuid() == ui.getUid()) {
                GlideImageLoader.loadUrlImage(getContext(), roomInfo.getVote_icon(), footerView.getMbLiveVoteView());
                ViewUtils2.show(footerView.getMbLiveVoteView());
            }
        }
    }

    /**
     * Sends the same uid and volume to both the seat adapter and the guest adapter, skipping
     * either one when it is null.
     */
    private void updateVoiceLevel(String uid, float volume) {
        if (micController != null) {
            if (micController.getMicAdapter() != null) {
                micController.getMicAdapter().updateSoundLevel(uid, volume);
            }
            if (micController.getGuestAdapter() != null) {
                micController.getGuestAdapter().setGuestVoiceLevel(uid, volume);
            }
        }
    }

    /**
     * Runs after the microphone permission callback, using the values onReceive stored. For
     * example, isHost 0 with micNum 3 calls applyConnect(roomId, 3), and isHost 1 starts host live
     * for roomId.
     */
    private void applyMicOperation() {
        if (this.hostRole == 0) {
            if (!TextUtils.isEmpty(this.roomId) && this.micNumber != -1) {
                if (micController != null) {
                    micController.applyConnect(this.roomId, this.micNumber);
                }
            }
        } else if (this.hostRole == 1) {
            if (voiceManager != null && !TextUtils.isEmpty(this.roomId)) {
                voiceManager.startHostLive(this.roomId);
            }
        }
    }

    /**
     * The callback reads hostRole and micNumber when it runs, so a newer broadcast before it fires
     * changes what is applied.
     */
    private void checkMicPermission() {
        PermissionHelper.getInstance().requestMicrophonePermission(getHostActivity(), () -> {
            applyMicOperation();
        });
    }

    /**
     * Clears the static pending request count along with the footer badge, so later checks of that
     * count see 0.
     */
    private void hideMicTag() {
        ConnectVoiceInfo.myRequsetLianMaiNumber = 0;
        if (footerView != null) {
            footerView.getMicTag().setVisibility(View.GONE);
        }
    }

    /**
     * The popup event is tracked before the null checks, so it is logged even when no dialog
     * opens. Identity "3" always gets role 8. Other users get 2 as a manager or 3 otherwise, and
     * the room's artist gets 1, which overrides the manager role.
     */
    private void showUserOptionDialog(MoreVoiceUserInfo userInfo) {
        ThinkingTracker.Companion.trackLiveRoom("live_anchor_popups");
        if (userInfo == null || AppGlobals.userInfo == null) return;

        UserBase userBase = new UserBase(
                Long.valueOf(userInfo.userId == null ? "0" : userInfo.userId),
                userInfo.userName
        );

        if (TextUtils.equals(AppGlobals.userInfo.getIdentity(), "3")) {
            UserCardManager.getInstance().showPersonalDialog(getHostActivity(), this,
                    new UserBean(null, userBase, roomInfo, roomType, 5, 8));
            return;
        }

        int userRole;
        if (AppGlobals.userInfo.getManagerLevel() > 0) {
            userRole = 2;
        } else {
            userRole = 3;
        }
        if (AppGlobals.userInfo.getUid() == roomInfo.getArtistuid()) {
            userRole = 1;
        }

        UserCardManager.getInstance().showPersonalDialog(getHostActivity(), this,
                new UserBean(null, userBase, roomInfo, roomType, 5, userRole));
    }

    /**
     * Needs the announcement view, roomInfo, a nickname, room type 19 and a seat manager. When the
     * user taps, it always shows. On the automatic path, it first resets the warned flag if the
     * day changed, then shows only to an unwarned non-compere. The last argument is true only on
     * the automatic path.
     */
    private void showAnnouncement(Boolean showByHand) {
        TextView targetView = (TextView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.tv_voice_announcement);
        if (targetView == null || roomInfo == null) {
            LogUtil.d("AnnouncePop : ", "null");
            return;
        }
        // The popup stays null without a context, and the check before showAnnouncement then skips
        // showing.
        if (null == announcePopup && null != getContext()) {
            announcePopup = new AnnouncementPopup(getContext());
        }
        if (!TextUtils.isEmpty(roomInfo.getNickname()) && roomInfo.getRoomType() == 19 && micController != null){
            String title = roomInfo.getNickname() + "欢迎您";
            String announcement = micController.getTopicContent();
            boolean shouldShow;
            if (showByHand) {
                shouldShow = true;
            } else {
                AnnouncementPopup.Companion.resetWarnIfNewDay();
                boolean announceTips = AppPreferences.getInstance().isVoiceRoomAnnounceWarned();
                shouldShow = !announceTips && !micController.isCompere();
            }

            if (shouldShow) {
                if (announcePopup != null) {
                    announcePopup.showAnnouncement(targetView, title, announcement, !showByHand);
                }
            }
        }
    }

    /** The room's topic goes into the chat as its notice row (msgId -9, "房间公告："). */
    private void showTopicMessage(VoiceData data) {
        // TextUtils.isEmpty treats null and "" alike, so neither adds a row.
        if (TextUtils.isEmpty(data.getTopicContent())) return;
        ChatMessage topic = new ChatMessage();
        topic.setMsgId(-9);
        topic.setType("");
        topic.setContent(data.getTopicContent());
        addChatMessage(topic);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * Returns Unit so it can act as the Kotlin response callback; the value is always null. Only
     * is_special 1 replaces the URL, and other values keep the previous one.
     */
    private Unit applySpecialPic(HalloweenSpecialPic pic) {
        if (pic == null || pic.getData() == null) return null;
        HalloweenPicData data = pic.getData();
        if (data.is_special() == 1) {
            specialPicUrl = data.getSpecial_pic();
            if (micController != null) {
                micController.updateSpecialEffectUrl(specialPicUrl);
            }
        }
        return null;
    }

    /**
     * The response is passed to applySpecialPic, which updates specialPicUrl and the seat manager
     * if one exists.
     */
    private void requestSpecialPic() {
        HttpHelper.Companion.getInstance().requestHalloweenSpecialPic(MoreVoiceFragment.class, roomId, pic -> applySpecialPic(pic));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtil.print(TAG6 + "-->onDetach");
    }

    /**
     * Target of the 800 ms delayed post in message 18, so the kick toast shows before the fragment
     * closes.
     */
    private void onKickedFromRoom() {
        dismiss();
    }

    /**
     * Resets the coin manager's room id to this room's rid; it runs after the random delay in
     * message 406.
     */
    private void refreshContributionList() {
        if (coinManager != null && roomInfo != null) {
            coinManager.setRoomId(roomInfo.getRid());
        }
    }

    /**
     * Runs the base setup and then registers the connect listener. random is created here, so
     * message 406 relies on initData having run.
     */
    @Override
    public void initData() {
        super.initData();
        voiceManager = VoiceConnectManager.getInstance();
        voiceManager.setListener(voiceManagerListener);
        this.random = new Random();
    }

    /**
     * The hot-word view is hidden for every room type. In voice rooms the chat list, footer seat
     * container and banners are also hidden, and hideFloatView shows them again.
     */
    @Override
    public void onResumeRoom() {
        super.onResumeRoom();
        ViewUtils2.hide(hotWordView);
        if (RoomUtils.isVoiceRoom(roomType)) {
            if (chatRecyclerView != null) {
                chatRecyclerView.setVisibility(View.GONE);
            }
            if (footerView != null) {
                footerView.getMicContainer().setVisibility(View.GONE);
            }
            if (activityBannerManager != null) {
                activityBannerManager.setBannerVisible(false);
            }
        }
    }

    /**
     * Shows again the three voice-room views that onResumeRoom hid.
     */
    @Override
    public void hideFloatView() {
        super.hideFloatView();
        if (RoomUtils.isVoiceRoom(roomType)) {
            if (chatRecyclerView != null) {
                chatRecyclerView.setVisibility(View.VISIBLE);
            }
            if (footerView != null) {
                footerView.getMicContainer().setVisibility(View.VISIBLE);
            }
            if (activityBannerManager != null) {
                activityBannerManager.setBannerVisible(true);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.print(TAG6 + "-->onActivityCreated");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogUtil.print(TAG6 + "-->onAttach");
    }

    @Override
    public void updateRoomState() {

    }

    /**
     * Handles the vote icon, anchor avatar or PK punishment, phiz button, seat button and
     * announcement view. Fast repeat taps are dropped only on the avatar and phiz branches.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case cn.sixninexiu.tomatojy.R.id.iv_mb_playroom_vote:
                CommonUtils.openGameWithInterceptTexts(getContext(), roomInfo, roomInfo.getVote_url(), "直播投票", 1, "是否确认放弃编辑", "取消", "放弃");
                break;

            case cn.sixninexiu.tomatojy.R.id.iv_anchor_avatar:
            case com.ixvavel.sixninexiu.R.id.iv_pk_punishment:
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (roomInfo == null) return;
                ThinkingTracker.Companion.trackLiveRoom("live_anchor_popups");
                // A logged-out user on the egg screen is sent through the cover image's click, and
                // anchorRequested records the pending request.
                if (isEggShown && AppGlobals.userInfo == null) {
                    anchorRequested = true;
                    coverImage.performClick();
                    break;
                }

                // Anchor detail and menu open only when blackHouse is 0, but the statistics event
                // below is logged either way.
                if (roomInfo.getBlackHouse() == 0) {
                    showAnchorDetail();
                    showAnchorMenu();
                }
                // Types 18 and 19 log event 51000; every other room type logs 90015.
                if (roomType == 19 || roomType == 18) {
                    StatisticsUtil.onEventLogged("51000");
                } else {
                    StatisticsUtil.onEventLogged("90015");
                }
                break;

            case cn.sixninexiu.tomatojy.R.id.iv_voiceroom_phiz:
                if (AppUtils.isFastDoubleClick()) {
                    // 双击事件的处理
                    return;
                }

                if ((null == roomInfo) || (null == rootView)) {
                    return;
                }

                if (null == phizPopup) {
                    phizPopup = new LiveMoreVoicePhizPopup(this, 1, roomInfo);
                }

                phizPopup.show(rootView);

                break;

            case cn.sixninexiu.tomatojy.R.id.rl_voiceroom_mic:

                // A compere opens the connect list. Any request count of 0 or more hides the
                // badge, so only a negative count leaves it visible.
                if (RoomInfo.isCompere) {
                    if (micController != null) {
                        micController.showConnectPopup();
                    }
                    if (ConnectVoiceInfo.myRequsetLianMaiNumber >=0 && footerView != null) {
                        footerView.getMicTag().setVisibility(View.GONE);
                    }
                } else {
                    if (micController != null) {
                        // A user holding a mic opens the audience dialog at rotateNumber(micIndex) minus
                        // 1. A user with no mic opens it at position 0.
                        if (voiceManager != null && voiceManager.getMicIndex() != -1) {
                            int micIndex = voiceManager.getMicIndex();
                            int index = AnnouncementPopup.Companion.rotateNumber(micIndex) - 1;
                            LogUtil.d("AudienceDialogs 1 : ", voiceManager.getMicIndex() + " , " + index);
                            micController.showAudienceDialog(index);
                        } else {
                            micController.showAudienceDialog(0);
                        }
                    }

                }
                break;

            case com.ixvavel.sixninexiu.R.id.tv_voice_announcement:
                showAnnouncement(true);
                break;
        }
    }

    /**
     * Only acts on API 23 and up, and only while the host activity is alive. It resyncs the seat
     * area height and then re-lays the chat list. Large screens get a fixed 140 dp list with no
     * BELOW rule, and other screens place the list below rl_voice_root at full height. Layout
     * exceptions are ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (null == getHostActivity() || getHostActivity().isFinishing()) {
                return;
            }

            if (getChatHelper() != null) {
                getChatHelper().syncWheatHeight();
            }

            if (null != chatRecyclerView) {
                try {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatRecyclerView.getLayoutParams();
                    if (params != null) {
                        boolean isNeedFullWindow = CommonUtils.isLargeScreen(getHostActivity());
                        if (isNeedFullWindow) {
                            params.removeRule(RelativeLayout.BELOW);
                            params.height = ViewFitterUtilKt.dpToPxInt(getHostActivity(),140);
                        } else {
                            params.addRule(RelativeLayout.BELOW, com.ixvavel.sixninexiu.R.id.rl_voice_root);
                            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        }
                        chatRecyclerView.setLayoutParams(params);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.print(TAG6 + "-->onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.print(TAG6 + "-->onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Acts on the connect info's type; types other than 0, 1, 3, 5 and 21 are ignored. Types 0, 1
     * and 3 only toggle the compere's badge. Type 5 resets the footer, clears the seat index to
     * -1, shows the close dialog and leaves the channel. Type 21 stops the heartbeat when the
     * source seat is 0 and resets the footer for any valid source uid.
     */
    private void handleLianMaiMessage(ChatMessage msg) {
        ConnectVoiceInfo connectInfo = msg.getVoiceLianMaiInfo();
        if (connectInfo == null) {
            return;
        }

        switch (connectInfo.type) {
            case 0:
                if (RoomInfo.isCompere) {
                    if (footerView != null) {
                        footerView.getMicTag().setVisibility(View.VISIBLE);
                    }
                }
                break;

            case 1:
                // Type 1 hides the badge only when actRes is 6 and the user is the compere.
                if (connectInfo.actRes == 6) {
                    if (RoomInfo.isCompere) {
                        hideMicTag();
                    }
                }
                break;

            case 5:
                if (footerView != null) {
                    ViewUtils2.hide(footerView.getPhizView());
                    ViewUtils2.hide(footerView.getMbLiveVoteView());
                    ViewUtils2.show(footerView.getMoreView());
                }
                hideMicTag();
                if (voiceManager != null) {
                    voiceManager.setMicIndex(-1);
                }
                if (getHostActivity() != null) {
                    MoreVoiceRoomCloseDialog dialog = new MoreVoiceRoomCloseDialog(getHostActivity());
                    dialog.show();
                    // Every button type of the close dialog dismisses this fragment.
                    dialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
                        @Override
                        public void onClickType(int type) {
                            dismiss();
                        }
                    });
                }
                // The channel is left even when no host activity exists to show the dialog.
                if (voiceManager != null) {
                    voiceManager.leaveChannel();
                }
                break;

            case 21:
                // Pairs with onMicListLoaded, which starts the heartbeat only for seat 0.
                if (connectInfo.srcMicNum == 0 && EmptyCheckUtil.isValidUid(connectInfo.srcuid)) {
                    hideMicTag();
                    if (voiceManager != null) {
                        voiceManager.stopHeartbeat();
                    }
                }
                if (EmptyCheckUtil.isValidUid(connectInfo.srcuid)) {
                    if (footerView != null) {
                        ViewUtils2.hide(footerView.getPhizView());
                        ViewUtils2.hide(footerView.getMbLiveVoteView());
                        ViewUtils2.show(footerView.getMoreView());
                    }
                }
                break;

            case 3:
                // A compere with no pending requests (count 0 or less) hides the badge.
                if (RoomInfo.isCompere && ConnectVoiceInfo.myRequsetLianMaiNumber <= 0){
                    if (footerView != null) {
                        footerView.getMicTag().setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * True once any entry is non-null with a non-empty userId. For example, [null, "" id, "5" id]
     * returns true, and an empty or null list returns false.
     */
    public boolean hasMicUser() {
        if (this.micController == null) {
            return false;
        }

        List<MoreVoiceUserInfo> micUserList = this.micController.getMicUserList();
        if (micUserList == null || micUserList.size() <= 0) {
            return false;
        }

        boolean hasMicUser = false;
        for (MoreVoiceUserInfo item : micUserList) {
            if (item == null || TextUtils.isEmpty(item.userId)) {
                continue;
            }

            hasMicUser = true;
            break;
        }

        return hasMicUser;
    }

    /**
     * Returns null before the seat manager exists or after onDestroyView.
     */
    public List<MoreVoiceUserInfo> getMicUserList() {
        return micController != null ? micController.getMicUserList() : null;
    }

    /**
     * Releases the seat manager's session if the manager is still held at this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.print(TAG6 + "-->onDestroy");

        if (null != micController) {
            micController.releaseSession();
        }
    }

    /**
     * Releases the shared animation helper, resets and drops the seat manager, clears the global
     * user's VIP seat flag and closes the announcement popup. The base class runs last, after
     * these views are released.
     */
    @Override
    public void onDestroyView() {
        LogUtil.print(TAG6 + "-->onDestroyView");

        VoiceGameSvgHelper.INSTANCE.release();

        if (micController != null) {
            micController.resetAll();
            micController = null;
        }

        if (AppGlobals.userInfo != null) {
            AppGlobals.userInfo.setIsVipSeat(0);
        }

        if (null != announcePopup && announcePopup.isShowing()) {
            announcePopup.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.print(TAG6 + "-->onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.print(TAG6 + "-->onPause");
    }

    @Override
    public void onPersonalInfo(PersonalInfoBean bean) {
    }

    /**
     * Handles the nine broadcast actions added in setBroadcastFilter. The mic action stores the
     * role and seat and then asks for permission. The mute action reports the seat, mute flag and
     * action type. The down action closes the audience popup before closing the mic.
     */
    @Override
    public void onReceive(String action, int resid, Bundle bundle) {
        super.onReceive(action, resid, bundle);
        switch(action) {
            case "show_opt_dialog":
                MoreVoiceUserInfo userInfo = (MoreVoiceUserInfo) bundle.getSerializable("user_info");
                showUserOptionDialog(userInfo);
                break;

            case "action_more_voice_mic_operation_per":
                // Bundle.getInt returns 0 for a missing key, so a missing isHost takes the apply
                // path and a missing micNum becomes seat 0 rather than -1.
                this.hostRole = bundle.getInt("isHost");
                this.micNumber = bundle.getInt("micNum");
                checkMicPermission();
                break;

            case "action_more_voice_mic_mute_operation":
                int micNum = bundle.getInt("micNum");
                int cmd = bundle.getInt("actType");
                boolean enable = bundle.getBoolean("isMute");
                if (voiceManager != null) {
                    voiceManager.reportQuietMode(micNum, enable, cmd);
                }
                break;

            case "action_more_voice_mic_down_operation":
                int way = bundle.getInt("actType");

                if (null != micController) {
                    micController.dismissAudiencePopup();
                }

                if (voiceManager != null) {
                    voiceManager.closeMic(way);
                }
                break;

            case "show_gift_dialog":
                openGiftPanel();
                break;

            case "action_voice_hostoffline":
                onHostOffline();
                break;

            case "live_more_voice_log_upload":
                if (voiceManager != null) {
                    voiceManager.clearState();
                }
                break;

            case "act_mb_play_state":
                LogUtil.d("ACTION_MB_PLAY_STATE", "111");
                // Only type 19 rooms respond: is_play true sets volume 100, and false sets 0.
                if (bundle != null && roomType == 19) {
                    boolean isPlay = bundle.getBoolean("is_play");
                    int volume = isPlay ? 100 : 0;
                    LogUtil.d("ACTION_MB_PLAY_STATE", "is_play:" + volume);
                    if (voiceManager != null) {
                        voiceManager.setVolumeLevel(volume);
                    }
                }
                break;

            case "action_updataed_userbase_for_livedialog":
                if (messageHandler != null){
                    // Removing message 109 before reposting keeps a single pending one. A dialog
                    // time of 5 seconds posts it after 5000 ms.
                    messageHandler.removeMessages(109);
                    messageHandler.sendEmptyMessageDelayed(109, PartyDialogManager.Companion.getDialogShowSeconds() * 1000);
                }
                // Only users whose charge flag is 1 get the placeholder dialog event posted.
                if (AppGlobals.userInfo != null &&
                        AppGlobals.userInfo.getIsCharge() == 1) {
                    EventBus.getDefault().post(new PlaceholderDialog());
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return com.ixvavel.sixninexiu.R.layout.mb_liveroom_voice_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.print(TAG6 + "-->onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.print(TAG6 + "-->onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.print(TAG6 + "-->onStop");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.print(TAG6 + "-->onViewCreated");
    }

    /**
     * Each action added here has a case in onReceive, and a new case there needs its action added
     * here to be delivered.
     */
    @Override
    public void setBroadcastFilter(IntentFilter f) {
        super.setBroadcastFilter(f);
        f.addAction("show_opt_dialog");
        f.addAction("show_gift_dialog");
        f.addAction("action_more_voice_mic_operation_per");
        f.addAction("action_more_voice_mic_mute_operation");
        f.addAction("action_more_voice_mic_down_operation");
        f.addAction("live_more_voice_log_upload");
        f.addAction("action_voice_hostoffline");
        f.addAction("act_mb_play_state");
        f.addAction("action_updataed_userbase_for_livedialog");

    }

    @Override
    public void setMuted(boolean muted) {

    }

    /**
     * Dispatches server messages by id, and ids without a case are ignored. Message 210 builds the
     * seat manager when none exists, hiding the cover for both types 18 and 19. Otherwise it
     * refreshes the voice data and shows the online state. When isSend is 1 the topic becomes a
     * chat row, and the gift list is refreshed.
     */
    @Override
    public void handleSpecialMessage(ChatMessage msg) {
        switch (msg.getMsgId()) {
            case 210:
                VoiceData audoData = msg.getAudoData();
                if (roomInfo == null || audoData == null)
                    return;

                if (roomType == 19
                    || roomType == 18) {
                    if (micController == null && footerView != null) {
                        micController = new VoiceMicManager(getHostActivity(), bottomBarView, gameSvgView, gameSvgTopView, footerView.getVoiceHeartIcon(), roomInfo, Boolean.FALSE,
                                (TextView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.tv_pk_play_tip), coinManager);
                        micController.setFragment(this);

                        if (roomType == 18) {
                            ViewUtils.applyVisibility(coverImage, View.GONE);
                            micController.attachView(18);
                        } else if (roomType == 19) {
                            ViewUtils.applyVisibility(coverImage, View.GONE);
                            micController.attachView(19);
                        }
                        micController.applyVoiceData(audoData);
                    } else if (micController != null) {
                        micController.applyVoiceData(audoData);
                        micController.showOnlineState();
                    }

                    if (audoData.getIsSend() == 1) {
                        showTopicMessage(audoData);
                    }
                    refreshGiftList();
                }
                break;

            // A seat message updates this fragment's footer first, then the seat manager, then the
            // connect manager.
            case 212:
                if (msg.getVoiceLianMaiInfo() == null) {
                    return;
                }

                handleLianMaiMessage(msg);
                if (micController != null) {
                    micController.onMicMessage(msg);
                    micController.onChatMessage(msg);
                }

                if (voiceManager != null) {
                    voiceManager.handleConnectMessage(msg);
                }
                break;

            case 336:
                if (micController != null) {
                    // A non-empty wings URL shows that background; an empty or missing one removes
                    // the wings.
                    if (!TextUtils.isEmpty(msg.getVoiceWingsBgUrl())) {
                        micController.showWingsBackground(msg.getVoiceWingsBgUrl());
                    } else {
                        micController.removeWings();
                    }
                }
                break;

            case 406:
                // A type 1 list with data is applied directly. Otherwise the room id is reset
                // after a random 0 to 1999 ms delay, so nextInt returning 1500 runs the refresh
                // 1.5 s later.
                if (msg.getContributionTopUserList() != null && coinManager != null) {
                    if (msg.getContributionTopUserList().getType() == 1 && msg.getContributionTopUserList().getData() != null
                            && !msg.getContributionTopUserList().getData().isEmpty()) {
                        coinManager.setContributionTopUsers(msg.getContributionTopUserList());
                    } else {
                        int d = random.nextInt(2000);
                        messageHandler.postDelayed(this::refreshContributionList, d);
                    }
                }
                break;

            case 450:
                // Ignored while the egg screen shows. A user seated in a voice room reports the
                // exit first. An is_all_kick of 0 exits only when its rid equals this room's rid,
                // as in rid 123 and "123"; any other value always exits.
                if (!isEggShown) {
                    if (RoomUtils.isVoiceRoom(roomType) && voiceManager != null && voiceManager.getMicIndex() != -1) {
                        ConnectVoiceApi.reportExitConnect(roomId);
                    }
                    if (msg.getIs_all_kick() == 0) {
                        if (roomInfo != null && TextUtils.equals(String.valueOf(roomInfo.getRid()), msg.getRid())) {
                            exitToMainTab(msg.getMessage());
                        }
                    } else {
                        exitToMainTab(msg.getMessage());
                    }
                }
                break;

            case 18:
                // Reports the exit if the user is seated, shows the kick toast, and closes the
                // fragment 800 ms later.
                if (EmptyCheckUtil.isValidUid(msg.getDstuid())) {
                    if (RoomUtils.isVoiceRoom(roomType) && voiceManager != null && voiceManager.getMicIndex() != -1) {
                        ConnectVoiceApi.reportExitConnect(roomId);
                    }

                    CommonUtils.showToast("您被踢出房间");
                    int delay = 800;
                    messageHandler.postDelayed(this::onKickedFromRoom, delay);
                }
                break;

            case 415:
                // Only type "3" is handled. Game start sets the URL, and cancel or end set it to
                // "". Any other activity type keeps the current URL but still pushes it to the
                // seat manager.
                if (TextUtils.equals(msg.getType(), "3")) {
                    if (TextUtils.equals(msg.getActivityType(), "2023_halloween_game_start")) {
                        specialPicUrl = msg.getUrl();
                    } else if (TextUtils.equals(msg.getActivityType(), "2023_halloween_cancel")
                                    || TextUtils.equals(msg.getActivityType(), "2023_halloween_game_end")) {
                        specialPicUrl = "";
                    }
                    if (micController != null) {
                        micController.updateSpecialEffectUrl(specialPicUrl);
                    }
                }
                break;

            case 551:
                int childType = msg.getChildType();
                // Child type 2 is added to chat only when a compere seat exists, and then returns.
                // Child type 7 marks the listed uids as sent, and other child types do nothing.
                if (childType == 2) {
                    if (micController != null && micController.hasCompereSeat()) {
                        addChatMessage(msg);
                        return;
                    }
                }
                if (childType == 7) {
                    if (chatAdapter != null && msg != null) {
                        chatAdapter.markSentMessages(msg.getSendSuccessUids());
                    }
                }
                break;

            case 1025:
                // Icon and URL are replaced together only when both are non-empty, so loadVoteIcon
                // never sees a mixed pair from this message.
                if (!TextUtils.isEmpty(msg.getVote_icon()) && !TextUtils.isEmpty(msg.getVote_url())) {
                    if (roomInfo != null) {
                        roomInfo.setVote_icon(msg.getVote_icon());
                        roomInfo.setVote_url(msg.getVote_url());
                    }
                }
                break;

            case 46:
                LogUtil.error("up ---------");
                // An empty video_flow falls back to the anchor rid. For example, line "L" with
                // flow "" and anchor rid 88 gives "L88", while flow "f" gives "Lf".
                String roomUrl = TextUtils.isEmpty(msg.getVideo_flow()) ? msg.getVideo_linedown() + msg.getAnchorRid() :
                        msg.getVideo_linedown() + msg.getVideo_flow();
                liveFragment.setVideoInfo("" + msg.getAnchorRid(), msg.getVideo_linedown(),
                        roomUrl, msg.getVideo_line());
                liveFragment.playVideo(rlPlayContainer, coverImage, true);
                BroadcastHelper.getInstance().send("action_sounds_room_list");

                if (anchorControlHelper != null) {
                    anchorControlHelper.updateUserName(msg.getUid(), msg.getNickname());
                }

                loadAnchorInfo("" + msg.getAnchorRid());
                break;

            case 47:
                // Anchor info reloads and follow state is set only when the message rid equals the
                // room's mic rid. The room list broadcast is sent either way.
                if (this.roomInfo != null
                    && this.roomInfo.getVoiceMicInfo() != null
                    && !TextUtils.isEmpty(msg.getRid())
                    && Integer.parseInt(msg.getRid()) == this.roomInfo.getVoiceMicInfo().getMicRid()) {
                    loadAnchorInfo("" + this.roomInfo.getRid());
                    liveFragment.setFollowState2(true);
                }

                BroadcastHelper.getInstance().send("action_sounds_room_list");
                break;
        }
    }

    /**
     * Fixed false, so this fragment never shows the unread indicator.
     */
    @Override
    public boolean canShowUnread() {
        return false;
    }

    /**
     * Exposes the connect manager to the base class; it may be null before initData.
     */
    @Override
    public VoiceConnectManager getPlayerController() {
        return voiceManager;
    }

    /**
     * Returns the seat manager, or null before it is built and after onDestroyView;
     * onConfigurationChanged checks for null.
     */
    @Override
    public VoiceMicManager getChatHelper() {
        return micController;
    }

}
