package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PKRankBean implements Serializable {
    private List<PKAnchorInfo> equip;
    private PKAnchorInfo processbar;

    public List<PKAnchorInfo> getEquip() { return equip; }
    public void setEquip(List<PKAnchorInfo> equip) { this.equip = equip; }
    public PKAnchorInfo getProcessbar() { return processbar; }
    public void setProcessbar(PKAnchorInfo processbar) { this.processbar = processbar; }
}
