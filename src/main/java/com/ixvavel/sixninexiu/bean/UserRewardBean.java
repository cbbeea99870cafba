package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class UserRewardBean implements Serializable {
    private PKRankBean rankbean;
    private List<Object> rewardList;

    public PKRankBean getRankbean() { return rankbean; }
    public void setRankbean(PKRankBean rankbean) { this.rankbean = rankbean; }
    public List<Object> getRewardList() { return rewardList; }
    public void setRewardList(List<Object> rewardList) { this.rewardList = rewardList; }
}
