package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GuardItemInfo implements Serializable {
    private List<GuardItem> data;

    public List<GuardItem> getData() { return data; }
    public void setData(List<GuardItem> data) { this.data = data; }
}
