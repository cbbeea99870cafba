/*
 * Turns a live room's chat messages into RecyclerView rows. getItemViewType maps each message id
 * to a view type, onCreateViewHolder inflates a holder for it, and onBindViewHolder fills it; most
 * chat, gift, enter and system rows go through one PublicChatHolder switch. Sender text comes from
 * string resources holding placeholder tags: stripHiddenTags drops the tags the sender lacks, and
 * applyNameSpans or applyAllSpans covers the rest with cached image, colour and click spans.
 * addMessage, insertMessage and addMessage2 choose between replacing, merging and appending, and
 * they trim the list. Binding and insertion share mutable state such as messages, loveUid,
 * badgeTag and carTag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.UserInfoDialogManager;
import com.ixvavel.sixninexiu.fragment.MoreVoiceFragment;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.AnimatedEmojiDrawable;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

import androidx.collection.LruCache;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import com.ixvavel.sixninexiu.bean.AllRoomUpgradeBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.RoomLastInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.RoomInfoHolder;
import com.ixvavel.sixninexiu.common.util.gift.GiftCache;
import com.ixvavel.sixninexiu.common.util.gift.GiftResourceLoader;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.concurrent.TimeUnit;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.common.util.AppInitHelper;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.JumpUtils;
import com.ixvavel.sixninexiu.common.util.UserCardManager;
import com.ixvavel.sixninexiu.common.util.ChatPresenter;
import com.ixvavel.sixninexiu.view.LevelBitmapCache;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import androidx.annotation.NonNull;
import com.ixvavel.sixninexiu.bean.Badge;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.view.BitmapCache;
import android.view.LayoutInflater;
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment;
import com.ixvavel.sixninexiu.view.ChatAnimationManager;
import com.ixvavel.sixninexiu.view.NewUserInteractionChatView;
import com.ixvavel.sixninexiu.view.OldUserInteractionChatView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.animation.AnimationUtils;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.AnchorWishInfoBean;
import com.ixvavel.sixninexiu.bean.CommonNoticeChat;
import com.ixvavel.sixninexiu.bean.CustomSystemMsgBubble;
import com.ixvavel.sixninexiu.bean.MessageOpenWebBean;
import com.ixvavel.sixninexiu.bean.WishUserInfo;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.util.ChatLogger;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.rank.S2RankManager;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.text.SizeTagHandler;
import android.widget.LinearLayout;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.block.MonitorTextView;
import com.ixvavel.sixninexiu.broadcast.MessageBus;
import com.ixvavel.sixninexiu.common.util.LiveRoomActions;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;

/**
 * Adapter for the live-room chat list; it renders each ChatMessage and keeps per-message caches of
 * bitmaps and spans.
 *
 * Adapter for live-room chat rows. Text is built with placeholder tags, then icon and colour spans
 * are laid over it. Spans are cached per resource id or file path behind soft references, so the
 * system can reclaim them under memory pressure and they are rebuilt on demand.
 *
 * Binds the live room chat list. messages is mutated only through the methods below, and each
 * mutation is followed by the matching notify call so that RecyclerView positions stay in step.
 *
 * The span and listener classes below are inner classes. They read the adapter's activity,
 * roomInfo and host when clicked, not when created, so they always act on the current room and
 * host.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The host activity supplies resources, string formats and the Glide lifecycle. The Glide
     * loaders return early when it is finishing, and every span and click handler reads it at the
     * moment it runs.
     */
    private Activity activity;
    /**
     * Backing list for the adapter. getItemCount returns its size and row positions are indices
     * into it, so each add, set or remove is paired with the notify call that keeps RecyclerView
     * in step.
     */
    private List<ChatMessage> messages;
    /**
     * Scratch buffer used by trimMessages to hold the surviving tail while messages is cleared and
     * refilled.
     */
    private List<ChatMessage> pendingMessages;
    /**
     * Shared emoticon builder. Public chat and 1022 content pass through applyGifEmoticonSpans so
     * that emoticon codes render as images.
     */
    private EmoticonSpanBuilder chatConfig;
    /**
     * Current room, set by setRoomInfo and null until then. Binders and link spans test it before
     * use in most places; setLevelSpan reads anchor_level_show from it inside a try that catches
     * NullPointerException.
     */
    private RoomInfo roomInfo;
    /**
     * Host callbacks supply the room info read by getItemViewType and showUserCard, and the
     * context and room id used by LoginLinkSpan. The host is type-checked against
     * MoreVoiceFragment, MbLiveChatFragment, BaseLiveRoomFragment and LiveRoomFragment to reach
     * fragment-specific actions.
     */
    private LiveRoomCallbacks host;

    /**
     * Receives the follow-too view when it is tapped on a follow row (message id 34), right after
     * the room has been marked as followed.
     */
    public interface OnItemClickListener {
        void onClick2(View view);
    }


    /**
     * Holder for view type 23 (message id 417): the generic notice card with a background image,
     * an icon, an optional title and description, and an optional button image.
     */
    private class ChatViewHolder extends RecyclerView.ViewHolder {
        public ImageView buttonView;
        public ImageView iconView;
        public ConstraintLayout containerLayout;
        public TextView descView;
        public TextView titleView;

        public ChatViewHolder(View itemView) {
            super(itemView);
            this.containerLayout = itemView.findViewById(R.id.ll_chat_container);
            this.iconView = itemView.findViewById(R.id.iconIv);
            this.titleView = itemView.findViewById(com.velvato.crash.R.id.titleTv);
            this.descView = itemView.findViewById(R.id.descTv);
            this.buttonView = itemView.findViewById(R.id.buttonIv);
          }
    }


    /**
     * Bitmaps of chat bubble pieces keyed by URL. It is created lazily with room for 20 entries by
     * the first Glide callback that finishes. loadIconInto reads it to draw a piece synchronously
     * instead of starting another download. Entries are soft, so a hit can still yield null and
     * fall back to loading.
     */
    private LruCache<String, SoftReference<Bitmap>> bitmapCache = null;
    public static final int PLAIN_TYPE = 0;
    public static final int SIGN_TYPE = 1;
    /**
     * TYPE_ENTER and DANCE_TYPE share the value 2, which getItemViewType returns for public chat
     * containing an inline image in rooms of type 8. onCreateViewHolder has no branch for 2, so
     * those rows get a PublicChatHolder.
     */
    public static final int TYPE_ENTER = 2;
    private static final int DANCE_TYPE = 2;
    /**
     * 默认 公屏消息
     */
    private static final int DEFAULT_MODE = 0;
    /**
     * Holds the boxed values 0 and 2, the same pair as mAllowList below.
     */
    private static final List ALLOWED_TYPES = new ArrayList(Arrays.asList(Integer.valueOf(0), Integer.valueOf(2)));
    /**
     * View type for message id -35. onCreateViewHolder inflates the guide layout for it, and
     * onBindViewHolder fills it as a GuideHolder according to the guide type.
     */
    private static final int PK_TYPE = 4;
    /**
     * View type for message id 545, bound as a WeekStartHolder whose width depends on the screen
     * size.
     */
    private static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_18 = 18;
    public static final int TYPE_19 = 19;
    public static final int TYPE_20 = 20;
    public static final int TYPE_21 = 21;
    public static final int TYPE_22 = 22;
    /**
     * View type for message id -34: the daily-task row, bound as a ReceiveHolder whose two buttons
     * open the game center.
     */
    private static final int TYPE_RANK = 3;
    /**
     * View type for message id 223: the anchor wish row, bound as a BgContentHolder.
     */
    public static final int SELECTED_TYPE = 7;
    /**
     * View type for message id -36, bound by handing the room info and interaction type to
     * NewUserInteractionChatView.
     */
    public static final int TYPE_SYSTEM = 6;
    /**
     * View type for message id 417: the generic notice card, bound as a ChatViewHolder.
     */
    public static final int TYPE_TEXT = 23;
    /**
     * View type for message id -536, bound by OldUserInteractionChatView.
     */
    public static final int TYPE_EMOJI = 8;



    /**
     * Placeholder tags embedded in the chat format strings. stripHiddenTags removes a tag, usually
     * with its trailing space, when the sender lacks that status or is in stealth. The span
     * builders then find the remaining tags with indexOf and cover each with an image span of the
     * same length.
     */
    private String levelTag = "[level]";     //用户等级

    private String vipTag = "[vip]";         //VIP等级

    private String nobleTag = "[noble]";     //贵族等级

    private String guardTag = "[guard]";     //守护等级

    private String loveTag = "[love]";       //爱心勋章

    private String rankTag = "[rank]";       //排行

    /**
     * replaceBadgeTag rewrites this for every message to "[badge]" plus one '&' per badge beyond
     * seven. stripHiddenTags and applyAllSpans search for the current value, so replaceBadgeTag
     * must run on the same message before them.
     */
    private String badgeTag = "[badge]";       //勋章

    private String yunyingTag = "[yunying]"; //运营

    private String anchorTag = "[anchor]"; //主播

    private String manageTag = "[manage]"; //管理
    /**
     * Marker added to enter text when the sender is flagged as an old user and the viewer is the
     * room's artist. applyMessageSpans covers it with the "older" icon.
     */
    private String oldVersionTag = "[9xiu_old]";

    /**
     * pendingCount counts the 1100 enter messages seen by applyEnterMessage and decides when one
     * is turned into a chat line. errorCount counts those conversions, which stop once it passes
     * 4, so at most five happen per adapter.
     */
    private int pendingCount = 0;
    private int errorCount = 0;
    boolean enabled = false;
    /**
     * filterNames feeds randomNickname, the welcome texts for 1100 enter messages. blockedNames
     * feeds randomSentence, the lines used when an enter message becomes chat. setFilterLists and
     * setKeywords refill them.
     */
    private ArrayList<String> filterNames = new ArrayList();
    private int pendingCount2;
    private ArrayList<String> blockedNames = new ArrayList();
    /**
     * Used for the random 0..3 level given to 1100 enter messages. The other random picks create a
     * fresh Random on each call.
     */
    private Random random = new Random();

    /**
     * Uid of the room's top fan. setRoomInfo and setLoveUid set it. Binding a gift or enter row
     * overwrites it when the sender ranks first with loveRep 0 or 1, and an enter row clears it
     * when that same uid arrives with loveRep 2. Rows bound later see the newest value. Enter rows
     * and the leader checks parse it with Long.parseLong, so it must be numeric when non-empty.
     */
    private String loveUid = "";//头号粉丝uid
    /**
     * Time of the last configuration refresh caused by a custom level icon not found on disk.
     * setLevelSpan and setLevelIcon refresh again only after 10,000 ms have passed.
     */
    private long lastTime = 0;
    private boolean enabled2;
    /**
     * Card title written by getCardLabel as a side effect. applyMessageSpans looks it up inside
     * the enter phrase to colour it, so it describes the card whose label was built last.
     */
    private String carTag = "";

    /**
     * Decides whether the logged-in user counts as this room's anchor. In a voice room the host
     * must be MoreVoiceFragment with a mic list, and the user must own the room, be on that list
     * and have is_anchor 1. In other rooms, owning the room with is_anchor 1 is enough. A null
     * roomInfo gives false. The insertion paths use the result to keep rows instead of replacing
     * or removing them.
     */
    private boolean isCurrentUserAnchor() {
        if (roomInfo != null) {
            if (RoomUtils.isVoiceRoom(roomInfo.getRoomType())) {
                if (host != null && host instanceof MoreVoiceFragment && ((MoreVoiceFragment) host).getMicUserList() != null) {
                    for (MoreVoiceUserInfo info : ((MoreVoiceFragment) host).getMicUserList()) {
                        if (AppGlobals.userInfo != null && roomInfo != null && roomInfo.getUid() == AppGlobals.userInfo.getUid() && TextUtils.equals(info.getUid(), String.valueOf(AppGlobals.userInfo.getUid()))) {
                            if (AppGlobals.userInfo.getIs_anchor() == 1) {
                                return true;
                            }
                        }
                    }
                }
            } else {
                if (AppGlobals.userInfo != null && roomInfo != null && roomInfo.getUid() == AppGlobals.userInfo.getUid()) {
                    if (AppGlobals.userInfo.getIs_anchor() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * One animation shared by all reward rows. It is loaded on first use and restarted each time
     * such a row is bound, so rows bound close together share its timing.
     */
    Animation animation;
    private OnItemClickListener itemClickListener;

    /**
     * Callback stored by setMessageClickListener and returned by getChatClickCallback.
     */
    private kotlin.jvm.functions.Function3<Integer, Integer, ChatMessage, kotlin.Unit> chatCallback;

    /**
     * Span caches, each limited to 100 entries because LruCache counts one per entry by default.
     * Values are soft references, so a lookup can yield null, and the caller then rebuilds and
     * re-puts the span. badgeCache holds the heart, sofa and flower icons; bubbleCacheById the
     * guard and VIP icons; loveIconCache the love badges keyed "id_level"; badgeCache2 the level
     * icons, badges and noble badges.
     */
    private LruCache<Integer, SoftReference<BitmapImageSpan>> badgeCache;
    private LruCache<Integer, SoftReference<BitmapImageSpan>> bubbleCacheById;
    private LruCache<String, SoftReference<BitmapImageSpan>> loveIconCache;
    private LruCache<String, SoftReference<BitmapImageSpan>> badgeCache2;
    /**
     * Car icons keyed by car id, filled by applyMessageSpans from unpacked files.
     */
    private LruCache<Integer, SoftReference<BitmapImageSpan>> frameCache;
    /**
     * Records, per love icon drawable id, the title text last painted into it, so setLoveIcon can
     * tell when a cached love icon shows an outdated title.
     */
    private LruCache<Integer, String> textCache;
    /**
     * crownCache holds the operator and dice or morra icons, anchorIconCache the anchor tag, and
     * emojiCache the manager tag, all keyed by drawable resource id.
     */
    private LruCache<Integer, SoftReference<BitmapImageSpan>> crownCache;
    private LruCache<Integer, SoftReference<BitmapImageSpan>> vipCache;
    private LruCache<Integer, SoftReference<BitmapImageSpan>> anchorIconCache;
    private LruCache<Integer, SoftReference<BitmapImageSpan>> emojiCache;
    /**
     * Animated drawables for account labels, keyed by label text. They are held strongly, unlike
     * the soft-reference caches.
     */
    private LruCache<String, AnimatedEmojiDrawable> effectCache;
    private LruCache<String, SoftReference<BitmapImageSpan>> badgeViewCache;
    // 缓存管理
    private LruCache<Integer, SoftReference<BitmapImageSpan>> avatarViewCache;

    /**
     * Subscription of the running countdown. dispose() cancels it, and startCountdown cancels the
     * previous one before subscribing again.
     */
    private Disposable disposable;

    /**
     * Assigned a UserInfoDialogManager here. showUserCard recreates it only when it is null, and
     * shows dialogs through UserCardManager.getInstance().
     */
    private UserCardManager styleHelper;
    /**
     * Same value as TYPE_21, the view type getItemViewType gives message id 132, bound as a
     * RankHolder.
     */
    public static final int TYPE_MANAGE = 21;
    private final static List mAllowList = new ArrayList<Integer>(Arrays.asList(DEFAULT_MODE, DANCE_TYPE));

    /**
     * Stores the flags, keeping pendingNum as pendingCount2, creates the empty message lists and
     * builds every span cache with a limit of 100 entries.
     */
    public ChatMessageAdapter(Activity activity, LiveRoomCallbacks host, boolean enabled, int pendingNum, boolean enabled2) {
        this.enabled = enabled;
        this.activity = activity;
        pendingCount2 = pendingNum;
        this.enabled2 = enabled2;
        messages = new ArrayList<>();
        pendingMessages = new ArrayList<>();
        chatConfig = EmoticonSpanBuilder.getInstance();
        this.host = host;
        // A UserInfoDialogManager is stored in a UserCardManager field, so it is a subtype of that
        // manager.
        styleHelper = new UserInfoDialogManager();

        // LRUCache initialization
        badgeCache = new LruCache<>(100);
        bubbleCacheById = new LruCache<>(100);
        loveIconCache = new LruCache<>(100);
        badgeCache2 = new LruCache<>(100);
        frameCache = new LruCache<>(100);
        textCache = new LruCache<>(100);
        crownCache = new LruCache<>(100);
        vipCache = new LruCache<>(100);
        anchorIconCache = new LruCache<>(100);
        emojiCache = new LruCache<>(100);
        effectCache = new LruCache<>(100);
        badgeViewCache = new LruCache<>(100);
        avatarViewCache = new LruCache<>(100);
    }

    /**
     * Records a charge task statistic and opens the quick payment dialog. It is wired to the task
     * center button when the guide type is 2.
     */
    private void onChargeClick(View v) {
        HttpHelper.Companion.getInstance().postTaskStat(BaseLiveRoomFragment.class, "charge");
        ZhiFuFastCDialog.Companion.show(activity);
    }

    /**
     * Finalises an incoming message before it is stored. applyEnterMessage runs first and may turn
     * a 1100 into chat. For 1001 the welcome is chosen in this order: enterMsg when present, then
     * a fixed resource for card types 1, 2 or 4, then by entry source, then by wealth when no
     * welcome is set. Wealth 25 gives the richest text, 15 the middle one, and 10 or less the
     * plain one.
     */
    private ChatMessage applyWelcome(ChatMessage message) {
        message = applyEnterMessage(message);
        if (message.getMsgId() == 1001) {
            if (!TextUtils.isEmpty(message.getEnterMsg())) {
                message.setWelcome(message.getEnterMsg());
            } else {
                // Card types 1, 2 and 4 are the sign, dance and PK cards that getCardLabel
                // describes.
                if (message.getCard_type() == 1 || message.getCard_type() == 2 || message.getCard_type() == 4) {
                    message.setWelcome(AppGlobals.context.getString(R.string.chat_enter_room_new_poor));
                } else {
                    if (TextUtils.equals(message.getEnterfrom(), "邂逅")) {
                        message.setWelcome(AppGlobals.context.getString(R.string.chat_enter_room_rich));
                    } else if (TextUtils.equals(message.getEnterfrom(), "鱼塘")) {
                        message.setWelcome(AppGlobals.context.getString(R.string.chat_enter_room_new_poor));
                    } else {
                        if (TextUtils.isEmpty(message.getWelcome())) {
                            if (message.getWealthlevel() > 20)
                                message.setWelcome(AppGlobals.context.getString(R.string.chat_enter_room_new_rich_more));
                            else if (message.getWealthlevel() > 10)
                                message.setWelcome(AppGlobals.context.getString(R.string.chat_enter_room_new_rich));
                            else message.setWelcome(AppGlobals.context.getString(R.string.chat_enter_room_new_poor));
                        }


                    }
                }
            }

        }

        return message;
    }

    /**
     * Rewrites only 1100 enter messages; all others pass through. A rewrite turns the message into
     * a -33 chat line with a random sentence and emoji id -1. That happens when pendingCount is 5
     * or matches a random draw, fewer than five rewrites have happened, and a sentence exists.
     * Otherwise a missing welcome is filled from filterNames or a default. Both paths count the
     * message and assign a random level.
     */
    private ChatMessage applyEnterMessage(ChatMessage message) {
        if (message != null && message.getMsgId() == 1100) {
            // nextInt(7) yields 0..6, so chance runs 5..11. With pendingCount at 8, the rewrite
            // happens only when the draw is 3, one time in seven. Once pendingCount passes 11, no
            // draw can match and the pendingCount == 5 test is long past, so rewrites stop.
            int chance = new Random().nextInt(7) + 5;
            if ((pendingCount == 5 || chance == pendingCount) && errorCount <= 4 && !TextUtils.isEmpty(randomSentence())) {
                // turn this enter message into a system barrage
                errorCount++;
                // randomSentence draws again here, so the stored sentence can differ from the one
                // just checked; both come from the same non-empty pool.
                message.setContent(randomSentence());
                // Id -33 with emoji id -1 makes getItemViewType return 0, and onBindViewHolder
                // renders the row through the public chat case.
                message.setMsgId(-33);
                message.setEmojiId(-1);
                pendingCount++;
            } else {
                if(TextUtils.isEmpty(message.getWelcome())) {
                    if (TextUtils.isEmpty(randomNickname())) {
                        message.setWelcome("进入房间");
                    } else {
                        message.setWelcome(randomNickname());
                    }
                }

                pendingCount++;
            }
            // random level
            if (random == null)
                random = new Random();
            // The level 0..3 goes into both srclevel and wealthlevel, which also makes
            // isLowWealthLevel true, so addMessage lets the next enter message replace this row.
            int level = random.nextInt(4);// Random.nextInt(int bound) Returns a pseudo-random int value between 0 (inclusive) and the specified bound (exclusive)
            message.setSrclevel(level);
            message.setWealthlevel(level);
        }
        return message;
    }

    /**
     * Maps a dice result 0..5 to the face icons one to six; any other value returns -1.
     */
    private int getEmotionIcon(ChatMessage message) {
        switch (message.getEmotionResult()) {
            case 0:
                return R.drawable.phiz_dice_1_icon;
            case 1:
                return R.drawable.phiz_dice_2_icon;
            case 2:
                return R.drawable.phiz_dice_3_icon;
            case 3:
                return R.drawable.phiz_dice_4_icon;
            case 4:
                return R.drawable.phiz_dice_5_icon;
            case 5:
                return R.drawable.phiz_dice_6_icon;
            default:
                return -1;
        }
    }

    /**
     * Downloads the image as a file through Glide and decodes it. The bitmap is cached under its
     * URL unless a live one is already cached. It becomes a nine-patch background when it carries
     * a valid chunk, and a plain image otherwise. A finishing activity skips the request. An
     * unreadable file or an OutOfMemoryError leaves the view as loadIconInto cleared it. The
     * stream is closed in the finally block.
     */
    private void loadNinePatchImage(ImageView temp, final String pic) {
        if (activity == null || activity.isFinishing()) return;
        Glide.with(activity).asFile().load(pic).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                FileInputStream is = null;
                try {
                    is = new FileInputStream(resource);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap == null) return;

                    if (bitmapCache == null) {
                        bitmapCache = new LruCache<>(20);
                    }
                    if (bitmapCache.get(pic) == null || bitmapCache.get(pic).get() == null) {
                        bitmapCache.put(pic, new SoftReference<Bitmap>(bitmap));
                    }

                    // A bitmap carries a nine-patch chunk only when the file was compiled as a
                    // nine-patch, so plain images go to setImageBitmap.
                    if (bitmap.getNinePatchChunk() != null && NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
                        NinePatchDrawable drawable = new NinePatchDrawable(activity.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
                        temp.setBackground(drawable);
                    } else {
                        temp.setImageBitmap(bitmap);
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError ex) {

                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Returns a fixed prefix followed by the account id when the id has 1 to 7 characters and the
     * sender is not using the stealth nickname; otherwise returns an empty string. So "12345" gets
     * the prefix and "12345678" does not. The result is inserted into format strings and later
     * highlighted by applyNameSpans, applyAllSpans or applyMessageSpans.
     */
    private String getAccountLabel(ChatMessage chatInfo) {

        String accountInfo = chatInfo.getAccountid();
        if (!TextUtils.isEmpty(accountInfo)
                && !TextUtils.equals("神秘人", chatInfo.getNickname())) {
            int length = accountInfo.length();
            if (length >= 1 && length <= 7) {
                accountInfo = "靓号" + accountInfo;
                return accountInfo;
            }
        }
        return "";
    }

    /**
     * Loads the image as a bitmap and sizes the view to the bitmap scaled by scaleFactor, then
     * caches it under the URL and shows it. For example, 40 by 30 pixels at 1.5 becomes 60 by 45.
     */
    private void loadScaledImage(final ImageView temp, final String pic, final float scaleFactor) {
        if (activity == null || activity.isFinishing()) return;
        Glide.with(activity).asBitmap().load(pic).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                temp.getLayoutParams().width = (int) (resource.getWidth() * scaleFactor);
                temp.getLayoutParams().height = (int) (resource.getHeight() * scaleFactor);

                if (bitmapCache == null) {
                    bitmapCache = new LruCache<>(20);
                }
                if (bitmapCache.get(pic) == null || bitmapCache.get(pic).get() == null) {
                    bitmapCache.put(pic, new SoftReference<Bitmap>(resource));
                }

                temp.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }
    /**
     * Cache lookup that builds a non-badge span on a miss.
     */
    private BitmapImageSpan getCachedView(LruCache<Integer, SoftReference<BitmapImageSpan>> cache, int resourceId) {
        return getOrCreateView(cache, resourceId, false);
    }
    /**
     * Sets the bubble around a PublicChatHolder row. Chat ids 3, -33, 300 and 1022 with at least
     * five chat_path URLs and a non-stealth sender get a bubble built from five images. Id 523
     * with year boss type 51 gets a fixed annual bubble. Every other row gets the default shape
     * with the bubble images cleared, which matters because holders are reused across message
     * types.
     */
    private void applyBubbleStyle(ChatMessage chatInfo, PublicChatHolder holder) {
        if ((chatInfo.getMsgId() == 3 || chatInfo.getMsgId() == -33 || chatInfo.getMsgId() == 300 || chatInfo.getMsgId() == 1022)
                && chatInfo.getChat_path() != null && chatInfo.getChat_path().size() >= 5 && !isStealth(chatInfo)) {
            // custom bubble made of five image parts
            int padding = 0;
            // Rounds the screen density, halves it and clamps the result to 1..1.5. Density 2.0
            // gives 1.0; 2.75 rounds to 3 and gives 1.5; 4.0 gives 2, clamped to 1.5.
            float scale = Math.round(com.blankj.utilcode.util.ScreenUtils.getScreenDensity()) / 2f;
            scale = Math.min(scale, 1.5f);
            scale = Math.max(scale, 1f);
            final float scaleFactor = scale;


            // The margin around the background piece grows with the scale: zero at scale 1, and at
            // scale 1.5 half of 1.5 dp converted to pixels.
            padding = (int) (ViewFitterUtilKt.dpToPx(activity, 1.5f) * (scaleFactor - 1));
            holder.itemContainer.setPadding(ViewFitterUtilKt.dpToPxInt(activity, 3), 0, ViewFitterUtilKt.dpToPxInt(activity, 3), 0);
            holder.chatContainer.setBackground(null);
            holder.chatContainer.setPadding(ViewFitterUtilKt.dpToPx(activity, 10), ViewFitterUtilKt.dpToPx(activity, 10), ViewFitterUtilKt.dpToPx(activity, 10), ViewFitterUtilKt.dpToPx(activity, 9));
            ImageView iv_bubble_bg = holder.chatWrapContainer.findViewById(cn.sixninexiu.tomatojy.R.id.iv_bubble_bg);
            ImageView iv_bubble_tl = holder.chatWrapContainer.findViewById(cn.sixninexiu.tomatojy.R.id.iv_bubble_tl);
            ImageView iv_bubble_tr = holder.chatWrapContainer.findViewById(cn.sixninexiu.tomatojy.R.id.iv_bubble_tr);
            ImageView iv_bubble_br = holder.chatWrapContainer.findViewById(cn.sixninexiu.tomatojy.R.id.iv_bubble_br);
            ImageView iv_bubble_bl = holder.chatWrapContainer.findViewById(cn.sixninexiu.tomatojy.R.id.iv_bubble_bl);
            View iv_bubble_shape = holder.chatWrapContainer.findViewById(R.id.iv_bubble_shape);
            // chat_path index 0 is the stretchable background with margins. Indices 1 to 4 are the
            // corner ornaments loaded into the tl, tr, br and bl views and scaled by scaleFactor.
            loadIconInto(iv_bubble_bg, chatInfo.getChat_path(), 0, scaleFactor, padding);
            loadIconInto(iv_bubble_tl, chatInfo.getChat_path(), 1, scaleFactor, padding);
            loadIconInto(iv_bubble_tr, chatInfo.getChat_path(), 2, scaleFactor, padding);
            loadIconInto(iv_bubble_br, chatInfo.getChat_path(), 3, scaleFactor, padding);
            loadIconInto(iv_bubble_bl, chatInfo.getChat_path(), 4, scaleFactor, padding);
            // Large screens and MBLiveRoomActivity rooms of type 6 get a rounded shape behind the
            // bubble; others have it cleared.
            if (CommonUtils.isLargeScreen(activity) || (activity != null && activity instanceof MBLiveRoomActivity && ((MBLiveRoomActivity) activity).roomType == 6)) {
                iv_bubble_shape.setBackgroundResource(R.drawable.shape_chat_bg_8);
            } else {
                iv_bubble_shape.setBackground(null);
            }
        } else if (chatInfo.getMsgId() == 523 && chatInfo.getYearBossType() == 51 && !isStealth(chatInfo)) {
            // annual bubble
            holder.itemContainer.setPadding(ViewFitterUtilKt.dpToPxInt(activity, 3), ViewFitterUtilKt.dpToPx(activity, 1.5f), ViewFitterUtilKt.dpToPxInt(activity, 3), ViewFitterUtilKt.dpToPx(activity, 1.5f));
            holder.chatContainer.setBackground(null);
            holder.chatContainer.setPadding(ViewFitterUtilKt.dpToPx(activity, 10), ViewFitterUtilKt.dpToPx(activity, 5), ViewFitterUtilKt.dpToPx(activity, 10), ViewFitterUtilKt.dpToPx(activity, 4));
            // The annual bubble uses a fixed background resource on the background piece after
            // clearing any bitmap a custom bubble left there.
            ImageView iv_bubble_bg = holder.chatWrapContainer.findViewById(cn.sixninexiu.tomatojy.R.id.iv_bubble_bg);
            if (iv_bubble_bg != null) {
                iv_bubble_bg.setBackground(null);
                iv_bubble_bg.setImageBitmap(null);
                iv_bubble_bg.setBackgroundResource(R.drawable.icon_year_chat_bubble);
            }

        } else {
            // Regular bubble background
            holder.itemContainer.setPadding(ViewFitterUtilKt.dpToPxInt(activity, 4), ViewFitterUtilKt.dpToPx(activity, 2.5f), ViewFitterUtilKt.dpToPxInt(activity, 4), ViewFitterUtilKt.dpToPx(activity, 2.5f));
            holder.chatContainer.setPadding(ViewFitterUtilKt.dpToPx(activity, 10), ViewFitterUtilKt.dpToPx(activity, 5), ViewFitterUtilKt.dpToPx(activity, 10), ViewFitterUtilKt.dpToPx(activity, 4));
            holder.chatContainer.setBackgroundResource(R.drawable.shape_chat_bg);
            // Resets the first six children of chatWrapContainer. Image views lose their bitmap,
            // and child 1 also its background; other views lose their background. This undoes what
            // the custom bubble branch may have set on this recycled holder.
            for (int i = 0; i < 6; i++) {
                if (holder.chatWrapContainer.getChildAt(i) instanceof ImageView) {
                    if (i == 1) {
                        holder.chatWrapContainer.getChildAt(i).setBackground(null);
                    }
                    ((ImageView) holder.chatWrapContainer.getChildAt(i)).setImageBitmap(null);
                } else {
                    holder.chatWrapContainer.getChildAt(i).setBackground(null);
                }
            }
        }
    }
    /**
     * Returns the cached span for a drawable id, or decodes the resource, wraps it and caches it
     * behind a soft reference. isBadge is forwarded to the span. The key is only the resource id,
     * so a span built with one isBadge value is returned for later calls with the other.
     */
    private BitmapImageSpan getOrCreateView(LruCache<Integer, SoftReference<BitmapImageSpan>> cache, int resourceId, boolean isBadge) {
        SoftReference<BitmapImageSpan> ref = cache.get(resourceId);
        BitmapImageSpan view = ref != null ? ref.get() : null;
        if (view == null) {
            view = new BitmapImageSpan(activity, BitmapFactory.decodeResource(activity.getResources(), resourceId), isBadge);
            cache.put(resourceId, new SoftReference<>(view));
        }
        return view;
    }

    /**
     * Holder for view type 18 (message id -535): an ongoing celebration card showing its type and
     * topic.
     */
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

    /**
     * Link that opens another live room. Clicks do nothing when nobody is logged in or when the
     * target id equals the current room's rid. Room id "99001" forces jump type 2 before
     * CommonUtils.openRoom runs.
     */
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

        @Override
        public void onClick(View widget) {
            if (AppGlobals.userInfo == null) {
                return;
            }
            // Already in this room
            if (roomInfo != null && TextUtils.equals(this.roomId, String.valueOf(roomInfo.getRid()))) {
                return;
            }
            // Concatenating with "" turns a null room id into "null" instead of throwing.
            if ("99001".equals("" + roomId)) {
                jumpType = 2;
            }
            CommonUtils.openRoom(activity, room, jumpType, roomId, 1, "");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass applies the link colour and underline; the underline is then switched
            // off so the link reads as plain coloured text.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Picks the text colour for a public chat row. Guard ids 90001 and 90002 use the normal
     * palette, and 90003 and 90004 the higher one; each palette splits into levels 1-3, 4-6, 7-9
     * and a default. So guard id 90004 at level 5 gets the higher 4-6 colour. Other guard ids are
     * white. Without a guard, a VIP seat has its own colour and everyone else is white.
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
     * Builds the enter phrase for a card type and stores the card title in carTag for
     * applyMessageSpans to colour. Types 1, 2 and 4 choose an anchor or viewer wording via
     * isCurrentUserAnchor. Types 5, 6, 7 and the listed large ids append an adoption tip and the
     * title. Unknown types return an empty string and leave carTag as the previous message set it.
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
                // Large card ids live in a nested switch under default; an id listed in neither
                // switch returns an empty phrase.
                switch (type) {
                    case 90001:
                        carTag = AppGlobals.context.getString(R.string.info_flow_card_main);
                        sb.append(AppGlobals.context.getString(R.string.info_flow_card_adopt_tip));
                        sb.append(AppGlobals.context.getString(R.string.info_flow_card_main));
                        break;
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

    /**
     * Starts a download of the car resource for the id through GiftResourceLoader; this call
     * displays nothing. applyMessageSpans calls it when the car file is not yet on disk, so a
     * later bind can find the file.
     */
    private void showGiftPopup(String giftId) {
        GiftResourceLoader.Companion.getInstance().downloadCar(giftId);
    }

    /**
     * Runs CommonUtils.downloadIfEmpty on a new thread per call, saving into the
     * unpacked-resources folder under fileName; exceptions are printed. Repeated binds that ask
     * for the same file each start their own thread here.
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

    /**
     * Picks a random line from blockedNames, or returns null when the pool is empty or not set.
     */
    private String randomSentence() {
        if (blockedNames == null || blockedNames.size() == 0) {
            return null;
        }
        int nextInt = new Random().nextInt(blockedNames.size());
        return blockedNames.get(nextInt);
    }

    /**
     * Colours each reward (count, counter character and name) in the message text. It then places
     * that gift's icon on the character just after the first occurrence of its name. senderName is
     * the full text, so its indexes match text. A reward that is not found gives index -1; setSpan
     * then throws, and the catch skips the remaining rewards while keeping the spans set so far.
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
     * Resolves the drawable named user_level_ plus level+1, so level 0 uses user_level_1 and level
     * 31 uses user_level_32. A name with no drawable gives 0.
     */
    private int getUserLevelIcon(Context context, int level) {
        return context.getResources().getIdentifier("user_level_" + (level + 1), "drawable", context.getPackageName());
    }

    /**
     * Picks a random welcome text from filterNames, or returns null when none are set.
     */
    private String randomNickname() {
        if (filterNames == null || filterNames.size() == 0) {
            return null;
        }

        int nextInt = new Random().nextInt(filterNames.size());
        return filterNames.get(nextInt);
    }

    /**
     * Shows a bottom sheet naming the sender and the recipient; the recipient becomes a
     * first-person literal when it is the logged-in user. Choice 1 opens the sender's card and
     * choice 2 the recipient's. Nothing is shown when any argument or the logged-in user is
     * absent.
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
        // For example, nine badges give "[badge]&&" (9 - 7 = 2 extra characters), and seven or
        // fewer leave "[badge]". The field is reset first so the previous message's padding does
        // not carry over. A null badge list returns the text untouched, with the plain tag.
        StringBuilder tagBuilder;
        badgeTag = "[badge]";
        if (chatMessage == null || chatMessage.getBadge() == null) {
            return message;
        }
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
     * Gift rows 8 or 1021 flagged with a special effect. The insertion paths let the next message
     * replace such a row when it is last.
     */
    private boolean isSpecialMessage(ChatMessage msg) {
        return (msg.getMsgId() == 8 || msg.getMsgId() == 1021) && msg.getSpecialeffect() == 1;
    }

    /**
     * Wealth level 5 or below; applied to the last enter row to decide whether a new enter message
     * may replace it.
     */
    private boolean isLowWealthLevel(ChatMessage msg) {
        return msg.getWealthlevel() <= 5;
    }

    /**
     * Enter-room messages, ids 1001 and 1100.
     */
    private boolean isSystemMessage(ChatMessage msg) {
        return msg.getMsgId() == 1001 || msg.getMsgId() == 1100;
    }

    /**
     * Clears the view and records the requested URL in its tag. It then fills the view from
     * bitmapCache when a live bitmap is held, or loads it through Glide otherwise. Index 0 is the
     * bubble background and may become a nine-patch, with equal margins on all sides. Other
     * indexes are corner images sized by scaleFactor. An index beyond the list or an empty URL
     * leaves the view cleared.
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
            if (index == 0) {
                if (bitmapCache != null && bitmapCache.get(url) != null && bitmapCache.get(url).get() != null) {
                    Bitmap cachedBitmap = bitmapCache.get(url).get();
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
                if (bitmapCache != null && bitmapCache.get(url) != null && bitmapCache.get(url).get() != null) {
                    Bitmap cachedBitmap = bitmapCache.get(url).get();
                    view.getLayoutParams().width = (int) (cachedBitmap.getWidth() * scaleFactor);
                    view.getLayoutParams().height = (int) (cachedBitmap.getHeight() * scaleFactor);
                    view.setImageBitmap(cachedBitmap);
                } else {
                    loadScaledImage(view, url, scaleFactor);
                }
            }
        }
    }

    /**
     * Low-priority rows: gifts 8 or 1021 without the special effect, and ids 11, 23, 1008, 1010,
     * 78, 26, 74, 1013, 1014, 1016, 1017, 90 and 335. When such a row is last, the insertion paths
     * replace it with the next message. The exceptions are a row from the logged-in user and a
     * viewer who is the anchor. Inserting such a row starts the countdown that may remove it.
     */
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
     * Opens the game whose id is "9999" from the room's game list and logs an event. When the game
     * is not listed, indexOf gives -1 and get(-1) throws; the empty catch absorbs this, so the tap
     * does nothing.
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

    /**
     * Same lookup and launch as onGameCenterClick. This one is bound to the regular layout's
     * button, while onGameCenterClick serves the anniversary one.
     */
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
     * Sets equal margins and a background resource on the view; skipped once the activity is gone
     * or finishing.
     */
    private void setBackgroundRes(ImageView view, int resId, int margin) {
        if (activity != null && !activity.isFinishing()) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(margin, margin, margin, margin);
            view.setBackgroundResource(resId);
        }
    }

    /**
     * Opens the room named by an upgrade broadcast. It passes the chain of rooms visited so far
     * plus the current room as the last entry, so the opened room receives the way back. Double
     * taps, a null bean and an unset room are ignored.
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

    /**
     * Opens the seven-day row's jump URL through CommonUtils.shareRoom with an empty title.
     */
    private void onJumpClick(ChatMessage msg, View view) {
        CommonUtils.shareRoom(activity, roomInfo, msg.getJump_url(), "", 1);
    }

    /**
     * Opens the celebration detail URL with a fixed title.
     */
    private void onDetailClick(ChatMessage msg, View view) {
        CommonUtils.shareRoom(activity, roomInfo, msg.getUrl(), "庆典详情", 1);
    }

    /**
     * Opens the rank row's game URL with a token and its event type, ignoring double taps.
     */
    private void onEventClick(ChatMessage msg, View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        CommonUtils.openGameWithToken(activity, msg.getUrl(), "", msg.getEvent_type());
    }

    /**
     * Opens the anniversary check-in sign-up URL. The binder attaches this only when the check-in
     * bean is present.
     */
    private void onCheckInClick(ChatMessage msg, View view) {
        CommonUtils.shareRoom(activity, roomInfo, msg.getTenYearsCheckInBean().getSign_up_url(), "十周年签到", 1);
    }

    /**
     * onTextClick, onCardClick and onBannerClick forward their is_jump code, URL and room id to
     * performAction, which reads the first as the action code.
     */
    private void onTextClick(String uid, String nickname, String content, View view) {
        performAction(uid, nickname, content);
    }

    /**
     * Covers the one character at endIndex with the cached gift icon. An index outside the text is
     * caught and printed, leaving the text without the icon.
     */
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
     * Same as setGiftSpan; the reward paths use this one.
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
        // Cancels any running countdown so only the newest one can act on the list.
        dispose();
        // interval emits 0..5 one second apart, starting now; take(6) completes after the sixth
        // tick at about five seconds, and map turns the ticks into 5..0. Work runs on an IO thread
        // and results are delivered on the main thread, where the list may be touched.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(6L)
                .map(t -> 5L - t)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable rdb) {
                        disposable = rdb;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Looks at whichever row is last when the countdown ends, which may be a
                        // later message than the one that started it. A row from the logged-in
                        // user is kept, and so is any row while the viewer is the anchor.
                        // Otherwise a filtered row is removed.
                        if (messages.size() > 0) {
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

    /**
     * Action dispatcher for notice cards. Callers pass the is_jump code as id, the target URL as
     * url and the room id as rid. Code "1" or "2" opens the URL in the live room web view with
     * mode 1 or 2; "3" opens the anchor room by rid. An empty target or any other code does
     * nothing.
     */
    private void performAction(String id, String url, String rid) {
        switch (id) {
            case "1":
                if (!TextUtils.isEmpty(url)) {
                    JumpUtils.openLiveRoomWeb(url, "", 1);

                }
                break;
            case "2":
                if (!TextUtils.isEmpty(url)) {
                    JumpUtils.openLiveRoomWeb(url, "", 2);
                }
                break;
            case "3":
                if (!TextUtils.isEmpty(rid)) {
                    CommonUtils.openAnchorRoom(activity, 0, rid, 0, "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the profile dialog for a uid. The UserBean's fifth argument is 4 for the room artist
     * and 5 for anyone else. The sixth is 1 when the viewer is the artist, otherwise 2 for
     * managers and 3 for plain viewers. The logged-in user and host.getRoomInfo() are
     * dereferenced, so both must be present.
     */
    public void showUserCard(String uid, String nickName) {
        if (styleHelper == null) styleHelper = new UserCardManager();
        if (AppGlobals.userInfo.getUid() == host.getRoomInfo().getArtistuid()) {
            if (!TextUtils.isEmpty(uid) && uid.equals(host.getRoomInfo().getArtistuid() + "")) {
                UserCardManager.getInstance().showPersonalDialog(activity, host, new UserBean(null, null, host.getRoomInfo(), 1, 4, 1));
            } else {
                UserCardManager.getInstance().showPersonalDialog(activity, host, new UserBean(null, new UserBase(CommonUtils.parseLongSafe(uid), nickName), host.getRoomInfo(), 1, 5, 1));
            }
        } else {
            if (!TextUtils.isEmpty(uid) && uid.equals(host.getRoomInfo().getArtistuid() + "")) {
                UserCardManager.getInstance().showPersonalDialog(activity, host, new UserBean(null, null, host.getRoomInfo(), 1, 4,
                        AppGlobals.userInfo.getManagerLevel() > 0 ? 2 : 3));
            } else {
                UserCardManager.getInstance().showPersonalDialog(activity, host, new UserBean(null, new UserBase(CommonUtils.parseLongSafe(uid), nickName), host.getRoomInfo(), 1, 5,
                        AppGlobals.userInfo.getManagerLevel() > 0 ? 2 : 3));
            }
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    /**
     * Maps a morra result 0, 1 or 2 to the cloth, scissor and stone icons; anything else returns
     * -1.
     */
    public int getMorraIconRes(ChatMessage message) {
        int emotionResult = message.getEmotionResult();
        switch (emotionResult) {
            case 0:
                return R.drawable.phiz_morra_cloth_icon;
            case 1:
                return R.drawable.phiz_morra_scissor_icon;
            case 2:
                return R.drawable.phiz_morra_stone_icon;
            default:
                break;
        }
        return -1;
    }

    /**
     * Opens the week-start row's URL as a mode 1 web page.
     */
    private void onBadgeClick(ChatMessage message, View view) {
        performAction("1", message.getUrl(), message.getRid());
    }

    /**
     * Opens the love revelation jump URL with a fixed title when one is set.
     */
    private void onJumpClick2(ChatMessage message, View v) {

        if (!TextUtils.isEmpty(message.getJumpUrl())) {
            CommonUtils.shareRoom(activity, roomInfo, message.getJumpUrl(), "恋爱巡游公聊", 1);
        }
    }

    public Function3<Integer, Integer, ChatMessage, Unit> getChatClickCallback() {
        return chatCallback;
    }



    /**
     * Removes the placeholder tags the sender should not show. Rules: guard tag outside guard ids
     * 90001-90004; love tag without a love level, and again without a love badge unless the sender
     * is the top fan; anchor tag unless identity is "2"; manager tag without a manager level;
     * badge tag without badges; level tag for hidden-level robots on enter rows. A stealth sender
     * loses every tag. Rank is removed for everyone. Example: "[vip] [level] Tom" without VIP
     * becomes "[level] Tom".
     */
    public String stripHiddenTags(String chatText, ChatMessage chatBean) {
        chatText = stripIdentityTags(chatText,chatBean);
        // && binds tighter than ||, so a stealth sender loses the guard tag whatever the guard id.
        if (chatBean.getGuardId() != 90001 && chatBean.getGuardId() != 90002 && chatBean.getGuardId() != 90003 && chatBean.getGuardId() != 90004 || isStealth(chatBean)) {
            chatText = chatText.replace(guardTag + " ", ""); //非守护用户屏蔽掉
        }

        if (chatBean.getLoveLevel() == 0 || isStealth(chatBean)) {
            chatText = chatText.replace(loveTag + " ", ""); //爱心勋章
        }
        chatText = chatText.replace(rankTag + " ", ""); //排行
        if (chatBean.getSrcLoveBadge() == 0 && !TextUtils.equals(loveUid, String.valueOf(chatBean.getUid())) || isStealth(chatBean)) {
            chatText = chatText.replace(loveTag + " ", ""); //爱心勋章
        }

        if (!TextUtils.equals(chatBean.getSrcidentity(), "2") || isStealth(chatBean)) {
            chatText = chatText.replace(anchorTag + " ", ""); //主播标识
        }
        if (chatBean.getManagerLevel() == 0 || isStealth(chatBean)) {
            chatText = chatText.replace(manageTag + " ", ""); //管理标识
        }
        // On enter rows the badge tag is removed with its following space; elsewhere only the tag
        // itself is removed.
        if (chatBean.getBadge() == null || chatBean.getBadge().size() < 1 || isStealth(chatBean)) {
            if (chatBean.getMsgId() == 1001 || chatBean.getMsgId() == 1100) {
                chatText = chatText.replace(badgeTag + " ", ""); //勋章
            } else {
                chatText = chatText.replace(badgeTag, ""); //勋章
            }
        }

        if ((chatBean.getMsgId() == 1001 || chatBean.getMsgId() == 1100) && chatBean.getRobotLevelHidden() == 1 || isStealth(chatBean)) {
            //公聊/私聊 机器人
            chatText = chatText.replace(levelTag, "");
        }

        // replaceAll makes one left-to-right pass, so four spaces become two and three spaces
        // become two.
        chatText = chatText.replaceAll("  ", " ");
        return chatText;
    }
    /**
     * Removes the operator tag unless identity is "3", and the VIP tag unless the VIP id is 800001
     * to 800004. Also removes the noble tag when the noble badge is empty or "0", and the level
     * tag when both source level and source wealth are -1. A stealth sender loses all four.
     * srcwealth is unboxed with doubleValue, so it must not be null.
     */
    public String stripIdentityTags(String chatText, ChatMessage chatBean) {
        if (TextUtils.isEmpty(chatBean.getSrcidentity()) || !chatBean.getSrcidentity().equals("3") || isStealth(chatBean)) {
            //屏蔽 掉运营
            chatText = chatText.replace(yunyingTag + " ", "");
        }

        if (chatBean.getVipId() != 800001 && chatBean.getVipId() != 800002 && chatBean.getVipId() != 800003 && chatBean.getVipId() != 800004 || isStealth(chatBean)) {
            chatText = chatText.replace(vipTag + " ", ""); //VIP 隐藏
        }

        if (TextUtils.isEmpty(chatBean.getNoble_badge()) || TextUtils.equals(chatBean.getNoble_badge(), "0") || isStealth(chatBean)) {
            chatText = chatText.replace(nobleTag + " ", ""); //贵族 隐藏
        }

        //全员隐藏等级
        return chatBean.getSrclevel() == -1 && chatBean.getSrcwealth().doubleValue() == -1.0 || isStealth(chatBean)
                ? chatText.replace(levelTag, "") : chatText;
    }

    /**
     * A guard counts only for non-stealth senders with a positive guard id, so resolveNameColor
     * colours stealth names as plain.
     */
    public boolean hasGuard(ChatMessage chatBean) {
        return !isStealth(chatBean) && chatBean.getGuardId() > 0;
    }


    /**
     * Marks rows of type 551 from the listed uids as sent, comparing the uid as a decimal string,
     * and refreshes each changed row with payload 20. The payload binder handles only 10, so these
     * rows get a full bind.
     */
    public void markSentMessages(List<String> uids) {
        if (messages != null && messages.size() > 0 && uids != null && uids.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage chatBean = messages.get(i);
                if (chatBean.getMsgId() == 551) {
                    if (uids.contains("" + chatBean.getUid()) && chatBean.getIsSend() == 0) {
                        chatBean.setIsSend(1);
                        notifyItemChanged(i, 20);
                    }
                }

            }
        }
    }

    /**
     * Covers textOffset..end with the icon for resId from crownCache. A bad index or a null is
     * printed and an OutOfMemoryError swallowed, leaving the text without the icon.
     */
    public void setIconSpan(SpannableStringBuilder stringBuilder, int resId, int textOffset, int end) {
        try {
            BitmapImageSpan iconSpan = getCachedView(crownCache, resId);
            stringBuilder.setSpan(iconSpan, textOffset, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
        }
    }

    /**
     * Stealth means stealthCard 1 or the fixed stealth nickname. Chat, enter and follow binders
     * copy that nickname into messages with stealthCard 1, so after such a bind the nickname test
     * alone identifies them.
     */
    public boolean isStealth(ChatMessage chatBean) {
        return chatBean.getStealthCard() == 1 || "神秘人".equals(chatBean.getNickname());
    }

    /**
     * Styles an enter row after its tags were stripped. welcomeText is the nickname prefix,
     * enterText the entry phrase, and newerText and olderText the markers. The nickname position
     * is computed for normal senders and searched for stealth ones. Then at most one of four entry
     * branches colours or iconises the source, card title or car, followed by the marker icons and
     * the animated account label.
     */
    public void applyMessageSpans(String str, ChatMessage chatBean, SpannableStringBuilder stringBuilder, String welcomeText, String enterText, String carName, String newerText, String olderText) {

        int offset;
        if (isStealth(chatBean)) {
            offset = 0;
            try {
                // Stealth: the tag pass places only the mystery level icon; the nickname is then
                // found by search and becomes a clickable name span.
                applyNameSpans(str, chatBean, stringBuilder, 1);
                offset = str.indexOf(chatBean.getNickname());
                int length = offset + chatBean.getNickname().length();
                if (chatBean.getNickname() != null) {
                    stringBuilder.setSpan(new UserNameSpan(chatBean.getNickname(), chatBean, ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)), offset, length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                e.printStackTrace();
            }
        } else {

            //名称前方图标
            offset = applyNameSpans(str, chatBean, stringBuilder, 1) + welcomeText.length() + 1;

            // user name
            if (chatBean.getNickname() != null) {
                int index = offset;
                int length = index + chatBean.getNickname().length();
                try {
                    stringBuilder.setSpan(new UserNameSpan(chatBean.getNickname(), chatBean, ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)), index, length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(enterText) && !TextUtils.isEmpty(chatBean.getEnterfrom()) && TextUtils.equals("鱼塘", chatBean.getEnterfrom())) {
            try {
                int index = str.indexOf(chatBean.getEnterfrom());
                if (index >= 0) {
                    stringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name_2)), index, index + chatBean.getEnterfrom().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } catch (IndexOutOfBoundsException |
                    NullPointerException e) {
                e.printStackTrace();
            }

        } else if (!TextUtils.isEmpty(enterText) && chatBean.getCard_type() > 0) {
            if (chatBean.getNickname() != null) {
                offset+= chatBean.getNickname().length();
            }
            int index = enterText.indexOf(carTag);
            if (index >= 0) {
                // Card branch: offset has moved past the nickname, and carTag is found inside the
                // entry phrase, which is taken to start two characters later. A nickname at 13
                // with length 3 gives 16, and carTag at index 4 of the phrase is coloured from 22.
                int start = offset + index + 2;
                int end = start + carTag.length();

                stringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name_2)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        } else if (!TextUtils.isEmpty(enterText) && chatBean.getCarId() >= 2000000) {
            //可能是座驾
            File folder = CommonUtils.getZipFolderForContext(activity);
            // Car ids from 2000000 use an icon from the unpacked file "car" plus the id. When the
            // file exists, its span replaces the car name. Otherwise the name is coloured red and
            // a download starts so that a later bind can show the icon.
            File file = new File(folder, "/car" + chatBean.getCarId());
            try {
                int index = str.indexOf(chatBean.getCarName());
                if (file.exists()) {
                    //设置座驾
                    BitmapImageSpan view = null;
                    // Car spans are cached per car id behind soft references; a collected entry
                    // decodes the file again on the calling thread.
                    SoftReference<BitmapImageSpan> ref = frameCache.get(chatBean.getCarId());
                    if (ref != null) view = ref.get();
                    if (view == null) {

                        Bitmap bitmapFile = BitmapLoader.loadFileBitmapSync(activity, file);


                        view = new BitmapImageSpan(activity, bitmapFile, 1);
                        frameCache.put(chatBean.getCarId(), new SoftReference<>(view));
                    }
                    stringBuilder.setSpan(view, index, index + chatBean.getCarName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    if (index >= 0) {
                        stringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_nickname_red)), index, index + chatBean.getCarName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    //没有或 没有解压完成
                    showGiftPopup(chatBean.getCarId() + "");
                }

            } catch (IndexOutOfBoundsException |
                    NullPointerException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(enterText)) {
            try {
                int index = str.indexOf(chatBean.getEnterfrom());
                if (index >= 0) {
                    stringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name_2)), index, index + chatBean.getEnterfrom().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } catch (IndexOutOfBoundsException |
                    NullPointerException e) {
                e.printStackTrace();
            }
        }

        // The new-user marker is replaced by the newer icon from avatarViewCache with badge
        // sizing; the old-user marker below works the same way with the older icon.
        if (!TextUtils.isEmpty(newerText)) {
            int index = str.indexOf(newerText);
            BitmapImageSpan view = getOrCreateView(avatarViewCache, R.drawable.icon_public_chat_newer, true);
            stringBuilder.setSpan(view, index, index + newerText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(olderText)) {
            int index = str.indexOf(olderText);
            BitmapImageSpan view = getOrCreateView(avatarViewCache, R.drawable.icon_public_chat_older, true);
            stringBuilder.setSpan(view, index, index + olderText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }

        // The account label gets the same animated highlight as in applyNameSpans, sharing its
        // drawable through effectCache.
        String s1 = getAccountLabel(chatBean);
        if (!TextUtils.isEmpty(s1) && str.contains(s1)) {
            String accountLabel = s1; //靓号高亮
            int accountLabelIndex = str.indexOf(accountLabel);
            int accountIndicesLength = accountLabelIndex + accountLabel.length();
            AnimatedEmojiDrawable cachedDrawable = effectCache.get(accountLabel);
            if (cachedDrawable == null) {
                cachedDrawable = new AnimatedEmojiDrawable(activity,
                        R.color.mb_liveroom_lianghao_color,
                        R.color.mb_liveroom_lianghao_bg_color, accountLabel);
                effectCache.put(accountLabel, cachedDrawable);
            }
            stringBuilder.setSpan(cachedDrawable,
                    accountLabelIndex,
                    accountIndicesLength,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Covers the last character of the result text, the trailing '.', with a dice face for emotion
     * type 1 or a morra hand for type 2. Other types leave the text as it is.
     */
    public void setEmotionSpan(String str, ChatMessage chatBean, SpannableStringBuilder
            stringBuilder) {
        try {
            if (chatBean.getEmotionType() == 1) {
                setIconSpan(stringBuilder, getEmotionIcon(chatBean), str.length()
                        - 1, str.length());
            } else if (chatBean.getEmotionType() == 2) {
                setIconSpan(stringBuilder, getMorraIconRes(chatBean), str.length() - 1, str.length());
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs applyAllSpans over the tags, then makes the nickname clickable through UserNameSpan.
     * The span ends one character past the nickname, so the separator after it is part of the tap
     * target.
     */
    public void setNicknameSpan(String str, ChatMessage chatBean, SpannableStringBuilder
            stringBuilder, boolean showAnchor) {

        try {
            applyAllSpans(str, chatBean, stringBuilder);

            String s1 = identity(chatBean.getNickname());
            int index = str.indexOf(s1);
            int length = index + s1.length();
            stringBuilder.setSpan(new UserNameSpan(chatBean.getNickname(), chatBean, ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)), index, length + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the guard icon chosen by CommonUtils.getGuardLevelIcon; applyAllSpans passes the
     * guard id and guard level as medallion and uid. The icons share bubbleCacheById with the VIP
     * icons, keyed by drawable id.
     */
    public void setRankSpan(SpannableStringBuilder stringBuilder, long medallion,
                            int uid, int offset, int end) {
        try {
            int resId = CommonUtils.getGuardLevelIcon(medallion, uid);
            BitmapImageSpan imageSpan = getOrCreateView(bubbleCacheById, resId, true);
            stringBuilder.setSpan(imageSpan, offset, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
        }
    }

    /**
     * Places a level icon: type -1 is the mystery icon, 0 the anchor icon unless the room hides
     * anchor levels, and 1 the user icon. Spans are cached in badgeCache2 under uid, level and
     * resource id joined as text, so uid 123, level 5 and resource 777 give "1235777". Levels
     * above 31 may use a custom image from memory, the unpacked file or its URL, with a background
     * download when the file is absent. The bitmap is resized to 14 dp.
     */
    public void setLevelSpan(SpannableStringBuilder stringBuilder, int levelType, int level, int start, int end, String userId) {
        try {
            int resId = 0;
            if (levelType == -1) {
                resId = R.drawable.mystery_level_icon;
            } else if (levelType == 0 && roomInfo.getAnchor_level_show() != 1) {
                resId = CommonUtils.getAnchorLevelIcon(level);
            } else if (levelType == 1) {
                resId = getUserLevelIcon(activity, level);
            }
            String cacheKey = userId + level + resId;
            String levelUrl = "";
            BitmapImageSpan imageSpan = null;
            UserCustomLevel customLevel = null;
            String fileName = "";
            if (level > 31 && levelType == 1) {
                customLevel = CommonUtils.getUserCustomLevel(userId);
                if (customLevel != null) {
                    levelUrl = customLevel.getLevelUrl();
                    // fileName keeps the leading slash and drops the extension: ".../gold32.png"
                    // gives "/gold32". The local file becomes "high_grade_" followed by it, the
                    // same name sendInThread is given below.
                    fileName = levelUrl.substring(levelUrl.lastIndexOf("/"), levelUrl.lastIndexOf("."));
                    File folder = CommonUtils.getZipFolderForContext(activity);
                    // When the file is absent, the cached span is evicted so the next bind tries
                    // the file again rather than keeping the fallback icon.
                    if (!new File(folder, "/high_grade_" + fileName).exists()) {
                        badgeCache2.remove(cacheKey);
                        // the level icon is unknown locally: refresh the config, at most every 10 seconds
                        if (!levelUrl.contains(String.valueOf(level)) && System.currentTimeMillis() - lastTime > 10000L) {
                            lastTime = System.currentTimeMillis();
                            AppInitHelper.Companion.getLazyInstance().refreshConfig(null);
                        }
                    }
                }
            }
            SoftReference<BitmapImageSpan> softReference = badgeCache2.get(cacheKey);
            if (softReference != null) imageSpan = softReference.get();
            if (imageSpan == null) {
                // The built-in level icon is decoded first. It stays the result when no custom
                // image is found, and loadUrlBitmap receives it as the fallback.
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
                if (customLevel != null) {
                    if (LevelBitmapCache.getInstance().contains(levelUrl)) {
                        bitmap = LevelBitmapCache.getInstance().get(levelUrl);
                    } else {
                        File folder = CommonUtils.getZipFolderForContext(activity);
                        File file = new File(folder, "/high_grade_" + fileName);
                        if (file.exists()) {
                            bitmap = BitmapLoader.loadFileBitmapSync(activity, file);
                            if (bitmap == null) {
                                bitmap = ZalvoTiaApplication.loadUrlBitmap(activity, levelUrl, bitmap);
                            }
                        } else {
                            bitmap = ZalvoTiaApplication.loadUrlBitmap(activity, levelUrl, bitmap);
                            //下载
                            sendInThread(levelUrl, "high_grade_" + fileName);
                        }
                        // Keeps the custom bitmap per URL, so other users with the same custom
                        // level reuse it.
                        LevelBitmapCache.getInstance().put(levelUrl, bitmap);
                    }
                }
                imageSpan = new BitmapImageSpan(activity, ZalvoTiaApplication.resizeBitmapTo14Dp(activity, bitmap), true);
                badgeCache2.put(cacheKey, new SoftReference<>(imageSpan));
            }
            stringBuilder.setSpan(imageSpan, start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
        }
    }


    /**
     * Places a badge icon from the unpacked-resources folder, cached in badgeCache2 under the
     * badge id. When the file is absent, a download starts from the configured badge base URL plus
     * the id and ".png", saved under the id. Until then a span is built without a decoded bitmap
     * and left uncached, so each bind checks the disk again.
     */
    public void setBadgeSpan(SpannableStringBuilder stringBuilder, File file, String path, int offset, int end) {

        try {
            BitmapImageSpan imageSpan = null;
            SoftReference<BitmapImageSpan> softReference = badgeCache2.get(path);
            if (softReference != null) imageSpan = softReference.get();
            if (imageSpan == null) {
                File file1 = new File(file, path);
                Bitmap drawableFile = null;
                if (file1.exists()) {
                    drawableFile = BitmapLoader.decodeFileBitmap(file1);
                } else {
                    //下载

                    String badgeFile = AppConfig.Companion.getInstance().resolveResourceUrl("https://img.img.example/public/img/badge/");

                    sendInThread(badgeFile + path + ".png", path);
                }
                if (drawableFile != null) {

                    imageSpan = new BitmapImageSpan(activity, ZalvoTiaApplication.resizeBitmapTo14Dp(activity, drawableFile), true);
                    badgeCache2.put(path, new SoftReference<>(imageSpan));
                } else {
                    imageSpan = new BitmapImageSpan(activity, ZalvoTiaApplication.resizeBitmapTo14Dp(activity, drawableFile), true);
                }
            }
            stringBuilder.setSpan(imageSpan, offset, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
        }
    }

    /**
     * Places the love badge. For a follower, the badge is drawn at runtime with the love title and
     * level via createBadgeBitmap; for the top fan, the plain resource is used. The cache key
     * omits the title, so textCache is compared and the icon rebuilt when the title painted for
     * this drawable differs.
     */
    public void setLoveIcon(SpannableStringBuilder ssb, ChatMessage cm, int loveTagStart, int loveTagEnd,boolean isLoveLeader) {
        try {
            BitmapImageSpan loveIcon;
            LogUtil2.errorWithTag("reallove", "isLoveLeader=" + isLoveLeader);

            int id=CommonUtils.getTrueLoveIcon(cm.getLoveLevel(),cm.getSrcLoveBadge(),isLoveLeader,cm.getLoveTagStyle());
            LogUtil2.errorWithTag("reallove","drawableId="+id);
            // Cache key example: drawable id 2131 at love level 12 gives "2131_12".
            String cacheUrl= id+"_"+cm.getLoveLevel();

            SoftReference<BitmapImageSpan> bitmapImageSpanSoftReference = loveIconCache.get(cacheUrl);
            loveIcon = bitmapImageSpanSoftReference == null ? null : bitmapImageSpanSoftReference.get();
            if(loveIcon==null||!textCache.get(id).equals(cm.getSrcLoveTitle())){
                Bitmap drawable;
                if (!isLoveLeader) {
                    drawable=createBadgeBitmap(activity,id,cm.getSrcLoveTitle(),cm.getLoveLevel());

                } else {
                    drawable=BitmapFactory.decodeResource(activity.getResources(),id);

                }
                if(drawable!=null) {
                    loveIcon = new BitmapImageSpan(activity,drawable, true);
                    loveIconCache.put(cacheUrl, new SoftReference<BitmapImageSpan>(loveIcon));
                    textCache.put(id,cm.getSrcLoveTitle());

                }
            }


            ssb.setSpan(loveIcon, loveTagStart, loveTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
    }


    /**
     * Overrides the top fan uid; binding later gift or enter rows can overwrite it again.
     */
    public void setLoveUid(String uid) {
        loveUid = uid;
    }

    /**
     * Noble badge counterpart of setBadgeSpan. The file comes from zipFolder, named by the badge;
     * it is scaled with scaleBadgeBitmap, cached in badgeCache2 under that name, and downloaded
     * from the configured base URL when absent.
     */
    public void setBadgeIcon(SpannableStringBuilder ssb, File zipFolder, String url, int loveTagStart, int loveTagEnd) {
        try {
            String cacheUrl = url;
            SoftReference<BitmapImageSpan> bitmapImageSpanSoftReference = badgeCache2.get(cacheUrl);
            BitmapImageSpan loveIcon = bitmapImageSpanSoftReference == null ? null : bitmapImageSpanSoftReference.get();
            if (loveIcon == null) {
                Bitmap loveHighGradeBitmap = null;
                File gloveIcon = new File(zipFolder, url);
                if (gloveIcon.exists()) {
                    loveHighGradeBitmap = BitmapLoader.decodeFileBitmap(gloveIcon);
                } else {
                    // not on disk yet: download it, the span is built without a bitmap meanwhile
                    String loveHighGradeUrl = AppConfig.Companion.getInstance().resolveUrl("https://img.example/public/img/badge/") + url + ".png";
                    sendInThread(loveHighGradeUrl, url);
                }
                if (loveHighGradeBitmap != null) {
                    loveIcon = new BitmapImageSpan(activity,ZalvoTiaApplication.scaleBadgeBitmap(activity,loveHighGradeBitmap), true);
                    badgeCache2.put(cacheUrl, new SoftReference<BitmapImageSpan>(loveIcon));
                } else {
                    loveIcon = new BitmapImageSpan(activity,ZalvoTiaApplication.scaleBadgeBitmap(activity,loveHighGradeBitmap), true);
                }
            }
            ssb.setSpan(loveIcon, loveTagStart, loveTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
    }

    public void setMessageClickListener(Function3<Integer, Integer, ChatMessage, Unit> chatCallback) {
        this.chatCallback = chatCallback;
    }

    /**
     * Replaces both pools: filterLists becomes the welcome pool and lowid, when present, the
     * sentence pool. filterLists is added without a null check, so callers pass an empty list
     * instead of null.
     */
    public void setFilterLists(ArrayList<String> filterLists, ArrayList<String> lowid) {
        filterNames.clear();
        blockedNames.clear();
        filterNames.addAll(filterLists);
        if (lowid != null) {
            blockedNames.addAll(lowid);
        }
    }

    /**
     * The room's chat keywords become the lines randomSentence picks from, as the second list of
     * setFilterLists does; a null list leaves none.
     */
    public void setKeywords(List<String> keywords) {
        // Only the sentence pool is replaced; the welcome pool keeps what setFilterLists gave it.
        blockedNames.clear();
        if (keywords != null) {
            blockedNames.addAll(keywords);
        }
    }

    /**
     * Stores the room and resets loveUid to the room's top fan. roomInfo must not be null, since
     * it is read at once.
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        this.loveUid = roomInfo.getTruelove_numberone();
    }

    /**
     * Covers the tags left in text with spans, in this fixed order: account label (when nameStart
     * is DEFAULT_MODE), operator, love, VIP, noble, anchor, level. Returns one past the end of the
     * last tag handled in that order; callers use it as the nickname start, so a format must put
     * the nickname after those tags. A sender with no level and wealth -1 makes it return 1 early,
     * and any exception ends the pass silently.
     */
    public int applyNameSpans(String text, ChatMessage cm, SpannableStringBuilder ssb, int nameStart) {
        // end of the last span being applied; on a failure the spans applied so far are kept
        int spanEnd = 0;
        try {
            if (isStealth(cm)) {
                // Stealth senders get only the mystery level icon over the level tag.
                int levelStart = text.indexOf(levelTag);
                int levelEnd = text.indexOf(levelTag) + levelTag.length();
                spanEnd = levelEnd;
                setLevelSpan(ssb,-1, cm.getSrclevel(), levelStart, levelEnd, cm.getUid() + "");
            } else {
                // the account label is only drawn in the default mode
                if (nameStart == DEFAULT_MODE) {
                    String nickName = getAccountLabel(cm);
                    if (!TextUtils.isEmpty(nickName) && text.contains(nickName)) {
                        int startIndex = text.indexOf(nickName);
                        int endIndex = startIndex + nickName.length();
                        spanEnd = endIndex;
                        AnimatedEmojiDrawable animatedEmojiDrawable = effectCache.get(nickName);
                        if (animatedEmojiDrawable == null) {
                            animatedEmojiDrawable = new AnimatedEmojiDrawable(activity, R.color.mb_liveroom_lianghao_color, R.color.mb_liveroom_lianghao_bg_color, nickName);
                            effectCache.put(nickName, animatedEmojiDrawable);
                        }
                        ssb.setSpan(animatedEmojiDrawable, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                if (text.contains(yunyingTag)) {
                    int levelStart = text.indexOf(yunyingTag);
                    int levelEnd = levelStart + yunyingTag.length();
                    spanEnd = levelEnd;
                    ssb.setSpan(getCachedView(crownCache,R.drawable.chat_operator_icon),levelStart,levelEnd,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (text.contains(loveTag)) {
                    int loveTagStart = text.indexOf(loveTag);
                    int loveTagEnd = loveTagStart + loveTag.length();
                    spanEnd = loveTagEnd;
                    LogUtil2.error("json  ->" + loveUid + "------" + cm.getUid());
                    boolean isLoveLeader = false;
                        // getLoveLeaderState caches the leader decision on the message: -1 means
                        // undecided, and the first pass stores 1 or 0 so later binds skip the
                        // test. A sender is leader when ranked first with loveRep other than 2, or
                        // when the room is known and loveUid equals the sender's uid. A sender
                        // ranked first with loveRep 2 under another uid is not leader.
                        if(cm.getLoveLeaderState()==-1) {
                            if ((cm.getLoveFansPointsRank() != 1 || cm.getLoveRep() == 2) && (roomInfo == null || TextUtils.isEmpty(loveUid) || Long.parseLong(loveUid) != cm.getUid())) {
                                isLoveLeader = false;
                            } else {
                                isLoveLeader = true;
                            }
                            cm.setLoveLeaderState(isLoveLeader?1:0);
                        }else{
                            isLoveLeader=cm.getLoveLeaderState()==1;
                        }

                    setLoveIcon(ssb, cm, loveTagStart, loveTagEnd,isLoveLeader);
                }
                if (text.contains(vipTag)) {
                    int vipTagStart = text.indexOf(vipTag);
                    int vipTagEnd = vipTagStart + vipTag.length();
                    spanEnd = vipTagEnd;
                    setVipIcon(ssb, cm.getVipId(), vipTagStart, vipTagEnd);
                }
                if (text.contains(nobleTag)) {
                    File zipFolder = CommonUtils.getZipFolder();
                    int nobleTagStart = text.indexOf(nobleTag);
                    int nobleTagEnd = nobleTagStart + nobleTag.length();
                    spanEnd = nobleTagEnd;
                    setBadgeIcon(ssb, zipFolder, cm.getNoble_badge(), nobleTagStart, nobleTagEnd);
                }
                if (text.contains(anchorTag)) {
                    int anchorStart = text.indexOf(anchorTag);
                    int anchorEnd = anchorStart + anchorTag.length();
                    spanEnd=anchorEnd;
                    ssb.setSpan(getCachedView(anchorIconCache,R.drawable.ns_live_chat_anchor_tag),anchorStart,anchorEnd,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                if(text.contains(levelTag)){
                    int levelStart=text.indexOf(levelTag);
                    int levelEnd=levelStart+levelTag.length();
                    spanEnd=levelEnd;

                    // Anchors (identity "2") show a credit level. A level of 0 or less is derived
                    // from the credit string and stored back on the message.
                    if (TextUtils.equals(cm.getSrcidentity(), "2")) {
                        int level = cm.getCreditlevel();
                        if(level<=0){
                            level=CommonUtils.getCreditLevel(CommonUtils.parseLongSafe(cm.getCredit()));
                            cm.setCreditlevel(level);
                        }
                        setLevelSpan(ssb,0,level,levelStart,levelEnd,cm.getUid()+"");
                    } else {
                        // A missing source level is derived from wealth and stored. When wealth is
                        // also -1, the method returns 1 at once and the level icon is left off.
                        if (cm.getSrclevel() == -1) {
                            if (cm.getSrcwealth().doubleValue() == -1.0) {
                                return 1;
                            }
                            int level = CommonUtils.getUserLevel(cm.getSrcwealth().longValue());
                            cm.setSrclevel(level);
                        }
                        //level
                        setLevelSpan(ssb,1,cm.getSrclevel(),levelStart,levelEnd,cm.getUid()+"");
                    }
                }

            }
        }catch (Exception e){
        }catch (OutOfMemoryError e1){
        }
        return spanEnd+1;
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * Maps message ids to view types. Ids 3 and -33 give 0, or 2 with an inline image in rooms of
     * type 8. Then -34→3, -35→4, -36→6, -536→8, 223→7, 545→12, 414→13, 551→14, 234→15, 556→16,
     * 561→17, -535→18, 562→19, 706→20, 132→21, -37→22 and 417→23. Any other id, and any position
     * past the end, gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= messages.size()) {
            return DEFAULT_MODE;
        }
        ChatMessage cm = messages.get(position);
        if (cm.getMsgId() == 3 || cm.getMsgId() == -33) {
            if (!TextUtils.isEmpty(cm.getContent()) && cm.getContent().indexOf("<img style=") != -1
                    && host.getRoomInfo().getRoomType() == 8) {
                return 2;
            } else {
                if (cm.getEmojiId() == -1)
                    return 0;
            }
            return 0;
        } else if (cm.getMsgId() == -34) {
            return 3;
        } else if (cm.getMsgId() == -35) {
            return 4;
        } else if (cm.getMsgId() == -36) {
            return TYPE_SYSTEM;
        }else if (cm.getMsgId() == -536) {
            return 8;
        } else if (cm.getMsgId() == 223) {
            return 7;
        } else if (cm.getMsgId() == 545) {
            return 12;
        } else if (cm.getMsgId() == 414) {
            return 13;
        } else if (cm.getMsgId() == 551) {
            return 14;
        } else if (cm.getMsgId() == 234) {
            return 15;
        } else if (cm.getMsgId() == 561) {
            return 17;
        } else if (cm.getMsgId() == 562) {
            return 19;
        } else if (cm.getMsgId() == 706) {
            return 20;
        } else if (cm.getMsgId() == 556) {
            return 16;
        }else if(cm.getMsgId()==-535){
            return 18;
        }else if(cm.getMsgId()==132){
            return 21;
        }else if(cm.getMsgId()==-37){
            return 22;
        }else if(cm.getMsgId()==417){
            return 23;
        }
        return DEFAULT_MODE;
    }

    /**
     * Covers the tags with spans for the name lines built by setNicknameSpan, in this order:
     * account label, operator, guard, anchor, manager, level, VIP, noble, love, badges. Returns
     * one past the end of the last tag handled, or 1 when both level and wealth are -1. Unlike
     * applyNameSpans it has no try of its own, so span errors reach setNicknameSpan's catch.
     */
    public int applyAllSpans(String text, ChatMessage cm, final SpannableStringBuilder ssb) {
        int spanEnd;

        if (isStealth(cm)) {
            // Stealth: the mystery level icon spans from just past the nickname to the end of the
            // text, so nickname "Ann" in a 7-character text covers 4 to 7.
            int levelStart = identity(cm.getNickname()).length() + 1;
            int levelEnd = text.length();
            spanEnd = levelEnd;
            setLevelSpan(ssb, -1, cm.getSrclevel(), levelStart, levelEnd, cm.getUid() + "");
        } else {
            spanEnd = DEFAULT_MODE;
            String nickName = getAccountLabel(cm);
            if (!TextUtils.isEmpty(nickName) && text.contains(nickName)) {
                int startIndex = text.indexOf(nickName);
                int endIndex = startIndex + nickName.length();
                AnimatedEmojiDrawable animatedEmojiDrawable = effectCache.get(nickName);
                if (animatedEmojiDrawable == null) {
                    animatedEmojiDrawable = new AnimatedEmojiDrawable(activity, R.color.mb_liveroom_lianghao_color, R.color.mb_liveroom_lianghao_bg_color, nickName);
                    effectCache.put(nickName, animatedEmojiDrawable);
                }
                ssb.setSpan(animatedEmojiDrawable, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanEnd = endIndex;
            }
            if (text.contains(yunyingTag)) {
                int yunyingTagStart = text.indexOf(yunyingTag);
                int yunyingTagEnd = yunyingTagStart + yunyingTag.length();
                ssb.setSpan(getOrCreateView(crownCache, R.drawable.chat_operator_icon, true), yunyingTagStart, yunyingTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanEnd = yunyingTagEnd;
            }

            if (text.contains(guardTag)) {
                int guardTagStart = text.indexOf(guardTag);
                int guardTagEnd = guardTagStart+guardTag.length();
                setRankSpan(ssb,cm.getGuardId(),cm.getGuardLevel(),guardTagStart,guardTagEnd);
                spanEnd=guardTagEnd;
            }

            if (text.contains(anchorTag)) {
                int anchorTagStart = text.indexOf(anchorTag);
                int anchorTagEnd = anchorTagStart + anchorTag.length();
                ssb.setSpan(getOrCreateView(anchorIconCache, R.drawable.ns_live_chat_anchor_tag, true), anchorTagStart, anchorTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanEnd = anchorTagEnd;
            }
            if (text.contains(manageTag)) {
                int manageTagStart = text.indexOf(manageTag);
                int manageTagEnd = manageTagStart + manageTag.length();
                ssb.setSpan(getOrCreateView(emojiCache, R.drawable.ns_live_audience_user_manager, true), manageTagStart, manageTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanEnd = manageTagEnd;
            }
            if (text.contains(levelTag)) {
                int levelTagStart = text.indexOf(levelTag);
                int levelTagEnd = levelTagStart + levelTag.length();
                if (TextUtils.equals(cm.getSrcidentity(), "2")) {
                    int level = cm.getCreditlevel();
                    if(level<=0){
                        level=CommonUtils.getCreditLevel(CommonUtils.parseLongSafe(cm.getCredit()));
                        cm.setCreditlevel(level);
                    }
                    //level
                    setLevelSpan(ssb,0,level,levelTagStart,levelTagEnd,cm.getUid()+"");
                } else {
                    if (cm.getSrclevel() == -1) {
                        if (cm.getSrcwealth().doubleValue() == -1.0) {
                            return 1;
                        }
                        int level = CommonUtils.getUserLevel(cm.getSrcwealth().longValue());
                        cm.setSrclevel(level);
                    }
                    //level
                    setLevelSpan(ssb,1,cm.getSrclevel(),levelTagStart,levelTagEnd,cm.getUid()+"");
                }
                spanEnd = levelTagEnd;
            }
            if (text.contains(vipTag)) {
                int vipTagStart = text.indexOf(vipTag);
                int vipTagEnd = vipTagStart + vipTag.length();
                setVipIcon(ssb, cm.getVipId(), vipTagStart, vipTagEnd);
                spanEnd = vipTagEnd;
            }
            if (text.contains(nobleTag)) {
                File zipFolder = CommonUtils.getZipFolder();
                int nobleTagStart = text.indexOf(nobleTag);
                int nobleTagEnd = nobleTagStart + nobleTag.length();
                setBadgeIcon(ssb, zipFolder, cm.getNoble_badge(), nobleTagStart, nobleTagEnd);
                spanEnd = nobleTagEnd;
            }
            if (text.contains(loveTag)) {
                int loveTagStart = text.indexOf(loveTag);
                int loveTagEnd = loveTagStart + loveTag.length();
                LogUtil2.error("json  ->" + loveUid + "------" + cm.getUid());
                boolean isLoveLeader = false;
                if(cm.getLoveLeaderState()==-1) {
                    // Same leader rule as in applyNameSpans, written positively: ranked first with
                    // loveRep other than 2, or the known top fan uid.
                    if ((cm.getLoveFansPointsRank() == 1 && cm.getLoveRep() != 2) || ( roomInfo != null && !TextUtils.isEmpty(loveUid) && Long.parseLong(loveUid) == cm.getUid())) {
                        isLoveLeader = true;
                    } else {
                        isLoveLeader = false;
                    }
                    cm.setLoveLeaderState(isLoveLeader?1:0);
                }else{
                    isLoveLeader=cm.getLoveLeaderState()==1;
                }
                setLoveIcon(ssb, cm, loveTagStart, loveTagEnd,isLoveLeader);
                spanEnd = loveTagEnd;
            }
            if (text.contains(badgeTag) && cm.getBadge() != null) {
                int badgeTagStart = text.indexOf(badgeTag);
                // The number of badges handled is capped at the tag length. With 3 badges and the
                // 7-character tag, the spans are 0-1, 1-2 and 2-7 relative to the tag. With 9
                // badges the padded tag has 9 characters and each badge takes one.
                int length = cm.getBadge().size() > badgeTag.length() ? badgeTag.length() : cm.getBadge().size();
                int badgeTagEnd;
                File zipFolder = CommonUtils.getZipFolderForContext(activity);
                // one character of the tag per badge, the last badge takes the rest of the tag
                for (int i = 0; i < length; i++) {
                    Badge badge = cm.getBadge().get(i);
                    int badgeStart = badgeTagStart + i;
                    if (i == cm.getBadge().size() - 1) {
                        badgeTagEnd = badgeStart + (badgeTag.length() - i);
                    } else {
                        badgeTagEnd = badgeStart + 1;
                    }
                    setBadgeSpan(ssb, zipFolder, badge.getId(), badgeStart, badgeTagEnd);
                    spanEnd = badgeTagEnd;
                }
            }
        }

        spanEnd = spanEnd + 1;
        return spanEnd;
    }

    /**
     * Level icon for upgrade rows (id 27), using the same lookup as setLevelSpan with these
     * differences: type 0 always uses the host icon; the custom level is found with
     * findCustomLevel; bitmaps are shared through BitmapCache and scaled with scaleLevelBitmap; an
     * absent icon file refreshes via fetchAppConfig. Spans go into badgeCache2 under the same key
     * shape, so each method may reuse a span the other built.
     */
    public void setLevelIcon(SpannableStringBuilder ssb, int mode, int level, int levelTagStart, int levelTagEnd,String uid) {

        try {

            BitmapImageSpan loveIcon = null;
            int drawableId = 0;
            if (mode == -1) {
                drawableId = R.drawable.mystery_level_icon;
            } else if (mode == 0) {
                drawableId= CommonUtils.getHostLevelIcon(level);
            } else if (mode == 1) {
                drawableId= getUserLevelIcon(activity,level);
            }

            String imageUrl = uid + level + drawableId;
            String realPath = "";
            String fileName="";
            UserCustomLevel targetLevel = null;
            if (level >31&&mode==1){
                targetLevel = CommonUtils.findCustomLevel(uid);
                if (targetLevel!=null){
                    realPath = targetLevel.getLevelUrl();
                    fileName = realPath.substring(realPath.lastIndexOf("/"), realPath.lastIndexOf("."));
                    File zipFolder = CommonUtils.getZipFolderForContext(activity);
                    File loveIconHighGrade = new File(zipFolder, "/high_grade_" + fileName);
                    if (!loveIconHighGrade.exists()) {
                        badgeCache2.remove(imageUrl);
                        // refresh the config at most every 10 seconds
                        if(!realPath.contains(level+"")&&(System.currentTimeMillis()-lastTime)>10000) {
                            lastTime = System.currentTimeMillis();
                            AppInitHelper.Companion.getLazyInstance().fetchAppConfig(null);
                        }
                    }
                }
            }
            SoftReference<BitmapImageSpan> bitmapImageSpanSoftReference = badgeCache2.get(imageUrl);
            loveIcon = bitmapImageSpanSoftReference == null ? null : bitmapImageSpanSoftReference.get();
            if (loveIcon == null) {
                Bitmap drawable = BitmapFactory.decodeResource(activity.getResources(), drawableId);
                if (targetLevel!=null){
                    //把图片加载到缓存
                    if (BitmapCache.getInstance().contains(realPath)){
                        drawable = BitmapCache.getInstance().get(realPath);
                    }else {
                        File zipFolder = CommonUtils.getZipFolderForContext(activity);
                        File loveIconHighGrade = new File(zipFolder, "/high_grade_"+fileName);
                        if (loveIconHighGrade.exists()) {
                            drawable = BitmapLoader.loadFileBitmapSync(activity, loveIconHighGrade);
                            if(drawable==null){
                                drawable = ZalvoTiaApplication.loadUrlBitmap(activity,realPath,drawable);
                            }
                        }else{
                            drawable = ZalvoTiaApplication.loadUrlBitmap(activity,realPath,drawable);
                            sendInThread(realPath, "high_grade_" + fileName);
                        }
                        BitmapCache.getInstance().put(realPath,drawable);
                    }
                }
                loveIcon = new BitmapImageSpan(activity,ZalvoTiaApplication.scaleLevelBitmap(activity,drawable));
                badgeCache2.put(imageUrl, new SoftReference<BitmapImageSpan>(loveIcon));
            }
            ssb.setSpan(loveIcon, levelTagStart, levelTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }


    }

    /**
     * A VIP id with no icon resolves to 0 and nothing is placed; otherwise the icon span comes
     * from bubbleCacheById.
     */
    public void setVipIcon(SpannableStringBuilder ssb, long vipId, int vipTagStart, int vipTagEnd) {

        try {
            int drawableId = CommonUtils.getVipAudienceIcon(vipId);
            if (drawableId == 0)
                return;

            ssb.setSpan(getOrCreateView(bubbleCacheById,drawableId,true), vipTagStart, vipTagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * 十周年每日签到holder
     */
    private class CheckInHolder extends RecyclerView.ViewHolder {
        public ImageView getButton;
        public CheckInHolder(View view) {
            super(view);
            getButton = (ImageView) view.findViewById(cn.sixninexiu.tomatojy.R.id.getBt);
        }
    }

    /**
     * Holder for view type 21 (message id 132): the ranking line with an optional icon.
     */
    private class RankHolder extends RecyclerView.ViewHolder {
        public TextView rankText;
        public ImageView rankIcon;

        public RankHolder (View view) {
            super(view);
            rankText = (TextView) view.findViewById(R.id.tv_rank_chat);
            rankIcon = (ImageView) view.findViewById(R.id.iv_rank);
        }
    }

    /**
     * Holder for view type 13 (message id 414): the noble birthday greeting.
     */
    public class BirthdayHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public BirthdayHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.nameContent);
        }
    }

    /**
     * Holder for view type 12 (message id 545): the week-start notice.
     */
    public class WeekStartHolder extends RecyclerView.ViewHolder {
        public TextView weekStartText;
        public WeekStartHolder(@NonNull View itemView) {
            super(itemView);
            weekStartText = (TextView) itemView.findViewById(R.id.weekStartTv);
        }
    }

    /**
     * Holder for view type 8 (message id -536), rendered by OldUserInteractionChatView.
     */
    public class OldUserChatHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public OldUserInteractionChatView chatView;
        public OldUserChatHolder(@NonNull View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(R.id.ll_chat_container);
            chatView = (OldUserInteractionChatView) itemView.findViewById(R.id.oldUserInteractionChatView);
        }
    }

    /**
     * Holder for view type 6 (message id -36), rendered by NewUserInteractionChatView.
     */
    public class InteractionHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public NewUserInteractionChatView interactionView;
        public InteractionHolder(@NonNull View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(R.id.ll_chat_container);
            interactionView = (NewUserInteractionChatView) itemView.findViewById(R.id.newUserInteractionView);
        }
    }

    /**
     * Holder for view type 7 (message id 223): an anchor wish line over a background image.
     */
    public class BgContentHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;

        public TextView contentText;
        public BgContentHolder(@NonNull View itemView) {
            super(itemView);
            bgImage = (ImageView) itemView.findViewById(com.velvato.crash.R.id.bgView);
            contentText = (TextView) itemView.findViewById(com.lib.agora.R.id.content);
        }
    }

    /**
     * Holder for view type 20 (message id 706): a plain text notice.
     */
    public class ContentHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(com.lib.agora.R.id.content);
        }
    }

    /**
     * Holder for view type 19 (message id 562): a task prompt with an icon, text and an action
     * button.
     */
    public class TaskCenterHolder extends RecyclerView.ViewHolder {
        public ImageView taskIcon;
        public TextView taskContent;
        public TextView goButton;
        public TaskCenterHolder(@NonNull View itemView) {
            super(itemView);
            taskIcon = (ImageView) itemView.findViewById(R.id.taskIcon);
            taskContent = (TextView) itemView.findViewById(R.id.taskContent);
            goButton = (TextView) itemView.findViewById(R.id.goButton);
        }
    }

    /**
     * 添加一个消息
     *
     * @param message
     */
    public void addMessage(ChatMessage message) {
        // Consecutive enter rows: an incoming 1001 or 1100 replaces a last enter row whose sender
        // has wealth 5 or less. applyEnterMessage gives 1100 messages levels 0 to 3, so a stream
        // of them can keep updating one row. The size does not change, so notifyItemChanged
        // suffices.
        if (isSystemMessage(message) && messages.size() > 0) {
            if (isSystemMessage(messages.get(messages.size() - 1)) && isLowWealthLevel(messages.get(messages.size() - 1))) {
                messages.remove(messages.size() - 1);
                messages.add(applyWelcome(message));
                notifyItemChanged(messages.size() - 1);
                return;
            }
        }
        
        // Special types are ids 1017, 78, 90 and 1013 (isSpecialType).
        if (isSpecialType(message.getMsgId()) && messages.size() > 0) {
            // 上一条也是同类消息且本条 show_type 为 1 时，替换上一条
            if (isSpecialType(messages.get(messages.size() - 1).getMsgId()) && message.getShow_type() == 1) {
                messages.remove(messages.size() - 1);
                messages.add(applyWelcome(message));
                notifyItemChanged(messages.size() - 1);
                return;
            }
        }

        insertMessage(message);
    }

    /**
     * Appends or replaces a message at the end. A non-fullscreen MbLiveChatFragment host accepts
     * only chat ids 3 and -33. After trimMessages, combo gifts (ids 1008, 8 and 1021 with hit
     * count above 1) go through addMessage2, falling back to the plain path when it throws. The
     * plain path replaces a last special-effect gift row, appends after the user's own row or when
     * the viewer is the anchor, replaces a filtered row, or appends.
     */
    public void insertMessage(ChatMessage message) {
        if (host != null) {
            if (host instanceof MbLiveChatFragment && !((MbLiveChatFragment) host).isFragmentFullscreen()) {
                if (message.getMsgId() != -33 && message.getMsgId() != 3) {
                    return;
                }
            }
        }

        trimMessages();

        // Labelled block: break insert skips the remaining branches but still reaches the
        // countdown check at the end.
        insert:
        if (message != null && (message.getMsgId() == 1008 || message.getMsgId() == 8 ||
                message.getMsgId() == 1021) && message.getHit_count() > 1) {
            // 连击礼物先尝试合并，失败时按普通消息插入
            try {
                addMessage2(message);
            } catch (Exception exception) {
                if (messages.size() > 0) {
                    if (isSpecialMessage(messages.get(messages.size() - 1))) {
                        messages.remove(messages.size() - 1);
                        messages.add(applyWelcome(message));
                        notifyItemChanged(messages.size() - 1);
                        break insert;
                    }
                }

                if (messages.size() > 0) {
                    // 如果上一条消息是自己的 则直接插入队列
                    if (AppGlobals.userInfo != null) {
                        if (messages.get(messages.size() - 1).getUid() == AppGlobals.userInfo.getUid()
                                || isCurrentUserAnchor()) {
                            messages.add(applyWelcome(message));
                            notifyItemInserted(getItemCount() - 1);
                            break insert;
                        }
                    }
                    if (isFilteredMessage(messages.get(messages.size() - 1))) {
                        messages.remove(messages.size() - 1);
                        messages.add(applyWelcome(message));
                        notifyItemChanged(messages.size() - 1);
                    } else {
                        messages.add(applyWelcome(message));
                        notifyItemInserted(getItemCount() - 1);
                    }
                } else {
                    messages.add(applyWelcome(message));
                    notifyItemInserted(getItemCount() - 1);
                }
            }
        } else {
            if (messages.size() > 0) {
                if (isSpecialMessage(messages.get(messages.size() - 1))) {
                    messages.remove(messages.size() - 1);
                    messages.add(applyWelcome(message));
                    notifyItemChanged(messages.size() - 1);
                    break insert;
                }
            }

            if (messages.size() > 0) {
                // 如果上一条消息是自己的 则直接插入队列
                if (AppGlobals.userInfo != null) {
                    if (messages.get(messages.size() - 1).getUid() == AppGlobals.userInfo.getUid()
                            || isCurrentUserAnchor()) {
                        messages.add(applyWelcome(message));
                        notifyItemInserted(getItemCount() - 1);
                        break insert;
                    }
                }
                if (isFilteredMessage(messages.get(messages.size() - 1))) {
                    messages.remove(messages.size() - 1);
                    messages.add(applyWelcome(message));
                    notifyItemChanged(messages.size() - 1);
                } else {
                    messages.add(applyWelcome(message));
                    notifyItemInserted(getItemCount() - 1);
                }
            } else {
                messages.add(applyWelcome(message));
                notifyItemInserted(getItemCount() - 1);
            }
        }

        // A filtered row restarts the countdown that may remove it about five seconds later.
        if (isFilteredMessage(message)) {
            startCountdown();
        }
    }


    // 将 JSON 数组中的消息插入到指定位置
    public void addMessagesFromJson(JSONArray chats, int index) {
        // Each parsed chat is inserted at the same index, so a batch lands in reverse order: [A,
        // B] at index 0 into [X] gives [B, A, X]. An index at or past the end appends instead. A
        // parse error stops the loop but keeps the earlier insertions, and notifyDataSetChanged
        // still runs. A negative index or an empty array changes nothing.
        if (chats != null && chats.length() > 0 && index >= 0) {
            try {
                for (int i = 0; i < chats.length(); i++) {
                    ChatMessage chatMessage = new ChatMessage();
                    JSONObject js = chats.getJSONObject(i);
                    chatMessage.parseChatJson(js);
                    LogUtil2.debug("xxxxxxxxxx    =  " + chatMessage.getContent());
                    if (messages.isEmpty())
                        messages.add(0, chatMessage);
                    else if (index >= messages.size())
                        messages.add(chatMessage);
                    else
                        messages.add(index, chatMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Partial bind. With no payload, the row gets a full bind. Integer payload 10, sent by
     * addMessage2 when a combo grows, rebuilds the name line and gift line of gift rows 1021, 8
     * and 1008 in place. Any other Integer payload or message id falls back to a full bind. A
     * non-Integer first payload leaves the row as it is.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (payloads.get(0) instanceof Integer) {
                int typeFlag = (int) payloads.get(0);
                int viewType = getItemViewType(position);
                ChatMessage message = messages.get(position);
                if (messages != null && messages.size() <= position) {
                    if (viewType == DEFAULT_MODE) {
                        LogUtil2.logBuffered("chat IndexOutOfBoundsException");
                        ((PublicChatHolder)holder).contentView.setVisibility(View.GONE);
                    }
                }
                if (message != null && typeFlag == 10) {
                    if (message.getMsgId() == 1021 || message.getMsgId() == 8 || message.getMsgId() == 1008) {
                        PublicChatHolder holder1 = (PublicChatHolder) holder;
                        // A sender ranked first with loveRep 0 or 1 becomes the stored top fan,
                        // which affects rows bound afterwards.
                        if (message.getLoveFansPointsRank() == 1 &&
                                (message.getLoveRep() == 1 || message.getLoveRep() == 0))
                            loveUid = message.getUid() + "";

                        holder1.spanView.setVisibility(View.VISIBLE);
                        holder1.contentView.setVisibility(View.VISIBLE);

                        // Own rows, anchor viewers and stealth senders use the first format and
                        // everyone else the second; both take the nickname and the account label.
                        String formatRole = "";
                        if (AppGlobals.userInfo != null && message.getUid() == AppGlobals.userInfo.getUid()
                                || isCurrentUserAnchor() || isStealth(message))
                            formatRole = activity.getString(R.string.mb_live_chat_lager_glory, identity(message.getNickname()
                            ), getAccountLabel(message));
                        else
                            formatRole = activity.getString(R.string.mb_live_chat_lager_glory2, identity(message.getNickname()
                            ), getAccountLabel(message));

                        String replaceRole = replaceBadgeTag(message, formatRole);
                        String content0 = stripHiddenTags(replaceRole, message);

                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content0);
                        setNicknameSpan(content0, message, spanBuilder, false);
                        holder1.spanView.setText(spanBuilder);
                        // The gift text is the count, a counter character and the gift name. It is
                        // coloured where it appears in the gift format, which differs for gifts to
                        // the anchor and gifts to another recipient.
                        String content = message.getGiftCount() + "个" + message.getGiftName();
                        //主播接收的礼物
                        if (roomInfo != null && TextUtils.equals(roomInfo.getArtistuid() + "", message.getDstuid() + "")) {
                            String daText = activity.getString(R.string.mb_live_chat_gift_1, content);
                            spanBuilder = new SpannableStringBuilder(daText);
                            int start = daText.indexOf(content);
                            int endIndex = content.length() + start;
                            spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, endIndex,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            content0 = daText;

                            //送给其他人的礼物
                        } else {
                            String daText = activity.getString(R.string.mb_live_chat_gift_2, message.getDstusername(), content);
                            spanBuilder = new SpannableStringBuilder(daText);
                            int start = daText.indexOf(content);
                            int endIndex = content.length() + start;
                            spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, endIndex,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            content0 = daText;
                        }
                        //活动描述
                        if (!TextUtils.isEmpty(message.getAct_desc()) && !TextUtils.equals(message.getAct_desc(), "null") && !TextUtils.equals(message.getAct_desc(), "0")) {
                            // An activity note is appended in parentheses unless it is empty,
                            // "null" or "0". It goes into both the plain copy and the builder so
                            // their lengths stay equal.
                            content0 = content0 + "(" + message.getAct_desc() + ")";
                            spanBuilder.append("(" + message.getAct_desc() + ")");
                        }

                        holder1.chatContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_chat_bg));

                        // Two spaces are appended and the gift icon covers the last one: a
                        // 20-character text becomes 22 long, and the icon spans 21 to 22.
                        content0 += "  ";
                        spanBuilder.append("  ");
                        int first = content0.length() - 1;
                        int end = content0.length();

                        // Id 8 gets the real gift icon from GiftCache; 1008 gets the flower icon.
                        if (message.getMsgId() == 8) {
                            spanBuilder.setSpan(GiftCache.Companion.getInstance().loadGift(activity, message.getGid() + ""), first, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (message.getMsgId() == 11) {
                            spanBuilder.setSpan(getCachedView(badgeCache, R.drawable.ns_live_chat_sendheart), first, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (message.getMsgId() == 23){
                            spanBuilder.setSpan(getCachedView(badgeCache, R.drawable.ns_live_chat_sendsofa), first, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (message.getMsgId() == 1008) {
                            spanBuilder.setSpan(getCachedView(badgeCache, R.drawable.pic_gift_flower_chat), first, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (message.getMsgId() == 1010) {
                            spanBuilder.setSpan(getCachedView(badgeCache, R.drawable.pic_gift_flower_chat), first, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }

                        // 添加连击数量
                        if (message.getHit_count() > 1) {
                            spanBuilder.append(" ");
                            String hint_count = "×" + message.getHit_count() + "连击";
                            spanBuilder.append(hint_count);
                            int startHit = spanBuilder.length() - hint_count.length();
                            int endHit = spanBuilder.length();
                            spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_fabc0a)), startHit, endHit, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }

                        holder1.contentView.setText(spanBuilder);

                    } else onBindViewHolder(holder, position);
                } else onBindViewHolder(holder, position);
            }
        }
    }

    @NonNull
    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates a layout per view type. Types without a branch, such as 0, 2 and 14, get the
        // public chat layout and a PublicChatHolder, which the full bind then casts to.
        if (i == TYPE_RANK) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_liveroom_daily_task, viewGroup, false);
            return new ReceiveHolder(view);
        }else if (i == 4) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_liveroom_guide, viewGroup, false);
            return new GuideHolder(view);
        }else if (i == 7) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_liveroom_custom_nomal, viewGroup, false);
            return new BgContentHolder(view);
        }else if (i == 6) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_chat_msg_interaction, viewGroup, false);
            return new InteractionHolder(view);
        }else if (i == 8) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_chat_msg_old_user_return_v4, viewGroup, false);
            return new OldUserChatHolder(view);
        }else if (i == 12) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_chat_msg_week_start, viewGroup, false);
            return new WeekStartHolder(view);
        }else if (i == 13) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_chat_msg_noble_birthday, viewGroup, false);
            return new BirthdayHolder(view);
        }else if (i == 15) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_chat_msg_upgrade, viewGroup, false);
            return new GoRoomHolder(view);
        }else if (i == 17) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_chat_msg_love_revelation, viewGroup, false);
            return new BackgroundHolder(view);
        }else if (i == 19) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_task_center, viewGroup, false);
            return new TaskCenterHolder(view);
        }else if (i == 20) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_dragon_boat, viewGroup, false);
            return new ContentHolder(view);
        }else if (i == 16) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_seven_day, viewGroup, false);
            return new SevenDayHolder(view);
        }else if (i == 18 ) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_party_type, viewGroup, false);
            return new PartyChatViewHolder(view);
        }else if (i == 21) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_s2_rank, viewGroup, false);
            return new RankHolder(view);
        }else if (i == 22) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_check_in, viewGroup, false);
            return new CheckInHolder(view);
        }else if(i == 23) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_common_notice,viewGroup,false);
            return new ChatViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_liveroom_chat, viewGroup, false);
            return new PublicChatHolder(view);
        }




    }

    /**
     * Releases the chat animation held for a public chat row's container when the holder is
     * recycled.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof PublicChatHolder) {
            PublicChatHolder holder1 = (PublicChatHolder) holder;
            ChatAnimationManager.getInstance().release(holder1.chatContainer);
        }
    }

    // 消息超过 100 条时只保留最后 99 条
    public void trimMessages() {
        // Example: with 101 rows, startIndex is 2 and rows 2 to 100 are kept, leaving 99. At 100
        // or fewer, nothing happens. insertMessage calls this before each insert, so the list
        // grows to 101 and is cut back to 99 on the next insert. The whole list is then refreshed;
        // any exception is swallowed.
        try {
            LogUtil2.error("消息过多，消息数量=" + messages.size());
            if (messages.size() > 100) {
                pendingMessages.clear();
                int startIndex = 0;
                if (messages.size() - 99 > 0) {
                    startIndex = messages.size() - 99;
                }
                LogUtil2.error("消息过多，删除一部分   startIndex = " + startIndex);
                pendingMessages.addAll(messages.subList(startIndex, messages.size()));
                messages.clear();
                messages.addAll(pendingMessages);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    // 连击礼物：最近三条中有同一连击且次数更小的消息时直接替换，否则移除旧连击消息后追加
    public void addMessage2(com.ixvavel.sixninexiu.bean.ChatMessage e) {
        // Merges a growing combo. A row matches when hit_time, uid, gid, dstuid and gift count are
        // equal and its hit count is lower. The last three rows are checked in turn, and a match
        // is replaced in place with payload 10. With fewer rows, the size-2 or size-3 lookup
        // throws once the earlier checks fail, and insertMessage's catch inserts the message
        // instead. An empty list returns without adding.
        if (messages == null || messages.size() <= 0) {
            return;
        }
        // Example: a row with hit count 3 and a new message with 5 for the same send; the row is
        // replaced and shows ×5.
        if (messages.get(getItemCount() - 1)!=null&&messages.get(getItemCount() - 1).getHit_time() == e.getHit_time() && messages.get(getItemCount() - 1).getUid() == e.getUid() && messages.get(getItemCount() - 1).getGid() == e.getGid() && messages.get(getItemCount() - 1).getDstuid() == e.getDstuid() && messages.get(getItemCount() - 1).getHit_count() < e.getHit_count() && messages.get(getItemCount() - 1).getGiftCount() == e.getGiftCount()) {
            messages.set(getItemCount() - 1, e);
            notifyItemChanged(getItemCount() - 1, 10);
            return;
        } else if (messages.get(getItemCount() - 2)!=null&&messages.get(getItemCount() - 2).getHit_time() == e.getHit_time() && messages.get(getItemCount() - 2).getUid() == e.getUid() && messages.get(getItemCount() - 2).getGid() == e.getGid() && messages.get(getItemCount() - 2).getDstuid() == e.getDstuid() && messages.get(getItemCount() - 2).getHit_count() < e.getHit_count() && messages.get(getItemCount() - 2).getGiftCount() == e.getGiftCount()) {
            messages.set(getItemCount() - 2, e);
            notifyItemChanged(getItemCount() - 2, 10);
            return;
        } else if (messages.get(getItemCount() - 3)!=null&&messages.get(getItemCount() - 3).getHit_time() == e.getHit_time() && messages.get(getItemCount() - 3).getUid() == e.getUid() && messages.get(getItemCount() - 3).getGid() == e.getGid() && messages.get(getItemCount() - 3).getDstuid() == e.getDstuid() && messages.get(getItemCount() - 3).getHit_count() < e.getHit_count() && messages.get(getItemCount() - 3).getGiftCount() == e.getGiftCount()) {
            messages.set(getItemCount() - 3, e);
            notifyItemChanged(getItemCount() - 3, 10);
            return;
        }


        // With no recent match, the first older stage anywhere in the list is removed. The message
        // is then appended by the same rules as insertMessage, though the append paths here skip
        // applyWelcome.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getHit_time() == e.getHit_time()
                    && messages.get(i).getUid() == e.getUid()
                    && messages.get(i).getGid() == e.getGid()
                    && messages.get(i).getDstuid() == e.getDstuid()
                    && messages.get(i).getHit_count() < e.getHit_count() && messages.get(i).getGiftCount() == e.getGiftCount()) {
                removeMessageAt(i);
                break;
            }
        }

        if (messages.size() > 0) {
            boolean specialWelcome = isSpecialMessage(messages.get(messages.size() - 1));
            if (specialWelcome) {
                messages.remove(messages.size() - 1);
                messages.add(applyWelcome(e));
                notifyItemChanged(messages.size() - 1);
                return;
            }
        }

        if (messages.size() > 0) {
            if (AppGlobals.userInfo != null && (messages.get(messages.size() - 1).getUid() == AppGlobals.userInfo.getUid() || isCurrentUserAnchor())) {
                messages.add(e);
                notifyItemInserted(getItemCount() - 1);
                return;
            }

            boolean filtered = isFilteredMessage(messages.get(messages.size() - 1));
            if (filtered) {
                messages.remove(messages.size() - 1);
                messages.add(applyWelcome(e));
                notifyItemChanged(messages.size() - 1);
                return;
            }
            messages.add(e);
            notifyItemInserted(getItemCount() - 1);
        } else {
            messages.add(e);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Empties the span, drawable and bitmap caches listed here so spans are rebuilt on the next
     * bind; emojiCache is not among them.
     */
    public void clearCaches() {
        if (frameCache != null) {
            frameCache.evictAll();
        }
        if (bubbleCacheById != null) {
            bubbleCacheById.evictAll();
        }
        if (badgeCache != null) {
            badgeCache.evictAll();
        }
        if (loveIconCache != null) {
            loveIconCache.evictAll();
        }
        if (badgeCache2 != null) {
            badgeCache2.evictAll();
        }
        if (badgeViewCache != null) {
            badgeViewCache.evictAll();
        }
        if (avatarViewCache != null) {
            avatarViewCache.evictAll();
        }
        if (textCache != null) {
            textCache.evictAll();
        }
        if (crownCache != null) {
            crownCache.evictAll();
        }
        if (vipCache != null) {
            vipCache.evictAll();
        }
        if (anchorIconCache != null) {
            anchorIconCache.evictAll();
        }
        if (effectCache != null) {
            effectCache.evictAll();
        }
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

    /**
     * Cancels the countdown if one was started; in RxJava, disposing an already finished
     * subscription has no effect.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Removes and notifies one row; position must be within the list.
     */
    public void removeMessageAt(int position) {
        messages.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Draws the love title and level onto a mutable copy of the love icon. Positions use units of
     * width/82 and height/23 of the bitmap, and the title's horizontal start depends on its style
     * and length. For a 164×46 bitmap both units are 2, the baseline is 23 - 4 = 19 plus half the
     * title height plus one, and a two-character title starts at 66 + 18 + 1 = 85. qqNumber
     * receives the love level, drawn at x = 12 dp. Any failure returns null.
     */
    public Bitmap createBadgeBitmap(Context context, int bgResId, String level, int qqNumber) {
        try {
            Resources resources = context.getResources();
            float scale = resources.getDisplayMetrics().density;
            int px = (int) (8 * scale);
            Bitmap bitmap = BitmapFactory.decodeResource(resources, bgResId);
            // A resource bitmap can report no config; ARGB_8888 is used then, so copy() can make
            // the mutable bitmap the Canvas needs.
            Bitmap.Config bitmapConfig = bitmap.getConfig();

            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }

            bitmap = bitmap.copy(bitmapConfig, true);

            Canvas canvas = new Canvas(bitmap);
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(px);

            Rect rect = new Rect();
            paint.getTextBounds(level, 0, level.length(), rect);

            double bitmapHeight = bitmap.getHeight() / 23.0;
            double bitmapWidth = bitmap.getWidth() / 82.0;

            // getHeight() / 2 is integer division, done before the doubles are subtracted.
            double startY = bitmap.getHeight() / 2 - 2 * bitmapHeight;

            if (CommonUtils.matchesLevelStyle(level)) {
                canvas.drawText(level, (float) (33 * bitmapWidth + 9 * bitmapHeight) + 1f, (float) (rect.height() / 2 + startY + 1), paint);
            } else if (CommonUtils.matchesAltLevelStyle(level)) {
                canvas.drawText(level, (float) (33 * bitmapWidth + 9 * bitmapHeight) + 1f, (float) (rect.height() / 2 + startY + 1), paint);
            } else if (level.length() == 1) {
                canvas.drawText(level, (float) (33 * bitmapWidth + 13 * bitmapHeight) + 1f, (float) (rect.height() / 2 + startY + 1), paint);
            } else if (level.length() == 2) {
                canvas.drawText(level, (float) (33 * bitmapWidth + 9 * bitmapHeight) + 1f, (float) (rect.height() / 2 + startY + 1), paint);
            } else {
                canvas.drawText(level, (float) (33 * bitmapWidth) + 1f, (float) (rect.height() / 2 + startY + 1), paint);

            }
            // Second pass: the level number is drawn smaller, bold and with a faint shadow.
            paint.setTextSize((int) (6 * scale));
            paint.setShadowLayer(1f, 1f, 1f, Color.parseColor("#33000000"));
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            canvas.drawText(String.valueOf(qqNumber), DensityUtil.dp2px(context, 12f), (float) (startY + rect.height()), paint);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            return null;
        }
        return null;
    }

    /**
     * Full bind. Each special view type is filled by its own branch when the holder type matches,
     * and that branch returns. Everything else is treated as a PublicChatHolder, reset to its
     * defaults and filled by a switch on the message id.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_RANK && holder instanceof ReceiveHolder) {
            // A tenYearStatus of 1 shows the anniversary layout instead of the regular one; both
            // buttons open the game center.
            if (roomInfo != null && roomInfo.getTenYearStatus() == 1) {//十周年样式
                ((ReceiveHolder) holder).containerTen.setVisibility(View.VISIBLE);
                ((ReceiveHolder) holder).container.setVisibility(View.GONE);
            } else {
                ((ReceiveHolder) holder).container.setVisibility(View.VISIBLE);
                ((ReceiveHolder) holder).containerTen.setVisibility(View.GONE);
            }
            ((ReceiveHolder) holder).receiveTenView.setOnClickListener(view -> onGameCenterClick(view));
            ((ReceiveHolder) holder).receiveView.setOnClickListener(view -> onGameCenterTap(view));
            return;
        }

        if (messages != null && messages.size() <= position && type == DEFAULT_MODE) {
            LogUtil2.logBuffered("chat IndexOutOfBoundsException");
            ((PublicChatHolder) holder).contentView.setVisibility(View.GONE);
        }
        ChatMessage message = messages.get(position);

        if (type == PK_TYPE && holder instanceof GuideHolder) {
            // Guide rows: types 0 and 1 ask the viewer to follow, posting the same attention
            // event, and type 2 invites them to the true-love group. Each tap logs a statistic and
            // ignores double taps.
            switch (message.getGuideType()) {
                case 0:
                    ((GuideHolder) holder).container.setBackgroundResource(R.drawable.chat_guide_video_attention);
                    ((GuideHolder) holder).guideText.setText("关注主播, 不错过任何一场直播~");
                    ((GuideHolder) holder).container.setOnClickListener(v -> {
                        if (AppUtils.isFastDoubleClick()) {
                            return;
                        }
                        StatisticsUtil.onEventLogged("999223");
                        EventBus.getInstance().send("action_chat_guide_attention");
                    });
                    break;
                case 1:
                    ((GuideHolder) holder).container.setBackgroundResource(R.drawable.chat_guide_voice_attention);
                    ((GuideHolder) holder).guideText.setText("关注厅主, 伴你度过每一天~");
                    ((GuideHolder) holder).container.setOnClickListener(v -> {
                        if (AppUtils.isFastDoubleClick()) {
                            return;
                        }
                        StatisticsUtil.onEventLogged("999223");
                        EventBus.getInstance().send("action_chat_guide_attention");
                    });
                    break;
                case 2:
                    ((GuideHolder) holder).container.setBackgroundResource(R.drawable.chat_guide_truelove);
                    ((GuideHolder) holder).guideText.setText("谢谢你的关注，加入真爱团，享受\n真爱专属特权");
                    ((GuideHolder) holder).container.setOnClickListener(v -> {
                        if (AppUtils.isFastDoubleClick()) {
                            return;
                        }
                        StatisticsUtil.onEventLogged("999224");
                        EventBus.getInstance().send("show_true_love");
                    });
                    break;
            }

            return;
        }

        if (type == SELECTED_TYPE && holder instanceof BgContentHolder) {
            AnchorWishInfoBean wishInfoBean = message.getAnchorWishBean();
            ((BgContentHolder) holder).contentText.setMovementMethod(LinkMovementMethod.getInstance());
            // Wish rows: type 2 thanks the users who helped reach a wish and shows the wished
            // gift. Type 4 thanks a single sender and adds their message on a new line.
            if (wishInfoBean != null) {
                switch (wishInfoBean.getType()) {
                    case 2:
                        List<WishUserInfo> users = wishInfoBean.getUser_info();
                        if (users != null && users.size() > 0) {
                            if (users.get(0).getNickname() != null) {
                                setBackgroundRes(((BgContentHolder) holder).bgImage, R.drawable.live_chat_custom_nomal_two_bg, 4);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                                spannableStringBuilder.append("感谢 ");
                                // Starts at the length of the three-character thanks prefix. Each
                                // name span covers the name and its following space, and the
                                // position moves on by name length plus one. Names "Al" and "Bo"
                                // give spans 3-6 and 6-9 and leave the position at 9.
                                int user_pre_position = 3;
                                for (WishUserInfo user : wishInfoBean.getUser_info()) {
                                    spannableStringBuilder.append(user.getNickname() + " ");
                                    ChatMessage chatMessage = new ChatMessage();
                                    String userName = user.getNickname();
                                    chatMessage.setUid(Long.parseLong(user.getUid()));
                                    chatMessage.setNickname(userName);
                                    spannableStringBuilder.setSpan(new UserNameSpan(
                                                    userName,
                                                    chatMessage,
                                                    ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)),
                                            user_pre_position,
                                            userName.length() + user_pre_position + 1,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    user_pre_position += userName.length() + 1;
                                }

                                // With more than two helpers, a two-character marker is appended
                                // and the position moves by one; with two or fewer, one space is
                                // appended. An eight-character phrase ending in two spaces
                                // follows, so position + 8 lands on the last of those spaces in
                                // both cases, and the gift icon goes there.
                                if (wishInfoBean.getArr_count() > 2) {
                                    spannableStringBuilder.append(" 等");
                                    user_pre_position++;
                                } else {
                                    spannableStringBuilder.append(" ");
                                }
                                spannableStringBuilder.append("助力主播达成  ");

                                setGiftSpan(spannableStringBuilder, "" + wishInfoBean.getGid(), user_pre_position + 8);

                                spannableStringBuilder.append(" 心愿");
                                ((BgContentHolder) holder).contentText.setText(spannableStringBuilder);
                            }
                        }
                        break;
                    case 4:
                        if (wishInfoBean.getNickname() != null) {
                            wishInfoBean.getWishInfo();
                            setBackgroundRes(((BgContentHolder) holder).bgImage, R.drawable.live_chat_custom_nomal_four_bg, 4);
                            ChatMessage chatMessage = new ChatMessage();
                            String userName = wishInfoBean.getNickname();
                            // Long.parseLong needs a numeric uid string here and in the type 2
                            // loop above.
                            chatMessage.setUid(Long.parseLong(wishInfoBean.getUid()));
                            chatMessage.setNickname(userName);

                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            spannableStringBuilder.append("感谢 ");
                            spannableStringBuilder.append(wishInfoBean.getNickname());
                            spannableStringBuilder.append(" 送心愿礼物");
                            if (!TextUtils.isEmpty(wishInfoBean.getWish_think())) {
                                spannableStringBuilder.append("\n" + wishInfoBean.getWish_think());
                            }
                            // The name span starts after the three-character prefix and covers
                            // exactly the nickname.
                            spannableStringBuilder.setSpan(new UserNameSpan(
                                            userName,
                                            chatMessage,
                                            ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)),
                                    3,
                                    userName.length() + 3,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            ((BgContentHolder) holder).contentText.setText(spannableStringBuilder);
                        }
                        break;
                }
            }

            return;
        }
        if (type == TYPE_12 && holder instanceof WeekStartHolder) {
            try {
                View itemView = ((WeekStartHolder) holder).itemView;
                if (itemView != null) {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    if (layoutParams != null) {
                        // Large screens get half the screen width; everything else matches the parent.
                        if (CommonUtils.isLargeScreen(activity)) {
                            layoutParams.width = AppGlobals.getScreenWidth(null) / 2;
                        } else {
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                    }
                }

                // The username inside the content is coloured; when it is not found, the content
                // is shown unstyled.
                String onlineText = message.getContent();
                if (!TextUtils.isEmpty(onlineText)) {
                    int nameStart = onlineText.indexOf(message.getUsername());
                    int nameEnd = nameStart + message.getUsername().length();
                    if (nameStart != -1 && nameEnd != -1) {
                        SpannableStringBuilder style = new SpannableStringBuilder(onlineText);
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FDDF86")), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((WeekStartHolder) holder).weekStartText.setText(style);
                    } else {
                        ((WeekStartHolder) holder).weekStartText.setText(onlineText);
                    }
                }

                // Child type 3 with a URL makes the whole row open that URL through onBadgeClick.
                if (message.getChildType() == 3) {
                    if (!TextUtils.isEmpty(message.getUrl())) {
                        ((WeekStartHolder) holder).itemView.setOnClickListener(view -> onBadgeClick(message, view));
                    }
                }
            } catch (Exception e) {
                // 忽略绑定异常
            }
            return;
        }

        if (type == TYPE_SYSTEM && holder instanceof InteractionHolder) {
            // Interaction and old-user rows are drawn entirely by their custom views from the
            // message and the room.
            if (null != message) {
                ((InteractionHolder) holder).interactionView.bind(roomInfo, true, message.getInteractionType());
            }
            return;
        } else if (type == TYPE_EMOJI && holder instanceof OldUserChatHolder) {
            if (null != message) {
                ((OldUserChatHolder) holder).chatView.bindChatMessage(message, roomInfo);
            }
            return;
        } else if (type == 13 && holder instanceof BirthdayHolder) {

            // The birthday text embeds the nickname and colours it; the activity is needed to
            // resolve the colour.
            if (activity == null) return;
            String text = "今天是 " + message.getNickname() + " 的生日，祝Ta生日快乐吧！";
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            int nameStart = text.indexOf(message.getNickname());
            int nameEnd = nameStart + message.getNickname().length();
            style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_eb3f1a)), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((BirthdayHolder) holder).nameView.setText(style);
            return;

        } else if (type == 17 && holder instanceof BackgroundHolder) {

            // Love revelation rows show a remote image that opens the jump URL on tap; without an
            // image, nothing is bound.
            if (!TextUtils.isEmpty(message.getShowPic())) {
                GlideImageLoader.loadUrlImage(activity, message.getShowPic(), ((BackgroundHolder) holder).bgView);
                ((BackgroundHolder) holder).bgView.setOnClickListener(v -> onJumpClick2(message, v));
            }
            return;

        } else if (type == TYPE_20 && holder instanceof ContentHolder) {

            ((ContentHolder) holder).contentText.setText(message.getContent());
            return;

        } else if (type == 19 && holder instanceof TaskCenterHolder) {//任务中心

            if (!TextUtils.isEmpty(message.getImg())) {
                GlideImageLoader.loadUrlImage(activity, message.getImg(), ((TaskCenterHolder) holder).taskIcon);
            }
            String infoText = message.getContent();
            // The task text marks a bold part and a count part with paired markers. Spans are set
            // over each marked range, the markers are deleted, and the spans shrink with the
            // deletion. For "Do ", an 8-character opening marker, "3", a 9-character closing
            // marker and " tasks", the span is 3..21; deleting 8 then 9 characters leaves "Do 3
            // tasks" with the span over "3".
            int strongEnd = infoText.indexOf("</strong>") + 9;//粗体部分
            int ofStrong = infoText.indexOf("<strong>");
            SpannableStringBuilder style = new SpannableStringBuilder(infoText);
            if (ofStrong != -1) {//字体颜色，样式
                style.setSpan(
                        new AbsoluteSizeSpan(AppUtils.dpToPxOrDefault(activity, 13.0F)),
                        ofStrong, strongEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_ffbe5d)), ofStrong, strongEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                //需要删除两侧的strong标签
                String starStrongReplace = "<strong>";
                style.delete(ofStrong, ofStrong + starStrongReplace.length());
                String start = infoText.replace("<strong>", "");
                int endIndex = start.indexOf("</strong>");
                String endStrongReplace = "</strong>";
                style.delete(endIndex, endIndex + endStrongReplace.length());
                infoText = start.replace("</strong>", "");
            }

            // These indexes use infoText after the bold markers were removed, which matches the
            // builder's content at this point.
            int spanEnd = infoText.indexOf("</span>") + 7;//层数部分
            int ofSpan = infoText.indexOf("<span>");
            if (ofSpan != -1) {
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_ff7363)), ofSpan, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                String starSpanReplace = "<span>";
                style.delete(ofSpan, ofSpan + starSpanReplace.length());
                String starString = infoText.replace("<span>", "");
                int spanLen = starString.indexOf("</span>");
                String endSpanReplace = "</span>";
                style.delete(spanLen, spanLen + endSpanReplace.length());
                infoText = starString.replace("</span>", "");
            }
            ((TaskCenterHolder) holder).taskContent.setText(style);

            // Guide type 2 opens payment. Type 3 opens the chat input through an event bundle with
            // empty content. Anything else opens the gift panel. The last two also post a task
            // statistic.
            switch (message.getChatGuideType()) {
                case 2://充值
                    ((TaskCenterHolder) holder).goButton.setText("去充值");
                    ((TaskCenterHolder) holder).goButton.setOnClickListener(v -> onChargeClick(v));
                    break;
                case 3://发言
                    ((TaskCenterHolder) holder).goButton.setText("去发言");
                    ((TaskCenterHolder) holder).goButton.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("chatMsgContent", "");
                        EventBus.getInstance().send("action_live_room_send_chat_msg_open_input", bundle);//打开输入面板

                        HttpHelper.Companion.getInstance().postTaskStat(BaseLiveRoomFragment.class, "chat");
                    });
                    break;
                default://赠送
                    ((TaskCenterHolder) holder).goButton.setText("去赠送");
                    ((TaskCenterHolder) holder).goButton.setOnClickListener(v -> {
                        EventBus.getInstance().send("action_live_show_gift_pop");

                        HttpHelper.Companion.getInstance().postTaskStat(BaseLiveRoomFragment.class, "send");
                    });
                    break;
            }
            return;

        } else if (type == 15 && holder instanceof GoRoomHolder) {//房间内全局广播

            // Upgrade broadcast row. Two specific VIP names switch the palette to red tones. The
            // go-to-room link shows only when jumping is allowed and the target differs from the
            // current room. Type 3 announces a VIP advancement with the coloured VIP name. Other
            // types place a level icon over a levelTag placeholder through setLevelSpan: the
            // anchor icon for type 2, the user icon otherwise.
            AllRoomUpgradeBean allRoomUpgradeBean = message.getAllRoomUpgradeBean();
            if (allRoomUpgradeBean != null && activity != null) {

                String bgUrl = allRoomUpgradeBean.getApp_bg_url();
                if (!TextUtils.isEmpty(bgUrl)) {
                    GlideImageLoader.loadUrlImage(activity, bgUrl, ((GoRoomHolder) holder).bgView);
                }

                int imageTint = ContextCompat.getColor(activity, R.color.color_ffe874);
                int contentTint = ContextCompat.getColor(activity, R.color.white);
                if (TextUtils.equals(allRoomUpgradeBean.getVip_name(), "圣皇") || TextUtils.equals(allRoomUpgradeBean.getVip_name(), "圣帝")) {
                    imageTint = ContextCompat.getColor(activity, R.color.color_db2500);
                    contentTint = ContextCompat.getColor(activity, R.color.color_a11b00);
                }
                ((GoRoomHolder) holder).contentView.setTextColor(contentTint);
                ((GoRoomHolder) holder).goRoomText.setTextColor(imageTint);
                ImageView icon = ((GoRoomHolder) holder).goRoomIcon;
                icon.setColorFilter(imageTint);
                if (allRoomUpgradeBean.is_jump() == 1) {
                    if (roomInfo != null && !TextUtils.equals(allRoomUpgradeBean.getRid(), roomInfo.getRoomId())) {
                        ((GoRoomHolder) holder).goRoomText.setVisibility(View.VISIBLE);
                        ((GoRoomHolder) holder).goRoomIcon.setVisibility(View.VISIBLE);
                    } else {
                        ((GoRoomHolder) holder).goRoomText.setVisibility(View.GONE);
                        ((GoRoomHolder) holder).goRoomIcon.setVisibility(View.GONE);
                    }
                } else {
                    ((GoRoomHolder) holder).goRoomText.setVisibility(View.GONE);
                    ((GoRoomHolder) holder).goRoomIcon.setVisibility(View.GONE);
                }

                // 去直播间
                View.OnClickListener onClickListener = v -> openUpgradeRoom(allRoomUpgradeBean, v);
                ((GoRoomHolder) holder).goRoomText.setOnClickListener(onClickListener);
                icon.setOnClickListener(onClickListener);

                StringBuilder stringBuilder = new StringBuilder();
                //恭喜
                stringBuilder.append("恭喜");
                int contentStart1 = stringBuilder.length();
                //名字
                if (!TextUtils.isEmpty(allRoomUpgradeBean.getNickname())) {
                    // Nicknames longer than three characters are cut to three plus an ellipsis:
                    // "Alexander" becomes "Ale...".
                    if (allRoomUpgradeBean.getNickname().length() > 3) {
                        stringBuilder.append(allRoomUpgradeBean.getNickname().substring(0, 3));
                        stringBuilder.append("...");
                    } else {
                        stringBuilder.append(allRoomUpgradeBean.getNickname());
                    }
                }
                int contentEnd1 = stringBuilder.length();
                int contentStart2 = 0;
                int contentEnd2 = 0;
                int contentStart3 = 0;
                int contentEnd3 = 0;
                if (allRoomUpgradeBean.getType() == 3) {//进阶
                    stringBuilder.append("刚刚进阶为");
                    contentStart3 = stringBuilder.length();
                    stringBuilder.append(allRoomUpgradeBean.getVip_name());
                    contentEnd3 = stringBuilder.length();
                } else {//升级
                    stringBuilder.append("刚刚升级至");
                    contentStart2 = stringBuilder.length();
                    stringBuilder.append(levelTag);
                    contentEnd2 = contentStart2 + levelTag.length();
                }
                SpannableStringBuilder levelBuilder = new SpannableStringBuilder(stringBuilder);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((GoRoomHolder) holder).contentView.getLayoutParams();

                if (allRoomUpgradeBean.getType() == 3) {
                    levelBuilder.setSpan(new ForegroundColorSpan(imageTint), contentStart3, contentEnd3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    layoutParams.setMarginStart(ViewFitterUtilKt.dpToPxInt(activity, 54));
                } else {
                    int level = 1;
                    if (allRoomUpgradeBean.getType() == 2) {
                        level = 0;
                    }
                    // setLevelSpan gets the broadcast's uid, so that user's custom level image
                    // applies.
                    setLevelSpan(levelBuilder, level, allRoomUpgradeBean.getGrade(), contentStart2, contentEnd2, allRoomUpgradeBean.getUid());
                    layoutParams.setMarginStart(ViewFitterUtilKt.dpToPxInt(activity, 10));
                }

                levelBuilder.setSpan(new ForegroundColorSpan(imageTint), contentStart1, contentEnd1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((GoRoomHolder) holder).contentView.setText(levelBuilder);
            }
            return;
        } else if (type == TYPE_16 && holder instanceof SevenDayHolder) {

            // Seven-day rows show a remote icon and open the jump URL on tap when one is set;
            // activity, room and picture are all required.
            if (activity != null && roomInfo != null && message != null && !TextUtils.isEmpty(message.getSevenPic())) {
                ImageView sevenTaskIconView = ((SevenDayHolder) holder).sevenDayIcon;
                Glide.with(activity)
                        .load(message.getSevenPic())
                        .into(sevenTaskIconView);
                if (!TextUtils.isEmpty(message.getJump_url())) {//跳转链接
                    sevenTaskIconView.setOnClickListener(v -> onJumpClick(message, v));
                }
            }
            return;

        } else if (type == 21 && holder instanceof RankHolder) {//勋章榜单

            if (activity != null && roomInfo != null) {
                // S2RankManager builds the styled text from title, content and special text. The
                // icon is shown only when a URL is present, and a tap opens the event URL.
                Spannable rankContent = S2RankManager.Companion.buildRankText(message.getTitle(), message.getContent(), message.getPecial_text());
                if (!TextUtils.isEmpty(rankContent)) {

                    ((RankHolder) holder).rankText.setText(rankContent);
                    if (!TextUtils.isEmpty(message.getIcon())) {
                        ViewUtils2.setVisible(((RankHolder) holder).rankIcon);
                        GlideImageLoader.loadUrlImage(activity, message.getIcon(), ((RankHolder) holder).rankIcon);
                    }
                    ((RankHolder) holder).rankText.setOnClickListener(v -> onEventClick(message, v));
                }
            }
            return;

        } else if (type == TYPE_18 && holder instanceof PartyChatViewHolder) {//正在举办的庆典

            if (activity != null && roomInfo != null) {
                // Celebration rows show the celebration type and topic; a tap opens the detail
                // page.
                if (!TextUtils.isEmpty(message.getParty_type())) {
                    PartyChatViewHolder partyHolder = (PartyChatViewHolder) holder;
                    partyHolder.titleView.setText(message.getParty_type() + " 举办中...");
                    partyHolder.topicView.setText("庆典主题：" + message.getParty_topic());
                    partyHolder.partyContainer.setOnClickListener(v -> onDetailClick(message, v));
                }
            }
            return;
        } else if (type == TYPE_22 && holder instanceof CheckInHolder) {//十周年每日签到

            View itemView = ((CheckInHolder) holder).itemView;
            if (itemView != null) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams != null) {
                    // Same width rule as the week-start rows. The button is wired only when the
                    // check-in bean exists.
                    if (CommonUtils.isLargeScreen(activity)) {
                        layoutParams.width = AppGlobals.getScreenWidth(null) / 2;
                    } else {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                }
            }
            if (activity != null && roomInfo != null && message.getTenYearsCheckInBean() != null) {
                ((CheckInHolder) holder).getButton.setOnClickListener(v -> onCheckInClick(message, v));
            }
            return;
        } else if (type == 23 && holder instanceof ChatViewHolder) {//房间内样式通用类

            if (activity != null && roomInfo != null) {

                ChatViewHolder chatHolder = (ChatViewHolder) holder;

                // The default aspect ratio is 27/7.8, about 3.46; it is replaced by the notice's
                // width/height when both are positive, so 300×100 gives 3. Only large screens
                // apply it, as height = half the screen width / ratio: on 1080 pixels the default
                // gives 540 wide and 156 high.
                float ratio = 27f / 7.8f;//宽高比，默认的为网页卡片的宽高比
                CommonNoticeChat commonNoticeChat = message.getCommonNoticeChat();
                if (commonNoticeChat != null) {
                    float w = commonNoticeChat.getWidth();
                    float h = commonNoticeChat.getHeight();
                    if (w > 0 && h > 0) {
                        float rawRatio = w / h;
                        if (rawRatio > 0) {
                            ratio = rawRatio;
                        }
                    }

                    Glide.with(activity)
                            .load(commonNoticeChat.getBg_img())
                            .into(new CustomTarget<Drawable>() {

                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    chatHolder.containerLayout.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });

                    Glide.with(activity)
                            .load(commonNoticeChat.getIcon_img())
                            .into(chatHolder.iconView);


                    String url = commonNoticeChat.getH5_url();
                    String is_jump = commonNoticeChat.is_jump();
                    String rid = commonNoticeChat.getRid();
                    String iconUrl = commonNoticeChat.getButton_img();
                    // With a button image, taps on the button run the action; without one, the
                    // whole card is tappable and the button is hidden.
                    if (iconUrl != null && !TextUtils.isEmpty(iconUrl)) {
                        chatHolder.buttonView.setVisibility(View.VISIBLE);
                        Glide.with(activity)
                                .load(iconUrl)
                                .into(chatHolder.buttonView);
                        chatHolder.buttonView.setOnClickListener(v -> onTextClick(is_jump, url, rid, v));

                    } else {
                        chatHolder.buttonView.setVisibility(View.GONE);
                        chatHolder.itemView.setOnClickListener(v -> onCardClick(is_jump, url, rid, v));
                    }

                    String titleText = commonNoticeChat.getTitle();
                    if (titleText != null && !TextUtils.isEmpty(titleText)) {

                        // Title and description are HTML with a custom size tag, which
                        // SizeTagHandler handles with the given size; empty text hides the view.
                        Spanned titleSpan = Html.fromHtml(
                                titleText, null,
                                new SizeTagHandler(commonNoticeChat.getTitle_size()));
                        chatHolder.titleView.setText(titleSpan);
                        chatHolder.titleView.setVisibility(View.VISIBLE);
                    } else {
                        chatHolder.titleView.setVisibility(View.GONE);
                    }

                    String descText = commonNoticeChat.getDesc();
                    if (descText != null && !TextUtils.isEmpty(descText)) {
                        Spanned descSpan = Html.fromHtml(
                                descText, null,
                                new SizeTagHandler(commonNoticeChat.getDesc_size()));
                        chatHolder.descView.setText(descSpan);
                        chatHolder.descView.setVisibility(View.VISIBLE);
                    } else {
                        chatHolder.descView.setVisibility(View.GONE);
                    }
                }

                View itemView = chatHolder.itemView;
                if (itemView != null) {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    if (layoutParams != null) {
                        if (CommonUtils.isLargeScreen(activity)) {
                            layoutParams.width = AppGlobals.getScreenWidth(null) / 2;
                            layoutParams.height = (int) (layoutParams.width / ratio);
                        } else {
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                    }
                }
            }
            return;
        }

        LogUtil2.debug("message type " + message.getType() + " id " + message.getId() + " content " + message.getContent());


        // Everything that did not return above must be a PublicChatHolder. Visibility, movement
        // method, text colour and background are reset first because the holder may have shown a
        // different message type.
        PublicChatHolder normalHolder = (PublicChatHolder) holder;//普通聊天holder

        ViewUtils2.setGone(normalHolder.followView);
        ViewUtils2.setGone(normalHolder.spanView);
        ViewUtils2.setVisible(normalHolder.contentView);
        ViewUtils2.setVisible(normalHolder.chatContainer);
        normalHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        normalHolder.spanView.setMovementMethod(LinkMovementMethod.getInstance());
        normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_msg));
        normalHolder.chatContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_chat_bg));

        // Runs after the default background is set, so the bubble style can replace it.
        applyBubbleStyle(message, normalHolder);


        int chatType = message.getMsgId();
        switch (chatType) {

            case -9:
            case -8: {
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // Id -9 is a room notice with a prefix; -8 shows the content as it is. Type "248"
                // puts an icon over the sixth character. A room id other than "0" makes the whole
                // text open that room; otherwise an activity URL makes it open the page. getType()
                // must be non-null here.
                String notice;
                if (message.getMsgId() == -9) {//房间公告
                    notice = activity.getString(R.string.mb_live_chat_item_text_public, "房间公告：", message.getContent());
                } else {
                    notice = message.getContent();
                }
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(notice);
                if (message.getType().equals("248")) {
                    spanBuilder.setSpan(new BitmapImageSpan(activity, R.drawable.mb_chat_share_caidan), 5, 6,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                if (!TextUtils.isEmpty(message.getRid()) && !"0".equals(message.getRid())) {
                    spanBuilder.setSpan(new RoomClickableSpan(roomInfo, message.getRid(), message.getIsplay(), message.getRoomType()), 0, notice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (!TextUtils.isEmpty(message.getActivityUrl())) {
                    spanBuilder.setSpan(new ActivityLinkSpan2(message.getActivityUrl()), 0, notice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                normalHolder.contentView.setText(spanBuilder);
                break;
            }
            case -4:
            case -2: {
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                SpannableStringBuilder builder = new SpannableStringBuilder(message.getContent());
                // Offsets 77 to 79 are fixed positions in the content these messages carry,
                // covered with the pay link, so the content must be at least 79 characters long.
                builder.setSpan(new LoginLinkSpan(2), 77, 79, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                normalHolder.contentView.setText(builder);

                break;
            }
            case -3:
            case -1: {
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                SpannableStringBuilder builder = new SpannableStringBuilder(message.getContent());
                // Fixed offsets in the content: 56-58 opens registration and 59-61 login, and for
                // id -1 also 109-111 the pay link. The content must be long enough for each range.
                builder.setSpan(new LoginLinkSpan(0), 56, 58, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new LoginLinkSpan(1), 59, 61, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (-1 == message.getMsgId()) {
                    builder.setSpan(new LoginLinkSpan(2), 109, 111, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                normalHolder.contentView.setText(builder);

                break;
            }
            /**
             * 公聊消息
             */
            case -33:
            case 3: {
                ChatLogger.log("MESSAGE_PUBLIC_CHAT   " + message);
                // stealthCard 1 rewrites the stored nickname to the stealth literal, so this bind,
                // later binds, isStealth and click handling all see the replaced name.
                if (message.getStealthCard() == 1) {
                    message.setNickname("神秘人");
                }
                normalHolder.spanView.setVisibility(View.VISIBLE);
                normalHolder.contentView.setVisibility(View.VISIBLE);
                int nameColor = resolveNameColor(message);
                normalHolder.contentView.setTextColor(nameColor);
                SpannableStringBuilder spanBuilder;
                // Emotion messages show the name line, then a result text whose trailing '.'
                // becomes a dice face or a morra hand through setEmotionSpan.
                if (message.getEmotionId() != -1) {//表情定义
                    String mToastMsg = activity.getString(R.string.mb_live_chat_lager_glory, identity(message.getNickname()), getAccountLabel(message));
                    mToastMsg = replaceBadgeTag(message, mToastMsg);
                    mToastMsg = stripHiddenTags(mToastMsg, message);
                    spanBuilder = new SpannableStringBuilder(mToastMsg);
                    setNicknameSpan(mToastMsg, message, spanBuilder, false);

                    normalHolder.spanView.setText(spanBuilder);
                    String gameResult = message.getContent();
                    if (message.getEmotionType() == 1) {//猜拳或骰子
                        gameResult = "骰子结果:  .";
                    } else if (message.getEmotionId() == 2) {
                        gameResult = "猜拳结果:  .";
                    }
                    spanBuilder = new SpannableStringBuilder(gameResult);
                    setEmotionSpan(gameResult, message, spanBuilder);
                    normalHolder.contentView.setText(spanBuilder);
                } else {
                    String emojicon = message.getContent();
                    String mToastMsg = activity.getString(R.string.mb_live_chat_lager_glory, identity(message.getNickname()), getAccountLabel(message));
                    boolean showNickname = false;
                    // A target user prefixes the content with "@" and their name before the
                    // emoticon spans are applied.
                    if (message.getDstuid() > 0) {
                        showNickname = true;
                        emojicon = "@" + message.getDstusername() + " " + emojicon;
                    }
                    mToastMsg = replaceBadgeTag(message, mToastMsg);
                    mToastMsg = stripHiddenTags(mToastMsg, message);
                    spanBuilder = new SpannableStringBuilder(mToastMsg);
                    setNicknameSpan(mToastMsg, message, spanBuilder, showNickname);

                    normalHolder.spanView.setText(spanBuilder);
                    normalHolder.contentView.setText(chatConfig.applyGifEmoticonSpans(emojicon));
                }

                identity(message.getNickname());

                break;
            }
            case 1022: {
                if (message.getStealthCard() == 1) {
                    message.setNickname("神秘人");
                }
                // Id 1022 uses its own name format and white content, with emoticon spans on the
                // content.
                normalHolder.spanView.setVisibility(View.VISIBLE);
                normalHolder.contentView.setVisibility(View.VISIBLE);
                normalHolder.contentView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                String content = activity.getString(R.string.mb_live_chat_lager_glory3, identity(message.getNickname()), getAccountLabel(message));
                content = replaceBadgeTag(message, content);
                content = stripHiddenTags(content, message);
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
                setNicknameSpan(content, message, spanBuilder, false);

                normalHolder.spanView.setText(spanBuilder);
                String gift = message.getContent();
                normalHolder.contentView.setText(chatConfig.applyGifEmoticonSpans(gift));

                break;
            }
            case 1000: {
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                SpannableStringBuilder builder = new SpannableStringBuilder(message.getContent());
                normalHolder.contentView.setText(builder);
                break;
            }
            case 8:
            case 11:
            case 23://沙发
            case 1008:
            case 1010:
            case 1021: {//送礼
                // Gift rows build a name line by the own/other format choice, then a gift line
                // naming the gift and whether it went to the anchor or someone else. An optional
                // activity note, a gift icon in the last of two appended spaces and a coloured
                // combo suffix follow. First, a sender ranked first with loveRep 0 or 1 becomes
                // the stored top fan.
                if (message.getLoveFansPointsRank() == 1) {
                    if (message.getLoveRep() == 1 || message.getLoveRep() == 0) {
                        loveUid = message.getUid() + "";
                    }
                }
                normalHolder.spanView.setVisibility(View.VISIBLE);
                normalHolder.contentView.setVisibility(View.VISIBLE);
                String mToastMsg;
                if ((AppGlobals.userInfo != null && message.getUid() == AppGlobals.userInfo.getUid()) || isCurrentUserAnchor() || isStealth(message)) {
                    mToastMsg = activity.getString(R.string.mb_live_chat_lager_glory, identity(message.getNickname()), getAccountLabel(message));
                } else {
                    mToastMsg = activity.getString(R.string.mb_live_chat_lager_glory2, identity(message.getNickname()), getAccountLabel(message));
                }
                mToastMsg = replaceBadgeTag(message, mToastMsg);
                mToastMsg = stripHiddenTags(mToastMsg, message);
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mToastMsg);
                setNicknameSpan(mToastMsg, message, spanBuilder, false);

                normalHolder.spanView.setText(spanBuilder);
                String giftCount = message.getGiftCount() + "个" + message.getGiftName();
                int start;
                int end;
                // A gift whose recipient is the room's artist uses the anchor format, without the
                // recipient's name.
                if (roomInfo != null && TextUtils.equals(roomInfo.getArtistuid() + "", message.getDstuid() + "")) {//给主播的礼物
                    mToastMsg = activity.getString(R.string.mb_live_chat_gift_1, giftCount);
                    spanBuilder = new SpannableStringBuilder(mToastMsg);
                    start = mToastMsg.indexOf(giftCount);
                    end = start + giftCount.length();
                    spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    mToastMsg = activity.getString(R.string.mb_live_chat_gift_2, message.getDstusername(), giftCount);
                    spanBuilder = new SpannableStringBuilder(mToastMsg);
                    start = mToastMsg.indexOf(giftCount);
                    end = start + giftCount.length();
                    spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(message.getAct_desc()) && !TextUtils.equals(message.getAct_desc(), "null") && !TextUtils.equals(message.getAct_desc(), "0")) {
                    mToastMsg = mToastMsg + "(" + message.getAct_desc() + ")";
                    spanBuilder.append("(" + message.getAct_desc() + ")");
                }

                normalHolder.chatContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_chat_bg));

                mToastMsg = mToastMsg + "  ";
                spanBuilder.append("  ");
                // Two spaces are appended and the icon covers the last: an 11-character text
                // becomes 13 long and the icon spans 12 to 13.
                int giftIconStart = mToastMsg.length() - 1;
                int giftIconEnd = mToastMsg.length();

                if (message.getMsgId() == 8) {
                    spanBuilder.setSpan(GiftCache.Companion.getInstance().loadGift(activity, "" + message.getGid()), giftIconStart, giftIconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (message.getMsgId() == 11) {
                    spanBuilder.setSpan(
                            getCachedView(badgeCache, R.drawable.ns_live_chat_sendheart),
                            giftIconStart, giftIconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (message.getMsgId() == 23) {
                    spanBuilder.setSpan(
                            getCachedView(badgeCache, R.drawable.ns_live_chat_sendsofa),
                            giftIconStart, giftIconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (message.getMsgId() == 1008) {
                    spanBuilder.setSpan(
                            getCachedView(badgeCache, R.drawable.pic_gift_flower_chat),
                            giftIconStart, giftIconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (message.getMsgId() == 1010) {
                    spanBuilder.setSpan(
                            getCachedView(badgeCache, R.drawable.pic_gift_flower_chat),
                            giftIconStart, giftIconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                int hit_count = message.getHit_count();
                if (hit_count > 1) {
                    spanBuilder.append(" ");
                    String combo = "×" + message.getHit_count() + "连击";
                    spanBuilder.append(combo);
                    int comboStart = spanBuilder.length() - combo.length();
                    int comboEnd = spanBuilder.length();
                    spanBuilder.setSpan(
                            new ForegroundColorSpan(activity.getResources().getColor(R.color.color_fabc0a)),
                            comboStart,
                            comboEnd,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                normalHolder.contentView.setText(spanBuilder);

                break;
            }
            case 1001:
            case 1100: {//进场
                if (message.getStealthCard() == 1) {
                    message.setNickname("神秘人");
                }
                // Enter rows fill one of four formats with these parts: a prefix describing the
                // sender (location, city, guard, top fan, true-love fan or follower, first match
                // wins); an entry phrase (special source, card, car or other source); the new- and
                // old-user markers; and the welcome from applyWelcome. Stealth senders keep the
                // empty prefix and phrase and the default welcome.
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.white));
                if (message.getLoveFansPointsRank() == 1) {//头号粉丝
                    if (message.getLoveRep() == 1 || message.getLoveRep() == 0) {
                        loveUid = message.getUid() + "";
                    }
                }
                if (!TextUtils.isEmpty(loveUid)) {
                    // When the stored top fan enters with loveRep 2, loveUid is cleared, so later
                    // rows stop treating them as the top fan.
                    if (Long.parseLong(loveUid) == message.getUid() && message.getLoveRep() == 2) {//粉丝团失效
                        loveUid = "";
                    }
                }
                String nicknameTag = "";
                String enterfrom = "";
                String isnew = "";
                String isOldUser = "";
                String wele = "来了";
                if (message.getStealthCard() != 1) {//非隐身
                    // The location prefix applies only at wealth 10 or below and while the address
                    // switch in preferences is off; the IP location is preferred to the city.
                    if (message.getWealthlevel() <= 10 && !AppPreferences.getInstance().getLiveEnterRoomAddressStatus() && !TextUtils.isEmpty(message.getIplocation())) {
                        //十级以下 直播进场使用IP地址
                        nicknameTag = message.getIplocation() + "的";
                    } else if (message.getWealthlevel() <= 10 && !AppPreferences.getInstance().getLiveEnterRoomAddressStatus() && !TextUtils.isEmpty(message.getCity())) {
                        //十级以下 直播进场使用城市
                        nicknameTag = message.getCity() + "的";
                    } else if (message.getGuardId() == 90001 || message.getGuardId() == 90002
                            || message.getGuardId() == 90003 || message.getGuardId() == 90004) {
                        nicknameTag = "守护神 ";
                    } else if (TextUtils.equals(loveUid, String.valueOf(message.getUid()))) {//头号粉丝
                        nicknameTag = "头号粉丝 ";
                    } else if (message.getLoveLevel() >= 10 && message.getLoveRep() != 2) {//真爱粉
                        nicknameTag = "真爱粉 ";
                    } else if (message.getIsfollow() == 1) {
                        nicknameTag = "粉丝 ";
                    }
                    // A card type takes the place of the car phrase, and a car needs an id of
                    // 2000000 or more. Another source is shown for one fixed source value, or for
                    // senders at wealth 13 or below.
                    if (!TextUtils.isEmpty(message.getEnterfrom()) && TextUtils.equals("鱼塘", message.getEnterfrom())) {
                        enterfrom = "从 " + message.getEnterfrom() + " ";
                    } else if (message.getCard_type() != 0) {//专属头衔（替换座驾）
                        enterfrom = getCardLabel(message.getCard_type());
                    } else if (message.getCarId() >= 2000000) {
                        enterfrom = "驾驶着" + message.getCarName();
                    } else if (!TextUtils.isEmpty(message.getEnterfrom())) {
                        if (TextUtils.equals("邂逅", message.getEnterfrom())) {
                            enterfrom = "从 " + message.getEnterfrom() + " ";
                        } else if (message.getWealthlevel() <= 13) {
                            enterfrom = "从 " + message.getEnterfrom() + " ";
                        }
                    }
                    //新人
                    if (message.getIsnew() == 1) {
                        isnew = "[9xiu_xr]";
                    }
                    //老用户
                    if (message.getIsOld() == 1 && AppGlobals.userInfo != null && roomInfo.getArtistuid() == AppGlobals.userInfo.getUid()) {
                        isOldUser = oldVersionTag;
                    }
                    wele = message.getWelcome();
                }
                String mToastMsg;
                if (message.getStealthCard() == 1) {//隐身
                    mToastMsg = activity.getString(R.string.mb_play_live_enter_room_nomal_user_stealth, nicknameTag, message.getNickname(), getAccountLabel(message), enterfrom, wele, isnew, isOldUser);
                } else if (TextUtils.equals(message.getSrcidentity(), "2")) {
                    mToastMsg = activity.getString(R.string.mb_play_live_enter_room_nomal_anchor, nicknameTag, message.getNickname(), getAccountLabel(message), enterfrom, wele, isnew, isOldUser);
                } else {
                    if (message.getCard_type() != 0) {//流量卡
                        mToastMsg = activity.getString(R.string.mb_play_live_enter_room_anchor_flow_card, nicknameTag, message.getNickname(), getAccountLabel(message), enterfrom, wele, isnew, isOldUser);
                    } else {
                        mToastMsg = activity.getString(R.string.mb_play_live_enter_room_nomal_user, nicknameTag, message.getNickname(), getAccountLabel(message), enterfrom, wele, isnew, isOldUser);
                    }
                }
                SpannableStringBuilder spanBuilder = null;
                // On any exception the row shows what was built so far, or empty text if the
                // builder was not yet created, since TextView treats null as empty.
                try {
                    mToastMsg = replaceBadgeTag(message, mToastMsg);
                    mToastMsg = stripHiddenTags(mToastMsg, message);
                    spanBuilder = new SpannableStringBuilder(mToastMsg);
                    applyMessageSpans(mToastMsg, message, spanBuilder, nicknameTag, enterfrom, message.getEnterfrom(), isnew, isOldUser);
                    normalHolder.contentView.setText(spanBuilder);
                } catch (Exception e) {
                    normalHolder.contentView.setText(spanBuilder);
                }
                if (enabled2) {
                    identity(message.getNickname());
                }
                break;
            }
            case 27: {
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // Upgrade rows: stealth senders appear under their own nickname to themselves and
                // under the stealth literal to others. Identity "1" shows the anchor level derived
                // from credit; others show the wealth level. The icon replaces the '.' placeholder
                // in the upgrade format.
                String time = message.getGoodTime();
                int len = time.length();
                String nickname = message.getNickname();

                if (message.getStealthState() == 1) {//隐身
                    if (AppGlobals.userInfo != null && TextUtils.equals(AppGlobals.userInfo.getUid() + "", message.getUid() + "")) {
                        nickname = AppGlobals.userInfo.getNickname();
                    } else {
                        nickname = "神秘人";
                    }
                }
                SpannableStringBuilder spanBuilder = null;
                if (TextUtils.equals(message.getIdentity(), "1")) {
                    message.setSrclevel(CommonUtils.getAnchorLevel(message.getCredit() + ""));
                    String mToastMsg2 = activity.getString(R.string.live_chat_grade_upgrade_new, nickname, ".");
                    spanBuilder = new SpannableStringBuilder(mToastMsg2);
                    try {
                        int springIndex = mToastMsg2.indexOf(".");
                        setLevelIcon(spanBuilder, 0, message.getSrclevel(), springIndex, springIndex + 1, message.getUid() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    normalHolder.contentView.setText(spanBuilder);
                } else {
                    message.setSrclevel(CommonUtils.getWealthLevel(message.getWealth()));
                    String mToastMsg2 = activity.getString(R.string.live_chat_grade_upgrade_new, nickname, ".");
                    spanBuilder = new SpannableStringBuilder(mToastMsg2);
                    try {
                        int springIndex = mToastMsg2.indexOf(".");
                        setLevelIcon(spanBuilder, 1, message.getSrclevel(), springIndex, springIndex + 1, message.getUid() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    normalHolder.contentView.setText(spanBuilder);
                }

                break;
            }
            case 335: {//游戏中奖
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // Game award: the game name and the gift text, which ends in a space, are
                // coloured, and the gift icon covers that trailing space at end - 1.
                String giftCount = message.getGiftCount() + "个" + message.getGiftName() + " ";
                String giftNickname = message.getNickname();
                String gameName = message.getGameName();
                String mToastMsg1 = activity.getString(R.string.live_chat_game_award,
                        giftNickname,
                        gameName,
                        giftCount);
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mToastMsg1);

                int start = mToastMsg1.indexOf(gameName);
                int end = start + gameName.length();
                spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                start = mToastMsg1.indexOf(giftCount);
                end = start + giftCount.length();
                spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanBuilder = setGiftSpan(spanBuilder, message.getGid() + "", end - 1);
                normalHolder.contentView.setText(spanBuilder);
                break;
            }
            case 16: {//禁言处理
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                String content16 = message.getBanTimeDesc();
                UserBase currentUser = AppGlobals.userInfo;
                String mToastMsg1;
                // Ban notices say "you" to the banned user and show the target's name to others,
                // followed by the duration description.
                if (currentUser != null && currentUser.getUid() == message.getDstuid()) {
                    mToastMsg1 = "你被禁言" + content16;
                } else {
                    String nickname = message.getDstusername();
                    mToastMsg1 = nickname + "被禁言" + content16;
                }
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mToastMsg1);
                normalHolder.contentView.setText(spanBuilder);
                break;
            }
            case 17: {//解除禁言
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                UserBase currentUser = AppGlobals.userInfo;
                String mToastMsg1;
                // Same self/other split as the ban notice, but through a resource format.
                if (currentUser != null && currentUser.getUid() == message.getDstuid()) {
                    mToastMsg1 = activity.getString(R.string.mb_live_chat_item_recoverspeak, "你");
                } else {
                    String nickname = message.getDstusername();
                    mToastMsg1 = activity.getString(R.string.mb_live_chat_item_recoverspeak, nickname);
                }
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mToastMsg1);
                normalHolder.contentView.setText(spanBuilder);

                break;
            }
            case 18: {//踢出房间
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // Kick, add-manager and remove-manager notices fill the target's name into a
                // resource format.
                String nickname = message.getDstusername();
                String mToastMsg1 = activity.getString(R.string.mb_live_chat_item_kick, nickname);
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mToastMsg1);
                normalHolder.contentView.setText(spanBuilder);

                break;
            }
            case 14: {//房管添加
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                String nickname = message.getDstusername();
                String mToastMsg1 = activity.getString(R.string.mb_live_chat_item_set_manager, nickname);
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mToastMsg1);
                normalHolder.contentView.setText(spanBuilder);
                break;
            }
            case 15: {//房管取消
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                String nickname = message.getDstusername();
                String mToastMsg1 = activity.getString(R.string.mb_live_chat_item_cancel_manager, nickname);
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mToastMsg1);
                normalHolder.contentView.setText(spanBuilder);
                break;
            }
            case 34: {
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // Id 34 carries several kinds: follow text, share text, untyped system text and
                // typed notifications, tested in that order by content and type.
                if (message.getContent().contains("关注了")) {//关注
                    if (message.getStealthCard() == 1) {
                        message.setNickname("神秘人");
                    }
                    identity(message.getNickname());
                    String followText;
                    SpannableStringBuilder followBuilder;
                    int nameStart;
                    // In stealth the nickname is found by search. Otherwise applyNameSpans returns
                    // where the nickname starts after the tags it styled.
                    if (isStealth(message)) {
                        followText = stripHiddenTags(activity.getString(R.string.mb_live_chat_item_follow_stealth,
                                getAccountLabel(message), message.getNickname(), message.getAnchorNickname()), message);
                        followBuilder = new SpannableStringBuilder(followText);
                        nameStart = followText.indexOf(message.getNickname());
                        applyNameSpans(followText, message, followBuilder, 0);
                    } else {
                        followText = stripHiddenTags(activity.getString(R.string.mb_live_chat_item_follow,
                                getAccountLabel(message), message.getNickname(), message.getAnchorNickname()), message);
                        followBuilder = new SpannableStringBuilder(followText);
                        nameStart = applyNameSpans(followText, message, followBuilder, 0);
                    }
                    followBuilder.setSpan(new UserNameSpan(message.getNickname(), message,
                                    ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)),
                            nameStart, message.getNickname().length() + nameStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (!TextUtils.isEmpty(message.getAnchorNickname())) {
                        int anchorStart = followText.indexOf(message.getAnchorNickname());
                        followBuilder.setSpan(new UserNameSpan(message.getAnchorNickname(), message,
                                        ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)),
                                anchorStart, message.getAnchorNickname().length() + anchorStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    normalHolder.contentView.setText(followBuilder);
                    // The room counts as followed when the viewer is the artist or is the one who
                    // followed. Otherwise a non-stealth follow row shows a follow-too button;
                    // tapping it marks the room followed and notifies the listener.
                    if ((AppGlobals.userInfo != null && roomInfo != null && roomInfo.getArtistuid() == AppGlobals.userInfo.getUid())
                            || (AppGlobals.userInfo != null && roomInfo != null && message.getUid() == AppGlobals.userInfo.getUid())) {
                        roomInfo.setIsfollow(true);
                    }
                    if (roomInfo != null && !roomInfo.isfollow() && message.getStealthCard() != 1) {
                        normalHolder.followView.setVisibility(View.VISIBLE);
                        normalHolder.followView.setOnClickListener(v -> {
                            if (AppUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (itemClickListener != null) {
                                roomInfo.setIsfollow(true);
                                itemClickListener.onClick2(normalHolder.followView);
                            }
                        });
                    } else {
                        normalHolder.followView.setVisibility(View.GONE);
                    }
                    break;
                }
                if (message.getContent().contains("分享了")) {//分享
                    if (message.getStealthCard() == 1) {
                        message.setNickname("神秘人");
                    }
                    SpannableStringBuilder shareBuilder;
                    int nameStart;
                    if (isStealth(message)) {
                        String shareText = stripHiddenTags(activity.getString(R.string.mb_live_chat_item_share_stealth,
                                getAccountLabel(message), message.getNickname()), message);
                        shareBuilder = new SpannableStringBuilder(shareText);
                        applyNameSpans(shareText, message, shareBuilder, 0);
                        nameStart = shareText.indexOf(message.getNickname());
                    } else {
                        String shareText = stripHiddenTags(activity.getString(R.string.mb_live_chat_item_share,
                                getAccountLabel(message), message.getNickname()), message);
                        shareBuilder = new SpannableStringBuilder(shareText);
                        nameStart = applyNameSpans(shareText, message, shareBuilder, 0);
                    }
                    shareBuilder.setSpan(new UserNameSpan(message.getNickname(), message,
                                    ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)),
                            nameStart, message.getNickname().length() + nameStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    normalHolder.contentView.setText(shareBuilder);
                    break;
                }
                // Untyped rows colour as many leading characters as the time string has. They link
                // the room, or else an activity page, and add a game link over the whole text when
                // a game id is set.
                if (TextUtils.isEmpty(message.getType())) {
                    String sysContent = message.getContent();
                    SpannableStringBuilder sysBuilder = new SpannableStringBuilder(sysContent);
                    int timeLen = message.getTime().length();
                    sysBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)), 0, timeLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (!TextUtils.isEmpty(message.getRid()) && !TextUtils.equals(message.getRid(), "0")) {
                        if (!TextUtils.isEmpty(message.getEnterMsg())) {
                            roomInfo.setFromSoucre(message.getEnterMsg());
                        }
                        sysBuilder.setSpan(new RoomClickableSpan(roomInfo, message.getRid(), message.getIsplay(), message.getRoomType()), 0, sysContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (!TextUtils.isEmpty(message.getActivityUrl())) {
                        sysBuilder.setSpan(new ActivityLinkSpan2(message.getActivityUrl()), 0, sysContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    if (!TextUtils.isEmpty(message.getGame_id()) && !TextUtils.equals(message.getGame_id(), "0")) {
                        sysBuilder.setSpan(new GameLinkSpan(message.getGame_id()), 0, sysContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    normalHolder.contentView.setText(sysBuilder);
                    break;
                }
                String msgType = message.getType();
                String text;
                SpannableStringBuilder spanBuilder;
                // Type 1 is a small red packet notice; types 2, 3 and 5 are a red packet with a
                // room link over the whole text.
                if (TextUtils.equals("1", msgType)) {
                    normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_chat_live_notify));
                    text = activity.getString(
                            R.string.live_chat_small_red,
                            message.getNickname(),
                            message.getGiftName());
                    spanBuilder = new SpannableStringBuilder(text);
                    normalHolder.contentView.setText(spanBuilder);
                    break;
                }
                if (TextUtils.equals("2", msgType) || TextUtils.equals("3", msgType) || TextUtils.equals("5", msgType)) {
                    normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_chat_live_notify));
                    text = activity.getString(
                            R.string.live_chat_red,
                            message.getNickname(),
                            message.getDstusername(),
                            message.getGiftName());
                    spanBuilder = new SpannableStringBuilder(text);
                    int end = text.length();
                    spanBuilder.setSpan(new RoomClickableSpan(roomInfo, message.getRid(), message.getIsplay(), message.getRoomType()), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    normalHolder.contentView.setText(spanBuilder);
                    break;
                }
                // Type 4 wraps the content with the time and a system label, linking the room or
                // the activity page.
                if (TextUtils.equals("4", msgType)) {
                    text = activity.getString(
                            R.string.live_chat_item_text_public,
                            message.getTime(),
                            "【系统消息】",
                            message.getContent());
                    spanBuilder = new SpannableStringBuilder(text);
                    spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)), 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (!TextUtils.isEmpty(message.getRid()) && !"0".equals(message.getRid())) {
                        spanBuilder.setSpan(new RoomClickableSpan(roomInfo, message.getRid(), message.getIsplay(), message.getRoomType()), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (!TextUtils.isEmpty(message.getActivityUrl())) {
                        spanBuilder.setSpan(new ActivityLinkSpan2(message.getActivityUrl()), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    normalHolder.contentView.setText(spanBuilder);
                    break;
                }
                // Type 6 is fully coloured and linked to the room unless rid is "0"; types 7 and
                // -19 below are linked the same way.
                if (TextUtils.equals("6", msgType) && !TextUtils.isEmpty(message.getContent())) {
                    String fastContent = message.getContent();
                    SpannableStringBuilder fastBuilder = new SpannableStringBuilder(fastContent);
                    fastBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)), 0, fastContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    if (!"0".equals(message.getRid())) {
                        fastBuilder.setSpan(new RoomClickableSpan(roomInfo, message.getRid(), message.getIsplay(), message.getRoomType()), 0, fastContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    normalHolder.contentView.setText(fastBuilder);
                    break;
                }
                if (TextUtils.equals("7", msgType)) {
                    normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_chat_live_notify));
                    spanBuilder = new SpannableStringBuilder(message.getContent());
                    int end = message.getContent().length();
                    spanBuilder.setSpan(new RoomClickableSpan(roomInfo, message.getRid(), message.getIsplay(), message.getRoomType()), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    normalHolder.contentView.setText(spanBuilder);
                    break;
                }
                if (TextUtils.equals("-19", msgType) && !TextUtils.isEmpty(message.getContent())) {
                    normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_chat_live_notify));
                    String sysContent = message.getContent();
                    SpannableStringBuilder sysBuilder = new SpannableStringBuilder(sysContent);
                    if (!"0".equals(message.getRid())) {
                        sysBuilder.setSpan(new RoomClickableSpan(roomInfo, message.getRid(), message.getIsplay(), message.getRoomType()), 0, sysContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    normalHolder.contentView.setText(sysBuilder);
                    break;
                }
                // Remaining types get the system prefix format, with the first time-length
                // characters coloured and a room link unless rid is "0", or else an activity link.
                text = activity.getString(
                        R.string.mb_live_chat_item_text_public,
                        "系统消息：",
                        message.getContent());
                spanBuilder = new SpannableStringBuilder(text);
                int len = message.getTime().length();
                spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)), 0, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (!"0".equals(message.getRid())) {
                    spanBuilder.setSpan(new RoomClickableSpan(roomInfo, message.getRid(), message.getIsplay(), message.getRoomType()), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (!TextUtils.isEmpty(message.getActivityUrl())) {
                    spanBuilder.setSpan(new ActivityLinkSpan2(message.getActivityUrl()), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                normalHolder.contentView.setText(spanBuilder);
                break;
            }
            case 26:
            case 74:
            case 78:
            case 1013:
            case 1014:
            case 1016:
            case 1017: {
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // Reward rows: each reward adds its count, a counter character, its name and two
                // spaces. A lucky draw (award count above 0) adds the drawn gift before the
                // closing bracket. Both variants colour the game name and the rewards, with icons
                // via applyGiftSpans, and the container plays the shared marquee animation.
                StringBuffer bf = new StringBuffer();
                List<GiftInfo> rewardList = message.getEggRewardList();
                if (rewardList != null && rewardList.size() > 0) {
                    for (int i = 0; i < rewardList.size(); i++) {
                        if (i == rewardList.size() - 1) {
                            bf.append(rewardList.get(i).getNum() + "个" + rewardList.get(i).getName() + "  ");
                        } else {
                            bf.append(rewardList.get(i).getNum() + "个" + rewardList.get(i).getName() + "  ");
                        }
                    }
                }
                String nickname = message.getNickname();
                String gameName = "";
                if (!TextUtils.isEmpty(message.getGm_name())) {
                    gameName = message.getGm_name();
                }
                String targetName = "";
                if (!TextUtils.isEmpty(message.getGm_award_day())) {
                    targetName = message.getGm_award_day();
                }
                String mToastMsg1;
                SpannableStringBuilder spanBuilder;
                int start;
                int end;
                if (message.getAwardCount() > 0) {//幸运抽奖
                    String gift = message.getAwardCount() + "个" + message.getAwardGiftName();
                    mToastMsg1 = activity.getString(R.string.live_chat_game_award_lucky,
                            nickname,
                            gameName,
                            bf,
                            targetName,
                            gift + " ");
                    spanBuilder = new SpannableStringBuilder(mToastMsg1);
                    start = mToastMsg1.indexOf(gameName);
                    end = start + gameName.length();
                    spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanBuilder = applyGiftSpans(spanBuilder, rewardList, mToastMsg1);
                    // The drawn gift sits just before the closing bracket, followed by one space.
                    // With the bracket at 40 and a 6-character gift, the coloured range is 33-39
                    // and the icon sits at 39.
                    start = mToastMsg1.indexOf("】") - gift.length() - 1;
                    end = start + gift.length();
                    spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanBuilder = setGiftSpanAt(spanBuilder, message.getGid() + "", mToastMsg1.indexOf("】") - 1);
                    normalHolder.contentView.setText(spanBuilder);
                } else {//幸运打赏
                    mToastMsg1 = activity.getString(R.string.live_chat_game_award,
                            nickname,
                            gameName,
                            bf);
                    spanBuilder = new SpannableStringBuilder(mToastMsg1);
                    start = mToastMsg1.indexOf(gameName);
                    end = start + gameName.length();
                    spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanBuilder = applyGiftSpans(spanBuilder, rewardList, mToastMsg1);
                    normalHolder.contentView.setText(spanBuilder);
                }
                if (animation == null) {
                    animation = AnimationUtils.loadAnimation(activity, R.anim.anim_marquee_in);
                }
                normalHolder.chatContainer.setAnimation(animation);
                animation.start();
                break;
            }
            case 9: {//中奖
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                String giftCount = message.getGiftCount() + "个" + message.getGiftName() + " ";
                String mToastMsg1 = activity.getString(R.string.live_chat_win_prize_text_2,
                        message.getNickname(), giftCount, message.getWin_price() + "");
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mToastMsg1);
                // Win prize: the gift text is coloured, with its icon on its trailing space, and
                // the price is coloured together with the two characters after it.
                int start = mToastMsg1.indexOf(giftCount);
                int end = start + giftCount.length();
                spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanBuilder.setSpan(GiftCache.Companion.getInstance().loadGift(activity, message.getGid() + ""), end - 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = mToastMsg1.indexOf(message.getWin_price() + "");
                end = start + String.valueOf(message.getWin_price()).length() + 2;
                spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                normalHolder.contentView.setText(spanBuilder);
                break;
            }
            case 431: {//礼物墙
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                String giftNickname = message.getNickname();
                String giftCount = message.getDstusername();
                String gameName = message.getGiftName();
                // Gift wall rows cut the sender's name to nine characters, then colour the sender,
                // the recipient and the gift name where each first appears.
                if (giftNickname.length() > 9) {
                    giftNickname = giftNickname.substring(0, 9);
                }
                String mToastMsg1 = activity.getString(R.string.live_chat_gift_wall,
                        giftNickname,
                        giftCount, gameName);
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mToastMsg1);

                int start = mToastMsg1.indexOf(giftNickname);
                int end = start + giftNickname.length();
                spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                start = mToastMsg1.indexOf(giftCount);
                end = start + giftCount.length();
                spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                start = mToastMsg1.indexOf(gameName);
                end = start + gameName.length();
                spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                normalHolder.contentView.setText(spanBuilder);
                break;
            }
            case 132:
                normalHolder.contentView.setTextColor(ContextCompat.getColor(activity, R.color.color_f5f0cb));
                normalHolder.contentView.setText(message.getContent());
                break;
            case 134:
            case 164: {
                // Open-web rows link the whole text through ActivityLinkSpan. One activity type
                // gets the anniversary background; the rest get the default.
                MessageOpenWebBean newWeb = message.getMessageOpenWebBean();
                if (newWeb != null && newWeb.getContent() != null) {
                    String mToastMsg1 = newWeb.getContent();
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mToastMsg1);
                    spanBuilder.setSpan(new ActivityLinkSpan(newWeb), 0, mToastMsg1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    normalHolder.contentView.setText(spanBuilder);
                }
                if (newWeb != null && TextUtils.equals(newWeb.getActivityType(), "20230901")) {
                    normalHolder.chatContainer.setBackgroundResource(R.drawable.ten_years_chat_box_bg);
                } else {
                    normalHolder.chatContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_chat_bg));
                }
                break;
            }
            case 415:
                // Type "3008" copies newType into type before the link is built, so
                // ActivityLinkSpan switches on the new type; other types leave the row empty.
                if (TextUtils.equals(message.getType(), "3008")) {
                    MessageOpenWebBean weixinWeb = message.getMessageOpenWebBean();
                    if (weixinWeb != null && weixinWeb.getContent() != null) {
                        weixinWeb.setType(weixinWeb.getNewType());
                        String mToastMsg1 = weixinWeb.getContent();
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mToastMsg1);
                        spanBuilder.setSpan(new ActivityLinkSpan(weixinWeb), 0, mToastMsg1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        normalHolder.contentView.setText(spanBuilder);
                    }
                }
                break;
            case 212: {//语音连麦
                // Voice mic rows: type 21 is a disconnect, type 1 with actRes 6 a connection and
                // with 7 a failure, and type 0 a request. Any other combination hides the content.
                int msgType2 = message.getVoiceLianMaiInfo().type;
                String mToastMsg1 = "";
                switch (msgType2) {
                    case 21:
                        mToastMsg1 = activity.getString(R.string.mb_voice_audience_disconnected, message.getVoiceLianMaiInfo().srcNickname);
                        break;
                    case 1:
                        if (message.getVoiceLianMaiInfo().actRes == 6) {
                            mToastMsg1 = activity.getString(R.string.mb_voice_audience_connected, message.getVoiceLianMaiInfo().srcNickname);
                        } else if (message.getVoiceLianMaiInfo().actRes == 7) {
                            mToastMsg1 = activity.getString(R.string.mb_voice_audience_connected_eror, message.getVoiceLianMaiInfo().srcNickname);
                        }
                        break;
                    case 0:
                        mToastMsg1 = activity.getString(R.string.mb_voice_audience_send_apply, message.getVoiceLianMaiInfo().srcNickname);
                        break;
                }
                if (!TextUtils.isEmpty(mToastMsg1)) {
                    normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                    normalHolder.contentView.setText(mToastMsg1);
                } else {
                    normalHolder.contentView.setText("");
                    normalHolder.contentView.setVisibility(View.GONE);
                }

                break;
            }
            case 300: {
                // Custom bubble rows render HTML with a size tag; a tap runs performAction with
                // the bubble's jump code, URL and room id.
                CustomSystemMsgBubble customSystemMsgBubble = message.getCustomSystemMsgBubble();
                if (null != customSystemMsgBubble) {
                    String html = customSystemMsgBubble.getContent();
                    float size = customSystemMsgBubble.getContent_size();
                    String android_is_jump = customSystemMsgBubble.is_jump();
                    String android_h5_url = customSystemMsgBubble.getH5_url();
                    String android_rid = customSystemMsgBubble.getRid();

                    if (null != html && !TextUtils.isEmpty(html)) {
                        Spanned richText = Html.fromHtml(
                                html, null, new SizeTagHandler(size));
                        normalHolder.contentView.setText(richText);
                        normalHolder.contentView.setOnClickListener(
                                v -> onBannerClick(android_is_jump, android_h5_url, android_rid, v));
                    }
                }

                break;
            }
            default:
                // Unknown ids clear the content so a recycled holder shows no earlier text.
                normalHolder.contentView.setText("");
                break;
        }
        // Applied on every public chat bind after the text is set; onViewRecycled releases it for
        // the container.
        ChatAnimationManager.getInstance().applyTo(normalHolder.contentView);
    }

    /**
     * Opens the activity URL in AdvertiseActivity; drawn underlined in the system colour.
     */
    class ActivityLinkSpan2 extends ClickableSpan {
        private String activityUrl;

        public ActivityLinkSpan2(String activityUrl) {
            this.activityUrl = activityUrl;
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
     * After the frequent-click check, opens every listed game whose id matches the message's game
     * id.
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
     * Ids 1017, 78, 90 and 1013; callers pass message ids despite the parameter name.
     */
    private boolean isSpecialType(int viewType) {
        return viewType == 1017
                || 78 == viewType
                || viewType == 90
                || viewType == 1013;
    }

    /**
     * Returns its argument unchanged.
     */
    private String identity(String value) {
        return value;
    }

    public void release() {

    }

    /**
     * Family guard ids 90003 and 90004 (isFamilyType) and guild ids 90001 and 90002 (isGuildType)
     * select the palettes in resolveNameColor.
     */
    public boolean isFamilyType(int type) {
        return (type == 90003) || (type == 90004);
    }

    public boolean isGuildType(int type) {
        return (type == 90001) || (type == 90002);
    }

    /**
     * The id is the position, so it changes when earlier rows are removed or inserted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder for view type 17 (message id 561): a full-width love revelation image.
     */
    public class BackgroundHolder extends RecyclerView.ViewHolder {
        public ImageView bgView;

        public BackgroundHolder(@androidx.annotation.NonNull View view) {
            super(view);
            bgView = view.findViewById(R.id.bgIv);
        }
    }

    /**
     * Holder for view type 15 (message id 234): the upgrade broadcast with a background, text and
     * a go-to-room link.
     */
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

    /**
     * Holder for public chat, gift, enter and system rows. spanView carries the name line with tag
     * icons, contentView the message and followView the follow-too button. chatWrapContainer holds
     * the bubble images that applyBubbleStyle loads.
     */
    public class PublicChatHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemContainer;
        public TextView spanView;
        public MonitorTextView contentView;
        public TextView followView;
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

    /**
     * Holder for view type 16 (message id 556): a seven-day task icon.
     */
    public class SevenDayHolder extends RecyclerView.ViewHolder {
        public ImageView sevenDayIcon;

        public SevenDayHolder(@androidx.annotation.NonNull View view) {
            super(view);
            sevenDayIcon = view.findViewById(R.id.iv_public_chat_seven_day);
        }
    }

    /**
     * Holder for view type 4 (message id -35): a guide prompt.
     */
    public class GuideHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public TextView guideText;

        public GuideHolder(@androidx.annotation.NonNull View view) {
            super(view);
            container = view.findViewById(R.id.ll_chat_container);
            guideText = view.findViewById(R.id.guide_content);
        }
    }

    /**
     * Holder for view type 3 (message id -34): two alternative layouts, each with its own button.
     */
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

    /**
     * Click handler holding a name and a message set through setData. Logged-out users get a login
     * prompt; empty names and double taps are ignored. A message without a recipient opens the
     * sender's card. One with a recipient opens a picker, which lists the other party first when
     * the logged-in user sent it.
     */
    public class MessageClickListener implements View.OnClickListener {
        private String nameText;
        private ChatMessage chatMessage;

        public void setData(String nickname, ChatMessage message) {
            this.nameText = nickname;
            this.chatMessage = message;
        }

        @Override
        public void onClick(View v) {
            String nickname = nameText;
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
            if (TextUtils.isEmpty(dstId) || "0".equals(dstId)) {
                String userId = String.valueOf(msg.getUid());
                showUserCard(userId, nickname);
            } else {
                UserBase from = new UserBase(msg.getUid(), msg.getNickname());
                UserBase to = new UserBase(msg.getDstuid(), msg.getDstusername());
                if (msg.getUid() == AppGlobals.userInfo.getUid()) {
                    from = new UserBase(msg.getDstuid(), msg.getDstusername());
                    to = new UserBase(msg.getUid(), msg.getNickname());
                }
                showUserPicker(activity, from, to);
            }
        }
    }

    /**
     * Clickable name. The uid is resolved by matching the shown text against the sender's
     * nickname, then the recipient's name; an empty uid is passed when neither matches. Robot
     * senders with hidden levels are not clickable, and logged-out users get a login prompt.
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
            if (chatMessage.getRobotLevelHidden() == 1) {
                return;
            }
            String userId;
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
     * Link for open-web messages. Activity type "10" with a lucky bag id opens the bag through the
     * host fragment. Otherwise, when a user type is set and matches the viewer, type "1" opens a
     * page, "2" a game, "3" the gift panel on a tab, "4" a ranking dialog and "5" the activity
     * center on a tab.
     */
    class ActivityLinkSpan extends ClickableSpan {

        private final MessageOpenWebBean message;

        public ActivityLinkSpan(MessageOpenWebBean activityLink) {
            this.message = activityLink;
        }

        @Override
        public void onClick(@androidx.annotation.NonNull View widget) {
            if (CommonUtils.isClickTooFrequent()) {
                return;
            }
            if (AppGlobals.userInfo == null) {
                CommonUtils.showLoginDialogDefault(activity, AppGlobals.context.getResources().getString(R.string.live_login_audience));
                return;
            }

            MessageOpenWebBean data = message;
            if (data != null && TextUtils.equals(data.getActivityType(), "10") && !TextUtils.isEmpty(message.getLuckyBagId())) {
                if (host instanceof BaseLiveRoomFragment) {
                    ((BaseLiveRoomFragment) host).openLuckyBag(message.getLuckyBagId(), true);
                } else if (host instanceof LiveRoomFragment) {
                    ((LiveRoomFragment) host).loadPkHistory(message.getLuckyBagId(), true);
                }
            } else if (data != null && data.getUserType() != null) {
                // The user type is unboxed here, after the null check above.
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
                            // Anchors get the anchor URL when one is provided; others get the link
                            // URL.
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
                            // A non-negative tab id opens dialog 16 on that tab, with the room;
                            // otherwise the rank dialog opens.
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
                // One activity type gets a distinct colour; all types are drawn without underline.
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
     * Link inside system text. Type 0 opens registration. Type 1 opens login as a dialog when the
     * host context is an Activity, and as an activity otherwise. Type 2 opens payment for the
     * current room when the user is logged in, and the same login flow otherwise.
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
            switch (loginType) {
                case 0:
                    Intent intent = new Intent(activity, RegisterActivity.class);
                    intent.putExtra("isfromliveroom", true);
                    host.getContext().startActivityForResult(intent, 0);
                    break;
                case 1:
                    if (host.getContext() != null) {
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
                    if (AppGlobals.userInfo != null) {
                        Intent payIntent = new Intent(activity, ZhiFuActivity.class);
                        // The host's room id is parsed as an int, so it must be numeric.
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
}
