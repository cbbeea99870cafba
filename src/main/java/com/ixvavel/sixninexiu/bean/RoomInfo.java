/*
 * Holds the state of one live room as a Serializable bean: viewer and gift counters, anchor
 * identity, connection endpoints, moderation flags, share data and a long run of per-event
 * switches. Most members are plain fields behind get/set pairs with no logic. A few nested beans
 * carry sub-objects such as box prizes, bottom icons, entry greetings, card and connection data,
 * and BoxPrizeBean maps the JSON key status onto statusX through Gson's @SerializedName. Only
 * getHeadframe and getRoomId compute their results. A room's identity is its rid alone, because
 * equals and hashCode read nothing else.
 */
package com.ixvavel.sixninexiu.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间信息 bean
 */
public class RoomInfo implements Serializable {

	/**
	 * Static, so one flag is shared by every RoomInfo in the process rather than stored per room.
	 * Java serialization writes no static fields and Gson skips them by default, so this value
	 * never travels with a serialized room and has to be set directly.
	 */
	public static boolean isCompere;
	/**
	 * Fixed stream version: serialized rooms can still be read after compatible changes such as
	 * added fields, but changing the type of an existing field breaks the reading of older
	 * streams.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Counters here are ints, so they cannot hold values above Integer.MAX_VALUE; hotprice,
	 * newhotprice, wealth, score and accept_cake_time are longs.
	 */
	private int usercount;
	private int lovenum;
	private int creditlevel;
	/**
	 * 主播ID
	 */
	private int artistuid = -1;
	private String nickname;
	private String headimage;
	/**
	 * 公告
	 */
	private String publicnotice;
	private String phonehallposter;
	private boolean isfollow;
	/**
	 * 直播间ID
	 */
	private int rid;
	private String roomtoken;
	private int uid;
	private String videoline;

	private String video_flow;    // IM 流

	/**
	 * 是否被踢出直播间
	 */
	private boolean is_kicked;
	/**
	 * 是否被禁言 (True:禁言，False:正常)
	 */
	private boolean isbanspeek;
	/**
	 * Read through two getters, is_block() and isIs_block(), which both return this same field;
	 * setIs_block is the only setter.
	 */
	private boolean is_block;
	private String credit;
	private int fans_count;
	/**
	 * The matching port g_port is kept as a String, as are game12port and video_port, so these
	 * ports must be parsed before any numeric use, and an empty value fails that parse.
	 */
	private String g_ip;
	private int tag;
	private VoiceData audoData; //声音弹屏数据
	/**
	 * May stay null or empty after deserialization; getRoomId then builds it from rid on first
	 * read and stores the result here.
	 */
	private String roomId;
	private String streamId;
	/**
	 * 默认直播类型 0安卓视频直播 1音频直播  2 H5直播
	 */
	private int showType = 2;
	private int needLocation = 0;
	/**
	 * 是否为主播，1是，其他情况为不是
	 */
	private int is_anchor;

	/**
	 * smack聊天IP
	 */
	private String game12ip;
	/**
	 * smack聊天ip 端口
	 */
	private String game12port;

	private String hellocontent; // 入场欢迎词
	private List<BoxPrizeBean> box_prize; // 宝箱奖励
	private String airdrop = "0"; // 小降落伞

	/**
	 * 0:未充值  1:已充值
	 */
	private int isRecharge;

	private String opentime;
	
	private String accountid;
	private String video_domain;
	private String video_port;
	private String mobileliveimg;
	private String mobilelivetitle;
	private int isBlack;
	private int status = 0;  //1,魅魔 2，白兔  3,喵喵  4，黑兔  5，富豪
	private String tagName;
	private List<ActivityInformation> activity;
	/**
	 * RoomInfo has an implicit no-argument constructor, so field initializers like these defaults
	 * of 72 and 116, artistuid -1, showType 2, airdrop "0" and agoraSoundQuality 3 run first and
	 * stay in place unless a setter or a present JSON key overwrites them.
	 */
	private int activityMaxWidth = 72, activityMaxHeight = 116;
	private List<ActivityInformation> bannerIcon;
	private List<ActivityBottomIcon> activityBottomIcon;

	private int roomType = 0;
	private int price = 0;
	private String fbadge;
	private String anchorWealth;
	private long hotprice = 0;
	
	private String activity_version;
	private String activity_status;
	
	private String province;
	private long wealth;
	private int signStatus;
	
	private int sendType;
	
	/**
	 * Share data exists twice, as this ShareInfo object and as the four flat share strings below;
	 * nothing in this class keeps the two forms in step.
	 */
	private ShareInfo share;
	
	private VoiceMicInfo voiceMicInfo;
	
	private String shareUrl;
	private String shareImage;
	private String shareTitle;
	private String shareContent;
	private String city;
	private int box_start;//  1 表示在有效时间 > 1 表示无效时间
	private int thestarnum; //主播星钻数
	
	private int userCampStatus; // 1表示用户是主播的阵营  
	
	private int firstSign; //0未签到 1已签到
	private String m_s;
	private String liveup_domain;
	/**
	 * Stored apart from hotprice; neither value is derived from the other anywhere in this class.
	 */
	private long newhotprice;
	/**
	 * Independent of the int blackHouse flag below; each has its own setter, and setting one
	 * leaves the other unchanged.
	 */
	private PKBlackHouse bhouse;
	private int signed;
	private int loveLevel;
	private long score;
	private int guardId; //用户守护ID
	private int guardLevel;//1、2、3、4代表对应级别
	/**
	 * 是否是语音直播
	 */
	private int inVoiceLive;
	private String inrid;
	private String g_port;
	private int blackHouse;//是否为黑屋 1是 0否
	private RedPacket redbag;
	private String voiceKey;
	private String chat_bg_id ;
	//发消息的气泡图
	private List<String> chat_path;
	//滚屏聊天的背景图
	private String chat_bg_position;

	private int send_gift_status;//送礼物总开关
	private int send_chat_status;//送聊天总开关

	private int loveTagStyle;//情侣恋人标识样式

	/**
	 * 装扮  部分的字段
	 * */
	private int guard_count;//守护数目
	private String backGround;
	private String headframe;
	private int is_seventh_festival;
	/**
	 * Public and without accessors, so code reads and writes jimiao_status and goddess_status
	 * directly; toString also leaves both out.
	 */
	public int jimiao_status;
	public int goddess_status;
	private int doublepackbag;//守护双情豪礼  >  传1 表示双倍   0表示默认值
	private int isOpenTrueLoves;//状态:   0  进来取消  1 二次确认
	private String fromSoucre;    //1 '礼物界面进去'; 2 个人信息界面进去'
	private int twelve_star_notice;	//12星座活动限时宝箱 1 开  0 关
	private int gashapon_notice;//扭蛋机
	private int noble_notice;// 贵族来袭
	private int seven_look; //匹配七夕活动 1 开  0 关
	private int ten_billion_act_2021;// 家族百亿火箭活动   1 开 0 关
	private int hour_week_star_box_lasttime;//  宝箱倒计时
	private int guide;

