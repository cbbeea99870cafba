package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class CelebrationBean implements Serializable {
    private String last_score;
    private int level;
    private String task_config;
    private String wish_score;

    public String getLast_score() { return last_score; }
    public void setLast_score(String last_score) { this.last_score = last_score; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getTask_config() { return task_config; }
    public void setTask_config(String task_config) { this.task_config = task_config; }
    public String getWish_score() { return wish_score; }
    public void setWish_score(String wish_score) { this.wish_score = wish_score; }
}
