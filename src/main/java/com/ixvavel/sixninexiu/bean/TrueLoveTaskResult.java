/*
 * Maps a task answer: a list of task entries and a list of log lines kept as plain strings. From
 * each entry only the status int is kept, because Gson drops JSON keys that have no matching
 * field.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class TrueLoveTaskResult implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        /**
         * A missing key leaves either list null rather than empty.
         */
        private List<ListBean> list;
        private List<String> logList;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        public List<String> getLogList() { return logList; }
        public void setLogList(List<String> logList) { this.logList = logList; }


        /**
         * To read another key of a task entry, add a field named exactly after that key. Until
         * then its value is discarded. status defaults to 0 when absent, the same as an explicit
         * 0.
         */
        public static class ListBean implements Serializable {
            private int status;

            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
        }
    }
}
