package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FirstRechangeNewResultBean extends BaseResultInfo implements Serializable {
    private FirstRechangeNewDataBean data;

    public FirstRechangeNewDataBean getData() { return data; }
    public void setData(FirstRechangeNewDataBean data) { this.data = data; }
}
