package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorFanListBean extends BaseBean<AnchorFanListBean.DataBean> {
    public static class DataBean implements Serializable {
        private List<AnchorFanDataBean> currentRank;
        private List<AnchorFanDataBean> listRank;

        public List<AnchorFanDataBean> getCurrentRank() { return currentRank; }
        public void setCurrentRank(List<AnchorFanDataBean> currentRank) { this.currentRank = currentRank; }
        public List<AnchorFanDataBean> getListRank() { return listRank; }
        public void setListRank(List<AnchorFanDataBean> listRank) { this.listRank = listRank; }
    }
}
