/*
 * Holds one state snapshot from a server response: blue and red scores, a result code, a status,
 * three long times, and top-entry details grouped as up, down and overall, plus nested MicBean and
 * HeartResultBean objects. Each field has a plain getter and setter with no checks, so readers
 * must allow for null in nested objects and Strings and for 0 in any missing number.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GrapHatInfoBean implements Serializable {
    private int blueScore;
    /**
     * clownInfo and mvpInfo are built by Gson from the JSON objects under their keys and stay null
     * when a key is absent, so check them before reading their members.
     */
    private MicBean clownInfo;
    /**
     * currentTime, overTime and updateTime are longs, so differences such as overTime minus
     * currentTime, for example 1500 minus 900 giving 600, stay exact even for values past the int
     * range.
     */
    private long currentTime;
    private String downMaxHeadImage;
    /**
     * upMaxMicNum and downMaxMicNum are ints but maxMicNum is a String, so comparing the overall
     * value with the side values needs parsing, which fails on null or non-numeric text.
     */
    private int downMaxMicNum;
    private String downMaxNickname;
    /**
     * maxHatGrade and maxHatLevel are kept as text, so any ordering between them is string order,
     * where "10" sorts before "9", unless they are parsed first.
     */
    private String maxHatGrade;
    private String maxHatLevel;
    private String maxHeadimage;
    private String maxMicNum;
    private String maxNickname;
    private MicBean mvpInfo;
    private long overTime;
    /**
     * pkResult, gameStatus and the scores read 0 both when sent as 0 and when missing, so the two
     * cases cannot be told apart here.
     */
    private int pkResult;
    private int redScore;
    private String svga;
    private String topic;
    private String upMaxHeadImage;
    private int upMaxMicNum;
    private String upMaxNickname;
    private int gameStatus;
    private HeartResultBean heartResult;
    private long updateTime;

    public int getBlueScore() { return blueScore; }
    public void setBlueScore(int blueScore) { this.blueScore = blueScore; }
    public MicBean getClownInfo() { return clownInfo; }
    public void setClownInfo(MicBean clownInfo) { this.clownInfo = clownInfo; }
    public long getCurrentTime() { return currentTime; }
    public void setCurrentTime(long currentTime) { this.currentTime = currentTime; }
    public String getDownMaxHeadImage() { return downMaxHeadImage; }
    public void setDownMaxHeadImage(String downMaxHeadImage) { this.downMaxHeadImage = downMaxHeadImage; }
    public int getDownMaxMicNum() { return downMaxMicNum; }
    public void setDownMaxMicNum(int downMaxMicNum) { this.downMaxMicNum = downMaxMicNum; }
    public String getDownMaxNickname() { return downMaxNickname; }
    public void setDownMaxNickname(String downMaxNickname) { this.downMaxNickname = downMaxNickname; }
    public String getMaxHatGrade() { return maxHatGrade; }
    public void setMaxHatGrade(String maxHatGrade) { this.maxHatGrade = maxHatGrade; }
    public String getMaxHatLevel() { return maxHatLevel; }
    public void setMaxHatLevel(String maxHatLevel) { this.maxHatLevel = maxHatLevel; }
    public String getMaxHeadimage() { return maxHeadimage; }
    public void setMaxHeadimage(String maxHeadimage) { this.maxHeadimage = maxHeadimage; }
    public String getMaxMicNum() { return maxMicNum; }
    public void setMaxMicNum(String maxMicNum) { this.maxMicNum = maxMicNum; }
    public String getMaxNickname() { return maxNickname; }
    public void setMaxNickname(String maxNickname) { this.maxNickname = maxNickname; }
    public MicBean getMvpInfo() { return mvpInfo; }
    public void setMvpInfo(MicBean mvpInfo) { this.mvpInfo = mvpInfo; }
    public long getOverTime() { return overTime; }
    public void setOverTime(long overTime) { this.overTime = overTime; }
    public int getPkResult() { return pkResult; }
    public void setPkResult(int pkResult) { this.pkResult = pkResult; }
    public int getRedScore() { return redScore; }
    public void setRedScore(int redScore) { this.redScore = redScore; }
    public String getSvga() { return svga; }
    public void setSvga(String svga) { this.svga = svga; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public String getUpMaxHeadImage() { return upMaxHeadImage; }
    public void setUpMaxHeadImage(String upMaxHeadImage) { this.upMaxHeadImage = upMaxHeadImage; }
    public int getUpMaxMicNum() { return upMaxMicNum; }
    public void setUpMaxMicNum(int upMaxMicNum) { this.upMaxMicNum = upMaxMicNum; }
    public String getUpMaxNickname() { return upMaxNickname; }
    public void setUpMaxNickname(String upMaxNickname) { this.upMaxNickname = upMaxNickname; }
    public int getGameStatus() { return gameStatus; }
    public void setGameStatus(int gameStatus) { this.gameStatus = gameStatus; }
    public HeartResultBean getHeartResult() { return heartResult; }
    public void setHeartResult(HeartResultBean heartResult) { this.heartResult = heartResult; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
