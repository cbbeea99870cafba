package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RedPacket implements Serializable {
    private int redbag_count;
    private int redbag_downtime;
    private String redbag_key;

    public int getRedbag_count() { return redbag_count; }
    public void setRedbag_count(int redbag_count) { this.redbag_count = redbag_count; }
    public int getRedbag_downtime() { return redbag_downtime; }
    public void setRedbag_downtime(int redbag_downtime) { this.redbag_downtime = redbag_downtime; }
    public String getRedbag_key() { return redbag_key; }
    public void setRedbag_key(String redbag_key) { this.redbag_key = redbag_key; }
}
