package com.tencent.imsdk.v2;

import java.io.Serializable;

/** Stand-in for a Tencent IM user profile. */
public class V2TIMUserFullInfo implements Serializable {
    /**
     * Holds only four fields; the SDK profile also carries gender, signature and more.
     */
    private String userID;
    private String nickName;
    private String faceUrl;
    private int allowType;

    public String getUserID() {
        return userID;
    }

    void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getAllowType() {
        return allowType;
    }

    public void setAllowType(int allowType) {
        this.allowType = allowType;
    }
}
