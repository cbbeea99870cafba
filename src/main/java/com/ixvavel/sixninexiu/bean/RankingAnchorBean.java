/*
 * Groups four anchor ranking lists, by day, week, month and a super ranking, in a DataBean that is
 * BaseBean's payload type.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RankingAnchorBean extends BaseBean<RankingAnchorBean.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * Each list is null, not empty, when its key is absent, so check before iterating;
         * DataBean serializes only if AnchorBean is Serializable.
         */
        private List<AnchorBean> dayRank;
        private List<AnchorBean> monthRank;
        private List<AnchorBean> superRank;
        private List<AnchorBean> weekRank;

        public List<AnchorBean> getDayRank() { return dayRank; }
        public void setDayRank(List<AnchorBean> dayRank) { this.dayRank = dayRank; }
        public List<AnchorBean> getMonthRank() { return monthRank; }
        public void setMonthRank(List<AnchorBean> monthRank) { this.monthRank = monthRank; }
        public List<AnchorBean> getSuperRank() { return superRank; }
        public void setSuperRank(List<AnchorBean> superRank) { this.superRank = superRank; }
        public List<AnchorBean> getWeekRank() { return weekRank; }
        public void setWeekRank(List<AnchorBean> weekRank) { this.weekRank = weekRank; }
    }
}
