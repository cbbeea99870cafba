/*
 * Holds one comment under an anchor video: text, author avatar and name, time, the nickname it
 * replies to and the author's id. AnchorViedoCommentDatas lists these.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorViedoComment implements Serializable {
    private String content;
    private String headimage;
    private int id;
    private String nickname;
    private String times;
    /**
     * tonickname is null whenever the key is missing from the JSON.
     */
    private String tonickname;
    /**
     * uid is an int here, while most other beans in this package keep uid as a String, so ids are
     * not directly comparable across them.
     */
    private int uid;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getTimes() { return times; }
    public void setTimes(String times) { this.times = times; }
    public String getTonickname() { return tonickname; }
    public void setTonickname(String tonickname) { this.tonickname = tonickname; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
}
