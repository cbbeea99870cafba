/*
 * Holds three int flags and two nicknames. The fields prefixed "self" pair with the fields that
 * lack the prefix.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SelfExt implements Serializable {
    /**
     * The flags are ints, not booleans. Numeric JSON such as 0 or 1 parses, but JSON true or false
     * here makes Gson fail the parse.
     */
    private int isAnchor;
    private int isFriend;
    private int isSelfAnchor;
    private String nickName;
    private String selfNickName;

    public int getIsAnchor() { return isAnchor; }
    public void setIsAnchor(int isAnchor) { this.isAnchor = isAnchor; }
    public int getIsFriend() { return isFriend; }
    public void setIsFriend(int isFriend) { this.isFriend = isFriend; }
    public int getIsSelfAnchor() { return isSelfAnchor; }
    public void setIsSelfAnchor(int isSelfAnchor) { this.isSelfAnchor = isSelfAnchor; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getSelfNickName() { return selfNickName; }
    public void setSelfNickName(String selfNickName) { this.selfNickName = selfNickName; }
}
