/*
 * Describes one entry found by key. It holds a resource URL with an int type, and text styling: a
 * float size, a colour kept as a string, and an int alignment.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SvgResBean implements Serializable {
    private String key;
    private String resUrl;
    /**
     * A missing key leaves resType and textAlign at 0 and textSize at 0.0f. A JSON null for these
     * primitives also leaves 0, so a reader cannot tell an absent key from an explicit zero.
     */
    private int resType;
    private float textSize;
    private String textColor;
    private int textAlign;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getResUrl() { return resUrl; }
    public void setResUrl(String resUrl) { this.resUrl = resUrl; }
    public int getResType() { return resType; }
    public void setResType(int resType) { this.resType = resType; }
    public float getTextSize() { return textSize; }
    public void setTextSize(float textSize) { this.textSize = textSize; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public int getTextAlign() { return textAlign; }
    public void setTextAlign(int textAlign) { this.textAlign = textAlign; }
}
