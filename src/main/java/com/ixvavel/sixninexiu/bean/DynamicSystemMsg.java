package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class DynamicSystemMsg implements Serializable {
    private String content;
    private int level;
    private int type;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
