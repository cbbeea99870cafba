package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RobotManegerInfo implements Serializable {
    private int code;
    private int data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public int getData() { return data; }
    public void setData(int data) { this.data = data; }
}
