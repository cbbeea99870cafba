/*
 * Holds a blue-versus-red contest state parsed by Gson. It contains a center uid and a running
 * total per side, a remaining time, a status code, the winning team name, nested team lists and an
 * MVP entry. Every field maps to the JSON key of the same name. Absent keys leave 0 or null, so
 * teamList and userMvp need null checks before use.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MBLive3V3DataBean implements Serializable {
    private String blueCenterUid;
    /**
     * The two totals are longs, while MBLive3V3UserMvpBean.totalPrice is an int. A JSON value
     * above Integer.MAX_VALUE parses here but fails there.
     */
    private long blueTotalPrice;
    private String currentAdditionTeam;
    private String redCenterUid;
    private long redTotalPrice;
    private long remainTime;
    private int status;
    private String succTeamName;
    /**
     * teamList is a list of lists, so the JSON must be an array of arrays. For example,
     * [[a,b,c],[d,e,f]] gives two inner lists of three each. If the key is absent, the field stays
     * null.
     */
    private List<List<MBLive3V3ListBean>> teamList;
    private MBLive3V3UserMvpBean userMvp;

    public String getBlueCenterUid() { return blueCenterUid; }
    public void setBlueCenterUid(String blueCenterUid) { this.blueCenterUid = blueCenterUid; }
    public long getBlueTotalPrice() { return blueTotalPrice; }
    public void setBlueTotalPrice(long blueTotalPrice) { this.blueTotalPrice = blueTotalPrice; }
    public String getCurrentAdditionTeam() { return currentAdditionTeam; }
    public void setCurrentAdditionTeam(String currentAdditionTeam) { this.currentAdditionTeam = currentAdditionTeam; }
    public String getRedCenterUid() { return redCenterUid; }
    public void setRedCenterUid(String redCenterUid) { this.redCenterUid = redCenterUid; }
    public long getRedTotalPrice() { return redTotalPrice; }
    public void setRedTotalPrice(long redTotalPrice) { this.redTotalPrice = redTotalPrice; }
    public long getRemainTime() { return remainTime; }
    public void setRemainTime(long remainTime) { this.remainTime = remainTime; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getSuccTeamName() { return succTeamName; }
    public void setSuccTeamName(String succTeamName) { this.succTeamName = succTeamName; }
    public List<List<MBLive3V3ListBean>> getTeamList() { return teamList; }
    public void setTeamList(List<List<MBLive3V3ListBean>> teamList) { this.teamList = teamList; }
    public MBLive3V3UserMvpBean getUserMvp() { return userMvp; }
    public void setUserMvp(MBLive3V3UserMvpBean userMvp) { this.userMvp = userMvp; }
}
