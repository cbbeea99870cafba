/*
 * Holds one focus item: picture, title, description, link, a rid and type, several int settings,
 * and open_name, package_name and download_url. Text fields stay null and numeric ones 0 when
 * their keys are absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AdvertiseInfo implements Serializable {
    private String download_url;
    private String focus_desc;
    private String focus_link_url;
    private String focus_pic_url;
    /**
     * A long, unlike the text rids of the other beans here; Gson reads a JSON number or numeric
     * string into it, and a missing key gives 0.
     */
    private long focus_rid;
    private String focus_title;
    private int focus_type;
    private int id;
    /**
     * An int; 0 when absent, so anything timed by it must handle 0.
     */
    private int loop_time;
    /**
     * An int rather than a boolean, so a check compares it with a number.
     */
    private int need_login;
    private String open_name;
    private String package_name;

    public String getDownload_url() { return download_url; }
    public void setDownload_url(String download_url) { this.download_url = download_url; }
    public String getFocus_desc() { return focus_desc; }
    public void setFocus_desc(String focus_desc) { this.focus_desc = focus_desc; }
    public String getFocus_link_url() { return focus_link_url; }
    public void setFocus_link_url(String focus_link_url) { this.focus_link_url = focus_link_url; }
    public String getFocus_pic_url() { return focus_pic_url; }
    public void setFocus_pic_url(String focus_pic_url) { this.focus_pic_url = focus_pic_url; }
    public long getFocus_rid() { return focus_rid; }
    public void setFocus_rid(long focus_rid) { this.focus_rid = focus_rid; }
    public String getFocus_title() { return focus_title; }
    public void setFocus_title(String focus_title) { this.focus_title = focus_title; }
    public int getFocus_type() { return focus_type; }
    public void setFocus_type(int focus_type) { this.focus_type = focus_type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getLoop_time() { return loop_time; }
    public void setLoop_time(int loop_time) { this.loop_time = loop_time; }
    public int getNeed_login() { return need_login; }
    public void setNeed_login(int need_login) { this.need_login = need_login; }
    public String getOpen_name() { return open_name; }
    public void setOpen_name(String open_name) { this.open_name = open_name; }
    public String getPackage_name() { return package_name; }
    public void setPackage_name(String package_name) { this.package_name = package_name; }
}
