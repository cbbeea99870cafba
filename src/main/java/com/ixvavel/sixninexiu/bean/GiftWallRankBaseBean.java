package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftWallRankBaseBean implements Serializable {
    private int code;
    private List<GiftWallRankBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<GiftWallRankBean> getData() { return data; }
    public void setData(List<GiftWallRankBean> data) { this.data = data; }
}
