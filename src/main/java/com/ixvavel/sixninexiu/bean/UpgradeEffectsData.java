/*
 * Maps one upgrade effect notice: a party image, type, level and word descriptions, an int rid,
 * and the dstuid and srcuid strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class UpgradeEffectsData implements Serializable {
    private String celebration_party_image;
    private String celebration_type_desc;
    private String levelDesc;
    private String wordDesc;
    /**
     * rid is an int here but a String in UserBase and TrueLoveAnchor. Convert with
     * Integer.parseInt or String.valueOf before comparing them. A non-numeric JSON value for this
     * field makes Gson fail the whole parse with JsonSyntaxException.
     */
    private int rid;
    /**
     * dstuid and srcuid are text while UserBase.getUid() is a long, so "42" must go through
     * Long.parseLong before comparing with 42L.
     */
    private String dstuid;
    private String srcuid;

    public String getCelebration_party_image() { return celebration_party_image; }
    public void setCelebration_party_image(String celebration_party_image) { this.celebration_party_image = celebration_party_image; }
    public String getCelebration_type_desc() { return celebration_type_desc; }
    public void setCelebration_type_desc(String celebration_type_desc) { this.celebration_type_desc = celebration_type_desc; }
    public String getLevelDesc() { return levelDesc; }
    public void setLevelDesc(String levelDesc) { this.levelDesc = levelDesc; }
    public String getWordDesc() { return wordDesc; }
    public void setWordDesc(String wordDesc) { this.wordDesc = wordDesc; }
    public int getRid() { return rid; }
    public void setRid(int rid) { this.rid = rid; }
    public String getDstuid() { return dstuid; }
    public void setDstuid(String dstuid) { this.dstuid = dstuid; }
    public String getSrcuid() { return srcuid; }
    public void setSrcuid(String srcuid) { this.srcuid = srcuid; }
}
