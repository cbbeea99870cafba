/*
 * Holds one record with a day, an end time, counts and a status, each behind a plain getter and
 * setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PKBlackHouse implements Serializable {
    private String day;
    /**
     * endtime is a long while paycoin and type are ints, all reading 0 when absent. succnum and
     * status are strings, so numeric checks on them need parsing.
     */
    private long endtime;
    private String succnum;
    private int paycoin;
    private String status;
    private int type;

    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public String getSuccnum() { return succnum; }
    public void setSuccnum(String succnum) { this.succnum = succnum; }
    public long getEndtime() { return endtime; }
    public void setEndtime(long endtime) { this.endtime = endtime; }
    public int getPaycoin() { return paycoin; }
    public void setPaycoin(int paycoin) { this.paycoin = paycoin; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
