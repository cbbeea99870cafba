/*
 * Describes a topic with its videos. The outer class has no members and only scopes Topic, which
 * stores a title, an id, a count and a list of VideoRoomBean.VideoInfo.
 */
package com.ixvavel.sixninexiu.bean;

import com.ixvavel.sixninexiu.bean.VideoRoomBean.VideoInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MvTopicBean implements Serializable {

    public static class Topic implements Serializable {
        private String actitle;
        private List<VideoRoomBean.VideoInfo> list;
        private int topicid;
        /**
         * total is an int kept apart from list, so nothing makes it equal list.size(); a missing
         * key leaves it 0.
         */
        private int total;

        public String getActitle() { return actitle; }
        public void setActitle(String actitle) { this.actitle = actitle; }
        public List<VideoRoomBean.VideoInfo> getList() { return list; }
        public void setList(List<VideoRoomBean.VideoInfo> list) { this.list = list; }
        public int getTopicid() { return topicid; }
        public void setTopicid(int topicid) { this.topicid = topicid; }
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
    }
}
