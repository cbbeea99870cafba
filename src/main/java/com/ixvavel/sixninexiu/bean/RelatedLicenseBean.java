package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RelatedLicenseBean extends BaseBean<List<RelatedLicenseBean.DataBean>> {
    public static class DataBean implements Serializable {
        private String itemName;
        private String showData;

        public String getItemName() { return itemName; }
        public void setItemName(String itemName) { this.itemName = itemName; }
        public String getShowData() { return showData; }
        public void setShowData(String showData) { this.showData = showData; }
    }
}
