package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftBannerInfoBase implements Serializable {
    private GiftBannerInfo data;

    public GiftBannerInfo getData() { return data; }
    public void setData(GiftBannerInfo data) { this.data = data; }
}