	private int hero;//  更具hero的值去升级3或者4 表示升级4维 3维
	private String live_id;  //防恶意登陆
	/**
	 *六折折扣卡征集第三方活动获取跳转链接
	 */
	private String vote_icon;
	private String vote_url;

	private int yearPageantry2022Status;

	private int is_shop_mall;//商城是否开启  1 开  0 关

	//remote room id
	private String runWayRid;
	//remote room description
	private String runWayDes;
	//主持人背景
	private String picLiveUrl;
	//新增灵犀系列活动
	private int voiceStar; // 1 表示 灵犀星钻活动   0  表示关闭

	private int year_2021race; // 报名 2021版 星钻年度代言先锋赛 提前hold开关 true 报名 false 关闭报名
	private int year_2021race_skill; //2021/2022版本  代言先锋赛  活动
	private int tenYearStatus;//周年庆典开关
	private int five_one_act_2022;//五一活动开关  0 false  1 true
	private String summerEvent2023Url;
	private String summerEvent2023UrlFiring;

	private String openDialogType;
	private int is_audio_pk;
	private int is_true_love_groups;
	private int midautumnfestivalvideo;
	private int pks12_status;
	private int pks14_status;
	private int rank_pk_status;
	private String truelove_numberone;

	public int getLoveTagStyle() {
		return loveTagStyle;
	}

	public void setLoveTagStyle(int loveTagStyle) {
		this.loveTagStyle = loveTagStyle;
	}

	public void setVote_url(String vote_url) {
		this.vote_url = vote_url;
	}

	public String getVote_url() {
		return vote_url;
	}

	public void setVote_icon(String vote_icon) {
		this.vote_icon = vote_icon;
	}

	public String getVote_icon() {
		return vote_icon;
	}

	public int getHero() {
		return hero;
	}

	public void setHero(int hero) {
		this.hero = hero;
	}

	public int getHour_week_star_box_lasttime() {
		return hour_week_star_box_lasttime;
	}

	public void setHour_week_star_box_lasttime(int hour_week_star_box_lasttime) {
		this.hour_week_star_box_lasttime = hour_week_star_box_lasttime;
	}

	/**
	 * 七夕匹配活动开关  1 开  0 关
	 * @return
	 */
	public int getSeven_look() {
		return seven_look;
	}

	public void setSeven_look(int seven_look) {
		this.seven_look = seven_look;
	}

	public int getIsOpenTrueLoves() {
		return isOpenTrueLoves;
	}

	public void setIsOpenTrueLoves(int isOpenTrueLoves) {
		this.isOpenTrueLoves = isOpenTrueLoves;
	}

	public int getDoublepackbag() {
		return doublepackbag;
	}

	public void setDoublepackbag(int doublepackbag) {
		this.doublepackbag = doublepackbag;
	}


	/**
	 * Prefers headframeFullUrl whenever it is neither null nor empty, else returns the bare
	 * headframe. For example, headframe "a.png" with headframeFullUrl "" returns "a.png", but once
	 * a non-empty full URL is set, setHeadframe no longer changes what this method returns.
	 */
	public String getHeadframe() {
		if(TextUtils.isEmpty(headframeFullUrl)){
			return headframe;
		}else{
			return headframeFullUrl;
		}
	}

	public void setHeadframe(String headframe) {
		this.headframe = headframe;
	}



	public String getBackGround() {
		return backGround;
	}

	public void setBackGround(String backGround) {
		this.backGround = backGround;
	}

	public int getGuard_count() {
		return guard_count;
	}

	public void setGuard_count(int guard_count) {
		this.guard_count = guard_count;
	}



	public String getChat_bg_id() {
		return chat_bg_id;
	}

	public void setChat_bg_id(String chat_bg_id) {
		this.chat_bg_id = chat_bg_id;
	}

	/**
	 * Returns the stored list reference itself, so changes the caller makes to it show up in this
	 * room; it is null when nothing was set.
	 */
	public List<String> getChat_path() {
		return chat_path;
	}

	public void setChat_path(List<String> chat_path) {
		this.chat_path = chat_path;
	}

	public String getChat_bg_position() {
		return chat_bg_position;
	}

	public void setChat_bg_position(String chat_bg_position) {
		this.chat_bg_position = chat_bg_position;
	}

	public String getVoiceKey() {
		return voiceKey;
	}
	public void setVoiceKey(String voiceKey) {
		this.voiceKey = voiceKey;
	}
	public int getGoldenFall() {
		return goldenFall;
	}

	public void setGoldenFall(int goldenFall) {
		this.goldenFall = goldenFall;
	}

	private int goldenFall;

	public RedPacket getRedbag() {
		return redbag;
	}
	public void setRedbag(RedPacket redbag) {
		this.redbag = redbag;
	}
	public int getBlackHouse() {
		return blackHouse;
	}
	public void setBlackHouse(int blackHouse) {
		this.blackHouse = blackHouse;
	}

	public int getInVoiceLive() {
		return inVoiceLive;
	}
	public void setInVoiceLive(int inVoiceLive) {
		this.inVoiceLive = inVoiceLive;
	}
	public String getInrid() {
		return inrid;
	}
	public void setInrid(String inrid) {
		this.inrid = inrid;
	}
	public int getGuardId() {
		return guardId;
	}
	public void setGuardId(int guardId) {
		this.guardId = guardId;
	}
	public int getGuardLevel() {
		return guardLevel;
	}
	public void setGuardLevel(int guardLevel) {
		this.guardLevel = guardLevel;
	}
	public long getScore() {
		return score;
	}
	public void setScore(long score) {
		this.score = score;
	}
	public int getLoveLevel() {
		return loveLevel;
	}
	public void setLoveLevel(int loveLevel) {
		this.loveLevel = loveLevel;
	}
	public int getSigned() {
		return signed;
	}
	public void setSigned(int signed) {
		this.signed = signed;
	}
	public long getNewhotprice() {
		return newhotprice;
	}
	public void setNewhotprice(long newhotprice) {
		this.newhotprice = newhotprice;
	}

	public ArrayList<RoomLastInfo> getLastRoomInfos() {
		return lastRoomInfos;
	}

	public void setLastRoomInfos(ArrayList<RoomLastInfo> lastRoomInfos) {
		this.lastRoomInfos = lastRoomInfos;
	}

	/**
	 * Typed as ArrayList, which is Serializable; for the List-typed fields the runtime list class
	 * decides whether Java serialization of the whole room succeeds.
	 */
	private ArrayList<RoomLastInfo> lastRoomInfos;
	
