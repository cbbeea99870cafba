package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RoomBottomGiftInfoBaseBean implements Serializable {
    private Data data;

    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /**
     * The room's bottom gift entry (the footer reads it as a RoomBottomGiftInfoBean).
     */
    public static class Data extends RoomBottomGiftInfoBean {
    }
}
