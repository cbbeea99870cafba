/*
 * Carries a snapshot of user, device, app and room values as one Serializable object built from
 * plain fields, with no logic of its own. Each private field has a getter and setter that store
 * and return the value unchanged, with no validation and no defaults beyond Java's zero and null.
 * uid, credit, rid, wealth and status are also public, so callers can skip the setters; both
 * routes change the same field.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

public class HtmlUserInfo implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String token;
    private int os;
    private String versionName;
    private int versionCode;
    private String channel;
    private String packageName;
    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    private String jsonResult;
    private String imei;
    private int isAnchor;
    /**
     * uid, rid and wealth are long, but anchorUid is int. Copying a uid into setAnchorUid
     * therefore needs a cast that wraps values above Integer.MAX_VALUE; for example, 2147483648
     * becomes -2147483648.
     */
    public long uid;
    private String nickName;
    /**
     * Stored as a String, unlike the numeric wealth, so any arithmetic on it needs the caller to
     * parse it first.
     */
    public String credit;
    /**
     * roomInfo and roomID are separate strings, and neither is derived from the other or from rid.
     */
    private String roomInfo;
    public long rid;
    public long wealth;
    public int status;
    private String roomID;
    private String shuMeiDeviceId;
    private int anchorUid;
    private String gameName;
    private int roomType;

    /**
     * Defaults to 0 until set; it is neither counted nor incremented here.
     */
    private int prizeRewardCount;
    public int getAnchorUid() {
        return anchorUid;
    }

    public String getChannel() {
        return channel;
    }

    public String getCredit() {
        return credit;
    }

    public String getGameName() {
        return gameName;
    }

    public String getImei() {
        return imei;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public String getJsonResult() {
        return jsonResult;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOs() {
        return os;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPrizeRewardCount() {
        return prizeRewardCount;
    }

    public long getRid() {
        return rid;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getShuMeiDeviceId() {
        return shuMeiDeviceId;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getWealth() {
        return wealth;
    }

    public void setAnchorUid(int anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrizeRewardCount(int prizeRewardCount) {
        this.prizeRewardCount = prizeRewardCount;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setShuMeiDeviceId(String shuMeiDeviceId) {
        this.shuMeiDeviceId = shuMeiDeviceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWealth(long wealth) {
        this.wealth = wealth;
    }
}
