package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AccountCertifyResult implements Serializable {
    private AccountCertifyData data;

    public AccountCertifyData getData() { return data; }
    public void setData(AccountCertifyData data) { this.data = data; }
}
