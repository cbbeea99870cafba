package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AttentionRecommendedResultInfo implements Serializable {
    private int code;
    private List<SubscribeAnchorInfo> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<SubscribeAnchorInfo> getData() { return data; }
    public void setData(List<SubscribeAnchorInfo> data) { this.data = data; }
}
