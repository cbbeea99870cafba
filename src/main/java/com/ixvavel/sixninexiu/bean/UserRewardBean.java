/*
 * Groups reward data: a rank bean, two reward lists and a list of PK user ids as Strings. The
 * getters return the held references, not copies, so callers share the same list instances.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class UserRewardBean implements Serializable {
    /**
     * The field is named rankbean, not rankBean, and that name is the key it binds, so renaming it
     * to match the getter would stop it being filled.
     */
    private PKRankBean rankbean;
    private RewardListBean rewardList;
    private List<String> pkuidList;

    public PKRankBean getRankbean() { return rankbean; }
    public void setRankbean(PKRankBean rankbean) { this.rankbean = rankbean; }
    public RewardListBean getRewardList() { return rewardList; }
    public void setRewardList(RewardListBean rewardList) { this.rewardList = rewardList; }
    public List<String> getPkuidList() { return pkuidList; }
    public void setPkuidList(List<String> pkuidList) { this.pkuidList = pkuidList; }

    /**
     * list0 and list1 are declared as ArrayList, not List, so their setters accept only an
     * ArrayList.
     */
    public static class RewardListBean implements Serializable {
        private ArrayList<PkUserThmeBean> list0;
        private ArrayList<PkUserThmeBean> list1;

        public ArrayList<PkUserThmeBean> getList0() { return list0; }
        public void setList0(ArrayList<PkUserThmeBean> list0) { this.list0 = list0; }
        public ArrayList<PkUserThmeBean> getList1() { return list1; }
        public void setList1(ArrayList<PkUserThmeBean> list1) { this.list1 = list1; }
    }
}
