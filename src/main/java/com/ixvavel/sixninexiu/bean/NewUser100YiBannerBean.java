package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class NewUser100YiBannerBean implements Serializable {
    private NewUser100YiBanner data;

    public NewUser100YiBanner getData() { return data; }
    public void setData(NewUser100YiBanner data) { this.data = data; }
}
