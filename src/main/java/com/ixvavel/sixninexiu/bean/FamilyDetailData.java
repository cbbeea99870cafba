/*
 * Holds the family detail page data: the family's own info, its leader, anchor and member lists as
 * strings, an apply flag, and the user's own family data. Gson fills each part from the JSON key
 * of the same name. Any part that is missing is null, so the result of each getter needs a null
 * check.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyDetailData implements Serializable {
    private List<String> anchorList;
    private FamilyInfoData familyInfo;
    private LeaderInfo leaderInfo;
    private List<String> memberList;
    /**
     * An int flag with values from the server; it is 0 when the key is absent.
     */
    private int isApply;
    /**
     * The JSON key is userFamilyinfo with a lowercase i. Renaming the field changes the key Gson
     * looks for, and the value would then stay null.
     */
    private UserFamilyDataInfoData userFamilyinfo;

    public List<String> getAnchorList() { return anchorList; }
    public void setAnchorList(List<String> anchorList) { this.anchorList = anchorList; }
    public FamilyInfoData getFamilyInfo() { return familyInfo; }
    public void setFamilyInfo(FamilyInfoData familyInfo) { this.familyInfo = familyInfo; }
    public LeaderInfo getLeaderInfo() { return leaderInfo; }
    public void setLeaderInfo(LeaderInfo leaderInfo) { this.leaderInfo = leaderInfo; }
    public List<String> getMemberList() { return memberList; }
    public void setMemberList(List<String> memberList) { this.memberList = memberList; }
    public int getIsApply() { return isApply; }
    public void setIsApply(int isApply) { this.isApply = isApply; }
    public UserFamilyDataInfoData getUserFamilyinfo() { return userFamilyinfo; }
    public void setUserFamilyinfo(UserFamilyDataInfoData userFamilyinfo) { this.userFamilyinfo = userFamilyinfo; }

    /** The family's leader as the detail page shows it. */
    public static class LeaderInfo implements Serializable {
        /**
         * Only nickname and headimage are read; Gson ignores any other keys under the leader
         * object.
         */
        private String nickname;
        private String headimage;

        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getHeadimage() { return headimage; }
        public void setHeadimage(String headimage) { this.headimage = headimage; }
    }
}
