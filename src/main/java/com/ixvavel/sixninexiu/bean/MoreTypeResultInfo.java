/*
 * Holds one server answer whose payload is a single DataBean of anchor groupings. BaseBean, typed
 * here with DataBean, carries that payload, and DataBean only stores lists and a few scalars
 * behind plain accessors. Every list holds AnchorInfo except recommendPosition, which holds
 * RecommendAnchorList entries. twoRcommendRoom is a single AnchorInfo rather than a list.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MoreTypeResultInfo extends BaseBean<MoreTypeResultInfo.DataBean> {
    /**
     * Serializable on its own, so it can be passed on without its enclosing bean. A list key
     * absent from the JSON leaves that field null, so callers must check before iterating.
     */
    public static class DataBean implements Serializable {
        private ArrayList<AnchorInfo> excelRecommend;
        private ArrayList<AnchorInfo> recommend;
        private ArrayList<AnchorInfo> useCardRoom;
        private ArrayList<AnchorInfo> room666;
        private ArrayList<AnchorInfo> room999;
        private ArrayList<AnchorInfo> newRecommend;
        private ArrayList<AnchorInfo> hot;
        private ArrayList<AnchorInfo> anchorSort4Data;
        /**
         * The only list typed with RecommendAnchorList rather than AnchorInfo, so its entries need
         * separate handling from the other groupings.
         */
        private ArrayList<RecommendAnchorList> recommendPosition;
        private ArrayList<AnchorInfo> hiddenPoints;
        private ArrayList<AnchorInfo> teamPk;
        private AnchorInfo twoRcommendRoom;
        /**
         * appCacheTime is a long, unlike the int isRandom; when either key is absent, that field
         * reads 0.
         */
        private long appCacheTime;
        private int isRandom;

        /**
         * Getters hand back the stored ArrayList itself and setters keep the reference passed in,
         * so any change a caller makes to a returned list shows up in this bean.
         */
        public ArrayList<AnchorInfo> getExcelRecommend() { return excelRecommend; }
        public void setExcelRecommend(ArrayList<AnchorInfo> excelRecommend) { this.excelRecommend = excelRecommend; }
        public ArrayList<AnchorInfo> getRecommend() { return recommend; }
        public void setRecommend(ArrayList<AnchorInfo> recommend) { this.recommend = recommend; }
        public ArrayList<AnchorInfo> getUseCardRoom() { return useCardRoom; }
        public void setUseCardRoom(ArrayList<AnchorInfo> useCardRoom) { this.useCardRoom = useCardRoom; }
        public ArrayList<AnchorInfo> getRoom666() { return room666; }
        public void setRoom666(ArrayList<AnchorInfo> room666) { this.room666 = room666; }
        public ArrayList<AnchorInfo> getRoom999() { return room999; }
        public void setRoom999(ArrayList<AnchorInfo> room999) { this.room999 = room999; }
        public ArrayList<AnchorInfo> getNewRecommend() { return newRecommend; }
        public void setNewRecommend(ArrayList<AnchorInfo> newRecommend) { this.newRecommend = newRecommend; }
        public ArrayList<AnchorInfo> getHot() { return hot; }
        public void setHot(ArrayList<AnchorInfo> hot) { this.hot = hot; }
        public ArrayList<AnchorInfo> getAnchorSort4Data() { return anchorSort4Data; }
        public void setAnchorSort4Data(ArrayList<AnchorInfo> anchorSort4Data) { this.anchorSort4Data = anchorSort4Data; }
        public ArrayList<RecommendAnchorList> getRecommendPosition() { return recommendPosition; }
        public void setRecommendPosition(ArrayList<RecommendAnchorList> recommendPosition) { this.recommendPosition = recommendPosition; }
        public ArrayList<AnchorInfo> getHiddenPoints() { return hiddenPoints; }
        public void setHiddenPoints(ArrayList<AnchorInfo> hiddenPoints) { this.hiddenPoints = hiddenPoints; }
        public ArrayList<AnchorInfo> getTeamPk() { return teamPk; }
        public void setTeamPk(ArrayList<AnchorInfo> teamPk) { this.teamPk = teamPk; }
        public AnchorInfo getTwoRcommendRoom() { return twoRcommendRoom; }
        public void setTwoRcommendRoom(AnchorInfo twoRcommendRoom) { this.twoRcommendRoom = twoRcommendRoom; }
        public long getAppCacheTime() { return appCacheTime; }
        public void setAppCacheTime(long appCacheTime) { this.appCacheTime = appCacheTime; }
        public int getIsRandom() { return isRandom; }
        public void setIsRandom(int isRandom) { this.isRandom = isRandom; }
    }
}
