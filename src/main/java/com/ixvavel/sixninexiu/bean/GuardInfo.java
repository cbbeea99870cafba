/*
 * Gson fills these five fields by reflection from the JSON keys of the same names. Any key that is
 * absent or JSON null leaves its int at 0 and userExp at null.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GuardInfo implements Serializable {
    private int endtime;
    private int expire_status;
    private int explevel;
    /**
     * gid is an int here but a String in GuardItem, so matching one against the other needs an
     * explicit conversion.
     */
    private int gid;
    private String userExp;

    public int getEndtime() { return endtime; }
    public void setEndtime(int endtime) { this.endtime = endtime; }
    public int getExpire_status() { return expire_status; }
    public void setExpire_status(int expire_status) { this.expire_status = expire_status; }
    public int getExplevel() { return explevel; }
    public void setExplevel(int explevel) { this.explevel = explevel; }
    public int getGid() { return gid; }
    public void setGid(int gid) { this.gid = gid; }
    public String getUserExp() { return userExp; }
    public void setUserExp(String userExp) { this.userExp = userExp; }
}
