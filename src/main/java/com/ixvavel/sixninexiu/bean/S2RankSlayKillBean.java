package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class S2RankSlayKillBean implements Serializable {
    private String message;
    private int msgType;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
}
