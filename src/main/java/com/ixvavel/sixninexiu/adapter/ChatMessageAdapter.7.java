package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.AllRoomUpgradeBean;
import com.ixvavel.sixninexiu.bean.AnchorWishInfoBean;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.CommonNoticeChat;
import com.ixvavel.sixninexiu.bean.CustomSystemMsgBubble;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.MessageOpenWebBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.WishUserInfo;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.ChatLogger;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.gift.GiftCache;
import com.ixvavel.sixninexiu.common.util.rank.S2RankManager;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.text.SizeTagHandler;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import com.ixvavel.sixninexiu.view.ChatAnimationManager;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

import e.b.g_2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatMessage> messages;
    private List<ChatMessage> pendingMessages;
    /**
     * Empty means no top fan is known. Otherwise it holds a numeric uid written as text.
     */
    private String loveUid = "";//头号粉丝uid

    Animation animation;
    private RoomInfo roomInfo;
    private Activity activity;
    private EmoticonSpanBuilder chatConfig;
    private LiveRoomCallbacks host;

    private g_2<String, SoftReference<Bitmap>> bitmapCache = null;

    private g_2<String, SoftReference<BitmapImageSpan>> badgeViewCache;

    private g_2<Integer, SoftReference<BitmapImageSpan>> anchorIconCache;
    private g_2<Integer, SoftReference<BitmapImageSpan>> frameCache;
    private g_2<Integer, SoftReference<BitmapImageSpan>> vipCache;
    private g_2<Integer, SoftReference<BitmapImageSpan>> emojiCache;
    private g_2<Integer, SoftReference<BitmapImageSpan>> badgeCache;
    private g_2<Integer, String> textCache;
    private boolean enabled2;
    /**
     * Placeholder tokens placed inside built strings. levelTag's length sets the range replaced by
     * the level icon.
     */
    private String levelTag = "[level]";
    private String vipTag = "[vip]";
    private String nobleTag = "[noble]";
    private String guardTag = "[guard]";
    private String loveTag = "[love]";
    private String manageTag = "[manage]";
    private String oldVersionTag = "[9xiu_old]";
    private OnItemClickListener itemClickListener;

    private final static int DEFAULT_MODE = 0;
    private final static int DANCE_TYPE = 2;
    private final static int TYPE_RANK = 3;
    private final static int PK_TYPE = 4;
    public static final int TYPE_SYSTEM = 6;
    public static final int SELECTED_TYPE = 7;
    public static final int TYPE_EMOJI = 8;
    private final static int TYPE_12 = 12;
    public static final int TYPE_14 = 14;
    public static final int TYPE_16 = 16;
    public static final int TYPE_18 = 18;
    public static final int TYPE_20 = 20;
    public static final int TYPE_MANAGE = 21;
    public static final int TYPE_22 = 22;
    private final static List mAllowList = new ArrayList<Integer>(Arrays.asList(DEFAULT_MODE, DANCE_TYPE));

    private int pendingCount = 0;
    private int errorCount = 0;
    private ArrayList<String> filterNames = new ArrayList<>();
    private long lastTime = 0;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The rank row switches between its ten-year and regular layouts on the room's status.
        // Both click listeners are rebound every time.
        int type = getItemViewType(position);
        if (type == TYPE_RANK && holder instanceof ReceiveHolder) {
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

        // Guide types 0 and 1 both send the follow action and differ only in artwork and text.
        // Type 2 opens the true-love panel. Any other value leaves the holder as it was.
        if (type == PK_TYPE && holder instanceof GuideHolder) {
            switch (message.getGuideType()) {
                case 0:
                    ((GuideHolder) holder).container.setBackgroundResource(R.drawable.chat_guide_video_attention);
                    ((GuideHolder) holder).guideText.setText("关注主播, 不错过任何一场直播~");
                    ((GuideHolder) holder).container.setOnClickListener(v -> {
                        // Rapid repeat taps are dropped so the event is logged and sent only once.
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
            // A null wish bean, an empty user list or an unknown type leaves the row's previous
            // content in place.
            if (wishInfoBean != null) {
                switch (wishInfoBean.getType()) {
                    case 2:
                        List<WishUserInfo> users = wishInfoBean.getUser_info();
                        if (users != null && users.size() > 0) {
                            if (users.get(0).getNickname() != null) {
                                // The background is set only when the first user has a nickname,
                                // and every nickname in the list is then used as a span.
                                setBackgroundRes(((BgContentHolder) holder).bgImage, R.drawable.live_chat_custom_nomal_two_bg, 4);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                                spannableStringBuilder.append("感谢 ");
                                // "感谢 " is three characters, so the first nickname starts at
                                // offset 3. Each nickname is appended with one trailing space, and
                                // its span covers the name plus that space. For names "Ann" and
                                // "Bo" the text is "感谢 Ann Bo ", the spans are 3..7 and 7..10, and
                                // the position ends at 10.
                                int user_pre_position = 3;
                                for (WishUserInfo user : wishInfoBean.getUser_info()) {
                                    spannableStringBuilder.append(user.getNickname() + " ");
                                    ChatMessage chatMessage = new ChatMessage();
                                    String userName = user.getNickname();
                                    // Long.parseLong throws NumberFormatException unless every uid
                                    // in user_info is a plain decimal number.
                                    chatMessage.setUid(Long.parseLong(user.getUid()));
                                    chatMessage.setNickname(userName);
                                    spannableStringBuilder.setSpan(new UserNameSpan(
                                                    userName,
                                                    chatMessage,
                                                    ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)),
                                            user_pre_position,
                                            userName.length() + user_pre_position + 1,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    // The position must advance by exactly what was appended (name
                                    // + one space) or every later span and the gift offset drift.
                                    user_pre_position += userName.length() + 1;
                                }

                                // " 等" is two characters but the position moves by only one. In
                                // both branches the offset used below then lands on the same slot,
                                // one before the end of the text.
                                if (wishInfoBean.getArr_count() > 2) {
                                    spannableStringBuilder.append(" 等");
                                    user_pre_position++;
                                } else {
                                    spannableStringBuilder.append(" ");
                                }
                                spannableStringBuilder.append("助力主播达成  ");

                                // "助力主播达成  " is eight characters (six plus two spaces), so
                                // position + 8 is the second trailing space. With names "Ann" and
                                // "Bo" and no " 等", the position is 10, the text is 19 long, and
                                // the index handed to setGiftSpan is 18.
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
                            // Same rule as the multi-user case: the uid must parse as a long or
                            // binding throws.
                            chatMessage.setUid(Long.parseLong(wishInfoBean.getUid()));
                            chatMessage.setNickname(userName);

                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            spannableStringBuilder.append("感谢 ");
                            spannableStringBuilder.append(wishInfoBean.getNickname());
                            spannableStringBuilder.append(" 送心愿礼物");
                            if (!TextUtils.isEmpty(wishInfoBean.getWish_think())) {
                                spannableStringBuilder.append("\n" + wishInfoBean.getWish_think());
                            }
                            // "感谢 " is three characters, so the nickname occupies exactly
                            // 3..3+length. Appending wish_think after it does not move that range.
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
                View view2 = ((WeekStartHolder) holder).itemView;
                if (view2 != null) {
                    ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
                    if (layoutParams != null) {
                        // Large screens get half the screen width. -1 is MATCH_PARENT for
                        // everything else.
                        if (CommonUtils.isLargeScreen(activity)) {
                            layoutParams.width = AppGlobals.screenWidth / 2;
                        } else {
                            layoutParams.width = -1;
                        }
                    }
                }

                // Only the first occurrence of the username in the content is coloured.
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

                // Only child type 3 with a non-empty url makes the row clickable.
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

        // Interaction and old-user rows delegate all drawing to their custom views.
        if (type == TYPE_SYSTEM && holder instanceof InteractionHolder) {
            if (null != message) {
                ((InteractionHolder) holder).interactionView.bindRoom(roomInfo, true, message.getInteractionType());
            }
            return;
        } else if (type == TYPE_EMOJI && holder instanceof OldUserChatHolder) {
            if (null != message) {
                ((OldUserChatHolder) holder).chatView.bindMessage(message, roomInfo);
            }
            return;
        } else if (type == 13 && holder instanceof BirthdayHolder) {

            if (activity == null) return;
            String text = "今天是 " + message.getNickname() + " 的生日，祝Ta生日快乐吧！";
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // The nickname follows the four-character "今天是 ", so for "Ann" the red span is
            // normally 4..7.
            int nameStart = text.indexOf(message.getNickname());
            int nameEnd = nameStart + message.getNickname().length();
            style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_eb3f1a)), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((BirthdayHolder) holder).nameView.setText(style);
            return;

        } else if (type == 17 && holder instanceof BackgroundHolder) {

            // Without a picture the row shows nothing new and gets no click listener.
            if (!TextUtils.isEmpty(message.getShowPic())) {
                GlideImageLoader.loadUrlImage(activity, message.getShowPic(), ((BackgroundHolder) holder).bgView);
                ((BackgroundHolder) holder).bgView.setOnClickListener(v -> onJumpClick2(message, v));
            }
            return;

        } else if (type == TYPE_20 && holder instanceof ContentHolder) {

            ((ContentHolder) holder).contentText.setText(message.getContent());
            return;

        } else if (type == 19 && holder instanceof TaskCenterHolder) {//任务中心

            // The icon is loaded only when the server sent one, so a recycled holder may still
            // show the previous image.
            if (!TextUtils.isEmpty(message.getImg())) {
                GlideImageLoader.loadUrlImage(activity, message.getImg(), ((TaskCenterHolder) holder).taskIcon);
            }
            String infoText = message.getContent();
            // "</strong>" is nine characters, so strongEnd points just past the closing tag in the
            // raw text. Both spans are set on the raw text before any tag is removed.
            int strongEnd = infoText.indexOf("</strong>") + 9;//粗体部分
            int ofStrong = infoText.indexOf("<strong>");
            SpannableStringBuilder style = null;
            if (ofStrong != -1) {//字体颜色，样式
                style = new SpannableStringBuilder(infoText);
                style.setSpan(
                        new AbsoluteSizeSpan(AppUtils.dpToPxOrDefault(activity, 13.0F)),
                        ofStrong, strongEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_ffbe5d)), ofStrong, strongEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                //需要删除两侧的strong标签
                String starStrongReplace = "<strong>";
                // Deleting from a SpannableStringBuilder shifts and shrinks the spans already set.
                // For "a<strong>5</strong>b" the span starts as 1..19, becomes 1..11 after the
                // opening tag is removed, and becomes 1..2 (just "5") after the closing tag is
                // removed.
                style.delete(ofStrong, ofStrong + starStrongReplace.length());
                // The closing-tag index must be searched in the text with the opening tag already
                // gone, because that is what the builder now holds.
                String start = infoText.replace("<strong>", "");
                int endIndex = start.indexOf("</strong>");
                String endStrongReplace = "</strong>";
                style.delete(endIndex, endIndex + endStrongReplace.length());
                // infoText is kept identical to the builder's text so that the <span> offsets
                // found below index the same characters.
                infoText = start.replace("</strong>", "");
            }

            // "</span>" is seven characters and "<span>" is six. The same set-then-delete sequence
            // as the strong block leaves the colour only on the inner text.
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

            // Guide type 2 opens recharge and 3 opens the chat input with empty text. Everything
            // else opens the gift panel. Speak and send also post a task statistic.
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
                        EventBus.getInstance().sendWithBundle("action_live_room_send_chat_msg_open_input", bundle);//打开输入面板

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

            AllRoomUpgradeBean allRoomUpgradeBean = message.getAllRoomUpgradeBean();
            // Both the bean and the activity are required, because colours and margins need a
            // context.
            if (allRoomUpgradeBean != null && activity != null) {

                String bgUrl = allRoomUpgradeBean.getApp_bg_url();
                if (!TextUtils.isEmpty(bgUrl)) {
                    GlideImageLoader.loadUrlImage(activity, bgUrl, ((GoRoomHolder) holder).bgView);
                }

                int imageTint = ContextCompat.getColor(activity, R.color.color_ffe874);
                int contentTint = ContextCompat.getColor(activity, R.color.white);
                // Only these two vip names switch to the darker red pair of tints. The button
                // text, icon filter and content colour all follow the choice.
                if (TextUtils.equals(allRoomUpgradeBean.getVip_name(), "圣皇") || TextUtils.equals(allRoomUpgradeBean.getVip_name(), "圣帝")) {
                    imageTint = ContextCompat.getColor(activity, R.color.color_db2500);
                    contentTint = ContextCompat.getColor(activity, R.color.color_a11b00);
                }
                ((GoRoomHolder) holder).contentView.setTextColor(contentTint);
                ((GoRoomHolder) holder).goRoomText.setTextColor(imageTint);
                ImageView icon = ((GoRoomHolder) holder).goRoomIcon;
                icon.setColorFilter(imageTint);
                if (allRoomUpgradeBean.is_jump() == 1) {
                    // The go-to-room button shows only when jumping is allowed, room info is
                    // known, and the target rid differs from the current room. Otherwise it is
                    // hidden, so a recycled row never keeps a stale button.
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
                    // Nicknames longer than three characters are cut to three plus "...", so
                    // "abcdef" shows as "abc...". The coloured range 2..contentEnd1 starts right
                    // after the two-character "恭喜" and covers this shortened form.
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
                // Type 3 reads "advanced to <vip name>". All other types read "upgraded to"
                // followed by the level icon.
                if (allRoomUpgradeBean.getType() == 3) {//进阶
                    stringBuilder.append("刚刚进阶为");
                    contentStart3 = stringBuilder.length();
                    stringBuilder.append(allRoomUpgradeBean.getVip_name());
                    contentEnd3 = stringBuilder.length();
                } else {//升级
                    stringBuilder.append("刚刚升级至");
                    contentStart2 = stringBuilder.length();
                    // levelTag is a seven-character placeholder. Its range
                    // contentStart2..contentStart2+7 is handed to setLevelSpan to draw over it.
                    stringBuilder.append(levelTag);
                    contentEnd2 = contentStart2 + levelTag.length();
                }
                SpannableStringBuilder levelBuilder = new SpannableStringBuilder(stringBuilder);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((GoRoomHolder) holder).contentView.getLayoutParams();

                // Type 3 shows the vip name as coloured text and uses a 54dp start margin. The
                // level-icon layout uses 10dp instead.
                if (allRoomUpgradeBean.getType() == 3) {
                    levelBuilder.setSpan(new ForegroundColorSpan(imageTint), contentStart3, contentEnd3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    layoutParams.setMarginStart(ViewFitterUtilKt.dpToPxInt(activity, 54));
                } else {
                    int level = 1;
                    // Type 2 passes 0 and every other non-3 type passes 1 as setLevelSpan's first
                    // argument.
                    if (allRoomUpgradeBean.getType() == 2) {
                        level = 0;
                    }
                    setLevelSpan(levelBuilder, level, allRoomUpgradeBean.getGrade(), contentStart2, contentEnd2, allRoomUpgradeBean.getUid());
                    layoutParams.setMarginStart(ViewFitterUtilKt.dpToPxInt(activity, 10));
                }

                levelBuilder.setSpan(new ForegroundColorSpan(imageTint), contentStart1, contentEnd1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((GoRoomHolder) holder).contentView.setText(levelBuilder);
            }
            return;
        } else if (type == TYPE_16 && holder instanceof SevenDayHolder) {

            // The seven-day icon loads only with activity, room, message and picture all present.
            // The url decides whether it is clickable.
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
                // Rank text is built from title, content and special text. Nothing is shown or
                // bound when the result is empty.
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

            // Party rows fill in only when a party type is present.
            if (activity != null && roomInfo != null) {
                if (!TextUtils.isEmpty(message.getParty_type())) {
                    PartyChatViewHolder partyHolder = (PartyChatViewHolder) holder;
                    partyHolder.titleView.setText(message.getParty_type() + " 举办中...");
                    partyHolder.topicView.setText("庆典主题：" + message.getParty_topic());
                    partyHolder.partyContainer.setOnClickListener(v -> onDetailClick(message, v));
                }
            }
            return;
        } else if (type == TYPE_22 && holder instanceof CheckInHolder) {//十周年每日签到

            View view2 = ((CheckInHolder) holder).itemView;
            if (view2 != null) {
                ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
                if (layoutParams != null) {
                    // Same width rule as the week-star row: half the screen on large screens,
                    // MATCH_PARENT elsewhere.
                    if (CommonUtils.isLargeScreen(activity)) {
                        layoutParams.width = AppGlobals.screenWidth / 2;
                    } else {
                        layoutParams.width = -1;
                    }
                }
            }
            // The check-in button is bound only when the message carries check-in data.
            if (activity != null && roomInfo != null && message.getTenYearsCheckInBean() != null) {
                ((CheckInHolder) holder).getButton.setOnClickListener(v -> onCheckInClick(message, v));
            }
            return;
        } else if (type == 23 && holder instanceof ChatViewHolder) {//房间内样式通用类

            if (activity != null && roomInfo != null) {

                ChatViewHolder chatHolder = (ChatViewHolder) holder;

                // The default aspect ratio is 27 / 7.8 ≈ 3.46. It is replaced only when the server
                // sends a positive width and height.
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
                    // With a button image only the button is clickable. Without one, the whole
                    // item takes the click and the button is hidden.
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

                        // Title and description are parsed as HTML, and SizeTagHandler receives
                        // the server-sent size for each.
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

                View view2 = chatHolder.itemView;
                if (view2 != null) {
                    ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
                    if (layoutParams != null) {
                        // On large screens the card takes half the screen and its height follows
                        // the ratio. For a 1080px screen: width 540, height 540 / 3.46 ≈ 156.
                        // Elsewhere the width is -1 (MATCH_PARENT) and the height is left as
                        // inflated.
                        if (CommonUtils.isLargeScreen(activity)) {
                            layoutParams.width = AppGlobals.screenWidth / 2;
                            layoutParams.height = (int) (layoutParams.width / ratio);
                        } else {
                            layoutParams.width = -1;
                        }
                    }
                }
            }
            return;
        }

        LogUtil2.debug("message type " + message.getType() + " id " + message.getId() + " content " + message.getContent());


        PublicChatHolder normalHolder = (PublicChatHolder) holder;//普通聊天holder

        // Holders are recycled, so visibility, colour and background are reset on every bind
        // before the per-type code changes them.
        ViewUtils2.setGone(normalHolder.followView);
        ViewUtils2.setGone(normalHolder.spanView);
        ViewUtils2.setVisible(normalHolder.contentView);
        ViewUtils2.setVisible(normalHolder.chatContainer);
        normalHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        normalHolder.spanView.setMovementMethod(LinkMovementMethod.getInstance());
        normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_msg));
        normalHolder.chatContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_chat_bg));

        applyBubbleStyle(message, normalHolder);


        // Normal rows are dispatched on msgId, not on the view type. Unknown ids show an empty
        // line.
        int chatType = message.getMsgId();
        switch (chatType) {

            case -9:
            case -8: {
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                String notice;
                if (message.getMsgId() == -9) {//房间公告
                    notice = activity.getString(R.string.mb_live_chat_item_text_public, "房间公告：", message.getContent());
                } else {
                    notice = message.getContent();
                }
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(notice);
                if (message.getType().equals("248")) {
                    // The image replaces the single character at offset 5 of the notice, so a
                    // "248" notice must have at least six characters.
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
                // These are fixed offsets into the content. The content must be at least 79
                // characters long or setSpan throws.
                builder.setSpan(new LoginLinkSpan(2), 77, 79, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                normalHolder.contentView.setText(builder);

                break;
            }
            case -3:
            case -1: {
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                SpannableStringBuilder builder = new SpannableStringBuilder(message.getContent());
                // Fixed offsets again. Content must reach 61 characters, and for msgId -1 it must
                // reach 111, because the third span ends there.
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
                // Stealth replaces the nickname on the message object itself, so every later bind
                // of this message shows "神秘人" too.
                if (message.getStealthCard() == 1) {
                    message.setNickname("神秘人");
                }
                normalHolder.spanView.setVisibility(View.VISIBLE);
                normalHolder.contentView.setVisibility(View.VISIBLE);
                int nameColor = getNameColor(message);
                normalHolder.contentView.setTextColor(nameColor);
                SpannableStringBuilder spanBuilder;
                if (message.getEmotionId() != -1) {//表情定义
                    String mToastMsg = activity.getString(R.string.mb_live_chat_lager_glory, identity(message.getNickname()), getAccountLabel(message));
                    mToastMsg = replaceBadgeTag(message, mToastMsg);
                    mToastMsg = stripHiddenTags(mToastMsg, message);
                    spanBuilder = new SpannableStringBuilder(mToastMsg);
                    setNicknameSpan(mToastMsg, message, spanBuilder, false);

                    normalHolder.spanView.setText(spanBuilder);
                    String gameResult = message.getContent();
                    // Emotion type 1 gets the dice text, and emotion id 2 gets the
                    // rock-paper-scissors text. Any other emotion keeps the content, and
                    // setEmotionSpan decorates whichever text is chosen.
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
                    // A positive dstuid means the message is addressed to someone, so "@name " is
                    // prefixed and the nickname flag is turned on.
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
                normalHolder.spanView.setVisibility(View.VISIBLE);
                normalHolder.contentView.setVisibility(View.VISIBLE);
                normalHolder.contentView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                String content = activity.getString(R.string.mb_live_chat_lager_glory3, identity(message.getNickname()), getAccountLabel(message));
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
                if (message.getLoveFansPointsRank() == 1) {
                    if (message.getLoveRep() == 1 || message.getLoveRep() == 0) {
                        loveUid = message.getUid() + "";
                    }
                }
                normalHolder.spanView.setVisibility(View.VISIBLE);
                normalHolder.contentView.setVisibility(View.VISIBLE);
                String mToastMsg;
                // The sender, the anchor of the room, and stealth senders get the first format.
                // Everyone else sees the second.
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
                // Uids are compared as strings. A gift to the anchor omits the recipient name, and
                // any other gift names the recipient.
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
                // The server's act_desc is shown in brackets unless it is empty or the literal
                // "null" or "0".
                if (!TextUtils.isEmpty(message.getAct_desc()) && !TextUtils.equals(message.getAct_desc(), "null") && !TextUtils.equals(message.getAct_desc(), "0")) {
                    mToastMsg = mToastMsg + "(" + message.getAct_desc() + ")";
                    spanBuilder.append("(" + message.getAct_desc() + ")");
                }

                normalHolder.chatContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_chat_bg));

                // mToastMsg mirrors every append made to spanBuilder (act_desc and the two
                // spaces), so its length equals the builder's length. The gift icon then goes on
                // the last of the two spaces. For a text 20 characters long the icon span is
                // 19..20.
                mToastMsg = mToastMsg + "  ";
                spanBuilder.append("  ");
                int giftIconStart = mToastMsg.length() - 1;
                int giftIconEnd = mToastMsg.length();

                // msgId 1021 gets no icon here. Ids 1008 and 1010 share the flower drawable, and
                // 11 and 23 use their own drawables. All cached drawables come from badgeCache.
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
                // The combo suffix appears only from two hits upward. For hit_count 3 the text "
                // ×3连击" is appended and the last five characters are coloured.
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
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.white));
                // loveUid is adapter-wide state updated during binding. Which user counts as top
                // fan therefore depends on which rows have been bound so far. A later arrival of
                // the same uid with loveRep 2 clears it.
                if (message.getLoveFansPointsRank() == 1) {//头号粉丝
                    if (message.getLoveRep() == 1 || message.getLoveRep() == 0) {
                        loveUid = message.getUid() + "";
                    }
                }
                // loveUid only ever holds a uid formatted from a long or "", so parsing it here
                // cannot see other text.
                if (!TextUtils.isEmpty(loveUid)) {
                    if (Long.parseLong(loveUid) == message.getUid() && message.getLoveRep() == 2) {//粉丝团失效
                        loveUid = "";
                    }
                }
                String nicknameTag = "";
                String enterfrom = "";
                String isnew = "";
                String isOldUser = "";
                String wele = "来了";
                // Stealth entries skip all of this, so their tags stay empty and the welcome text
                // stays "来了".
                if (message.getStealthCard() != 1) {//非隐身
                    // The first matching label wins: IP location, then city (both only at wealth
                    // level 10 or below with the address preference off), then guard ids
                    // 90001–90004, top fan, true-love level 10+ not lapsed, and follower.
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
                    // Source order: "鱼塘" always shows, then a card label, then a car id of 2000000
                    // or more, then "邂逅" at any level. Any other source shows only up to wealth
                    // level 13.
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
                // If span placement throws, the builder as far as it got is shown. If the builder
                // was never created it is null, and the text view ends up empty.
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
                String time = message.getGoodTime();
                int len = time.length();
                String nickname = message.getNickname();

                // A stealth user's real nickname is shown only to that same user. Everyone else
                // sees "神秘人".
                if (message.getStealthState() == 1) {//隐身
                    if (AppGlobals.userInfo != null && TextUtils.equals(AppGlobals.userInfo.getUid() + "", message.getUid() + "")) {
                        nickname = AppGlobals.userInfo.getNickname();
                    } else {
                        nickname = "神秘人";
                    }
                }
                SpannableStringBuilder spanBuilder = null;
                // Identity "1" takes its level from credit via getAnchorLevel and passes 0 to
                // setLevelIcon. All others use the wealth level and pass 1. Either way the level
                // is written back onto the message.
                if (TextUtils.equals(message.getIdentity(), "1")) {
                    message.setSrclevel(CommonUtils.getAnchorLevel(message.getCredit() + ""));
                    String mToastMsg2 = activity.getString(R.string.live_chat_grade_upgrade_new, nickname, ".");
                    spanBuilder = new SpannableStringBuilder(mToastMsg2);
                    try {
                        // The format is given "." as a placeholder, and the level icon is drawn
                        // over the first "." in the resulting text.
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
                // giftCount ends with a space, so end - 1 is that trailing space and the gift icon
                // is placed on it.
                spanBuilder = setGiftSpan(spanBuilder, message.getGid() + "", end - 1);
                normalHolder.contentView.setText(spanBuilder);
                break;
            }
            case 16: {//禁言处理
                normalHolder.contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                String content16 = message.getBanTimeDesc();
                UserBase currentUser = AppGlobals.userInfo;
                String mToastMsg1;
                // The banned user sees "你" in place of their own name.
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
                // The kind of system message is recognised by these substrings in the content,
                // checked in order: follow, then share, then by type.
                if (message.getContent().contains("关注了")) {//关注
                    if (message.getStealthCard() == 1) {
                        message.setNickname("神秘人");
                    }
                    identity(message.getNickname());
                    String followText;
                    SpannableStringBuilder followBuilder;
                    int nameStart;
                    // In stealth the nickname is found by search. Otherwise applyTagSpans returns
                    // where the nickname starts after the tags it styled.
                    if (isStealth(message)) {
                        followText = stripHiddenTags(activity.getString(R.string.mb_live_chat_item_follow_stealth,
                                getAccountLabel(message), message.getNickname(), message.getAnchorNickname()), message);
                        followBuilder = new SpannableStringBuilder(followText);
                        nameStart = followText.indexOf(message.getNickname());
                        applyTagSpans(followText, message, followBuilder, 0);
                    } else {
                        followText = stripHiddenTags(activity.getString(R.string.mb_live_chat_item_follow,
                                getAccountLabel(message), message.getNickname(), message.getAnchorNickname()), message);
                        followBuilder = new SpannableStringBuilder(followText);
                        nameStart = applyTagSpans(followText, message, followBuilder, 0);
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
                    // When the viewer is this room's anchor or is the follower, the room is marked
                    // followed so the follow button below stays hidden.
                    if ((AppGlobals.userInfo != null && roomInfo != null && roomInfo.getArtistuid() == AppGlobals.userInfo.getUid())
                            || (AppGlobals.userInfo != null && roomInfo != null && message.getUid() == AppGlobals.userInfo.getUid())) {
                        roomInfo.setIsfollow(true);
                    }
                    // The follow button appears only while the room is unfollowed and the follower
                    // is not stealth. Tapping it marks the room followed before the listener runs.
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
                        applyTagSpans(shareText, message, shareBuilder, 0);
                        nameStart = shareText.indexOf(message.getNickname());
                    } else {
                        String shareText = stripHiddenTags(activity.getString(R.string.mb_live_chat_item_share,
                                getAccountLabel(message), message.getNickname()), message);
                        shareBuilder = new SpannableStringBuilder(shareText);
                        nameStart = applyTagSpans(shareText, message, shareBuilder, 0);
                    }
                    shareBuilder.setSpan(new UserNameSpan(message.getNickname(), message,
                                    ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)),
                            nameStart, message.getNickname().length() + nameStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    normalHolder.contentView.setText(shareBuilder);
                    break;
                }
                // With no type, the content is assumed to begin with the time string, whose length
                // decides the grey prefix.
                if (TextUtils.isEmpty(message.getType())) {
                    String sysContent = message.getContent();
                    SpannableStringBuilder sysBuilder = new SpannableStringBuilder(sysContent);
                    int timeLen = message.getTime().length();
                    sysBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)), 0, timeLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // A room id other than "0" makes the whole line open that room. Otherwise an
                    // activity url opens the advert page.
                    if (!TextUtils.isEmpty(message.getRid()) && !TextUtils.equals(message.getRid(), "0")) {
                        if (!TextUtils.isEmpty(message.getEnterMsg())) {
                            roomInfo.setFromSoucre(message.getEnterMsg());
                        }
                        sysBuilder.setSpan(new RoomClickableSpan(roomInfo, message.getRid(), message.getIsplay(), message.getRoomType()), 0, sysContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (!TextUtils.isEmpty(message.getActivityUrl())) {
                        sysBuilder.setSpan(new ActivityLinkSpan2(message.getActivityUrl()), 0, sysContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // A game id is applied over the whole line as well, on top of any room or
                    // activity link.
                    if (!TextUtils.isEmpty(message.getGame_id()) && !TextUtils.equals(message.getGame_id(), "0")) {
                        sysBuilder.setSpan(new GameLinkSpan(message.getGame_id()), 0, sysContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    normalHolder.contentView.setText(sysBuilder);
                    break;
                }
                String msgType = message.getType();
                String text;
                SpannableStringBuilder spanBuilder;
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
                // Types 2, 3 and 5 share one format and always link to the room.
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
                if (TextUtils.equals("4", msgType)) {
                    text = activity.getString(
                            R.string.live_chat_item_text_public,
                            message.getTime(),
                            "【系统消息】",
                            message.getContent());
                    spanBuilder = new SpannableStringBuilder(text);
                    spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)), 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanBuilder.setSpan(new RoomClickableSpan(roomInfo, message.getRid(), message.getIsplay(), message.getRoomType()), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (!TextUtils.isEmpty(message.getRid()) && !"0".equals(message.getRid())) {
                        spanBuilder.setSpan(new RoomClickableSpan(roomInfo, message.getRid(), message.getIsplay(), message.getRoomType()), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (!TextUtils.isEmpty(message.getActivityUrl())) {
                        spanBuilder.setSpan(new ActivityLinkSpan2(message.getActivityUrl()), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    normalHolder.contentView.setText(spanBuilder);
                    break;
                }
                if (TextUtils.equals("6", msgType) && !TextUtils.isEmpty(message.getContent())) {
                    String fastContent = message.getContent();
                    SpannableStringBuilder fastBuilder = new SpannableStringBuilder(fastContent);
                    fastBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)), 0, fastContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    // Type 6 links to the room unless rid is exactly "0".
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
                // Any other type falls back to the "系统消息：" format. Its first time-length
                // characters are greyed.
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
                StringBuffer bf = new StringBuffer();
                List<GiftInfo> rewardList = message.getEggRewardList();
                if (rewardList != null && rewardList.size() > 0) {
                    for (int i = 0; i < rewardList.size(); i++) {
                        // Every reward is written as "<num>个<name>" followed by two spaces;
                        // applyGiftSpans receives the list and the formatted text.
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
                // A positive award count selects the lucky-draw format, which adds the award gift
                // after the reward list. Otherwise the reward-only format is used.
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
                    // The format must put "<gift> " directly before the first "】". For gift
                    // "1个Box" (5 characters) and "】" at 30, the span is 24..29, and index 29 (the
                    // trailing space) is where setGiftSpanAt places the icon.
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
                // One animation instance is loaded lazily and shared by every row of these types.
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
                int start = mToastMsg1.indexOf(giftCount);
                int end = start + giftCount.length();
                spanBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanBuilder.setSpan(GiftCache.Companion.getInstance().loadGift(activity, message.getGid() + ""), end - 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = mToastMsg1.indexOf(message.getWin_price() + "");
                // The coloured range runs two characters past the number. For a price of 500 it
                // covers five characters starting at the first "500".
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
                // Nicknames are cut to nine characters before formatting, and the spans search for
                // the cut form.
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
                MessageOpenWebBean newWeb = message.getMessageOpenWebBean();
                if (newWeb != null && newWeb.getContent() != null) {
                    String mToastMsg1 = newWeb.getContent();
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(mToastMsg1);
                    spanBuilder.setSpan(new ActivityLinkSpan(newWeb), 0, mToastMsg1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    normalHolder.contentView.setText(spanBuilder);
                }
                // One activity type value gets the ten-years box background. All others reset to
                // the default so recycled rows don't keep it.
                if (newWeb != null && TextUtils.equals(newWeb.getActivityType(), "20230901")) {
                    normalHolder.chatContainer.setBackgroundResource(R.drawable.ten_years_chat_box_bg);
                } else {
                    normalHolder.chatContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_chat_bg));
                }
                break;
            }
            case 415:
                // Only type "3008" is shown. The bean's type is overwritten with its new type
                // before the link span is built.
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
                int msgType2 = message.getVoiceLianMaiInfo().type;
                String mToastMsg1 = "";
                // Voice link type 21 means disconnected, and 0 means an application was sent. Type
                // 1 has text only for actRes 6 or 7.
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
                // With no text the content view is hidden. The reset at the top of the normal-chat
                // path makes it visible again on the next bind.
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
                CustomSystemMsgBubble customSystemMsgBubble = message.getCustomSystemMsgBubble();
                if (null != customSystemMsgBubble) {
                    String html = customSystemMsgBubble.getContent();
                    float size = customSystemMsgBubble.getContent_size();
                    String android_is_jump = customSystemMsgBubble.is_jump();
                    String android_h5_url = customSystemMsgBubble.getH5_url();
                    String android_rid = customSystemMsgBubble.getRid();

                    // The HTML content is rendered with the server-sent size, and tapping the text
                    // follows the bubble's jump settings.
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
                normalHolder.contentView.setText("");
                break;
        }
        // Every normal chat row gets the animation manager's treatment after its text is set.
        ChatAnimationManager.getInstance().applyTo(normalHolder.contentView);
    }

    private class RankHolder extends RecyclerView.ViewHolder {
        public TextView rankText;
        public ImageView rankIcon;

        public RankHolder(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank_chat);
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank);

        }
    }

    public class BirthdayHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public BirthdayHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.nameContent);
        }
    }

    private class ChatViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout containerLayout;
        public ImageView iconView;
        public TextView titleView;
        public TextView descView;
        public ImageView buttonView;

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
     * 十周年每日签到holder
     */
    private class CheckInHolder extends RecyclerView.ViewHolder {
        public ImageView getButton;

        public CheckInHolder(View itemView) {
            super(itemView);
            this.getButton = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.getBt);
        }
    }

    /**
     * Callback for the follow button in follow messages; it receives the tapped view.
     */
    public interface OnItemClickListener {
        void onClick2(View v);
    }

    /**
     * Clickable span that opens the advert page with the given url, drawn underlined in the system
     * text colour.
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
     * Clickable span for a game id. Fast repeated taps are ignored, and every room game whose id
     * matches is opened.
     */
    class GameLinkSpan extends ClickableSpan {
        private String gameId;

        public GameLinkSpan(String gameId) {
            this.gameId = gameId;
        }

        @Override
        public void onClick(View widget) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            // The loop does not stop at the first match, so duplicate ids open more than once.
            for (Version version : GameCenterHelper.getRoomVersionListData()) {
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

}
