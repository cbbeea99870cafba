package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class DynamicTitleBean implements Serializable {
    private List<DynamicOneTitleBean> data;

    public List<DynamicOneTitleBean> getData() { return data; }
    public void setData(List<DynamicOneTitleBean> data) { this.data = data; }
}
