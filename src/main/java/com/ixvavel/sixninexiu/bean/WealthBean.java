package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class WealthBean implements Serializable {
    private int diffNextWealth;
    private double wealthlevelrate;

    public int getDiffNextWealth() { return diffNextWealth; }
    public void setDiffNextWealth(int diffNextWealth) { this.diffNextWealth = diffNextWealth; }
    public double getWealthlevelrate() { return wealthlevelrate; }
    public void setWealthlevelrate(double wealthlevelrate) { this.wealthlevelrate = wealthlevelrate; }
}
