package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * A picked video handed to the web page as JSON: the day it was picked, the file's time (seconds),
 * name, type, size and local path.
 */
public class UploadVideo implements Serializable {
    private String date;
    private long time;
    private String name;
    private String type;
    private long size;
    private String path;

    public UploadVideo(String date, long time, String name, String type, long size, String path) {
        this.date = date;
        this.time = time;
        this.name = name;
        this.type = type;
        this.size = size;
        this.path = path;
    }

    public String getDate() { return date; }
    public long getTime() { return time; }
    public String getName() { return name; }
    public String getType() { return type; }
    public long getSize() { return size; }
    public String getPath() { return path; }
}
