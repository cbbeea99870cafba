package com.welretia.picture.entity;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class Photo implements Serializable {
    private String cropPath;
    private String name;
    public String path;
    public String selectedOriginal;
    private long size;
    private long time;
    private String type;
    public String uri;

    public String getCropPath() { return cropPath; }
    public void setCropPath(String cropPath) { this.cropPath = cropPath; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getSelectedOriginal() { return selectedOriginal; }
    public void setSelectedOriginal(String selectedOriginal) { this.selectedOriginal = selectedOriginal; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
}
