package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FlowerBean extends BaseBean<List<FlowerBean.DataBean>> {
    public static class DataBean implements Serializable {
        private int have;

        public int getHave() { return have; }
        public void setHave(int have) { this.have = have; }
    }
}
