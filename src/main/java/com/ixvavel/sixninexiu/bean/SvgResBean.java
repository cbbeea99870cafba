package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SvgResBean implements Serializable {
    private String key;
    private String resUrl;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getResUrl() { return resUrl; }
    public void setResUrl(String resUrl) { this.resUrl = resUrl; }
}
