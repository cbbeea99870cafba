package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorChatLimit implements Serializable {
    private com.tencent.qcloud.tim.uikit.bean.SendChatLimit data;

    public com.tencent.qcloud.tim.uikit.bean.SendChatLimit getData() { return data; }
    public void setData(com.tencent.qcloud.tim.uikit.bean.SendChatLimit data) { this.data = data; }
}
