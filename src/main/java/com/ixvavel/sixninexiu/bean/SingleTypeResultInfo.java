package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SingleTypeResultInfo implements Serializable {
    private int code;
    private ArrayList<AnchorInfo> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public ArrayList<AnchorInfo> getData() { return data; }
    public void setData(ArrayList<AnchorInfo> data) { this.data = data; }
}
