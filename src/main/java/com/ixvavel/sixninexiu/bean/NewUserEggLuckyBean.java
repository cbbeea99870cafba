package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class NewUserEggLuckyBean implements Serializable {
    private List<NewUserEggLuckyDataBean> data;

    public List<NewUserEggLuckyDataBean> getData() { return data; }
    public void setData(List<NewUserEggLuckyDataBean> data) { this.data = data; }
}
