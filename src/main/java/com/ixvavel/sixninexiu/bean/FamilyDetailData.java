package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyDetailData implements Serializable {
    private List<Object> anchorList;
    private FamilyInfoData familyInfo;
    private String leaderInfo;
    private List<Object> memberList;
    private int isApply;
    private UserFamilyDataInfoData userFamilyinfo;

    public List<Object> getAnchorList() { return anchorList; }
    public void setAnchorList(List<Object> anchorList) { this.anchorList = anchorList; }
    public FamilyInfoData getFamilyInfo() { return familyInfo; }
    public void setFamilyInfo(FamilyInfoData familyInfo) { this.familyInfo = familyInfo; }
    public String getLeaderInfo() { return leaderInfo; }
    public void setLeaderInfo(String leaderInfo) { this.leaderInfo = leaderInfo; }
    public List<Object> getMemberList() { return memberList; }
    public void setMemberList(List<Object> memberList) { this.memberList = memberList; }
    public int getIsApply() { return isApply; }
    public void setIsApply(int isApply) { this.isApply = isApply; }
    public UserFamilyDataInfoData getUserFamilyinfo() { return userFamilyinfo; }
    public void setUserFamilyinfo(UserFamilyDataInfoData userFamilyinfo) { this.userFamilyinfo = userFamilyinfo; }
}
