/*
 * Holds one option entry with amounts, labels, two tip strings and two boolean flags, each behind
 * a getter and setter with no checks.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ParsePrivateSetBean implements Serializable {
    /**
     * amount, index and value are separate ints with nothing relating them. Each reads 0 when
     * missing, which a caller cannot tell from a real 0.
     */
    private int amount;
    private int index;
    private String option;
    private String optioname;
    /**
     * payTypeOneTip and payTypeTwoTip are independent strings and are null when absent.
     */
    private String payTypeOneTip;
    private String payTypeTwoTip;
    /**
     * selected and isDefault are primitive booleans read through getSelected and getIsDefault
     * rather than is-prefixed getters. An absent key leaves either one false.
     */
    private boolean selected;
    private String title;
    private int value;
    private boolean isDefault;

    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public String getOption() { return option; }
    public void setOption(String option) { this.option = option; }
    public String getOptioname() { return optioname; }
    public void setOptioname(String optioname) { this.optioname = optioname; }
    public String getPayTypeOneTip() { return payTypeOneTip; }
    public void setPayTypeOneTip(String payTypeOneTip) { this.payTypeOneTip = payTypeOneTip; }
    public String getPayTypeTwoTip() { return payTypeTwoTip; }
    public void setPayTypeTwoTip(String payTypeTwoTip) { this.payTypeTwoTip = payTypeTwoTip; }
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
    public boolean getIsDefault() { return isDefault; }
    public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }
}
