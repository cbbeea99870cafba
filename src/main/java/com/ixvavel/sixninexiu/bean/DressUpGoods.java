/*
 * Describes one dress-up goods item as parsed: ids, name, description, images and urls, price
 * text, a deadline and several int status fields. It also carries a chat path list and a list of
 * BuyTimeList price options. It extends JsonParcelable and exposes CREATOR, so instances can
 * travel in an Android Parcel. Most values are Strings, including the ids and the price, so any
 * numeric use needs parsing.
 */
package com.ixvavel.sixninexiu.bean;

import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class DressUpGoods extends JsonParcelable {
    private String background;
    private String badge_id;
    /**
     * chat_path is a list of strings; an absent key leaves it null rather than empty.
     */
    private List<String> chat_path;
    private String deadLine;
    private String desc;
    private String frame_id;
    /**
     * gid, id, badge_id, frame_id and specialId are all Strings, so ids compare with equals.
     */
    private String gid;
    private String headframeFullUrl;
    private String id;
    private String imgurl;
    /**
     * These int flags read 0 when their keys are missing, the same as an explicit 0.
     */
    private int is_fast_expiration;
    private int is_new_status;
    private String labelstr;
    /**
     * price is text here, unlike the int price in Car.
     */
    private String price;
    private int is_resources;
    /**
     * isactive is an int, not a boolean.
     */
    private int isactive;
    private String link;
    private String name;
    private String nameplate_frame;
    private String nameplate_img;
    /**
     * priceInfo is null when absent, so a reader must check it before taking an option.
     */
    private List<BuyTimeList> priceInfo;
    private String specialId;
    private String special_bit_map;
    private String special_icon;
    private String special_sao;
    /**
     * state is an int code; this class gives its values no meaning.
     */
    private int state;
    private String tips;
    private String url;

    /**
     * A second accessor for is_resources that returns the same value as getIs_resources. To
     * BeanUtils.beanCopy it looks like an is-getter for property _resources, so it finds no
     * set_resources and is skipped, while getIs_resources is still copied through setIs_resources.
     */
    public int is_resources() { return is_resources; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public String getBadge_id() { return badge_id; }
    public void setBadge_id(String badge_id) { this.badge_id = badge_id; }
    public List<String> getChat_path() { return chat_path; }
    public void setChat_path(List<String> chat_path) { this.chat_path = chat_path; }
    public String getDeadLine() { return deadLine; }
    public void setDeadLine(String deadLine) { this.deadLine = deadLine; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getFrame_id() { return frame_id; }
    public void setFrame_id(String frame_id) { this.frame_id = frame_id; }
    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public String getHeadframeFullUrl() { return headframeFullUrl; }
    public void setHeadframeFullUrl(String headframeFullUrl) { this.headframeFullUrl = headframeFullUrl; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getIs_fast_expiration() { return is_fast_expiration; }
    public void setIs_fast_expiration(int is_fast_expiration) { this.is_fast_expiration = is_fast_expiration; }
    public int getIs_new_status() { return is_new_status; }
    public void setIs_new_status(int is_new_status) { this.is_new_status = is_new_status; }
    public String getLabelstr() { return labelstr; }
    public void setLabelstr(String labelstr) { this.labelstr = labelstr; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getImgurl() { return imgurl; }
    public void setImgurl(String imgurl) { this.imgurl = imgurl; }
    public int getIs_resources() { return is_resources; }
    public void setIs_resources(int is_resources) { this.is_resources = is_resources; }
    public int getIsactive() { return isactive; }
    public void setIsactive(int isactive) { this.isactive = isactive; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNameplate_frame() { return nameplate_frame; }
    public void setNameplate_frame(String nameplate_frame) { this.nameplate_frame = nameplate_frame; }
    public String getNameplate_img() { return nameplate_img; }
    public void setNameplate_img(String nameplate_img) { this.nameplate_img = nameplate_img; }
    public List<BuyTimeList> getPriceInfo() { return priceInfo; }
    public void setPriceInfo(List<BuyTimeList> priceInfo) { this.priceInfo = priceInfo; }
    public String getSpecialId() { return specialId; }
    public void setSpecialId(String specialId) { this.specialId = specialId; }
    public String getSpecial_bit_map() { return special_bit_map; }
    public void setSpecial_bit_map(String special_bit_map) { this.special_bit_map = special_bit_map; }
    public String getSpecial_icon() { return special_icon; }
    public void setSpecial_icon(String special_icon) { this.special_icon = special_icon; }
    public String getSpecial_sao() { return special_sao; }
    public void setSpecial_sao(String special_sao) { this.special_sao = special_sao; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getTips() { return tips; }
    public void setTips(String tips) { this.tips = tips; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    /**
     * Android's Parcelable contract needs a public static field named CREATOR; renaming or
     * removing it stops instances from being read back from a Parcel.
     */
    public static final Creator<DressUpGoods> CREATOR = creator(DressUpGoods.class);
}
