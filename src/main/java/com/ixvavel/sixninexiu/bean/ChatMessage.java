package com.ixvavel.sixninexiu.bean;

import android.text.Html;
import android.text.TextUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsed chat or socket message. Sender data sits in the inherited user fields, while recipient
 * data uses the dst* fields declared here. Most fields are filled by payload-specific methods such
 * as tempTalentTicket.
 */
public class ChatMessage extends UserBase {
    /**
     * Boxed Long, so it stays null until set. Callers that unbox it to a long must check for null
     * first.
     */
    private Long AnchoruseCardDownTime;
    private long accept_cake_time;
    private String act_desc;
    private ActiveGuildGameResult activeGuildGameResult;
    private ActivitiesData activitiesData;
    private String activity;
    private String activityType;
    private String activityUrl;
    private AllRoomUpgradeBean allRoomUpgradeBean;
    private String anchorImg;
    private String anchorNickname;
    private int anchorRid;
    private String anchorUid;
    private AnchorWishInfoBean anchorWishBean;
    private String anchorid;
    private int attCount;
    private VoiceData audoData;
    private int auto;
    private int awardCount;
    private String awardGiftName;
    private String backgroundimg;
    private int bagFlag;
    private int bagNum;
    private String banTimeDesc;
    private PKBlackHouse bhouse;
    private RoomBossData bossData;
    private int box_status;
    private int box_tm;
    /**
     * Public and with no setter in view, so any caller can write it directly. Reads see whatever
     * was last assigned.
     */
    public int cancelType;
    private String card_text;
    private CelebrationBean celebrationBean;
    private int celebration_party_notice;
    private String chatBgSuffix;
    private int chatGuideType;
    private ChatPkSocketMsgData chatPkSocketMsgData;
    private List<String> chat_path;
    private int code;
    private CommonNoticeChat commonNoticeChat;
    private String content;
    private List<ChatMessage> contentMessage;
    private ContributionTopUserList contributionTopUserList;
    private int curGeneration;
    private CustomSystemMsgBubble customSystemMsgBubble;
    private List<String> danmuBgUrl;
    private DanmuItem danmuItem;
    private List<DanmuItem> danmuItems;
    private int danmuType;
    private List<String> danmu_content;
    private String des;
    private String desc;
    private int doublepackbag;
    private int dstLoveBadge;
    private int dstLoveFansPointsRank;
    private int dstLoveLevel;
    private int dstLoveRep;
    private String dstLoveTitle;
    private int dstPictureCard;
    private String dstcredit;
    private long dstmoney;
    private long dsttokencoin;
    private long dstuid;
    private String dstusername;
    private List<GiftInfo> eggRewardList;
    private int emotionResult;
    private String enterFrom;
    private String enterMsg;
    private int eventType;
    private int event_type;
    public FirstRechangeNewGetBean firstRechangeNewGetBean;
    private FoolFestivalPlayBean foolFestivalPlayBean;
    private FoolFestivalRankChangeBean foolFestivalRankChangeBean;
    private String gameName;
    private int gameType;
    private String game_id;
    private int gepktype;
    private int giftCount;
    private String giftName;
    private int giftNum;
    private long giftPrice;
    private String giftUrl;
    private String gifttype;
    private String gm_award_day;
    private String gm_name;
    private int group;
    private int growNum;
    private int guardCount;
    private int guideType;
    private ArrayList<String> highlight;
    private String hotWordId;
    private long hotprice;
    private String icon;
    private int id;
    private String img;
    private int interactionType;
    private String iplocation;
    private int isFly;
    private int isGroup;
    private int isOld;
    private int isSend;
    private int isSuperposeGift;
    private int is_all_kick;
    private int is_claim;
    private int is_force;
    private int is_hide_chat;
    private int is_pk;
    private int isfollow;
    private int isluck;
    private int isnew;
    private String isplay;
    private JSONArray jsonArray;
    private JSONObject jsonObj;
    private String jumpUrl;
    private String jump_url;
    private int lastTime;
    private int less;
    private String levelBadge;
    private String link;
    private LiveActivityLocationData liveActivityLocationData;
    private int liveStatus;
    private LiveTaskBean liveTaskBean;
    private LoveRevelationFlowersCarBean loveRevelationFlowersCarBean;
    private int lucktime;
    private LuckyBagInfo luckyBagInfo;
    private LuckyBagPrizeInfo luckyBagPrizeInfo;
    private int m3v3ResultType;
    private int m3v3Status;
    private int m3v3Time;
    private int m3v3Type;
    private MBLive3V3ResultBean mBLive3V3ResultBean;
    private MBLive3V3StageBean mBLive3V3StageBean;
    private NewHeadLineBean mGameHeadLineBean;
    private LongLinksConfessionBean mLinksConfessionBean;
    private NewHeadLineBean mNewHeadLineBean;
    private PKData mPkData;
    private RainLongLinksData mRainDatas;
    private int max_time;
    private MBLive3V3DataBean mbLive3V3DataBean;
    private String message;
    private MessageOpenWebBean messageOpenWebBean;
    private String micIndex;
    private int micStatus;
    private int min_time;
    private int msgId;
    private String msg_level;
    private MusicOfYearData musicOfYearData;
    private MusicOfYearGiftUserDetail musicOfYearGiftUserDetail;
    private String mvpuid;
    private NamingData namingData;
    private int needLogin;
    private long newhotprice;
    private String nobleHeadImage;
    private int nobleLevel;
    private int nobleType;
    private String noblelevelName;
    private int num;
    private int on_off;
    private boolean openFlag;
    private String openurl;
    private PartyFlyData partyFlyData;
    private PartyKingData partyKingData;
    private PartyLiveData partyLiveData;
    private int partyType;
    private String partyVoiceImg;
    private String party_topic;
    private String party_type;
    private String pecial_text;
    private String pic;
    private String pkPrice;
    private long pkPriceAnchorUid;
    private String pkType;
    private String pkid;
    private PKResult pkresult;
    private String posterbg;
    private String posterurl;
    private long price;
    private List<Prizes> prizes;
    private int rabbitRedRainLastTime;
    private RankDataInfo rankDataInfo;
    private RankResultBean rankResultBean;
    private int rankTime;
    private int rankType;
    private RankUpdateUserBean rankUpdateUserBean;
    private JSONArray rankingList;
    public int red;
    private int redRainType;
    private int redbag_count;
    private int redbag_downtime;
    private String redbag_key;
    private int redbag_status;
    private int repeat;
    private int resType;
    private String resource;
    private int result;
    private int robotoffset;
    private int roomcount;
    private String runWayDes;
    private MBLiveS12ResultBean s12ResultBean;
    private S13RankUpBean s13RankUpBean;
    private S2RankFirstKillBean s2RankFirstKillBean;
    private S2RankSlayKillBean s2RankSlayKillBean;
    private String s2RankType;
    private int s9Cardtime;
    private S9PKAwardBean s9PKAwardBean;
    private S9PKCardBean s9PKCardBean;
    private S9PKPropsBean s9PKPropsBean;
    private String saveRid;
    private int saveType;
    private long seconds;
    private List<String> sendSuccessUids;
    private String send_gift_background_url;
    private String sevenPic;
    public int show;
    private String showPic;
    private int show_type;
    private int sockType;
    private String specialId;
    private String specialPath;
    private String specialPathIcon;
    private String specialPathSao;
    private String special_bit_map;
    private int specialeffect;
    private int srcPictureCard;
    private String srcheadimage;
    private String srcname;
    private String srcnickname;
    private StarWishBannerBean.DataBean starWishBannerBean;
    private int status;
    private long stickerId;
    private int streamerId;
    private int streamerNum;
    private int subType;
    private SuperFlyScreen superFlyScreen;
    private List<SvgResBean> svgRes;
    private int switchPk;
    private TeamInfo teamInfo;
    private String tenYearDanmuBgUrl;
    private TenYearDanmuListBean tenYearDanmuListBean;
    private int thestarnum;
    private String time;
    private int timingRedRainLastTime;
    private String title;
    private String toast;
    private int totalGeneration;
    private TotalRechargeMessageBean totalRechargeMessageBean;
    private int trueLoveCount;
    private TrueLoveGroupBean trueLoveGroupBean;
    private String truelove_numberone;
    private String type;
    private List<UserBase> updateUsers;
    private UpgradeEffectsData upgradeEffectsData;
    private String url;
    private String userImg;
    private UserRewardBean userReward;
    private int userType;
    private String user_svg;
    private String userid;
    private SocketValentinesDay valentinesDay;
    private String video_domain;
    private String video_flow;
    private String video_line;
    private String video_linedown;
    private VoiceChaosPkReportResult voiceChaosPkReportResult;
    private VoiceChaosResult voiceChaosResult;
    private ConnectVoiceInfo voiceLianMaiInfo;
    private String voiceWingsBgUrl;
    private String vote_icon;
    private String vote_url;
    private WatchTask watchTask;
    private WealthGradeResult wealthGradeResult;
    private String week_gift_tag;
    private int win_beishu;
    private int win_num;
    private long win_price;
    private String wish_gift_tag;
    private int yearBossType;
    private YearPageantryBean yearPageantryBean;
    private YearRoomPkChatMessage yearRoomPkChatMessage;
    private int year_2021race;
    /**
     * These initial values stand until a parser overwrites them. A payload that omits a key, or
     * that tempTalentTicket skips after a failure, leaves them as written here. Examples are level
     * -1, srcwealth -1, dstwealth 0 and identity "1".
     */
    private int dstlevel = -1;
    private int srclevel = -1;
    private String intoRoomIdentity = "";
    private int sendType = 0;
    private int playTime = -1;
    private int roomheader = -1;
    public int source_type = 0;
    private int tickets = 0;
    private long failPunishId = 0L;
    private String welcome = null;
    private int emotionId = -1;
    private int childType = 0;
    private int robotLevelHidden = 0;
    private int hit_time = 0;
    private int hit_count = 0;
    private int loveLeaderState = -1;
    private int valentinesType = -1;
    private int fool_flag = 0;
    private int emotionType = -1;
    private int card_type = 0;
    private int hideSmallAnimation = 0;
    private String srcidentity = "1";
    private String dstidentity = "1";
    private BigInteger srcwealth = BigInteger.valueOf(-1L);
    private BigInteger dstwealth = BigInteger.valueOf(0L);
    /**
     * Public and defaulting to false. Code holding the message can toggle it without going through
     * a setter.
     */
    public boolean isShowCollectBtn = false;
    private int collectCardType = 0;
    private int number = 0;
    private int timer_num = 0;
    private int xTime = 0;
    private int emojiId = 0;
    private int activity_type = 2;
    private int openType = 0;

