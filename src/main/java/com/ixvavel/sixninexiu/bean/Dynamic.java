/*
 * Holds one dynamic post as Gson builds it from the server's JSON: author info, text, photos or
 * short video, topics and counters, plus a nested ShortVideo type. Keys missing from the JSON
 * leave numbers at 0, booleans false and objects null, so readers must handle null lists and
 * objects. Because it is Serializable, a Dynamic can go into a Bundle or Intent. Java
 * serialization then needs every non-null object it refers to, such as info, each photo and topic
 * entry, and shortvideo, to be Serializable too.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class Dynamic implements Serializable {
    /**
     * Gson maps this field to the JSON key report_time and the int reportTime below to the key
     * reportTime. They are two separate values filled from two separate keys.
     */
    private String report_time;

    public String getReport_time() { return report_time; }
    public void setReport_time(String report_time) { this.report_time = report_time; }

    /**
     * address, fan, voice_duration and voice_url are public fields, so they can be changed
     * directly as well as through their setters. Both paths write the same field.
     */
    public String address;
    /**
     * addtime is a long, as are dynamicid, isfollow, replynum and upnum, so values above the int
     * range parse without overflow.
     */
    private long addtime;
    private String age;
    private String content;
    private long dynamicid;
    public String fan;
    private int fview_num;
    private int headimgAuth;
    private int identity;
    /**
     * AnchorInfo is the same type that DynamicAnchorInfo carries as its data.
     */
    private AnchorInfo info;
    private long isfollow;
    private int isplay;
    private int ispraise;
    private int istop;
    private int lines;
    /**
     * Null when the JSON has no photo key; an empty JSON array gives an empty list instead.
     */
    private List<DynamicPhotoInfo> photo;
    /**
     * playAudio, unfold and lines are filled from JSON like the rest when those keys are present
     * and stay false or 0 otherwise. Their setters let them be changed after parsing.
     */
    private boolean playAudio;
    private long replynum;
    /**
     * An int, unlike report_time above, so a non-numeric JSON value under reportTime makes Gson
     * fail the parse of the whole dynamic.
     */
    private int reportTime;
    private int rid;
    private String sex;
    private ShortVideo shortvideo;
    private String status;
    private List<Topic> topicTitleArr;
    private int type;
    private boolean unfold;
    private long upnum;
    private int user_top;
    private int view_num;
    public int voice_duration;
    public String voice_url;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public long getAddtime() { return addtime; }
    public void setAddtime(long addtime) { this.addtime = addtime; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getDynamicid() { return dynamicid; }
    public void setDynamicid(long dynamicid) { this.dynamicid = dynamicid; }
    public String getFan() { return fan; }
    public void setFan(String fan) { this.fan = fan; }
    public int getFview_num() { return fview_num; }
    public void setFview_num(int fview_num) { this.fview_num = fview_num; }
    public int getHeadimgAuth() { return headimgAuth; }
    public void setHeadimgAuth(int headimgAuth) { this.headimgAuth = headimgAuth; }
    public int getIdentity() { return identity; }
    public void setIdentity(int identity) { this.identity = identity; }
    public AnchorInfo getInfo() { return info; }
    public void setInfo(AnchorInfo info) { this.info = info; }
    public long getIsfollow() { return isfollow; }
    public void setIsfollow(long isfollow) { this.isfollow = isfollow; }
    public int getIsplay() { return isplay; }
    public void setIsplay(int isplay) { this.isplay = isplay; }
    public int getIspraise() { return ispraise; }
    public void setIspraise(int ispraise) { this.ispraise = ispraise; }
    public int getIstop() { return istop; }
    public void setIstop(int istop) { this.istop = istop; }
    public int getLines() { return lines; }
    public void setLines(int lines) { this.lines = lines; }
    public List<DynamicPhotoInfo> getPhoto() { return photo; }
    public void setPhoto(List<DynamicPhotoInfo> photo) { this.photo = photo; }
    public boolean isPlayAudio() { return playAudio; }
    public void setPlayAudio(boolean playAudio) { this.playAudio = playAudio; }
    public long getReplynum() { return replynum; }
    public void setReplynum(long replynum) { this.replynum = replynum; }
    public int getReportTime() { return reportTime; }
    public void setReportTime(int reportTime) { this.reportTime = reportTime; }
    public int getRid() { return rid; }
    public void setRid(int rid) { this.rid = rid; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public ShortVideo getShortvideo() { return shortvideo; }
    public void setShortvideo(ShortVideo shortvideo) { this.shortvideo = shortvideo; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public List<Topic> getTopicTitleArr() { return topicTitleArr; }
    public void setTopicTitleArr(List<Topic> topicTitleArr) { this.topicTitleArr = topicTitleArr; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isUnfold() { return unfold; }
    public void setUnfold(boolean unfold) { this.unfold = unfold; }
    public long getUpnum() { return upnum; }
    public void setUpnum(long upnum) { this.upnum = upnum; }
    public int getUser_top() { return user_top; }
    public void setUser_top(int user_top) { this.user_top = user_top; }
    public int getView_num() { return view_num; }
    public void setView_num(int view_num) { this.view_num = view_num; }
    public int getVoice_duration() { return voice_duration; }
    public void setVoice_duration(int voice_duration) { this.voice_duration = voice_duration; }
    public String getVoice_url() { return voice_url; }
    public void setVoice_url(String voice_url) { this.voice_url = voice_url; }

    /**
     * The short video of a video dynamic.
     */
    public static class ShortVideo implements Serializable {
        /**
         * All four video values, duration included, are kept as Strings. Gson also accepts a JSON
         * number for any of them and stores its text.
         */
        private String videoid;
        private String videoUrl;
        private String videoImage;
        private String duration;

        public String getVideoid() { return videoid; }
        public void setVideoid(String videoid) { this.videoid = videoid; }
        public String getVideoUrl() { return videoUrl; }
        public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
        public String getVideoImage() { return videoImage; }
        public void setVideoImage(String videoImage) { this.videoImage = videoImage; }
        public String getDuration() { return duration; }
        public void setDuration(String duration) { this.duration = duration; }
    }
}
