/*
 * Wraps a hot-value ranking response: data holds the ranked list, a separate bottom entry and an
 * int flag, all bound by Gson.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorHotRankData implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private List<HotRankData> rank;
        private int ishotblack;
        /**
         * bottom is a single HotRankData kept apart from the rank list, and it stays null when the
         * key is missing.
         */
        private HotRankData bottom;

        public List<HotRankData> getRank() { return rank; }
        public void setRank(List<HotRankData> rank) { this.rank = rank; }
        public int getIshotblack() { return ishotblack; }
        public void setIshotblack(int ishotblack) { this.ishotblack = ishotblack; }
        public HotRankData getBottom() { return bottom; }
        public void setBottom(HotRankData bottom) { this.bottom = bottom; }
    }
}
