/*
 * Plain value holder for one module's reminder: ImManager builds it from, and saves it into, its
 * three per-type preference keys.
 */
package com.ixvavel.sixninexiu.im.db;

/**
 * 红点提醒记录：type 是提醒的模块名（mine_fans、mine_dressup …），status 1 表示有未读
 */
public class NewsRemind {
    private String type;
    private int status;
    private int count;
    /**
     * Milliseconds. ImManager puts in the current time when it is given zero or less.
     */
    private long updateTime;

    public NewsRemind() {
    }

    public NewsRemind(String type, int status, int count, long updateTime) {
        this.type = type;
        this.status = status;
        this.count = count;
        this.updateTime = updateTime;
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
