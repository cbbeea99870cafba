package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorVideoDetailsDatas implements Serializable {
    private AnchorVideoDetailsData data;

    public AnchorVideoDetailsData getData() { return data; }
    public void setData(AnchorVideoDetailsData data) { this.data = data; }
}
