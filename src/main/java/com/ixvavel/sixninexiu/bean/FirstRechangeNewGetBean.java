/*
 * Holds one answer with three int fields and two lists of the same gift type,
 * FirstRechangeNewGiftBean, each gift carrying only desc, pic and typeMsg text.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FirstRechangeNewGetBean implements Serializable {
    /**
     * The flags and counters are plain ints, so a key absent from the JSON reads as 0 rather than
     * null.
     */
    private int can_draw_gift;
    private int day;
    /**
     * first_day_gifts and gifts are kept as separate lists; either stays null when its key is
     * absent, so iterating one needs a null check first.
     */
    private List<FirstRechangeNewGiftBean> first_day_gifts;
    private List<FirstRechangeNewGiftBean> gifts;
    private int last_time;

    public int getCan_draw_gift() { return can_draw_gift; }
    public void setCan_draw_gift(int can_draw_gift) { this.can_draw_gift = can_draw_gift; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public List<FirstRechangeNewGiftBean> getFirst_day_gifts() { return first_day_gifts; }
    public void setFirst_day_gifts(List<FirstRechangeNewGiftBean> first_day_gifts) { this.first_day_gifts = first_day_gifts; }
    public List<FirstRechangeNewGiftBean> getGifts() { return gifts; }
    public void setGifts(List<FirstRechangeNewGiftBean> gifts) { this.gifts = gifts; }
    public int getLast_time() { return last_time; }
    public void setLast_time(int last_time) { this.last_time = last_time; }
}
