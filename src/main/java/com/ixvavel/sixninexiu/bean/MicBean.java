/*
 * Holds one mic record parsed by Gson. It covers the occupant's uid, nickname, city, sex and image
 * URLs, the numbers micNum and dstMicNum, counters such as getMoney and wealth, and several int
 * flags. Every field maps to the JSON key of the same name. An absent or null key leaves 0 or
 * null.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MicBean implements Serializable {
    private int changeType;
    private String city;
    private int connectStatus;
    private int dstMicNum;
    /**
     * getMoney and wealth are longs, so they accept values past Integer.MAX_VALUE. The getter for
     * getMoney is getGetMoney because the field name already starts with get.
     */
    private long getMoney;
    private String headframe;
    private String headimage;
    private String headimage120;
    /**
     * isQuiet is text while isStealth and isSucc are ints. isQuiet is therefore tested with string
     * equality and the other two with numeric comparisons.
     */
    private String isQuiet;
    private int isStealth;
    private int isSucc;
    private int micGrade;
    private int micLevel;
    private int micNum;
    private String nickname;
    /**
     * setQuietUid is an int but uid is a String. Comparing them needs a conversion such as
     * Integer.parseInt, which throws on non-numeric text.
     */
    private int setQuietUid;
    /**
     * sex is an int here but text in LiaoLiaoBean and LeaveRoomDialogUserInfo. A JSON string like
     * "1" still parses into this int, but non-numeric text fails.
     */
    private int sex;
    private String uid;
    private String voice_circle_url;
    private long wealth;

    public int getChangeType() { return changeType; }
    public void setChangeType(int changeType) { this.changeType = changeType; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getConnectStatus() { return connectStatus; }
    public void setConnectStatus(int connectStatus) { this.connectStatus = connectStatus; }
    public int getDstMicNum() { return dstMicNum; }
    public void setDstMicNum(int dstMicNum) { this.dstMicNum = dstMicNum; }
    public long getGetMoney() { return getMoney; }
    public void setGetMoney(long getMoney) { this.getMoney = getMoney; }
    public String getHeadframe() { return headframe; }
    public void setHeadframe(String headframe) { this.headframe = headframe; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getHeadimage120() { return headimage120; }
    public void setHeadimage120(String headimage120) { this.headimage120 = headimage120; }
    public String getIsQuiet() { return isQuiet; }
    public void setIsQuiet(String isQuiet) { this.isQuiet = isQuiet; }
    public int getIsStealth() { return isStealth; }
    public void setIsStealth(int isStealth) { this.isStealth = isStealth; }
    public int getIsSucc() { return isSucc; }
    public void setIsSucc(int isSucc) { this.isSucc = isSucc; }
    public int getMicGrade() { return micGrade; }
    public void setMicGrade(int micGrade) { this.micGrade = micGrade; }
    public int getMicLevel() { return micLevel; }
    public void setMicLevel(int micLevel) { this.micLevel = micLevel; }
    public int getMicNum() { return micNum; }
    public void setMicNum(int micNum) { this.micNum = micNum; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getSetQuietUid() { return setQuietUid; }
    public void setSetQuietUid(int setQuietUid) { this.setQuietUid = setQuietUid; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getVoice_circle_url() { return voice_circle_url; }
    public void setVoice_circle_url(String voice_circle_url) { this.voice_circle_url = voice_circle_url; }
    public long getWealth() { return wealth; }
    public void setWealth(long wealth) { this.wealth = wealth; }
}
