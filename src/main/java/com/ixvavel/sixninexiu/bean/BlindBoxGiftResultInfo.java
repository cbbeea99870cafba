package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class BlindBoxGiftResultInfo implements Serializable {
    private String count;
    private int gid;
    private String name;

    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public int getGid() { return gid; }
    public void setGid(int gid) { this.gid = gid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
