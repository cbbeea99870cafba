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

import androidx.annotation.n0;
import androidx.annotation.p0;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.request.j.e_2;
import com.bumptech.glide.request.k.f_2;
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

import support.collection.LruCache2;

import io.reactivex.disposables.b;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<ChatMessage> messages;
    private List<ChatMessage> pendingMessages;
    private EmoticonSpanBuilder chatConfig;
    private RoomInfo roomInfo;
    private LiveRoomCallbacks host;

    public interface OnItemClickListener {
        void onClick2(View view);
    }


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


    private LruCache2<String, SoftReference<Bitmap>> bitmapCache = null;
    public static final int PLAIN_TYPE = 0;
    public static final int SIGN_TYPE = 1;
    public static final int TYPE_ENTER = 2;
    private static final int DANCE_TYPE = 2;
    private static final int DEFAULT_MODE = 0;
    private static final List ALLOWED_TYPES = new ArrayList(Arrays.asList(Integer.valueOf(0), Integer.valueOf(2)));
    private static final int PK_TYPE = 4;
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
    private static final int TYPE_RANK = 3;
    public static final int SELECTED_TYPE = 7;
    public static final int TYPE_SYSTEM = 6;
    public static final int TYPE_TEXT = 23;
    public static final int TYPE_EMOJI = 8;

    private String levelTag = "[level]";
    private String vipTag = "[vip]";
    private String nobleTag = "[noble]";
    private String guardTag = "[guard]";
    private String loveTag = "[love]";
    private String rankTag = "[rank]";
    private String badgeTag = "[badge]";
    private String yunyingTag = "[yunying]";
    private String anchorTag = "[anchor]";
    private String manageTag = "[manage]";
    private String oldVersionTag = "[9xiu_old]";

    /**
     * Counters for enter messages seen and converted. They persist for the adapter's lifetime and
     * are never reset here.
     */
    private int pendingCount = 0;
    private int errorCount = 0;
    boolean enabled = false;
    private ArrayList<String> filterNames = new ArrayList();
    private int pendingCount2;
    private ArrayList<String> blockedNames = new ArrayList();
    private Random random = new Random();
    private String loveUid = "";
    private long lastTime = 0;
    private boolean enabled2;
    private String carTag = "";

    private boolean isCurrentUserAnchor() {
        if (roomInfo != null) {
            if (RoomUtils.isVoiceRoom(roomInfo.getRoomType())) {
                if (host != null && host instanceof MoreVoiceFragment && ((MoreVoiceFragment) host).getMicUserList() != null) {
                    for (MoreVoiceUserInfo info : ((MoreVoiceFragment) host).getMicUserList()) {
                        // In voice rooms the current user counts as anchor only when they own the
                        // room, are on the mic list and have is_anchor 1. A host that is not a
                        // MoreVoiceFragment, or a null mic list, gives false.
                        if (AppGlobals.userInfo != null && roomInfo != null && roomInfo.getUid() == AppGlobals.userInfo.getUid() && TextUtils.equals(info.getUid(), String.valueOf(AppGlobals.userInfo.getUid()))) {
                            if (AppGlobals.userInfo.getIs_anchor() == 1) {
                                return true;
                            }
                        }
                    }
                }
            } else {
                // Outside voice rooms, owning the room with is_anchor 1 is enough.
                if (AppGlobals.userInfo != null && roomInfo != null && roomInfo.getUid() == AppGlobals.userInfo.getUid()) {
                    if (AppGlobals.userInfo.getIs_anchor() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    Animation animation;
    private OnItemClickListener itemClickListener;

    private kotlin.jvm.functions.Function3<Integer, Integer, ChatMessage, kotlin.Unit> chatCallback;

    private LruCache2<Integer, SoftReference<BitmapImageSpan>> badgeCache;
    private LruCache2<Integer, SoftReference<BitmapImageSpan>> bubbleCacheById;
    private LruCache2<String, SoftReference<BitmapImageSpan>> loveIconCache;
    private LruCache2<String, SoftReference<BitmapImageSpan>> badgeCache2;
    private LruCache2<Integer, SoftReference<BitmapImageSpan>> frameCache;
    private LruCache2<Integer, String> textCache;
    private LruCache2<Integer, SoftReference<BitmapImageSpan>> crownCache;
    private LruCache2<Integer, SoftReference<BitmapImageSpan>> vipCache;
    private LruCache2<Integer, SoftReference<BitmapImageSpan>> anchorIconCache;
    private LruCache2<Integer, SoftReference<BitmapImageSpan>> emojiCache;
    private LruCache2<String, AnimatedEmojiDrawable> effectCache;
    private LruCache2<String, SoftReference<BitmapImageSpan>> badgeViewCache;
    private LruCache2<Integer, SoftReference<BitmapImageSpan>> avatarViewCache;
    private b disposable;
    private UserInfoDialogManager styleHelper;

    public ChatMessageAdapter(Activity activity, LiveRoomCallbacks host, boolean enabled, int pendingNum, boolean enabled2) {
        this.enabled = enabled;
        this.activity = activity;
        pendingCount2 = pendingNum;
        this.enabled2 = enabled2;
        messages = new ArrayList<>();
        pendingMessages = new ArrayList<>();
        chatConfig = EmoticonSpanBuilder.getInstance();
        this.host = host;
        styleHelper = new UserInfoDialogManager();

        // LRUCache initialization
        badgeCache = new LruCache2<>(100);
        bubbleCacheById = new LruCache2<>(100);
        loveIconCache = new LruCache2<>(100);
        badgeCache2 = new LruCache2<>(100);
        frameCache = new LruCache2<>(100);
        textCache = new LruCache2<>(100);
        crownCache = new LruCache2<>(100);
        vipCache = new LruCache2<>(100);
        anchorIconCache = new LruCache2<>(100);
        emojiCache = new LruCache2<>(100);
        effectCache = new LruCache2<>(100);
        badgeViewCache = new LruCache2<>(100);
        avatarViewCache = new LruCache2<>(100);
    }

    private void onChargeClick(View v) {
        // The stat is posted before the dialog opens, so it is recorded even if showing fails.
        HttpHelper.Companion.getInstance().postTaskStat(BaseLiveRoomFragment.class, "charge");
        ZhiFuFastCDialog.Companion.show(activity);
    }

    private ChatMessage applyWelcome(ChatMessage message) {
        // This runs first, so a 1100 message either becomes -33 or keeps 1100 with a welcome set,
        // and only 1001 messages reach the branches below. The message must not be null here,
        // because getMsgId is called on the result.
        message = applyEnterMessage(message);
        if (message.getMsgId() == 1001) {
            // Precedence is enterMsg, then card_type 1, 2 or 4, then the two enterfrom values,
            // then any existing welcome, which is kept.
            if (!TextUtils.isEmpty(message.getEnterMsg())) {
                message.setWelcome(message.getEnterMsg());
            } else {
                if (message.getCard_type() == 1 || message.getCard_type() == 2 || message.getCard_type() == 4) {
                    message.setWelcome(AppGlobals.context.getString(R.string.chat_enter_room_new_poor));
                } else {
                    if (TextUtils.equals(message.getEnterfrom(), "邂逅")) {
                        message.setWelcome(AppGlobals.context.getString(R.string.chat_enter_room_rich));
                    } else if (TextUtils.equals(message.getEnterfrom(), "鱼塘")) {
                        message.setWelcome(AppGlobals.context.getString(R.string.chat_enter_room_new_poor));
                    } else {
                        if (TextUtils.isEmpty(message.getWelcome())) {
                            // Wealth level 21 and up, 11..20, and 10 or below each get their own
                            // string, so 20 gets the middle text and 10 the lowest.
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

    private ChatMessage applyEnterMessage(ChatMessage message) {
        if (message != null && message.getMsgId() == 1100) {
            // chance is in 5..11. A message converts when pendingCount is exactly 5 or equals that
            // draw, so after the fifth enter message conversion can only come from a matching
            // draw.
            int chance = new Random().nextInt(7) + 5;
            // errorCount only grows on conversion and must be at most 4 to pass, so at most five
            // enter messages are ever turned into system lines per adapter.
            if ((pendingCount == 5 || chance == pendingCount) && errorCount <= 4 && !TextUtils.isEmpty(randomSentence())) {
                // turn this enter message into a system barrage
                errorCount++;
                message.setContent(randomSentence());
                message.setMsgId(-33);
                message.setEmojiId(-1);
                // pendingCount grows on both paths, so it counts every 1100 message seen,
                // converted or not.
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
            // Levels are 0..3 and are written to both srclevel and wealthlevel, so these messages
            // always fall into the lowest wealth welcome bracket.
            int level = random.nextInt(4);// Random.nextInt(int bound) Returns a pseudo-random int value between 0 (inclusive) and the specified bound (exclusive)
            message.setSrclevel(level);
            message.setWealthlevel(level);
        }
        return message;
    }

    private int getEmotionIcon(ChatMessage message) {
        // Results 0..5 map to dice faces one to six. Anything else returns -1, which callers must
        // treat as no icon.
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

    private void loadNinePatchImage(ImageView temp, final String pic) {
        // Results are not requested for a finishing activity, because the callback would touch its
        // views and resources.
        if (activity == null || activity.isFinishing()) return;
        c_2.B(activity).w().a(pic).h1(new e_2<File>() {
            @Override
            public void k(@n0 File resource, @p0 f_2<? super File> transition) {
                FileInputStream is = null;
                try {
                    is = new FileInputStream(resource);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    // A file that does not decode leaves the view untouched.
                    if (bitmap == null) return;

                    // Created lazily with 20 entries, the first time either loader gets a result.
                    if (bitmapCache == null) {
                        bitmapCache = new LruCache2<>(20);
                    }
                    // The bitmap is stored only when the entry is absent or its soft reference was
                    // cleared. The same cache, keyed by URL, is shared with loadScaledImage.
                    if (bitmapCache.get(pic) == null || bitmapCache.get(pic).get() == null) {
                        bitmapCache.put(pic, new SoftReference<Bitmap>(bitmap));
                    }

                    // Bitmaps carrying a valid nine-patch chunk go in as a stretchable background.
                    // Plain ones are set as the image content instead.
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
                    // The stream is closed on every path, including the early return for an
                    // undecodable file.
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
            public void j(@p0 Drawable placeholder) {

            }
        });
    }

    private String getAccountLabel(ChatMessage chatInfo) {

        String accountInfo = chatInfo.getAccountid();
        if (!TextUtils.isEmpty(accountInfo)
                && !TextUtils.equals("神秘人", chatInfo.getNickname())) {
            int length = accountInfo.length();
            // Only account ids of 1 to 7 characters get the prefix. Longer or empty ids, and the
            // nickname literal checked above, yield an empty string.
            if (length >= 1 && length <= 7) {
                accountInfo = "靓号" + accountInfo;
                return accountInfo;
            }
        }
        return "";
    }

    private void loadScaledImage(final ImageView temp, final String pic, final float scaleFactor) {
        if (activity == null || activity.isFinishing()) return;
        c_2.B(activity).u().a(pic).h1(new e_2<Bitmap>() {
            @Override
            public void k(@n0 Bitmap resource, @p0 f_2<? super Bitmap> transition) {
                // The view is sized before the bitmap is set. For example a 40x20 bitmap at 1.5
                // becomes 60x30, with fractions truncated by the int cast.
                temp.getLayoutParams().width = (int) (resource.getWidth() * scaleFactor);
                temp.getLayoutParams().height = (int) (resource.getHeight() * scaleFactor);

                if (bitmapCache == null) {
                    bitmapCache = new LruCache2<>(20);
                }
                if (bitmapCache.get(pic) == null || bitmapCache.get(pic).get() == null) {
                    bitmapCache.put(pic, new SoftReference<Bitmap>(resource));
                }

                temp.setImageBitmap(resource);
            }

            @Override
            public void j(@p0 Drawable placeholder) {

            }
        });
    }
    private BitmapImageSpan getCachedView(LruCache2<Integer, SoftReference<BitmapImageSpan>> cache, int resourceId) {
        // Spans from this path are always built with isBadge false.
        return getOrCreateView(cache, resourceId, false);
    }
    private void applyBubbleStyle(ChatMessage chatInfo, PublicChatHolder holder) {
        // A custom bubble needs at least five chat_path entries, since indices 0..4 are read
        // below. Stealth messages never get custom or annual bubbles.
        if ((chatInfo.getMsgId() == 3 || chatInfo.getMsgId() == -33 || chatInfo.getMsgId() == 300 || chatInfo.getMsgId() == 1022)
                && chatInfo.getChat_path() != null && chatInfo.getChat_path().size() >= 5 && !isStealth(chatInfo)) {
            // custom bubble made of five image parts
            int padding = 0;
            // The rounded value is halved and clamped to 1..1.5. For example 2 gives 1.0, 3 gives
            // 1.5, 4 gives 2.0 but is capped at 1.5, and 1 gives 0.5 but is raised to 1.
            float scale = Math.round(com.blankj.utilcode.util.x0.c()) / 2f;
            scale = Math.min(scale, 1.5f);
            scale = Math.max(scale, 1f);
            final float scaleFactor = scale;


            // The padding is zero at scale 1 and grows with the scale. At 1.5 it is half of 1.5dp
            // in pixels.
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
            // Each chat_path index maps to one part: 0 is the background, 1 top left, 2 top right,
            // 3 bottom right, 4 bottom left.
            loadIconInto(iv_bubble_bg, chatInfo.getChat_path(), 0, scaleFactor, padding);
            loadIconInto(iv_bubble_tl, chatInfo.getChat_path(), 1, scaleFactor, padding);
            loadIconInto(iv_bubble_tr, chatInfo.getChat_path(), 2, scaleFactor, padding);
            loadIconInto(iv_bubble_br, chatInfo.getChat_path(), 3, scaleFactor, padding);
            loadIconInto(iv_bubble_bl, chatInfo.getChat_path(), 4, scaleFactor, padding);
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
            ImageView iv_bubble_bg = holder.chatWrapContainer.findViewById(cn.sixninexiu.tomatojy.R.id.iv_bubble_bg);
            // Both the background and the bitmap are cleared before the annual image is set, so
            // parts left by a custom bubble on a recycled holder do not show through.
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
            // This resets everything the other two branches drew, so a recycled holder does not
            // keep the previous message's bubble. It assumes chatWrapContainer has at least six
            // children, because getChildAt returns null past the child count.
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
    private BitmapImageSpan getOrCreateView(LruCache2<Integer, SoftReference<BitmapImageSpan>> cache, int resourceId, boolean isBadge) {
        // A cleared soft reference counts as a miss. The span is decoded again and put back under
        // the same resource id.
        SoftReference<BitmapImageSpan> ref = cache.get(resourceId);
        BitmapImageSpan view = ref != null ? ref.get() : null;
        if (view == null) {
            view = new BitmapImageSpan(activity, BitmapFactory.decodeResource(activity.getResources(), resourceId), isBadge);
            cache.put(resourceId, new SoftReference<>(view));
        }
        return view;
    }
}
