package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class HeartRankBean extends BaseBean<HeartRankBean.DataBean> {
    public static class DataBean implements Serializable {
        private List<UserBase> list;

        public List<UserBase> getList() { return list; }
        public void setList(List<UserBase> list) { this.list = list; }
    }
}
