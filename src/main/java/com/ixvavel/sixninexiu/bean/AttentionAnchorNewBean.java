package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AttentionAnchorNewBean implements Serializable {
    private List<AnchorInfo> data;

    public List<AnchorInfo> getData() { return data; }
    public void setData(List<AnchorInfo> data) { this.data = data; }
}
