/*
 * Holds one entry of ActivitiesResult's list: image, name, state, time text and link.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ActivityInfo implements Serializable {
    /**
     * Static, so Gson neither reads nor writes it; it is a constant, not part of the JSON.
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
    private String act_img;
    private String act_name;
    /**
     * state stays 0 when the key is absent, the same as a sent 0.
     */
    private int state;
    private String time;
    private String link;

    public String getAct_img() { return act_img; }
    public void setAct_img(String act_img) { this.act_img = act_img; }
    public String getAct_name() { return act_name; }
    public void setAct_name(String act_name) { this.act_name = act_name; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
}
