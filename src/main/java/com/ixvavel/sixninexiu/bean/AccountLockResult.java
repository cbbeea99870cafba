package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AccountLockResult implements Serializable {
    private AccountLockData data;

    public AccountLockData getData() { return data; }
    public void setData(AccountLockData data) { this.data = data; }
}
