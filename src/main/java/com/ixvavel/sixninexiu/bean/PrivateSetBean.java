package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 * data holds the setting groups; each group has a title and its options.
 */
public class PrivateSetBean extends BaseResultInfo {
    private List<ConfigBean> data;

    public List<ConfigBean> getData() { return data; }
    public void setData(List<ConfigBean> data) { this.data = data; }

    public static class ConfigBean implements Serializable {
        private String title;
        private List<ParsePrivateSetBean> data;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public List<ParsePrivateSetBean> getData() { return data; }
        public void setData(List<ParsePrivateSetBean> data) { this.data = data; }
    }
}
