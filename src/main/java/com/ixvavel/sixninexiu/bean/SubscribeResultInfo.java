package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SubscribeResultInfo implements Serializable {
    private List<SubscribeAnchorInfo> data;

    public List<SubscribeAnchorInfo> getData() { return data; }
    public void setData(List<SubscribeAnchorInfo> data) { this.data = data; }
    public int count;
}
