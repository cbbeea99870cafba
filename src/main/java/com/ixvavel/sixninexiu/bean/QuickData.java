package com.ixvavel.sixninexiu.bean;

import com.ixvavel.sixninexiu.common.util.Utils;

import java.io.Serializable;

/**
 * One city row of CityPickerFragment's quick-index list, sorted by pinyin.
 */
public class QuickData implements Serializable, Comparable<QuickData> {
    private String name;
    private String pinyin;

    /** The pinyin is what the list sorts and indexes by. */
    public QuickData(String name) {
        this.name = name;
        this.pinyin = Utils.getPinYin(name);
    }

    @Override
    public int compareTo(QuickData other) {
        return pinyin.compareTo(other.pinyin);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPinyin() { return pinyin; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
}
