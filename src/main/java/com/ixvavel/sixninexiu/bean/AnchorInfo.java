/*
 * Holds the data for one anchor or room entry shown in list screens, carrying display fields,
 * follow and live-status flags, ranking values and entry-source tags, mostly through plain getters
 * and setters. getItemType hands the public itemType to the adapter library's MultiItemEntity
 * contract, which uses it to pick a row layout; the ITEM_ constants are the values defined for it
 * here. Instances travel between components as a Parcelable. writeToParcel writes a fixed sequence
 * of fields, and both the Parcel constructor behind CREATOR and readFromParcel read that same
 * sequence back, so the three must change together. Equality and hashing depend only on rid and
 * uid, and several accessors derive their result instead of returning a field as is.
 */
package com.ixvavel.sixninexiu.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐房间列表对象
 */
public class AnchorInfo implements MultiItemEntity, Parcelable ,Serializable {

    /**
     * 关注的房间对象
     */
    public static final int ITEM_ATTENTION = 0;

    /**
     * 没有直播的关注房间
     */
    public static final int ITEM_NO_BROADCASTING = 1;

    /**
     * 您可能喜欢
     */
    public static final int ITEM_GUESS_YOU_LIKE_IT = 2;

    /**
     * 您可能喜欢 文案
     */
    public static final int ITEM_GUESS_YOU_LIKE_IT_TEXT = 3;

    /**
     * Pins the Java serialization stream version. While it stays 1L, adding or removing fields
     * keeps previously serialized bytes loadable; changing it makes those bytes fail to load with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    //搜索左右直播的itemType
    public static final int ITEM_SEARCH_ANCHOR_INFO = 4;

    /**
     * 房间id
     */
    private String rid;

    /**
     * 用户id
     */
    private String uid;

    /**
     * 头像框
     */
    private String headframe;

    /**
     * 自然流小卡片对象
     */
    private ArrayList<RoomLastInfo> lastRoomInfos;

    /**
     * 自然流id
     */
    private int flowcardId;

    /**
     * 自然流游戏标题 **
     */
    private String gameTag;

    /**
     * Stored apart from ownernickname. Each has its own accessors and its own parcel slot, and
     * toString prints both.
     */
    private String nickname;

    /**
     * Has a getter but no setter in this class. Within the class, only the Parcel constructor and
     * readFromParcel assign it.
     */
    private String remark_name;

    /**
     * 主播名称
     */
    private String ownernickname;

    /**
     * 主播头像
     **/
    private String headimage;

    /**
     * Parceled as a string between headimage and image.
     */
    private String guyu_url;
    /**
     * 图片地址
     */
    private String image;

    /**
     * 图片地址
     */
    private String phonehallposter;

    /**
     * Kept as text rather than a number, so callers receive it exactly as it was set and must
     * parse it themselves to do arithmetic.
     */
    private String usercount;
    /**
     * 学校 **
     */
    private String school_name;
    /**
     * 是否正在直播 0关闭1直播 **
     */
    private int isplay;
    /**
     * 是否关注 1关注 **
     */
    private int isfollow;
    /**
     * 房间等级 **
     */
    private int creditLevel;
    /**
     * 房间类型 0:普通主播,1,艺人,2:,麦 3:星密语(旧版本) 房间类型，[0]:普通直播间;[1]:），[2]:麦上直播间；[3]:密聊直播间[4]PK房间[5]双人房
     */
    private int roomType;

    /**
     * Written after at_room in the parcel, although it is declared before it. The read side has to
     * follow the write order, not the declaration order.
     */
    private int recommend;
    /**
     * 是否断流 0-在线；1-断流；2-五分钟
     */
    public int online_status;
    /**
     * 房间开播时间 时间戳
     */
    public Long at_room;
    /**
     * 私聊标签 1私聊  2独家
     */
    private int tag;

    /**
     * 省份 **
     */
    private String province;
    /**
     * 状态 **
     */
    private int status;

    /**
     * 排序 **
     */
    private int sort;

    /**
     * 是否公聊 **
     */
    private int isRandom;

    /**
     * 付费调用参数 **
     */
    private String pktype;
    /**
     * 启动类型（0：正常启动；1：推送启动；2：主动分享 ） *
     */
    private String enterFrom;

    /**
     * 自然流来源 *
     */
    private String fromSoucre;

    /**
     * 渠道推广
     */
    private String fromChannle;

    /**
     * 二级来源 *
     */
    private String subEnterSource;
    /**
     * 是否显示直播海报与直播视频1显示直播海报2显示直播视频 *
     */
    private int show_poster_video;

    /**
     * 是否来自悬浮窗直播列表 1是 *
     */
    private int isFromFloatingWindow;

    /**
     * 直播视频地址 **
     */
    private String dynamic_video;

    /**
     * 直播视频地址 **
     */
    private String video_stream;

    /**
     * 开播时间 **
     */
    private String opentime;
    /**
     * 开播时长 **
     */
    private long timeLength;

    /**
     * 信用等级 **
     */
    private String credit;
    /**
     * 热度对象 **
     */
    private long hotValue;

    /**
     * Text counterpart of hotValue. The two are stored, accessed and parceled independently, and
     * toString prints only hotValue.
     */
    private String hot;

    /**
     * Plain int, parceled with writeInt right after hot.
     */
    private int label;

    /**
     * 是否黑名单 1 黑名单 0 不是黑名单 **
     */
    private int isBlack;

    /**
     * Parceled between isBlack and fanscount.
     */
    private String publicnotice;

    /**
     * 粉丝数量 **
     */
    private int fanscount;

    /**
     * 城市 **
     */
    private String city;
    /**
     * 家族徽章 **
     */
    private String familyBadge;

    /**
     * 是否好友 **
     */
    private int is_friend;

    /**
     * 关注数量 **
     */
    private int follow_num;
    /**
     * 守护数量 **
     */
    private int guardcount;
    /**
     * 动态数量 **
     */
    private int dynamiccount;

    /**
     * 分组 **
     */
    private String groupnick;
    /**
     * 任务徽章 **
     */
    private List<TaskBadge> taskBadge;
    /**
     * 会员账号 **
     */
    private String accountid;
    /**
     * 照片数量 **
     */
    private int photocount;
    /**
     * 大头像 **
     */
    private String headimage120;
    /**
     * 预告本 **
     */
    private String mobilelivetitle;
    /**
     * 标签 **
     */
    private String slogan;
    /**
     * 手机海报 **
     */
    private String mobileliveimg;

