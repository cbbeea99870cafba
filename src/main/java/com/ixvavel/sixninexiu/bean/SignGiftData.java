/*
 * Holds the data behind one gift entry: a day number, name, picture, amount, unit, type,
 * probability and a days string. It also holds a notice flag and a description. It is the element
 * type of SignInfoData's gift lists and SignOpenBoxInfo's data list.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SignGiftData implements Serializable {
    /**
     * SignInfoData has its own signNotice. Each object keeps a separate copy, and Gson sets
     * neither from the other.
     */
    private int signNotice;
    private String desc;

    public int getSignNotice() { return signNotice; }
    public void setSignNotice(int signNotice) { this.signNotice = signNotice; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }

    /**
     * day is an int while days is a String. They are separate JSON keys, and a missing day key
     * leaves 0.
     */
    private int day;
    private String days;
    private String name;
    /**
     * num, probability and type are Strings. Callers must parse them before doing arithmetic, and
     * Gson accepts them quoted or as bare numbers.
     */
    private String num;
    private String pic;
    private String probability;
    private String type;
    private String unit;

    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public String getDays() { return days; }
    public void setDays(String days) { this.days = days; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getProbability() { return probability; }
    public void setProbability(String probability) { this.probability = probability; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
}
