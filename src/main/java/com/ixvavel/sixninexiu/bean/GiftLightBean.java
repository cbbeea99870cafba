package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftLightBean implements Serializable {
    private int gid;
    private String giftname;
    private String headimage;
    private Integer is_light;

    public int getGid() { return gid; }
    public void setGid(int gid) { this.gid = gid; }
    public String getGiftname() { return giftname; }
    public void setGiftname(String giftname) { this.giftname = giftname; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public Integer getIs_light() { return is_light; }
    public void setIs_light(Integer is_light) { this.is_light = is_light; }
}
