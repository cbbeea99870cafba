package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class LiveTaskBean extends BaseBean<LiveTaskBean.DataBean> {
    public static class DataBean implements Serializable {
        private int status;
        private int tm;

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public int getTm() { return tm; }
        public void setTm(int tm) { this.tm = tm; }
    }
}
