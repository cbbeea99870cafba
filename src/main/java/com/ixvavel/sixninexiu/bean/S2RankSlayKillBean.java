/*
 * Holds a text message with an int message type and three int amounts (a time difference, a cost
 * and a price). Gson fills them from JSON keys spelled like the fields.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class S2RankSlayKillBean implements Serializable {
    private String message;
    private int msgType;
    /**
     * Every number here is an int. Gson rejects a JSON value with a fraction or one above int
     * range and fails the whole parse rather than truncating it.
     */
    private int slayKillDiffTime;
    private int killedSendCost;
    private int needPrice;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public int getSlayKillDiffTime() { return slayKillDiffTime; }
    public void setSlayKillDiffTime(int slayKillDiffTime) { this.slayKillDiffTime = slayKillDiffTime; }
    public int getKilledSendCost() { return killedSendCost; }
    public void setKilledSendCost(int killedSendCost) { this.killedSendCost = killedSendCost; }
    public int getNeedPrice() { return needPrice; }
    public void setNeedPrice(int needPrice) { this.needPrice = needPrice; }
}