    // Strips HTML from a nickname; a blank result becomes a single space.
    private String parseNickName(String html) {
        // Entities are decoded as well as tags. For example, "<b>a&amp;b</b>" becomes "a&b". The
        // trim check means a name made only of spaces is also replaced by a single space, so
        // callers never get an empty name.
        String plain = Html.fromHtml(html).toString();
        return plain == null || plain.trim().equals("") ? " " : plain;
    }

    private void setMusicOfYearData(MusicOfYearData musicOfYearData) {
        this.musicOfYearData = musicOfYearData;
    }

    private void setMusicOfYearGiftUserDetail(MusicOfYearGiftUserDetail musicOfYearGiftUserDetail) {
        this.musicOfYearGiftUserDetail = musicOfYearGiftUserDetail;
    }

    private void setTrueLoveGroupBean(TrueLoveGroupBean trueLoveGroupBean) {
        this.trueLoveGroupBean = trueLoveGroupBean;
    }

    private void setValentinesDay(SocketValentinesDay valentinesDay) {
        this.valentinesDay = valentinesDay;
    }

    // Fills this message from a talent-ticket payload; any parse error stops filling silently.
    private void tempTalentTicket(JSONObject object) {
        try {
            // msgId and gid are fixed constants here and are never read from the payload, so every
            // message filled by this method carries the same pair.
            setMsgId(8);
            setBox_status(object.optInt("box_status"));
            setStatus(object.optInt("status"));
            setThestarnum(object.optInt("thestarnum"));
            // The sender's name, head image and uid go into the plain nickname, headimage120 and
            // uid fields, not into srcnickname or srcheadimage. Both names pass through
            // parseNickName, so markup is stripped and a blank name becomes " ".
            setNickname(parseNickName(object.optString("srcnickname")));
            setHeadimage120(object.optString("srcheadimage"));
            setIsShowHead(object.optInt("isShowHead"));
            // optLong and optInt give 0 for missing or non-numeric keys. A missing sender or
            // recipient therefore shows up as uid 0, not as an error.
            setUid(object.optLong("srcuid"));
            setDstuid(object.optLong("dstuid"));
            setDstusername(parseNickName(object.optString("dstnickname")));
            setGiftName(object.optString("giftname"));
            setGiftCount(object.optInt("giftcount"));
            // The payload price is read as an int and widened into the long field. A missing
            // "giftprice" gives 0.
            setGiftPrice(object.optInt("giftprice"));
            setGid(-2000765);
            setResType(object.optInt("restype"));
            setDstcredit(object.optString("dstcredit"));
            setGroup(object.optInt("group"));
            setIsGroup(object.optInt("isGroup"));
            setStreamerId(object.optInt("streamerId"));
            setStreamerNum(object.optInt("streamerNum"));
            // Unlike giftprice, hotprice is read as a long.
            setHotprice(object.optLong("hotprice"));
            // The "1" fallback matches the initial value of srcidentity and dstidentity, so a
            // missing key and an untouched message look the same.
            setSrcidentity(object.optString("srcidentity", "1"));
            setDstidentity(object.optString("dstidentity", "1"));
            String srcWealth = object.optString("srcwealth", "-1");
            // The "-1" fallback covers only a missing key. An empty string skips the assignment
            // and leaves the field at its initial value (-1). A non-numeric string makes
            // BigInteger throw, which ends filling through the catch.
            if (!TextUtils.isEmpty(srcWealth)) {
                setSrcwealth(new BigInteger(srcWealth));
            }
            String dstWealth = object.optString("dstwealth", "-1");
            // Same rule as srcwealth. The initial value here is 0, not -1, so an empty "dstwealth"
            // leaves 0, while a missing key gives the fallback "-1".
            if (!TextUtils.isEmpty(dstWealth)) {
                setDstwealth(new BigInteger(dstWealth));
            }
            // parseRealData must return an int string. Otherwise parseInt throws
            // NumberFormatException, the catch swallows it, and noble_badge and every field after
            // it stay unset. Everything set above is kept, so the order of these calls decides
            // which fields survive a bad value.
            setVipId(Integer.parseInt(parseRealData(object, "srcVipId")));
            setNoble_badge(object.optString("noble_badge", ""));
            setGuardId(Integer.parseInt(parseRealData(object, "srcGuardId")));
            setGuardLevel(Integer.parseInt(parseRealData(object, "srcGuardLevel")));
            setLoveLevel(Integer.parseInt(parseRealData(object, "srcLoveLevel")));
            // The index lives outside the badge loop but is used only there. It starts at 0 for
            // each fill.
            int index = 0;
            setLoveFansPointsRank(object.optInt("srcloveFansPointsRank", 0));
            setLoveRep(object.optInt("srcloveRep", 0));
            setDstDan(object.optInt("dstdan", 0));
            setDstGrade(object.optInt("dstgrade", 0));
            setDstGradeStar(object.optInt("dstGradeStar", 0));
            setDan(object.optInt("srcdan", 0));
            setGrade(object.optInt("srcgrade", 0));
            setGradeStar(object.optInt("srcGradeStar", 0));
            setSrcLoveTitle(object.optString("srcLoveTitle"));
            setSrcLoveBadge(object.optInt("srcLoveBadge", 0));
            setSrcLoveLevel(object.optInt("srcLoveLevel", 0));
            setSrcPictureCard(object.optInt("srcPictureCard", 0));
            setSource_type(object.optInt("source_type", 0));
            setCreditlevel(object.optInt("creditLevel"));
            setAct_desc(object.optString("act_desc"));
            setIs_hide_chat(object.optInt("is_hide_chat"));
            setUrl(object.optString("url"));
            // When "src" is missing or not an object, optJSONObject returns null and this chained
            // call throws. The catch then ends filling, so manager level, account id and badges
            // keep whatever values they had.
            JSONObject user = object.optJSONObject("src").optJSONObject("user");
            if (user != null) {
                setManagerLevel(user.optInt("managerlevel"));
                setAccountid(user.optString("accountid"));
                JSONArray badgeArray = user.optJSONArray("badge");
                ArrayList<Badge> list = new ArrayList<>();
                // Only each badge's "id" is copied. If "badge" is absent the array is null and the
                // length call throws. A non-object entry makes getJSONObject throw. Either way the
                // catch ends filling and setBadge is never called, so the previous badge list
                // stays.
                for (; index < badgeArray.length(); index++) {
                    JSONObject item = badgeArray.getJSONObject(index);
                    Badge badge = new Badge();
                    badge.setId(item.optString("id"));
                    list.add(badge);
                }
                setBadge(list);
            }
        } catch (Exception e) {}
    }

