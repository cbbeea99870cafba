package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class NewUserEggLuckyDataBean implements Serializable {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    private String giftnamestr;
    private String tm;

    public String getGiftnamestr() { return giftnamestr; }
    public void setGiftnamestr(String giftnamestr) { this.giftnamestr = giftnamestr; }
    public String getTm() { return tm; }
    public void setTm(String tm) { this.tm = tm; }
}
