package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvavel.sixninexiu.common.IM.custom.CustomMessageDraw;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

/**
 * Stand-in for TUIKit's one-to-one chat view: the message list over C2CChatManagerKit's messages
 * (custom ones drawn by the app's CustomMessageDraw) and an input bar whose text is sent to the
 * open chat through the stand-in IM SDK.
 */
public class ChatLayout extends AbsChatLayout {
    public MessageListAdapter mAdapter;
    private MessageLayout messageLayout;
    private InputLayout inputLayout;
    private String uid;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDefault() {
        if (messageLayout == null) {
            messageLayout = new MessageLayout(getContext());
            addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            inputLayout = new InputLayout(getContext());
            addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Only typed text is sent from this input bar; TUIKit's chat input also sends voice,
            // photos, faces and other message kinds through the same sendMessage path.
            inputLayout.setOnSendListener(text -> sendMessage(MessageInfoUtil.buildTextMessage(text), false));
        }
        mAdapter = new MessageListAdapter();
        mAdapter.setDataSource(getChatManager().getProvider());
        messageLayout.setAdapter(mAdapter);
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw(getContext(), messageLayout));
        getChatManager().setOnDataChanged(this::refresh);
    }

    public C2CChatManagerKit getChatManager() {
        return C2CChatManagerKit.getInstance();
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        getChatManager().setCurrentChatInfo(chatInfo);
        if (mAdapter != null) {
            mAdapter.setDataSource(getChatManager().getProvider());
        }
        loadChatMessages(null);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void loadChatMessages(MessageInfo lastMessage) {
        getChatManager().loadChatMessages(lastMessage, null);
    }

    /** Shows another data source (e.g. a greet preview) instead of the chat's messages. */
    public void setDataProvider(ChatProvider provider) {
        if (mAdapter != null) {
            mAdapter.setDataSource(provider);
        }
    }

    public void sendMessage(MessageInfo message, boolean retry) {
        getChatManager().sendMessage(message, retry, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (sendMessageCallBack != null) sendMessageCallBack.onSendSucceed();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (sendMessageCallBack != null) sendMessageCallBack.onSendFiled(errCode, errMsg);
            }
        });
    }

    /** Shows a message in the list only (it is not sent or stored). */
    public void addMessageInfo(MessageInfo info) {
        if (getChatManager().getProvider().addMessageInfo(info)) {
            refresh();
        }
    }

    public void removeMessageInfo(MessageInfo info) {
        if (getChatManager().getProvider().removeMessageInfo(info)) {
            refresh();
        }
    }

    /** Shows the peer's profile card (a "loc_personalinfo" payload) at the end of the list. */
    public void setPersonalInfoMessage(String json) {
        MessageInfo card = MessageInfoUtil.buildCustomMessage(json, null, "");
        card.setSelf(false);
        card.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        addMessageInfo(card);
    }

    public void exitChat() {
        AudioPlayer.getInstance().stopPlay();
        getChatManager().setOnDataChanged(null);
        getChatManager().setCurrentChatInfo(null);
    }

    private void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (messageLayout != null) {
            messageLayout.post(() -> {
                if (messageLayout.getAdapter() != null && messageLayout.getAdapter().getItemCount() > 0) {
                    messageLayout.scrollToPosition(messageLayout.getAdapter().getItemCount() - 1);
                }
            });
        }
    }
}
