/*
 * Holds one gift's counts and remaining values, and can be built either empty or from a gift id
 * with its send_num and set_num.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class Gift implements Serializable {
    private String gid;
    private int have;
    /**
     * remain is text while remaintime is an int; they are separate keys and nothing here keeps
     * them in step.
     */
    private String remain;
    private int remaintime;
    private int send_num;
    private int set_num;

    public Gift() {}

    /**
     * Sets only gid, send_num and set_num; have and remaintime stay 0 and remain stays null until
     * a setter fills them.
     */
    public Gift(String gid, int send_num, int set_num) {
        this.gid = gid;
        this.send_num = send_num;
        this.set_num = set_num;
    }

    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public int getHave() { return have; }
    public void setHave(int have) { this.have = have; }
    public String getRemain() { return remain; }
    public void setRemain(String remain) { this.remain = remain; }
    public int getRemaintime() { return remaintime; }
    public void setRemaintime(int remaintime) { this.remaintime = remaintime; }
    public int getSend_num() { return send_num; }
    public void setSend_num(int send_num) { this.send_num = send_num; }
    public int getSet_num() { return set_num; }
    public void setSet_num(int set_num) { this.set_num = set_num; }
}