	public PKBlackHouse getBhouse() {
		return bhouse;
	}
	public void setBhouse(PKBlackHouse bhouse) {
		this.bhouse = bhouse;
	}
	public String getG_port() {
		return g_port;
	}
	public void setG_port(String g_port) {
		this.g_port = g_port;
	}
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	public String getG_ip() {
		return g_ip;
	}
	public void setG_ip(String g_ip) {
		this.g_ip = g_ip;
	}
	public String getLiveup_domain() {
		return liveup_domain;
	}
	public void setLiveup_domain(String liveup_domain) {
		this.liveup_domain = liveup_domain;
	}
	public String getM_s() {
		return m_s;
	}
	public void setM_s(String m_s) {
		this.m_s = m_s;
	}
	public int getFirstSign() {
		return firstSign;
	}
	public void setFirstSign(int firstSign) {
		this.firstSign = firstSign;
	}
	/**
	 * 1表示用户是主播的阵营 userId相同
	 * @return
	 */
	public int getUserCampStatus() {
		return userCampStatus;
	}
	public void setUserCampStatus(int userCampStatus) {
		this.userCampStatus = userCampStatus;
	}
	/**
	 * 星钻数
	 * @return
	 */
	public int getThestarnum() {
		return thestarnum;
	}
	public void setThestarnum(int thestarnum) {
		this.thestarnum = thestarnum;
	}

