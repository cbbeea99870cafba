package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 * type 1: background cycle (bg_circle_second), 2: a barrage line with its sender's avatar,
 * 3: the blessing countdown (over_second).
 */
public class ConfessionMsgBodyBean implements Serializable {
    private int type;
    private String headimage;
    private String barrage;
    private long over_second;
    private long bg_circle_second;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getBarrage() { return barrage; }
    public void setBarrage(String barrage) { this.barrage = barrage; }
    public long getOver_second() { return over_second; }
    public void setOver_second(long over_second) { this.over_second = over_second; }
    public long getBg_circle_second() { return bg_circle_second; }
    public void setBg_circle_second(long bg_circle_second) { this.bg_circle_second = bg_circle_second; }
}
