/*
 * Describes one dynamic post together with its author. Content fields (text, image, voice url and
 * duration, image list) sit beside profile fields (avatar, nickname, age, sex, signature) and room
 * fields (rid, room_type). personData holds a second instance of the same class, so one object can
 * carry a nested record.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ChatDynamicData implements Serializable {
    /**
     * id is text, not a number, so comparisons must use equals.
     */
    private String id;
    private int type;
    private String content;
    private String imageurl;
    private String voiceurl;
    /**
     * duration is an int, so the JSON key must hold a whole number or parsing fails.
     */
    private int duration;
    private String province;
    private String tm;
    private String headimage;
    private String nickname;
    private int age;
    /**
     * sex is a String while age is an int, so the two are read and compared differently.
     */
    private String sex;
    private int identity;
    private String trade;
    /**
     * img is null, not empty, when the key is absent.
     */
    private List<String> img;
    private String signature;
    private int rid;
    private int room_type;
    /**
     * msgType has a camel-case key, unlike room_type; each field name must match its JSON key
     * exactly.
     */
    private String msgType;
    /**
     * A field of the same class, so a parsed answer may nest one record inside another, and
     * nothing here limits the depth.
     */
    private ChatDynamicData personData;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImageurl() { return imageurl; }
    public void setImageurl(String imageurl) { this.imageurl = imageurl; }
    public String getVoiceurl() { return voiceurl; }
    public void setVoiceurl(String voiceurl) { this.voiceurl = voiceurl; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getTm() { return tm; }
    public void setTm(String tm) { this.tm = tm; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public int getIdentity() { return identity; }
    public void setIdentity(int identity) { this.identity = identity; }
    public String getTrade() { return trade; }
    public void setTrade(String trade) { this.trade = trade; }
    public List<String> getImg() { return img; }
    public void setImg(List<String> img) { this.img = img; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public int getRid() { return rid; }
    public void setRid(int rid) { this.rid = rid; }
    public int getRoom_type() { return room_type; }
    public void setRoom_type(int room_type) { this.room_type = room_type; }
    public String getMsgType() { return msgType; }
    public void setMsgType(String msgType) { this.msgType = msgType; }
    public ChatDynamicData getPersonData() { return personData; }
    public void setPersonData(ChatDynamicData personData) { this.personData = personData; }
}
