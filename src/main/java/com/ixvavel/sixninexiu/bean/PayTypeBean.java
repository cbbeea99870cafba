package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PayTypeBean implements Serializable {
    private String ali_pay;
    private String wx_pay;

    public String getAli_pay() { return ali_pay; }
    public void setAli_pay(String ali_pay) { this.ali_pay = ali_pay; }
    public String getWx_pay() { return wx_pay; }
    public void setWx_pay(String wx_pay) { this.wx_pay = wx_pay; }
}
