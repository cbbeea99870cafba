package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PermissionInfo implements Serializable {
    private String name;
    private String desc;
    private String permission;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }
}
