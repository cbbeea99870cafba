package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorVideoBarrageDatas implements Serializable {
    private Map<String,List<String>> data;

    public Map<String,List<String>> getData() { return data; }
    public void setData(Map<String,List<String>> data) { this.data = data; }
}
