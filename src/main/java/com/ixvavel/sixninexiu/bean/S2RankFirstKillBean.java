package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class S2RankFirstKillBean implements Serializable {
    private String headimage;
    private int totalprice;

    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public int getTotalprice() { return totalprice; }
    public void setTotalprice(int totalprice) { this.totalprice = totalprice; }
    public S2RankFirstKillBean() {}
    
    public S2RankFirstKillBean(String headimage, int totalprice) { this.headimage = headimage; this.totalprice = totalprice; }
}
