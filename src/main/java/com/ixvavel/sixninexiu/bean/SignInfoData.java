/*
 * Holds the state of a sign-in period: start and end date strings, int status and notice flags,
 * the total of signed days and an extra int money amount. It also holds a string-to-int map and
 * gift lists made of SignGiftData, one flat list and one list of groups, plus a list of
 * SignTotalData.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SignInfoData implements Serializable {
    /**
     * A missing repSignMoney key leaves 0, which is indistinguishable from a sent 0.
     */
    private int repSignMoney;

    public int getRepSignMoney() { return repSignMoney; }
    public void setRepSignMoney(int repSignMoney) { this.repSignMoney = repSignMoney; }

    private String endDate;
    /**
     * Gson builds this map from a JSON object, one entry per key with an Integer value. A
     * non-integer value fails the parse, and a missing key leaves the field null.
     */
    private Map<String, Integer> list;
    private String randRid;
    /**
     * The declared type is ArrayList, so Gson builds an ArrayList here directly.
     */
    private ArrayList<SignGiftData> signGiftInfo;
    private int signNotice;
    private int signStatus;
    private String startDate;
    /**
     * A list of lists: the outer JSON array holds inner arrays of SignGiftData. For example,
     * [[a,b],[c]] gives two groups of sizes 2 and 1.
     */
    private List<ArrayList<SignGiftData>> totalGiftInfo;
    /**
     * An int count. It is not derived from the map or the lists, so the server value is kept as
     * sent.
     */
    private int totalSignDays;
    private List<SignTotalData> totalSignInfo;

    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public Map<String, Integer> getList() { return list; }
    public void setList(Map<String, Integer> list) { this.list = list; }
    public String getRandRid() { return randRid; }
    public void setRandRid(String randRid) { this.randRid = randRid; }
    public ArrayList<SignGiftData> getSignGiftInfo() { return signGiftInfo; }
    public void setSignGiftInfo(ArrayList<SignGiftData> signGiftInfo) { this.signGiftInfo = signGiftInfo; }
    public int getSignNotice() { return signNotice; }
    public void setSignNotice(int signNotice) { this.signNotice = signNotice; }
    public int getSignStatus() { return signStatus; }
    public void setSignStatus(int signStatus) { this.signStatus = signStatus; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public List<ArrayList<SignGiftData>> getTotalGiftInfo() { return totalGiftInfo; }
    public void setTotalGiftInfo(List<ArrayList<SignGiftData>> totalGiftInfo) { this.totalGiftInfo = totalGiftInfo; }
    public int getTotalSignDays() { return totalSignDays; }
    public void setTotalSignDays(int totalSignDays) { this.totalSignDays = totalSignDays; }
    public List<SignTotalData> getTotalSignInfo() { return totalSignInfo; }
    public void setTotalSignInfo(List<SignTotalData> totalSignInfo) { this.totalSignInfo = totalSignInfo; }
}
