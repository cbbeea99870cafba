package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class VoiceData implements Serializable {
    private String bgImg;
    private int isSend;
    private String topicContent;

    public String getBgImg() { return bgImg; }
    public void setBgImg(String bgImg) { this.bgImg = bgImg; }
    public int getIsSend() { return isSend; }
    public void setIsSend(int isSend) { this.isSend = isSend; }
    public String getTopicContent() { return topicContent; }
    public void setTopicContent(String topicContent) { this.topicContent = topicContent; }
}
