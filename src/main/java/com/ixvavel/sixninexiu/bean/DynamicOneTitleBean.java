package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class DynamicOneTitleBean implements Serializable {
    private List<DynamicTwoTitleBean> options;
    private String type;

    public List<DynamicTwoTitleBean> getOptions() { return options; }
    public void setOptions(List<DynamicTwoTitleBean> options) { this.options = options; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
