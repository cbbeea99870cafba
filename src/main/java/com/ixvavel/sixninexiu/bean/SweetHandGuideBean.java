package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 * The sweet-hand guide state the game page reads back (the same keys setSweetHandGuide stores).
 */
public class SweetHandGuideBean implements Serializable {
    private int isNew;
    private int explainNum;
    private int todayNum;

    public SweetHandGuideBean() {
    }

    public SweetHandGuideBean(int isNew, int explainNum, int todayNum) {
        this.isNew = isNew;
        this.explainNum = explainNum;
        this.todayNum = todayNum;
    }

    public int getIsNew() { return isNew; }
    public void setIsNew(int isNew) { this.isNew = isNew; }
    public int getExplainNum() { return explainNum; }
    public void setExplainNum(int explainNum) { this.explainNum = explainNum; }
    public int getTodayNum() { return todayNum; }
    public void setTodayNum(int todayNum) { this.todayNum = todayNum; }
}
