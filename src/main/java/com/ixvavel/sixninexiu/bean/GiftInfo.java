/*
 * Holds the data of one gift from a server response as private fields, each with a plain getter
 * and setter. No method does anything but read or write its own field, so there is no shared
 * state, no check and no required call order. Keys missing from the JSON leave Java defaults: 0
 * for the int fields and addtime, false for downloading, and null for every String and the List.
 * Because the class is Serializable, every field type must itself be serializable for an instance
 * to be written out.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftInfo implements Serializable {
    /**
     * A long, not an int, so values above 2,147,483,647 still parse; the same number sent for one
     * of the int fields would make Gson throw a JsonSyntaxException instead.
     */
    private long addtime;
    private int isAudioInfo;
    private String bigImg;
    /**
     * Kept as text even though clicktype beside it is an int: Gson stores a JSON number or boolean
     * here as its string form, for example 2 becomes "2", so callers compare strings rather than
     * numbers.
     */
    private String button_type;
    private int clicktype;
    private String desc;
    /**
     * The three discount fields are Strings, so any arithmetic on them needs parsing first and
     * must handle null when the key is missing and text that is not a number.
     */
    private String discount_card_desc;
    private String discount_card_price;
    private String discount_price;
    /**
     * downloading is the only boolean field; Gson fills it from JSON true or false and leaves it
     * false when the key is absent.
     */
    private boolean downloading;
    private int extendSignGift;
    private String gameIcon;
    private int gid;
    private int gidLastWeekStatus;
    private int gidNowWeekStatus;
    private String giftIconImg;
    private String giftIconText;
    /**
     * Null rather than an empty list when the key is absent, so iterate it only after a null
     * check; when present, Gson builds an ArrayList of the array's strings in their original
     * order.
     */
    private List<String> gift_send_template;
    private int gift_type;
    private String gmid;
    private String gmurl;
    private int have;
    /**
     * The is_ and isNaming style flags are ints, not booleans: Gson reads a JSON number such as 1
     * here, while a JSON true or false under such a key fails to parse and aborts the whole
     * object.
     */
    private int isNaming;
    private int is_diamond;
    private int is_discount;
    private int isshow;
    private String jumpUrl;
    /**
     * lastCount is a String here, while GiftNamingNewData.DataBean holds the same key name as an
     * int; a number such as 3 parses into both, but non-numeric text parses only here.
     */
    private String lastCount;
    private int lengthtime;
    private int level_limits;
    private String link_url;
    private String ltag;
    private int multiple;
    /**
     * The naming fields spell their prefix two ways, namIng and nameIng, and each has to match its
     * JSON key exactly; changing one to the other spelling makes it stay null or 0 after parsing,
     * with no error.
     */
    private String namIngCount;
    private String namIngName;
    private String namIngUserheadimage;
    private String namIngheadimage;
    private String name;
    private int nameIngIsSelf;
    private String nameIngUid;
    private int newtab;
    /**
     * num, quantity, remain and the other counts are ints: Gson accepts 5, 5.0 and the quoted "5",
     * but 5.5, non-numeric text or a number beyond the int range throws rather than rounding or
     * truncating.
     */
    private int num;
    private int position;
    /**
     * price is an int while the discount prices above are text, so comparing them means parsing
     * first, for example Integer.parseInt(getDiscount_price()) against getPrice(), which throws on
     * null or non-numeric text.
     */
    private int price;
    private int profit;
    private int progress;
    private int quantity;
    private int remain;
    private int remaintime;
    private String resource;
    private int restype;
    private int send;
    private int showGray;
    private int show_time;
    private int special_gift;
    private int streamer_level;
    private int streamer_num;
    private int subIsCheck;
    private int tab;
    private int type;
    private int unlock_money;
    private int usemeans;
    private int weath_lock;
    private int x;
    private int y;
    private String zhekou_tag;
    private int target;

    public long getAddtime() { return addtime; }
    public void setAddtime(long addtime) { this.addtime = addtime; }
    public int getIsAudioInfo() { return isAudioInfo; }
    public void setIsAudioInfo(int isAudioInfo) { this.isAudioInfo = isAudioInfo; }
    public String getBigImg() { return bigImg; }
    public void setBigImg(String bigImg) { this.bigImg = bigImg; }
    public String getButton_type() { return button_type; }
    public void setButton_type(String button_type) { this.button_type = button_type; }
    public int getClicktype() { return clicktype; }
    public void setClicktype(int clicktype) { this.clicktype = clicktype; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getDiscount_card_desc() { return discount_card_desc; }
    public void setDiscount_card_desc(String discount_card_desc) { this.discount_card_desc = discount_card_desc; }
    public String getDiscount_card_price() { return discount_card_price; }
    public void setDiscount_card_price(String discount_card_price) { this.discount_card_price = discount_card_price; }
    public String getDiscount_price() { return discount_price; }
    public void setDiscount_price(String discount_price) { this.discount_price = discount_price; }
    /**
     * getDownloading and isDownloading both return the same field, so callers may use either name
     * and always see one value; setDownloading is its only writer.
     */
    public boolean getDownloading() { return downloading; }
    public boolean isDownloading() { return downloading; }
    public void setDownloading(boolean downloading) { this.downloading = downloading; }
    public int getExtendSignGift() { return extendSignGift; }
    public void setExtendSignGift(int extendSignGift) { this.extendSignGift = extendSignGift; }
    public String getGameIcon() { return gameIcon; }
    public void setGameIcon(String gameIcon) { this.gameIcon = gameIcon; }
    public int getGid() { return gid; }
    public void setGid(int gid) { this.gid = gid; }
    public int getGidLastWeekStatus() { return gidLastWeekStatus; }
    public void setGidLastWeekStatus(int gidLastWeekStatus) { this.gidLastWeekStatus = gidLastWeekStatus; }
    public int getGidNowWeekStatus() { return gidNowWeekStatus; }
    public void setGidNowWeekStatus(int gidNowWeekStatus) { this.gidNowWeekStatus = gidNowWeekStatus; }
    public String getGiftIconImg() { return giftIconImg; }
    public void setGiftIconImg(String giftIconImg) { this.giftIconImg = giftIconImg; }
    public String getGiftIconText() { return giftIconText; }
    public void setGiftIconText(String giftIconText) { this.giftIconText = giftIconText; }
    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this object's state.
     */
    public List<String> getGift_send_template() { return gift_send_template; }
    public void setGift_send_template(List<String> gift_send_template) { this.gift_send_template = gift_send_template; }
    public int getGift_type() { return gift_type; }
    public void setGift_type(int gift_type) { this.gift_type = gift_type; }
    public String getGmid() { return gmid; }
    public void setGmid(String gmid) { this.gmid = gmid; }
    public String getGmurl() { return gmurl; }
    public void setGmurl(String gmurl) { this.gmurl = gmurl; }
    public int getHave() { return have; }
    public void setHave(int have) { this.have = have; }
    public int getIsNaming() { return isNaming; }
    public void setIsNaming(int isNaming) { this.isNaming = isNaming; }
    public int getIs_diamond() { return is_diamond; }
    public void setIs_diamond(int is_diamond) { this.is_diamond = is_diamond; }
    public int getIs_discount() { return is_discount; }
    public void setIs_discount(int is_discount) { this.is_discount = is_discount; }
    public int getIsshow() { return isshow; }
    public void setIsshow(int isshow) { this.isshow = isshow; }
    public String getJumpUrl() { return jumpUrl; }
    public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
    public String getLastCount() { return lastCount; }
    public void setLastCount(String lastCount) { this.lastCount = lastCount; }
    public int getLengthtime() { return lengthtime; }
    public void setLengthtime(int lengthtime) { this.lengthtime = lengthtime; }
    public int getLevel_limits() { return level_limits; }
    public void setLevel_limits(int level_limits) { this.level_limits = level_limits; }
    public String getLink_url() { return link_url; }
    public void setLink_url(String link_url) { this.link_url = link_url; }
    public String getLtag() { return ltag; }
    public void setLtag(String ltag) { this.ltag = ltag; }
    public int getMultiple() { return multiple; }
    public void setMultiple(int multiple) { this.multiple = multiple; }
    public String getNamIngCount() { return namIngCount; }
    public void setNamIngCount(String namIngCount) { this.namIngCount = namIngCount; }
    public String getNamIngName() { return namIngName; }
    public void setNamIngName(String namIngName) { this.namIngName = namIngName; }
    public String getNamIngUserheadimage() { return namIngUserheadimage; }
    public void setNamIngUserheadimage(String namIngUserheadimage) { this.namIngUserheadimage = namIngUserheadimage; }
    public String getNamIngheadimage() { return namIngheadimage; }
    public void setNamIngheadimage(String namIngheadimage) { this.namIngheadimage = namIngheadimage; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getNameIngIsSelf() { return nameIngIsSelf; }
    public void setNameIngIsSelf(int nameIngIsSelf) { this.nameIngIsSelf = nameIngIsSelf; }
    public String getNameIngUid() { return nameIngUid; }
    public void setNameIngUid(String nameIngUid) { this.nameIngUid = nameIngUid; }
    public int getNewtab() { return newtab; }
    public void setNewtab(int newtab) { this.newtab = newtab; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getProfit() { return profit; }
    public void setProfit(int profit) { this.profit = profit; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public int getRemain() { return remain; }
    public void setRemain(int remain) { this.remain = remain; }
    public int getRemaintime() { return remaintime; }
    public void setRemaintime(int remaintime) { this.remaintime = remaintime; }
    public String getResource() { return resource; }
    public void setResource(String resource) { this.resource = resource; }
    public int getRestype() { return restype; }
    public void setRestype(int restype) { this.restype = restype; }
    public int getSend() { return send; }
    public void setSend(int send) { this.send = send; }
    public int getShowGray() { return showGray; }
    public void setShowGray(int showGray) { this.showGray = showGray; }
    public int getShow_time() { return show_time; }
    public void setShow_time(int show_time) { this.show_time = show_time; }
    public int getSpecial_gift() { return special_gift; }
    public void setSpecial_gift(int special_gift) { this.special_gift = special_gift; }
    public int getStreamer_level() { return streamer_level; }
    public void setStreamer_level(int streamer_level) { this.streamer_level = streamer_level; }
    public int getStreamer_num() { return streamer_num; }
    public void setStreamer_num(int streamer_num) { this.streamer_num = streamer_num; }
    public int getSubIsCheck() { return subIsCheck; }
    public void setSubIsCheck(int subIsCheck) { this.subIsCheck = subIsCheck; }
    public int getTab() { return tab; }
    public void setTab(int tab) { this.tab = tab; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getUnlock_money() { return unlock_money; }
    public void setUnlock_money(int unlock_money) { this.unlock_money = unlock_money; }
    public int getUsemeans() { return usemeans; }
    public void setUsemeans(int usemeans) { this.usemeans = usemeans; }
    public int getWeath_lock() { return weath_lock; }
    public void setWeath_lock(int weath_lock) { this.weath_lock = weath_lock; }
    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public String getZhekou_tag() { return zhekou_tag; }
    public void setZhekou_tag(String zhekou_tag) { this.zhekou_tag = zhekou_tag; }
    public int getTarget() { return target; }
    public void setTarget(int target) { this.target = target; }
}
