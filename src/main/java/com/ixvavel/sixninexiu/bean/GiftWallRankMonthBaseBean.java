package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftWallRankMonthBaseBean implements Serializable {
    private int code;
    private List<GiftWallRankMonthBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<GiftWallRankMonthBean> getData() { return data; }
    public void setData(List<GiftWallRankMonthBean> data) { this.data = data; }
}
