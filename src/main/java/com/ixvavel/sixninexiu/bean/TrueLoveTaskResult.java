package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class TrueLoveTaskResult implements Serializable {
    private int data;

    public int getData() { return data; }
    public void setData(int data) { this.data = data; }

    public static class DataBean implements Serializable {

        public static class ListBean implements Serializable {
            private int status;

            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
        }
    }
}
