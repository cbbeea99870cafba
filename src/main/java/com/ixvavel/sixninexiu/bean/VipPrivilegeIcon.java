package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class VipPrivilegeIcon implements Serializable {
    private String icon;
    private VipPrivilegeInfo info;
    private String name;

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public VipPrivilegeInfo getInfo() { return info; }
    public void setInfo(VipPrivilegeInfo info) { this.info = info; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
