package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class NewUserEggLuckyDataBean implements Serializable {
    private String giftnamestr;
    private int tm;

    public String getGiftnamestr() { return giftnamestr; }
    public void setGiftnamestr(String giftnamestr) { this.giftnamestr = giftnamestr; }
    public int getTm() { return tm; }
    public void setTm(int tm) { this.tm = tm; }
}
