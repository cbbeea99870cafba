package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AccountHideResponse implements Serializable {
    private AccountHideData data;

    public AccountHideData getData() { return data; }
    public void setData(AccountHideData data) { this.data = data; }
}
