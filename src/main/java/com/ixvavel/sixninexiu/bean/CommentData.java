/*
 * One comment with its author and its addressee. Each to-prefixed field (toguardgid, toisowner,
 * tonickname, touid) pairs with the field of the same name without the prefix. replyInfo nests a
 * ReplyInfo object.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class CommentData implements Serializable {
    /**
     * addtime is text and curtime a long, so they need conversion before any comparison.
     */
    private String addtime;
    private int commentid;
    private String content;
    private long curtime;
    private int guardgid;
    private String headimage;
    /**
     * isowner and toisowner are ints, not booleans, so tests compare them against numbers.
     */
    private int isowner;
    private String nickname;
    /**
     * Null when the JSON has no replyInfo object.
     */
    private ReplyInfo replyInfo;
    /**
     * replynum reads 0 both when the key is absent and when it is sent as zero.
     */
    private int replynum;
    private int toguardgid;
    private int toisowner;
    private String tonickname;
    /**
     * Both uids are long while commentid is an int; arithmetic mixing them widens to long.
     */
    private long touid;
    private long uid;

    public String getAddtime() { return addtime; }
    public void setAddtime(String addtime) { this.addtime = addtime; }
    public int getCommentid() { return commentid; }
    public void setCommentid(int commentid) { this.commentid = commentid; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCurtime() { return curtime; }
    public void setCurtime(long curtime) { this.curtime = curtime; }
    public int getGuardgid() { return guardgid; }
    public void setGuardgid(int guardgid) { this.guardgid = guardgid; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public int getIsowner() { return isowner; }
    public void setIsowner(int isowner) { this.isowner = isowner; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public ReplyInfo getReplyInfo() { return replyInfo; }
    public void setReplyInfo(ReplyInfo replyInfo) { this.replyInfo = replyInfo; }
    public int getReplynum() { return replynum; }
    public void setReplynum(int replynum) { this.replynum = replynum; }
    public int getToguardgid() { return toguardgid; }
    public void setToguardgid(int toguardgid) { this.toguardgid = toguardgid; }
    public int getToisowner() { return toisowner; }
    public void setToisowner(int toisowner) { this.toisowner = toisowner; }
    public String getTonickname() { return tonickname; }
    public void setTonickname(String tonickname) { this.tonickname = tonickname; }
    public long getTouid() { return touid; }
    public void setTouid(long touid) { this.touid = touid; }
    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
}
