package com.tencent.qcloud.tim.uikit.bean;

import java.io.Serializable;

/** Stand-in for the IM module's send limit: state 0 means sending is limited, with the message to show. */
public class SendChatLimit implements Serializable {
    private int sendlimitState;
    private String sendlimitMessage;

    public int getSendlimitState() {
        return sendlimitState;
    }

    public void setSendlimitState(int sendlimitState) {
        this.sendlimitState = sendlimitState;
    }

    public String getSendlimitMessage() {
        return sendlimitMessage;
    }

    public void setSendlimitMessage(String sendlimitMessage) {
        this.sendlimitMessage = sendlimitMessage;
    }
}
