package com.ixvavel.sixninexiu.bean;

import android.app.AlertDialog;
import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PkRecordBean implements Serializable {
    private AlertDialog alertdialog;
    private String pkid;

    public AlertDialog getAlertdialog() { return alertdialog; }
    public void setAlertdialog(AlertDialog alertdialog) { this.alertdialog = alertdialog; }
    public String getPkid() { return pkid; }
    public void setPkid(String pkid) { this.pkid = pkid; }
}
