package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PayTypeBean implements Serializable {
    private int ali_pay;
    private int wx_pay;

    public int getAli_pay() { return ali_pay; }
    public void setAli_pay(int ali_pay) { this.ali_pay = ali_pay; }
    public int getWx_pay() { return wx_pay; }
    public void setWx_pay(int wx_pay) { this.wx_pay = wx_pay; }
}
