package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class NewUser100YiBanner implements Serializable {
    private String bag_type;
    private int status;
    private String tomorowCount;

    public String getBag_type() { return bag_type; }
    public void setBag_type(String bag_type) { this.bag_type = bag_type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getTomorowCount() { return tomorowCount; }
    public void setTomorowCount(String tomorowCount) { this.tomorowCount = tomorowCount; }
}
