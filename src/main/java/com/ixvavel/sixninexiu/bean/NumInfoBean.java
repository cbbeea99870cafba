package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class NumInfoBean implements Serializable {
    private int replynum;

    public int getReplynum() { return replynum; }
    public void setReplynum(int replynum) { this.replynum = replynum; }
}
