package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.SendChatLimit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

/**
 * Stand-in for TUIKit's one-to-one chat manager: the open chat, its messages (loaded from and sent
 * through the stand-in IM SDK) and the peer details the chat page sets.
 */
public class C2CChatManagerKit {
    /**
     * Incoming messages are not received live here: TUIKit's chat manager adds each new message
     * from the peer as it arrives, while this stub shows only what loadChatMessages fetches or
     * what addMessage and sendMessage add.
     */
    private static final C2CChatManagerKit instance = new C2CChatManagerKit();

    private ChatInfo currentChatInfo;
    private final ChatProvider provider = new ChatProvider();
    private Runnable onDataChanged;
    private int is_anchor;
    private int isFriend;
    private int isSelfAnchor;
    private int isStrangerChat;
    private int stealthCard;
    private String nickName;
    private String selfNickName;
    private String from;
    private SendChatLimit sendChatLimit;

    public static C2CChatManagerKit getInstance() {
        return instance;
    }

    public ChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    public void setCurrentChatInfo(ChatInfo chatInfo) {
        String oldId = currentChatInfo == null ? null : currentChatInfo.getId();
        currentChatInfo = chatInfo;
        if (chatInfo == null || oldId == null || !oldId.equals(chatInfo.getId())) {
            provider.clear();
        }
    }

    public ChatProvider getProvider() {
        return provider;
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }

    private void changed() {
        if (onDataChanged != null) onDataChanged.run();
    }

    /** Sends to the current chat's peer; the message shows at once and its status follows the send. */
    public void sendMessage(MessageInfo message, boolean retry, IUIKitCallBack callBack) {
        if (message == null || message.getTimMessage() == null || currentChatInfo == null) {
            if (callBack != null) callBack.onError("C2CChatManagerKit", -1, "no message or no chat");
            return;
        }
        message.setSelf(true);
        message.setStatus(MessageInfo.MSG_STATUS_SENDING);
        if (!retry) {
            provider.addMessageInfo(message);
        }
        changed();
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), currentChatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage sent) {
                message.setId(sent.getMsgID());
                message.setMsgTime(sent.getTimestamp());
                message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                changed();
                if (callBack != null) callBack.onSuccess(message);
            }

            @Override
            public void onError(int code, String desc) {
                message.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                changed();
                if (callBack != null) callBack.onError("C2CChatManagerKit", code, desc);
            }
        });
    }

    /** Shows a message that was stored by other means (e.g. inserted locally). */
    public void addMessage(V2TIMMessage msg) {
        List<MessageInfo> infos = MessageInfoUtil.TIMMessage2MessageInfo(msg);
        if (infos != null) {
            for (MessageInfo info : infos) provider.addMessageInfo(info);
            changed();
        }
    }

    /** Loads the 20 messages before lastMessage (or the newest 20) in front of those shown. */
    public void loadChatMessages(MessageInfo lastMessage, IUIKitCallBack callBack) {
        if (currentChatInfo == null) {
            if (callBack != null) callBack.onError("C2CChatManagerKit", -1, "no chat");
            return;
        }
        V2TIMMessage last = lastMessage == null ? null : lastMessage.getTimMessage();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(currentChatInfo.getId(), 20, last, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                List<MessageInfo> page = MessageInfoUtil.TIMMessages2MessageInfos(messages);
                if (lastMessage == null) {
                    provider.clear();
                }
                for (MessageInfo info : page) {
                    if (provider.addMessageInfo(info)) {
                        provider.getDataSource().remove(info);
                        provider.getDataSource().add(0, info);
                    }
                }
                changed();
                if (callBack != null) callBack.onSuccess(provider);
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError("C2CChatManagerKit", code, desc);
            }
        });
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsSelfAnchor() {
        return isSelfAnchor;
    }

    public void setIsSelfAnchor(int isSelfAnchor) {
        this.isSelfAnchor = isSelfAnchor;
    }

    public int getIsStrangerChat() {
        return isStrangerChat;
    }

    public void setIsStrangerChat(int isStrangerChat) {
        this.isStrangerChat = isStrangerChat;
    }

    public int getStealthCard() {
        return stealthCard;
    }

    public void setStealthCard(int stealthCard) {
        this.stealthCard = stealthCard;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSelfNickName() {
        return selfNickName;
    }

    public void setSelfNickName(String selfNickName) {
        this.selfNickName = selfNickName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public SendChatLimit getSendChatLimit() {
        return sendChatLimit;
    }

    public void setSendChatLimit(SendChatLimit sendChatLimit) {
        this.sendChatLimit = sendChatLimit;
    }
}
