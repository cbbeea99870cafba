/*
 * Describes one video item carried as the type argument of BaseBean: VideoInfo holds nickname,
 * head image, room, count, topic, share and video address fields. Every accessor is a plain read
 * or write of one field with no checks or conversion, so a key missing from the answer leaves
 * strings and lists null and numbers 0. Types vary by field, such as uid and viewnum as long, rid
 * as int and room_usercount as a String, and a caller must use each as declared.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class VideoRoomBean extends BaseBean<VideoRoomBean.VideoInfo> {
    /**
     * Static and Serializable, so it can be made without a BaseBean instance and serialized by
     * itself. No serialVersionUID is declared, so the runtime derives one from the class shape,
     * and adding or removing a field makes earlier serialized copies unreadable.
     */
    public static class VideoInfo implements Serializable {
        private String actitle;
        private int anchor;
        private String desc;
        private long dynamicid;
        private String headimage;
        private String imageurl;
        private int isAct;
        private int isfollow;
        private int islike;
        private int likenum;
        private int live;
        private String nickname;
        private int replynum;
        private int rid;
        /**
         * room_usercount is a String, unlike the int counts beside it, so any arithmetic on it
         * needs parsing first, which throws NumberFormatException on non-numeric text.
         */
        private String room_usercount;
        private String sharetitle;
        private String shareurl;
        private int status;
        /**
         * topicTitleArr is independent of topic_title and topicid, and its getter returns the held
         * list itself, not a copy.
         */
        private List<Topic> topicTitleArr;
        private String topic_title;
        private int topicid;
        /**
         * type is a String here while fields such as status and live are int, so compare it with
         * equals.
         */
        private String type;
        private long uid;
        private int upnum;
        /**
         * video_domain, video_flow, video_url and videourl are four separate fields; nothing here
         * joins them or picks among them, so whichever one the caller reads is taken as given.
         */
        private String video_domain;
        private String video_flow;
        private String video_title;
        private String video_url;
        private int videoid;
        private String videourl;
        /**
         * viewnum is long while likenum, replynum and upnum are int, so casting viewnum to int
         * corrupts any value above 2147483647.
         */
        private long viewnum;
        /**
         * w is held and returned unchanged as a String.
         */
        private String w;

        public String getActitle() { return actitle; }
        public void setActitle(String actitle) { this.actitle = actitle; }
        public int getAnchor() { return anchor; }
        public void setAnchor(int anchor) { this.anchor = anchor; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public long getDynamicid() { return dynamicid; }
        public void setDynamicid(long dynamicid) { this.dynamicid = dynamicid; }
        public String getHeadimage() { return headimage; }
        public void setHeadimage(String headimage) { this.headimage = headimage; }
        public String getImageurl() { return imageurl; }
        public void setImageurl(String imageurl) { this.imageurl = imageurl; }
        public int getIsAct() { return isAct; }
        public void setIsAct(int isAct) { this.isAct = isAct; }
        public int getIsfollow() { return isfollow; }
        public void setIsfollow(int isfollow) { this.isfollow = isfollow; }
        public int getIslike() { return islike; }
        public void setIslike(int islike) { this.islike = islike; }
        public int getLikenum() { return likenum; }
        public void setLikenum(int likenum) { this.likenum = likenum; }
        public int getLive() { return live; }
        public void setLive(int live) { this.live = live; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public int getReplynum() { return replynum; }
        public void setReplynum(int replynum) { this.replynum = replynum; }
        public int getRid() { return rid; }
        public void setRid(int rid) { this.rid = rid; }
        public String getRoom_usercount() { return room_usercount; }
        public void setRoom_usercount(String room_usercount) { this.room_usercount = room_usercount; }
        public String getSharetitle() { return sharetitle; }
        public void setSharetitle(String sharetitle) { this.sharetitle = sharetitle; }
        public String getShareurl() { return shareurl; }
        public void setShareurl(String shareurl) { this.shareurl = shareurl; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public List<Topic> getTopicTitleArr() { return topicTitleArr; }
        public void setTopicTitleArr(List<Topic> topicTitleArr) { this.topicTitleArr = topicTitleArr; }
        public String getTopic_title() { return topic_title; }
        public void setTopic_title(String topic_title) { this.topic_title = topic_title; }
        public int getTopicid() { return topicid; }
        public void setTopicid(int topicid) { this.topicid = topicid; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public long getUid() { return uid; }
        public void setUid(long uid) { this.uid = uid; }
        public int getUpnum() { return upnum; }
        public void setUpnum(int upnum) { this.upnum = upnum; }
        public String getVideo_domain() { return video_domain; }
        public void setVideo_domain(String video_domain) { this.video_domain = video_domain; }
        public String getVideo_flow() { return video_flow; }
        public void setVideo_flow(String video_flow) { this.video_flow = video_flow; }
        public String getVideo_title() { return video_title; }
        public void setVideo_title(String video_title) { this.video_title = video_title; }
        public String getVideo_url() { return video_url; }
        public void setVideo_url(String video_url) { this.video_url = video_url; }
        public int getVideoid() { return videoid; }
        public void setVideoid(int videoid) { this.videoid = videoid; }
        public String getVideourl() { return videourl; }
        public void setVideourl(String videourl) { this.videourl = videourl; }
        public long getViewnum() { return viewnum; }
        public void setViewnum(long viewnum) { this.viewnum = viewnum; }
        public String getW() { return w; }
        public void setW(String w) { this.w = w; }
    }
}
