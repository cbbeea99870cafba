/*
 * Holds a left anchor, a right anchor and a list of anchors. Gson fills the three independently
 * from their own keys, so nothing here ties the left or right entry to the list.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class TodayHost implements Serializable {
    private AnchorInfo anchorInfoLeft;
    private AnchorInfo anchorInfoRight;
    /**
     * It is declared as ArrayList rather than List, so Gson creates an ArrayList for it. A missing
     * key leaves it null.
     */
    private ArrayList<AnchorInfo> todayHostList;

    public AnchorInfo getAnchorInfoLeft() { return anchorInfoLeft; }
    public void setAnchorInfoLeft(AnchorInfo anchorInfoLeft) { this.anchorInfoLeft = anchorInfoLeft; }
    public AnchorInfo getAnchorInfoRight() { return anchorInfoRight; }
    public void setAnchorInfoRight(AnchorInfo anchorInfoRight) { this.anchorInfoRight = anchorInfoRight; }
    public ArrayList<AnchorInfo> getTodayHostList() { return todayHostList; }
    public void setTodayHostList(ArrayList<AnchorInfo> todayHostList) { this.todayHostList = todayHostList; }
}
