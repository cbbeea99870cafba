/*
 * Holds the look of a label: background image, colour, cover image, name and tag image, all as
 * strings from JSON keys of the same names.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SubLabelsAnchor implements Serializable {
    private String bkImg;
    /**
     * The colour is a plain String. Any parsing into a colour value happens outside this class.
     */
    private String color;
    private String coverImg;
    private String name;
    private String tagImg;

    public String getBkImg() { return bkImg; }
    public void setBkImg(String bkImg) { this.bkImg = bkImg; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getCoverImg() { return coverImg; }
    public void setCoverImg(String coverImg) { this.coverImg = coverImg; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTagImg() { return tagImg; }
    public void setTagImg(String tagImg) { this.tagImg = tagImg; }
}
