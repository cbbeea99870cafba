/*
 * Models a result whose data field holds a ranked list of users. Each entry has a rank number,
 * points, a uid, display strings and two level values. Only the data field is added to
 * BaseResultInfo, and the structure nests as result, then data, then rankList, then each entry.
 * Nothing is computed or validated: lists and strings stay null and ints stay 0 until they are
 * set.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

public class LoveFansListResult extends BaseResultInfo {

    /**
     * Null when absent, so callers must check it before calling getData().getRankList().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Entries keep the order they were given in; nothing here sorts them by rank_num or
         * points.
         */
        private List<RankListBean> rankList;

        public List<RankListBean> getRankList() {
            return rankList;
        }

        public void setRankList(List<RankListBean> rankList) {
            this.rankList = rankList;
        }

        public static class RankListBean {

            private String noble_badge;
            private String headimage;
            private String badgeTitle;
            private String nickname;
            /**
             * Stored apart from the list index, so an entry's position in rankList and its
             * rank_num need not match.
             */
            private int rank_num;
            private int points;
            /**
             * An int, so uid values above 2147483647 cannot be held here.
             */
            private int uid;
            private int wealthLevel;//财富等级
            private int loveLevel;//守护等级
            /**
             * The explicit 0 matches the int default, so an entry that never receives
             * setLoveTagStyle reports 0.
             */
            private int loveTagStyle = 0;

            public String getBadgeTitle() {
                return badgeTitle;
            }

            public void setBadgeTitle(String badgeTitle) {
                this.badgeTitle = badgeTitle;
            }

            public void setHeadimage(String headimage) {
                this.headimage = headimage;
            }

            public void setLoveLevel(int loveLevel) {
                this.loveLevel = loveLevel;
            }

            public void setLoveTagStyle(int loveTagStyle) {
                this.loveTagStyle = loveTagStyle;
            }

            public String getHeadimage() {
                return headimage;
            }

            public int getLoveLevel() {
                return loveLevel;
            }

            public int getLoveTagStyle() {
                return loveTagStyle;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getRank_num() {
                return rank_num;
            }

            public void setRank_num(int rank_num) {
                this.rank_num = rank_num;
            }

            public String getNoble_badge() {
                return noble_badge;
            }

            public void setNoble_badge(String noble_badge) {
                this.noble_badge = noble_badge;
            }

            public int getPoints() {
                return points;
            }

            public void setPoints(int points) {
                this.points = points;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getWealthLevel() {
                return wealthLevel;
            }

            public void setWealthLevel(int wealthLevel) {
                this.wealthLevel = wealthLevel;
            }
        }
    }


}
