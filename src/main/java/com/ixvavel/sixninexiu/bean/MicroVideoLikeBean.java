package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MicroVideoLikeBean implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private int num;
        private int likenum;

        public int getNum() { return num; }
        public void setNum(int num) { this.num = num; }
        public int getLikenum() { return likenum; }
        public void setLikenum(int likenum) { this.likenum = likenum; }
    }
}
