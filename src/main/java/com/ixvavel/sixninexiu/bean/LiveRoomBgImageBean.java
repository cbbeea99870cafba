/*
 * Wraps a list of entries under BaseBean's type parameter. Each entry carries an id, two URL
 * strings, an expDay count and a checked flag, all parsed by Gson.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class LiveRoomBgImageBean extends BaseBean<LiveRoomBgImageBean.DataBean> {
    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        public static class ListBean implements Serializable {
            /**
             * checked is filled from JSON only when the key is present and otherwise starts false.
             * setChecked lets code change it after parsing.
             */
            private boolean checked;
            private int expDay;
            private int id;
            private String thumbnailUrl;
            private String url;

            /**
             * getChecked and isChecked both return checked. Gson reads fields directly, so neither
             * accessor affects parsing.
             */
            public boolean getChecked() { return checked; }
            public boolean isChecked() { return checked; }
            public void setChecked(boolean checked) { this.checked = checked; }
            public int getExpDay() { return expDay; }
            public void setExpDay(int expDay) { this.expDay = expDay; }
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getThumbnailUrl() { return thumbnailUrl; }
            public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
        }
    }
}
