package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RoomBgBean implements Serializable {
    private int bg_circle;

    public int getBg_circle() { return bg_circle; }
    public void setBg_circle(int bg_circle) { this.bg_circle = bg_circle; }
}
