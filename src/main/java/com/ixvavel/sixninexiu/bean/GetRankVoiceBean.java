package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GetRankVoiceBean implements Serializable {
    private String title;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    private String desc;
    private String music_name;

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getMusic_name() { return music_name; }
    public void setMusic_name(String music_name) { this.music_name = music_name; }
}
