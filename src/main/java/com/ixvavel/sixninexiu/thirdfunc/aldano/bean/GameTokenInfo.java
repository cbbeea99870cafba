package com.ixvavel.sixninexiu.thirdfunc.aldano.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GameTokenInfo implements Serializable {
    private String thirdUid;

    public String getThirdUid() { return thirdUid; }
    public void setThirdUid(String thirdUid) { this.thirdUid = thirdUid; }
}
