/*
 * Wraps a message list answer: the outer object holds one DataBean carrying the messages and a
 * new-message count, and every accessor only reads or writes one field.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class UserChatMessageInfo implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Static, so it holds no link to an outer instance and can be built and serialized by itself.
     */
    public static class DataBean implements Serializable {
        private List<UserMessage> messageList;
        private int totalNewMsgNum;

        public List<UserMessage> getMessageList() { return messageList; }
        public void setMessageList(List<UserMessage> messageList) { this.messageList = messageList; }
        public int getTotalNewMsgNum() { return totalNewMsgNum; }
        public void setTotalNewMsgNum(int totalNewMsgNum) { this.totalNewMsgNum = totalNewMsgNum; }
    }
}
