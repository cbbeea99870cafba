package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class TimePeriodResult extends BaseBean<TimePeriodResult.Data> {
    public static class Data implements Serializable {
        private List<TimePeriod> timelist;

        public List<TimePeriod> getTimelist() { return timelist; }
        public void setTimelist(List<TimePeriod> timelist) { this.timelist = timelist; }
    }
}
