package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class EnterRoomResultInfo implements Serializable {
    private String message;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    private int code;
    private RoomInfo data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public RoomInfo getData() { return data; }
    public void setData(RoomInfo data) { this.data = data; }
}
