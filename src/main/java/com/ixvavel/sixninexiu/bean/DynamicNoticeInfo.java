package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class DynamicNoticeInfo implements Serializable {
    private int acttype;
    private String extra;

    public int getActtype() { return acttype; }
    public void setActtype(int acttype) { this.acttype = acttype; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
