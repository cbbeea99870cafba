package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PKStatusInfo extends BaseBean<PKStatusInfo.DataBean> {
    public static class DataBean implements Serializable {
        private int status;

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
    }
}
