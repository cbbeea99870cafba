/*
 * Holds the parent comment that a reply points at: its id, its text, the author's nickname, an int
 * owner flag and an int status code, filled by Gson from JSON keys spelled exactly like the
 * fields.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * The comment a comment replies to (CommentData / VideoCommentBean "replyInfo"); status 2 means it was deleted.
 */
public class ReplyInfo implements Serializable {
    private String commetid;
    private String content;
    /**
     * Gson leaves an int at 0 when its JSON key is absent, so a missing key reads the same as a
     * sent 0.
     */
    private int isowner;
    private String nickname;
    private int status;

    public String getCommetid() { return commetid; }
    public void setCommetid(String commetid) { this.commetid = commetid; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getIsowner() { return isowner; }
    public void setIsowner(int isowner) { this.isowner = isowner; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
