/*
 * Represents one user entry in a multi-user voice list, usable both as a row in a multi-type
 * adapter through getItemType and as a Serializable object. Most fields are either public or
 * private with pass-through accessors. The only logic is getHeadframe, which prefers
 * headframeFullUrl over headframe. Some values are stored twice under near-identical names in
 * separate fields, so writing one does not update the other.
 */
package com.ixvavel.sixninexiu.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MoreVoiceUserInfo  implements MultiItemEntity, Serializable {
    @Override
    public int getItemType() {
        return itemType;
    }
    @Override
    public String toString() {
        return "MoreVoiceUserInfo{" +
                "itemType=" + itemType +
                ", streamId=" + streamId +
                ", userName='" + userName + '\'' +
                ", userId=" + userId +
                ", headImage='" + headImage + '\'' +
                ", isAnchor=" + isAnchor +
                ", isVoice=" + isVoice +
                ", uLevel=" + uLevel +
                ", uid='" + uid + '\'' +
                ", nikename='" + nikename + '\'' +
                ", headimage='" + headimage + '\'' +
                ", wealth=" + wealth +
                ", micNum='" + micNum + '\'' +
                ", isQuiet=" + isQuiet +
                ", connectStatus=" + connectStatus +
                ", reqNum=" + reqNum +
                ", svgaUrl=" + svgaUrl +
                ", isIdentity=" + isIdentity +
                ", sex=" + sex +
                ", voice_circle_url=" + voice_circle_url +
                '}';
    }

    /**
     * Sets only the row type; every other field keeps its default.
     */
    public MoreVoiceUserInfo(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Leaves itemType at 0, the same value as DEFAULT.
     */
    public MoreVoiceUserInfo() {

    }

    public int itemType;
    public int streamId;
    public String userName;
    /**
     * Starts as an empty string rather than null, so a call such as userId.equals(x) returns false
     * instead of throwing before the field is set.
     */
    public String userId = "";
    public boolean isChecked = false;
    public String headImage;
    public boolean isAnchor;
    public int isVoice;
    public int uLevel;
    /**
     * Equals the itemType of an instance built with the no-argument constructor.
     */
    public static final int DEFAULT = 0;
    /**
     * A String, kept apart from userId above; setting one never changes the other.
     */
    private String uid;
    private String nikename;
    /**
     * Separate from headImage above: getHeadImage reads headImage, getHeadimage reads this field,
     * and only this field has a setter.
     */
    private String headimage;
    private String voice_circle_url;//语音背景框

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    private int wealth;
    private String micNum;
    private int isQuiet;
    private int connectStatus;
    private String specialEffectPicUrl;
    private int setQuietUid;
    public int reqNum;
    public String svgaUrl;
    private int isStealth;
    private String city;
    private String winSvgaPath;
    private String headframe;
    private String headframeFullUrl;
    private boolean canQiang;
    public int isIdentity;
    public int sex;
    public int isSound;

    /**
     * Returns the camel-case headImage field, which has no setter and is written only by direct
     * field access.
     */
    public String getHeadImage() {
        return headImage;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getWealth() {
        return wealth;
    }

    public void setWealth(int wealth) {
        this.wealth = wealth;
    }

    public String getMicNum() {
        return micNum;
    }

    public void setMicNum(String micNum) {
        this.micNum = micNum;
    }

    public int getIsQuiet() {
        return isQuiet;
    }

    public void setIsQuiet(int isQuiet) {
        this.isQuiet = isQuiet;
    }

    public String getSpecialEffectPicUrl() {
        return specialEffectPicUrl;
    }

    public int getSetQuietUid() {
        return setQuietUid;
    }

    public void setSetQuietUid(int setQuietUid) {
        this.setQuietUid = setQuietUid;
    }

    public void setSpecialEffectPicUrl(String specialEffectPicUrl) {
        this.specialEffectPicUrl = specialEffectPicUrl;
    }

    public int getIsStealth() {
        return isStealth;
    }

    public void setIsStealth(int isStealth) {
        this.isStealth = isStealth;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVoice_circle_url() {
        return voice_circle_url;
    }

    public void setVoice_circle_url(String voice_circle_url) {
        this.voice_circle_url = voice_circle_url;
    }
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public String getWinSvgaPath() {
        return winSvgaPath;
    }

    public void setWinSvgaPath(String winSvgaPath) {
        this.winSvgaPath = winSvgaPath;
    }

    public String getHeadframe() {
        // TextUtils.isEmpty treats null and "" the same way. If headframeFullUrl is null or "" and
        // headframe is "a.png", this returns "a.png". If headframeFullUrl is "b.png", it returns
        // "b.png" no matter what headframe holds.
        if(TextUtils.isEmpty(headframeFullUrl)) {
            return headframe;
        } else {
            return headframeFullUrl;
        }
    }

    /**
     * While headframeFullUrl is non-empty, a change made here does not show through getHeadframe.
     */
    public void setHeadframe(String headframe) {
        this.headframe = headframe;
    }

    /**
     * Returns the raw field, without the fallback that getHeadframe applies.
     */
    public String getHeadframeFullUrl() {
        return headframeFullUrl;
    }

    public void setHeadframeFullUrl(String headframeFullUrl) {
        this.headframeFullUrl = headframeFullUrl;
    }

    public boolean isCanQiang() {
        return canQiang;
    }

    public void setCanQiang(boolean canQiang) {
        this.canQiang = canQiang;
    }

    /**
     * The fields from here on have no accessors and are read and written directly.
     */
    public long myMoney;
    public int vipUid;
    public int endTime;
    public int vipMoney;
    public boolean isSvga;//是否是svga
    public ChatMessage chatMassage;
}
