/*
 * Holds one advertisement entry as six text fields, each filled by Gson from the same-named JSON
 * key and read back through plain getters and setters; no field is checked or derived.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AdvertiseMent implements Serializable {
    /**
     * Every field is a String, so a key absent from the JSON leaves it null and callers must test
     * for null before using it.
     */
    private String ad_type;
    private String download_url;
    private String link_url;
    private String open_name;
    private String package_name;
    private String title;

    public String getAd_type() { return ad_type; }
    public void setAd_type(String ad_type) { this.ad_type = ad_type; }
    public String getDownload_url() { return download_url; }
    public void setDownload_url(String download_url) { this.download_url = download_url; }
    public String getLink_url() { return link_url; }
    public void setLink_url(String link_url) { this.link_url = link_url; }
    public String getOpen_name() { return open_name; }
    public void setOpen_name(String open_name) { this.open_name = open_name; }
    public String getPackage_name() { return package_name; }
    public void setPackage_name(String package_name) { this.package_name = package_name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
