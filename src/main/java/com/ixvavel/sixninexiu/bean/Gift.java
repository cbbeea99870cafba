package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class Gift implements Serializable {
    private int gid;
    private int have;
    private String remain;
    private int remaintime;
    private String send_num;
    private String set_num;

    public int getGid() { return gid; }
    public void setGid(int gid) { this.gid = gid; }
    public int getHave() { return have; }
    public void setHave(int have) { this.have = have; }
    public String getRemain() { return remain; }
    public void setRemain(String remain) { this.remain = remain; }
    public int getRemaintime() { return remaintime; }
    public void setRemaintime(int remaintime) { this.remaintime = remaintime; }
    public String getSend_num() { return send_num; }
    public void setSend_num(String send_num) { this.send_num = send_num; }
    public String getSet_num() { return set_num; }
    public void setSet_num(String set_num) { this.set_num = set_num; }
}
