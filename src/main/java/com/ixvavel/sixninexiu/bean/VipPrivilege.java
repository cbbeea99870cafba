/*
 * Holds one VIP privilege group as Gson fills it from JSON: its gid, name and show_num, its icons
 * as VipPrivilegeIcon entries and its prices as BuyTimeList entries. VipPrivilegeDataBean takes a
 * list of these as its BaseBean data.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class VipPrivilege extends JsonParcelable {
    private String gid;
    private String name;
    /**
     * Boxed, so it stays null when the JSON has no show_num; unboxing it into an int then throws a
     * NullPointerException.
     */
    private Integer show_num;
    private List<VipPrivilegeIcon> icon_list;
    private List<BuyTimeList> price_info;

    public VipPrivilege() {
    }

    /**
     * The parameter order differs from the field order: icon_list comes second and name third, so
     * callers must pass them in that order.
     */
    public VipPrivilege(String gid, List<VipPrivilegeIcon> icon_list, String name, List<BuyTimeList> price_info, Integer show_num) {
        this.gid = gid;
        this.icon_list = icon_list;
        this.name = name;
        this.price_info = price_info;
        this.show_num = show_num;
    }

    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getShow_num() { return show_num; }
    public void setShow_num(Integer show_num) { this.show_num = show_num; }
    public List<VipPrivilegeIcon> getIcon_list() { return icon_list; }
    public void setIcon_list(List<VipPrivilegeIcon> icon_list) { this.icon_list = icon_list; }
    public List<BuyTimeList> getPrice_info() { return price_info; }
    public void setPrice_info(List<BuyTimeList> price_info) { this.price_info = price_info; }

    /**
     * Android looks up a Parcelable's creator by this exact field name, so it has to stay public,
     * static and named CREATOR.
     */
    public static final Creator<VipPrivilege> CREATOR = creator(VipPrivilege.class);
}
