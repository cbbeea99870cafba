/*
 * Holds a gift's expiry details: its name and detail text, a count, a price with its price_type, a
 * button_type, and expireInfo as a list of strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftExpireInfo implements Serializable {
    /**
     * All fields but count are text; price stays a String, so any sum or comparison needs it
     * parsed first.
     */
    private String button_type;
    private int count;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList; a missing key leaves it
     * null, not empty.
     */
    private ArrayList<String> expireInfo;
    private String giftName;
    private String gift_detail;
    private String price;
    private String price_type;

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getButton_type() { return button_type; }
    public void setButton_type(String button_type) { this.button_type = button_type; }
    public ArrayList<String> getExpireInfo() { return expireInfo; }
    public void setExpireInfo(ArrayList<String> expireInfo) { this.expireInfo = expireInfo; }
    public String getGiftName() { return giftName; }
    public void setGiftName(String giftName) { this.giftName = giftName; }
    public String getGift_detail() { return gift_detail; }
    public void setGift_detail(String gift_detail) { this.gift_detail = gift_detail; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getPrice_type() { return price_type; }
    public void setPrice_type(String price_type) { this.price_type = price_type; }
}
