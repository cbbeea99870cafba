/*
 * Describes one tab: id, name, description and image URL. Its data field holds a remind string and
 * a list of further StartPlayTabBean objects, so the JSON nests into a tree of any depth.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class StartPlayTabBean implements Serializable {
    /**
     * Null when the JSON omits data. Code that walks the tree must check it before reading the
     * list.
     */
    private DataBean data;
    private String des;
    private int id;
    private String imgUrl;
    private String name;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public String getDes() { return des; }
    public void setDes(String des) { this.des = des; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /**
     * Links one tab to its child tabs. Each child can carry its own DataBean, and Gson recurses
     * through these as deep as the JSON goes.
     */
    public static class DataBean implements Serializable {
        private String remind;
        /**
         * Declared as ArrayList, so Gson builds that type directly. The elements are the outer
         * class again.
         */
        private ArrayList<StartPlayTabBean> list;

        public String getRemind() { return remind; }
        public void setRemind(String remind) { this.remind = remind; }
        public ArrayList<StartPlayTabBean> getList() { return list; }
        public void setList(ArrayList<StartPlayTabBean> list) { this.list = list; }
    }
}
