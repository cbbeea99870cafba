package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.MessageOpenWebBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.block.MonitorTextView;
import com.ixvavel.sixninexiu.broadcast.MessageBus;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.LiveRoomActions;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.view.AnimatedEmojiDrawable;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import com.ixvavel.sixninexiu.view.NewUserInteractionChatView;
import com.ixvavel.sixninexiu.view.OldUserInteractionChatView;

import e.b.g_2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The span and listener classes below are inner classes. They read the adapter's activity,
 * roomInfo and host when clicked, not when created, so they always act on the current room and
 * host.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatMessage> messages;
    private List<ChatMessage> pendingMessages;
    private RoomInfo roomInfo;
    private String levelTag = "[level]";
    private ArrayList<String> blockedNames = new ArrayList<>();
    private long lastTime = 0;

    private Activity activity;
    private g_2<Integer, SoftReference<BitmapImageSpan>> emojiCache;
    private g_2<Integer, SoftReference<BitmapImageSpan>> frameCache;
    private g_2<String, SoftReference<Bitmap>> bitmapCache = null;
    private g_2<String, AnimatedEmojiDrawable> effectCache;
    private g_2<Integer, String> textCache;
    private OnItemClickListener itemClickListener;
    private LiveRoomCallbacks host;
    private Function3<Integer, Integer, ChatMessage, Unit> chatCallback;
    public static final int PLAIN_TYPE = 0;
    private static final int TYPE_RANK = 3;
    private static final int PK_TYPE = 4;
    public static final int TYPE_SYSTEM = 6;
    public static final int SELECTED_TYPE = 7;
    public static final int TYPE_EMOJI = 8;
    private static final int TYPE_12 = 12;

    public static final int TYPE_20 = 20;

    /**
     * This is true for exactly four view types. None of the named type constants above is among
     * them.
     */
    private boolean isSpecialType(int viewType) {
        return viewType == 1017
                || 78 == viewType
                || viewType == 90
                || viewType == 1013;
    }

    private String identity(String value) {
        return value;
    }

    public void release() {

    }

    /**
     * The family types (90003, 90004) and the guild types below (90001, 90002) never overlap, so a
     * type matches at most one of the two checks.
     */
    public boolean isFamilyType(int type) {
        return (type == 90003) || (type == 90004);
    }

    public boolean isGuildType(int type) {
        return (type == 90001) || (type == 90002);
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so an item's id changes whenever messages are inserted
        // or removed ahead of it.
        return position;
    }

    private class RankHolder extends RecyclerView.ViewHolder {
        public ImageView rankIcon;
        public TextView rankText;

        public RankHolder(View view) {
            super(view);
            rankText = (TextView) view.findViewById(R.id.tv_rank_chat);
            rankIcon = (ImageView) view.findViewById(R.id.iv_rank);
        }
    }

    private class CheckInHolder extends RecyclerView.ViewHolder {
        public ImageView getButton;

        public CheckInHolder(View view) {
            super(view);
            getButton = view.findViewById(cn.sixninexiu.tomatojy.R.id.getBt);
        }
    }

    private class ChatViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout containerLayout;
        public ImageView iconView;
        public TextView descView;
        public TextView titleView;
        public ImageView buttonView;

        public ChatViewHolder(View view) {
            super(view);
            containerLayout = view.findViewById(R.id.ll_chat_container);
            iconView = view.findViewById(R.id.iconIv);
            titleView = view.findViewById(com.velvato.crash.R.id.titleTv);
            descView = view.findViewById(R.id.descTv);
            buttonView = view.findViewById(R.id.buttonIv);
        }
    }

    public class PartyChatViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout partyContainer;
        public TextView titleView;
        public TextView topicView;

        public PartyChatViewHolder(@androidx.annotation.NonNull View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_party_chat_title);
            this.topicView = view.findViewById(R.id.tv_party_chat_topic);
            this.partyContainer = view.findViewById(R.id.consParty);
        }
    }

    public class ContentHolder extends RecyclerView.ViewHolder {
        public TextView contentText;

        public ContentHolder(@androidx.annotation.NonNull View view) {
            super(view);
            contentText = view.findViewById(com.lib.agora.R.id.content);
        }
    }

    public class BgContentHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;
        public TextView contentText;

        public BgContentHolder(@androidx.annotation.NonNull View view) {
            super(view);
            bgImage = view.findViewById(com.velvato.crash.R.id.bgView);
            contentText = view.findViewById(com.lib.agora.R.id.content);
        }
    }

    public class TaskCenterHolder extends RecyclerView.ViewHolder {
        public ImageView taskIcon;
        public TextView taskContent;
        public TextView goButton;

        public TaskCenterHolder(@androidx.annotation.NonNull View view) {
            super(view);
            taskIcon = view.findViewById(R.id.taskIcon);
            taskContent = view.findViewById(R.id.taskContent);
            goButton = view.findViewById(R.id.goButton);
        }
    }

    public class BackgroundHolder extends RecyclerView.ViewHolder {
        public ImageView bgView;

        public BackgroundHolder(@androidx.annotation.NonNull View view) {
            super(view);
            bgView = view.findViewById(R.id.bgIv);
        }
    }

    public class GoRoomHolder extends RecyclerView.ViewHolder {
        public ImageView bgView;
        public TextView contentView;
        public TextView goRoomText;
        public ImageView goRoomIcon;

        public GoRoomHolder(@androidx.annotation.NonNull View view) {
            super(view);
            bgView = view.findViewById(R.id.bgIv);
            contentView = view.findViewById(cn.sixninexiu.tomatojy.R.id.contentTv);
            goRoomText = view.findViewById(R.id.goRoomTv);
            goRoomIcon = view.findViewById(R.id.goRoomIv);
        }
    }

    public class PublicChatHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemContainer;
        public TextView spanView;
        public MonitorTextView contentView;
        public TextView followView;
        /**
         * Each holder owns one reusable listener. It must be given the current message on every
         * bind, or a tap acts on a message the holder showed earlier.
         */
        public MessageClickListener clickListener = new MessageClickListener();
        public LinearLayout chatContainer;
        public ConstraintLayout wrapContainer;
        public ConstraintLayout chatWrapContainer;
        public ImageView arrowIcon;
        public ImageView iconHolder;

        public PublicChatHolder(@androidx.annotation.NonNull View view) {
            super(view);
            itemContainer = view.findViewById(R.id.chatItemContainer);
            spanView = view.findViewById(R.id.tv_span);
            contentView = view.findViewById(R.id.tv_content);
            followView = view.findViewById(R.id.tv_follow_too);
            chatContainer = view.findViewById(R.id.ll_chat_container);
            chatWrapContainer = view.findViewById(R.id.chatWrapContainer);
        }
    }

    public class SevenDayHolder extends RecyclerView.ViewHolder {
        public ImageView sevenDayIcon;

        public SevenDayHolder(@androidx.annotation.NonNull View view) {
            super(view);
            sevenDayIcon = view.findViewById(R.id.iv_public_chat_seven_day);
        }
    }

    public class GuideHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public TextView guideText;

        public GuideHolder(@androidx.annotation.NonNull View view) {
            super(view);
            container = view.findViewById(R.id.ll_chat_container);
            guideText = view.findViewById(R.id.guide_content);
        }
    }

    public class OldUserChatHolder extends RecyclerView.ViewHolder {
        public OldUserInteractionChatView chatView;
        public ConstraintLayout container;

        public OldUserChatHolder(@androidx.annotation.NonNull View view) {
            super(view);
            container = view.findViewById(R.id.ll_chat_container);
            chatView = view.findViewById(R.id.oldUserInteractionChatView);
        }
    }


    public class InteractionHolder extends RecyclerView.ViewHolder {
        public NewUserInteractionChatView interactionView;
        public ConstraintLayout container;

        public InteractionHolder(@androidx.annotation.NonNull View view) {
            super(view);
            container = view.findViewById(R.id.ll_chat_container);
            interactionView = view.findViewById(R.id.newUserInteractionView);
        }
    }

    public class ReceiveHolder extends RecyclerView.ViewHolder {
        public View receiveView;
        public View receiveTenView;
        public ConstraintLayout container;
        public ConstraintLayout containerTen;

        public ReceiveHolder(@androidx.annotation.NonNull View view) {
            super(view);
            receiveView = view.findViewById(R.id.receive);
            container = view.findViewById(R.id.ll_chat_container);
            containerTen = view.findViewById(R.id.ll_chat_container_ten);
            receiveTenView = view.findViewById(R.id.receive_ten);
        }

    }

    public class WeekStartHolder extends RecyclerView.ViewHolder {
        public TextView weekStartText;

        public WeekStartHolder(@androidx.annotation.NonNull View view) {
            super(view);
            weekStartText = view.findViewById(R.id.weekStartTv);
        }
    }

    public class BirthdayHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public BirthdayHolder(@androidx.annotation.NonNull View view) {
            super(view);
            nameView = view.findViewById(R.id.nameContent);
        }

    }

    /**
     * This handles taps on a chat row. A single-party message opens the user card, and a two-party
     * message opens the user picker.
     */
    public class MessageClickListener implements View.OnClickListener {
        private String nameText;
        private ChatMessage chatMessage;

        /**
         * This must be called before the view can be clicked, because onClick reads the message's
         * fields without a null check.
         */
        public void setData(String nickname, ChatMessage message) {
            this.nameText = nickname;
            this.chatMessage = message;
        }

        @Override
        public void onClick(View v) {
            String nickname = nameText;
            // Login is checked before the empty-name and double-click guards, so a logged-out tap
            // always shows the login dialog.
            if(AppGlobals.userInfo == null){
                String login = AppGlobals.context.getResources().getString(R.string.live_login_audience);
                CommonUtils.showLoginDialogDefault(activity, login);
                return;
            }
            if (TextUtils.isEmpty(nickname) || AppUtils.isFastDoubleClick()) {
                return;
            }
            ChatMessage msg = chatMessage;
            String dstId = msg.getDstuid() + "";
            // A destination of "0" or an empty one means the message names only its sender, so the
            // sender's card opens. Any other destination sends both parties to the picker.
            if (TextUtils.isEmpty(dstId) || "0".equals(dstId)) {
                String userId = String.valueOf(msg.getUid());
                showUserCard(userId, nickname);
            } else {
                UserBase from = new UserBase(msg.getUid(), msg.getNickname());
                UserBase to = new UserBase(msg.getDstuid(), msg.getDstusername());
                // When the current user sent the message, the two parties are swapped. The picker
                // then always gets the other user as `from` and the current user as `to`.
                if (msg.getUid() == AppGlobals.userInfo.getUid()) {
                    from = new UserBase(msg.getDstuid(), msg.getDstusername());
                    to = new UserBase(msg.getUid(), msg.getNickname());
                }
                showUserPicker(activity, from, to);
            }
        }
    }

    /**
     * This is a nickname inside a chat line. It opens the card of whichever party the name belongs
     * to and is drawn in the given colour without an underline.
     */
    class UserNameSpan extends ClickableSpan {
        private String nameText;
        private ChatMessage chatMessage;
        private int textColor;

        public UserNameSpan(String text, ChatMessage message, int color) {
            nameText = text;
            chatMessage = message;
            textColor = color;
        }

        @Override
        public void onClick(View widget) {
            String nickname = nameText;
            if(AppGlobals.userInfo == null){
                String login = AppGlobals.context.getResources().getString(R.string.live_login_audience);
                CommonUtils.showLoginDialogDefault(activity, login);
                return;
            }
            if (TextUtils.isEmpty(nickname)) {
                return;
            }
            if (AppUtils.isFastDoubleClick()) {
                return;
            }
            // Names on messages with robotLevelHidden set to 1 do nothing when tapped.
            if (chatMessage.getRobotLevelHidden() == 1) {
                return;
            }
            String userId;
            // The tapped name is matched against the sender first, then the destination, so equal
            // nicknames resolve to the sender. A name matching neither still opens a card, with an
            // empty user id.
            if (TextUtils.equals(nameText, chatMessage.getNickname())) {
                userId = String.valueOf(chatMessage.getUid());
            } else if (TextUtils.equals(nameText, chatMessage.getDstusername())) {
                userId = String.valueOf(chatMessage.getDstuid());
            } else {
                userId = "";
            }
            showUserCard(userId, nickname);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(textColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * This is a link to another live room. The room object and the room id are kept separately,
     * and the id alone decides both the same-room check and the 99001 override.
     */
    class RoomClickableSpan extends ClickableSpan {
        private String roomId;
        private RoomInfo room;
        private String extraText;
        private int jumpType;

        public RoomClickableSpan(RoomInfo room, String roomId, String extraText, int jumpType) {
            this.roomId = roomId;
            this.extraText = extraText;
            this.jumpType = jumpType;
            this.room = room;
        }

        @Override
        public void onClick(View widget) {
            // Logged-out taps are ignored silently here, while the name spans show the login
            // dialog instead.
            if (AppGlobals.userInfo == null) {
                return;
            }
            // A link to the room that is already open is ignored. The ids are compared as text
            // against the current room's rid.
            if (roomInfo != null && TextUtils.equals(roomId, String.valueOf(roomInfo.getRid()))) {
                return;
            }

            // The room id 99001 forces jump type 2. The override is written to the field, so it
            // also holds for every later tap on this span.
            if ("99001".equals("" + roomId)) {
                jumpType = 2;
            }
            CommonUtils.openRoom(activity, room, jumpType, roomId, 1, "");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }


    /**
     * This is a server-described activity link. Its type string picks the action: "1" web page,
     * "2" game, "3" gift tab, "4" dialog or rank, "5" activity centre.
     */
    class ActivityLinkSpan extends ClickableSpan {

        private final MessageOpenWebBean message;

        public ActivityLinkSpan(MessageOpenWebBean activityLink) {
            this.message = activityLink;
        }

        @Override
        public void onClick(@androidx.annotation.NonNull View widget) {
            // The repeat-tap check runs before the login check, so a too-fast second tap does not
            // even show the login dialog.
            if (CommonUtils.isClickTooFrequent()) {
                return;
            }
            if (AppGlobals.userInfo == null) {
                CommonUtils.showLoginDialogDefault(activity, AppGlobals.context.getResources().getString(R.string.live_login_audience));
                return;
            }

            MessageOpenWebBean data = message;
            // An activity type of "10" with a lucky-bag id takes precedence over the userType
            // dispatch. If the host is neither fragment type, the tap does nothing.
            if (data != null && TextUtils.equals(data.getActivityType(), "10") && !TextUtils.isEmpty(message.getLuckyBagId())) {
                if (host instanceof BaseLiveRoomFragment) {
                    ((BaseLiveRoomFragment) host).openLuckyBag(message.getLuckyBagId(), true);
                } else if (host instanceof LiveRoomFragment) {
                    ((LiveRoomFragment) host).loadPkHistory(message.getLuckyBagId(), true);
                }
            } else if (data != null && data.getUserType() != null) {
                // getUserType() is checked for null above before it is unboxed here. Any value
                // other than 0, 1 or 2 leaves isMatchType false, and the tap is ignored.
                int userType = message.getUserType();
                // 0: everyone, 1: anchors only, 2: non-anchors only
                boolean isMatchType = false;
                if (userType == 0) {
                    isMatchType = true;
                } else if (userType == 1) {
                    isMatchType = AppGlobals.userInfo.getIs_anchor() == 1;
                } else if (userType == 2) {
                    isMatchType = AppGlobals.userInfo.getIs_anchor() != 1;
                }
                if (isMatchType) {
                    switch (message.getType()) {
                        case "1":
                            //打开活动H5
                            String actUrl = message.getLinkUrl();
                            // Anchors get the anchor URL when one is set; everyone else gets the
                            // link URL. If the chosen URL is empty, nothing opens.
                            if (AppGlobals.userInfo.getIs_anchor() == 1 && !TextUtils.isEmpty(message.getAnchorUrl())) {
                                actUrl = message.getAnchorUrl();
                            }
                            if (!TextUtils.isEmpty(actUrl)) {
                                LiveRoomActions.openLiveRoomWeb(actUrl, "", 1);
                            }
                            break;
                        case "2":
                            //游戏中心
                            if (message.getGameId() != null) {
                                List<Version> roomVersionList = GameCenterHelper.getRoomVersionListData();
                                // Every version whose game id equals the Android game id is
                                // opened, not just the first match.
                                for (Version version : roomVersionList) {
                                    if (TextUtils.equals(version.getGameId(), message.getGameId().getAnd())) {
                                        GameCenterHelper.onClick(activity, version, roomInfo, GameCenterHelper.GAME_TYPE_LIVE, true);
                                    }
                                }
                            }
                            break;
                        case "3":
                            //选中礼物弹窗、选中指定tab
                            if (!TextUtils.isEmpty(message.getGift_extra())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("gift_tab_selected", message.getGift_extra());
                                MessageBus.getInstance().post("action_show_gift_and_selected_tab", bundle);
                            }
                            break;
                        case "4":
                            // A tab id of zero or more opens dialog 16 with the room and that tab,
                            // but only for a BaseLiveRoomFragment host. A negative tab id falls
                            // back to the rank dialog opened with (1, 1).
                            if (message.getTab_id() >= 0) {
                                if (host != null && host instanceof BaseLiveRoomFragment) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("roomInfo", roomInfo);
                                    bundle.putInt("tab_id", message.getTab_id());
                                    ((BaseLiveRoomFragment) host).showDialog(16, bundle);
                                }
                            } else {
                                if (host instanceof BaseLiveRoomFragment) {
                                    ((BaseLiveRoomFragment) host).showRankDialog(1, 1);
                                } else if (host instanceof LiveRoomFragment) {
                                    ((LiveRoomFragment) host).loadRankDialog(1, 1);
                                }
                            }
                            break;
                        case "5":
                            //活动中心指定tab
                            Bundle bundle = new Bundle();
                            // The activity id is posted even when empty; the receiver of the bus
                            // action handles that case.
                            bundle.putString("activityId", message.getActivityId());
                            MessageBus.getInstance().post("action_open_activity_center_and_select_tab", bundle);
                            break;
                    }
                }
            }
        }


        @Override
        public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
            super.updateDrawState(ds);
            if (activity != null) {
                // Activity type "20230901" gets its own colour, and all other types use the
                // default system chat colour. With no activity, both the colour and the underline
                // are left as the superclass set them.
                if (TextUtils.equals(message.getActivityType(), "20230901")) {
                    ds.setColor(activity.getResources().getColor(R.color.color_ac5f32));
                } else {
                    ds.setColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                }
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * This is a game link, matched by game id against the room's game version list. Unlike the
     * name and room spans, it is drawn underlined.
     */
    class GameLinkSpan extends ClickableSpan {
        private String gameId;

        public GameLinkSpan(String gameId) {
            this.gameId = gameId;
        }

        @Override
        public void onClick(View widget) {
            //禁止反复点击
            if (CommonUtils.isClickTooFrequent()) {
                return;
            }
            List<Version> roomVersionList = GameCenterHelper.getRoomVersionListData();
            // Every matching version is opened, as in ActivityLinkSpan.
            for (Version version : roomVersionList) {
                if (TextUtils.equals(version.getGameId(), gameId)) {
                    GameCenterHelper.onClick(activity, version, roomInfo, GameCenterHelper.GAME_TYPE_LIVE, true);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
            ds.setUnderlineText(true);
        }
    }

    /**
     * This opens the URL in AdvertiseActivity, with no login or repeat-tap check.
     */
    class ActivityLinkSpan2 extends ClickableSpan {
        private String activityUrl;

        public ActivityLinkSpan2(String activityLink) {
            this.activityUrl = activityLink;
        }

        @Override
        public void onClick(View widget) {
            LogUtil2.error("ActivityLink onClick " + activityUrl);
            Intent intent = new Intent(activity, AdvertiseActivity.class);
            intent.putExtra("url", activityUrl);
            activity.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
            ds.setUnderlineText(true);
        }
    }

    /**
     * This is a register, login or recharge prompt. It is throttled by the double-click check
     * before anything starts.
     */
    class LoginLinkSpan extends ClickableSpan {

        private int loginType;

        public LoginLinkSpan(int loginType) {
            this.loginType = loginType;
        }

        @Override
        public void onClick(View widget) {
            if (AppUtils.isFastDoubleClick()) {
                return;
            }
            // The loginType values are 0 for register, 1 for login and 2 for pay-or-login; any
            // other value does nothing. The request codes 0 and 1 keep the register result apart
            // from the login result.
            switch (loginType) {
                case 0:
                    Intent intent = new Intent(activity, RegisterActivity.class);
                    intent.putExtra("isfromliveroom", true);
                    host.getContext().startActivityForResult(intent, 0);
                    break;
                case 1:
                    if (host.getContext() != null) {
                        // An Activity context gets the login dialog. Otherwise LoginActivity is
                        // started for a result, with request code 1.
                        if(host.getContext() instanceof Activity){
                            CommonUtils.showLoginDialog(host.getContext(), 12);
                        }else{
                            Intent newIntent = new Intent(activity, LoginActivity.class);
                            newIntent.putExtra("isfromliveroom", true);
                            host.getContext().startActivityForResult(newIntent, 1);
                        }
                    }
                    break;
                case 2:
                    // Only logged-in users reach payment. Logged-out users take the same login
                    // path as loginType 1.
                    if (AppGlobals.userInfo != null) {
                        Intent payIntent = new Intent(activity, ZhiFuActivity.class);
                        // The host's room id must be a decimal integer string, since
                        // Integer.parseInt throws NumberFormatException otherwise.
                        payIntent.putExtra("rid", Integer.parseInt(host.getRoomId()));
                        host.getContext().startActivity(payIntent);
                    } else {
                        if (host.getContext() != null) {
                            if (host.getContext() instanceof Activity) {
                                CommonUtils.showLoginDialog(host.getContext(), 12);
                            } else {
                                Intent loginIntent = new Intent(activity, LoginActivity.class);
                                loginIntent.putExtra("isfromliveroom", true);
                                host.getContext().startActivityForResult(loginIntent, 1);
                            }
                        }
                    }
                default:
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.public_selece_textcolor));
            ds.setUnderlineText(false);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
