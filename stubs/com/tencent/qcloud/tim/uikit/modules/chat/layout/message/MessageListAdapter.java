/*
 * Every message is shown as one plain text bubble built from its extra and aligned by sender, and
 * only custom messages go to the drawer. TUIKit's adapter instead picks a separate row layout for
 * each message type, so image and voice messages appear here as their summary text, not as a
 * picture or a player.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnPersonalDynamicClick;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Stand-in for TUIKit's chat list adapter. Each row is a bubble with the message's text (extra);
 * custom messages are drawn by the custom-message drawer into the row. Own messages sit right.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageHolder> {
    /** The peer's live state, set by the chat page. */
    public String isplay;
    /** The chat page's type, set by the chat page. */
    public int pageType;

    private ChatProvider provider = new ChatProvider();
    private MessageLayout messageLayout;
    private IOnCustomMessageDrawListener customDraw;
    private final IOnPersonalDynamicClick dynamicClick = info -> {
        info.remove();
        removeMessageInfo(info);
    };

    void setMessageLayout(MessageLayout layout) {
        messageLayout = layout;
    }

    void setCustomDraw(IOnCustomMessageDrawListener customDraw) {
        this.customDraw = customDraw;
    }

    public void setDataSource(ChatProvider provider) {
        this.provider = provider == null ? new ChatProvider() : provider;
        notifyDataSetChanged();
    }

    public MessageInfo getItem(int position) {
        return position >= 0 && position < provider.getDataSource().size() ? provider.getDataSource().get(position) : null;
    }

    public void removeMessageInfo(MessageInfo info) {
        if (provider.removeMessageInfo(info)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return provider.getDataSource().size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        MessageInfo info = getItem(position);
        holder.bind(info);
        if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && customDraw != null) {
            customDraw.onDraw(holder, info, dynamicClick, position, position, position);
        }
        holder.itemView.setOnClickListener(v -> {
            if (messageLayout != null) messageLayout.onItemClick(v, holder.getAdapterPosition(), info);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (messageLayout != null) messageLayout.onItemLongClick(v, holder.getAdapterPosition(), info);
            return true;
        });
    }

    static class MessageHolder extends RecyclerView.ViewHolder implements ICustomMessageViewGroup {
        private final FrameLayout row;
        private final LinearLayout bubble;
        private final TextView text;

        MessageHolder(Context context) {
            super(new FrameLayout(context));
            row = (FrameLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bubble = new LinearLayout(context);
            bubble.setOrientation(LinearLayout.VERTICAL);
            text = new TextView(context);
        }

        void bind(MessageInfo info) {
            row.removeAllViews();
            bubble.removeAllViews();
            text.setText(info.getExtra() == null ? "" : info.getExtra().toString());
            bubble.addView(text);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = info.isSelf() ? Gravity.END : Gravity.START;
            row.addView(bubble, lp);
        }

        @Override
        public void addMessageContentView(View view) {
            bubble.removeAllViews();
            detach(view);
            bubble.addView(view);
        }

        @Override
        public void addMessageItemView(View view) {
            row.removeAllViews();
            detach(view);
            row.addView(view);
        }

        private static void detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
