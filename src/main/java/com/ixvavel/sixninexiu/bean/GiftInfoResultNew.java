package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftInfoResultNew implements Serializable {
    private GiftInfoData data;

    public GiftInfoData getData() { return data; }
    public void setData(GiftInfoData data) { this.data = data; }
}
