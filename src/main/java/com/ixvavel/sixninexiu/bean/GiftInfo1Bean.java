/*
 * Holds one gift record from a server response as fields, each with a plain getter and setter and
 * no other logic. Many flag- and money-like values here, such as is_discount, is_naming, price and
 * money, are Strings, while gid, num and is_light are ints and is_pack is a nullable Integer.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftInfo1Bean implements Serializable {
    private String discount_price;
    private int gid;
    private String giftname;
    private String headimage;
    private String is_discount;
    private int is_light;
    private String is_naming;
    /**
     * A boxed Integer, so a missing key leaves null rather than 0; assigning its value to an int
     * without a null check throws NullPointerException.
     */
    private Integer is_pack;
    private String is_pack_gift;
    private String is_show;
    private String is_show_num;
    private String money;
    private String nickname;
    private int num;
    private String price;
    private String random_gid;
    private String rid;

    public String getDiscount_price() { return discount_price; }
    public void setDiscount_price(String discount_price) { this.discount_price = discount_price; }
    public int getGid() { return gid; }
    public void setGid(int gid) { this.gid = gid; }
    public String getGiftname() { return giftname; }
    public void setGiftname(String giftname) { this.giftname = giftname; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getIs_discount() { return is_discount; }
    public void setIs_discount(String is_discount) { this.is_discount = is_discount; }
    public int getIs_light() { return is_light; }
    public void setIs_light(int is_light) { this.is_light = is_light; }
    public String getIs_naming() { return is_naming; }
    public void setIs_naming(String is_naming) { this.is_naming = is_naming; }
    /**
     * Named is_pack() instead of getIs_pack(), so code that finds getters by the get prefix misses
     * it; Gson reads and writes the field itself and is unaffected.
     */
    public Integer is_pack() { return is_pack; }
    public void setIs_pack(Integer is_pack) { this.is_pack = is_pack; }
    public String getIs_pack_gift() { return is_pack_gift; }
    public void setIs_pack_gift(String is_pack_gift) { this.is_pack_gift = is_pack_gift; }
    public String getIs_show() { return is_show; }
    public void setIs_show(String is_show) { this.is_show = is_show; }
    public String getIs_show_num() { return is_show_num; }
    public void setIs_show_num(String is_show_num) { this.is_show_num = is_show_num; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    /**
     * Text here, whereas GiftInfo.price is an int, so moving a price between the two needs parsing
     * that can fail on null or non-numeric text.
     */
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getRandom_gid() { return random_gid; }
    public void setRandom_gid(String random_gid) { this.random_gid = random_gid; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
}
