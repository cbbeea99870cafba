/*
 * Groups a response's gift data: an outer list of gift lists, two maps from string keys to gift
 * lists, tab names and a flower_index string, each behind a plain getter and setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftInfoData implements Serializable {
    /**
     * Declared as HashMap, so Gson builds a HashMap whose keys are the JSON object's member names;
     * a missing key leaves it null.
     */
    private HashMap<String,List<GiftInfo>> doubledenier;
    private String flower_index;
    /**
     * One inner list per element of the outer JSON array; nothing here keeps its size in step with
     * tabNameList.
     */
    private List<List<GiftInfo>> giftList;
    private HashMap<String,List<GiftInfo>> subgiftlist;
    private List<String> tabNameList;

    public HashMap<String,List<GiftInfo>> getDoubledenier() { return doubledenier; }
    public void setDoubledenier(HashMap<String,List<GiftInfo>> doubledenier) { this.doubledenier = doubledenier; }
    public String getFlower_index() { return flower_index; }
    public void setFlower_index(String flower_index) { this.flower_index = flower_index; }
    public List<List<GiftInfo>> getGiftList() { return giftList; }
    public void setGiftList(List<List<GiftInfo>> giftList) { this.giftList = giftList; }
    public HashMap<String,List<GiftInfo>> getSubgiftlist() { return subgiftlist; }
    public void setSubgiftlist(HashMap<String,List<GiftInfo>> subgiftlist) { this.subgiftlist = subgiftlist; }
    public List<String> getTabNameList() { return tabNameList; }
    public void setTabNameList(List<String> tabNameList) { this.tabNameList = tabNameList; }
}
