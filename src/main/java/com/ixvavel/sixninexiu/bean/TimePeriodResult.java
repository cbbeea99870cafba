package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class TimePeriodResult implements Serializable {
    private int code;
    private Data data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data implements Serializable {
        private List<TimePeriod> timelist;

        public List<TimePeriod> getTimelist() { return timelist; }
        public void setTimelist(List<TimePeriod> timelist) { this.timelist = timelist; }
    }
}
