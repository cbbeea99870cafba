package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftDanmuIdBean implements Serializable {
    private int data;

    public int getData() { return data; }
    public void setData(int data) { this.data = data; }
}
