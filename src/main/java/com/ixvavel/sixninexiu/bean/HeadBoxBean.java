package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class HeadBoxBean implements Serializable {
    private String name;
    private int day;
    private String desc;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}
