/*
 * Represents one row of an anchor's fan ranking: the fan's identity and avatar, rank, follow flag,
 * and a nested breakdown of scores. AnchorFanListBean groups these rows into its currentRank and
 * listRank lists.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorFanDataBean implements Serializable {
    /**
     * Here currentRank is a single boolean per row, unlike the list of the same name in
     * AnchorFanListBean; getCurrentRank and isCurrentRank return the same field.
     */
    private boolean currentRank;
    private String headframe;
    private String headimage;
    /**
     * isfollow is a boolean here, read through both getIsfollow and isIsfollow.
     */
    private boolean isfollow;
    private String nickname;
    /**
     * rank is an int and reads as 0 when the key is absent.
     */
    private int rank;
    private String rid;
    private ScoreInfoBean scoreInfo;
    private String uid;

    public boolean getCurrentRank() { return currentRank; }
    public boolean isCurrentRank() { return currentRank; }
    public void setCurrentRank(boolean currentRank) { this.currentRank = currentRank; }
    public String getHeadframe() { return headframe; }
    public void setHeadframe(String headframe) { this.headframe = headframe; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public boolean getIsfollow() { return isfollow; }
    public boolean isIsfollow() { return isfollow; }
    public void setIsfollow(boolean isfollow) { this.isfollow = isfollow; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public ScoreInfoBean getScoreInfo() { return scoreInfo; }
    public void setScoreInfo(ScoreInfoBean scoreInfo) { this.scoreInfo = scoreInfo; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }

    /**
     * Score parts for one fan, all kept as text. Totals are not computed here, so total_score is
     * whatever the server sent and need not equal the sum of the other four. The class is static,
     * so Gson builds it without an enclosing row instance.
     */
    public static class ScoreInfoBean implements Serializable {
        private String chat_score;
        private String follow_score;
        private String gift_score;
        private String total_score;
        private String user_score;

        public String getChat_score() { return chat_score; }
        public void setChat_score(String chat_score) { this.chat_score = chat_score; }
        public String getFollow_score() { return follow_score; }
        public void setFollow_score(String follow_score) { this.follow_score = follow_score; }
        public String getGift_score() { return gift_score; }
        public void setGift_score(String gift_score) { this.gift_score = gift_score; }
        public String getTotal_score() { return total_score; }
        public void setTotal_score(String total_score) { this.total_score = total_score; }
        public String getUser_score() { return user_score; }
        public void setUser_score(String user_score) { this.user_score = user_score; }
    }
}
