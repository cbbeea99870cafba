package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ReadResultInfo implements Serializable {
    private List<ReadAnchorInfo> data;

    public List<ReadAnchorInfo> getData() { return data; }
    public void setData(List<ReadAnchorInfo> data) { this.data = data; }
}
