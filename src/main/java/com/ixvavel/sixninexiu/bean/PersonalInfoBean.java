/*
 * Holds one user's full profile as the server sends it: ids, avatars at several sizes, follow and
 * fan counts, levels and badges, location, voice signature, and nested credit, dan, wealth and
 * trade objects. Gson writes the fields directly by reflection, so the setters play no part in
 * parsing, and a key missing from the JSON leaves its field at 0, false or null. The two nested
 * classes, BadgeListBean and Trade, are filled the same way from sub-objects of the answer.
 * Because the class is Serializable, each nested object held in a non-null field must also be
 * Serializable for a profile to be written out.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PersonalInfoBean implements Serializable {
    private String accountid;
    private int age;
    private int anchor_level_show;
    /**
     * at_room is a boxed Integer, unlike the other int fields, so an absent key stays null rather
     * than 0, and unboxing it into an int without a null check throws NullPointerException; like
     * fm_badge, nameplate_frame, nameplate_img and online_status it is public, so code can also
     * change it without going through its setter.
     */
    public Integer at_room;
    /**
     * backimg holds plain strings, unlike the LabelBean lists below; it is null, not empty, when
     * the key is missing, so check before iterating or reading its size.
     */
    private List<String> backimg;
    /**
     * Each entry is parsed into the BadgeListBean class declared at the end of this file.
     */
    private List<BadgeListBean> badgeList;
    private String badgeUrl;
    private String birthday;
    private String city;
    private String constellat;
    /**
     * creditLevel, dan_conf, seeDan, trade and wealth are nested objects, and each is null when
     * the server omits it, so check the object before reading its members.
     */
    private CreditLevel creditLevel;
    private DanLevelBean dan_conf;
    /**
     * dan_status is an int code kept beside dan_conf; this class stores it without interpreting
     * its values.
     */
    private int dan_status;
    /**
     * dynamicImg shares the LabelBean element type with interest and label, so each entry in the
     * JSON must use LabelBean's field names for Gson to fill it; unmatched keys are ignored.
     */
    private List<LabelBean> dynamicImg;
    private int dynamicNum;
    private String familyBadge;
    private String fansDesc;
    private String fansImg;
    private String fansNickname;
    /**
     * Counts such as fansNum, followNum, dynamicNum and videoNum are int, so Gson rejects a JSON
     * value above 2147483647 with a parse error instead of wrapping it.
     */
    private int fansNum;
    public String fm_badge;
    private int followNum;
    private String headframe;
    /**
     * The four avatar fields headimage, headimage0, headimage120 and headimage200 are filled
     * independently, so any of them may be null while another is set.
     */
    private String headimage;
    private String headimage0;
    private String headimage120;
    private String headimage200;
    private int headimgAuth;
    private String identity;
    private List<LabelBean> interest;
    private String ip_province;
    private int isMic;
    /**
     * isfollow is a primitive boolean, so a missing key reads as false and cannot be told apart
     * from an explicit false.
     */
    private boolean isfollow;
    private List<LabelBean> label;
    private int level;
    private String medalFullUrl;
    private String medalUrl;
    private int medal_status;
    private int name_len;
    public String nameplate_frame;
    public String nameplate_img;
    private String nickname;
    private String noble_badge;
    public int online_status;
    private String province;
    /**
     * remark_name and nickname are separate fields; this class does not choose between them for
     * display.
     */
    private String remark_name;
    private String rid;
    private String room_type;
    private SeeDanBean seeDan;
    /**
     * sex is a String, not a number or enum, so comparisons must use the exact text the server
     * sends.
     */
    private String sex;
    private int showStatus;
    private int showTag;
    private String signature;
    private String toRid;
    private Trade trade;
    private int trueLoveCount;
    private String uid;
    private int userlevel;
    private int videoNum;
    private int vipLevel;
    /**
     * voice_duration is declared as a String, so any numeric use needs parsing, which fails on
     * null or non-numeric text.
     */
    private String voice_duration;
    private String voice_signature_url;
    private int voice_status;
    private WealthBean wealth;

    public String getAccountid() { return accountid; }
    public void setAccountid(String accountid) { this.accountid = accountid; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getAnchor_level_show() { return anchor_level_show; }
    public void setAnchor_level_show(int anchor_level_show) { this.anchor_level_show = anchor_level_show; }
    /**
     * Returns null when the server omitted at_room, because the field is boxed.
     */
    public Integer getAt_room() { return at_room; }
    public void setAt_room(Integer at_room) { this.at_room = at_room; }
    public List<String> getBackimg() { return backimg; }
    public void setBackimg(List<String> backimg) { this.backimg = backimg; }
    public List<BadgeListBean> getBadgeList() { return badgeList; }
    public void setBadgeList(List<BadgeListBean> badgeList) { this.badgeList = badgeList; }
    public String getBadgeUrl() { return badgeUrl; }
    public void setBadgeUrl(String badgeUrl) { this.badgeUrl = badgeUrl; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getConstellat() { return constellat; }
    public void setConstellat(String constellat) { this.constellat = constellat; }
    public CreditLevel getCreditLevel() { return creditLevel; }
    public void setCreditLevel(CreditLevel creditLevel) { this.creditLevel = creditLevel; }
    public DanLevelBean getDan_conf() { return dan_conf; }
    public void setDan_conf(DanLevelBean dan_conf) { this.dan_conf = dan_conf; }
    public int getDan_status() { return dan_status; }
    public void setDan_status(int dan_status) { this.dan_status = dan_status; }
    public List<LabelBean> getDynamicImg() { return dynamicImg; }
    public void setDynamicImg(List<LabelBean> dynamicImg) { this.dynamicImg = dynamicImg; }
    public int getDynamicNum() { return dynamicNum; }
    public void setDynamicNum(int dynamicNum) { this.dynamicNum = dynamicNum; }
    public String getFamilyBadge() { return familyBadge; }
    public void setFamilyBadge(String familyBadge) { this.familyBadge = familyBadge; }
    public String getFansDesc() { return fansDesc; }
    public void setFansDesc(String fansDesc) { this.fansDesc = fansDesc; }
    public String getFansImg() { return fansImg; }
    public void setFansImg(String fansImg) { this.fansImg = fansImg; }
    public String getFansNickname() { return fansNickname; }
    public void setFansNickname(String fansNickname) { this.fansNickname = fansNickname; }
    public int getFansNum() { return fansNum; }
    public void setFansNum(int fansNum) { this.fansNum = fansNum; }
    public String getFm_badge() { return fm_badge; }
    public void setFm_badge(String fm_badge) { this.fm_badge = fm_badge; }
    public int getFollowNum() { return followNum; }
    public void setFollowNum(int followNum) { this.followNum = followNum; }
    public String getHeadframe() { return headframe; }
    public void setHeadframe(String headframe) { this.headframe = headframe; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getHeadimage0() { return headimage0; }
    public void setHeadimage0(String headimage0) { this.headimage0 = headimage0; }
    public String getHeadimage120() { return headimage120; }
    public void setHeadimage120(String headimage120) { this.headimage120 = headimage120; }
    public String getHeadimage200() { return headimage200; }
    public void setHeadimage200(String headimage200) { this.headimage200 = headimage200; }
    public int getHeadimgAuth() { return headimgAuth; }
    public void setHeadimgAuth(int headimgAuth) { this.headimgAuth = headimgAuth; }
    public String getIdentity() { return identity; }
    public void setIdentity(String identity) { this.identity = identity; }
    public List<LabelBean> getInterest() { return interest; }
    public void setInterest(List<LabelBean> interest) { this.interest = interest; }
    public String getIp_province() { return ip_province; }
    public void setIp_province(String ip_province) { this.ip_province = ip_province; }
    public int getIsMic() { return isMic; }
    public void setIsMic(int isMic) { this.isMic = isMic; }
    /**
     * getIsfollow and isIsfollow return the same field; both exist so either naming style reads
     * it.
     */
    public boolean getIsfollow() { return isfollow; }
    public boolean isIsfollow() { return isfollow; }
    public void setIsfollow(boolean isfollow) { this.isfollow = isfollow; }
    public List<LabelBean> getLabel() { return label; }
    public void setLabel(List<LabelBean> label) { this.label = label; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getMedalFullUrl() { return medalFullUrl; }
    public void setMedalFullUrl(String medalFullUrl) { this.medalFullUrl = medalFullUrl; }
    public String getMedalUrl() { return medalUrl; }
    public void setMedalUrl(String medalUrl) { this.medalUrl = medalUrl; }
    public int getMedal_status() { return medal_status; }
    public void setMedal_status(int medal_status) { this.medal_status = medal_status; }
    public int getName_len() { return name_len; }
    public void setName_len(int name_len) { this.name_len = name_len; }
    public String getNameplate_frame() { return nameplate_frame; }
    public void setNameplate_frame(String nameplate_frame) { this.nameplate_frame = nameplate_frame; }
    public String getNameplate_img() { return nameplate_img; }
    public void setNameplate_img(String nameplate_img) { this.nameplate_img = nameplate_img; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getNoble_badge() { return noble_badge; }
    public void setNoble_badge(String noble_badge) { this.noble_badge = noble_badge; }
    /**
     * online_status is a public int, so it reads 0 both when the key is missing and when the
     * server sends 0.
     */
    public int getOnline_status() { return online_status; }
    public void setOnline_status(int online_status) { this.online_status = online_status; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getRemark_name() { return remark_name; }
    public void setRemark_name(String remark_name) { this.remark_name = remark_name; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public String getRoom_type() { return room_type; }
    public void setRoom_type(String room_type) { this.room_type = room_type; }
    public SeeDanBean getSeeDan() { return seeDan; }
    public void setSeeDan(SeeDanBean seeDan) { this.seeDan = seeDan; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public int getShowStatus() { return showStatus; }
    public void setShowStatus(int showStatus) { this.showStatus = showStatus; }
    public int getShowTag() { return showTag; }
    public void setShowTag(int showTag) { this.showTag = showTag; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getToRid() { return toRid; }
    public void setToRid(String toRid) { this.toRid = toRid; }
    public Trade getTrade() { return trade; }
    public void setTrade(Trade trade) { this.trade = trade; }
    public int getTrueLoveCount() { return trueLoveCount; }
    public void setTrueLoveCount(int trueLoveCount) { this.trueLoveCount = trueLoveCount; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public int getUserlevel() { return userlevel; }
    public void setUserlevel(int userlevel) { this.userlevel = userlevel; }
    public int getVideoNum() { return videoNum; }
    public void setVideoNum(int videoNum) { this.videoNum = videoNum; }
    public int getVipLevel() { return vipLevel; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
    public String getVoice_duration() { return voice_duration; }
    public void setVoice_duration(String voice_duration) { this.voice_duration = voice_duration; }
    public String getVoice_signature_url() { return voice_signature_url; }
    public void setVoice_signature_url(String voice_signature_url) { this.voice_signature_url = voice_signature_url; }
    public int getVoice_status() { return voice_status; }
    public void setVoice_status(int voice_status) { this.voice_status = voice_status; }
    public WealthBean getWealth() { return wealth; }
    public void setWealth(WealthBean wealth) { this.wealth = wealth; }

    /**
     * One entry of badgeList: description text, an image url and a user_status int that this class
     * does not interpret; fields missing from the entry stay null or 0.
     */
    public static class BadgeListBean implements Serializable {
        private String desc;
        private String url;
        private int user_status;

        public int getUser_status() { return user_status; }
        public void setUser_status(int user_status) { this.user_status = user_status; }

        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }

    /** The user's industry (id and name from the job catalogue). */
    public static class Trade implements Serializable {
        /**
         * The id is kept as a String, so compare ids with equals, not as numbers.
         */
        private String id;
        private String name;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
