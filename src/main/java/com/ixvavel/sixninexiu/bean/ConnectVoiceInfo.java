/*
 * Holds one parsed voice-room record with source (src-prefixed) and destination (dst-prefixed)
 * users, mic numbers and nested GrapHatInfoBean and HeartResultBean parts. It also adds static
 * fields that keep the current user's mic state across screens. The instance fields are public and
 * also have accessors, so both paths reach the same storage. The static fields belong to no
 * instance: Gson and Java serialization both skip them, so no answer ever fills them, and they
 * keep their values until code resets them or the process ends.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ConnectVoiceInfo implements Serializable {
    public int actRes;
    public int actType;
    public String content;
    public long currentTime;
    public long dstMoney;
    public String dstNickname;
    /**
     * dstuid is an int while srcuid is a long, so comparing the two widens dstuid.
     */
    public int dstuid;
    public int gameStatus;
    /**
     * Nested objects are null when their keys are absent.
     */
    public GrapHatInfoBean grapHatInfo;
    public HeartResultBean heartResult;
    public long overTime;
    public int pkResult;
    public int rid;
    /**
     * Its accessors are named getSetQuietUid and setSetQuietUid because the field name already
     * starts with set.
     */
    public String setQuietUid;
    public int speakType;
    public int srcMicNum;
    /**
     * srcMicNum, srcOldMicNum and srcNewMicNum are separate keys, and each one is parsed on its
     * own.
     */
    public int srcNewMicNum;
    public String srcNickname;
    public int srcOldMicNum;
    public int srcWealthLevel;
    public long srcuid;
    public String topic;
    public int type;

    public int getActRes() { return actRes; }
    public void setActRes(int actRes) { this.actRes = actRes; }
    public int getActType() { return actType; }
    public void setActType(int actType) { this.actType = actType; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCurrentTime() { return currentTime; }
    public void setCurrentTime(long currentTime) { this.currentTime = currentTime; }
    public long getDstMoney() { return dstMoney; }
    public void setDstMoney(long dstMoney) { this.dstMoney = dstMoney; }
    public String getDstNickname() { return dstNickname; }
    public void setDstNickname(String dstNickname) { this.dstNickname = dstNickname; }
    public int getDstuid() { return dstuid; }
    public void setDstuid(int dstuid) { this.dstuid = dstuid; }
    public int getGameStatus() { return gameStatus; }
    public void setGameStatus(int gameStatus) { this.gameStatus = gameStatus; }
    public GrapHatInfoBean getGrapHatInfo() { return grapHatInfo; }
    public void setGrapHatInfo(GrapHatInfoBean grapHatInfo) { this.grapHatInfo = grapHatInfo; }
    public HeartResultBean getHeartResult() { return heartResult; }
    public void setHeartResult(HeartResultBean heartResult) { this.heartResult = heartResult; }
    public long getOverTime() { return overTime; }
    public void setOverTime(long overTime) { this.overTime = overTime; }
    public int getPkResult() { return pkResult; }
    public void setPkResult(int pkResult) { this.pkResult = pkResult; }
    public int getRid() { return rid; }
    public void setRid(int rid) { this.rid = rid; }
    public String getSetQuietUid() { return setQuietUid; }
    public void setSetQuietUid(String setQuietUid) { this.setQuietUid = setQuietUid; }
    public int getSpeakType() { return speakType; }
    public void setSpeakType(int speakType) { this.speakType = speakType; }
    public int getSrcMicNum() { return srcMicNum; }
    public void setSrcMicNum(int srcMicNum) { this.srcMicNum = srcMicNum; }
    public int getSrcNewMicNum() { return srcNewMicNum; }
    public void setSrcNewMicNum(int srcNewMicNum) { this.srcNewMicNum = srcNewMicNum; }
    public String getSrcNickname() { return srcNickname; }
    public void setSrcNickname(String srcNickname) { this.srcNickname = srcNickname; }
    public int getSrcOldMicNum() { return srcOldMicNum; }
    public void setSrcOldMicNum(int srcOldMicNum) { this.srcOldMicNum = srcOldMicNum; }
    public int getSrcWealthLevel() { return srcWealthLevel; }
    public void setSrcWealthLevel(int srcWealthLevel) { this.srcWealthLevel = srcWealthLevel; }
    public long getSrcuid() { return srcuid; }
    public void setSrcuid(long srcuid) { this.srcuid = srcuid; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    /** State of the current user's own mic link, shared by the voice-room screens. */
    public static int myRequsetStatus;
    /**
     * Static defaults apply until assigned: false here, 0 for the int fields and null for
     * agoia_token.
     */
    public static boolean isHostMicUser;
    public static int myMicVoiceStutus;
    public static int myRequsetLianMaiNumber;
    /**
     * isRepeatConnect is an int, not a boolean, despite its name.
     */
    public static int isRepeatConnect;
    public static int currentOptMicNum;
    /**
     * Shared by every instance and every caller, so assigning it on one screen changes it for all
     * of them.
     */
    public static String agoia_token;
}
