package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ChatDynamicBean implements Serializable {
    private int code;
    private ChatDynamicData data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public ChatDynamicData getData() { return data; }
    public void setData(ChatDynamicData data) { this.data = data; }
}
