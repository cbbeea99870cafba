package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SeeDanBean implements Serializable {
    private String name;
    private String season;
    private String url;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSeason() { return season; }
    public void setSeason(String season) { this.season = season; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
