/*
 * Holds celebration settings and party task progress from one answer: a type, a url, a notice
 * flag, a level, two score strings and a list of PartyTaskConfig entries.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class CelebrationBean implements Serializable {
    /**
     * Boxed Integer, so an absent key stays null and can be told apart from 0; code that unboxes
     * it must check for null first.
     */
    private Integer celebration_type;
    private String url;
    private Integer celebration_party_notice;

    public Integer getCelebration_type() { return celebration_type; }
    public void setCelebration_type(Integer celebration_type) { this.celebration_type = celebration_type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Integer getCelebration_party_notice() { return celebration_party_notice; }
    public void setCelebration_party_notice(Integer celebration_party_notice) { this.celebration_party_notice = celebration_party_notice; }

    /**
     * Scores arrive and stay as text, so any arithmetic needs parsing first.
     */
    private String last_score;
    /**
     * Unlike the Integer fields above, level is a primitive and reads 0 when the key is missing.
     */
    private int level;
    private List<PartyTaskConfig> task_config;
    private String wish_score;

    public String getLast_score() { return last_score; }
    public void setLast_score(String last_score) { this.last_score = last_score; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public List<PartyTaskConfig> getTask_config() { return task_config; }
    public void setTask_config(List<PartyTaskConfig> task_config) { this.task_config = task_config; }
    public String getWish_score() { return wish_score; }
    public void setWish_score(String wish_score) { this.wish_score = wish_score; }
}
