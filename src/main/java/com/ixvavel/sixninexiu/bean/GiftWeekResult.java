package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftWeekResult implements Serializable {
    private List<GiftWeekItem> data;

    public List<GiftWeekItem> getData() { return data; }
    public void setData(List<GiftWeekItem> data) { this.data = data; }
}
