package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class TrueLoveFansInfo implements Serializable {
    private RealLoveInfo.DataBean data;

    public RealLoveInfo.DataBean getData() { return data; }
    public void setData(RealLoveInfo.DataBean data) { this.data = data; }
}
