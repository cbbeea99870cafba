package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 * data holds the followed anchors and the recommended ones.
 */
public class AttentionRecommendedResultInfo extends BaseBean<AttentionRecommendedResultInfo.DataBean> {
    public static class DataBean implements Serializable {
        private List<AnchorInfo> follow;
        private List<AnchorInfo> recommend;

        public List<AnchorInfo> getFollow() { return follow; }
        public void setFollow(List<AnchorInfo> follow) { this.follow = follow; }
        public List<AnchorInfo> getRecommend() { return recommend; }
        public void setRecommend(List<AnchorInfo> recommend) { this.recommend = recommend; }
    }
}
