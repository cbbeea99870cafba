package com.tencent.qcloud.tim.uikit.bean;

import java.io.Serializable;

/** Stand-in for the IM module's chat topic: its id and text. */
public class TalkBean implements Serializable {
    private String id;
    private String talk;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }
}
