/*
 * Carries a server answer whose data holds anchorNums, consume and richNums, all as strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyHonouyBean extends BaseBean<FamilyHonouyBean.FamilyHonouyData> {
    /**
     * All three values are Strings, so Gson keeps each value's text even when the JSON sends a
     * number. Parse them before comparing or summing.
     */
    public static class FamilyHonouyData implements Serializable {
        private String anchorNums;
        private String consume;
        private String richNums;

        public String getAnchorNums() { return anchorNums; }
        public void setAnchorNums(String anchorNums) { this.anchorNums = anchorNums; }
        public String getConsume() { return consume; }
        public void setConsume(String consume) { this.consume = consume; }
        public String getRichNums() { return richNums; }
        public void setRichNums(String richNums) { this.richNums = richNums; }
    }
}
