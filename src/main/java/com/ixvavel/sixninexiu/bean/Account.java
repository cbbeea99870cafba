package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class Account implements Serializable {
    private String accountid;
    private String bit;
    private int is_good;
    private List<BuyTimeList> priceInfo;

    public String getAccountid() { return accountid; }
    public void setAccountid(String accountid) { this.accountid = accountid; }
    public String getBit() { return bit; }
    public void setBit(String bit) { this.bit = bit; }
    public int getIs_good() { return is_good; }
    public void setIs_good(int is_good) { this.is_good = is_good; }
    public List<BuyTimeList> getPriceInfo() { return priceInfo; }
    public void setPriceInfo(List<BuyTimeList> priceInfo) { this.priceInfo = priceInfo; }
}
