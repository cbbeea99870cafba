package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GreetListData implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private List<MessageList> messageList;

        public List<MessageList> getMessageList() { return messageList; }
        public void setMessageList(List<MessageList> messageList) { this.messageList = messageList; }
    }
}
