package com.ixvavel.sixninexiu.bean;

import java.math.BigInteger;
import java.util.List;

import org.json.JSONArray;

/**
 * One chat or room event as a flat bag of optional fields, inheriting the sender's user data from
 * UserBase. Each setter only stores its argument, with no checks or conversion. A field no setter
 * touched keeps its initial value, so an int still at 0 or an object still null cannot be told
 * apart from one explicitly set to 0 or null.
 */
public class ChatMessage extends UserBase {

    private String type;

    private String partyVoiceImg;

    private List<Prizes> prizes;

    /**
     * This field is public, so it can be written directly as well as through setRed. Both paths
     * change the same state without any check.
     */
    public int red;

    private VoiceChaosResult voiceChaosResult;
    private VoiceChaosPkReportResult voiceChaosPkReportResult;
    private PKData mPkData;
    private RainLongLinksData mRainDatas;
    private LongLinksConfessionBean mLinksConfessionBean;
    /**
     * Holds the nested DataBean of StarWishBannerBean, not the outer bean.
     */
    private StarWishBannerBean.DataBean starWishBannerBean;


    private MBLive3V3StageBean mBLive3V3StageBean;
    private MBLive3V3ResultBean mBLive3V3ResultBean;

    private RankResultBean rankResultBean;

    private String toast;


    private TenYearDanmuListBean tenYearDanmuListBean;
    private String tenYearDanmuBgUrl;


    public void setTenYearDanmuListBean(TenYearDanmuListBean tenYearDanmuListBean) {
        this.tenYearDanmuListBean = tenYearDanmuListBean;
    }

    public void setTenYearDanmuBgUrl(String tenYearDanmuBgUrl) {
        this.tenYearDanmuBgUrl = tenYearDanmuBgUrl;
    }


    private S9PKPropsBean s9PKPropsBean;
    private S9PKCardBean s9PKCardBean;
    private S9PKAwardBean s9PKAwardBean;

    private MBLiveS12ResultBean s12ResultBean;

    private TeamInfo teamInfo;

    private int s9Cardtime;

    public void setS9Cardtime(int s9Cardtime) {
        this.s9Cardtime = s9Cardtime;
    }

    public void setTeamInfo(TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
    }

    public void setS12ResultBean(MBLiveS12ResultBean s12ResultBean) {
        this.s12ResultBean = s12ResultBean;
    }

    public void setS9PKCardBean(S9PKCardBean s9PKCardBean) {
        this.s9PKCardBean = s9PKCardBean;
    }

    private RankUpdateUserBean rankUpdateUserBean;
    private S2RankFirstKillBean s2RankFirstKillBean;
    private S2RankSlayKillBean s2RankSlayKillBean;

    public void setRankUpdateUserBean(RankUpdateUserBean rankUpdateUserBean) {
        this.rankUpdateUserBean = rankUpdateUserBean;
    }

    public void setS2RankFirstKillBean(S2RankFirstKillBean s2RankFirstKillBean) {
        this.s2RankFirstKillBean = s2RankFirstKillBean;
    }

    public void setS2RankSlayKillBean(S2RankSlayKillBean s2RankSlayKillBean) {
        this.s2RankSlayKillBean = s2RankSlayKillBean;
    }

    private String s2RankType;

    public void setS2RankType(String s2RankType) {
        this.s2RankType = s2RankType;
    }

    private S13RankUpBean s13RankUpBean;

    public void setS13RankUpBean(S13RankUpBean s13RankUpBean) {
        this.s13RankUpBean = s13RankUpBean;
    }

    public void setS9PKPropsBean(S9PKPropsBean s9PKPropsBean) {
        this.s9PKPropsBean = s9PKPropsBean;
    }

    public void setS9PKAwardBean(S9PKAwardBean s9PKAwardBean) {
        this.s9PKAwardBean = s9PKAwardBean;
    }

