/*
 * Holds what one fly-screen item needs: three background pieces (head, middle, end), the poster's
 * name, avatar and colors, the content text and its color, a key, a noble badge and a wealth
 * level. The fields are public and also have accessors over the same storage, so a write through
 * either path is seen by the other.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class DanmuItem implements Serializable {
    /**
     * The three background strings are separate keys, and any of them may be null when absent.
     */
    public String generalFlyScreenBgEnd;
    public String generalFlyScreenBgHead;
    public String generalFlyScreenBgMiddle;
    public String key;
    public String noble_badge;
    public String postContent;
    /**
     * Colors stay as the strings sent; this class neither parses nor checks them.
     */
    public String postContentColor;
    public String posterAvatarUrl;
    public String posterName;
    public String posterNameColor;
    /**
     * The only numeric field; it reads 0 when the key is missing.
     */
    public int wealthlevel;

    public String getGeneralFlyScreenBgEnd() { return generalFlyScreenBgEnd; }
    public void setGeneralFlyScreenBgEnd(String generalFlyScreenBgEnd) { this.generalFlyScreenBgEnd = generalFlyScreenBgEnd; }
    public String getGeneralFlyScreenBgHead() { return generalFlyScreenBgHead; }
    public void setGeneralFlyScreenBgHead(String generalFlyScreenBgHead) { this.generalFlyScreenBgHead = generalFlyScreenBgHead; }
    public String getGeneralFlyScreenBgMiddle() { return generalFlyScreenBgMiddle; }
    public void setGeneralFlyScreenBgMiddle(String generalFlyScreenBgMiddle) { this.generalFlyScreenBgMiddle = generalFlyScreenBgMiddle; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getNoble_badge() { return noble_badge; }
    public void setNoble_badge(String noble_badge) { this.noble_badge = noble_badge; }
    public String getPostContent() { return postContent; }
    public void setPostContent(String postContent) { this.postContent = postContent; }
    public String getPostContentColor() { return postContentColor; }
    public void setPostContentColor(String postContentColor) { this.postContentColor = postContentColor; }
    public String getPosterAvatarUrl() { return posterAvatarUrl; }
    public void setPosterAvatarUrl(String posterAvatarUrl) { this.posterAvatarUrl = posterAvatarUrl; }
    public String getPosterName() { return posterName; }
    public void setPosterName(String posterName) { this.posterName = posterName; }
    public String getPosterNameColor() { return posterNameColor; }
    public void setPosterNameColor(String posterNameColor) { this.posterNameColor = posterNameColor; }
    public int getWealthlevel() { return wealthlevel; }
    public void setWealthlevel(int wealthlevel) { this.wealthlevel = wealthlevel; }
}
