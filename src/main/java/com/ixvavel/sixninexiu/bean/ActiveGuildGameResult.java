package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ActiveGuildGameResult implements Serializable {
    private String moonCardNum;
    private String moonNum;
    private int num;
    private String topNum;
    private String totalPrice;
    private int type;

    public String getMoonCardNum() { return moonCardNum; }
    public void setMoonCardNum(String moonCardNum) { this.moonCardNum = moonCardNum; }
    public String getMoonNum() { return moonNum; }
    public void setMoonNum(String moonNum) { this.moonNum = moonNum; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public String getTopNum() { return topNum; }
    public void setTopNum(String topNum) { this.topNum = topNum; }
    public String getTotalPrice() { return totalPrice; }
    public void setTotalPrice(String totalPrice) { this.totalPrice = totalPrice; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
