package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorPhotoInfo implements Serializable {
    private long id;
    private int photoType;
    private String photothumburl;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getPhotoType() { return photoType; }
    public void setPhotoType(int photoType) { this.photoType = photoType; }
    public String getPhotothumburl() { return photothumburl; }
    public void setPhotothumburl(String photothumburl) { this.photothumburl = photothumburl; }
}
