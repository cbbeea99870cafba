/*
 * Holds a credit figure and level data from one answer: credit and getCredit as text, the gap to
 * the next level, livelevel and livelevelrate as ints, and nextLivelevel as text.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class CreditLevel implements Serializable {
    private String credit;
    private int diffNextCredit;
    /**
     * The field itself is named getCredit, so its accessors are getGetCredit and setGetCredit; a
     * rename must keep matching the JSON key.
     */
    private String getCredit;
    private int livelevel;
    private int livelevelrate;
    /**
     * nextLivelevel is a String while livelevel is an int.
     */
    private String nextLivelevel;

    public String getCredit() { return credit; }
    public void setCredit(String credit) { this.credit = credit; }
    public int getDiffNextCredit() { return diffNextCredit; }
    public void setDiffNextCredit(int diffNextCredit) { this.diffNextCredit = diffNextCredit; }
    public String getGetCredit() { return getCredit; }
    public void setGetCredit(String getCredit) { this.getCredit = getCredit; }
    public int getLivelevel() { return livelevel; }
    public void setLivelevel(int livelevel) { this.livelevel = livelevel; }
    public int getLivelevelrate() { return livelevelrate; }
    public void setLivelevelrate(int livelevelrate) { this.livelevelrate = livelevelrate; }
    public String getNextLivelevel() { return nextLivelevel; }
    public void setNextLivelevel(String nextLivelevel) { this.nextLivelevel = nextLivelevel; }
}
