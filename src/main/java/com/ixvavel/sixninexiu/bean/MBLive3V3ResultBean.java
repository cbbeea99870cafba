/*
 * Carries a finished contest's blue and red center uids, the winning team in succTeam and an MVP
 * entry, all filled by Gson.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MBLive3V3ResultBean implements Serializable {
    private String blueCenterUid;
    private String redCenterUid;
    private String succTeam;
    /**
     * userMvp is parsed as a nested object and stays null when its key is absent. Callers check it
     * before reading nickname or totalPrice.
     */
    private MBLive3V3UserMvpBean userMvp;

    public String getBlueCenterUid() { return blueCenterUid; }
    public void setBlueCenterUid(String blueCenterUid) { this.blueCenterUid = blueCenterUid; }
    public String getRedCenterUid() { return redCenterUid; }
    public void setRedCenterUid(String redCenterUid) { this.redCenterUid = redCenterUid; }
    public String getSuccTeam() { return succTeam; }
    public void setSuccTeam(String succTeam) { this.succTeam = succTeam; }
    public MBLive3V3UserMvpBean getUserMvp() { return userMvp; }
    public void setUserMvp(MBLive3V3UserMvpBean userMvp) { this.userMvp = userMvp; }
}
