/*
 * Holds the detail texts of one VIP privilege icon as Gson fills them: background, title and first
 * texts, message, name, a label and an onClickCallback string. Each value is kept as the raw
 * string from the JSON with no parsing. VipPrivilegeIcon holds one of these as its info.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class VipPrivilegeInfo implements Serializable {
    private String background;
    private String firstText;
    /**
     * Gson reads this from the JSON key mLabelInfo, the field name as written. It is public unlike
     * the others, so code can also set it without the setter, whose name is
     * getMLabelInfo/setMLabelInfo.
     */
    public String mLabelInfo;
    private String message;
    private String name;
    private String onClickCallback;
    private String text;
    private String titleText;

    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public String getFirstText() { return firstText; }
    public void setFirstText(String firstText) { this.firstText = firstText; }
    public String getMLabelInfo() { return mLabelInfo; }
    public void setMLabelInfo(String mLabelInfo) { this.mLabelInfo = mLabelInfo; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOnClickCallback() { return onClickCallback; }
    public void setOnClickCallback(String onClickCallback) { this.onClickCallback = onClickCallback; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTitleText() { return titleText; }
    public void setTitleText(String titleText) { this.titleText = titleText; }
}
