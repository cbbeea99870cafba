/*
 * Holds the text a share needs (title, content, target URL and thumbnail URL) plus an rid string.
 * It has the same four share fields as SharePhoneLive.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ShareAdvertise implements Serializable {
    /**
     * rid is the only field SharePhoneLive lacks. Renaming any field breaks its link to the JSON
     * key, because Gson matches by field name.
     */
    private String rid;
    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    private String thumbUrl;

    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public String getShareContent() { return shareContent; }
    public void setShareContent(String shareContent) { this.shareContent = shareContent; }
    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
}
