/*
 * Holds one notice about a dynamic: an action type, the text, where the push came from, when it
 * was sent, and an Extra object with further details. Gson fills each field from the JSON key of
 * the same name. Absent keys leave 0 or null, so extra may be null and callers must check it
 * before reading from it.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class DynamicNoticeInfo implements Serializable {
    private int acttype;
    private String content;
    private String push_source;
    /**
     * A long, so values beyond the int range still parse without overflow.
     */
    private long send_time;
    private Extra extra;

    public int getActtype() { return acttype; }
    public void setActtype(int acttype) { this.acttype = acttype; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getPush_source() { return push_source; }
    public void setPush_source(String push_source) { this.push_source = push_source; }
    public long getSend_time() { return send_time; }
    public void setSend_time(long send_time) { this.send_time = send_time; }
    public Extra getExtra() { return extra; }
    public void setExtra(Extra extra) { this.extra = extra; }

    /**
     * The sender and the dynamic the notice is about.
     */
    public static class Extra implements Serializable {
        /**
         * Ids such as fromuid, rid and uid are Strings here, although rid is an int in Dynamic.
         * Gson also takes JSON numbers for them and stores their text, so compare them with
         * equals, not ==.
         */
        private String fromuid;
        private String fromname;
        private String fromheadimage;
        /**
         * isAnchor, from_type, subid, type and photo_num are ints. A non-numeric JSON value under
         * any of these keys makes Gson fail the parse of the whole notice.
         */
        private int isAnchor;
        private int from_type;
        private String rid;
        private String uid;
        private String name;
        private String msgContent;
        private int subid;
        private int type;
        private String image;
        private String portrait;
        private int photo_num;
        /**
         * dynamicContent, image, portrait and videourl are each null when the server leaves the
         * key out, so display code needs a fallback for each.
         */
        private String dynamicContent;
        private String videourl;

        public String getFromuid() { return fromuid; }
        public void setFromuid(String fromuid) { this.fromuid = fromuid; }
        public String getFromname() { return fromname; }
        public void setFromname(String fromname) { this.fromname = fromname; }
        public String getFromheadimage() { return fromheadimage; }
        public void setFromheadimage(String fromheadimage) { this.fromheadimage = fromheadimage; }
        public int getIsAnchor() { return isAnchor; }
        public void setIsAnchor(int isAnchor) { this.isAnchor = isAnchor; }
        public int getFrom_type() { return from_type; }
        public void setFrom_type(int from_type) { this.from_type = from_type; }
        public String getRid() { return rid; }
        public void setRid(String rid) { this.rid = rid; }
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getMsgContent() { return msgContent; }
        public void setMsgContent(String msgContent) { this.msgContent = msgContent; }
        public int getSubid() { return subid; }
        public void setSubid(int subid) { this.subid = subid; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getPortrait() { return portrait; }
        public void setPortrait(String portrait) { this.portrait = portrait; }
        public int getPhoto_num() { return photo_num; }
        public void setPhoto_num(int photo_num) { this.photo_num = photo_num; }
        public String getDynamicContent() { return dynamicContent; }
        public void setDynamicContent(String dynamicContent) { this.dynamicContent = dynamicContent; }
        public String getVideourl() { return videourl; }
        public void setVideourl(String videourl) { this.videourl = videourl; }
    }
}
