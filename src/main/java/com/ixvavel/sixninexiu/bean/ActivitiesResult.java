package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ActivitiesResult extends BaseBean<ActivitiesResult.DataBean> {
    public static class DataBean implements Serializable {
        private List<ActivityInfo> list;

        public List<ActivityInfo> getList() { return list; }
        public void setList(List<ActivityInfo> list) { this.list = list; }
    }
}
