/*
 * Plain mutable holder for one offline chat message; a fresh instance is a text message with empty
 * strings and a zero send time.
 */
package com.ixvavel.sixninexiu.pushmessage;

import androidx.annotation.NonNull;

public class OfflineMessageBean {
    /**
     * These are the values action takes; version also starts at TYPE_TEXT, which is 1.
     */
    public static final int TYPE_TEXT = 0x01;//文本
    public static final int TYPE_IMAGE = 0x02;//图片

    public int version = OfflineMessageBean.TYPE_TEXT;//版本
    public int chatType = 1;
    public int action = OfflineMessageBean.TYPE_TEXT;          //消息类型(文本，图片)
    public String sender = "";                             //发送者UserID
    public String nickname = "";                           // 发送者昵称
    public String faceUrl = "";
    public String content = "";                            // 消息内容
    public long sendTime = 0;                              // 消息发送时间

    @NonNull
    @Override
    public String toString() {
        // Prints every field on one line for logging; string fields print as they are, so a null
        // shows as null.
        return "OfflineMessageBean{" +
                "version=" + version +
                ", chatType='" + chatType + '\'' +
                ", action=" + action +
                ", sender=" + sender +
                ", nickname=" + nickname +
                ", faceUrl=" + faceUrl +
                ", content=" + content +
                ", sendTime=" + sendTime +
                '}';
    }
}
