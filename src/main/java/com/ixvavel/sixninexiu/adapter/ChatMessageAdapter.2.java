package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AllRoomUpgradeBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.RoomLastInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.RoomInfoHolder;
import com.ixvavel.sixninexiu.common.util.gift.GiftCache;
import com.ixvavel.sixninexiu.common.util.gift.GiftResourceLoader;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;

import e.b.g_2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.q0.d.a_2;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for the live-room chat list; it renders each ChatMessage and keeps per-message caches of
 * bitmaps and spans.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int PLAIN_TYPE = 0;
    public static final int SIGN_TYPE = 1;
    private static final int DANCE_TYPE = 2;
    private static final int PK_TYPE = 4;
    public static final int TYPE_SYSTEM = 6;
    public static final int SELECTED_TYPE = 7;
    private static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_16 = 16;
    public static final int TYPE_18 = 18;
    public static final int TYPE_20 = 20;
    public static final int TYPE_22 = 22;
    /**
     * Holds the values of PLAIN_TYPE (0) and DANCE_TYPE (2).
     */
    private static final List ALLOWED_TYPES = new ArrayList(Arrays.asList(0, 2));
    private Activity activity;
    private List<ChatMessage> messages;
    private List<ChatMessage> pendingMessages;
    private String badgeTag = "[badge]";
    private String manageTag = "[manage]";
    private String oldVersionTag = "[9xiu_old]";
    private ArrayList<String> filterNames = new ArrayList();
    private ArrayList<String> blockedNames = new ArrayList();
    private Random random = new Random();
    private String loveUid = "";
    private long lastTime = 0L;
    private String carTag = "";
    private kotlin.jvm.functions.Function3<Integer, Integer, ChatMessage, kotlin.Unit> chatCallback;
    Animation animation;
    private Disposable disposable;
    private RoomInfo roomInfo;
    private int pendingCount2;
    private boolean enabled2;
    /**
     * Values are soft references, so the collector may clear a cached bitmap under memory
     * pressure; readers must check get() for null. This field starts null and every reader in
     * loadIconInto checks for that.
     */
    private g_2<String, SoftReference<Bitmap>> bitmapCache = null;
    private g_2<Integer, SoftReference<BitmapImageSpan>> badgeViewCache;
    private g_2<Integer, SoftReference<BitmapImageSpan>> avatarViewCache;
    private g_2<String, SoftReference<BitmapImageSpan>> vipCache;
    private g_2<Integer, SoftReference<BitmapImageSpan>> bubbleCacheById;

    public interface OnItemClickListener {
        void onClick2(View view);
    }

    public class PartyChatViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout partyContainer;
        public TextView titleView;
        public TextView topicView;

        public PartyChatViewHolder(@androidx.annotation.n0 View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_party_chat_title);
            this.topicView = (TextView) itemView.findViewById(R.id.tv_party_chat_topic);
            this.partyContainer = (ConstraintLayout) itemView.findViewById(R.id.consParty);
        }
    }

    class RoomClickableSpan extends ClickableSpan {
        private String roomId;
        private String extraText;
        private int jumpType;
        private RoomInfo room;

        public RoomClickableSpan(RoomInfo room, String roomId, String extraText, int jumpType) {
            this.roomId = roomId;
            this.extraText = extraText;
            this.jumpType = jumpType;
            this.room = room;
        }

        /**
         * Ignored when no user is logged in, or when the span points at the room already shown.
         */
        @Override
        public void onClick(View widget) {
            if (AppGlobals.userInfo == null) {
                return;
            }
            // Already in this room
            if (roomInfo != null && TextUtils.equals(this.roomId, String.valueOf(roomInfo.getRid()))) {
                return;
            }
            // Concatenating with "" makes a null roomId compare as "null" instead of throwing.
            // Room "99001" always opens with jump type 2, and the field keeps that value for later
            // clicks on the same span.
            if ("99001".equals("" + roomId)) {
                jumpType = 2;
            }
            CommonUtils.openRoom(activity, room, jumpType, roomId, 1, "");
        }

        /**
         * Keeps the link colour from the superclass but drops the underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Guard status wins over the VIP seat. A guild guard uses the normal palette and a family
     * guard uses the higher palette, each split into levels 1-3, 4-6 and 7-9. Levels outside 1-9
     * get the base colour of that palette. A guard that is neither gets white.
     */
    private int resolveNameColor(ChatMessage chatMessage) {
        int nameColor;
        if (hasGuard(chatMessage)) {
            if (!isGuildType(chatMessage.getGuardId())) {
                if (isFamilyType(chatMessage.getGuardId())) {
                    if (chatMessage.getGuardLevel() >= 1 && chatMessage.getGuardLevel() <= 3) {
                        nameColor = ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_higher_1_3);
                    } else if (chatMessage.getGuardLevel() >= 4 && chatMessage.getGuardLevel() <= 6) {
                        nameColor = ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_higher_4_6);
                    } else if (chatMessage.getGuardLevel() >= 7 && chatMessage.getGuardLevel() <= 9) {
                        nameColor = ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_higher_7_9);
                    } else {
                        nameColor = ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_higher);
                    }
                } else {
                    nameColor = ContextCompat.getColor(activity, R.color.white);
                }
            } else {
                if (chatMessage.getGuardLevel() >= 1 && chatMessage.getGuardLevel() <= 3) {
                    nameColor = ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_normal_1_3);
                } else if (chatMessage.getGuardLevel() >= 4 && chatMessage.getGuardLevel() <= 6) {
                    nameColor = ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_normal_4_6);
                } else if (chatMessage.getGuardLevel() >= 7 && chatMessage.getGuardLevel() <= 9) {
                    nameColor = ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_normal_7_9);
                } else {
                    nameColor = ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_normal);
                }
            }
        } else if (chatMessage.getIsVipSeat() == 1) {
            nameColor = ContextCompat.getColor(activity, R.color.mb_liveroom_chat_vip_higher);
        } else {
            nameColor = ContextCompat.getColor(activity, R.color.white);
        }
        return nameColor;
    }

    /**
     * Sets carTag as a side effect as well as building the label. For an unknown type, the label
     * is empty and carTag keeps its previous value.
     */
    private String getCardLabel(int type) {
        StringBuilder sb = new StringBuilder();
        switch (type) {
            case 1:
                carTag = AppGlobals.context.getString(R.string.info_flow_card_sign);
                sb.append(AppGlobals.context.getString(isCurrentUserAnchor() ? R.string.info_flow_card_sign_anchor : R.string.info_flow_card_sign_user));
                break;
            case 2:
                carTag = AppGlobals.context.getString(R.string.info_flow_card_dance);
                sb.append(AppGlobals.context.getString(isCurrentUserAnchor() ? R.string.info_flow_card_dance_anchor : R.string.info_flow_card_dance_user));
                break;
            case 4:
                carTag = AppGlobals.context.getString(R.string.info_flow_card_pk);
                sb.append(AppGlobals.context.getString(isCurrentUserAnchor() ? R.string.info_flow_card_pk_anchor : R.string.info_flow_card_pk_user));
                break;
            case 5:
                carTag = AppGlobals.context.getString(R.string.info_flow_card_city);
                sb.append(AppGlobals.context.getString(R.string.info_flow_card_adopt_tip));
                sb.append(AppGlobals.context.getString(R.string.info_flow_card_city));
                break;
            case 6:
                carTag = AppGlobals.context.getString(R.string.info_flow_card_new_user);
                sb.append(AppGlobals.context.getString(R.string.info_flow_card_adopt_tip));
                sb.append(AppGlobals.context.getString(R.string.info_flow_card_new_user));
                break;
            case 7:
                carTag = AppGlobals.context.getString(R.string.info_flow_card_selected);
                sb.append(AppGlobals.context.getString(R.string.info_flow_card_adopt_tip));
                sb.append(AppGlobals.context.getString(R.string.info_flow_card_selected));
                break;
            default:
                switch (type) {
                    case 90001:
                        carTag = AppGlobals.context.getString(R.string.info_flow_card_main);
                        sb.append(AppGlobals.context.getString(R.string.info_flow_card_adopt_tip));
                        sb.append(AppGlobals.context.getString(R.string.info_flow_card_main));
                        break;
                    // Both ids share the same label.
                    case 2000339:
                    case 2000591:
                        carTag = AppGlobals.context.getString(R.string.info_flow_card_top);
                        sb.append(AppGlobals.context.getString(R.string.info_flow_card_adopt_tip));
                        sb.append(AppGlobals.context.getString(R.string.info_flow_card_top));
                        break;
                    case 2001046:
                        carTag = AppGlobals.context.getString(R.string.info_flow_card_sole);
                        sb.append(AppGlobals.context.getString(R.string.info_flow_card_adopt_tip));
                        sb.append(AppGlobals.context.getString(R.string.info_flow_card_sole));
                        break;
                }
        }
        return sb.toString();
    }

    private void showGiftPopup(String giftId) {
        GiftResourceLoader.Companion.getInstance().downloadCar(giftId);
    }

    /**
     * Does nothing without an activity. Runs the download on a new thread so the caller does not
     * wait for it; failures are only logged.
     */
    private void sendInThread(final String url, final String fileName) {
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonUtils.downloadIfEmpty(CommonUtils.getZipFolderForContext(activity), url, fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private String randomSentence() {
        if (blockedNames == null || blockedNames.size() == 0) {
            return null;
        }
        int nextInt = new Random().nextInt(blockedNames.size());
        String blockedName = blockedNames.get(nextInt);
        return blockedName;
    }

    /**
     * senderName must have the same characters at the same positions as text, because its indexes
     * are applied to text. For "送了3个玫瑰" with 3 gifts named "玫瑰", the key "3个玫瑰" is coloured over
     * 2..6 and the gift image goes on index 6, right after the name. Any exception ends the loop;
     * spans already set stay on the text.
     */
    private SpannableStringBuilder applyGiftSpans(SpannableStringBuilder text, List<GiftInfo> gifts, String senderName) {
        String giftKey;
        try {
            for (GiftInfo gift : gifts) {
                giftKey = "" + gift.getNum() + "个" + gift.getName();
                int index1 = senderName.indexOf(giftKey);
                int index2 = index1 + giftKey.length();
                text.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), index1, index2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                text = setGiftSpanAt(text, "" + gift.getGid(), senderName.indexOf(gift.getName()) + gift.getName().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Level is zero-based against the drawable names, so level 3 resolves "user_level_4".
     * getIdentifier returns 0 when no such drawable exists.
     */
    private int getUserLevelIcon(Context context, int level) {
        return context.getResources().getIdentifier("user_level_" + (level + 1), "drawable", context.getPackageName());
    }

    /**
     * Returns null when the list is empty; otherwise returns one entry picked uniformly.
     */
    private String randomNickname() {
        if (filterNames == null || filterNames.size() == 0) {
            return null;
        }

        int nextInt = new Random().nextInt(filterNames.size());
        String filterName = filterNames.get(nextInt);
        return filterName;
    }

    /**
     * Shows nothing if any argument is null or no user is logged in. A recipient who is the
     * current user is labelled "我". Callback type 1 opens the sender's card, type 2 the
     * recipient's; other types are ignored.
     */
    private void showUserPicker(Context context, UserBase senderInfo, UserBase recipientInfo) {
        if (context == null || senderInfo == null || recipientInfo == null || AppGlobals.userInfo == null) {
            return;
        }
        CurrencyBottomDialog.create(context).setText(senderInfo.getNickname(),
                recipientInfo.getUid() == AppGlobals.userInfo.getUid() ? "我" : recipientInfo.getNickname()).setOnClickCallback(new BaseDialog.OnClickCallback() {
            @Override
            public void onClickType(int type) {
                if (type == 1) {
                    showUserCard("" + senderInfo.getUid(), senderInfo.getNickname());
                } else if (type == 2) {
                    showUserCard("" + recipientInfo.getUid(), recipientInfo.getNickname());
                }
            }
        });
    }

    // Pads the badge placeholder with one '&' for every badge beyond seven.
    private String replaceBadgeTag(ChatMessage chatMessage, String message) {
        StringBuilder tagBuilder;
        if (chatMessage == null || chatMessage.getBadge() == null) {
            return message;
        }
        // With 9 badges the tag becomes "[badge]&&"; with 7 or fewer it stays "[badge]". badgeTag
        // is updated too, so later lookups of the tag match the padded form.
        tagBuilder = new StringBuilder("[badge]");
        try {
            if (chatMessage.getBadge().size() > 0) {
                int sizeDiff = chatMessage.getBadge().size() - 7;
                for (int i = 0; i < sizeDiff; i++) {
                    tagBuilder.append("&");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        badgeTag = tagBuilder.toString();
        return message.replace("[badge]", tagBuilder.toString());
    }

    /**
     * The exact complement of the 8/1021 case in isFilteredMessage: those ids count as special
     * only with specialeffect 1.
     */
    private boolean isSpecialMessage(ChatMessage msg) {
        return (msg.getMsgId() == 8 || msg.getMsgId() == 1021) && msg.getSpecialeffect() == 1;
    }

    private boolean isLowWealthLevel(ChatMessage msg) {
        // Inclusive bound: level 5 counts as low.
        return msg.getWealthlevel() <= 5;
    }

    private boolean isSystemMessage(ChatMessage msg) {
        return msg.getMsgId() == 1001 || msg.getMsgId() == 1100;
    }

    /**
     * Clears the background and image first, so a recycled view never shows an earlier icon, even
     * when the url at index is missing or empty. The view tag records the url last bound to it.
     */
    private void loadIconInto(ImageView view, List<String> urls, int index, float scaleFactor, int margin) {
        String url;
        view.setBackground(null);
        view.setImageBitmap(null);
        if (urls.size() > index && !TextUtils.isEmpty(urls.get(index))) {
            url = urls.get(index);
            if (view.getTag() == null || !TextUtils.equals(url, view.getTag().toString())) {
                view.setTag(url);
            } else {
                url = view.getTag().toString();
            }
            // Only index 0 may be a nine-patch; a valid chunk is drawn as a stretchable background
            // and anything else as a plain image. Its layout params must be MarginLayoutParams for
            // the cast to succeed.
            if (index == 0) {
                if (bitmapCache != null && bitmapCache.f(url) != null && bitmapCache.f(url).get() != null) {
                    Bitmap cachedBitmap = bitmapCache.f(url).get();
                    if (cachedBitmap != null) {
                        if (cachedBitmap.getNinePatchChunk() != null && NinePatch.isNinePatchChunk(cachedBitmap.getNinePatchChunk())) {
                            NinePatchDrawable patch = new NinePatchDrawable(activity.getResources(), cachedBitmap, cachedBitmap.getNinePatchChunk(), new Rect(), null);
                            view.setBackground(patch);
                        } else {
                            view.setImageBitmap(cachedBitmap);
                        }
                    } else {
                        loadNinePatchImage(view, url);
                    }
                } else {
                    loadNinePatchImage(view, url);
                }
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(margin, margin, margin, margin);
            } else {
                if (bitmapCache != null && bitmapCache.f(url) != null && bitmapCache.f(url).get() != null) {
                    Bitmap cachedBitmap = bitmapCache.f(url).get();
                    // Size follows the bitmap scaled by scaleFactor and truncated to whole pixels.
                    // For example, 40x20 at 1.5 gives 60x30.
                    view.getLayoutParams().width = (int) (cachedBitmap.getWidth() * scaleFactor);
                    view.getLayoutParams().height = (int) (cachedBitmap.getHeight() * scaleFactor);
                    view.setImageBitmap(cachedBitmap);
                } else {
                    loadScaledImage(view, url, scaleFactor);
                }
            }
        }
    }

    private boolean isFilteredMessage(ChatMessage msg) {
        return ((msg.getMsgId() == 8 || msg.getMsgId() == 1021) && msg.getSpecialeffect() != 1) ||
                msg.getMsgId() == 11 ||
                msg.getMsgId() == 23 ||
                msg.getMsgId() == 1008 ||
                msg.getMsgId() == 1010 ||
                msg.getMsgId() == 78 ||
                msg.getMsgId() == 26 ||
                msg.getMsgId() == 74 ||
                msg.getMsgId() == 1013 ||
                msg.getMsgId() == 1014 ||
                msg.getMsgId() == 1016 ||
                msg.getMsgId() == 1017 ||
                msg.getMsgId() == 90 ||
                msg.getMsgId() == 335;
    }

    /**
     * indexOf returns -1 when game "9999" is absent, so get throws. The empty catch then turns the
     * click into a no-op, and the statistics event is logged only after the game opens.
     */
    private void onGameCenterClick(View view) {
        try {
            List<Version> versions = GameCenterHelper.getRoomVersionListData();
            Version gameVersion = new Version();
            gameVersion.setGameId("9999");
            Version selectedGame = versions.get(versions.indexOf(gameVersion));
            GameCenterHelper.onClick(activity, selectedGame, roomInfo, GameCenterHelper.GAME_TYPE_LIVE, true);
            StatisticsUtil.onEventLogged("999186");
        } catch (Exception e) {
        }
    }

    private void onGameCenterTap(View view) {
        try {
            List<Version> versions = GameCenterHelper.getRoomVersionListData();
            Version gameVersion = new Version();
            gameVersion.setGameId("9999");
            Version selectedGame = versions.get(versions.indexOf(gameVersion));
            GameCenterHelper.onClick(activity, selectedGame, roomInfo, GameCenterHelper.GAME_TYPE_LIVE, true);
            StatisticsUtil.onEventLogged("999186");
        } catch (Exception e) {
        }
    }

    /**
     * Skipped while the activity is null or finishing.
     */
    private void setBackgroundRes(ImageView view, int resId, int margin) {
        if (activity != null && !activity.isFinishing()) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(margin, margin, margin, margin);
            view.setBackgroundResource(resId);
        }
    }

    /**
     * Fast repeat clicks are ignored. The target room gets the current room's back chain with the
     * current room appended, so history [A, B] viewed from C becomes [A, B, C].
     */
    private void openUpgradeRoom(AllRoomUpgradeBean bean, View view) {
        if (AppUtils.isFastDoubleClick() || bean == null || roomInfo == null) {
            return;
        }
        AnchorInfo anchor = new AnchorInfo();
        anchor.setRid(bean.getRid());
        ArrayList<RoomLastInfo> chain = new ArrayList<RoomLastInfo>();

        RoomInfo mRoomInfo = RoomInfoHolder.INSTANCE.getCurrentRoomInfo();
        if (mRoomInfo != null) {
            RoomLastInfo lastInfo = new RoomLastInfo();
            lastInfo.setRoomId(mRoomInfo.getRoomId());
            lastInfo.setHeadimage(mRoomInfo.getHeadimage());
            if (mRoomInfo.getLastRoomInfos() != null) {
                chain.addAll(mRoomInfo.getLastRoomInfos());
            }
            chain.add(lastInfo);
        }

        anchor.setLastRoomInfos(chain);
        CommonUtils.openAnchorWithFlag(activity, anchor, true);
    }

    private void onJumpClick(ChatMessage msg, View view) {
        CommonUtils.shareRoom(activity, roomInfo, msg.getJump_url(), "", 1);
    }

    private void onDetailClick(ChatMessage msg, View view) {
        CommonUtils.shareRoom(activity, roomInfo, msg.getUrl(), "庆典详情", 1);
    }

    /**
     * Fast repeat clicks are ignored.
     */
    private void onEventClick(ChatMessage msg, View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        CommonUtils.openGameWithToken(activity, msg.getUrl(), "", msg.getEvent_type());
    }

    private void onCheckInClick(ChatMessage msg, View view) {
        CommonUtils.shareRoom(activity, roomInfo, msg.getTenYearsCheckInBean().getSign_up_url(), "十周年签到", 1);
    }

    private void onTextClick(String uid, String nickname, String content, View view) {
        performAction(uid, nickname, content);
    }

    private SpannableStringBuilder setGiftSpan(SpannableStringBuilder text, String giftId, int endIndex) {
        try {
            text.setSpan(GiftCache.Companion.getInstance().loadGift(activity, giftId), endIndex, endIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    private void onCardClick(String uid, String nickname, String content, View view) {
        performAction(uid, nickname, content);
    }

    /**
     * The span covers the single character at endIndex. If endIndex + 1 exceeds the text length,
     * setSpan throws and the text is returned without the span.
     */
    private SpannableStringBuilder setGiftSpanAt(SpannableStringBuilder text, String giftId, int endIndex) {
        try {
            text.setSpan(GiftCache.Companion.getInstance().loadGift(activity, giftId), endIndex, endIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    private void onBannerClick(String uid, String nickname, String content, View view) {
        performAction(uid, nickname, content);
    }

    // Ticks 5..0 once a second; when done, drops the last message if it is a
    // filtered type that the current user did not send.
    private void startCountdown() {
        // Cancels any running countdown so only one is active at a time.
        dispose();
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .V5(6L)
                .v3(t -> 5L - t)
                .E5(io.reactivex.w0.b.c())
                .W3(a_2.c())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable rdb) {
                        // Kept so dispose() can cancel this countdown before it completes.
                        disposable = rdb;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    // An error ends the countdown without removing anything.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        if (messages.size() > 0) {
                            // The last message is always kept when the current user sent it or is
                            // the anchor; otherwise it is removed only when isFilteredMessage
                            // matches it.
                            if (AppGlobals.userInfo != null
                                    && (messages.get(messages.size() - 1).getUid() == AppGlobals.userInfo.getUid()
                                    || isCurrentUserAnchor())) {
                            } else if (isFilteredMessage(messages.get(messages.size() - 1))) {
                                int pos = messages.size() - 1;
                                messages.remove(pos);
                                notifyItemRemoved(pos);
                            }
                        }

                        dispose();
                    }
                });
    }
}
