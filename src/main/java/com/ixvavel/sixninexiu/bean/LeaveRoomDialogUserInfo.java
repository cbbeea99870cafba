/*
 * Plain Gson holder for a user's nickname, city, age, head image and sex, with no logic beyond
 * accessors.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class LeaveRoomDialogUserInfo implements Serializable {
    private String nickname;
    private String city;
    /**
     * age is a double, so a fractional JSON number such as 23.5 parses. LiaoLiaoBean keeps age as
     * an int and would fail on that value.
     */
    private double age;
    private String headimage;
    private String sex;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public double getAge() { return age; }
    public void setAge(double age) { this.age = age; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
}
