package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** Stand-in for TUIKit's chat message list: a RecyclerView over MessageListAdapter with item listeners. */
public class MessageLayout extends RecyclerView {
    private OnItemClickListener onItemClickListener;
    private OnItemClickSendListener onItemClickSendListener;

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo, int chatType);

        void onMessageClick(View view, int position, MessageInfo messageInfo);
    }

    /** Told when a failed message's resend mark is tapped. */
    public interface OnItemClickSendListener {
        void onMessageClick(View view, int position, MessageInfo messageInfo);
    }

    public MessageLayout(Context context) {
        this(context, null);
    }

    /**
     * Scrolling to the top loads nothing here; TUIKit's MessageLayout asks for older messages when
     * the list reaches its top.
     */
    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemClickSendListener(OnItemClickSendListener listener) {
        onItemClickSendListener = listener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        if (getAdapter() instanceof MessageListAdapter) {
            ((MessageListAdapter) getAdapter()).setCustomDraw(listener);
        }
    }

    void onItemClick(View view, int position, MessageInfo info) {
        if (info.getMsgType() == MessageInfo.MSG_TYPE_AUDIO && info.getDataPath() != null) {
            AudioPlayer.getInstance().startPlay(info.getDataPath());
        }
        if (info.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL && onItemClickSendListener != null) {
            onItemClickSendListener.onMessageClick(view, position, info);
        } else if (onItemClickListener != null) {
            onItemClickListener.onMessageClick(view, position, info);
        }
    }

    void onItemLongClick(View view, int position, MessageInfo info) {
        if (onItemClickListener != null) onItemClickListener.onMessageLongClick(view, position, info);
    }

    /** A menu on the message with a delete entry; deleting removes it from the store and the list. */
    public void showItemPopMenu(Activity activity, int index, MessageInfo messageInfo, View view) {
        if (activity == null || view == null || messageInfo == null) return;
        // Only a delete entry is offered; TUIKit's message menu also has copy and, for the user's
        // own messages, revoke.
        PopupMenu menu = new PopupMenu(activity, view);
        menu.getMenu().add("删除");
        menu.setOnMenuItemClickListener(item -> {
            messageInfo.remove();
            if (getAdapter() instanceof MessageListAdapter) {
                ((MessageListAdapter) getAdapter()).removeMessageInfo(messageInfo);
            }
            return true;
        });
        menu.show();
    }

    /** Sends a failed message again. */
    public void sendMessage(int position, MessageInfo messageInfo, View view) {
        C2CChatManagerKit.getInstance().sendMessage(messageInfo, true, null);
    }

}
