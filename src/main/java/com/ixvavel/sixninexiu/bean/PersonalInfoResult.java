package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PersonalInfoResult implements Serializable {
    private int code;
    private PersonalInfoBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public PersonalInfoBean getData() { return data; }
    public void setData(PersonalInfoBean data) { this.data = data; }
}
