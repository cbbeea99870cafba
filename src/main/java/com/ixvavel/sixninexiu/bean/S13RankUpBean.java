package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class S13RankUpBean implements Serializable {
    private String msg;
    private String name;
    private int type;
    private long uid;

    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
}
