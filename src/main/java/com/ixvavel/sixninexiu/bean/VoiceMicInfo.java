package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class VoiceMicInfo implements Serializable {
    private String micNickname;
    private int micRid;
    private long micUid;

    public String getMicNickname() { return micNickname; }
    public void setMicNickname(String micNickname) { this.micNickname = micNickname; }
    public int getMicRid() { return micRid; }
    public void setMicRid(int micRid) { this.micRid = micRid; }
    public long getMicUid() { return micUid; }
    public void setMicUid(long micUid) { this.micUid = micUid; }
}
