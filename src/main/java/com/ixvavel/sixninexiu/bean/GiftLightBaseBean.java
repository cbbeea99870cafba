package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftLightBaseBean extends BaseBean<GiftLightBaseBean.DataBean> {
    public static class DataBean implements Serializable {
        private Integer total;
        private List<GiftLightBean> list;

        public Integer getTotal() { return total; }
        public void setTotal(Integer total) { this.total = total; }
        public List<GiftLightBean> getList() { return list; }
        public void setList(List<GiftLightBean> list) { this.list = list; }
    }
}
