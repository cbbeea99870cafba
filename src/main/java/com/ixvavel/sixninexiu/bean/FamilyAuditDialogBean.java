/*
 * Holds four values for a family audit dialog, three int states and a setGrade string, all filled
 * by Gson.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyAuditDialogBean implements Serializable {
    private int dotStatus;
    private int fontStatus;
    private int isClick;
    /**
     * The JSON key is setGrade itself, which is why the accessors are named getSetGrade and
     * setSetGrade.
     */
    private String setGrade;

    public int getDotStatus() { return dotStatus; }
    public void setDotStatus(int dotStatus) { this.dotStatus = dotStatus; }
    public int getFontStatus() { return fontStatus; }
    public void setFontStatus(int fontStatus) { this.fontStatus = fontStatus; }
    public int getIsClick() { return isClick; }
    public void setIsClick(int isClick) { this.isClick = isClick; }
    public String getSetGrade() { return setGrade; }
    public void setSetGrade(String setGrade) { this.setGrade = setGrade; }
}