    /**
     * Separate from isBlack. Each has its own accessor pair and parcel slot, so setting one leaves
     * the other unchanged.
     */
    private int is_black;
    private int remindStatus;
    /**
     * 添加时间 **
     */
    private String addtime;

    /**
     * 守护列表 **
     */
    private List<GuardEntity> guardList;

    private int winnum;
    /**
     * video_flow and video_domain are stored and parceled as two independent strings; nothing in
     * this class joins them.
     */
    private String video_flow;
    private String video_domain;
    /**
     * Separate from enterFrom and fromSoucre. Each of the three source strings has its own
     * accessors and parcel slot.
     */
    private String enterSource;

    /**
     * 用户身份（0：游客，1：注册用户，2：VIP用户） *
     */
    private String identity;

    /**
     * 标签 *
     */
    private String usertag;


    //------排行榜用到属性----
    private int dan;  //段位
    private int grade;  //等级
    private int gradeStar;  //等级星星
    private long fans;    //粉丝团
    private long score;   //贡献值
    private int rank;    //排名
    private int is_love;    //已关注 1是, 0否
    private int isTop;    //排名
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean isShowAd;
    /**
     * Reached through getTagId and setTagId rather than accessors named after the field, and
     * printed by toString under the label tagId.
     */
    private int tagImgId;
    /**
     * Written with writeSerializable and read back with a cast. That call only compiles because
     * SubLabelsAnchor is Serializable; mainTag uses the same path.
     */
    private SubLabelsAnchor subTag;
    private SubLabelsAnchor mainTag;
    //更多在线，是否显示家族入口，1--显示（任务）
    private int exist_redpacks;
    //用户戴的（身份）徽章名称
    private String identity_label_name;

    /**
     * Public with no accessors. It is parceled with writeList and read back into a new ArrayList
     * using SubscribeAnchorInfo's class loader.
     */
    public List<SubscribeAnchorInfo> subscribeAnchorInfoList;
    /**
     * Raw flag value. getLuckBagIdent turns it into a boolean that is true only for 1.
     */
    private int luckBagIdent;
    /**
     * Public with no accessors. It is parceled with writeList and rebuilt through AdvertiseInfo's
     * class loader.
     */
    public List<AdvertiseInfo> advertiseInfo;
    /**
     * Has accessors but is not written to the parcel, so a copy made through CREATOR holds null
     * here.
     */
    private String signature;
    /**
     * Written with writeTypedList and rebuilt with createTypedArrayList using the DataBean
     * CREATOR, so DataBean must be Parcelable. Unlike the readList fields, the read side does not
     * create the list first, because createTypedArrayList builds it.
     */
    public List<HomeTagInfo.DataBean> dataBeanList;
    /**
     * Public with no accessors, parceled as an int between subscribeAnchorInfoList and guardInfo.
     */
    public int count;
    //守护信息
    private GuardInfo guardInfo;

    /**
     * Starts at -1 rather than 0, so a new instance reports -1 from getType until setType runs.
     * The value survives a parcel round trip.
     */
    private int type = -1;
    //主播今日表现 信息
    private TodayHost todayHost;
    //语音房 信息
    private VoiceMicInfo voiceMicInfo;
    /**
     * A string source marker, unrelated to the int fromType; both are parceled, in separate slots.
     */
    private String from;
    /**
     * Defaults to false and is parceled as a byte.
     */
    private boolean isAnchorLiaoLiao = false;
    /**
     * seeDate and seeTime have accessors but are not parceled, so copies made through CREATOR lose
     * them.
     */
    private String seeDate;
    /**
     * Public with no setter, so code must assign it directly. Its default of 0 equals
     * ITEM_ATTENTION, and it is the first value in the parcel.
     */
    public int itemType;
    /**
     * Not parceled. Its getter is isIssubscribe.
     */
    private boolean issubscribe;

    /**
     * Parceled early, right after flowcardId, even though it is declared here near the end of the
     * field list.
     */
    private int card_type = 0;//中间穿插卡片模式使用，1：聊聊；

    public String getAccountid() {
        return accountid;
    }

    public int getAnchorTrans() {
        return anchorTrans;
    }

    public void setAnchorTrans(int anchorTrans) {
        this.anchorTrans = anchorTrans;
    }

    /**
     * Declared after its accessors. Parceled near the end, between isNeedShowRecommendTips and
     * childVideoUrl.
     */
    private int anchorTrans;

    public int getAnchor_level_show() {
        return anchor_level_show;
    }

    public void setAnchor_level_show(int anchor_level_show) {
        this.anchor_level_show = anchor_level_show;
    }

    /**
     * Not written to the parcel, so a copy made through CREATOR holds 0.
     */
    private int anchor_level_show;

    public String getAutoOpenUrl() {
        return autoOpenUrl;
    }

    public void setAutoOpenUrl(String autoOpenUrl) {
        this.autoOpenUrl = autoOpenUrl;
    }

    /**
     * Parceled between childVideoUrl and openDialogType.
     */
    private String autoOpenUrl;

    public int getArtistuid() {
        return artistuid;
    }

    public void setArtistuid(int artistuid) {
        this.artistuid = artistuid;
    }

    /**
     * An int, unlike the String uid, and not parceled.
     */
    private int artistuid;

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public boolean isAnchorLiaoLiao() {
        return isAnchorLiaoLiao;
    }

    public void setAnchorLiaoLiao(boolean anchorLiaoLiao) {
        isAnchorLiaoLiao = anchorLiaoLiao;
    }

    public int getIsSlideSwitch() {
        return isSlideSwitch;
    }

    public void setIsSlideSwitch(int isSlideSwitch) {
        this.isSlideSwitch = isSlideSwitch;
    }

    /**
     * Not parceled, so a copy made through CREATOR holds 0.
     */
    private int isSlideSwitch;

    /**
     * Defaults to 0 and is parceled between isAnchorLiaoLiao and isNeedShowRecommendTips.
     */
    private int fromType = 0;

    public String getGuyu_url() {
        return guyu_url;
    }

