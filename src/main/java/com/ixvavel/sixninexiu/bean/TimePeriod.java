package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 * One bookable period of a top card: its time text and status (1 = taken).
 */
public class TimePeriod implements Serializable {
    private String time;
    private int status;

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    /** The time picker's wheel shows this text. */
    @Override
    public String toString() { return time; }
}
