package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftDanmuIdBean implements Serializable {
    private List<Integer> data;

    public List<Integer> getData() { return data; }
    public void setData(List<Integer> data) { this.data = data; }
}