    public void setGuyu_url(String guyu_url) {
        this.guyu_url = guyu_url;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    /**
     * 房间id *
     */
    public String getRid() {
        return rid;
    }

    /**
     * 房间id **
     */
    public void setRid(String rid) {
        // rid and uid together decide equals and hashCode. Changing either while this object is a
        // HashMap key or sits in a HashSet leaves it filed under its old hash.
        this.rid = rid;
    }

    /**
     * 用户id *
     */
    public String getUid() {
        return uid;
    }

    /**
     * 用户id **
     */
    public void setUid(String uid) {
        // Part of the rid/uid identity used by equals and hashCode, so the same caution applies as
        // for setRid.
        this.uid = uid;
    }

    /**
     * 自然流小卡片对象 *
     */
    public ArrayList<RoomLastInfo> getLastRoomInfos() {
        // Returns the stored list itself, not a copy, so changes made by the caller show up in
        // this object and in what writeToParcel later writes.
        return lastRoomInfos;
    }

    public void setLastRoomInfos(ArrayList<RoomLastInfo> lastRoomInfos) {
        this.lastRoomInfos = lastRoomInfos;
    }

    /**
     * 自然流id *
     */
    public int getFlowcardId() {
        // Also appended by getSubEnterSource, so changing it changes that getter's result.
        return flowcardId;
    }

    public void setFlowcardId(int flowcardId) {
        this.flowcardId = flowcardId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOwnernickname() {
        return ownernickname;
    }

    /**
     * 直播主播名称 **
     */
    public void setOwnernickname(String ownernickname) {
        this.ownernickname = ownernickname;
    }

    /**
     * 主播头像 *
     */
    public String getHeadimage() {
        return headimage;
    }

    /**
     * 主播头像 **
     */
    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    /**
     * 图片地址 *
     */
    public String getImage() {
        return image;
    }

    /**
     * 图片地址 **
     */
    public void setImage(String image) {
        this.image = image;
    }


    public String getSignature() {
        return signature;
    }


    /**
     * 海报视频地址 *
     */
    public String getPhonehallposter() {
        return phonehallposter;
    }

    /**
     * 海报视频地址 **
     */
    public void setPhonehallposter(String phonehallposter) {
        this.phonehallposter = phonehallposter;
    }

    public String getUsercount() {
        return usercount;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }

    /**
     * 是否开播 **
     */
    public int getIsplay() {
        return isplay;
    }

    /**
     * 是否开播 ** 0关闭1直播
     */
    public void setIsplay(int isplay) {
        this.isplay = isplay;
    }

    /**
     * 是否关注 *
     */
    public int getIsfollow() {
        return isfollow;
    }

    /**
     * 是否关注 **
     */
    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    /**
     * 房间等级 *
     */
    public int getCreditLevel() {
        return creditLevel;
    }

    /**
     * 房间等级 **
     */
    public void setCreditLevel(int creditLevel) {
        this.creditLevel = creditLevel;
    }

    /**
     * 房间类型 *
     */
    public int getRoomType() {
        return roomType;
    }

    /**
     * 房间类型
     *
     */
    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    /**
     * 省份 *
     */
    public String getProvince() {
        return province;
    }

    /**
     * 省份 **
     */
    public void setProvince(String province) {
        this.province = province;

    }

    /**
     * 用户类型 1=正式，2=临时，3=暂停 **
     */
    public int getStatus() {
        return status;
    }

    /**
     * 用户类型 1=正式，2=临时，3=暂停
     ***/
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 排序 在随机中使用**
     */
    public int getSort() {
        return sort;
    }

    /**
     * 排序
     * 在随机中使用
     **/
    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isIssubscribe() {
        return issubscribe;
    }

    public void setIssubscribe(boolean issubscribe) {
        this.issubscribe = issubscribe;
    }

    /**
     * 是否公聊 *
     */
    public int getIsRandom() {
        return isRandom;
    }

    /**
     * 是否公聊
     *
     */
    public void setIsRandom(int isRandom) {
        this.isRandom = isRandom;
    }

    /**
     * 时间 *
     */
    public String getOpentime() {
        return opentime;
    }

    /**
     * 时间
     *
     */
    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }


    public String getRemark_name() {
        return remark_name;
    }

    /**
     * 开播时长 *
     */
    public long getTimeLength() {
        return timeLength;
    }

    /**
     * 开播时长
     *
     */
    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    /**
     * 信用等级 *
     */
    public String getCredit() {
        return credit;
    }

    /**
     * 信用等级
     *
     */
    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public int getWinnum() {
        return winnum;
    }

    public void setWinnum(int winnum) {
        this.winnum = winnum;
    }

    /**
     * 热度 *
     */
    public long getHotValue() {
        return hotValue;
    }

    /**
     * 热度
     *
     */
    public void setHotValue(long hotValue) {
        this.hotValue = hotValue;
    }

    /**
     * 标签对象 *
     */
    public int getLabel() {
        return label;
    }

    /**
     * 标签
     *
     */
    public void setLabel(int label) {
        this.label = label;
    }

    /**
     * 公告 *
     */
    public String getPublicnotice() {
        return publicnotice;
    }

    /**
     * 公告
     *
     */
    public void setPublicnotice(String publicnotice) {
        this.publicnotice = publicnotice;

    }


    /**
     * 粉丝数量 *
     */
    public int getFanscount() {
        return fanscount;
    }

    /**
     * 粉丝数量
     *
     */
    public void setFanscount(int fanscount) {
        this.fanscount = fanscount;
    }

    /**
     * 城市 *
     */
    public String getCity() {
        return city;
    }

    /**
     * 城市
     *
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 家族徽章 *
     */
    public String getFamilyBadge() {
        return familyBadge;
    }

    /**
     * 家族徽章
     *
     */
    public void setFamilyBadge(String familyBadge) {
        this.familyBadge = familyBadge;
    }

    /**
     * 是否好友 0否 1是 *
     */
    public int getIs_friend() {
        return is_friend;
    }

    /**
     * 是否好友
     *
     */
    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    /**
     * 关注数量 *
     */
    public int getFollow_num() {
        return follow_num;
    }

    /**
     * 关注数量
     *
     */
    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    /**
     * 守护数量 *
     */
    public int getGuardcount() {
        return guardcount;
    }

    /**
     * 守护数量
     *
     */
    public void setGuardcount(int guardcount) {
        this.guardcount = guardcount;
    }

    /**
     * 动态数量 *
     */
    public int getDynamiccount() {
        return dynamiccount;
    }

    /**
     * 动态数量
     *
     */
    public void setDynamiccount(int dynamiccount) {
        this.dynamiccount = dynamiccount;
    }

    /**
     * 分组 *
     */
    public String getGroupnick() {
        return groupnick;
    }

    /**
     * 分组
     *
     */
    public void setGroupnick(String groupnick) {
        this.groupnick = groupnick;
    }

    /**
     * 任务徽章 *
     */
    public List<TaskBadge> getTaskBadge() {
        // Returns the stored list itself; caller changes reach this object.
        return taskBadge;
    }

    /**
     * 任务徽章
     *
     */
    public void setTaskBadge(List<TaskBadge> taskBadge) {
        this.taskBadge = taskBadge;
    }

    /**
     * 标签 **
     */
    public int getTag() {
        return tag;
    }

    /**
     * 标签
     **/
    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * 自然流游戏标题 *
     */
    public String getGameTag() {
        return gameTag;
    }

    /**
     * 自然流游戏标题
     *
     */
    public void setGameTag(String gameTag) {
        this.gameTag = gameTag;
    }

    /**
     * 照片数量 *
     */
    public int getPhotocount() {
        return photocount;
    }

    /**
     * 照片数量
     *
     */
    public void setPhotocount(int photocount) {
        this.photocount = photocount;
    }

    /**
     * 120 x 120未压缩 *
     */
    public String getHeadimage120() {
        return headimage120;
    }

    /**
     * 120 x 120未压缩
     *
     */
    public void setHeadimage120(String headimage120) {
        this.headimage120 = headimage120;
    }

    /**
     * 预告本 *
     */
    public String getMobilelivetitle() {
        return mobilelivetitle;
    }

    /**
     * 预告本
     *
     */
    public void setMobilelivetitle(String mobilelivetitle) {
        this.mobilelivetitle = mobilelivetitle;
    }

    /**
     * 标签 *
     */
    public String getSlogan() {
        return slogan;
    }

    /**
     * 标签
     *
     */
    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    /**
     * 手机海报 *
     */
    public String getMobileliveimg() {
        return mobileliveimg;
    }

    /**
     * 手机海报
     *
     */
    public void setMobileliveimg(String mobileliveimg) {
        this.mobileliveimg = mobileliveimg;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public int getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(int remindStatus) {
        this.remindStatus = remindStatus;
    }

    /**
     * 添加时间 *
     */
    public String getAddtime() {
        return addtime;
    }

    /**
     * 添加时间
     *
     */
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * 守护列表 *
     */
    public List<GuardEntity> getGuardList() {
        // Returns the stored list itself, not a copy.
        return guardList;
    }

    /**
     * 守护列表
     *
     */
    public void setGuardList(List<GuardEntity> guardList) {
        this.guardList = guardList;
    }


    public String getVideo_flow() {
        return video_flow;
    }

    public void setVideo_flow(String video_flow) {
        this.video_flow = video_flow;
    }

    public String getVideo_domain() {
        return video_domain;
    }

    public void setVideo_domain(String video_domain) {
        this.video_domain = video_domain;
    }

    /**
     * 付费调用参数 *
     */
    public String getPktype() {
        return pktype;
    }

    /**
     * 付费调用参数
     *
     */
    public void setPktype(String pktype) {
        this.pktype = pktype;
    }

    /**
     * 启动类型（0：正常启动；1：推送启动；2：主动分享 ） *
     */
    public String getEnterFrom() {
        return enterFrom;
    }

    /**
     * 启动类型（0：正常启动；1：推送启动；2：主动分享 ）
     *
     */
    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    /**
     * 自然流来源 *
     */
    public String getEnterSource() {
        return enterSource;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * 自然流来源
     *
     */
    public void setEnterSource(String enterSource) {
        this.enterSource = enterSource;
    }

    /**
     * 自然流来源 *
     */
    public String getFromSoucre() {
        return fromSoucre;
    }

    /**
     * 自然流来源
     *
     */
    public void setFromSoucre(String fromSoucre) {
        this.fromSoucre = fromSoucre;
    }

    /**
     * 渠道推广
     */
    public String getFromChannle() {
        return fromChannle;
    }

    /**
     * 渠道推广
     *
     */
    public void setFromChannle(String fromChannle) {
        this.fromChannle = fromChannle;
    }

    /**
     * 二级来源 *
     */
    public String getSubEnterSource() {
        // Joins the raw value and flowcardId with an underscore, so it never returns exactly what
        // setSubEnterSource stored. For example, "home" with flowcardId 12 gives "home_12", and an
        // unset field with flowcardId 0 gives "null_0" by string concatenation. writeToParcel
        // writes the raw field, not this getter, so a parcel round trip does not add a second
        // suffix.
        return subEnterSource + "_" + flowcardId;
    }

    /**
     * 二级来源
     *
     */
    public void setSubEnterSource(String subEnterSource) {
        this.subEnterSource = subEnterSource;
    }

    /**
     * 是否显示直播海报与直播视频1显示直播海报2显示直播视频 *
     */
    public boolean isShowPosterVideo() {

        // True for either display mode. For example, 1 and 2 give true, while 0, -1 or 3 give
        // false. Callers that need to know which mode applies read getShow_poster_video instead.
        return show_poster_video == 1 || show_poster_video == 2;
    }

    public int getShow_poster_video() {
        return show_poster_video;
    }

    /**
     * 是否显示直播海报与直播视频1显示直播海报2显示直播视频
     *
     */
    public void setShowPosterVideo(int showPosterVideo) {
        // Stores the argument into show_poster_video as given, with no range check.
        this.show_poster_video = showPosterVideo;
    }

    /**
     * 是否来自悬浮窗直播列表 1是 *
     */
    public int getIsFromFloatingWindow() {
        return isFromFloatingWindow;
    }

    /**
     * 是否来自悬浮窗直播列表 1是
     *
     */
    public void setIsFromFloatingWindow(int isFromFloatingWindow) {
        this.isFromFloatingWindow = isFromFloatingWindow;
    }

    /**
     * 直播视频地址 *
     */
    public String getDynamicVideo() {
        // Accessors for dynamic_video use camel-case names, while video_stream keeps the
        // underscore form in its accessors.
        return dynamic_video;
    }

    /**
     * 直播视频地址
     *
     */
    public void setDynamicVideo(String dynamicVideo) {
        this.dynamic_video = dynamicVideo;
    }

    /**
     * 直播视频地址 *
     */
    public String getVideo_stream() {
        return video_stream;
    }

    /**
     * 直播视频地址
     *
     */
    public void setVideo_stream(String video_stream) {
        this.video_stream = video_stream;
    }

    //------排行榜用到属性----

    public int getDan() {
        return dan;
    }

    public void setDan(int dan) {
        this.dan = dan;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getGradeStar() {
        return gradeStar;
    }

    public void setGradeStar(int gradeStar) {
        this.gradeStar = gradeStar;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getRank() {
        return rank;
    }


    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns -1 until setType is called, because of the field initializer.
     */
    public int getType() {
        return type;
    }

    public int getIs_love() {
        return is_love;
    }

    public void setIs_love(int is_love) {
        this.is_love = is_love;
    }

    public String getUsertag() {
        return usertag;
    }

    public void setUsertag(String usertag) {
        this.usertag = usertag;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    // 优先使用完整地址的头像框
    public String getHeadframe() {
        // TextUtils.isEmpty treats null and "" alike, so headframe is returned in both cases. For
        // example, with headframeFullUrl "" and headframe "f1.png", the result is "f1.png".
        // headframeFullUrl is not parceled, so after a parcel round trip this getter always falls
        // back to headframe.
        if (TextUtils.isEmpty(headframeFullUrl)) {
            return headframe;
        }
        return headframeFullUrl;
    }

    public void setHeadframe(String headframe) {
        this.headframe = headframe;
    }

    /**
     * Returns the raw full-address value without the fallback that getHeadframe applies.
     */
    public String getHeadframeFullUrl() {
        return headframeFullUrl;
    }

    public void setHeadframeFullUrl(String headframeFullUrl) {
        this.headframeFullUrl = headframeFullUrl;
    }

    // 标签
    public int getTagId() {
        // Backed by tagImgId, which is parceled between isShowAd and subTag.
        return tagImgId;
    }

    public void setTagId(int tagImgId) {
        this.tagImgId = tagImgId;
    }

    public SubLabelsAnchor getSubTag() {
        return subTag;
    }

    public void setSubTag(SubLabelsAnchor subTag) {
        this.subTag = subTag;
    }

    public SubLabelsAnchor getMainTag() {
        return mainTag;
    }

    public void setMainTag(SubLabelsAnchor mainTag) {
        this.mainTag = mainTag;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    /**
     * 更多在线，是否显示家族入口，1--显示（任务）
     */
    public boolean getExistRedpacks() {
        // The setter takes the raw int and this getter reduces it to a boolean that is true only
        // for 1. For example, 1 gives true, while 0 or 2 give false. The raw int is what gets
        // parceled.
        return exist_redpacks == 1;
    }

    public void setExistRedpacks(int existRedpacks) {
        exist_redpacks = existRedpacks;
    }

    // 用户戴的（身份）徽章名称
    public String getIdentityLabelName() {
        return identity_label_name;
    }

    public void setIdentityLabelName(String identityLabelName) {
        identity_label_name = identityLabelName;
    }


    // 拼手气显示
    public boolean getLuckBagIdent() {
        // True only when the stored value is exactly 1. Any other value, including 2, gives false.
        return luckBagIdent == 1;
    }

    public void setLuckBagIdent(int ident) {
        luckBagIdent = ident;
    }

    public boolean isNeedShowRecommendTips() {
        return isNeedShowRecommendTips;
    }

    public void setNeedShowRecommendTips(boolean needShowRecommendTips) {
        isNeedShowRecommendTips = needShowRecommendTips;
    }

    // 是否显示广告相关
    private String headframeFullUrl;
    /**
     * Parceled as a byte, right after fromType.
     */
    private boolean isNeedShowRecommendTips;

    public boolean isShowAd() {
        return isShowAd;
    }

    public void setShowAd(boolean showAd) {
        isShowAd = showAd;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    /**
     * guardInfo, todayHost and voiceMicInfo are all parceled with writeSerializable, so each of
     * their types must be Serializable for the write calls to compile.
     */
    public GuardInfo getGuardInfo() {
        return guardInfo;
    }

    public void setGuardInfo(GuardInfo guardInfo) {
        this.guardInfo = guardInfo;
    }

    public TodayHost getTodayHost() {
        return todayHost;
    }

    public void setTodayHost(TodayHost todayHost) {
        this.todayHost = todayHost;
    }

    public VoiceMicInfo getVoiceMicInfo() {
        return voiceMicInfo;
    }

    public void setVoiceMicInfo(VoiceMicInfo voiceMicInfo) {
        this.voiceMicInfo = voiceMicInfo;

    }

    public String getSeeTime() {
        return seeTime;
    }

    public void setSeeTime(String seeTime) {
        this.seeTime = seeTime;
    }

    public String getSeeDate() {
        return seeDate;
    }

    public void setSeeDate(String seeDate) {
        this.seeDate = seeDate;
    }

    /**
     * Not parceled, like seeDate.
     */
    private String seeTime;

    @Override
    public int getItemType() {
        // Satisfies MultiItemEntity by returning the public itemType field. A new instance returns
        // 0, which matches ITEM_ATTENTION.
        return itemType;
    }

    /**
     * Leaves every field at its default: ints 0, objects null, booleans false, except type, which
     * starts at -1 from its initializer.
     */
    public AnchorInfo() {
    }

    // 以房间id和用户id判断是否为同一主播
    @Override
    public boolean equals(Object o) {
        // Two entries are the same when both rid and uid match. All other fields, including
        // itemType and live status, are ignored.
        if (this == o) return true;
        // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
        // AnchorInfo, even with the same ids.
        if (o == null || getClass() != o.getClass()) return false;
        AnchorInfo that = (AnchorInfo) o;
        // TextUtils.equals treats two nulls as equal. For example, two entries with rid "100" and
        // uid null are equal, while rid "100" and rid null are not.
        return TextUtils.equals(rid, that.rid) &&
                TextUtils.equals(uid, that.uid);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal entries hash alike. A null id counts
        // as 0; with both ids null, the result is 0.
        int result = rid != null ? rid.hashCode() : 0;
        // Standard 31-multiplier combination. For example, rid hash 5 and uid hash 7 give 31 * 5 +
        // 7 = 162, with int overflow wrapping silently for large hashes.
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        return result;
    }

    /**
     * The Parcelable factory, which the framework finds through the static field name CREATOR.
     */
    public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>() {
        public AnchorInfo createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads fields in writeToParcel's order.
            return new AnchorInfo(source);
        }

        public AnchorInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new AnchorInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors that need special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes below is the wire format. A read side that falls out of step
        // takes the bytes of the next slot, for example reading an int slot as a string, and every
        // later field shifts.
        dest.writeInt(this.itemType);
        dest.writeString(this.rid);
        dest.writeString(this.uid);
        dest.writeString(this.headframe);
        // writeList writes each element through writeValue. The readers rebuild the list with
        // RoomLastInfo's class loader.
        dest.writeList(this.lastRoomInfos);
        dest.writeInt(this.flowcardId);
        // card_type sits here, between flowcardId and gameTag, in both read paths as well.
        dest.writeInt(this.card_type);
        dest.writeString(this.gameTag);
        dest.writeString(this.nickname);
        dest.writeString(this.remark_name);
        dest.writeString(this.ownernickname);
        dest.writeString(this.headimage);
        dest.writeString(this.guyu_url);
        dest.writeString(this.image);
        dest.writeString(this.phonehallposter);
        dest.writeString(this.usercount);
        dest.writeString(this.school_name);
        dest.writeInt(this.isplay);
        dest.writeInt(this.isfollow);
        dest.writeInt(this.creditLevel);
        dest.writeInt(this.roomType);
        dest.writeInt(this.online_status);
        // writeValue records a type tag, so a null at_room survives as null, where writeLong could
        // not take a null Long.
        dest.writeValue(this.at_room);
        dest.writeInt(this.recommend);
        dest.writeString(this.province);
        dest.writeInt(this.status);
        dest.writeInt(this.sort);
        dest.writeString(this.enterFrom);
        dest.writeString(this.fromSoucre);
        dest.writeString(this.fromChannle);
        dest.writeString(this.subEnterSource);
        dest.writeInt(this.show_poster_video);
        dest.writeInt(this.isFromFloatingWindow);
        dest.writeString(this.dynamic_video);
        dest.writeString(this.video_stream);
        dest.writeString(this.opentime);
        dest.writeLong(this.timeLength);
        dest.writeString(this.credit);
        dest.writeLong(this.hotValue);
        dest.writeString(this.hot);
        dest.writeInt(this.label);
        dest.writeInt(this.isBlack);
        dest.writeString(this.publicnotice);
        dest.writeInt(this.fanscount);
        dest.writeString(this.city);
        dest.writeString(this.familyBadge);
        dest.writeInt(this.is_friend);
        dest.writeInt(this.follow_num);
        dest.writeInt(this.guardcount);
        dest.writeInt(this.dynamiccount);
        dest.writeString(this.groupnick);
        dest.writeList(this.taskBadge);
        dest.writeString(this.accountid);
        dest.writeInt(this.tag);
        dest.writeInt(this.photocount);
        dest.writeString(this.headimage120);
        dest.writeString(this.mobilelivetitle);
        dest.writeString(this.slogan);
        dest.writeString(this.mobileliveimg);
        dest.writeInt(this.is_black);
        dest.writeInt(this.remindStatus);
        dest.writeString(this.addtime);
        dest.writeList(this.guardList);
        dest.writeInt(this.winnum);
        dest.writeString(this.video_flow);
        dest.writeString(this.video_domain);
        dest.writeString(this.pktype);
        dest.writeString(this.enterSource);
        dest.writeString(this.identity);
        dest.writeString(this.usertag);
        dest.writeInt(this.dan);
        dest.writeInt(this.grade);
        dest.writeInt(this.gradeStar);
        dest.writeLong(this.fans);
        dest.writeLong(this.score);
        dest.writeInt(this.rank);
        dest.writeInt(this.is_love);
        dest.writeInt(this.isTop);
        // Booleans go out as one byte each. The readers turn any nonzero byte back into true.
        dest.writeByte(this.isShowAd ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tagImgId);
        // Serializable slots are written with Java serialization inside the parcel, so the classes
        // must also be loadable when reading.
        dest.writeSerializable(this.subTag);
        dest.writeSerializable(this.mainTag);
        dest.writeInt(this.exist_redpacks);
        dest.writeString(this.identity_label_name);
        dest.writeInt(this.luckBagIdent);
        dest.writeList(this.advertiseInfo);
        // Typed list write: elements are written through their own writeToParcel without a class
        // tag, which is why the reader must pass DataBean's CREATOR.
        dest.writeTypedList(this.dataBeanList);
        dest.writeList(this.subscribeAnchorInfoList);
        dest.writeInt(this.count);
        dest.writeSerializable(this.guardInfo);
        dest.writeInt(this.type);
        dest.writeSerializable(this.todayHost);
        dest.writeSerializable(this.voiceMicInfo);
        dest.writeString(this.from);
        dest.writeByte(this.isAnchorLiaoLiao ? (byte) 1 : (byte) 0);
        dest.writeInt(this.fromType);
        dest.writeByte(this.isNeedShowRecommendTips ? (byte) 1 : (byte) 0);
        dest.writeInt(this.anchorTrans);
        // childVideoUrl, autoOpenUrl and openDialogType follow anchorTrans in this exact order.
        dest.writeString(this.childVideoUrl);
        dest.writeString(this.autoOpenUrl);
        dest.writeString(this.openDialogType);
        // isRandom is the final slot. Any new field belongs after it, and in the same position in
        // both read methods.
        dest.writeInt(this.isRandom);
    }

    public void readFromParcel(Parcel in) {
        // Refills an existing instance from a parcel written by writeToParcel. Fields outside the
        // parcel sequence, such as seeTime, headframeFullUrl, signature and issubscribe, keep
        // whatever this instance already held instead of being reset.
        this.itemType = in.readInt();
        this.rid = in.readString();
        this.uid = in.readString();
        this.headframe = in.readString();
        // readList appends into the list it is given, so a fresh ArrayList is installed first.
        // This also drops any list the instance held before.
        this.lastRoomInfos = new ArrayList<RoomLastInfo>();
        in.readList(this.lastRoomInfos, RoomLastInfo.class.getClassLoader());
        this.flowcardId = in.readInt();
        this.card_type = in.readInt();
        this.gameTag = in.readString();
        this.nickname = in.readString();
        this.remark_name = in.readString();
        this.ownernickname = in.readString();
        this.headimage = in.readString();
        this.guyu_url = in.readString();
        this.image = in.readString();
        this.phonehallposter = in.readString();
        this.usercount = in.readString();
        this.school_name = in.readString();
        this.isplay = in.readInt();
        this.isfollow = in.readInt();
        this.creditLevel = in.readInt();
        this.roomType = in.readInt();
        this.online_status = in.readInt();
        // readValue returns the tagged object, which is null if null was written, so the cast to
        // Long keeps a missing time as null.
        this.at_room = (Long) in.readValue(Long.class.getClassLoader());
        this.recommend = in.readInt();
        this.province = in.readString();
        this.status = in.readInt();
        this.sort = in.readInt();
        this.enterFrom = in.readString();
        this.fromSoucre = in.readString();
        this.fromChannle = in.readString();
        this.subEnterSource = in.readString();
        this.show_poster_video = in.readInt();
        this.isFromFloatingWindow = in.readInt();
        this.dynamic_video = in.readString();
        this.video_stream = in.readString();
        this.opentime = in.readString();
        this.timeLength = in.readLong();
        this.credit = in.readString();
        this.hotValue = in.readLong();
        this.hot = in.readString();
        this.label = in.readInt();
        this.isBlack = in.readInt();
        this.publicnotice = in.readString();
        this.fanscount = in.readInt();
        this.city = in.readString();
        this.familyBadge = in.readString();
        this.is_friend = in.readInt();
        this.follow_num = in.readInt();
        this.guardcount = in.readInt();
        this.dynamiccount = in.readInt();
        this.groupnick = in.readString();
        this.taskBadge = new ArrayList<TaskBadge>();
        in.readList(this.taskBadge, TaskBadge.class.getClassLoader());
        this.accountid = in.readString();
        this.tag = in.readInt();
        this.photocount = in.readInt();
        this.headimage120 = in.readString();
        this.mobilelivetitle = in.readString();
        this.slogan = in.readString();
        this.mobileliveimg = in.readString();
        this.is_black = in.readInt();
        this.remindStatus = in.readInt();
        this.addtime = in.readString();
        this.guardList = new ArrayList<GuardEntity>();
        in.readList(this.guardList, GuardEntity.class.getClassLoader());
        this.winnum = in.readInt();
        this.video_flow = in.readString();
        this.video_domain = in.readString();
        this.pktype = in.readString();
        this.enterSource = in.readString();
        this.identity = in.readString();
        this.usertag = in.readString();
        this.dan = in.readInt();
        this.grade = in.readInt();
        this.gradeStar = in.readInt();
        this.fans = in.readLong();
        this.score = in.readLong();
        this.rank = in.readInt();
        this.is_love = in.readInt();
        this.isTop = in.readInt();
        this.isShowAd = in.readByte() != 0;
        this.tagImgId = in.readInt();
        this.subTag = (SubLabelsAnchor) in.readSerializable();
        this.mainTag = (SubLabelsAnchor) in.readSerializable();
        this.exist_redpacks = in.readInt();
        this.identity_label_name = in.readString();
        this.luckBagIdent = in.readInt();
        this.advertiseInfo = new ArrayList<AdvertiseInfo>();
        in.readList(this.advertiseInfo, AdvertiseInfo.class.getClassLoader());
        // createTypedArrayList allocates the list itself, so no list is pre-created here.
        this.dataBeanList = in.createTypedArrayList(HomeTagInfo.DataBean.CREATOR);
        this.subscribeAnchorInfoList = new ArrayList<SubscribeAnchorInfo>();
        in.readList(this.subscribeAnchorInfoList, SubscribeAnchorInfo.class.getClassLoader());
        this.count = in.readInt();
        this.guardInfo = (GuardInfo) in.readSerializable();
        this.type = in.readInt();
        this.todayHost = (TodayHost) in.readSerializable();
        this.voiceMicInfo = (VoiceMicInfo) in.readSerializable();
        this.from = in.readString();
        this.isAnchorLiaoLiao = in.readByte() != 0;
        this.fromType = in.readInt();
        this.isNeedShowRecommendTips = in.readByte() != 0;
        this.anchorTrans = in.readInt();
        this.childVideoUrl = in.readString();
        this.autoOpenUrl = in.readString();
        this.openDialogType = in.readString();
        this.isRandom = in.readInt();
    }

    protected AnchorInfo(Parcel in) {
        // Used by CREATOR. It performs the same reads as readFromParcel, but on a new object, so
        // fields outside the parcel sequence end up null, 0 or false.
        this.itemType = in.readInt();
        this.rid = in.readString();
        this.uid = in.readString();
        this.headframe = in.readString();
        // A fresh list is needed before readList for the same reason as in readFromParcel.
        this.lastRoomInfos = new ArrayList<RoomLastInfo>();
        in.readList(this.lastRoomInfos, RoomLastInfo.class.getClassLoader());
        this.flowcardId = in.readInt();
        this.card_type = in.readInt();
        this.gameTag = in.readString();
        this.nickname = in.readString();
        this.remark_name = in.readString();
        this.ownernickname = in.readString();
        this.headimage = in.readString();
        this.guyu_url = in.readString();
        this.image = in.readString();
        this.phonehallposter = in.readString();
        this.usercount = in.readString();
        this.school_name = in.readString();
        this.isplay = in.readInt();
        this.isfollow = in.readInt();
        this.creditLevel = in.readInt();
        this.roomType = in.readInt();
        this.online_status = in.readInt();
        this.at_room = (Long) in.readValue(Long.class.getClassLoader());
        this.recommend = in.readInt();
        this.province = in.readString();
        this.status = in.readInt();
        this.sort = in.readInt();
        this.enterFrom = in.readString();
        this.fromSoucre = in.readString();
        this.fromChannle = in.readString();
        this.subEnterSource = in.readString();
        this.show_poster_video = in.readInt();
        this.isFromFloatingWindow = in.readInt();
        this.dynamic_video = in.readString();
        this.video_stream = in.readString();
        this.opentime = in.readString();
        this.timeLength = in.readLong();
        this.credit = in.readString();
        this.hotValue = in.readLong();
        this.hot = in.readString();
        this.label = in.readInt();
        this.isBlack = in.readInt();
        this.publicnotice = in.readString();
        this.fanscount = in.readInt();
        this.city = in.readString();
        this.familyBadge = in.readString();
        this.is_friend = in.readInt();
        this.follow_num = in.readInt();
        this.guardcount = in.readInt();
        this.dynamiccount = in.readInt();
        this.groupnick = in.readString();
        this.taskBadge = new ArrayList<TaskBadge>();
        in.readList(this.taskBadge, TaskBadge.class.getClassLoader());
        this.accountid = in.readString();
        this.tag = in.readInt();
        this.photocount = in.readInt();
        this.headimage120 = in.readString();
        this.mobilelivetitle = in.readString();
        this.slogan = in.readString();
        this.mobileliveimg = in.readString();
        this.is_black = in.readInt();
        this.remindStatus = in.readInt();
        this.addtime = in.readString();
        this.guardList = new ArrayList<GuardEntity>();
        in.readList(this.guardList, GuardEntity.class.getClassLoader());
        this.winnum = in.readInt();
        this.video_flow = in.readString();
        this.video_domain = in.readString();
        this.pktype = in.readString();
        this.enterSource = in.readString();
        this.identity = in.readString();
        this.usertag = in.readString();
        this.dan = in.readInt();
        this.grade = in.readInt();
        this.gradeStar = in.readInt();
        this.fans = in.readLong();
        this.score = in.readLong();
        this.rank = in.readInt();
        this.is_love = in.readInt();
        this.isTop = in.readInt();
        this.isShowAd = in.readByte() != 0;
        this.tagImgId = in.readInt();
        this.subTag = (SubLabelsAnchor) in.readSerializable();
        this.mainTag = (SubLabelsAnchor) in.readSerializable();
        this.exist_redpacks = in.readInt();
        this.identity_label_name = in.readString();
        this.luckBagIdent = in.readInt();
        this.advertiseInfo = new ArrayList<AdvertiseInfo>();
        in.readList(this.advertiseInfo, AdvertiseInfo.class.getClassLoader());
        this.dataBeanList = in.createTypedArrayList(HomeTagInfo.DataBean.CREATOR);
        this.subscribeAnchorInfoList = new ArrayList<SubscribeAnchorInfo>();
        in.readList(this.subscribeAnchorInfoList, SubscribeAnchorInfo.class.getClassLoader());
        this.count = in.readInt();
        this.guardInfo = (GuardInfo) in.readSerializable();
        this.type = in.readInt();
        this.todayHost = (TodayHost) in.readSerializable();
        this.voiceMicInfo = (VoiceMicInfo) in.readSerializable();
        this.from = in.readString();
        this.isAnchorLiaoLiao = in.readByte() != 0;
        this.fromType = in.readInt();
        this.isNeedShowRecommendTips = in.readByte() != 0;
        this.anchorTrans = in.readInt();
        this.childVideoUrl = in.readString();
        this.autoOpenUrl = in.readString();
        this.openDialogType = in.readString();
        this.isRandom = in.readInt();
    }


    public String getOpenDialogType() {
        return openDialogType;
    }

    public void setOpenDialogType(String openDialogType) {
        this.openDialogType = openDialogType;
    }

    /**
     * Parceled between autoOpenUrl and isRandom.
     */
    private String openDialogType;

    public String getChildVideoUrl() {
        return childVideoUrl;
    }

    public void setChildVideoUrl(String childVideoUrl) {
        this.childVideoUrl = childVideoUrl;
    }

    /**
     * Public but also has accessors. It is parceled right after anchorTrans.
     */
    public String childVideoUrl;

    @Override
    public String toString() {
        // Prints a subset of fields in a fixed format. itemType, headframe, from, mainTag and the
        // public lists are not included, so log lines built from this do not show them.
        return "AnchorInfo{" +
                "rid='" + rid + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", ownernickname='" + ownernickname + '\'' +
                ", headimage='" + headimage + '\'' +
                ", image='" + image + '\'' +
                ", phonehallposter='" + phonehallposter + '\'' +
                ", usercount='" + usercount + '\'' +
                ", isplay=" + isplay +
                ", isfollow=" + isfollow +
                ", creditLevel=" + creditLevel +
                ", roomType=" + roomType +
                ", recommend=" + recommend +
                ", province='" + province + '\'' +
                ", status=" + status +
                ", sort=" + sort +
                ", opentime='" + opentime + '\'' +
                ", timeLength=" + timeLength +
                ", credit=" + credit +
                ", hotValue=" + hotValue +
                ", label=" + label +
                ", publicnotice='" + publicnotice + '\'' +
                ", fanscount=" + fanscount +
                ", city='" + city + '\'' +
                ", familyBadge='" + familyBadge + '\'' +
                ", is_friend=" + is_friend +
                ", follow_num=" + follow_num +
                ", guardcount=" + guardcount +
                ", dynamiccount=" + dynamiccount +
                ", groupnick='" + groupnick + '\'' +
                ", taskBadge=" + taskBadge +
                ", accountid='" + accountid + '\'' +
                ", tag=" + tag +
                ", photocount=" + photocount +
                ", headimage120='" + headimage120 + '\'' +
                ", mobilelivetitle='" + mobilelivetitle + '\'' +
                ", slogan='" + slogan + '\'' +
                ", mobileliveimg='" + mobileliveimg + '\'' +
                ", is_black=" + is_black +
                ", remindStatus=" + remindStatus +
                ", addtime='" + addtime + '\'' +
                ", guardList=" + guardList +
                ", winnum=" + winnum +
                ", video_flow='" + video_flow + '\'' +
                ", video_domain='" + video_domain + '\'' +
                ", pktype='" + pktype + '\'' +
                ", enterSource='" + enterSource + '\'' +
                ", dan=" + dan +
                ", grade=" + grade +
                ", gradeStar=" + gradeStar +
                ", fans=" + fans +
                ", score=" + score +
                ", rank=" + rank +
                ", is_love=" + is_love +
                ", isTop=" + isTop +
                ", school_name=" + school_name +
                ", isShowAd=" + isShowAd +
                ", tagId=" + tagImgId +
                ", subTag=" + subTag +
                "}";
    }
}
