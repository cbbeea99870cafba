package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MBLive3V3StageBean implements Serializable {
    private String message;
    private String succTeam;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getSuccTeam() { return succTeam; }
    public void setSuccTeam(String succTeam) { this.succTeam = succTeam; }
}
