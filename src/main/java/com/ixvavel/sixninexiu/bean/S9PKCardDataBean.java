package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class S9PKCardDataBean implements Serializable {
    private S9PKCardBean data;

    public S9PKCardBean getData() { return data; }
    public void setData(S9PKCardBean data) { this.data = data; }
}
