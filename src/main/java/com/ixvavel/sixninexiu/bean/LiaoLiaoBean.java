/*
 * Holds one user profile parsed by Gson, including two nested lists, dynamicImg and label. Gson
 * reads their element types from each field's generic signature. Scalars arrive as ints, longs,
 * booleans or text according to each field's declared type. A key that is absent or JSON null
 * leaves the default: 0, false or null. Lists are therefore null rather than empty when their key
 * is missing, so callers check for null before iterating.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class LiaoLiaoBean implements Serializable {
    private String accountid;
    private int age;
    /**
     * at_room is a long, so it accepts values above Integer.MAX_VALUE. The int fields here would
     * reject such values with a parse error.
     */
    private long at_room;
    private String city;
    private String constellat;
    /**
     * Elements are LiaoLiaoDynamic, which also implements Parcelable, so the image items alone can
     * be passed through a Parcel without the whole bean.
     */
    private List<LiaoLiaoDynamic> dynamicImg;
    private String headframe;
    private String headframeFullUrl;
    private String headimage;
    private int headimgAuth;
    private int isplay;
    private List<LiaoLiaoLabel> label;
    private int level;
    private String nickname;
    /**
     * isOnline and online_status are separate ints filled from separate JSON keys. Gson never
     * derives one from the other, so each reflects only its own key.
     */
    private int isOnline;
    private int online_status;
    /**
     * playAudio and showLabel are booleans. Gson accepts JSON true or false, or a string read with
     * Boolean.parseBoolean, but a number such as 1 makes parsing fail.
     */
    private boolean playAudio;
    private String province;
    private String rid;
    /**
     * sex is text here, while MicBean keeps sex as an int, so values from the two are compared
     * only after converting one of them.
     */
    private String sex;
    private boolean showLabel;
    private String signature;
    private String uid;
    private int viplevel;
    /**
     * voice_duration is text, so any timing arithmetic needs parsing first. voice_signature_url is
     * a separate string beside it.
     */
    private String voice_duration;
    private String voice_signature_url;

    public String getAccountid() { return accountid; }
    public void setAccountid(String accountid) { this.accountid = accountid; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public long getAt_room() { return at_room; }
    public void setAt_room(long at_room) { this.at_room = at_room; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getConstellat() { return constellat; }
    public void setConstellat(String constellat) { this.constellat = constellat; }
    public List<LiaoLiaoDynamic> getDynamicImg() { return dynamicImg; }
    public void setDynamicImg(List<LiaoLiaoDynamic> dynamicImg) { this.dynamicImg = dynamicImg; }
    public String getHeadframe() { return headframe; }
    public void setHeadframe(String headframe) { this.headframe = headframe; }
    public String getHeadframeFullUrl() { return headframeFullUrl; }
    public void setHeadframeFullUrl(String headframeFullUrl) { this.headframeFullUrl = headframeFullUrl; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public int getHeadimgAuth() { return headimgAuth; }
    public void setHeadimgAuth(int headimgAuth) { this.headimgAuth = headimgAuth; }
    public int getIsplay() { return isplay; }
    public void setIsplay(int isplay) { this.isplay = isplay; }
    public List<LiaoLiaoLabel> getLabel() { return label; }
    public void setLabel(List<LiaoLiaoLabel> label) { this.label = label; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getIsOnline() { return isOnline; }
    public void setIsOnline(int isOnline) { this.isOnline = isOnline; }
    public int getOnline_status() { return online_status; }
    public void setOnline_status(int online_status) { this.online_status = online_status; }
    public boolean isPlayAudio() { return playAudio; }
    public void setPlayAudio(boolean playAudio) { this.playAudio = playAudio; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public boolean isShowLabel() { return showLabel; }
    public void setShowLabel(boolean showLabel) { this.showLabel = showLabel; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public int getViplevel() { return viplevel; }
    public void setViplevel(int viplevel) { this.viplevel = viplevel; }
    public String getVoice_duration() { return voice_duration; }
    public void setVoice_duration(String voice_duration) { this.voice_duration = voice_duration; }
    public String getVoice_signature_url() { return voice_signature_url; }
    public void setVoice_signature_url(String voice_signature_url) { this.voice_signature_url = voice_signature_url; }
}
