package com.tencent.imsdk.v2;

import java.io.Serializable;

/**
 * Stand-in for a Tencent IM message. For a one-to-one message, userID is the other side of the chat
 * and sender the user who sent it; timestamp is in seconds.
 */
public class V2TIMMessage implements Serializable {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;

    private static long nextSeq = 1;

    final long seq;
    String msgID;
    String userID;
    String sender;
    long timestamp;
    int status = V2TIM_MSG_STATUS_SENDING;
    boolean read;
    private int localCustomInt;
    private final int elemType;
    private final V2TIMElem elem;

    V2TIMMessage(int elemType, V2TIMElem elem) {
        synchronized (V2TIMMessage.class) {
            seq = nextSeq++;
        }
        this.elemType = elemType;
        this.elem = elem;
    }

    /** The copy the receiver of a one-to-one message holds: the other side is its sender, and it is unread. */
    V2TIMMessage receivedCopy() {
        V2TIMMessage copy = new V2TIMMessage(elemType, elem);
        copy.msgID = msgID;
        copy.userID = sender;
        copy.sender = sender;
        copy.timestamp = timestamp;
        copy.status = status;
        return copy;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getUserID() {
        return userID;
    }

    public String getSender() {
        return sender;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    public boolean isRead() {
        return read || isSelf();
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return elem instanceof V2TIMTextElem ? (V2TIMTextElem) elem : null;
    }

    public V2TIMSoundElem getSoundElem() {
        return elem instanceof V2TIMSoundElem ? (V2TIMSoundElem) elem : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return elem instanceof V2TIMCustomElem ? (V2TIMCustomElem) elem : null;
    }

    public int getLocalCustomInt() {
        return localCustomInt;
    }

    /**
     * Only kept on this object, while the SDK's setLocalCustomInt also saves the value in its
     * local message database.
     */
    public void setLocalCustomInt(int localCustomInt) {
        this.localCustomInt = localCustomInt;
    }
}