    public long getAccept_cake_time() {
        return accept_cake_time;
    }

    public String getAct_desc() {
        return act_desc;
    }

    public ActiveGuildGameResult getActiveGuildGameResult() {
        return activeGuildGameResult;
    }

    public ActivitiesData getActivitiesData() {
        return activitiesData;
    }

    public String getActivity() {
        return activity;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public AllRoomUpgradeBean getAllRoomUpgradeBean() {
        return allRoomUpgradeBean;
    }

    public String getAnchorImg() {
        return anchorImg;
    }

    public String getAnchorNickname() {
        return anchorNickname;
    }

    public int getAnchorRid() {
        return anchorRid;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public AnchorWishInfoBean getAnchorWishBean() {
        return anchorWishBean;
    }

    public String getAnchorid() {
        return anchorid;
    }

    public Long getAnchoruseCardDownTime() {
        return AnchoruseCardDownTime;
    }

    public int getAttCount() {
        return attCount;
    }

    public VoiceData getAudoData() {
        return audoData;
    }

    public int getAuto() {
        return auto;
    }

    public int getAwardCount() {
        return awardCount;
    }

    public String getAwardGiftName() {
        return awardGiftName;
    }

    public String getBackgroundimg() {
        return backgroundimg;
    }

    public int getBagFlag() {
        return bagFlag;
    }

    public int getBagNum() {
        return bagNum;
    }

    public String getBanTimeDesc() {
        return banTimeDesc;
    }

    public PKBlackHouse getBhouse() {
        return bhouse;
    }

    public RoomBossData getBossData() {
        return bossData;
    }

    public int getBox_status() {
        return box_status;
    }

    public int getBox_tm() {
        return box_tm;
    }

    public int getCancelType() {
        return cancelType;
    }

    public String getCard_text() {
        return card_text;
    }

    public int getCard_type() {
        return card_type;
    }

    public CelebrationBean getCelebrationBean() {
        return celebrationBean;
    }

    public int getCelebration_party_notice() {
        return celebration_party_notice;
    }

    public String getChatBgSuffix() {
        return chatBgSuffix;
    }

    public int getChatGuideType() {
        return chatGuideType;
    }

    public ChatPkSocketMsgData getChatPkSocketMsgData() {
        return chatPkSocketMsgData;
    }

    public List<String> getChat_path() {
        return chat_path;
    }

    public int getChildType() {
        return childType;
    }

    public int getCode() {
        return code;
    }

    public int getCollectCardType() {
        return collectCardType;
    }

    public CommonNoticeChat getCommonNoticeChat() {
        return commonNoticeChat;
    }

    public String getContent() {
        return content;
    }

    public List<ChatMessage> getContentMessage() {
        return contentMessage;
    }

    public ContributionTopUserList getContributionTopUserList() {
        return contributionTopUserList;
    }

    public int getCurGeneration() {
        return curGeneration;
    }

    public CustomSystemMsgBubble getCustomSystemMsgBubble() {
        return customSystemMsgBubble;
    }

    public List<String> getDanmuBgUrl() {
        return danmuBgUrl;
    }

    public DanmuItem getDanmuItem() {
        return danmuItem;
    }

    public List<DanmuItem> getDanmuItems() {
        return danmuItems;
    }

    public int getDanmuType() {
        return danmuType;
    }

    public List<String> getDanmu_content() {
        return danmu_content;
    }

    public String getDes() {
        return des;
    }

    public String getDesc() {
        return desc;
    }

    public int getDoublepackbag() {
        return doublepackbag;
    }

    public int getDstLoveBadge() {
        return dstLoveBadge;
    }

    public int getDstLoveFansPointsRank() {
        return dstLoveFansPointsRank;
    }

    public int getDstLoveLevel() {
        return dstLoveLevel;
    }

    public int getDstLoveRep() {
        return dstLoveRep;
    }

    public String getDstLoveTitle() {
        return dstLoveTitle;
    }

    public int getDstPictureCard() {
        return dstPictureCard;
    }

    public String getDstcredit() {
        return dstcredit;
    }

    public String getDstidentity() {
        return dstidentity;
    }

    public int getDstlevel() {
        return dstlevel;
    }

    public long getDstmoney() {
        return dstmoney;
    }

    public long getDsttokencoin() {
        return dsttokencoin;
    }

    public long getDstuid() {
        return dstuid;
    }

    public String getDstusername() {
        return dstusername;
    }

    public BigInteger getDstwealth() {
        return dstwealth;
    }

    public List<GiftInfo> getEggRewardList() {
        return eggRewardList;
    }

    public int getEmojiId() {
        return emojiId;
    }

    public int getEmotionId() {
        return emotionId;
    }

    public int getEmotionResult() {
        return emotionResult;
    }

    public int getEmotionType() {
        return emotionType;
    }

    public String getEnterMsg() {
        return enterMsg;
    }

    public String getEnterfrom() {
        return enterFrom;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEvent_type() {
        return event_type;
    }

    public long getFailPunishId() {
        return failPunishId;
    }

    public FoolFestivalPlayBean getFoolFestivalPlayBean() {
        return foolFestivalPlayBean;
    }

    public FoolFestivalRankChangeBean getFoolFestivalRankChangeBean() {
        return foolFestivalRankChangeBean;
    }

    public int getFool_flag() {
        return fool_flag;
    }

    public NewHeadLineBean getGameHeadLineBean() {
        return mGameHeadLineBean;
    }

    public String getGameName() {
        return gameName;
    }

    public int getGameType() {
        return gameType;
    }

    public String getGame_id() {
        return game_id;
    }

    public int getGepktype() {
        return gepktype;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public long getGiftPrice() {
        return giftPrice;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getGifttype() {
        return gifttype;
    }

    public String getGm_award_day() {
        return gm_award_day;
    }

    public String getGm_name() {
        return gm_name;
    }

    public String getGoodTime() {
        // Lazily stamps the message. The first call with a null or empty time stores
        // getTimeByDate(), and later calls return that same stored value. A getter call therefore
        // changes state, and a time set before the first call is never overwritten.
        String time = this.time;
        if (time == null || "".equals(time)) {
            this.time = getTimeByDate();
        }
        return this.time;
    }

    public int getGroup() {
        return group;
    }

    public int getGrowNum() {
        return growNum;
    }

    public int getGuardCount() {
        return guardCount;
    }

    public int getGuideType() {
        return guideType;
    }

    public int getHideSmallAnimation() {
        return hideSmallAnimation;
    }

    public ArrayList<String> getHighlight() {
        return highlight;
    }

    public int getHit_count() {
        return hit_count;
    }

    public int getHit_time() {
        return hit_time;
    }

    public String getHotWordId() {
        return hotWordId;
    }

    public long getHotprice() {
        return hotprice;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getIntoRoomIdentity() {
        return intoRoomIdentity;
    }

    public String getIplocation() {
        return iplocation;
    }

    public int getIsFly() {
        return isFly;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public int getIsOld() {
        return isOld;
    }

    public int getIsSend() {
        return isSend;
    }

    public int getIsSuperposeGift() {
        return isSuperposeGift;
    }

    public int getIs_all_kick() {
        return is_all_kick;
    }

    public int getIs_claim() {
        return is_claim;
    }

    public int getIs_force() {
        return is_force;
    }

    public int getIs_hide_chat() {
        return is_hide_chat;
    }

    public int getIs_pk() {
        return is_pk;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public int getIsluck() {
        return isluck;
    }

    public int getIsnew() {
        return isnew;
    }

    public String getIsplay() {
        return isplay;
    }
}
