/*
 * Holds one user's wealth grade entry as Gson fills it: the grade with its name and description,
 * the user's headimg, nickname, uid and rid, and isStealth, priority and type. Here uid and rid
 * are strings, while VoiceMicInfo keeps micUid and micRid as numbers, so values moved between the
 * two beans need converting.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class WealthGradeResult implements Serializable {
    /**
     * The key is spelled gardeName; Gson fills this field only from a JSON key with that exact
     * spelling, and the getter and setter keep the same spelling.
     */
    private String gardeName;
    private int grade;
    private String gradeDesc;
    private String headimg;
    private int isStealth;
    private String nickname;
    private int priority;
    private String rid;
    private int type;
    private String uid;

    public String getGardeName() { return gardeName; }
    public void setGardeName(String gardeName) { this.gardeName = gardeName; }
    public int getGrade() { return grade; }
    public void setGrade(int grade) { this.grade = grade; }
    public String getGradeDesc() { return gradeDesc; }
    public void setGradeDesc(String gradeDesc) { this.gradeDesc = gradeDesc; }
    public String getHeadimg() { return headimg; }
    public void setHeadimg(String headimg) { this.headimg = headimg; }
    public int getIsStealth() { return isStealth; }
    public void setIsStealth(int isStealth) { this.isStealth = isStealth; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
