package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class StartPlayTabBean implements Serializable {
    private int data;
    private String des;
    private int id;
    private String imgUrl;
    private String name;

    public int getData() { return data; }
    public void setData(int data) { this.data = data; }
    public String getDes() { return des; }
    public void setDes(String des) { this.des = des; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