	public int getBox_start() {
		return box_start;
	}
	public void setBox_start(int box_start) {
		this.box_start = box_start;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getShareImage() {
		return shareImage;
	}
	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	public VoiceMicInfo getVoiceMicInfo() {
		return voiceMicInfo;
	}
	public void setVoiceMicInfo(VoiceMicInfo voiceMicInfo) {
		this.voiceMicInfo = voiceMicInfo;
	}
	public ShareInfo getShare() {
		return share;
	}
	public void setShare(ShareInfo share) {
		this.share = share;
	}
	public int getSendType() {
		return sendType;
	}
	public void setSendType(int sendType) {
		this.sendType = sendType;
	}
	public long getWealth() {
		return wealth;
	}
	public void setWealth(long wealth) {
		this.wealth = wealth;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public int getSignStatus() {
		return signStatus;
	}
	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}
	public String getActivity_status() {
		return activity_status;
	}
	public void setActivity_status(String activity_status) {
		this.activity_status = activity_status;
	}
	public String getActivity_version() {
		return activity_version;
	}
	public void setActivity_version(String activity_version) {
		this.activity_version = activity_version;
	}
	/**
	 * The anchor's wealth is a String, while the viewer's wealth above is a long, so a numeric
	 * comparison between them needs parsing first.
	 */
	public String getAnchorWealth() {
		return anchorWealth;
	}
	public void setAnchorWealth(String anchorWealth) {
		this.anchorWealth = anchorWealth;
	}
	public long getHotprice() {
		return hotprice;
	}
	public void setHotprice(long hotprice) {
		this.hotprice = hotprice;
	}
	public String getFbadge() {
		return fbadge;
	}
	public void setFbadge(String fbadge) {
		this.fbadge = fbadge;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getRoomType() {
		return roomType;
	}
	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	/**
	 * Returns 3 unless a setter or deserialization replaced it, because the field initializer
	 * supplies that value.
	 */
	public int getAgoraSoundQuality() {
		return agoraSoundQuality;
	}

	public void setAgoraSoundQuality(int agoraSoundQuality) {
		this.agoraSoundQuality = agoraSoundQuality;
	}

	/**
	 * 音频质量
	 */
	private int agoraSoundQuality = 3;

	/**
	 *   佩戴该徽章的用户是否为年度主播
	 */
	private String yearAnchorBadge;

	/**
	 *
	 * 直播间头像框
	 */
	private  String headframeFullUrl;
	/**
	 *
	 * 弹幕花费提示数据
	 */
	private TotalRechargeMessageBean isShowRechargeData;
	/**
	 * Returns 72 when no value was set, and getActivityMaxHeight returns 116 in the same case;
	 * both come from the shared field initializer.
	 */
	public int getActivityMaxWidth() {
		return activityMaxWidth;
	}
	public void setActivityMaxWidth(int activityMaxWidth) {
		this.activityMaxWidth = activityMaxWidth;
	}
	public int getActivityMaxHeight() {
		return activityMaxHeight;
	}
	public void setActivityMaxHeight(int activityMaxHeight) {
		this.activityMaxHeight = activityMaxHeight;
	}
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	/**
	 * Returns the live list reference, not a copy; activity and bannerIcon share the
	 * ActivityInformation element type but are separate lists.
	 */
	public List<ActivityInformation> getActivity() {
		return activity;
	}
	public void setActivity(List<ActivityInformation> activity) {
		this.activity = activity;
	}


	/**
	 * 在线人数
	 * 
	 * @return
	 */
	public int getUsercount() {
		return usercount;
	}

	/**
	 * 在线人数
	 *
	 * @param usercount
	 */
	public void setUsercount(int usercount) {
		this.usercount = usercount;
	}

	/**
	 * 钻石数量
	 * 
	 * @return
	 */
	public int getLovenum() {
		return lovenum;
	}

	/**
	 * 钻石数量
	 * 
	 * @param lovenum
	 */
	public void setLovenum(int lovenum) {
		this.lovenum = lovenum;
	}

	/**
	 * 经验值
	 * 
	 * @return
	 */
	public int getCreditlevel() {
		return creditlevel;
	}

	/**
	 * 经验值
	 * 
	 * @param creditlevel
	 */
	public void setCreditlevel(int creditlevel) {
		this.creditlevel = creditlevel;
	}

	/**
	 * 获取主播ID
	 * 
	 * @return artistuid
	 */
	public int getArtistuid() {
		// Reads -1, not 0, until a value is set or deserialized, so a missing anchor id can be
		// told apart from an id of 0.
		return artistuid;
	}

	/**
	 * 主播ID
	 * 
	 * @param artistuid
	 */
	public void setArtistuid(int artistuid) {
		this.artistuid = artistuid;
	}

	/**
	 * 主播昵称
	 * 
	 * @return
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * 主播昵称
	 * 
	 * @param nickname
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * 主播头像
	 * 
	 * @return
	 */
	public String getHeadimage() {
		return headimage;
	}

	/**
	 * 主播头像
	 * 
	 * @param headimage
	 */
	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	/**
	 * 公告
	 * 
	 * @return
	 */
	public String getPublicnotice() {
		return publicnotice;
	}

	/**
	 * 公告
	 * 
	 * @param publicnotice
	 */
	public void setPublicnotice(String publicnotice) {
		this.publicnotice = publicnotice;
	}

	public String getPhonehallposter() {
		return phonehallposter;
	}

	public void setPhonehallposter(String phonehallposter) {
		this.phonehallposter = phonehallposter;
	}

	/**
	 * 是否关注
	 * 
	 * @return true:已经关注主播 false:未关注主播
	 */
	public boolean isfollow() {
		return isfollow;
	}

	/**
	 * 是否关注
	 * 
	 * @param isfollow
	 *            true:已经关注主播 false:未关注主播
	 */
	public void setIsfollow(boolean isfollow) {
		this.isfollow = isfollow;
	}

	/**
	 * 直播间ID
	 * 
	 * @return
	 */
	public int getRid() {
		// rid is the room's identity: equals and hashCode compare only this value, and getRoomId
		// falls back to it when roomId is empty.
		return rid;
	}

	/**
	 * 直播间ID
	 * 
	 * @param rid
	 */
	public void setRid(int rid) {
		// Changing rid on an instance that already sits in a HashSet or serves as a HashMap key
		// changes its hash, so lookups there stop finding it. A roomId already cached by getRoomId
		// is not updated either.
		this.rid = rid;
	}

	/**
	 * 直播间token
	 * 
	 * @return
	 */
	public String getRoomtoken() {
		return roomtoken;
	}

	/**
	 * 直播间toke
	 * 
	 * @param roomtoken
	 */
	public void setRoomtoken(String roomtoken) {
		this.roomtoken = roomtoken;
	}

	/**
	 * 用户编号
	 * 
	 * @return
	 */
	public int getUid() {
		return uid;
	}

	/**
	 * 用户编号
	 * 
	 * @param uid
	 */
	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * 获取服务器地址 使用http协议和moble协议 一次只使用一个
	 * 
	 * @return
	 */
	public String getVideoline() {
		return videoline;
	}

	/**
	 * 服务器地址 http协议和moble协议
	 * 
	 * @param videoline
	 */
	public void setVideoline(String videoline) {
		this.videoline = videoline;
	}

	/**
	 * 返回被禁言状态 (True:禁言，False:正常)
	 * 
	 * @return the isbanspeek
	 */
	public boolean isbanspeek() {
		return isbanspeek;
	}

	/**
	 * 设置禁言状态 (True:禁言，False:正常)
	 * 
	 * @param isbanspeek
	 *            the isbanspeek to set
	 */
	public void setIsbanspeek(boolean isbanspeek) {
		this.isbanspeek = isbanspeek;
	}

	/**
	 * 返回是否被踢出直播间
	 * 
	 * @return the is_kicked
	 */
	public boolean isIs_kicked() {
		return is_kicked;
	}

	/**
	 * 设置是否被踢出直播间
	 * 
	 * @param is_kicked
	 *            the is_kicked to set
	 */
	public void setIs_kicked(boolean is_kicked) {
		this.is_kicked = is_kicked;
	}

	/**
	 * (True:被禁播，False:正常)
	 * 
	 * @return the isblock
	 */
	public boolean is_block() {
		// Returns the same field as isIs_block, so either getter gives the same answer.
		return is_block;
	}

	/**
	 * (True:被禁播，False:正常)
	 *
	 * @return the isblock
	 */
	public boolean isIs_block() {
		return is_block;
	}

	/**
	 * (True:被禁播，False:正常)
	 * 
	 * @param isblock
	 *            the setblock to set
	 */
	public void setIs_block(boolean isblock) {
		this.is_block = isblock;
	}

	/**
	 * 等级及贡献
	 * 
	 * @return
	 */
	public String getCredit() {
		return credit;
	}

	/**
	 * 等级及贡献
	 * 
	 * @param credit
	 */
	public void setCredit(String credit) {
		this.credit = credit;
	}

	/**
	 * 粉丝数
	 * 
	 * @return
	 */
	public int getFans_count() {
		return fans_count;
	}

	/**
	 * 粉丝数
	 * 
	 * @param fans_count
	 */
	public void setFans_count(int fans_count) {
		this.fans_count = fans_count;
	}

	/**
	 * Kept apart from isTrueLove below even though both carry the same description; each has its
	 * own setter, and the two are never synchronized here.
	 */
	public boolean isTrueLoveRelationship() {
		return isTrueLoveRelationship;
	}

	public void setTrueLoveRelationship(boolean trueLoveRelationship) {
		isTrueLoveRelationship = trueLoveRelationship;
	}

	private boolean isTrueLoveRelationship;//是否是真爱关系
	private int trueLoveCount;
	private boolean isTrueLove;//是否是真爱关系


	public boolean isTrueLove() {
		return isTrueLove;
	}

	public void setTrueLove(boolean trueLove) {
		isTrueLove = trueLove;
	}

	/**
	 * Plain int count stored on its own; it is not derived from isTrueLove or
	 * isTrueLoveRelationship.
	 */
	public int getTrueLoveCount() {
		return trueLoveCount;
	}

	public void setTrueLoveCount(int trueLoveCount) {
		this.trueLoveCount = trueLoveCount;
	}

	public String getAccountid() {
		return accountid;
	}
	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
	public VoiceData getAudoData() {
		return audoData;
	}
	public void setAudoData(VoiceData audoData) {
		this.audoData = audoData;
	}
	/**
	 * Derives the id lazily. If roomId is null or empty it becomes String.valueOf(rid) and is
	 * stored, so a room with rid 12345 and no roomId returns "12345". The stored value then
	 * persists: a later setRid(678) still yields "12345" until setRoomId replaces it. With rid
	 * never set, the cached value is "0".
	 */
	public String getRoomId() {
		if (TextUtils.isEmpty(roomId)) {
			roomId = String.valueOf(rid);
		}
		return roomId;
	}
	/**
	 * Passing null or "" here resets the fallback, so the next getRoomId call derives the id again
	 * from the current rid.
	 */
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getStreamId() {
		return streamId;
	}
	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getNeedLocation() {
		return needLocation;
	}

	public void setNeedLocation(int needLocation) {
		this.needLocation = needLocation;
	}

	/**
	 * The field's own rule treats only the value 1 as anchor, so callers should test for == 1
	 * rather than != 0.
	 */
	public int getIs_anchor() {
		return is_anchor;
	}

	public void setIs_anchor(int is_anchor) {
		this.is_anchor = is_anchor;
	}

	public String getGame12ip() {
		return game12ip;
	}

	public void setGame12ip(String game12ip) {
		this.game12ip = game12ip;
	}

	public String getGame12port() {
		return game12port;
	}

	public void setGame12port(String game12port) {
		this.game12port = game12port;
	}

	public String getHellocontent() {
		return hellocontent;
	}

	public void setHellocontent(String hellocontent) {
		this.hellocontent = hellocontent;
	}

	public List<BoxPrizeBean> getBox_prize() {
		return box_prize;
	}

	public void setBox_prize(List<BoxPrizeBean> box_prize) {
		this.box_prize = box_prize;
	}

	/**
	 * A room whose data lacks this key reads the string "0" rather than null, because of the field
	 * initializer.
	 */
	public String getAirdrop() {
		return airdrop;
	}

	/*
		 * 0-关 1-开
		 */
	public void setAirdrop(String airdrop) {
		this.airdrop = airdrop;
	}

	public int getIsRecharge() {
		return isRecharge;
	}

	public void setIsRecharge(int isRecharge) {
		this.isRecharge = isRecharge;
	}

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getVoiceWingsBgUrl() {
		return voiceWingsBgUrl;
	}

	public void setVoiceWingsBgUrl(String voiceWingsBgUrl) {
		this.voiceWingsBgUrl = voiceWingsBgUrl;
	}

	public String getMobileliveimg() {
		return mobileliveimg;
	}

	public void setMobileliveimg(String mobileliveimg) {
		this.mobileliveimg = mobileliveimg;
	}

	public String getMobilelivetitle() {
		return mobilelivetitle;
	}

	public void setMobilelivetitle(String mobilelivetitle) {
		this.mobilelivetitle = mobilelivetitle;
	}

	public String getVideo_domain() {
		return video_domain;
	}

	public void setVideo_domain(String video_domain) {
		this.video_domain = video_domain;
	}

	public String getVideo_port() {
		return video_port;
	}

	public void setVideo_port(String video_port) {
		this.video_port = video_port;
	}

	public int getIsShowWatch() {
		return isShowWatch;
	}

	public void setIsShowWatch(int isShowWatch) {
		this.isShowWatch = isShowWatch;
	}
	
	

	public int getGameOver() {
		return gameOver;
	}

	public void setGameOver(int gameOver) {
		this.gameOver = gameOver;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}
	

	/**
	 * Separate from videoline and getVideoline, so the two getters can return different addresses.
	 */
	public String getVideo_line() {
		return video_line;
	}

	public void setVideo_line(String video_line) {
		this.video_line = video_line;
	}

	public String getFromSoucre() {
		return fromSoucre;
	}

	public void setFromSoucre(String fromSoucre) {
		this.fromSoucre = fromSoucre;
	}

	/**
	 * 直播间背包开关 1开0关
	 */
	private int isShowWatch;

	/**
	 * 游戏状态 1开0关
	 */
	private int gameOver;

	/**
	 * 视频类型
	 */
	private int videoType;

	/**
	 * 坐观礼 视频流地址
	 */
	private String video_line;

	/**
	 * 语音直播得背景图
	 */
	private String voiceWingsBgUrl;

	/**
	 * 秀满全球  1开0关
	 */
	private int show_amount_list_status;

	public int getShow_amount_list_status() {
		return show_amount_list_status;
	}

	public void setShow_amount_list_status(int show_amount_list_status) {
		this.show_amount_list_status = show_amount_list_status;
	}

	public void setBox_tm(int box_tm) {
		this.box_tm = box_tm;
	}

	public int getBox_tm() {
		return box_tm;
	}

	private int box_tm; // golden_rain_code 200 货币为0不能抢红包

	public int getSend_gift_status() {
		return send_gift_status;
	}
	/**
	 * 1 为显示,  0 不显示
	 * @param send_gift_status
	 */
	public void setSend_gift_status(int send_gift_status) {
		this.send_gift_status = send_gift_status;
	}
	public int getSend_chat_status() {
		return send_chat_status;
	}
	/**
	 * 1 为显示,  0 不显示
	 * @param send_chat_status
	 */

	public void setSend_chat_status(int send_chat_status) {
		this.send_chat_status = send_chat_status;
	}

	/**
	 * Returns the live list reference, and it may be null when nothing was set.
	 */
	public List<ActivityInformation> getBannerIcon() {
		return bannerIcon;
	}

	public void setBannerIcon(List<ActivityInformation> bannerIcon) {
		this.bannerIcon = bannerIcon;
	}

	public List<ActivityBottomIcon> getActivityBottomIcon() {
		return activityBottomIcon;
	}

	public void setActivityBottomIcon(List<ActivityBottomIcon> activityBottomIcon) {
		this.activityBottomIcon = activityBottomIcon;
	}
	/*
		 * 判断两个对象相等
		 */
	@Override
	public boolean equals(Object o) {
		// The identity check comes first, so comparing an object with itself returns without the
		// class and id checks.
		if (this == o)
			return true;
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// RoomInfo even with the same rid; a null argument also yields false.
		if (o == null || getClass() != o.getClass())
			return false;
		RoomInfo roomInfo = (RoomInfo) o;
		// Only rid decides equality. Two rooms with rid 1001 are equal even when nickname,
		// usercount and every other field differ, so contains, indexOf and remove match a
		// refreshed copy of the same room.
		return rid == roomInfo.rid;
	}

	@Override
	public int hashCode() {
		// Returns rid itself, which keeps hashCode consistent with equals. For example, rid 1001
		// hashes to 1001, and two rooms that both keep the default rid 0 collide and also compare
		// equal.
		return rid;
	}

	@Override
	public String toString() {
		// Prints a subset of fields and reads roomId directly rather than through getRoomId. It
		// therefore shows null until getRoomId has cached a value or setRoomId was called. Nested
		// objects print through their own toString.
		return "RoomInfo{" +
				"usercount=" + usercount +
				", lovenum=" + lovenum +
				", creditlevel=" + creditlevel +
				", artistuid=" + artistuid +
				", nickname='" + nickname + '\'' +
				", headimage='" + headimage + '\'' +
				", publicnotice='" + publicnotice + '\'' +
				", phonehallposter='" + phonehallposter + '\'' +
				", isfollow=" + isfollow +
				", rid=" + rid +
				", roomtoken='" + roomtoken + '\'' +
				", uid=" + uid +
				", videoline='" + videoline + '\'' +
				", is_kicked=" + is_kicked +
				", isbanspeek=" + isbanspeek +
				", is_block=" + is_block +
				", credit='" + credit + '\'' +
				", fans_count=" + fans_count +
				", g_ip='" + g_ip + '\'' +
				", tag=" + tag +
				", audoData=" + audoData +
				", roomId='" + roomId + '\'' +
				", streamId='" + streamId + '\'' +
				", showType=" + showType +
				", needLocation=" + needLocation +
				", is_anchor=" + is_anchor +
				", game12ip='" + game12ip + '\'' +
				", game12port='" + game12port + '\'' +
				", hellocontent='" + hellocontent + '\'' +
				", box_prize=" + box_prize +
				", airdrop='" + airdrop + '\'' +
				", isRecharge=" + isRecharge +
				", opentime='" + opentime + '\'' +
				", accountid='" + accountid + '\'' +
				", video_domain='" + video_domain + '\'' +
				", video_port='" + video_port + '\'' +
				", mobileliveimg='" + mobileliveimg + '\'' +
				", mobilelivetitle='" + mobilelivetitle + '\'' +
				", isBlack=" + isBlack +
				", status=" + status +
				", tagName='" + tagName + '\'' +
				", activity=" + activity +
				", activityMaxWidth=" + activityMaxWidth +
				", activityMaxHeight=" + activityMaxHeight +
				", province='" + province + '\'' +
				", fbadge='" + fbadge + '\'' +
				", anchorWealth='" + anchorWealth + '\'' +
				", activity_version='" + activity_version + '\'' +
				", activity_status='" + activity_status + '\'' +
				", wealth=" + wealth +
				", signStatus=" + signStatus +
				", sendType=" + sendType +
				", share=" + share +
				", voiceMicInfo=" + voiceMicInfo +
				", shareUrl='" + shareUrl + '\'' +
				", shareImage='" + shareImage + '\'' +
				", shareTitle='" + shareTitle + '\'' +
				", shareContent='" + shareContent + '\'' +
				", city='" + city + '\'' +
				", box_start=" + box_start +
				", thestarnum=" + thestarnum +
				", userCampStatus=" + userCampStatus +
				", firstSign=" + firstSign +
				", m_s='" + m_s + '\'' +
				", liveup_domain='" + liveup_domain + '\'' +
				", roomType=" + roomType +
				", price=" + price +
				", g_port='" + g_port + '\'' +
				", hotprice=" + hotprice +
				", redbag=" + redbag +
				", blackHouse=" + blackHouse +
				", bhouse=" + bhouse +
				", signed=" + signed +
				", loveLevel=" + loveLevel +
				", score=" + score +
				", guardId=" + guardId +
				", guardLevel=" + guardLevel +
				", inVoiceLive=" + inVoiceLive +
				", inrid='" + inrid + '\'' +
				", video_flow='" + video_flow + '\'' +
				", voiceStar=" + voiceStar +
				", voiceKey='" + voiceKey + '\'' +
				'}';
	}
	
	public int getFbdChat() {
		return fbdChat;
	}

	public void setFbdChat(int fbdChat) {
		this.fbdChat = fbdChat;
	}


	/**
	 * Declared after its accessors; in Java a field's position in the class does not affect how
	 * its accessors work.
	 */
	private int fbdChat;//0:主播已禁言

	//七夕 is_energy  包含高拜接口reply字段 和七夕送礼的能量值 is_energy
	private int is_energy;
	private int anchor_level_show;// 1或2   显示主播等级标识
	private boolean activity_qixi_show; //显示七夕活动入口
	private int is_summer_status; //0 关 1 开    1表示显示夏之印记活动
	private int diamond_shop_notice;//新特惠充公告跑马灯 0 关 1 开
	private boolean activity_collect_card_show;//七夕集卡活动 图标展示
	private int is_star_wish;//是否展示 星愿改运  1 开启 0 关闭

	//粮草活动
	private int preliminary_pk_status;//1报名  0 未报名

	/**
	 * The accessor names are camel case while the field is preliminary_pk_status; under Gson's
	 * default naming the JSON key follows the field name, not the accessors.
	 */
	public int getPreliminaryPkStatus() {
		return preliminary_pk_status;
	}

	public void setPreliminaryPkStatus(int preliminary_pk_status) {
		this.preliminary_pk_status = preliminary_pk_status;
	}


	/**
	 * 七夕集卡活动 是否展示
	 * @return activity_collect_card_show
	 */
	public boolean isActivity_collect_card_show() {
		return activity_collect_card_show;
	}

	public void setActivity_collect_card_show(boolean activity_collect_card_show) {
		this.activity_collect_card_show = activity_collect_card_show;
	}

	// 庆典氛围  0 未开启  1 开启
	private boolean celebration_party_game_show;

	public boolean isCelebration_party_game_show() {
		return celebration_party_game_show;
	}

	public void setCelebration_party_game_show(boolean celebration_party_game_show) {
		this.celebration_party_game_show = celebration_party_game_show;
	}

	public int getDoubleDenier_show() {
		return doubleDenier_show;
	}

	public void setDoubleDenier_show(int doubleDenier_show) {
		this.doubleDenier_show = doubleDenier_show;
	}

	private int doubleDenier_show;

	/**
	 * Separate from is_audio_pk further down; each has its own accessors, and neither one updates
	 * the other.
	 */
	public int getAudio_pk_status() {
		return audio_pk_status;
	}

	public void setAudio_pk_status(int audio_pk_status) {
		this.audio_pk_status = audio_pk_status;
	}

	private int audio_pk_status;

	public int getIs_energy() {
		return is_energy;
	}

	public void setIs_energy(int is_energy) {
		this.is_energy = is_energy;
	}

	public int getAnchor_level_show() {
		return anchor_level_show;
	}

	public void setAnchor_level_show(int anchor_level_show) {
		this.anchor_level_show = anchor_level_show;
	}

	public boolean isActivity_qixi_show() {
		return activity_qixi_show;
	}

	public void setActivity_qixi_show(boolean activity_qixi_show) {
		this.activity_qixi_show = activity_qixi_show;
	}

	public int getIs_summer_status() {
		return is_summer_status;
	}

	public void setIs_summer_status(int is_summer_status) {
		this.is_summer_status = is_summer_status;
	}
	/**
	 * 新特惠充公告跑马灯 0 关 1 开
	 * @return
	 */
	public int getDiamond_shop_notice() {
		return diamond_shop_notice;
	}

	public void setDiamond_shop_notice(int diamond_shop_notice) {
		this.diamond_shop_notice = diamond_shop_notice;
	}

	/**
	 * 是否开启星愿改运
	 * @return
	 */
	public int getIs_star_wish() {
		return is_star_wish;
	}

	public void setIs_star_wish(int is_star_wish) {
		this.is_star_wish = is_star_wish;
	}

	public int getIs_seventh_festival() {
		return is_seventh_festival;
	}

	public void setIs_seventh_festival(int is_seventh_festival) {
		this.is_seventh_festival = is_seventh_festival;
	}

	public String getYearAnchorBadge() {
		return yearAnchorBadge;
	}

	public void setYearAnchorBadge(String yearAnchorBadge) {
		this.yearAnchorBadge = yearAnchorBadge;
	}
	/**
	 * 是否开启豪气值
	 * @return
	 */
	public int getIs_gaobai() {
		return is_gaobai;
	}

	public void setIs_gaobai(int is_gaobai) {
		this.is_gaobai = is_gaobai;
	}

	private int is_gaobai;


	public int getTwelve_star_notice() {
		return twelve_star_notice;
	}

	public void setTwelve_star_notice(int twelve_star_notice) {
		this.twelve_star_notice = twelve_star_notice;
	}

	public int getGashapon_notice() {
		return gashapon_notice;
	}

	public void setGashapon_notice(int gashapon_notice) {
		this.gashapon_notice = gashapon_notice;
	}

	/**
	 * 是否商城开启 1 开  0 关
	 * @return
	 */
	public int getIs_shop_mall() {
		return is_shop_mall;
	}

	public void setIs_shop_mall(int is_shop_mall) {
		this.is_shop_mall = is_shop_mall;
	}

	public String getRunWayRid() {
		return runWayRid;
	}

	public void setRunWayRid(String runWayRid) {
		this.runWayRid = runWayRid;
	}

	public String getRunWayDes() {
		return runWayDes;
	}

	public void setRunWayDes(String runWayDes) {
		this.runWayDes = runWayDes;
	}


	/**
	 * 0关闭1开启灵犀星钻
	 * @return
	 */
	public int getVoiceStar() {
		return voiceStar;
	}


	public void setVoiceStar(int voiceStar) {
		this.voiceStar = voiceStar;
	}

	private int is_suit_gift;

	public int getIs_suit_gift() {
		return is_suit_gift;
	}

	public void setIs_suit_gift(int is_suit_gift) {
		this.is_suit_gift = is_suit_gift;
	}

	public int getFive_one_act_2022() {
		return five_one_act_2022;
	}

	public void setFive_one_act_2022(int five_one_act_2022) {
		this.five_one_act_2022 = five_one_act_2022;
	}

	public int getTen_billion_act_2021() {
		return ten_billion_act_2021;
	}

	public void setTen_billion_act_2021(int ten_billion_act_2021) {
		this.ten_billion_act_2021 = ten_billion_act_2021;
	}

	/**
	 * @return 报名 2021版 星钻年度代言先锋赛 提前hold开关 true 报名 false 关闭报名
	 */

	public int getYear_2021race() {
		return year_2021race;
	}

	public void setYear_2021race(int year_2021race) {
		this.year_2021race = year_2021race;
	}

	/**
	 * 跨年度 2021/2022版本  代言先锋赛  活动
	 * @return
	 */

	public int getYear_2021race_skill() {
		return year_2021race_skill;
	}

	public void setYear_2021race_skill(int year_2021race_skill) {
		this.year_2021race_skill = year_2021race_skill;
	}
	/**
	 * 周年庆典开关
	 * @return
	 */
	public int getTenYearStatus() {
		return tenYearStatus;
	}

	public void setTenYearStatus(int tenYearStatus) {
		this.tenYearStatus = tenYearStatus;
	}

	private int family_war_status;
	private int is_love_status;

	public int getFamily_war_status() {
		return family_war_status;
	}

	public void setFamily_war_status(int family_war_status) {
		this.family_war_status = family_war_status;
	}

	public int getIs_love_status() {
		return is_love_status;
	}

	public void setIs_love_status(int is_love_status) {
		this.is_love_status = is_love_status;
	}


	/**
	 * Holds an instance of the inner class WeekAndMonthCardBean, which keeps an implicit reference
	 * to its enclosing RoomInfo, so Java-serializing a card on its own also writes out that room.
	 */
	private WeekAndMonthCardBean weekAndMonthCardShow;


	public int getIs_2023_halloween(){
		return is_2023_halloween;
	}

	public void setIs_2023_halloween(int is_2023_halloween){
		this.is_2023_halloween = is_2023_halloween;
	}

	private int is_2023_halloween;


	public WeekAndMonthCardBean getWeekAndMonthCardShow() {
		return weekAndMonthCardShow;
	}

	public void setWeekAndMonthCardShow(WeekAndMonthCardBean weekAndMonthCardShow) {
		this.weekAndMonthCardShow = weekAndMonthCardShow;
	}

	public String getGuyu_url() {
		return guyu_url;
	}

	public void setGuyu_url(String guyu_url) {
		this.guyu_url = guyu_url;
	}

	public int getIs_celebrate_party_status() {
		return is_celebrate_party_status;
	}

	public void setIs_celebrate_party_status(int is_celebrate_party_status) {
		this.is_celebrate_party_status = is_celebrate_party_status;
	}

	/**
	 * Kept apart from tenYearStatus, which carries the same description; each is set and read
	 * independently.
	 */
	private int is_celebrate_party_status;//周年庆典开关

	private String guyu_url;

	/**
	 * Non-static inner class: each card keeps a hidden reference to the RoomInfo that created it,
	 * so code outside RoomInfo creates one as room.new WeekAndMonthCardBean(). It holds a show
	 * flag and two URLs.
	 */
	public class WeekAndMonthCardBean implements Serializable {


		private int isShow;
		private String jumpUrl;
		private String tipShowUrl;

		public int getIsShow() {
			return isShow;
		}

		public void setIsShow(int isShow) {
			this.isShow = isShow;
		}

		public String getJumpUrl() {
			return jumpUrl;
		}

		public void setJumpUrl(String jumpUrl) {
			this.jumpUrl = jumpUrl;
		}

		public String getTipShowUrl() {
			return tipShowUrl;
		}

		public void setTipShowUrl(String tipShowUrl) {
			this.tipShowUrl = tipShowUrl;
		}
	}


	public FoolFestivalDressUpBean getFool_dress_up_info() {
		return fool_dress_up_info;
	}

	public void setFool_dress_up_info(FoolFestivalDressUpBean fool_dress_up_info) {
		this.fool_dress_up_info = fool_dress_up_info;
	}

	/**
	 * 愚人装扮活动数据
	 * {
	 * 		isShow  是否展示  1 展示  0  不展示
	 *		 fool_img_url   固定愚人图片
	 *      fool_tips   背景有蒙版
	 *      price_cloth_url    服装背景
	 *      price_badge_url    勋章背景
	 *      price_frame_url    头像框背景
	 *      price_renew_url   续费背景数组
	 *
	 *      rectangle_head_url    富豪对应矩形背景图
	 *      square_head_url      魅力对应方形头像框
	 *      square_background_url        座驾对应方形背景
	 *
	 * }
	 */
	private FoolFestivalDressUpBean fool_dress_up_info;


	public int getYearPageantry2022Status() {
		return yearPageantry2022Status;
	}

	public void setYearPageantry2022Status(int yearPageantry2022Status) {
		this.yearPageantry2022Status = yearPageantry2022Status;
	}

	/**
	 * There is no matching setter, and nothing in this class assigns connectData, so only
	 * reflective population such as deserialization can fill it; otherwise this returns null.
	 */
	public ConnectDataBean getConnectData() {
		return connectData;
	}

	private ConnectDataBean connectData;




	/**
	 * Inner connection descriptor with getters only. serverType is a String, so the
	 * zero-versus-positive rule in its comment requires parsing the value first, and a null or
	 * empty value cannot be parsed.
	 */
	public class ConnectDataBean  implements Serializable {
		/**
		 * 麦位连接类型  零表示 http  >0 表示agora token
		 */
		private String serverType;
		private String agoraToken;

		public String getServerType() {
			return serverType;
		}

		public String getAgoraToken() {
			return agoraToken;
		}
	}



	/**
	 * An int flag independent of isBlack; the two have separate accessors and are never combined
	 * here.
	 */
	private int ishotblack;

	public int getIshotblack() {
		return ishotblack;
	}

	public void setIshotblack(int ishotblack) {
		this.ishotblack = ishotblack;
	}

	/**
	 * An object field, stored apart from the int switch is_2023_halloween; setting one leaves the
	 * other unchanged.
	 */
	private HalloweenRoomInfo halloween_info;

	public HalloweenRoomInfo getHalloween_info() {
		return halloween_info;
	}

	public void setHalloween_info(HalloweenRoomInfo halloween_info) {
		this.halloween_info = halloween_info;
	}

	//马甲号处理
	private SevenTopData seven; //滚动横幅（马甲号等操作）

	public SevenTopData getSeven() {
		return seven;
	}
	//马甲号处理
	public void setSeven(SevenTopData seven) {
		this.seven = seven;
	}

	//是否是付费守护
	private boolean isPayGuard;

	/**
	 * The getter is isPayGuard and the setter setPayGuard, following the boolean-property pattern
	 * also used by isTrueLove and isTrueLoveRelationship.
	 */
	public boolean isPayGuard() {
		return isPayGuard;
	}

	public void setPayGuard(boolean payGuard) {
		isPayGuard = payGuard;
	}

	private int is_audio_520;

	public int getIs_audio_520() {
		return is_audio_520;
	}

	public void setIs_audio_520(int is_audio_520) {
		this.is_audio_520 = is_audio_520;
	}

	private int love_2022_day;

	public int getLove_2022_day() {
		return love_2022_day;
	}

	public void setLove_2022_day(int love_2022_day) {
		this.love_2022_day = love_2022_day;
	}


	private int is_claim;

	public int getIs_claim() {
		return is_claim;
	}

	public void setIs_claim(int is_claim) {
		this.is_claim = is_claim;
	}

	public int getGuide() {
		return guide;
	}

	public void setGuide(int guide) {
		this.guide = guide;
	}

	/**
	 * Returns the raw full URL, which may be null or empty; getHeadframe is the accessor that
	 * applies the fallback to headframe.
	 */
	public String getHeadframeFullUrl() {
		return headframeFullUrl;
	}

	public void setHeadframeFullUrl(String headframeFullUrl) {
		this.headframeFullUrl = headframeFullUrl;
	}

	public int getIsBlack() {
		return isBlack;
	}

	public void setIsBlack(int isBlack) {
		this.isBlack = isBlack;
	}

	public TotalRechargeMessageBean getIsShowRechargeData() {
		return isShowRechargeData;
	}

	public void setIsShowRechargeData(TotalRechargeMessageBean isShowRechargeData) {
		this.isShowRechargeData = isShowRechargeData;
	}

	public int getIs_audio_pk() {
		return is_audio_pk;
	}

	public void setIs_audio_pk(int is_audio_pk) {
		this.is_audio_pk = is_audio_pk;
	}

	public int getIs_true_love_groups() {
		return is_true_love_groups;
	}

	public void setIs_true_love_groups(int is_true_love_groups) {
		this.is_true_love_groups = is_true_love_groups;
	}

	public String getLive_id() {
		return live_id;
	}

	public void setLive_id(String live_id) {
		this.live_id = live_id;
	}

	public int getMidautumnfestivalvideo() {
		return midautumnfestivalvideo;
	}

	public void setMidautumnfestivalvideo(int midautumnfestivalvideo) {
		this.midautumnfestivalvideo = midautumnfestivalvideo;
	}

	public int getNoble_notice() {
		return noble_notice;
	}

	public void setNoble_notice(int noble_notice) {
		this.noble_notice = noble_notice;
	}

	public String getOpenDialogType() {
		return openDialogType;
	}

	public void setOpenDialogType(String openDialogType) {
		this.openDialogType = openDialogType;
	}

	public String getPicLiveUrl() {
		return picLiveUrl;
	}

	public void setPicLiveUrl(String picLiveUrl) {
		this.picLiveUrl = picLiveUrl;
	}

	public int getPks12_status() {
		return pks12_status;
	}

	public void setPks12_status(int pks12_status) {
		this.pks12_status = pks12_status;
	}

	public int getPks14_status() {
		return pks14_status;
	}

	public void setPks14_status(int pks14_status) {
		this.pks14_status = pks14_status;
	}

	public int getRank_pk_status() {
		return rank_pk_status;
	}

	public void setRank_pk_status(int rank_pk_status) {
		this.rank_pk_status = rank_pk_status;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSummerEvent2023Url() {
		return summerEvent2023Url;
	}

	public void setSummerEvent2023Url(String summerEvent2023Url) {
		this.summerEvent2023Url = summerEvent2023Url;
	}

	public String getSummerEvent2023UrlFiring() {
		return summerEvent2023UrlFiring;
	}

	public void setSummerEvent2023UrlFiring(String summerEvent2023UrlFiring) {
		this.summerEvent2023UrlFiring = summerEvent2023UrlFiring;
	}

	public String getTruelove_numberone() {
		return truelove_numberone;
	}

	public void setTruelove_numberone(String truelove_numberone) {
		this.truelove_numberone = truelove_numberone;
	}

	public String getVideo_flow() {
		return video_flow;
	}

	public void setVideo_flow(String video_flow) {
		this.video_flow = video_flow;
	}


	/**
	 * Inner class whose instances fill the activityBottomIcon list; like the other inner beans,
	 * each one holds a reference to its enclosing RoomInfo.
	 */
	public class ActivityBottomIcon implements Serializable{

        private int activityId;
        private String icon;
        private int showStatus;
        private int type;
        private String webUrl;

		public int getActivityId() {
			return activityId;
		}

		public void setActivityId(int activityId) {
			this.activityId = activityId;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public int getShowStatus() {
			return showStatus;
		}

		public void setShowStatus(int showStatus) {
			this.showStatus = showStatus;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getWebUrl() {
			return webUrl;
		}

		public void setWebUrl(String webUrl) {
			this.webUrl = webUrl;
		}
	}



	/**
	 * EnterUser{"act_newuser_popup":0,"isnew": 0, "call": {"send_msg": "小程序", "content": "入场消息入场消息入场消息入场消息", "id": 45678}}
	 */
	private EnterUser user;

	public EnterUser getUser() {
		return user;
	}

	public void setUser(EnterUser user) {
		this.user = user;
	}

	private int webview_show;

	// always reports 0, whatever value was set
	public int getWebview_show() {
		return 0;
	}

	public void setWebview_show(int webview_show) {
		this.webview_show = webview_show;
	}

	/*
	* 统计上麦用时
	* */
	private long accept_cake_time;

	/**
	 * A long value, so large millisecond totals fit without the int overflow the flag fields would
	 * have.
	 */
	public long getAccept_cake_time() {
		return accept_cake_time;
	}

	public void setAccept_cake_time(long accept_cake_time) {
		this.accept_cake_time = accept_cake_time;
	}


	/**
	 * Inner bean for the entering user. isnew and act_newuser_popup are int flags, and call nests
	 * an EnterWord holding id, content and send_msg.
	 */
	public class EnterUser implements Serializable {
		private EnterWord call;
		private int isnew;
		private int act_newuser_popup;

		public int getAct_newuser_popup() {
			return act_newuser_popup;
		}

		public void setAct_newuser_popup(int act_newuser_popup) {
			this.act_newuser_popup = act_newuser_popup;
		}

		public EnterWord getCall() {
			return call;
		}

		public void setCall(EnterWord call) {
			this.call = call;
		}

		public int getIsnew() {
			return isnew;
		}

		public void setIsnew(int isnew) {
			this.isnew = isnew;
		}

		/**
		 * Nested two levels deep as a non-static class, so creating one requires an EnterUser
		 * instance, which in turn requires a RoomInfo.
		 */
		public class EnterWord implements Serializable {
			private String content;
			private int id;
			private String send_msg;

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getSend_msg() {
				return send_msg;
			}

			public void setSend_msg(String send_msg) {
				this.send_msg = send_msg;
			}
		}
	}

	/**
	 * Static nested, unlike the other nested beans, so it holds no reference to a RoomInfo and can
	 * be built on its own.
	 */
	public static class BoxPrizeBean implements Serializable {
		/**
		 * box_status : 1
		 * join_box_status : 0
		 * status : 1
		 */
		private int box_status;
		private int join_box_status;
		/**
		 * The JSON key status fills statusX, so getStatusX returns what the data calls status,
		 * while box_status and join_box_status map by their own names.
		 */
		@SerializedName("status")
		private int statusX;

		public int getBox_status() {
			return box_status;
		}

		public void setBox_status(int box_status) {
			this.box_status = box_status;
		}

		public int getJoin_box_status() {
			return join_box_status;
		}

		public void setJoin_box_status(int join_box_status) {
			this.join_box_status = join_box_status;
		}

		/**
		 * Returns the value read from the status key; it is 0 when that key was absent.
		 */
		public int getStatusX() {
			return statusX;
		}

		public void setStatusX(int statusX) {
			this.statusX = statusX;
		}

	}

}
