package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class EspeciallyTaskBean extends BaseBean<EspeciallyTaskBean.DataBean> {
    public static class DataBean implements Serializable {
        private String rid;

        public String getRid() { return rid; }
        public void setRid(String rid) { this.rid = rid; }
    }
}
