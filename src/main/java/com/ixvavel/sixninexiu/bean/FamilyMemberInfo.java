package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 * mtype is the member's grade as text ("1" to "6", "6" = leader); honor is that grade's name.
 */
public class FamilyMemberInfo implements Serializable {
    private String mtype;
    private String uid;
    private String nickname;
    private String headimage;
    private String honor;

    public String getMtype() { return mtype; }
    public void setMtype(String mtype) { this.mtype = mtype; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getHonor() { return honor; }
    public void setHonor(String honor) { this.honor = honor; }

    /**
     * mtype as a number; 0 when it is missing or not a number.
     */
    public int getGrade() {
        try {
            return Integer.parseInt(mtype);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
