/*
 * Scopes PkRankInfo, which stores one ranking row; the outer class itself has no fields.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PKRank implements Serializable {

    public static class PkRankInfo implements Serializable {
        private String headimage;
        private String nickname;
        /**
         * price and winnum are ints read directly from the JSON. A value beyond the int range
         * makes Gson fail the parse rather than wrap.
         */
        private int price;
        private int winnum;

        public String getHeadimage() { return headimage; }
        public void setHeadimage(String headimage) { this.headimage = headimage; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public int getPrice() { return price; }
        public void setPrice(int price) { this.price = price; }
        public int getWinnum() { return winnum; }
        public void setWinnum(int winnum) { this.winnum = winnum; }
    }
}
