package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.gift.GiftCache;
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import com.ixvavel.sixninexiu.view.ChatAnimationManager;
import com.ixvavel.sixninexiu.view.NewUserInteractionChatView;
import com.ixvavel.sixninexiu.view.OldUserInteractionChatView;

import e.b.g_2;

import io.reactivex.disposables.b;
import java.lang.ref.SoftReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the live room chat list. messages is mutated only through the methods below, and each
 * mutation is followed by the matching notify call so that RecyclerView positions stay in step.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int DEFAULT_MODE = 0;
    public static final int SIGN_TYPE = 1;
    private static final int TYPE_RANK = 3;
    public static final int TYPE_SYSTEM = 6;
    
    private b disposable;
    private Activity activity;
    private LiveRoomCallbacks host;

    private List<ChatMessage> messages;
    private OnItemClickListener itemClickListener;

    private RoomInfo roomInfo;
    private String yunyingTag = "[yunying]";
    private String anchorTag = "[anchor]";

    private int pendingCount = 0;
    private int errorCount = 0;
    private String loveUid = "";
    private String carTag = "";

    private g_2<String, SoftReference<Bitmap>> bitmapCache = null;
    private g_2<Integer, SoftReference<BitmapImageSpan>> vipCache;
    private g_2<Integer, SoftReference<BitmapImageSpan>> anchorIconCache;
    private g_2<Integer, SoftReference<BitmapImageSpan>> frameCache;
    private g_2<Integer, SoftReference<BitmapImageSpan>> bubbleCacheById;
    private g_2<Integer, String> textCache;
    private g_2<String, SoftReference<BitmapImageSpan>> loveIconCache;
    private g_2<Integer, SoftReference<BitmapImageSpan>> badgeCache;

    private class ChatViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout containerLayout;
        public ImageView iconView;
        public TextView titleView;
        public TextView descView;
        public ImageView buttonView;
        public ChatViewHolder(View view) {
            super(view);
            containerLayout = (ConstraintLayout) view.findViewById(R.id.ll_chat_container);
            iconView = (ImageView) view.findViewById(R.id.iconIv);
            titleView = (TextView) view.findViewById(com.velvato.crash.R.id.titleTv);
            descView = (TextView) view.findViewById(R.id.descTv);
            buttonView = (ImageView) view.findViewById(R.id.buttonIv);
        }
    }

    private class CheckInHolder extends RecyclerView.ViewHolder {
        public ImageView getButton;
        public CheckInHolder(View view) {
            super(view);
            getButton = (ImageView) view.findViewById(cn.sixninexiu.tomatojy.R.id.getBt);
        }
    }

    private class RankHolder extends RecyclerView.ViewHolder {
        public TextView rankText;
        public ImageView rankIcon;

        public RankHolder (View view) {
            super(view);
            rankText = (TextView) view.findViewById(R.id.tv_rank_chat);
            rankIcon = (ImageView) view.findViewById(R.id.iv_rank);
        }
    }

    public class BirthdayHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public BirthdayHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.nameContent);
        }
    }

    public class WeekStartHolder extends RecyclerView.ViewHolder {
        public TextView weekStartText;
        public WeekStartHolder(@NonNull View itemView) {
            super(itemView);
            weekStartText = (TextView) itemView.findViewById(R.id.weekStartTv);
        }
    }

    public class OldUserChatHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public OldUserInteractionChatView chatView;
        public OldUserChatHolder(@NonNull View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(R.id.ll_chat_container);
            chatView = (OldUserInteractionChatView) itemView.findViewById(R.id.oldUserInteractionChatView);
        }
    }

    public class InteractionHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public NewUserInteractionChatView interactionView;
        public InteractionHolder(@NonNull View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(R.id.ll_chat_container);
            interactionView = (NewUserInteractionChatView) itemView.findViewById(R.id.newUserInteractionView);
        }
    }

    public class BgContentHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;

        public TextView contentText;
        public BgContentHolder(@NonNull View itemView) {
            super(itemView);
            bgImage = (ImageView) itemView.findViewById(com.velvato.crash.R.id.bgView);
            contentText = (TextView) itemView.findViewById(com.lib.agora.R.id.content);
        }
    }

    public class ContentHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(com.lib.agora.R.id.content);
        }
    }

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
        // A system message arriving while the last row is a system placeholder takes that row's
        // place. notifyItemChanged is used because the list length does not change.
        if (isSystemMessage(message) && messages.size() > 0) {
            if (isSystemMessage(messages.get(messages.size() - 1)) && isPlaceholderMessage(messages.get(messages.size() - 1))) {
                messages.remove(messages.size() - 1);
                messages.add(applyWelcome(message));
                notifyItemChanged(messages.size() - 1);
                return;
            }
        }
        
        // For these types, a replacement only happens when show_type is 1. Otherwise the message
        // goes through the normal insert path.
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

    public void insertMessage(ChatMessage message) {
        if (host != null) {
            // When the host is an MbLiveChatFragment that is not fullscreen, only msgId -33 and 3
            // are shown. A null host or any other host type applies no filter.
            if (host instanceof MbLiveChatFragment && !((MbLiveChatFragment) host).isFragmentFullscreen()) {
                if (message.getMsgId() != -33 && message.getMsgId() != 3) {
                    return;
                }
            }
        }

        // Trimming happens before the new message is added, so the list peaks at 101 rows before
        // the next trim.
        trimMessages();

        // Every break insert lands after this labelled block, not at the method's end, so the
        // isFilteredMessage check below still runs for a message that replaced the previous row.
        insert:
        if (message != null && (message.getMsgId() == 1008 || message.getMsgId() == 8 ||
                message.getMsgId() == 1021) && message.getHit_count() > 1) {
            // 连击礼物先尝试合并，失败时按普通消息插入
            try {
                addMessage2(message);
            } catch (Exception exception) {
                // A special message at the tail is always overwritten by the next message instead
                // of being kept.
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
                        // When the last row belongs to the current user, or the current user is
                        // the anchor, the new message is appended and never overwrites a filtered
                        // tail.
                        if (messages.get(messages.size() - 1).getUid() == AppGlobals.userInfo.getUid()
                                || isCurrentUserAnchor()) {
                            messages.add(applyWelcome(message));
                            notifyItemInserted(getItemCount());
                            break insert;
                        }
                    }
                    // A filtered message at the tail is replaced in place, so at most one filtered
                    // row sits at the end.
                    if (isFilteredMessage(messages.get(messages.size() - 1))) {
                        messages.remove(messages.size() - 1);
                        messages.add(applyWelcome(message));
                        notifyItemChanged(messages.size() - 1);
                    } else {
                        messages.add(applyWelcome(message));
                        notifyItemInserted(getItemCount());
                    }
                } else {
                    messages.add(applyWelcome(message));
                    notifyItemInserted(getItemCount());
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
                        notifyItemInserted(getItemCount());
                        break insert;
                    }
                }
                if (isFilteredMessage(messages.get(messages.size() - 1))) {
                    messages.remove(messages.size() - 1);
                    messages.add(applyWelcome(message));
                    notifyItemChanged(messages.size() - 1);
                } else {
                    messages.add(applyWelcome(message));
                    notifyItemInserted(getItemCount());
                }
            } else {
                messages.add(applyWelcome(message));
                notifyItemInserted(getItemCount());
            }
        }

        // A filtered message starts the countdown whichever path stored it, including a merge done
        // by addMessage2.
        if (isFilteredMessage(message)) {
            startCountdown();
        }
    }


    // 将 JSON 数组中的消息插入到指定位置
    public void addMessagesFromJson(JSONArray chats, int index) {
        // A null or empty array, or a negative index, leaves the list untouched and sends no
        // notify.
        if (chats != null && chats.length() > 0 && index >= 0) {
            try {
                for (int i = 0; i < chats.length(); i++) {
                    ChatMessage chatMessage = new ChatMessage();
                    JSONObject js = chats.getJSONObject(i);
                    chatMessage.parseChatJson(js);
                    LogUtil2.debug("xxxxxxxxxx    =  " + chatMessage.getContent());
                    // Every entry goes to the same index, so when index is inside the list, later
                    // array entries end up before earlier ones. An index at or past the end
                    // appends them in array order.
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
            // Entries can land at any position, so the whole list is refreshed.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        // With no payload the row is fully rebound. An Integer payload of 10 on a gift row (1021,
        // 8 or 1008) only redraws the gift text. Any other Integer payload falls back to a full
        // bind. A non-Integer payload binds nothing.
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
                        // This cast relies on gift messages always being given the public chat
                        // view type, which is the default branch of onCreateViewHolder.
                        PublicChatHolder holder1 = (PublicChatHolder) holder;
                        // loveUid is remembered only for a sender ranked first in fan points whose
                        // loveRep is 0 or 1.
                        if (message.getLoveFansPointsRank() == 1 &&
                                (message.getLoveRep() == 1 || message.getLoveRep() == 0))
                            loveUid = message.getUid() + "";

                        holder1.spanView.setVisibility(View.VISIBLE);
                        holder1.contentView.setVisibility(View.VISIBLE);

                        String formatRole = "";
                        // The && binds tighter than the ||, so the first format is used for the
                        // user's own message, for any message when the current user is the anchor,
                        // or for a stealth message, even when userInfo is null.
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
                        // Gift text is count followed by 个 and the gift name. For example, a count
                        // of 3 with gift name X gives "3个X". This is the substring that gets
                        // coloured below.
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
                            content0 = content0 + "(" + message.getAct_desc() + ")";
                            spanBuilder.append("(" + message.getAct_desc() + ")");
                        }

                        holder1.chatContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_chat_bg));

                        // Two spaces are appended to both content0 and spanBuilder so they stay
                        // the same length. The icon span then covers the last space. For example,
                        // with a length of 14 the span runs from 13 to 14. Any later text added to
                        // one and not the other would misplace the icon.
                        content0 += "  ";
                        spanBuilder.append("  ");
                        int first = content0.length() - 1;
                        int end = content0.length();

                        // Type 8 loads the gift image by gid through GiftCache. Type 1008 uses the
                        // flower drawable from badgeCache.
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
                            // The start is taken from the builder length after the append, so it
                            // equals the length before the append plus one for the leading space.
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
        // View type numbers map to layouts here. Any unmatched type, including DEFAULT_MODE and
        // SIGN_TYPE, gets the public chat row. TYPE_SYSTEM (6) gets the interaction row, and
        // TYPE_RANK (3) gets the daily task row rather than RankHolder, which is type 21.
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

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Public chat rows release their container through ChatAnimationManager when recycled,
        // before the holder is reused for another message.
        if (holder instanceof PublicChatHolder) {
            PublicChatHolder holder1 = (PublicChatHolder) holder;
            ChatAnimationManager.getInstance().release(holder1.chatContainer);
        }
    }

    // 消息超过 100 条时只保留最后 99 条
    public void trimMessages() {
        try {
            LogUtil2.error("消息过多，消息数量=" + messages.size());
            if (messages.size() > 100) {
                // pendingMessages is used only as scratch space here, so it is emptied first so
                // that it holds just this copy.
                pendingMessages.clear();
                int startIndex = 0;
                if (messages.size() - 99 > 0) {
                    startIndex = messages.size() - 99;
                }
                LogUtil2.error("消息过多，删除一部分   startIndex = " + startIndex);
                pendingMessages.addAll(messages.subList(startIndex, messages.size()));
                messages.clear();
                messages.addAll(pendingMessages);
                // Every position shifts after a trim, so a full refresh is needed instead of a
                // ranged notify.
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

}
