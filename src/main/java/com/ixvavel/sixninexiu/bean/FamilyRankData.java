package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyRankData implements Serializable {
    private List<Family> all;
    private List<Family> day;
    private List<Family> month;
    private List<Family> week;

    public List<Family> getAll() { return all; }
    public void setAll(List<Family> all) { this.all = all; }
    public List<Family> getDay() { return day; }
    public void setDay(List<Family> day) { this.day = day; }
    public List<Family> getMonth() { return month; }
    public void setMonth(List<Family> month) { this.month = month; }
    public List<Family> getWeek() { return week; }
    public void setWeek(List<Family> week) { this.week = week; }
}
