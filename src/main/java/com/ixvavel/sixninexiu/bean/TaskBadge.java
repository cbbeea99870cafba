/*
 * Describes one task badge as it appears in UserBase's taskBadge list. It has text for the
 * description, name, URL and sur_time, plus int sortby and status values.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class TaskBadge implements Serializable {
    private String desc;
    private String name;
    /**
     * sortby and status are ints, so ordering by sortby is numeric. sur_time is text, so parse it
     * before comparing, because "9".compareTo("10") is positive.
     */
    private int sortby;
    private int status;
    private String sur_time;
    private String url;

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getSortby() { return sortby; }
    public void setSortby(int sortby) { this.sortby = sortby; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getSur_time() { return sur_time; }
    public void setSur_time(String sur_time) { this.sur_time = sur_time; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
