package com.ixvavel.sixninexiu.bean;

import com.ixvavel.sixninexiu.game.Version;
import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class VersionResultInfo implements Serializable {
    private int code;
    private List<Version> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<Version> getData() { return data; }
    public void setData(List<Version> data) { this.data = data; }
}
