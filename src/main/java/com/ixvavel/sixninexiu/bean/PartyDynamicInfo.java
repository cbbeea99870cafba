/*
 * Stores one item of the list that PartyDynamic holds: a link, user display fields, two text parts
 * and a time value.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PartyDynamicInfo implements Serializable {
    /**
     * linkUrl is declared apart from the other fields but is parsed and accessed the same way.
     */
    private String linkUrl;

    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }

    private String headimage;
    private String icon;
    private String nickname;
    private String onePart;
    /**
     * time is a long and reads 0 when missing; onePart and twoPart are kept as two separate
     * strings.
     */
    private long time;
    private String twoPart;

    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getOnePart() { return onePart; }
    public void setOnePart(String onePart) { this.onePart = onePart; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getTwoPart() { return twoPart; }
    public void setTwoPart(String twoPart) { this.twoPart = twoPart; }
}