    public void setmBLive3V3StageBean(MBLive3V3StageBean mBLive3V3StageBean) {
        this.mBLive3V3StageBean = mBLive3V3StageBean;
    }

    public void setmBLive3V3ResultBean(MBLive3V3ResultBean mBLive3V3ResultBean) {
        this.mBLive3V3ResultBean = mBLive3V3ResultBean;
    }

    public void setRankResultBean(RankResultBean rankResultBean) {
        this.rankResultBean = rankResultBean;
    }


    public void setRed(int red) {
        this.red = red;
    }

    /**
     * This int and the String party_type are separate fields with separate setters. Setting one
     * never updates the other.
     */
    private int partyType;

    public void setPartyType(int partyType) {
        this.partyType = partyType;
    }

    public void setPartyVoiceImg(String partyVoiceImg) {
        this.partyVoiceImg = partyVoiceImg;
    }

    private String wish_gift_tag;

    public void setWish_gift_tag(String wish_gift_tag) {
        this.wish_gift_tag = wish_gift_tag;
    }

    private String week_gift_tag;

    public void setWeek_gift_tag(String week_gift_tag) {
        this.week_gift_tag = week_gift_tag;
    }

    private String user_svg;

    private String party_type;

    public void setParty_type(String party_type) {
        this.party_type = party_type;
    }

    private String party_topic;

    public void setParty_topic(String party_topic) {
        this.party_topic = party_topic;
    }

    /**
     * Stores the caller's list reference as is. Later changes the caller makes to that list show
     * up in this message, and null is kept as null.
     */
    public void setPrizes(List<Prizes> prizes) {
        this.prizes = prizes;
    }

    public void setUser_svg(String user_svg) {
        this.user_svg = user_svg;
    }

    private int roomcount;

    public void setRoomcount(int roomcount) {
        this.roomcount = roomcount;
    }


    private int specialeffect;//特殊效果

    private String truelove_numberone;


    /**
     * Two fields declared in one statement. Each starts null and has its own setter.
     */
    private String special_bit_map, pecial_text;

    private String url;

    private String pic;

    private String sevenPic;

    private String showPic;

    private String send_gift_background_url;

    private String srcheadimage;//用户头像

    private String srcname;

    private String srcnickname;//用户昵称

    private String userImg;

    private JSONArray rankingList;

    /**
     * Starts as the string "1", not null. A message that never receives an identity still reports
     * "1", so a missing value cannot be detected from this field alone.
     */
    private String srcidentity = "1";//用户身份

    /**
     * Starts at -1 rather than zero, so a message whose sender wealth was never supplied differs
     * from one supplied as zero. BigInteger holds values beyond the long range without overflow.
     */
    private BigInteger srcwealth = BigInteger.valueOf(-1L);//富豪等级


    private String video_domain;

    private String video_flow;

    private String video_line;

    private String video_linedown;


    private String resource;

    /**
     * 连击次数
     */
    private int repeat;

    private int win_beishu;

    /**
     * The explicit 0 equals the int default, so an unset timer and a timer set to 0 look the same.
     */
    private int timer_num = 0;

    private String title;

    private int win_num;

    private int thestarnum;

    private int userType;

    /**
     * Starts at 0, the same as the int default, so an unset value reads as zero.
     */
    private int xTime = 0;

    public void setxTime(int xTime) {
        this.xTime = xTime;
    }

    private List<String> sendSuccessUids;

    /**
     * Keeps the caller's list itself, not a copy, so changes to it afterwards are visible here.
     */
    public void setSendSuccessUids(List<String> sendSuccessUids) {
        this.sendSuccessUids = sendSuccessUids;
    }


    private int show_type;

    private UpgradeEffectsData upgradeEffectsData;

    public void setUpgradeEffectsData(UpgradeEffectsData upgradeEffectsData) {
        this.upgradeEffectsData = upgradeEffectsData;
    }

    /**
     * The price is a long while the time is kept as a String. No parsing or validation happens in
     * this class.
     */
    private long price;
    private String time;

