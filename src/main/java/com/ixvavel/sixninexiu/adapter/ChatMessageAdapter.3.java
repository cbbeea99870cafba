package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.common.util.AppInitHelper;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.JumpUtils;
import com.ixvavel.sixninexiu.common.util.UserCardManager;
import com.ixvavel.sixninexiu.common.util.ChatPresenter;
import com.ixvavel.sixninexiu.view.AnimatedEmojiDrawable;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import com.ixvavel.sixninexiu.view.LevelBitmapCache;

import e.b.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Adapter for live-room chat rows. Text is built with placeholder tags, then icon and colour spans
 * are laid over it. Spans are cached per resource id or file path behind soft references, so the
 * system can reclaim them under memory pressure and they are rebuilt on demand.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<ChatMessage> messages;

    private OnItemClickListener itemClickListener;
    private Function3<Integer, Integer, ChatMessage, Unit> chatCallback;
    public static final int TYPE_SYSTEM = 6;

    private Activity activity;
    private int pendingCount = 0;

    private RoomInfo roomInfo;

    public static final int SELECTED_TYPE = 7;

    private g_2<Integer, SoftReference<BitmapImageSpan>> bubbleCacheById ;
    private g_2<String, SoftReference<BitmapImageSpan>> badgeCache2 ;
    private g_2<Integer, SoftReference<BitmapImageSpan>> frameCache ;


    private g_2<Integer, String> textCache ;
    private g_2<Integer, SoftReference<BitmapImageSpan>> crownCache ;
    private g_2<String, AnimatedEmojiDrawable> effectCache ;
    private g_2<Integer, SoftReference<BitmapImageSpan>> avatarViewCache ;



    private String levelTag = "[level]";     //用户等级
    private String vipTag = "[vip]";         //VIP等级
    private String nobleTag = "[noble]";     //贵族等级
    private String guardTag = "[guard]";     //守护等级
    private String loveTag = "[love]";       //爱心勋章
    private String rankTag = "[rank]";       //排行
    private String badgeTag = "[badge]";       //勋章
    private String yunyingTag = "[yunying]"; //运营
    private String anchorTag = "[anchor]"; //主播
    private String manageTag = "[manage]"; //管理
    private String carTag = "";


    private ChatPresenter host;
    private UserCardManager styleHelper;

    private static final int DEFAULT_MODE = 0;
    private int errorCount = 0;

    /**
     * Ids "1" and "2" open the web page with mode 1 or 2, and "3" opens the anchor room by rid. An
     * empty url or rid, or any other id, does nothing.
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

    private class ChatViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout containerLayout;
        public ImageView iconView;
        public TextView titleView;
        public TextView descView;
        public ImageView buttonView;

        public ChatViewHolder(View parent) {
            super(parent);
            containerLayout = (ConstraintLayout) parent.findViewById(R.id.ll_chat_container);
            iconView = (ImageView) parent.findViewById(R.id.iconIv);
            titleView = (TextView) parent.findViewById(com.velvato.crash.R.id.titleTv);
            descView = (TextView) parent.findViewById(R.id.descTv);
            buttonView = (ImageView) parent.findViewById(R.id.buttonIv);
        }
    }

    boolean enabled = false;

    /**
     * The last UserBean argument is 1 when the viewer is the room's artist, 2 when the viewer has
     * a manager level above 0, and 3 otherwise. Tapping the artist's own uid uses type 4 with no
     * user, and any other uid uses type 5 with a UserBase built from the uid and nickname.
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

    public interface OnItemClickListener {
        void onClick2(View view);
    }


    private ArrayList<String> blockedNames = new ArrayList<>();
    private Random random = new Random();


    /**
     * Results 0, 1 and 2 map to cloth, scissor and stone. Any other result returns -1, which
     * callers still pass on as a resource id.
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

    private void onBadgeClick(ChatMessage message, View view) {
        performAction("1", message.getUrl(), message.getRid());
    }

    private void onJumpClick2(ChatMessage message, View v) {

        if (!TextUtils.isEmpty(message.getJumpUrl())) {
            CommonUtils.shareRoom(activity, roomInfo, message.getJumpUrl(), "恋爱巡游公聊", 1);
        }
    }

    public Function3<Integer, Integer, ChatMessage, Unit> getChatClickCallback() {
        return chatCallback;
    }



    /**
     * Removes each placeholder tag the sender does not hold, or every tag when the sender is in
     * stealth. Most tags are removed together with their trailing space so no gap is left.
     * Identity tags are handled first by stripIdentityTags.
     */
    public String stripHiddenTags(String chatText, ChatMessage chatBean) {
        chatText = stripIdentityTags(chatText,chatBean);
        // && binds tighter than ||, so stealth alone removes the tag. Otherwise it is kept only
        // for guard ids 90001 to 90004.
        if (chatBean.getGuardId() != 90001 && chatBean.getGuardId() != 90002 && chatBean.getGuardId() != 90003 && chatBean.getGuardId() != 90004 || isStealth(chatBean)) {
            chatText = chatText.replace(guardTag + " ", ""); //非守护用户屏蔽掉
        }

        if (chatBean.getLoveLevel() == 0 || isStealth(chatBean)) {
            chatText = chatText.replace(loveTag + " ", ""); //爱心勋章
        }
        chatText = chatText.replace(rankTag + " ", ""); //排行
        // A second pass on the love tag: it also goes when there is no source love badge and the
        // sender is not loveUid.
        if (chatBean.getSrcLoveBadge() == 0 && !TextUtils.equals(loveUid, String.valueOf(chatBean.getUid())) || isStealth(chatBean)) {
            chatText = chatText.replace(loveTag + " ", ""); //爱心勋章
        }

        if (!TextUtils.equals(chatBean.getSrcidentity(), "2") || isStealth(chatBean)) {
            chatText = chatText.replace(anchorTag + " ", ""); //主播标识
        }
        if (chatBean.getManagerLevel() == 0 || isStealth(chatBean)) {
            chatText = chatText.replace(manageTag + " ", ""); //管理标识
        }
        // With no badges, messages 1001 and 1100 drop the tag with its trailing space, and every
        // other message drops the bare tag.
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

        chatText.replaceAll("  ", " ");
        return chatText;
    }
    /**
     * The yunying tag stays only for srcidentity "3". The VIP tag stays only for VIP ids 800001 to
     * 800004. The noble tag stays only when noble_badge is non-empty and not "0". The level tag is
     * removed without a space.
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

    private String loveUid = "";
    private long lastTime = 0;

    /**
     * Any positive guard id counts here, while stripHiddenTags keeps the guard tag only for ids
     * 90001 to 90004.
     */
    public boolean hasGuard(ChatMessage chatBean) {
        return !isStealth(chatBean) && chatBean.getGuardId() > 0;
    }


    /**
     * Only message 551 rows with isSend 0 whose uid, compared as a string, is in the list are
     * flipped to 1. Each flip notifies with payload 20, so the row can take a partial rebind. A
     * null or empty list changes nothing.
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
     * Index and null errors are logged and OutOfMemoryError is swallowed, so a failed icon leaves
     * the text unstyled instead of breaking the list.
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
     * Stealth is either the card flag 1 or the fixed mystery nickname. Every tag and span rule
     * below checks it.
     */
    public boolean isStealth(ChatMessage chatBean) {
        return chatBean.getStealthCard() == 1 || "神秘人".equals(chatBean.getNickname());
    }

    /**
     * Non-stealth offset: the value returned by applyNameSpans, plus the welcome text, plus one
     * separator. For example, 4 + 2 + 1 puts the nickname at 7. Stealth rows instead find the
     * nickname by searching str.
     */
    public void applyMessageSpans(String str, ChatMessage chatBean, SpannableStringBuilder stringBuilder, String welcomeText, String enterText, String carName, String newerText, String olderText) {

        int offset;
        if (isStealth(chatBean)) {
            offset = 0;
            try {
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

        // The branches are exclusive and the first match wins: the fixed enter-from source, then
        // card type, then car id of 2000000 or more, then any other enter-from.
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
                // Moves the offset past the nickname, because the car tag index is measured within
                // enterText, which follows it.
                offset+= chatBean.getNickname().length();
            }
            int index = enterText.indexOf(carTag);
            if (index >= 0) {
                int start = offset + index + 2;
                int end = start + carTag.length();

                stringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name_2)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        } else if (!TextUtils.isEmpty(enterText) && chatBean.getCarId() >= 2000000) {
            //可能是座驾
            File folder = CommonUtils.getZipFolderForContext(activity);
            // An unpacked car image is looked for under the zip folder as "car" plus the id. If it
            // is absent, the car name is tinted red and showGiftPopup is called with the id
            // instead.
            File file = new File(folder, "/car" + chatBean.getCarId());
            try {
                int index = str.indexOf(chatBean.getCarName());
                if (file.exists()) {
                    //设置座驾
                    BitmapImageSpan view = null;
                    // The soft reference may have been cleared. A null result reloads the bitmap
                    // from the file and stores a fresh reference.
                    SoftReference<BitmapImageSpan> ref = frameCache.f(chatBean.getCarId());
                    if (ref != null) view = ref.get();
                    if (view == null) {

                        Bitmap bitmapFile = BitmapLoader.loadFileBitmapSync(activity, file);


                        view = new BitmapImageSpan(activity, bitmapFile, 1);
                        frameCache.j(chatBean.getCarId(), new SoftReference<>(view));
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

        if (!TextUtils.isEmpty(newerText)) {
            int index = str.indexOf(newerText);
            // The newer and older markers share the icon cache, keyed by drawable id.
            BitmapImageSpan view = getOrCreateView(avatarViewCache, R.drawable.icon_public_chat_newer, true);
            stringBuilder.setSpan(view, index, index + newerText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(olderText)) {
            int index = str.indexOf(olderText);
            BitmapImageSpan view = getOrCreateView(avatarViewCache, R.drawable.icon_public_chat_older, true);
            stringBuilder.setSpan(view, index, index + olderText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }

        // The drawable is cached per label text directly, not behind a soft reference.
        String s1 = getAccountLabel(chatBean);
        if (!TextUtils.isEmpty(s1) && str.contains(s1)) {
            String accountLabel = s1; //靓号高亮
            int accountLabelIndex = str.indexOf(accountLabel);
            int accountIndicesLength = accountLabelIndex + accountLabel.length();
            AnimatedEmojiDrawable cachedDrawable = effectCache.f(accountLabel);
            if (cachedDrawable == null) {
                cachedDrawable = new AnimatedEmojiDrawable(activity,
                        R.color.mb_liveroom_lianghao_color,
                        R.color.mb_liveroom_lianghao_bg_color, accountLabel);
                effectCache.j(accountLabel, cachedDrawable);
            }
            stringBuilder.setSpan(cachedDrawable,
                    accountLabelIndex,
                    accountIndicesLength,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public void setEmotionSpan(String str, ChatMessage chatBean, SpannableStringBuilder
            stringBuilder) {
        try {
            if (chatBean.getEmotionType() == 1) {
                // The emotion icon replaces the last character of str. Type 1 uses the emotion
                // icon, type 2 uses morra, and other types add nothing.
                setIconSpan(stringBuilder, getEmotionIcon(chatBean), str.length()
                        - 1, str.length());
            } else if (chatBean.getEmotionType() == 2) {
                setIconSpan(stringBuilder, getMorraIconRes(chatBean), str.length() - 1, str.length());
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setNicknameSpan(String str, ChatMessage chatBean, SpannableStringBuilder
            stringBuilder, boolean showAnchor) {

        try {
            applyAllSpans(str, chatBean, stringBuilder);

            String s1 = identity(chatBean.getNickname());
            int index = str.indexOf(s1);
            int length = index + s1.length();
            // The span ends one character past the string returned by identity, so it also covers
            // the character that follows.
            stringBuilder.setSpan(new UserNameSpan(chatBean.getNickname(), chatBean, ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)), index, length + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The icon comes from the guard level for this medallion and uid and is cached by resource id.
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
     * Level type -1 gives the mystery icon. Type 0 gives the anchor icon unless the room sets
     * anchor_level_show to 1. Type 1 gives the user icon. Any other case leaves resId at 0. The
     * cache key joins userId, level and resId without separators, so userId "88" with level 35
     * gives a key starting "8835".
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
            // User levels above 31 can carry a custom image for that user. Its local file name is
            // the URL part between the last "/" and the last ".".
            if (level > 31 && levelType == 1) {
                customLevel = CommonUtils.getUserCustomLevel(userId);
                if (customLevel != null) {
                    levelUrl = customLevel.getLevelUrl();
                    fileName = levelUrl.substring(levelUrl.lastIndexOf("/"), levelUrl.lastIndexOf("."));
                    File folder = CommonUtils.getZipFolderForContext(activity);
                    if (!new File(folder, "/high_grade_" + fileName).exists()) {
                        badgeCache2.l(cacheKey);
                        // the level icon is unknown locally: refresh the config, at most every 10 seconds
                        if (!levelUrl.contains(String.valueOf(level)) && System.currentTimeMillis() - lastTime > 10000L) {
                            lastTime = System.currentTimeMillis();
                            AppInitHelper.Companion.getLazyInstance().refreshConfig(null);
                        }
                    }
                }
            }
            SoftReference<BitmapImageSpan> softReference = badgeCache2.f(cacheKey);
            if (softReference != null) imageSpan = softReference.get();
            if (imageSpan == null) {
                // Starts from the drawable resource. For a custom level it is replaced, in order,
                // from LevelBitmapCache, the local file, or the URL. A missing file also queues a
                // download so later renders find it locally. The result is stored in
                // LevelBitmapCache under the URL.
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
                        LevelBitmapCache.getInstance().put(levelUrl, bitmap);
                    }
                }
                // Bitmaps are scaled to 14dp before wrapping so all level icons match the text
                // height.
                imageSpan = new BitmapImageSpan(activity, ZalvoTiaApplication.resizeBitmapTo14Dp(activity, bitmap), true);
                badgeCache2.j(cacheKey, new SoftReference<>(imageSpan));
            }
            stringBuilder.setSpan(imageSpan, start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
        }
    }


    /**
     * path is both the cache key and the file name under file. A missing file queues a download of
     * path plus ".png" from the badge base URL. Only spans built from a decoded bitmap are cached,
     * so a missing badge is tried again on the next bind.
     */
    public void setBadgeSpan(SpannableStringBuilder stringBuilder, File file, String path, int offset, int end) {

        try {
            BitmapImageSpan imageSpan = null;
            SoftReference<BitmapImageSpan> softReference = badgeCache2.f(path);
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
                    badgeCache2.j(path, new SoftReference<>(imageSpan));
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

}
