package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class IMSystemMessage extends BaseBean<IMSystemMessage.DataBean> {
    public static class DataBean implements Serializable {
        private int total;
        private List<ListBean> list;

        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        /**
         * One push message; content is the JSON of a SystemMessageContentBean.
         */
        public static class ListBean implements Serializable {
            private long tm_id;
            private String title;
            private String content;

            public long getTm_id() { return tm_id; }
            public void setTm_id(long tm_id) { this.tm_id = tm_id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
        }
    }
}
