package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * A prop frame animation waiting its turn in the ranking PK bar: the frames' folder and where to
 * fetch them.
 */
public class S2RankPropsBean implements Serializable {
    private String dirName;
    private String url;

    public S2RankPropsBean(String dirName, String url) {
        this.dirName = dirName;
        this.url = url;
    }

    public String getDirName() { return dirName; }
    public void setDirName(String dirName) { this.dirName = dirName; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
