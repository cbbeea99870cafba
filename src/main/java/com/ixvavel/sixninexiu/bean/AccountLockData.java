/*
 * Holds a description, image addresses, the items of info and a viewer count. Either list is null
 * when its key is absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AccountLockData implements Serializable {
    private String desc;
    private List<String> imgArr;
    private List<AccountLockItem> info;
    /**
     * Kept as text, so it can be shown directly but must be parsed before comparing or adding.
     */
    private String lookedUserCount;

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public List<String> getImgArr() { return imgArr; }
    public void setImgArr(List<String> imgArr) { this.imgArr = imgArr; }
    public List<AccountLockItem> getInfo() { return info; }
    public void setInfo(List<AccountLockItem> info) { this.info = info; }
    public String getLookedUserCount() { return lookedUserCount; }
    public void setLookedUserCount(String lookedUserCount) { this.lookedUserCount = lookedUserCount; }
}
