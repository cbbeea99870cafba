/*
 * Holds six integer values, the payload that ActiveGuildGameData carries through BaseBean. Any key
 * absent from the JSON leaves its field at 0.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ActiveGuildGameResult implements Serializable {
    private int moonCardNum;
    private int moonNum;
    private int num;
    private int topNum;
    /**
     * An int, so values beyond 2,147,483,647 do not fit; Gson fails the parse on a larger number
     * rather than wrapping it.
     */
    private int totalPrice;
    private int type;

    public int getMoonCardNum() { return moonCardNum; }
    public void setMoonCardNum(int moonCardNum) { this.moonCardNum = moonCardNum; }
    public int getMoonNum() { return moonNum; }
    public void setMoonNum(int moonNum) { this.moonNum = moonNum; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public int getTopNum() { return topNum; }
    public void setTopNum(int topNum) { this.topNum = topNum; }
    public int getTotalPrice() { return totalPrice; }
    public void setTotalPrice(int totalPrice) { this.totalPrice = totalPrice; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
