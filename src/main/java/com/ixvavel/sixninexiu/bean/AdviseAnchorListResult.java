package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AdviseAnchorListResult extends BaseResultInfo implements Serializable {
    private List<AdviseAnchorInfo> data;

    public List<AdviseAnchorInfo> getData() { return data; }
    public void setData(List<AdviseAnchorInfo> data) { this.data = data; }
}