    private String pkType;

    public void setPkType(String pkType) {
        this.pkType = pkType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(long price) {
        this.price = price;
    }


    public void setTime(String time) {
        this.time = time;
    }


    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setVideo_domain(String video_domain) {
        this.video_domain = video_domain;
    }

    public void setVideo_flow(String video_flow) {
        this.video_flow = video_flow;
    }

    public void setVideo_line(String video_line) {
        this.video_line = video_line;
    }

    public void setVideo_linedown(String video_linedown) {
        this.video_linedown = video_linedown;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    private int subType;

    public void setResType(int resType) {
        this.resType = resType;
    }

    private int resType;

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setTimer_num(int timer_num) {
        this.timer_num = timer_num;
    }

    /**
     * Like roomheader below, this starts at -1 instead of the int default of 0, so "unset" stays
     * distinguishable from an explicit 0.
     */
    private int playTime = -1;

    private int roomheader = -1;

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setRoomheader(int roomheader) {
        this.roomheader = roomheader;
    }

    public void setSrcheadimage(String srcheadimage) {
        this.srcheadimage = srcheadimage;
    }

    public void setSrcidentity(String srcidentity) {
        this.srcidentity = srcidentity;
    }

    /**
     * Accepts null and stores it as given, replacing the -1 default. Readers must then handle both
     * null and -1 as "no value".
     */
    public void setSrcwealth(BigInteger srcwealth) {
        this.srcwealth = srcwealth;
    }

    /**
     * Starts at -1 so a sender level that was never set differs from a real level of zero.
     */
    private int srclevel = -1;//用户等级

    public void setThestarnum(int thestarnum) {
        this.thestarnum = thestarnum;
    }

    public void setSrcname(String srcname) {
        this.srcname = srcname;
    }

    public void setSrclevel(int srclevel) {
        this.srclevel = srclevel;
    }

    public void setSpecial_bit_map(String special_bit_map) {
        this.special_bit_map = special_bit_map;
    }

    public void setPecial_text(String pecial_text) {
        this.pecial_text = pecial_text;
    }

    public void setSpecialeffect(int specialeffect) {
        this.specialeffect = specialeffect;
    }

    public void setTruelove_numberone(String truelove_numberone) {
        this.truelove_numberone = truelove_numberone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSrcnickname(String srcnickname) {
        this.srcnickname = srcnickname;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSevenPic(String sevenPic) {
        this.sevenPic = sevenPic;
    }

    public void setShowPic(String showPic) {
        this.showPic = showPic;
    }

    public void setSend_gift_background_url(String send_gift_background_url) {
        this.send_gift_background_url = send_gift_background_url;
    }

    /**
     * Keeps the given org.json array object itself, so later puts on it by the caller change what
     * this message holds.
     */
    public void setRankingList(JSONArray rankingList) {
        this.rankingList = rankingList;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    private String voiceWingsBgUrl;

    public void setVoiceWingsBgUrl(String voiceWingsBgUrl) {
        this.voiceWingsBgUrl = voiceWingsBgUrl;
    }

    public void setRedbag_key(String redbag_key) {
        this.redbag_key = redbag_key;
    }

    private String redbag_key;

    private int redbag_downtime;

    public void setRedbag_downtime(int redbag_downtime) {
        this.redbag_downtime = redbag_downtime;
    }

    public void setRedbag_status(int redbag_status) {
        this.redbag_status = redbag_status;
    }

    private int redbag_status;

    public void setRedbag_count(int redbag_count) {
        this.redbag_count = redbag_count;
    }

    private int redbag_count;

    private int robotoffset;

    public void setRobotoffset(int robotoffset) {
        this.robotoffset = robotoffset;
    }

    private String posterbg;

    public void setPosterbg(String posterbg) {

        this.posterbg = posterbg;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    private String posterurl;

    public void setWin_num(int win_num) {
        this.win_num = win_num;
    }

    public void setWin_beishu(int win_beishu) {
        this.win_beishu = win_beishu;
    }

    private long win_price;

    public void setWin_price(long win_price) {
        this.win_price = win_price;
    }

    private int rankType;

    private int rankTime;

    private RankDataInfo rankDataInfo;

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setRankTime(int rankTime) {
        this.rankTime = rankTime;
    }

    public void setRankDataInfo(RankDataInfo rankDataInfo) {
        this.rankDataInfo = rankDataInfo;
    }

    private int redRainType;

    public void setRedRainType(int redRainType) {
        this.redRainType = redRainType;
    }

    private ConnectVoiceInfo voiceLianMaiInfo;

    public void setVoiceLianMaiInfo(ConnectVoiceInfo voiceLianMaiInfo) {
        this.voiceLianMaiInfo = voiceLianMaiInfo;
    }

    private WatchTask watchTask;

    public void setWatchTask(WatchTask watchTask) {
        this.watchTask = watchTask;
    }

    /**
     * Starts at -1, so a message without this value never reads as type 0.
     */
    private int valentinesType = -1;

    public void setValentinesType(int valentinesType) {
        this.valentinesType = valentinesType;
    }

    private long stickerId;

    public void setStickerId(long stickerId) {
        this.stickerId = stickerId;
    }

    private String vote_url;

    private String vote_icon;

    public void setVote_url(String vote_url) {
        this.vote_url = vote_url;
    }

    public void setVote_icon(String vote_icon) {
        this.vote_icon = vote_icon;
    }

    private int saveType;

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    private String userid;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    private int result;

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * The PK price is kept as a String while price and win_price are longs. Nothing here converts
     * between them.
     */
    private String pkPrice;

    public void setPkPrice(String pkPrice) {
        this.pkPrice = pkPrice;
    }

    private long pkPriceAnchorUid;

    public void setPkPriceAnchorUid(long pkPriceAnchorUid) {
        this.pkPriceAnchorUid = pkPriceAnchorUid;
    }

    private String saveRid;

    public void setSaveRid(String saveRid) {
        this.saveRid = saveRid;
    }

    private int sockType;

    public void setSockType(int sockType) {
        this.sockType = sockType;
    }

    private int switchPk;

    public void setSwitchPk(int switchPk) {
        this.switchPk = switchPk;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setmRainDatas(RainLongLinksData mRainDatas) {
        this.mRainDatas = mRainDatas;
    }

    public void setmPkData(PKData mPkData) {
        this.mPkData = mPkData;
    }

    public void setmLinksConfessionBean(LongLinksConfessionBean mLinksConfessionBean) {
        this.mLinksConfessionBean = mLinksConfessionBean;
    }

    private YearPageantryBean yearPageantryBean;

    public void setYearPageantryBean(YearPageantryBean yearPageantryBean) {
        this.yearPageantryBean = yearPageantryBean;
    }

    private SuperFlyScreen superFlyScreen;

    public void setSuperFlyScreen(SuperFlyScreen superFlyScreen) {
        this.superFlyScreen = superFlyScreen;
    }

    private TotalRechargeMessageBean totalRechargeMessageBean;

    public void setTotalRechargeMessageBean(TotalRechargeMessageBean totalRechargeMessageBean) {
        this.totalRechargeMessageBean = totalRechargeMessageBean;
    }

    private int timingRedRainLastTime;

    public void setTimingRedRainLastTime(int timingRedRainLastTime) {
        this.timingRedRainLastTime = timingRedRainLastTime;
    }

    private int rabbitRedRainLastTime;

    public void setRabbitRedRainLastTime(int rabbitRedRainLastTime) {
        this.rabbitRedRainLastTime = rabbitRedRainLastTime;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    private List<UserBase> updateUsers;

    /**
     * Holds other UserBase entries alongside the sender data this class inherits from UserBase.
     * The list is stored by reference, not copied.
     */
    public void setUpdateUsers(List<UserBase> updateUsers) {
        this.updateUsers = updateUsers;
    }

    private WealthGradeResult wealthGradeResult;

    public void setWealthGradeResult(WealthGradeResult wealthGradeResult) {
        this.wealthGradeResult = wealthGradeResult;
    }

    /**
     * The explicit 0 matches the int default. An unset flag reads the same as one set to 0.
     */
    private int robotLevelHidden = 0;

    public void setRobotLevelHidden(int robotLevelHidden) {
        this.robotLevelHidden = robotLevelHidden;
    }

    public void setVoiceChaosResult(VoiceChaosResult voiceChaosResult) {
        this.voiceChaosResult = voiceChaosResult;
    }

    /**
     * The explicit 0 matches the int default, so a message without tickets reports zero.
     */
    private int tickets = 0;

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public void setVoiceChaosPkReportResult(VoiceChaosPkReportResult voiceChaosPkReportResult) {
        this.voiceChaosPkReportResult = voiceChaosPkReportResult;
    }

    public void setStarWishBannerBean(StarWishBannerBean.DataBean starWishBannerBean) {
        this.starWishBannerBean = starWishBannerBean;
    }

    private String pkid;

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    private PKResult pkresult;

    public void setPkresult(PKResult pkresult) {
        this.pkresult = pkresult;
    }

    private String runWayDes;

    public void setRunWayDes(String runWayDes) {
        this.runWayDes = runWayDes;
    }

    private long seconds;

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    /**
     * The explicit 0 matches the int default, so an unset send type is indistinguishable from type
     * 0.
     */
    private int sendType = 0;

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    /**
     * This field is public and can be assigned without going through setShow.
     */
    public int show;

    public void setShow(int show) {
        this.show = show;
    }

    /**
     * This field is public. The explicit 0 is the same as the int default.
     */
    public int source_type = 0;

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    private String specialId;
    private String specialPath;
    private String specialPathIcon;
    private String specialPathSao;

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public void setSpecialPath(String specialPath) {
        this.specialPath = specialPath;
    }

    public void setSpecialPathIcon(String specialPathIcon) {
        this.specialPathIcon = specialPathIcon;
    }

    public void setSpecialPathSao(String specialPathSao) {
        this.specialPathSao = specialPathSao;
    }

    private int srcPictureCard;

    public void setSrcPictureCard(int srcPictureCard) {
        this.srcPictureCard = srcPictureCard;
    }

    private int streamerId;
    private int streamerNum;

    public void setStreamerId(int streamerId) {
        this.streamerId = streamerId;
    }

    public void setStreamerNum(int streamerNum) {
        this.streamerNum = streamerNum;
    }

    private List<SvgResBean> svgRes;

    /**
     * The caller's list is stored directly. An empty list and null stay distinct.
     */
    public void setSvgRes(List<SvgResBean> svgRes) {
        this.svgRes = svgRes;
    }

    private int totalGeneration;

    public void setTotalGeneration(int totalGeneration) {
        this.totalGeneration = totalGeneration;
    }

    private int trueLoveCount;

    public void setTrueLoveCount(int trueLoveCount) {
        this.trueLoveCount = trueLoveCount;
    }

    private UserRewardBean userReward;

    public void setUserReward(UserRewardBean userReward) {
        this.userReward = userReward;
    }

    /**
     * The explicit null equals the default for a String field. A message without a welcome text
     * holds null, not an empty string.
     */
    private String welcome = null;

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    private int yearBossType;

    public void setYearBossType(int yearBossType) {
        this.yearBossType = yearBossType;
    }

    private YearRoomPkChatMessage yearRoomPkChatMessage;

    public void setYearRoomPkChatMessage(YearRoomPkChatMessage yearRoomPkChatMessage) {
        this.yearRoomPkChatMessage = yearRoomPkChatMessage;
    }

    private int year_2021race;

    public void setYear_2021race(int year_2021race) {
        this.year_2021race = year_2021race;
    }
}
