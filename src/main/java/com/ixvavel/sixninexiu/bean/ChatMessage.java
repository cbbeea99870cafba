/*
 * Turns room socket JSON into one message object that other code reads through getters. parseJson
 * takes msgid, rid, uid and msg_level from msghead. One if-else chain on msgId then reads msgbody,
 * as an array for 24, 51 and 612 and as an object otherwise, and sets only that kind's fields.
 * parseChatJson fills the chat fields from a bare body as msgId 3, and msgId 523 type 57 hands its
 * body to tempTalentTicket, which relabels the message as 8. Some branches also update
 * AppGlobals.userInfo, RoomUtils counters, AppCnfSpHelper or EventDispatcher, and a caught parse
 * error stops parsing but keeps the fields already set.
 */
package com.ixvavel.sixninexiu.bean;

import android.text.Html;
import android.text.TextUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.util.ChatLogger;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GsonUtil;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.event.EventDispatcher;
import com.ixvavel.sixninexiu.json.JsonUtil;

/**
 * Parsed chat or socket message. Sender data sits in the inherited user fields, while recipient
 * data uses the dst* fields declared here. Most fields are filled by payload-specific methods such
 * as tempTalentTicket.
 *
 * Carries one chat-room message. Each message type fills only its own fields, and the rest keep
 * their Java defaults or the start values below, so object and string getters can return null and
 * numeric ones 0.
 *
 * A chat or room socket message. It extends UserBase, so sender details such as uid, nickname and
 * levels are stored on the message itself, next to the fields of the message type.
 *
 * Carries the fields for every kind of live-room chat message in one object, on top of UserBase.
 * Only the fields that a given message type uses are set; the rest keep their declared defaults.
 * Apart from parseRealData, the class only stores values.
 *
 * One chat or room event as a flat bag of optional fields, inheriting the sender's user data from
 * UserBase. Each setter only stores its argument, with no checks or conversion. A field no setter
 * touched keeps its initial value, so an int still at 0 or an object still null cannot be told
 * apart from one explicitly set to 0 or null.
 *
 * Message bean that extends UserBase. toString reads os, uid, gid, star, rank, roomType,
 * stealthCard and the srcLove* fields, none of which are declared here, so UserBase must keep them
 * visible to this subclass.
 */
public class ChatMessage extends UserBase {
    /**
     * Boxed, so it stays null until msgId 135 stores the payload's time there. On every other
     * message it stays null, and unboxing the getter's result to a long on those messages throws
     * NullPointerException.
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
     * Public and also wrapped by getCancelType and setCancelType. Within this class only msgId 230
     * with sockType 103 writes it, from the body's cancelType key.
     */
    public int cancelType;
    private String card_text;
    private CelebrationBean celebrationBean;
    private int celebration_party_notice;
    private String chatBgSuffix;
    private int chatGuideType;
    private ChatPkSocketMsgData chatPkSocketMsgData;
    /**
     * Set to a new list by parseChatJson and by msgId 3, -33 and 535 type 21; that list is empty
     * when the key is missing or is not an array. msgId 300 takes the parsed bubble's own list
     * instead. Every other message leaves it null.
     */
    private List<String> chat_path;
    private int code;
    private CommonNoticeChat commonNoticeChat;
    private String content;
    /**
     * Only msgId 1022 with type 2 fills this. It holds one child ChatMessage per object in the
     * body's content array, and each child gets msgId 1022 plus its own sender, recipient,
     * emotion, love and level fields.
     */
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
    /**
     * Filled only for msgId 25 with type 32, and only when highlight is a non-empty array; each
     * element is stored as its toString text. An empty or missing array leaves this null rather
     * than empty.
     */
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
    /**
     * The msgId 51 body array, stored as received without further parsing; null for every other
     * id.
     */
    private JSONArray jsonArray;
    /**
     * The whole msgbody object, kept for msgId 2, 1101 and 56 so keys this class does not copy can
     * still be read from it; null otherwise.
     */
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
    /**
     * Chooses the branch in parseJson. It comes from msghead.msgid, except that parseChatJson
     * forces 3 and tempTalentTicket forces 8. The 1022 type 2 children copy the parent's value.
     */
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
    /**
     * 连击次数
     */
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
    /**
     * Check-in data of a ten-year check-in row (msgId -37); null on every other message.
     */
    private TenYearsCheckInBean tenYearsCheckInBean;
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
    /**
     * A string whose meaning depends on msgId. Most branches copy the body's type key. msgId 408
     * stores the fixed text -19, msgId 535 stores its int type as text, and msgId 132 type 56
     * stores effectType here.
     */
    private String type;
    /**
     * Only msgId 24 fills this: one UserBase per body element, carrying just uid, money and
     * tokencoin.
     */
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
     * -1 until a parser writes it. The chat parsers and the 1022 type 2 children keep -1 when
     * dstlevel is absent, but msgId 34 and 35 read it without a fallback and so store 0.
     */
    private int dstlevel = -1;
    /**
     * -1 until a parser writes it. The chat parsers and 1022 children fall back to -1. msgId 1001
     * copies wealthlevel with a -1 fallback, and msgId 12 and 13 compute it from srcwealth through
     * CommonUtils.getUserLevel. msgId 35 reads srclevel with a 0 fallback, and msgId 34 does the
     * same before userinfo.user, when present, replaces it. msgId 212 copies srcWealthLevel, which
     * falls back to -1.
     */
    private int srclevel = -1;
    /**
     * Starts empty. msgId 1001 and the msgId 34 user block overwrite it with optString, which also
     * gives an empty string for a missing key, so parsing never leaves it null.
     */
    private String intoRoomIdentity = "";
    private int sendType = 0;
    /**
     * -1 until msgId 1006 stores playTime; that branch has no fallback, so a missing key there
     * gives 0, not -1.
     */
    private int playTime = -1;
    /**
     * -1 until msgId 25 stores roomheader, whose own fallback is also -1. The value 518 makes that
     * branch read specialId, content and room_type as well.
     */
    private int roomheader = -1;
    public int source_type = 0;
    private int tickets = 0;
    /**
     * Written only by msgId 94 or 194 when is_pk is 2 and type is 31 or 32; 0 otherwise.
     */
    private long failPunishId = 0L;
    private String welcome = null;
    /**
     * -1 before parsing. The chat parsers also fall back to -1, so a chat message without
     * emotionId reads the same as one never parsed.
     */
    private int emotionId = -1;
    private int childType = 0;
    /**
     * Written by msgId 1100 and 1001, both from the top level of msgbody rather than from a nested
     * user object.
     */
    private int robotLevelHidden = 0;
    /**
     * hit_time comes only from the gift branch (msgIds 1008, 1010, 8, 1021 and 11) with fallback
     * 0. hit_count, on the next line, is written there and by msgId 25 as well.
     */
    private int hit_time = 0;
    private int hit_count = 0;
    private int loveLeaderState = -1;
    private int valentinesType = -1;
    /**
     * Written only when msgId 34 carries an http or https url, from fool_flag with fallback 0.
     */
    private int fool_flag = 0;
    /**
     * -1 only before parsing. The chat parsers fall back to 0, so after any chat message a missing
     * emotionType reads 0.
     */
    private int emotionType = -1;
    /**
     * Written by msgId 1001, from the top level of the body, and by msgId 135.
     */
    private int card_type = 0;
    /**
     * Written only by the gift branch.
     */
    private int hideSmallAnimation = 0;
    /**
     * Default is the text 1. The gift branch, tempTalentTicket and msgIds 1001, 34 and 335 keep
     * that fallback when the key is missing. The chat parsers, which read src.user.identity, and
     * msgId 1014 read it with no fallback, so they store an empty string.
     */
    private String srcidentity = "1";
    /**
     * Default is the text 1. The gift branch and tempTalentTicket keep it when dstidentity is
     * missing. The chat parsers read dst.user.identity with no fallback, which stores an empty
     * string only when dst.user exists but lacks identity.
     */
    private String dstidentity = "1";
    /**
     * Starts at -1. The gift branch, tempTalentTicket and msgId 23 parse srcwealth as text with
     * fallback -1, so a missing key still gives -1. The gift branch and tempTalentTicket skip a
     * present but empty value, leaving the earlier value.
     */
    private BigInteger srcwealth = BigInteger.valueOf(-1L);
    /**
     * Starts at 0. The gift branch, tempTalentTicket and msgId 23 use fallback -1, so a message
     * those parsers never touched reads 0, while a parsed one without the key reads -1.
     */
    private BigInteger dstwealth = BigInteger.valueOf(0L);
    public boolean isShowCollectBtn = false;
    private int collectCardType = 0;
    private int number = 0;
    private int timer_num = 0;
    private int xTime = 0;
    private int emojiId = 0;
    /**
     * Starts at 2. msgId 79 overwrites it from the first activity element with optInt, so a
     * missing key there gives 0. Any message other than a 79 with a non-empty activity array keeps
     * 2.
     */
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

    /**
     * Private; within this class only msgId 523 type 50 calls it, with a Gson parse of the whole
     * body.
     */
    private void setMusicOfYearData(MusicOfYearData musicOfYearData) {
        this.musicOfYearData = musicOfYearData;
    }

    /**
     * Private; called only by msgId 523 type 56.
     */
    private void setMusicOfYearGiftUserDetail(MusicOfYearGiftUserDetail musicOfYearGiftUserDetail) {
        this.musicOfYearGiftUserDetail = musicOfYearGiftUserDetail;
    }

    /**
     * Private; called only by msgId 520, through GsonUtil.fromJson2.
     */
    private void setTrueLoveGroupBean(TrueLoveGroupBean trueLoveGroupBean) {
        this.trueLoveGroupBean = trueLoveGroupBean;
    }

    private void setValentinesDay(SocketValentinesDay valentinesDay) {
        this.valentinesDay = valentinesDay;
    }

    // Fills this message from a talent-ticket payload; any parse error stops filling silently.
    private void tempTalentTicket(JSONObject object) {
        // Reads nearly the keys of the gift branch in parseJson. It skips the hit, superpose,
        // small-animation, background, tag, effect and svg keys, adds url, and stores a fixed gid.
        // Because everything runs in one catch-all block, a failure partway leaves only the
        // earlier fields set.
        try {
            // From here on the message reports msgId 8, the id of the gift branch, even though
            // parseJson reached this method under msgId 523.
            setMsgId(8);
            setBox_status(object.optInt("box_status"));
            setStatus(object.optInt("status"));
            setThestarnum(object.optInt("thestarnum"));
            setNickname(parseNickName(object.optString("srcnickname")));
            setHeadimage120(object.optString("srcheadimage"));
            setIsShowHead(object.optInt("isShowHead"));
            setUid(object.optLong("srcuid"));
            setDstuid(object.optLong("dstuid"));
            setDstusername(parseNickName(object.optString("dstnickname")));
            setGiftName(object.optString("giftname"));
            setGiftCount(object.optInt("giftcount"));
            setGiftPrice(object.optInt("giftprice"));
            // gid is this fixed constant, not a value from the payload.
            setGid(-2000765);
            setResType(object.optInt("restype"));
            setDstcredit(object.optString("dstcredit"));
            setGroup(object.optInt("group"));
            setIsGroup(object.optInt("isGroup"));
            setStreamerId(object.optInt("streamerId"));
            setStreamerNum(object.optInt("streamerNum"));
            setHotprice(object.optLong("hotprice"));
            setSrcidentity(object.optString("srcidentity", "1"));
            setDstidentity(object.optString("dstidentity", "1"));
            // Fallback -1 keeps a missing key at -1, and a present empty string is skipped. Any
            // other non-numeric text makes new BigInteger throw, and the catch below then ends the
            // fill.
            String srcWealth = object.optString("srcwealth", "-1");
            if (!TextUtils.isEmpty(srcWealth)) {
                setSrcwealth(new BigInteger(srcWealth));
            }
            String dstWealth = object.optString("dstwealth", "-1");
            if (!TextUtils.isEmpty(dstWealth)) {
                setDstwealth(new BigInteger(dstWealth));
            }
            // parseRealData turns a missing or empty key into the text 0, so these four parseInt
            // calls give 0 instead of throwing. Non-numeric text still throws and ends the fill.
            setVipId(Integer.parseInt(parseRealData(object, "srcVipId")));
            setNoble_badge(object.optString("noble_badge", ""));
            setGuardId(Integer.parseInt(parseRealData(object, "srcGuardId")));
            setGuardLevel(Integer.parseInt(parseRealData(object, "srcGuardLevel")));
            setLoveLevel(Integer.parseInt(parseRealData(object, "srcLoveLevel")));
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
            // src must be present. When it is missing, this chained call throws
            // NullPointerException, and the catch ends the fill with every earlier field kept. A
            // src without user just skips the block.
            JSONObject user = object.optJSONObject("src").optJSONObject("user");
            if (user != null) {
                setManagerLevel(user.optInt("managerlevel"));
                setAccountid(user.optString("accountid"));
                JSONArray badgeArray = user.optJSONArray("badge");
                ArrayList<Badge> list = new ArrayList<>();
                // badge must be present whenever user is. setBadge runs only after the loop, so a
                // failing element stores no badges at all.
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

    /**
     * Returns the boxed value, which is null on every message except msgId 135.
     */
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

    /**
     * Written by msgId 132 type 51 and msgId 523 type 21, both from the tally, total and type keys
     * of the body's data object.
     */
    public RoomBossData getBossData() {
        return bossData;
    }

    public int getBox_status() {
        return box_status;
    }

    public int getBox_tm() {
        return box_tm;
    }

    /**
     * Reads the public cancelType field, so a value assigned directly to the field shows up here
     * too.
     */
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

    /**
     * Written by msgId 545 and 551, where it holds the body's type and picks which keys the branch
     * reads.
     */
    public int getChildType() {
        return childType;
    }

    /**
     * Holds the body's result key for msgId 3001, 4001 and 19; 0 on every other message.
     */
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

    /**
     * Set only for msgId 12 or 13 with type 1, where the whole body is parsed into a DanmuItem.
     */
    public DanmuItem getDanmuItem() {
        return danmuItem;
    }

    /**
     * Set only by msgId 612, one DanmuItem per object in the array body.
     */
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

    /**
     * 0 when unset. The chat parsers and the 1022 type 2 children fall back to -1, so a chat
     * message without dstuid returns -1 while a gift message without one returns 0.
     */
    public long getDstuid() {
        return dstuid;
    }

    public String getDstusername() {
        return dstusername;
    }

    public BigInteger getDstwealth() {
        return dstwealth;
    }

    /**
     * Set by the msgId 26 group, 1014 and 74, and only when giftArr is non-empty; otherwise null.
     */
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

    /**
     * The accessor pair is spelled getEnterfrom and setEnterfrom with a lower-case f, while the
     * field is enterFrom.
     */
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

    /**
     * Written by msgId 25 (gameid, or game_id.and when that is non-empty), msgId 34 (game_id) and
     * msgId 86 (gameid).
     */
    public String getGame_id() {
        return game_id;
    }

    public int getGepktype() {
        return gepktype;
    }

    /**
     * The body key behind this count differs by branch. It is giftcount in the gift branch,
     * tempTalentTicket and msgId 23, and count in msgIds 9, 25, 34, 35, 26 group, 1014, 90 and
     * 335. msgId 36 uses nums.
     */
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

    /**
     * Unlike getTime, returns the stored value. On the first call with time null or empty, it
     * stores the current HH:mm from getTimeByDate, so later calls return that same stamp. msgIds
     * 9, 26, 78, 1013, 1014, 1016, 1017, 90 and 74 store the payload's time as the text of a long.
     * For example a missing key gives the text 0, so those messages never fall back to the clock.
     */
    public String getGoodTime() {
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

    /**
     * Written by the gift branch, tempTalentTicket, msgId 12 and 13, and msgId 98, each from the
     * hotprice key.
     */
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

    /**
     * Written by msgId 132 types 5 and 27 and by msgId 523 type 5.
     */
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

	public JSONArray getJsonArray() {
		return jsonArray;
	}

	public JSONObject getJsonObj() {
		return jsonObj;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public String getJump_url() {
		return jump_url;
	}

	/**
	 * Written by msgId 535 type 23 and by msgId 545 child type 1.
	 */
	public int getLastTime() {
		return lastTime;
	}

	/**
	 * msgId 39 stores less_singleman here and msgId 35 stores the zhu key.
	 */
	public int getLess() {
		return less;
	}

	public String getLevelBadge() {
		return levelBadge;
	}

	public String getLink() {
		return link;
	}

	public LiveActivityLocationData getLiveActivityLocationData() {
		return liveActivityLocationData;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public LiveTaskBean getLiveTaskBean() {
		return liveTaskBean;
	}

	public int getLoveLeaderState() {
		return loveLeaderState;
	}

	public LoveRevelationFlowersCarBean getLoveRevelationFlowersCarBean() {
		return loveRevelationFlowersCarBean;
	}

	public int getLucktime() {
		return lucktime;
	}

	public LuckyBagInfo getLuckyBagInfo() {
		return luckyBagInfo;
	}

	public LuckyBagPrizeInfo getLuckyBagPrizeInfo() {
		return luckyBagPrizeInfo;
	}

	public int getM3v3ResultType() {
		return m3v3ResultType;
	}

	public int getM3v3Status() {
		return m3v3Status;
	}

	public int getM3v3Time() {
		return m3v3Time;
	}

	public int getM3v3Type() {
		return m3v3Type;
	}

	public int getMax_time() {
		return max_time;
	}

	public MBLive3V3DataBean getMbLive3V3DataBean() {
		return mbLive3V3DataBean;
	}

	/**
	 * Written by msgId 25 type 10100, 450, 451, 536 and 230 with sockType 103.
	 */
	public String getMessage() {
		return message;
	}

	public MessageOpenWebBean getMessageOpenWebBean() {
		return messageOpenWebBean;
	}

	public String getMicIndex() {
		return micIndex;
	}

	public int getMicStatus() {
		return micStatus;
	}

	public int getMin_time() {
		return min_time;
	}

	/**
	 * Read directly by parseJson to choose its branch; for a 523 type 57 message it returns 8 once
	 * tempTalentTicket has run.
	 */
	public int getMsgId() {
		return msgId;
	}

	public String getMsg_level() {
		return msg_level;
	}

	public MusicOfYearData getMusicOfYearData() {
		return musicOfYearData;
	}

	public MusicOfYearGiftUserDetail getMusicOfYearGiftUserDetail() {
		return musicOfYearGiftUserDetail;
	}

	public String getMvpuid() {
		return mvpuid;
	}

	public NamingData getNamingData() {
		return namingData;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	public NewHeadLineBean getNewHeadLineBean() {
		return mNewHeadLineBean;
	}

	/**
	 * Written only by msgId 231, from hot with fallback 0.
	 */
	public long getNewhotprice() {
		return newhotprice;
	}

	public String getNobleHeadImage() {
		return nobleHeadImage;
	}

	public int getNobleLevel() {
		return nobleLevel;
	}

	public int getNobleType() {
		return nobleType;
	}

	public String getNoblelevelName() {
		return noblelevelName;
	}

	public int getNum() {
		return num;
	}

	public int getNumber() {
		return number;
	}

	public int getOn_off() {
		return on_off;
	}

	/**
	 * Written only by msgId 535 type 5000, from optBoolean, which gives false when the key is
	 * missing.
	 */
	public boolean getOpenFlag() {
		return openFlag;
	}

	public int getOpenType() {
		return openType;
	}

	public String getOpenurl() {
		return openurl;
	}

	public PartyFlyData getPartyFlyData() {
		return partyFlyData;
	}

	public PartyKingData getPartyKingData() {
		return partyKingData;
	}

	public PartyLiveData getPartyLiveData() {
		return partyLiveData;
	}

	public int getPartyType() {
		return partyType;
	}

	public String getPartyVoiceImg() {
		return partyVoiceImg;
	}

	public String getParty_topic() {
		return party_topic;
	}

	public String getParty_type() {
		return party_type;
	}

	public String getPecial_text() {
		return pecial_text;
	}

	public String getPic() {
		return pic;
	}

	public String getPkPrice() {
		return pkPrice;
	}

	public long getPkPriceAnchorUid() {
		return pkPriceAnchorUid;
	}

	public String getPkType() {
		return pkType;
	}

	/**
	 * Written by msgId 92 and by msgId 94 or 194.
	 */
	public String getPkid() {
		return pkid;
	}

	public PKResult getPkresult() {
		return pkresult;
	}

	public int getPlayTime() {
		return playTime;
	}

	public String getPosterbg() {
		return posterbg;
	}

	public String getPosterurl() {
		return posterurl;
	}

	public long getPrice() {
		return price;
	}

	public List<Prizes> getPrizes() {
		return prizes;
	}

	public int getRabbitRedRainLastTime() {
		return rabbitRedRainLastTime;
	}

	public RankDataInfo getRankDataInfo() {
		return rankDataInfo;
	}

	public RankResultBean getRankResultBean() {
		return rankResultBean;
	}

	public int getRankTime() {
		return rankTime;
	}

	public int getRankType() {
		return rankType;
	}

	public RankUpdateUserBean getRankUpdateUserBean() {
		return rankUpdateUserBean;
	}

	public JSONArray getRankingList() {
		return rankingList;
	}

	public int getRed() {
		return red;
	}

	/**
	 * Written by msgId 551 child types 3 and 4, with fallback 1.
	 */
	public int getRedRainType() {
		return redRainType;
	}

	public int getRedbag_count() {
		return redbag_count;
	}

	public int getRedbag_downtime() {
		return redbag_downtime;
	}

	public String getRedbag_key() {
		return redbag_key;
	}

	public int getRedbag_status() {
		return redbag_status;
	}

	public int getRepeat() {
		return repeat;
	}

	public int getResType() {
		return resType;
	}

	public String getResource() {
		return resource;
	}

	/**
	 * Written only by msgId 415 with activity_type 2023-s2pk, from icon_info.content.result.
	 */
	public int getResult() {
		return result;
	}

	public int getRobotLevelHidden() {
		return robotLevelHidden;
	}

	public int getRobotoffset() {
		return robotoffset;
	}

	/**
	 * 0 unless a message reported a positive roomcount. The parsers skip zero and negative counts,
	 * so such values never replace a stored one.
	 */
	public int getRoomcount() {
		return roomcount;
	}

	public int getRoomheader() {
		return roomheader;
	}

	public String getRunWayDes() {
		return runWayDes;
	}

	public MBLiveS12ResultBean getS12ResultBean() {
		return s12ResultBean;
	}

	public S13RankUpBean getS13RankUpBean() {
		return s13RankUpBean;
	}

	public S2RankFirstKillBean getS2RankFirstKillBean() {
		return s2RankFirstKillBean;
	}

	public S2RankSlayKillBean getS2RankSlayKillBean() {
		return s2RankSlayKillBean;
	}

	public String getS2RankType() {
		return s2RankType;
	}

	public int getS9Cardtime() {
		return s9Cardtime;
	}

	public S9PKAwardBean getS9PKAwardBean() {
		return s9PKAwardBean;
	}

	public S9PKCardBean getS9PKCardBean() {
		return s9PKCardBean;
	}

	public S9PKPropsBean getS9PKPropsBean() {
		return s9PKPropsBean;
	}

	public String getSaveRid() {
		return saveRid;
	}

	public int getSaveType() {
		return saveType;
	}

	/**
	 * msgId 40 stores its time key here. msgId 34 and 35 store their minutes key here as given,
	 * with no unit conversion.
	 */
	public long getSeconds() {
		return seconds;
	}

	public List<String> getSendSuccessUids() {
		return sendSuccessUids;
	}

	public int getSendType() {
		return sendType;
	}

	public String getSend_gift_background_url() {
		return send_gift_background_url;
	}

	public String getSevenPic() {
		return sevenPic;
	}

	public int getShow() {
		return show;
	}

	public String getShowPic() {
		return showPic;
	}

	public int getShow_type() {
		return show_type;
	}

	public int getSockType() {
		return sockType;
	}

	public int getSource_type() {
		return source_type;
	}

	public String getSpecialId() {
		return specialId;
	}

	public String getSpecialPath() {
		return specialPath;
	}

	public String getSpecialPathIcon() {
		return specialPathIcon;
	}

	public String getSpecialPathSao() {
		return specialPathSao;
	}

	public String getSpecial_bit_map() {
		return special_bit_map;
	}

	public int getSpecialeffect() {
		return specialeffect;
	}

	public int getSrcPictureCard() {
		return srcPictureCard;
	}

	public String getSrcheadimage() {
		return srcheadimage;
	}

	public String getSrcidentity() {
		return srcidentity;
	}

	public int getSrclevel() {
		return srclevel;
	}

	public String getSrcname() {
		return srcname;
	}

	public String getSrcnickname() {
		return srcnickname;
	}

	public BigInteger getSrcwealth() {
		return srcwealth;
	}

	public StarWishBannerBean.DataBean getStarWishBannerBean() {
		return starWishBannerBean;
	}

	/**
	 * Written by the gift branch, tempTalentTicket and msgId 415 with activity_type 2023-s2pk, the
	 * last from icon_info.status.
	 */
	public int getStatus() {
		return status;
	}

	public long getStickerId() {
		return stickerId;
	}

	public int getStreamerId() {
		return streamerId;
	}

	public int getStreamerNum() {
		return streamerNum;
	}

	public int getSubType() {
		return subType;
	}

	public SuperFlyScreen getSuperFlyScreen() {
		return superFlyScreen;
	}

	public List<SvgResBean> getSvgRes() {
		return svgRes;
	}

	public int getSwitchPk() {
		return switchPk;
	}

	public TeamInfo getTeamInfo() {
		return teamInfo;
	}

	public String getTenYearDanmuBgUrl() {
		return tenYearDanmuBgUrl;
	}

	public TenYearDanmuListBean getTenYearDanmuListBean() {
		return tenYearDanmuListBean;
	}

	public TenYearsCheckInBean getTenYearsCheckInBean() {
		return tenYearsCheckInBean;
	}

	public int getThestarnum() {
		return thestarnum;
	}

	public int getTickets() {
		return tickets;
	}

	// 未设置时间时记下当前时间，但总是返回空串
	@SuppressLint("SimpleDateFormat")
	public String getTime() {
		String time = this.time;
		if (time == null || time == "") {
			this.time = getTimeByDate();
		}
		return "";
	}

	/**
	 * Formats the device's current clock time as hours and minutes in 24-hour form in the default
	 * time zone, e.g. 09:05. There is no date part, so stamps taken on different days can be
	 * equal.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getTimeByDate() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	/**
	 * Written by msgId 95, 451 and 230 sockType 501, each from the body's time key.
	 */
	public int getTimer_num() {
		return timer_num;
	}

	public int getTimingRedRainLastTime() {
		return timingRedRainLastTime;
	}

	public String getTitle() {
		return title;
	}

	public String getToast() {
		return toast;
	}

	public int getTotalGeneration() {
		return totalGeneration;
	}

	public TotalRechargeMessageBean getTotalRechargeMessageBean() {
		return totalRechargeMessageBean;
	}

	public int getTrueLoveCount() {
		return trueLoveCount;
	}

	public TrueLoveGroupBean getTrueLoveGroupBean() {
		return trueLoveGroupBean;
	}

	public String getTruelove_numberone() {
		return truelove_numberone;
	}

	/**
	 * May be null on messages whose branch never sets it; where a branch does set it from
	 * optString, a missing key gives an empty string instead.
	 */
	public String getType() {
		return type;
	}

	public List<UserBase> getUpdateUsers() {
		return updateUsers;
	}

	public UpgradeEffectsData getUpgradeEffectsData() {
		return upgradeEffectsData;
	}

	public String getUrl() {
		return url;
	}

	public String getUserImg() {
		return userImg;
	}

	public UserRewardBean getUserReward() {
		return userReward;
	}

	public int getUserType() {
		return userType;
	}

	public String getUser_svg() {
		return user_svg;
	}

	public String getUserid() {
		return userid;
	}

	public SocketValentinesDay getValentinesDay() {
		return valentinesDay;
	}

	public int getValentinesType() {
		return valentinesType;
	}

	public String getVideo_domain() {
		return video_domain;
	}

	public String getVideo_flow() {
		return video_flow;
	}

	public String getVideo_line() {
		return video_line;
	}

	public String getVideo_linedown() {
		return video_linedown;
	}

	public VoiceChaosPkReportResult getVoiceChaosPkReportResult() {
		return voiceChaosPkReportResult;
	}

	public VoiceChaosResult getVoiceChaosResult() {
		return voiceChaosResult;
	}

	public ConnectVoiceInfo getVoiceLianMaiInfo() {
		return voiceLianMaiInfo;
	}

	public String getVoiceWingsBgUrl() {
		return voiceWingsBgUrl;
	}

	public String getVote_icon() {
		return vote_icon;
	}

	public String getVote_url() {
		return vote_url;
	}

	public WatchTask getWatchTask() {
		return watchTask;
	}

	/**
	 * Set only by msgId 421; its priority is worked out from the type and from whether uid matches
	 * AppGlobals.userInfo.
	 */
	public WealthGradeResult getWealthGradeResult() {
		return wealthGradeResult;
	}

	public String getWeek_gift_tag() {
		return week_gift_tag;
	}

	public String getWelcome() {
		return welcome;
	}

	public int getWin_beishu() {
		return win_beishu;
	}

	public int getWin_num() {
		return win_num;
	}

	/**
	 * Written by msgId 9 and 25, from win_totalprice.
	 */
	public long getWin_price() {
		return win_price;
	}

	public String getWish_gift_tag() {
		return wish_gift_tag;
	}

	public int getYearBossType() {
		return yearBossType;
	}

	public YearPageantryBean getYearPageantryBean() {
		return yearPageantryBean;
	}

	public YearRoomPkChatMessage getYearRoomPkChatMessage() {
		return yearRoomPkChatMessage;
	}

	public int getYear_2021race() {
		return year_2021race;
	}

	public MBLive3V3ResultBean getmBLive3V3ResultBean() {
		return mBLive3V3ResultBean;
	}

	public MBLive3V3StageBean getmBLive3V3StageBean() {
		return mBLive3V3StageBean;
	}

	public LongLinksConfessionBean getmLinksConfessionBean() {
		return mLinksConfessionBean;
	}

	public PKData getmPkData() {
		return mPkData;
	}

	public RainLongLinksData getmRainDatas() {
		return mRainDatas;
	}

	/**
	 * Written by msgId 95 and 230 sockType 501, from xtime.
	 */
	public int getxTime() {
		return xTime;
	}

	/**
	 * 解析json
	 */
	public void parseChatJson(JSONObject json) {
		// Fills chat fields from a bare chat body and forces msgId 3. Against the msgId 3 branch
		// of parseJson, there is no own-message early return and no 11-character recipient-name
		// cut, and no hot_word_id is read. accountid is read from the top level, and creditlevel
		// only from src.user.
		try {
			setUid(json.optLong("srcuid"));// 发送方
			// Fallback -1, not 0, so a chat without a recipient reads -1; most other branches fall
			// back to 0.
			setDstuid(json.optLong("dstuid", -1L));// 接受方
			setMsgId(3);
			setEmotionId(json.optInt("emotionId", -1));
			setEmotionType(json.optInt("emotionType", 0));
			setEmotionResult(json.optInt("emotionResult", -1));
			setIsFly(json.optInt("isFly", 0));
			setContent(json.optString("content"));
			setNickname(parseNickName(json.optString("srcnickname")));
			setOs(json.optInt("os"));
			setUid(json.optLong("srcuid"));
			setDstusername(parseNickName(json.optString("dstnickname")));
			setDstlevel(json.optInt("dstlevel", -1));// 目标用户等级
			setSrclevel(json.optInt("srclevel", -1));// 发送者等级
			setVipId(json.optInt("srcVipId", 0));
			setNoble_badge(json.optString("noble_badge", ""));	// 贵族标识
			setGuardId(json.optInt("srcGuardId", 0));
			setGuardLevel(json.optInt("srcGuardLevel", 0));
			setLoveLevel(json.optInt("srcLoveLevel", 0));	// 情感值等级
			setLoveFansPointsRank(json.optInt("srcloveFansPointsRank", 0));
			setLoveRep(json.optInt("srcloveRep", 0));	// 用户情感值
			setLoveTagStyle(json.optInt("loveTagStyle", 0));
			setDstLoveFansPointsRank(json.optInt("dstloveFansPointsRank", 0));
			setDstLoveRep(json.optInt("dstloveRep", 0));
			setDstLoveBadge(json.optInt("dstLoveBadge", 0));
			setDstLoveLevel(json.optInt("dstLoveLevel", 0));
			setDstLoveTitle(json.optString("dstLoveTitle", ""));
			setSrcPictureCard(json.optInt("srcPictureCard", 0));

			// Rank keys are camel-cased here and in msgId 3 (dstDan, dstGrade, srcDan, srcGrade),
			// while the gift branches read dstdan, dstgrade, srcdan and srcgrade.
			setDstDan(json.optInt("dstDan", 0));
			setDstGrade(json.optInt("dstGrade", 0));
			setDstGradeStar(json.optInt("dstGradeStar", 0));

			setDan(json.optInt("srcDan", 0));
			setGrade(json.optInt("srcGrade", 0));
			setGradeStar(json.optInt("srcGradeStar", 0));

			setEmojiId(json.optInt("emojiId", -1));			// 表情id，-1为没有表情

			setSrcLoveTitle(json.optString("srcLoveTitle"));
			setSrcLoveBadge(json.optInt("srcLoveBadge", 0));
			setSrcLoveLevel(json.optInt("srcLoveLevel", 0));

			setAccountid(json.optString("accountid"));
			setIsVipSeat(json.optInt("isVipSeat"));
			// chat_path is replaced by a new list, empty when the key is missing or is not an
			// array, so after this point getChat_path is non-null.
			JSONArray jsonArray = json.optJSONArray("chat_path");
			List<String> chat_path = new ArrayList<>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					chat_path.add(jsonArray.optString(i));
				}
			}
			setChat_path(chat_path);

			JSONObject srcObject = json.optJSONObject("src");
			if (srcObject != null) {
				JSONObject userObject = srcObject.optJSONObject("user");
				if (userObject != null) {
					// identity has no fallback here, so a user object without it replaces the
					// default text 1 with an empty string.
					setSrcidentity(userObject.optString("identity"));
					setManagerLevel(userObject.optInt("managerlevel"));
					setCreditlevel(userObject.optInt("creditlevel"));
					setStealthCard(userObject.optInt("stealthCard", 0));
					// parseRealData gives the text 0 for a missing or empty wealth. Non-numeric
					// text makes Long.parseLong throw NumberFormatException, which none of this
					// method's catches handle, so it leaves the method.
					setWealth(Long.parseLong(parseRealData(userObject, "wealth")));

					// Built fresh for each message, so a src.user without a badge array ends with
					// an empty list, not null.
					ArrayList<Badge> badges = new ArrayList<>();
					JSONArray ja = userObject.optJSONArray("badge");

					// 徽章信息，有多个的话逐个解析
					if (ja != null) {
						for (int i = 0, len = ja.length(); i < len; i++) {
							// getJSONObject throws JSONException for a non-object element.
							// setBadge is then skipped, and the catch keeps the fields set so far.
							JSONObject jo = ja.getJSONObject(i);

							Badge badge = new Badge();
							badge.setId(jo.optString("id"));
							badges.add(badge);
						}
					}

					setBadge(badges);
				}
			}

			// dst.user.identity is optional; without dst or dst.user the default text 1 stays.
			JSONObject dstObject = json.optJSONObject("dst");
			if (dstObject != null) {
				JSONObject userObject = dstObject.optJSONObject("user");
				if (userObject != null) {
					setDstidentity(userObject.optString("identity"));
				}
			}
		} catch (JSONException e) {
			LogUtil2.error("json  ->-------JSONException-------" + e.toString());
			e.printStackTrace();
		} catch (NullPointerException ex) {
			LogUtil2.error("json  ->-------NullPointerException-------" + ex.toString());
		} catch (IllegalStateException exc) {
			LogUtil2.error("json  ->-------IllegalStateException-------" + exc.toString());
		}
	}

    public void parseJson(String json) {
        // A null or empty string leaves every field at its start value, msgId included.
        if (!TextUtils.isEmpty(json)) {
            try {
                LogUtil2.debug("json ChatMessage ->   " + json);
                // Malformed text throws JSONException, which is caught at the end and logged
                // together with the raw json.
                JSONObject response = new JSONObject(json);
                // msghead must be present: without it the next line throws NullPointerException,
                // which is caught below, so nothing is set.
                JSONObject msghead = response.optJSONObject("msghead");
                setMsgId(msghead.optInt("msgid"));
                LogUtil2.debug("msgid:" + msgId);
                setRid(msghead.optString("rid"));
                // The head's uid and rid are provisional, since many branches below overwrite them
                // from the body.
                setUid(msghead.optLong("uid"));
                setMsg_level(msghead.optString("msg_level"));
                // msgId 24, 51 and 612 carry an array body, and the branches for them read it as
                // an array; every other id reads msgbody as an object.
                if (msgId == 24) {
                    JSONArray msgbody = response.optJSONArray("msgbody");
                    List<UserBase> uplist = new ArrayList<>();
                    // A missing body throws NullPointerException and a non-object element throws
                    // JSONException. Both are caught below, and updateUsers then stays null
                    // because it is set after the loop.
                    for (int i = 0; i < msgbody.length(); i++) {
                        JSONObject object = msgbody.getJSONObject(i);
                        UserBase userBase = new UserBase();
                        userBase.setUid(object.optLong("uid"));
                        userBase.setMoney(object.optLong("money"));
                        userBase.setTokencoin(object.optLong("tokencoin"));
                        uplist.add(userBase);
                    }
                    setUpdateUsers(uplist);
                } else if (msgId == 51) {
                    JSONArray msgbody = response.optJSONArray("msgbody");
                    setJsonArray(msgbody);
                } else {
                    // optJSONObject returns null for a missing or array body. Branches that use
                    // msgbody without a check then end in a caught NullPointerException, while
                    // those that test msgbody for null just skip.
                    JSONObject msgbody = response.optJSONObject("msgbody");
                    if (msgId == 3001) {
                        // msgId 3001 and 4001 both copy result into code and set nothing else.
                        setCode(msgbody.optInt("result"));
                    } else if (msgId == 4001) {
                        setCode(msgbody.optInt("result"));
                    } else if (msgId == 1100) {
                        setUid(msgbody.optLong("uid"));
                        // The accountid text gets two leading zeros: 12345 becomes 0012345, and a
                        // missing key gives just 00.
                        setAccountid("00" + msgbody.optString("accountid"));
                        setCarId(msgbody.optInt("carId"));
                        setNickname(parseNickName(msgbody.optString("nickname")));
                        // Both avatar fields receive the same headimage value.
                        setAvatarUrl120(msgbody.optString("headimage"));
                        setHeadimage120(msgbody.optString("headimage"));
                        setCarName(msgbody.optString("carName"));
                        setWealth(msgbody.optLong("wealth"));
                        setWealthlevel(msgbody.optInt("wealthlevel"));
                        setCreditlevel(msgbody.optInt("creditlevel"));
                        setRobotLevelHidden(msgbody.optInt("robotLevelHidden"));
                        setOs(msgbody.optInt("os"));
                        // Only a positive roomcount is stored; 0 or a negative count leaves the
                        // field as it was.
                        int roomcount = msgbody.optInt("roomcount");
                        if (roomcount > 0) {
                            setRoomcount(roomcount);
                        }
                    } else if (msgId == 1001) {
                        // repeat sits on the body itself while all user data sits under
                        // userinfo.user. A missing userinfo throws on the next line, leaving only
                        // repeat set.
                        setRepeat(msgbody.optInt("repeat"));
                        JSONObject user = msgbody.optJSONObject("userinfo").optJSONObject("user");
                        if (user != null) {
                            // weight is read from userinfo, one level above user.
                            super.setWeight(msgbody.optJSONObject("userinfo").optInt("weight"));
                            setAccountid(user.optString("accountid"));
                            setCarId(user.optInt("carId"));
                            setNickname(parseNickName(user.optString("nickname")));
                            setAvatarUrl120(user.optString("headimage120"));
                            setHeadimage120(user.optString("headimage120"));
                            setCarName(user.optString("carName"));
                            setVipId(user.optInt("vipId"));
                            setViplevel(user.optInt("viplevel"));
                            setNoble_badge(user.optString("noble_badge", ""));
                            setWealthlevel(user.optInt("wealthlevel"));
                            setCreditlevel(user.optInt("creditlevel"));
                            setWealth(user.optLong("wealth"));
                            setOs(user.optInt("os"));
                            setManagerLevel(user.optInt("managerlevel"));
                            setGuardId(user.optInt("guardId"));
                            setGuardLevel(user.optInt("guardLevel"));
                            setDan(user.optInt("dan", 0));
                            setGrade(user.optInt("grade", 0));
                            setGradeStar(user.optInt("gradeStar", 0));
                            setLoveLevel(user.optInt("loveLevel"));
                            setScore(user.optLong("score"));
                            setStealthCard(user.optInt("stealthCard", 0));
                            setIntoRoomIdentity(user.optString("intoRoomIdentity"));
                            // srclevel copies wealthlevel with a -1 fallback, while the
                            // wealthlevel field itself falls back to 0.
                            setSrclevel(user.optInt("wealthlevel", -1));
                            setStar(user.optInt("star", 0));
                            // The uid is held in a local, so the same value feeds setUid and the
                            // AppGlobals.userInfo comparison below.
                            long uid = user.optLong("uid");
                            setSrcidentity(user.optString("identity", "1"));
                            setSrcPictureCard(user.optInt("pictureCard", 0));
                            setUid(uid);
                            setSrcLoveTitle(user.optString("loveTitle"));
                            setSrcLoveBadge(user.optInt("loveBadge", 0));
                            setSrcLoveLevel(user.optInt("loveLevel", 0));
                            setLoveTagStyle(user.optInt("loveTagStyle", 0));
                            setIsVipSeat(user.optInt("isVipSeat", 0));
                            setSpecialId(user.optString("specialId"));
                            setSpecial_bit_map(user.optString("special_bit_map"));
                            setRoomType(user.optInt("roomType"));
                            setLoveFansPointsRank(user.optInt("loveFansPointsRank"));
                            setLoveRep(user.optInt("loveRep"));
                            setEnterMsg(user.optString("enterMsg"));
                            setIplocation(user.optString("iplocation"));
                            setCity(user.optString("city"));
                            setEnterfrom(user.optString("enterFrom"));
                            setIsnew(user.optInt("isnew"));
                            setIsOld(user.optInt("isOld"));
                            setIsfollow(user.optInt("isfollow"));
                            setSpecialPath(user.optString("specialPath"));
                            setSpecialPathSao(user.optString("specialPathSao"));
                            setSpecialPathIcon(user.optString("specialPathIcon"));
                            // robotLevelHidden and card_type come from the body's top level, not
                            // from user.
                            setRobotLevelHidden(msgbody.optInt("robotLevelHidden"));
                            setCard_type(msgbody.optInt("card_type"));
                            JSONArray badges = user.optJSONArray("badge");
                            ArrayList<Badge> badgeList = new ArrayList<Badge>();
                            // A missing badge array gives an empty list.
                            if(badges!=null){
                                for (int i = 0; i < badges.length(); i++) {
                                    JSONObject badgeTemp = badges.getJSONObject(i);
                                    Badge badge = new Badge();
                                    badge.setId(badgeTemp.optString("id"));
                                    badgeList.add(badge);
                                }
                            }

                            setBadge(badgeList);
                            // When the entering user is the one held in AppGlobals.userInfo, that
                            // shared object is updated too. It gets the love title, badge and
                            // level, the stealth state, the badges and the badgeNew list.
                            if (AppGlobals.userInfo != null&&AppGlobals.userInfo.getUid()==uid) {
                                AppGlobals.userInfo.setSrcLoveTitle(user.optString("loveTitle"));
                                AppGlobals.userInfo.setSrcLoveBadge(user.optInt("loveBadge", 0));
                                AppGlobals.userInfo.setSrcLoveLevel(user.optInt("loveLevel", 0));
                                AppGlobals.userInfo.setStealthState(user.optInt("stealthCard", 0));
                                AppGlobals.userInfo.setBadge(badgeList);

                                // badgeNew has no null check. When it is missing, a
                                // NullPointerException ends parsing here: this message's user
                                // fields are already set, but the roomcount and robotoffset below
                                // are not read.
                                JSONArray badgeNews = user.optJSONArray("badgeNew");
                                ArrayList<BadgeNewBean> badgeNewBeanList = new ArrayList<BadgeNewBean>();
                                for (int i = 0; i < badgeNews.length(); i++) {
                                    JSONObject badgeTemp = badgeNews.getJSONObject(i);
                                    BadgeNewBean badgeNewBean = new BadgeNewBean();
                                    badgeNewBean.setId(badgeTemp.optString("id"));
                                    badgeNewBeanList.add(badgeNewBean);
                                }
                                AppGlobals.userInfo.setBadgeNew(badgeNewBeanList);
                            }
                        }
                        int roomcount = msgbody.optJSONObject("userinfo").optInt("roomcount");
                        if (roomcount > 0) {
                            setRoomcount(roomcount);
                        }
                        // robotoffset is read as text, and an empty value is skipped. A numeric
                        // one such as 12 becomes 12, but other text makes Integer.valueOf throw
                        // NumberFormatException, which the catches here do not cover.
                        String robotoffset = msgbody.optJSONObject("userinfo").optString("robotoffset");
                        if (!TextUtils.isEmpty(robotoffset)) {
                            setRobotoffset(Integer.valueOf(robotoffset));
                        }
                    } else if (msgId == 1011) {
                        // The body's uid is kept as text in truelove_numberone, not in the uid
                        // field.
                        setTruelove_numberone(msgbody.optString("uid"));
                    } else if (msgId == 1009) {
                        // nothing to parse for this message
                    } else if (msgId == 1008 || msgId == 1010 || msgId == 8
                            || msgId == 1021
                            || msgId == 11) {
                        // Gift branch shared by msgIds 1008, 1010, 8, 1021 and 11. Sender keys
                        // carry the src prefix and recipient keys the dst prefix, and both
                        // identities fall back to the text 1.
                        setBox_status(msgbody.optInt("box_status"));
                        setStatus(msgbody.optInt("status"));
                        setThestarnum(msgbody.optInt("thestarnum"));
                        setHit_count(msgbody.optInt("hit_count", 0));
                        setHit_time(msgbody.optInt("hit_time", 0));
                        setIsSuperposeGift(msgbody.optInt("isSuperposeGift", 0));
                        setNickname(parseNickName(msgbody.optString("srcnickname")));
                        setHeadimage120(msgbody.optString("srcheadimage"));
                        setIsShowHead(msgbody.optInt("isShowHead"));
                        setUid(msgbody.optLong("srcuid"));
                        setDstuid(msgbody.optLong("dstuid"));
                        setDstusername(parseNickName(msgbody.optString("dstnickname")));
                        setGiftName(msgbody.optString("giftname"));
                        setGiftCount(msgbody.optInt("giftcount"));
                        // giftprice is read with optInt and widened to long, so the stored price
                        // stays within int range.
                        setGiftPrice(msgbody.optInt("giftprice"));
                        setGid(msgbody.optInt("gid"));
                        setResType(msgbody.optInt("restype"));
                        setDstcredit(msgbody.optString("dstcredit"));
                        setHideSmallAnimation(msgbody.optInt("hideSmallAnimation"));
                        setGroup(msgbody.optInt("group"));
                        setIsGroup(msgbody.optInt("isGroup"));
                        setStreamerId(msgbody.optInt("streamerId"));
                        setStreamerNum(msgbody.optInt("streamerNum"));
                        setHotprice(msgbody.optLong("hotprice"));
                        setSrcidentity(msgbody.optString("srcidentity", "1"));
                        setDstidentity(msgbody.optString("dstidentity", "1"));

                        // A missing srcwealth becomes -1 and an empty one is skipped. Other
                        // non-numeric text makes new BigInteger throw NumberFormatException, which
                        // is not among the caught types.
                        String srcwealth = msgbody.optString("srcwealth", "-1");
                        if (!TextUtils.isEmpty(srcwealth)) {
                            setSrcwealth(new BigInteger(srcwealth));
                        }

                        String dstwealth = msgbody.optString("dstwealth", "-1");
                        if (!TextUtils.isEmpty(dstwealth)) {
                            setDstwealth(new BigInteger(dstwealth));
                        }
                        // parseRealData turns a missing or empty value into the text 0, so these
                        // parseInt calls see 0; non-numeric text still throws
                        // NumberFormatException.
                        setVipId(Integer.parseInt(parseRealData(msgbody, "srcVipId")));
                        setNoble_badge(msgbody.optString("noble_badge", ""));
                        setGuardId(Integer.parseInt(parseRealData(msgbody, "srcGuardId")));
                        setGuardLevel(Integer.parseInt(parseRealData(msgbody, "srcGuardLevel")));
                        setLoveLevel(Integer.parseInt(parseRealData(msgbody, "srcLoveLevel")));
                        setLoveFansPointsRank(msgbody.optInt("srcloveFansPointsRank", 0));
                        setLoveRep(msgbody.optInt("srcloveRep", 0));
                        setNoble_badge(msgbody.optString("noble_badge"));

                        // Rank keys are lower-case here (dstdan, srcdan), while the chat branches
                        // read dstDan and srcDan.
                        setDstDan(msgbody.optInt("dstdan", 0));
                        setDstGrade(msgbody.optInt("dstgrade", 0));
                        setDstGradeStar(msgbody.optInt("dstGradeStar", 0));

                        setDan(msgbody.optInt("srcdan", 0));
                        setGrade(msgbody.optInt("srcgrade", 0));
                        setGradeStar(msgbody.optInt("srcGradeStar", 0));
                        setSrcLoveTitle(msgbody.optString("srcLoveTitle"));
                        setSrcLoveBadge(msgbody.optInt("srcLoveBadge", 0));
                        setSrcLoveLevel(msgbody.optInt("srcLoveLevel", 0));
                        setSrcPictureCard(msgbody.optInt("srcPictureCard", 0));
                        setSource_type(msgbody.optInt("source_type", 0));
                        // The key is creditLevel with a capital L, unlike the creditlevel key of
                        // the chat and entry branches.
                        setCreditlevel(msgbody.optInt("creditLevel"));
                        setAct_desc(msgbody.optString("act_desc"));
                        setIs_hide_chat(msgbody.optInt("is_hide_chat"));
                        setSend_gift_background_url(msgbody.optString("send_gift_background_url"));
                        setWish_gift_tag(msgbody.optString("wish_gift_tag"));
                        setWeek_gift_tag(msgbody.optString("week_gift_tag"));
                        setSpecialeffect(msgbody.optInt("specialeffect",0));
                        // A non-empty user_svg also replaces the background url stored a few lines
                        // up, so when both keys are present the background ends as user_svg.
                        String user_svg = msgbody.optString("user_svg") ;
                        if(!TextUtils.isEmpty(user_svg)){
                            setUser_svg(user_svg);
                            setSend_gift_background_url(user_svg);
                        }

                        // src must be present, and when src.user exists its badge array must be
                        // too. Otherwise a NullPointerException ends parsing and svgResNew below
                        // is not read.
                        JSONObject src = msgbody.optJSONObject("src");
                        JSONObject user = src.optJSONObject("user");
                        if (user != null) {
                            setManagerLevel(user.optInt("managerlevel"));
                            setAccountid(user.optString("accountid"));
                            JSONArray badges = user.optJSONArray("badge");
                            ArrayList<Badge> badgeList = new ArrayList<Badge>();

                            for (int i = 0; i < badges.length(); i++) {
                                JSONObject badgeTemp = badges.getJSONObject(i);
                                Badge badge = new Badge();
                                badge.setId(badgeTemp.optString("id"));
                                badgeList.add(badge);
                            }
                            setBadge(badgeList);
                        }
                        // Each svgResNew element is turned back into text and parsed by Gson. The
                        // list is stored only when the array exists, so a missing array leaves
                        // svgRes null.
                        JSONArray svgResNew = msgbody.optJSONArray("svgResNew");
                        if (svgResNew!=null){
                            ArrayList<SvgResBean> svgResBeans = new ArrayList<>();
                            Gson gson = new Gson();
                            for (int i = 0; i < svgResNew.length(); i++) {
                                JSONObject object = svgResNew.optJSONObject(i);
                                SvgResBean svgRes = gson.fromJson(object.toString(), SvgResBean.class);
                                svgResBeans.add(svgRes);
                            }
                            setSvgRes(svgResBeans);
                        }

                    } else if (msgId == 4) {
                        // msgId 4 copies only content, names, both uids, os, the picture card and
                        // emojiId; no levels or badges are read.
                        setContent(msgbody.optString("content"));
                        setNickname(parseNickName(msgbody.optString("srcnickname")));
                        setDstuid(msgbody.optLong("dstuid"));
                        setOs(msgbody.optInt("os"));
                        setUid(msgbody.optLong("srcuid"));
                        setDstusername(parseNickName(msgbody.optString("dstnickname")));
                        setSrcPictureCard(msgbody.optInt("srcPictureCard", 0));
                        setEmojiId(msgbody.optInt("emojiId", -1));
                    } else if (msgId == 1023) {
                        setType(msgbody.optString("type"));
                    } else if (msgId == 3 || msgId == -33) {
                        // Shared by msgId 3 and -33. uid and the emotion fields are read first
                        // because the own-message test below needs uid and emotionType.
                        setUid(msgbody.optLong("srcuid"));
                        setEmotionId(msgbody.optInt("emotionId", -1));
                        setEmotionType(msgbody.optInt("emotionType", 0));
                        setEmotionResult(msgbody.optInt("emotionResult", -1));
                        setIsFly(msgbody.optInt("isFly", 0));
                        // the current user's own chat message is only parsed further for emotion types 1 and 2
                        if (AppGlobals.userInfo != null && getUid() == AppGlobals.userInfo.getUid() && msgId == 3) {
                            if (emotionType != 1 && emotionType != 2) {
                                // After this return only the head fields, uid, emotionId,
                                // emotionType, emotionResult and isFly are set; content, names and
                                // levels keep their start values.
                                return;
                            }
                        }
                        setContent(msgbody.optString("content"));
                        setNickname(parseNickName(msgbody.optString("srcnickname")));
                        setDstuid(msgbody.optLong("dstuid", -1));
                        setOs(msgbody.optInt("os"));
                        setUid(msgbody.optLong("srcuid"));
                        String dstname = parseNickName(msgbody.optString("dstnickname"));
                        // Recipient names longer than 11 characters are cut to their first 11, so
                        // a 15-character name loses its last 4. parseNickName never returns an
                        // empty string, so only the length test decides.
                        if (!TextUtils.isEmpty(dstname) && dstname.length() > 11) {
                            setDstusername(dstname.substring(0, 11));
                        } else {
                            setDstusername(dstname);
                        }
                        setDstlevel(msgbody.optInt("dstlevel", -1));
                        setSrclevel(msgbody.optInt("srclevel", -1));
                        // This top-level creditlevel is replaced by src.user.creditlevel when that
                        // object exists.
                        setCreditlevel(msgbody.optInt("creditlevel"));
                        setVipId(msgbody.optInt("srcVipId", 0));
                        setNoble_badge(msgbody.optString("noble_badge", ""));
                        setGuardId(msgbody.optInt("srcGuardId", 0));
                        setGuardLevel(msgbody.optInt("srcGuardLevel", 0));
                        setLoveLevel(msgbody.optInt("srcLoveLevel", 0));
                        setLoveFansPointsRank(msgbody.optInt("srcloveFansPointsRank", 0));
                        setLoveRep(msgbody.optInt("srcloveRep", 0));
                        setLoveTagStyle(msgbody.optInt("loveTagStyle", 0));
                        setDstLoveFansPointsRank(msgbody.optInt("dstloveFansPointsRank", 0));
                        setDstLoveRep(msgbody.optInt("dstloveRep", 0));
                        setDstLoveBadge(msgbody.optInt("dstLoveBadge", 0));
                        setDstLoveLevel(msgbody.optInt("dstLoveLevel", 0));
                        setDstLoveTitle(msgbody.optString("dstLoveTitle", ""));
                        setSrcPictureCard(msgbody.optInt("srcPictureCard", 0));
                        setDstDan(msgbody.optInt("dstDan", 0));
                        setDstGrade(msgbody.optInt("dstGrade", 0));
                        setDstGradeStar(msgbody.optInt("dstGradeStar", 0));
                        setDan(msgbody.optInt("srcDan", 0));
                        setGrade(msgbody.optInt("srcGrade", 0));
                        setGradeStar(msgbody.optInt("srcGradeStar", 0));
                        setEmojiId(msgbody.optInt("emojiId", -1));
                        setSrcLoveTitle(msgbody.optString("srcLoveTitle"));
                        setSrcLoveBadge(msgbody.optInt("srcLoveBadge", 0));
                        setSrcLoveLevel(msgbody.optInt("srcLoveLevel", 0));
                        setIsVipSeat(msgbody.optInt("isVipSeat"));
                        JSONArray chatPath = msgbody.optJSONArray("chat_path");
                        List<String> list = new ArrayList<>();
                        if (chatPath != null) {
                            for (int i = 0; i < chatPath.length(); i++) {
                                list.add(chatPath.optString(i));
                            }
                        }
                        setChat_path(list);
                        // The body key is hot_word_id; only this branch reads it.
                        setHotWordId(msgbody.optString("hot_word_id"));
                        JSONObject src = msgbody.optJSONObject("src");
                        if (src != null) {
                            JSONObject user = src.optJSONObject("user");
                            if (user != null) {
                                setManagerLevel(user.optInt("managerlevel"));
                                setCreditlevel(user.optInt("creditlevel"));
                                setSrcidentity(user.optString("identity"));
                                setAccountid(user.optString("accountid"));
                                setStealthCard(user.optInt("stealthCard", 0));
                                // Same wealth rule as parseChatJson: missing or empty gives 0,
                                // while other text throws NumberFormatException, which the catches
                                // of this method do not handle.
                                setWealth(Long.parseLong(parseRealData(user, "wealth")));
                                ArrayList<Badge> badgeList = new ArrayList<Badge>();
                                JSONArray badges = user.optJSONArray("badge");
                                if (badges != null) {
                                    for (int i = 0; i < badges.length(); i++) {
                                        JSONObject badgeTemp = badges.getJSONObject(i);
                                        Badge badge = new Badge();
                                        badge.setId(badgeTemp.optString("id"));
                                        badgeList.add(badge);
                                    }
                                }
                                setBadge(badgeList);
                            }
                        }
                        JSONObject dst = msgbody.optJSONObject("dst");
                        if (dst != null) {
                            JSONObject dstUser = dst.optJSONObject("user");
                            if (dstUser != null) {
                                setDstidentity(dstUser.optString("identity"));
                            }
                        }
                    } else if (msgId == 9) {
                        // msgId 9 reads the count key into giftCount, win_nums into win_num and
                        // win_totalprice into win_price, and stores time as the text of a long.
                        setNickname(parseNickName(msgbody.optString("srcnickname")));
                        setUid(msgbody.optLong("srcuid"));
                        setDstuid(msgbody.optLong("dstuid"));
                        setDstusername(parseNickName(msgbody.optString("dstnickname")));
                        setGiftName(msgbody.optString("giftname"));
                        setGiftCount(msgbody.optInt("count"));
                        setTime("" + msgbody.optLong("time"));
                        setGid(msgbody.optInt("gid"));
                        setWin_price(msgbody.optLong("win_totalprice"));
                        setWin_beishu(msgbody.optInt("win_beishu"));
                        setWin_num(msgbody.optInt("win_nums"));
                    } else if (msgId == 431) { //中奖
                        // Copies only three values: user_name to nickname, anchor_name to
                        // dstusername and gname to giftName.
                        setNickname(parseNickName(msgbody.optString("user_name")));
                        setDstusername(parseNickName(msgbody.optString("anchor_name")));
                        setGiftName(msgbody.optString("gname"));
                    } else if (msgId == 18 || msgId == 16 || msgId == 17
                            || msgId == 14 || msgId == 15) {
                        // msgIds 18, 16, 17, 14 and 15 share this branch: the two names, both uids
                        // and banTimeDesc.
                        setNickname(parseNickName(msgbody.optString("srcnickname")));
                        setDstuid(msgbody.optLong("dstuid"));
                        setUid(msgbody.optLong("srcuid"));
                        setDstusername(parseNickName(msgbody.optString("dstnickname")));
                        setBanTimeDesc(msgbody.optString("banTimeDesc"));
                    } else if (msgId == 2 || msgId == 1101) {  // 直播间人数
                        // Keeps the raw body and, like msgId 1100, stores roomcount only when it
                        // is positive.
                        setJsonObj(msgbody);
                        int roomcount = msgbody.optInt("roomcount");
                        if (roomcount > 0) {
                            setRoomcount(roomcount);
                        }
                    } else if (msgId == 12 || msgId == 13) {      //监听弹幕消息
                        // Only type 1 parses the whole body into a DanmuItem; the fields after it
                        // are copied for every type. The nickname is stored without parseNickName,
                        // so any markup in it is kept.
                        setDanmuType(msgbody.optInt("type"));
                        if (danmuType == 1) {
                            setDanmuItem(JsonUtil.parseJson(msgbody.toString(), DanmuItem.class));
                        }
                        setNickname(msgbody.optString("srcnickname"));//发送人
                        setContent(msgbody.optString("content"));//发送内容
                        // The body's rid replaces the one taken from the head.
                        setRid(msgbody.optString("rid"));//对方房间id
                        setDstusername(parseNickName(msgbody.optString("dstnickname")));//对方主播
                        setRoomType(msgbody.optInt("roomtype"));//房间类型
                        // Only msgId 13 supplies the 120 avatar.
                        if (msgId == 13) {
                            setAvatarUrl120(msgbody.optString("srcheadimage120"));
                        }
                        setNoble_badge(msgbody.optString("noble_badge", ""));
                        // The level is computed from srcwealth through CommonUtils.getUserLevel
                        // rather than read from the body.
                        setSrclevel(CommonUtils.getUserLevel(msgbody.optLong("srcwealth")));
                        setUid(msgbody.optLong("srcuid"));

                        setDstuid(msgbody.optLong("dstuid"));
                        setBackgroundimg(msgbody.optString("backgroundimg"));
                        setHotprice(msgbody.optLong("hotprice"));
                    } else if (msgId == 25) {      // 跑道消息
                        LogUtil2.debug("跑道 == " + msgbody.toString());
                        // optString gives an empty string, never null, for a missing type, so the
                        // equals calls below cannot throw.
                        String type = msgbody.optString("type");
                        int roomHeader = msgbody.optInt("roomheader", -1);

                        setRoomheader(roomHeader);
                        setLink(msgbody.optString("link"));
                        // game_id starts from gameid and is replaced by game_id.and when that
                        // nested value is non-empty; gameid g1 with game_id holding and g2 stores
                        // g2.
                        setGame_id(msgbody.optString("gameid"));
                        JSONObject game_id = msgbody.optJSONObject("game_id");
                        if (game_id != null) {
                            String and = game_id.optString("and");
                            if (!TextUtils.isEmpty(and)) {
                                setGame_id(and);
                            }
                        }
                        //不同的type有不同的处理方法
                        if (type.equals("19")) {  //处理对战
                            // Type 19 stores the two names, resType from result, type and rid,
                            // then returns. uid, dstuid, gift and price fields keep their start
                            // values.
                            setNickname(parseNickName(msgbody.optString("srcnickname")));
                            setDstusername(parseNickName(msgbody.optString("dstnickname")));
                            setResType(msgbody.optInt("result"));
                            setType(type);
                            setRid(msgbody.optString("rid"));
                            return;
                        }
                        // For every other type the sender uid comes from srcuid. The nickname key
                        // is srcnickname for types 1, 6, 13 and 9 and nickname for the rest.
                        setUid(msgbody.optLong("srcuid"));
                        if (type.equals("1") || type.equals("6") || type.equals("13") || type.equals("9")) {
                            setNickname(parseNickName(msgbody.optString("srcnickname")));
                        } else {
                            setNickname(parseNickName(msgbody.optString("nickname")));
                        }
                        if (TextUtils.equals("32", type)){
                            setContent(msgbody.optString("content"));
                            // Each highlight element is stored as its toString text, so a number
                            // becomes its decimal form.
                            JSONArray jsonArray1 = msgbody.optJSONArray("highlight");
                            if (jsonArray1 != null && jsonArray1.length() > 0) {
                                ArrayList<String> highlights = new ArrayList<>();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    Object value = jsonArray1.get(i);
                                    highlights.add(value.toString());
                                }
                                setHighlight(highlights);
                            }
                        }

                        if (TextUtils.equals("37", type)) {
                            // Type 37 falls into the nickname case above, and this line replaces
                            // that name with srcnickname.
                            setNickname(parseNickName(msgbody.optString("srcnickname")));
                            setContent(msgbody.optString("content"));
                        }

                        if (TextUtils.equals("34", type)) {
                            // Type 34 reads nickname again and adds content and gameType.
                            setNickname(parseNickName(msgbody.optString("nickname")));
                            setContent(msgbody.optString("content"));
                            setGameType(msgbody.optInt("gameType"));
                        }

                        if (TextUtils.equals("36", type)) {
                            setGm_name(msgbody.optString("gm_name"));
                            setGm_award_day(msgbody.optString("gm_award_day"));
                        }

                        if (TextUtils.equals("10100", type)) {
                            setNickname(parseNickName(msgbody.optString("srcnickname")));
                            setMessage(msgbody.optString("message"));
                        }

                        // Copied for every type that reaches this point. None of these lines touch
                        // nickname or content, so the values set by the type blocks above survive.
                        setDstuid(msgbody.optLong("dstuid"));  //主播id
                        setDstusername(parseNickName(msgbody.optString("dstnickname"))); //主播
                        setGiftName(msgbody.optString("giftname")); //礼物名字
                        setGiftCount(msgbody.optInt("count")); //礼物个数
                        setGid(msgbody.optInt("gid"));  //礼物id
                        setType(type);
                        setSubType(msgbody.optInt("subType"));
                        setPrice(msgbody.optLong("price"));
                        setRid(msgbody.optString("rid"));
                        // Uses the roomtype key; the 518 block below reads room_type instead and
                        // overrides it.
                        setRoomType(msgbody.optInt("roomtype"));
                        setWin_price(msgbody.optLong("win_totalprice"));//幸运礼物赢得金币数量
                        setWin_beishu(msgbody.optInt("win_beishu"));//幸运礼物中奖倍数
                        setNumber(msgbody.optInt("number"));
                        setHit_count(msgbody.optInt("hit_count"));
                        setGameName(msgbody.optString("gamename"));
                        setEventType(msgbody.optInt("eventType"));

                        setUrl(msgbody.optString("url"));

                        if(roomHeader==518){
                            // roomheader 518 also stores specialId and content and replaces
                            // roomType with the room_type key.
                            setSpecialId(msgbody.optString("specialId"));
                            setContent(msgbody.optString("content"));
                            setRoomType(msgbody.optInt("room_type"));
                        }

                    } else if (msgId == 31) {
                        // The count key is stored as attCount.
                        setAttCount(msgbody.optInt("count"));
                    } else if (msgId == 23) {
                        // msgId 23 copies a single sender with wealth, guard, love and rank data,
                        // plus headframe and stealthState.
                        setNickname(parseNickName(msgbody.optString("srcnickname")));
                        setHeadimage120(msgbody.optString("srcheadimage"));
                        setUid(msgbody.optLong("srcuid"));
                        setDstuid(msgbody.optLong("dstuid"));
                        setDstusername(parseNickName(msgbody.optString("dstnickname")));
                        setGiftCount(msgbody.optInt("giftcount"));
                        setGid(msgbody.optInt("gid"));
                        setDstcredit(msgbody.optString("dstcredit"));
                        setHeadframe(msgbody.optString("headframe"));
                        // giftName is a fixed literal here, not read from the body.
                        setGiftName("沙发");
                        setStealthState(msgbody.optInt("stealthState"));
                        setAvatarUrl120(msgbody.optString("srcheadimage120"));
                        // wealth falls back to -1 here, against 0 in other branches.
                        setWealth(msgbody.optLong("wealth", -1));
                        // These two values are parsed with no empty check. Fallback -1 covers
                        // missing keys, but an empty string makes new BigInteger throw
                        // NumberFormatException.
                        setSrcwealth(new BigInteger(msgbody.optString("srcwealth","-1")));
                        setDstwealth(new BigInteger(msgbody.optString("dstwealth", "-1")));
                        setVipId(Integer.parseInt(parseRealData(msgbody, "srcVipId")));
                        setNoble_badge(msgbody.optString("noble_badge", ""));
                        setGuardId(Integer.parseInt(parseRealData(msgbody, "srcGuardId")));
                        setGuardLevel(Integer.parseInt(parseRealData(msgbody, "srcGuardLevel")));
                        setLoveLevel(Integer.parseInt(parseRealData(msgbody, "srcLoveLevel")));

                        setDstDan(msgbody.optInt("dstdan", 0));
                        setDstGrade(msgbody.optInt("dstgrade", 0));
                        setDstGradeStar(msgbody.optInt("dstGradeStar", 0));

                        setDan(msgbody.optInt("srcdan", 0));
                        setGrade(msgbody.optInt("srcgrade", 0));
                        setGradeStar(msgbody.optInt("srcGradeStar", 0));
                        setSrcPictureCard(msgbody.optInt("srcPictureCard", 0));
                    } else if (msgId == 41) {
                        // The activity array is kept as its JSON text; a missing array throws
                        // NullPointerException, which is caught below.
                        setActivity(msgbody.optJSONArray("activity").toString());
                    } else if (msgId == 210) {
                        // The whole body is parsed into VoiceData through JsonUtil, then logged.
                        setAudoData(JsonUtil.parseJson(msgbody.toString(), VoiceData.class));
                        LogUtil2.error("打印语音直播间广播" + msgbody.toString());
                    } else if (msgId == 21) {
                        // Type 3 takes dstcredit from the nested bill object, which must then be
                        // present.
                        setType(msgbody.optString("type"));
                        setContent(msgbody.optString("content"));
                        if ("2".equals(type)) {
                            msgbody.optJSONObject("asset");
                        } else if ("3".equals(type)) {
                            setDstcredit(msgbody.optJSONObject("bill").optString("dstcredit"));
                        }
                    } else if (msgId == 39) {
                        // less and rank come from the less_singleman and rank_singleman keys.
                        setLess(msgbody.optInt("less_singleman"));
                        setRank(msgbody.optInt("rank_singleman"));
                    } else if (msgId == 34) {
                        // With srcuser present, content is built from srcuser, a fixed connector,
                        // dstuser, a fixed verb and then mic. The verb's suffix is chosen by
                        // mictype 1 or 2, and any other value adds no suffix. Without srcuser, the
                        // body's content is used as given.
                        StringBuffer sb = new StringBuffer();
                        if (!TextUtils.isEmpty(msgbody.optString("srcuser"))) {
                            sb.append(msgbody.optString("srcuser") + " 把 ");
                            sb.append(msgbody.optString("dstuser") + " 抱");
                            if ("1".equals(msgbody.optString("mictype"))) {
                                sb.append("上了");
                            } else if ("2".equals(msgbody.optString("mictype"))) {
                                sb.append("下了");
                            }
                            sb.append(msgbody.optString("mic"));
                            setContent(sb.toString());
                        }else{
                            setContent(msgbody.optString("content"));
                        }
                        // An exact match on one fixed content text posts
                        // action_update_redpacket_banner on EventDispatcher; any other content
                        // posts nothing.
                        if (TextUtils.equals(getContent(),"恭喜你完成新人百亿补贴互动任务，明日可领取的红包数量增加")){
                            EventDispatcher.getInstance().post("action_update_redpacket_banner");
                        }
                        // url decides rid. An http or https url is stored as activityUrl with rid
                        // null, and parsing of this message ends there. A url containing slashes
                        // becomes rid with every slash removed, so /12345 gives 12345. Any other
                        // url, or none, gives rid 0.
                        if (!TextUtils.isEmpty(msgbody.optString("url"))) {
                            if (msgbody.optString("url").contains("http:") || msgbody.optString("url").contains("https:")) {
                                setFool_flag(msgbody.optInt("fool_flag", 0));
                                setRid(null);
                                setActivityUrl(msgbody.optString("url"));
                                return;
                            } else if (msgbody.optString("url").contains("/")) {
                                //直播间跳转
                                setRid(msgbody.optString("url").replace("/", ""));
                            } else {
                                //其他跳转
                                setRid("0");
                            }
                        } else {
                            setRid("0");
                        }
                        // A non-empty rid key then replaces whatever the url produced.
                        String rid = msgbody.optString("rid");
                        if (!TextUtils.isEmpty(rid)) {
                            setRid(rid);
                        }
                        setAnchorImg(msgbody.optString("anchorImg"));
                        setUserImg(msgbody.optString("userImg"));
                        setSrcname(msgbody.optString("srcname"));
                        setGame_id(msgbody.optString("game_id"));
                        setNoble_badge(msgbody.optString("noble_badge"));
                        // nickname comes from srcname without parseNickName; the userinfo block
                        // below replaces it when userinfo.user exists.
                        setNickname(msgbody.optString("srcname"));
                        setGid(msgbody.optInt("gid"));
                        setType(msgbody.optString("type"));
                        setGiftName(msgbody.optString("giftname"));
                        setDstusername(msgbody.optString("dstname"));
                        setRoomType(msgbody.optInt("room_type"));
                        // wealthlevel is filled from the wealth key.
                        setWealthlevel(msgbody.optInt("wealth"));
                        setGiftCount(msgbody.optInt("count"));
                        setIsplay(msgbody.optString("is_play"));
                        setEnterMsg(msgbody.optString("enterMsg"));
                        // minutes is stored into seconds as given.
                        setSeconds(msgbody.optInt("minutes"));
                        setDstlevel(msgbody.optInt("dstlevel"));
                        setSrclevel(msgbody.optInt("srclevel"));
                        // uid here is the inherited field, which at this point still holds the
                        // head uid; the local uid further down is a separate variable.
                        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getUid() == uid) {
                            AppGlobals.userInfo.setSrcLoveLevel(msgbody.optInt("srcLoveLevel", 0));
                        }
                        // userinfo.user, when present, carries the same entry data as msgId 1001
                        // plus anchorNickname and anchorUid.
                        JSONObject userinfo = msgbody.optJSONObject("userinfo");
                        JSONObject user = null;
                        if (userinfo != null) {
                            user = msgbody.optJSONObject("userinfo").optJSONObject("user");
                        }
                        if (user != null) {
                            super.setWeight(msgbody.optJSONObject("userinfo").optInt("weight"));
                            setAccountid(user.optString("accountid"));
                            setCarId(user.optInt("carId"));
                            setNickname(parseNickName(user.optString("nickname")));
                            setAvatarUrl120(user.optString("headimage120"));
                            setHeadimage120(user.optString("headimage120"));
                            setCarName(user.optString("carName"));
                            setVipId(user.optInt("vipId"));
                            setViplevel(user.optInt("viplevel"));
                            setNoble_badge(user.optString("noble_badge", ""));
                            setWealthlevel(user.optInt("wealthlevel"));
                            setCreditlevel(user.optInt("creditlevel"));
                            setWealth(user.optLong("wealth"));
                            setOs(user.optInt("os"));
                            setManagerLevel(user.optInt("managerlevel"));
                            setGuardId(user.optInt("guardId"));
                            setGuardLevel(user.optInt("guardLevel"));
                            setDan(user.optInt("dan", 0));
                            setGrade(user.optInt("grade", 0));
                            setGradeStar(user.optInt("gradeStar", 0));
                            setLoveLevel(user.optInt("loveLevel"));
                            setScore(user.optLong("score"));
                            setStealthCard(user.optInt("stealthCard", 0));
                            setIntoRoomIdentity(user.optString("intoRoomIdentity"));
                            setSrclevel(user.optInt("wealthlevel", -1));
                            setStar(user.optInt("star", 0));
                            long uid = user.optLong("uid");
                            setSrcidentity(user.optString("identity", "1"));
                            setSrcPictureCard(user.optInt("pictureCard", 0));
                            setUid(uid);
                            setSrcLoveTitle(user.optString("loveTitle"));
                            setSrcLoveBadge(user.optInt("loveBadge", 0));
                            setSrcLoveLevel(user.optInt("loveLevel", 0));
                            setIsVipSeat(user.optInt("isVipSeat", 0));
                            setSpecialId(user.optString("specialId"));
                            setRoomType(user.optInt("roomType"));
                            setLoveFansPointsRank(user.optInt("loveFansPointsRank"));
                            setLoveRep(user.optInt("loveRep"));
                            setEnterMsg(user.optString("enterMsg"));
                            setIplocation(user.optString("iplocation"));
                            setCity(user.optString("city"));
                            setEnterfrom(user.optString("enterFrom"));
                            setIsnew(user.optInt("isnew"));
                            setAnchorNickname(user.optString("anchorNickname"));
                            // dstusername is replaced by anchorNickname, so the dstname value
                            // stored above is lost whenever user exists.
                            setDstusername(anchorNickname);
                            setAnchorUid(user.optString("anchorUid"));
                            // anchorUid becomes dstuid unless it is empty or the text null. Other
                            // non-numeric text makes Long.parseLong throw NumberFormatException.
                            if (!TextUtils.isEmpty(anchorUid)&& !TextUtils.equals("null", anchorUid))
                                setDstuid(Long.parseLong(anchorUid));
                            JSONArray badges = user.optJSONArray("badge");
                            ArrayList<Badge> badgeList = new ArrayList<Badge>();

                            // There is no null check on badge here. A user without it throws
                            // NullPointerException, caught below, after the fields above are
                            // already set.
                            for (int i = 0; i < badges.length(); i++) {
                                JSONObject badgeTemp = badges.getJSONObject(i);
                                Badge badge = new Badge();
                                badge.setId(badgeTemp.optString("id"));
                                badgeList.add(badge);
                            }
                            setBadge(badgeList);
                            if (AppGlobals.userInfo != null&&AppGlobals.userInfo.getUid()==uid) {
                                AppGlobals.userInfo.setSrcLoveTitle(user.optString("loveTitle"));
                                AppGlobals.userInfo.setSrcLoveBadge(user.optInt("loveBadge", 0));
                                AppGlobals.userInfo.setSrcLoveLevel(user.optInt("loveLevel", 0));
                                AppGlobals.userInfo.setStealthState(user.optInt("stealthCard", 0));
                                AppGlobals.userInfo.setBadge(badgeList);

                                JSONArray badgeNews = user.optJSONArray("badgeNew");
                                ArrayList<BadgeNewBean> badgeNewBeanList = new ArrayList<BadgeNewBean>();
                                for (int i = 0; i < badgeNews.length(); i++) {
                                    JSONObject badgeTemp = badgeNews.getJSONObject(i);
                                    BadgeNewBean badgeNewBean = new BadgeNewBean();
                                    badgeNewBean.setId(badgeTemp.optString("id"));
                                    badgeNewBeanList.add(badgeNewBean);
                                }
                                AppGlobals.userInfo.setBadgeNew(badgeNewBeanList);
                            }
                        }
                    } else if (msgId == 35) {
                        // Like msgId 34 but without the url rules: rid is url with every slash
                        // removed, so a missing url gives an empty rid.
                        setContent(msgbody.optString("content"));
                        setNickname(msgbody.optString("srcname"));
                        setType(msgbody.optString("type"));
                        setGiftName(msgbody.optString("giftname"));
                        setDstusername(msgbody.optString("dstname"));
                        setWealthlevel(msgbody.optInt("wealth"));
                        setCreditlevel(msgbody.optInt("creditlevel"));
                        LogUtil2.logWithTag("ChatMessage", "财富等级" + msgbody.optInt("wealth"));
                        setGiftCount(msgbody.optInt("count"));
                        setRid(msgbody.optString("url").replace("/", ""));
                        setIsplay(msgbody.optString("is_play"));
                        setSeconds(msgbody.optInt("minutes"));
                        setDstlevel(msgbody.optInt("dstlevel"));
                        setSrclevel(msgbody.optInt("srclevel"));
                        // less is filled from the zhu key.
                        setLess(msgbody.optInt("zhu"));
                    } else if (msgId == 26 || msgId == 78 || msgId == 1013 || msgId == 1016 || msgId == 1017) {
                        // Shared by msgIds 26, 78, 1013, 1016 and 1017.
                        setGid(msgbody.optInt("gid"));
                        setContent(msgbody.optString("content"));
                        setNickname(parseNickName(msgbody.optString("nickname")));
                        setGiftName(msgbody.optString("giftname"));
                        setGiftCount(msgbody.optInt("count"));
                        setTime("" + msgbody.optLong("time"));
                        setUid(msgbody.optLong("srcuid"));
                        // giftArr is required. getJSONArray throws JSONException when it is
                        // missing, caught below, so the award, gm and show_type fields after it
                        // are not read. An empty array leaves eggRewardList null.
                        JSONArray jsonArray = msgbody.getJSONArray("giftArr");
                        if (jsonArray.length() > 0) {
                            List<GiftInfo> eggRewardList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GiftInfo eggInfo = new GiftInfo();
                                // Each element is cast to JSONObject, and giftgid, giftname and
                                // giftcount map onto GiftInfo's gid, name and num.
                                JSONObject js = (JSONObject) jsonArray.get(i);
                                eggInfo.setGid(js.optInt("giftgid"));
                                eggInfo.setName(js.optString("giftname"));
                                eggInfo.setNum(js.optInt("giftcount"));
                                eggRewardList.add(eggInfo);
                            }
                            setEggRewardList(eggRewardList);
                        }
                        setAwardGiftName(msgbody.optString("awardGiftName"));
                        setAwardCount(msgbody.optInt("awardCount"));
                        setGm_name(msgbody.optString("gm_name"));
                        setGm_award_day(msgbody.optString("gm_award_day"));
                        setShow_type(msgbody.optInt("show_type"));
                    } else if (msgId == 1014) {
                        // msgId 1014 has the same giftArr handling as the 26 group, plus dstuid,
                        // roomtype, wealth level, identity, star and gameType.
                        setGid(msgbody.optInt("gid"));
                        setNickname(parseNickName(msgbody.optString("nickname")));
                        setGiftName(msgbody.optString("giftname"));
                        setGiftCount(msgbody.optInt("count"));
                        setTime("" + msgbody.optLong("time"));
                        setUid(msgbody.optLong("srcuid"));
                        setDstuid(msgbody.optLong("dstuid"));
                        setRoomType(msgbody.optInt("roomtype"));
                        setWealthlevel(msgbody.optInt("wealth"));
                        setSrcidentity(msgbody.optString("identity"));
                        setStar(msgbody.optInt("star"));
                        JSONArray jsonArray = msgbody.getJSONArray("giftArr");
                        if (jsonArray.length() > 0) {
                            List<GiftInfo> eggRewardList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GiftInfo eggInfo = new GiftInfo();
                                JSONObject js = (JSONObject) jsonArray.get(i);
                                eggInfo.setGid(js.optInt("giftgid"));
                                eggInfo.setName(js.optString("giftname"));
                                eggInfo.setNum(js.optInt("giftcount"));
                                eggRewardList.add(eggInfo);
                            }
                            setEggRewardList(eggRewardList);
                        }
                        setAwardGiftName(msgbody.optString("awardGiftName"));
                        setAwardCount(msgbody.optInt("awardCount"));
                        setGameType(msgbody.optInt("gameType"));
                    } else if (msgId == 90) {
                        setGid(msgbody.optInt("gid"));
                        setNickname(parseNickName(msgbody.optString("nickname")));
                        setGiftName(msgbody.optString("giftname"));
                        // count goes through parseRealData and is parsed only when it is neither
                        // empty nor the text null. The text 12 gives 12, and a missing key gives
                        // the text 0 and so 0.
                        String count = parseRealData(msgbody, "count");
                        if (!TextUtils.equals("null", count) && !TextUtils.isEmpty(count)) {
                            setGiftCount(Integer.parseInt(count));
                        }
                        setAwardGiftName(msgbody.optString("awardGiftName"));
                        setGm_name(msgbody.optString("gm_name"));
                        setShow_type(msgbody.optInt("show_type"));
                        setTime("" + msgbody.optLong("time"));
                        setAwardCount(msgbody.optInt("awardCount"));
                    } else if (msgId == 40) {
                        // The time key is stored into seconds.
                        setSeconds(msgbody.optLong("time"));
                    } else if (msgId == 36) {
                        setGid(msgbody.optInt("gid"));
                        // nums is stored as giftCount.
                        setGiftCount(msgbody.optInt("nums"));
                    } else if (msgId == 19) {
                        setCode(msgbody.optInt("result"));
                    } else if (msgId == 48) {
                        // status arrives as text and goes through Integer.valueOf, so the text 1
                        // gives 1. A missing key yields an empty string, which throws
                        // NumberFormatException.
                        setMicIndex(msgbody.optString("mic"));
                        setMicStatus(Integer.valueOf(msgbody.optString("status")));
                    } else if (msgId == 46) {
                        // Stores the stream keys video_linedown, video_flow and video_line along
                        // with uid, mic and anchorRid.
                        setUid(msgbody.optLong("uid"));
                        setMicIndex(msgbody.optString("mic"));
                        setAnchorRid(msgbody.optInt("anchorRid"));
                        setNickname(msgbody.optString("nickname"));
                        setVideo_linedown(msgbody.optString("video_linedown"));
                        setVideo_flow(msgbody.optString("video_flow"));
                        setVideo_line(msgbody.optString("video_line"));
                    } else if (msgId == 47) {
                        setUid(msgbody.optLong("uid"));
                        setMicIndex(msgbody.optString("mic"));
                        setRid(msgbody.optString("rid"));
                    } else if (msgId == 45) {
                        setUid(msgbody.optLong("uid"));
                    } else if (msgId == 49) {
                        setOn_off(msgbody.optInt("on_off"));
                    } else if (msgId == 56) {
                        setJsonObj(msgbody);
                    } else if (msgId == 57) {
                        // video_line is stored as video_domain here, while msgId 46 stores it as
                        // video_line.
                        setVideo_domain(msgbody.optString("video_line"));
                        setVideo_flow(msgbody.optString("video_flow"));
                    } else if (msgId == 38) {
                        // The pkSwitch key is stored as switchPk.
                        setSwitchPk(msgbody.optInt("pkSwitch"));
                    } else if (msgId == 93) {
                        setType(msgbody.optString("type"));
                    } else if (msgId == 92) {
                        // Only this branch writes srcnickname and srcheadimage, and the type key
                        // goes to pkType rather than type.
                        setGepktype(msgbody.optInt("gepktype"));
                        setPkType(msgbody.optString("type"));
                        setSrcnickname(msgbody.optString("srcnickname"));
                        setPkid(msgbody.optString("pkid"));
                        setSrcheadimage(msgbody.optString("srcheadimage"));
                    } else if (msgId == 59) {
                        setSendType(msgbody.optInt("sendType"));
                    } else if (msgId == 79) {
                        // Only the first activity element is read; an empty or missing array sets
                        // nothing.
                        JSONArray jsonArray = msgbody.optJSONArray("activity");
                        if (jsonArray != null && jsonArray.length() > 0) {

                            JSONObject data = (JSONObject) jsonArray.get(0);
                            setId(data.optInt("id"));
                            setGid(data.optInt("gid"));
                            setCurGeneration(data.optInt("curGeneration"));
                            setPosterurl(data.optString("posterurl"));
                            setPosterbg(data.optString("posterbg"));
                            setActivity_type(data.optInt("activity_type"));
                            setOpenType(data.optInt("openType"));
                            setTotalGeneration(data.optInt("totalGeneration"));
                        }
                    } else if (msgId == 71) {
                        setRedbag_count(msgbody.optInt("redbag_count"));
                        setRedbag_downtime(msgbody.optInt("redbag_downtime"));
                        setRedbag_status(msgbody.optInt("redbag_status"));
                        setRedbag_key(msgbody.optString("redbag_key"));
                    } else if (msgId == 95) {//计时器信息
                        // time goes to timer_num and xtime goes to xTime.
                        setTimer_num(msgbody.optInt("time"));
                        setxTime(msgbody.optInt("xtime"));
                    } else if (msgId == 201) {
                        setType(msgbody.optString("type"));
                        setStickerId(msgbody.optLong("stickerId"));
                    } else if (msgId == 96) {
                        // Types 31 and 32 parse the userReward text into a UserRewardBean. Type 6
                        // builds a UserRewardBean whose rank bean holds processbar as one
                        // PKAnchorInfo and equip as a list. Other types leave userReward null.
                        setPkPrice(msgbody.optString("totalprice"));
                        setPkPriceAnchorUid(msgbody.optLong("uid"));
                        String userReward = msgbody.optString("userReward");
                        if (msgbody.optInt("type") == 31 || msgbody.optInt("type") == 32) {
                            setUserReward(new Gson().fromJson(userReward, UserRewardBean.class));
                        }else if (msgbody.optInt("type") == 6){
                            LogUtil2.error(msgbody.toString()+"打印排位赛更新数据");
                            Gson gson = new Gson();
                            UserRewardBean userRewardBean=new UserRewardBean();
                            String processbar = msgbody.optString("processbar");
                            String equip = msgbody.optString("equip");
                            PKAnchorInfo userInfo = gson.fromJson(processbar, PKAnchorInfo.class);
                            ArrayList<PKAnchorInfo> userEquipList = gson.fromJson(equip, new TypeToken<ArrayList<PKAnchorInfo>>() {
                            }.getType());
                            PKRankBean pkRankBean = new PKRankBean();
                            pkRankBean.setProcessbar(userInfo);
                            pkRankBean.setEquip(userEquipList);
                            userRewardBean.setRankbean(pkRankBean);
                            setUserReward(userRewardBean);
                        }
                    } else if (msgId == 83 || msgId == 183) {
                        // The whole body becomes mPkData.
                        setmPkData(new Gson().fromJson(msgbody.toString(), PKData.class));
                    } else if (msgId == 94 || msgId == 194) {
                        // is_pk, type and pkid are stored first, and is_pk then picks the branch.
                        // 1 stores PKData; 2 stores PKData and PKResult; 3 stores both and copies
                        // des onto the PKData. Other values store only these three fields.
                        setIs_pk(msgbody.optInt("is_pk"));
                        setType(msgbody.optString("type"));
                        setPkid(msgbody.optString("pkid"));
                        if (msgbody.optInt("is_pk") == 1) {
                            Gson gson = new Gson();
                            setIs_pk(1);
                            PKData pkData = gson.fromJson(msgbody.toString(), PKData.class);
                            setmPkData(pkData);
                            ChatLogger.log("1-->结束打印PK"+des);
                        } else if(msgbody.optInt("is_pk") == 2){
                            Gson gson = new Gson();
                            PKResult pkResult = gson.fromJson(msgbody.toString(), PKResult.class);
                            LogUtil2.debug("结束打印PK" + pkResult.getPkresult().size());
                            // failPunishId and mvpuid are taken only when type, stored above from
                            // the same body, is 31 or 32. getType cannot be null here because
                            // optString never returns null.
                            if (getType().equals("32") || getType().equals("31")) {
                                setFailPunishId(msgbody.optLong("failPunishId"));
                                pkResult.setMvpuid(msgbody.optString("mvpuid"));
                            }
                            PKData pkData = gson.fromJson(msgbody.toString(), PKData.class);
                            setmPkData(pkData);

                            setPkresult(pkResult);
                            ChatLogger.log("2-->结束打印PK"+des);
                            ChatLogger.log("2-->结束打印PK----pkResult"+pkResult.toString());
                        }else if (msgbody.optInt("is_pk") == 3) {
                            Gson gson = new Gson();
                            PKData pkData = gson.fromJson(msgbody.toString(), PKData.class);
                            // des is copied onto the PKData by hand after the Gson parse.
                            pkData.setDes(msgbody.optString("des"));
                            setmPkData(pkData);
                            String des = getmPkData().getDes();
                            setPkresult(gson.fromJson(msgbody.toString(), PKResult.class));
                            LogUtil2.error("3-->结束打印PK"+des);
                            LogUtil2.error("3-->结束打印PK----pkResult"+gson.fromJson(msgbody.toString(), PKResult.class));
                        }
                        LogUtil2.error("结束打印PK"+msgbody.toString());
                    } else if (msgId == 200) {
                        setType(msgbody.optString("type"));
                        setType(msgbody.optString("applyuid"));
                    } else if (msgId == 97){
                        // Types 1 and 2 store saveRid, and types 3 and 4 parse bhouse into
                        // PKBlackHouse; other types store only saveType.
                        setSaveType(msgbody.optInt("type"));
                        if (getSaveType() == 1||getSaveType() == 2){
                            setSaveRid(msgbody.optString("rid"));
                        }else if (getSaveType() == 3||getSaveType() == 4){
                            setBhouse(new Gson().fromJson(msgbody.optString("bhouse"),PKBlackHouse.class));
                        }
                    } else if (msgId == 98){
                        // resource, hotprice and content are copied as given.
                        setResource(msgbody.optString("resource"));
                        setHotprice(msgbody.optLong("hotprice"));
                        setContent(msgbody.optString("content"));
                    } else if (msgId == 99){
                        // The user object is required, and its score and loveLevel are stored on
                        // this message.
                        JSONObject userData = msgbody.optJSONObject("user");
                        setScore(userData.optLong("score"));
                        setLoveLevel(userData.optInt("loveLevel" ));
                    } else if (msgId == 1006) {
                        setGid(msgbody.optInt("gid"));
                        setPlayTime(msgbody.optInt("playTime"));
                    } else if (msgId == 80) {//段位升降级通知
                        // Reads anchorData.anchorDan.dan; both nested objects must exist, or a
                        // caught NullPointerException ends parsing.
                        setDan(msgbody.optJSONObject("anchorData").optJSONObject("anchorDan").optInt("dan"));
                    } else if (msgId == 81) {//段位升降级通知
                        // Reads userData.userDan.dan under the same rule as msgId 80.
                        setDan(msgbody.optJSONObject("userData").optJSONObject("userDan").optInt("dan"));
                    } else if (msgId == 212) {//语音连麦
                        // Builds a ConnectVoiceInfo. type picks which uid and mic keys are read.
                        // The lines after the chain then read a fixed set of keys for every type
                        // and overwrite any field they share with the chain.
                        ConnectVoiceInfo info = new ConnectVoiceInfo();
                        info.type = msgbody.optInt("type");
                        info.rid = msgbody.optInt("rid");
                        if (info.type == 14) {
                            info.srcuid = msgbody.optLong("uid");
                            info.srcMicNum = msgbody.optInt("micNum");// 被操作的麦序
                            info.speakType = msgbody.optInt("speakType");
                        } else if (info.type == 11) { // 用户上麦
                            info.srcuid = msgbody.optLong("uid");
                        } else if (info.type == 12) { // 用户下麦
                            info.srcuid = msgbody.optLong("vipUid");
                        } else if (info.type == 19) { // 观众审核
                            info.srcuid = msgbody.optLong("uid");
                            info.srcMicNum = msgbody.optInt("micNum");// 被操作的麦序
                        } else if (info.type == 16 || info.type == 17 || info.type == 18) { // 主播操作
                            // A non-empty micUid is parsed with Long.valueOf, so the text 42 gives
                            // 42; otherwise srcuid is used.
                            String micUid = msgbody.optString("micUid");
                            if (!TextUtils.isEmpty( micUid)){
                                info.srcuid = Long.valueOf(micUid);
                            }else {
                                info.srcuid = msgbody.optLong("srcuid");
                            }
                            info.srcMicNum = msgbody.optInt("micNum");// 被操作的麦序
                        } else if (info.type == 6 || info.type == 7) { // 踢下麦
                            info.srcuid = msgbody.optLong("uid");
                            info.dstuid = msgbody.optInt("dstuid");
                            info.srcMicNum = msgbody.optInt("micNum");// 被操作的麦序
                            info.actRes = msgbody.optInt("actRes");
                            info.actType = msgbody.optInt("actType");
                        } else if (info.type == 21) {
                            info.srcuid = msgbody.optLong("srcuid");
                            info.dstuid = msgbody.optInt("dstuid");
                        } else if (info.type == 15) {
                            info.srcuid = msgbody.optLong("srcuid");
                            info.srcNickname = msgbody.optString("srcNickname");
                            info.srcWealthLevel = msgbody.optInt("srcWealthLevel");
                            info.content = msgbody.optString("content");
                        } else if (info.type == 30) {
                            info.grapHatInfo = GsonUtil.fromJson2(msgbody.toString(), GrapHatInfoBean.class);
                        } else if (info.type == 31) {
                            info.gameStatus = msgbody.optInt("gameStatus");
                            JSONObject heartResult = msgbody.optJSONObject("heartResult");
                            if (heartResult != null) {
                                info.heartResult = GsonUtil.fromJson2(heartResult.toString(), HeartResultBean.class);
                            }
                        } else if (info.type == 32) {
                            JSONObject heartResult = msgbody.optJSONObject("heartResult");
                            if (heartResult != null) {
                                info.heartResult = GsonUtil.fromJson2(heartResult.toString(), HeartResultBean.class);
                            }
                        } else if (info.type == 41) {
                            info.gameStatus = msgbody.optInt("gameStatus" );
                            info.pkResult = msgbody.optInt("pkResult" );
                            info.topic = msgbody.optString("topic" );
                            info.overTime = msgbody.optLong("overTime" );
                            info.currentTime = msgbody.optLong("currentTime" );
                        } else if (info.type == 42) {
                            info.grapHatInfo = GsonUtil.fromJson2(msgbody.toString(), GrapHatInfoBean.class);
                        } else {
                            // Types not listed take srcuid and srcMicNum.
                            info.srcuid = msgbody.optLong("srcuid");
                            info.srcMicNum = msgbody.optInt("srcMicNum");
                        }
                        info.dstuid = msgbody.optInt("dstuid");
                        info.srcNickname = msgbody.optString("srcNickname");
                        info.dstNickname = msgbody.optString("dstNickname");
                        info.setQuietUid = msgbody.optString("setQuietUid");
                        info.srcOldMicNum = msgbody.optInt("srcOldMicNum");
                        info.srcNewMicNum = msgbody.optInt("srcNewMicNum");
                        // srcWealthLevel falls back to -1 here. For type 15, a missing key first
                        // gives 0 inside the chain and then -1 here. dstMoney also falls back to
                        // -1.
                        info.srcWealthLevel =  msgbody.optInt("srcWealthLevel", -1);
                        info.dstMoney = msgbody.optInt("dstMoney", -1);
                        info.actRes = msgbody.optInt("actRes");
                        // The message's sender level and nickname mirror srcWealthLevel and
                        // srcNickname.
                        setSrclevel(info.srcWealthLevel);
                        setNickname(info.srcNickname);
                        LogUtil2.errorWithTag("MessageUtil.MESSAGE_VOICE_CONNECT----", msgbody.toString());
                        setVoiceLianMaiInfo(info);
                    } else if (msgId == 74) {
                        setNickname(parseNickName(msgbody.optString("nickname")));
                        setTime("" + msgbody.optLong("time"));
                        // Same giftArr rules as the 26 group: the array is required, and
                        // eggRewardList stays null when it is empty.
                        JSONArray jsonArray = msgbody.getJSONArray("giftArr");
                        if (jsonArray.length() > 0) {
                            List<GiftInfo> eggRewardList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GiftInfo eggInfo = new GiftInfo();
                                JSONObject js = (JSONObject) jsonArray.get(i);
                                eggInfo.setGid(js.optInt("giftgid"));
                                eggInfo.setName(js.optString("giftname"));
                                eggInfo.setNum(js.optInt("giftcount"));
                                eggRewardList.add(eggInfo);
                            }
                            setEggRewardList(eggRewardList);
                        }
                    } else if (msgId == 86) {
                        // isluck, lucktime and gameid are copied as given.
                        setIsluck(msgbody.optInt("isluck"));
                        setLucktime(msgbody.optInt("lucktime"));
                        setGame_id(msgbody.optString("gameid"));
                    } else if (msgId == 135) { // 特权卡
                        // time fills the boxed AnchoruseCardDownTime, so that field is non-null
                        // only after this branch.
                        setAnchoruseCardDownTime(msgbody.optLong("time"));
                        setCard_type(msgbody.optInt("card_type"));
                        setCard_text(msgbody.optString("card_text"));
                        LogUtil2.debugWithTag("svsdvsdvs",""+msgbody.optLong("time"));
                    } else if (msgId == 132) {
                        // This branch has its own catch-all, so a failure here is printed and
                        // never reaches the outer catches; fields set before the failure stay.
                        try {
                            int type = msgbody.optInt("type");
                            setRankType(type);
                            // Type picks the payload. 1 or 3 is RankDataInfo, 2 RankResultBean, 4
                            // rankTime, and 18 to 21 S9 and user-update beans. 23 is box_tm, 24
                            // the S12 result, 25 cardtime, and 5 or 27 is_claim. 6 is
                            // year_2021race with content, 50 to 54 the S13, S2 and boss data, 56
                            // effectType, and 999 a notice.
                            if (getRankType() == 1 || getRankType() == 3) {
                                setRankDataInfo(GsonUtil.fromJson2(msgbody.toString(), RankDataInfo.class));
                            } else if (getRankType() == 2) {
                                setRankResultBean(GsonUtil.fromJson2(msgbody.toString(), RankResultBean.class));
                            } else if (getRankType() == 4) {
                                setRankTime(msgbody.optInt("time"));
                            }else if (getRankType() == 18){
                                // S9PKCardDataBean is parsed from the whole body and only its data
                                // part is kept.
                                setS9PKCardBean(GsonUtil.fromJson2(msgbody.toString(), S9PKCardDataBean.class).getData());
                            }else if (getRankType() == 19){
                                setS9PKAwardBean(GsonUtil.fromJson2(msgbody.toString(), S9PKAwardBean.class));
                            }else if (getRankType() == 20){
                                setS9PKPropsBean(GsonUtil.fromJson2(msgbody.toString(), S9PKPropsBean.class));
                            }else if (getRankType() == 21){
                                // Type 21 parses only the data object and skips the setter when it
                                // is missing.
                                JSONObject user = msgbody.optJSONObject("data");
                                if (user!=null)
                                    setRankUpdateUserBean(GsonUtil.fromJson2(user.toString(), RankUpdateUserBean.class));
                            }else if (getRankType() == 25){
                                setS9Cardtime(msgbody.optInt("cardtime"));
                            }else if (getRankType() == 27){
                                setIs_claim(msgbody.optInt("is_claim"));
                            }else if (type == 23){
                                setBox_tm(msgbody.optInt("box_tm"));
                            }else if (type == 24){
                                setS12ResultBean(GsonUtil.fromJson2(msgbody.toString(), MBLiveS12ResultBean.class));
                            }else if (type == 5){
                                setIs_claim(msgbody.optInt("is_claim"));
                            }else if (type == 6){
                                setYear_2021race(msgbody.optInt("year_2021race"));
                                setContent(msgbody.optString("content"));
                            }else if (type == 50){
                                JSONObject data = msgbody.optJSONObject("data");
                                // Type 50 fills two beans from data: S13RankUpBean from msg, type,
                                // name and uid, and S2RankFirstKillBean from headimage and
                                // totalprice. A missing data object throws into the local catch.
                                S13RankUpBean s13RankUpBean = new S13RankUpBean();
                                s13RankUpBean.setMsg(data.optString("msg"));
                                s13RankUpBean.setType(data.optInt("type"));
                                s13RankUpBean.setName(data.optString("name"));
                                s13RankUpBean.setUid(data.optLong("uid"));
                                setS13RankUpBean(s13RankUpBean);
                                setS2RankFirstKillBean(new S2RankFirstKillBean(data.optString("headimage"),data.optInt("totalprice")));
                            }else if (type == 51){
                                JSONObject data = msgbody.optJSONObject("data");
                                setBossData(new RoomBossData(data.optLong("tally"),data.optLong("total"),data.optInt("type")));
                            }else if (type == 52 || type == 53 || type == 54){
                                // Types 52, 53 and 54 share the slay-kill bean; the type and the
                                // body's message are written onto it after parsing.
                                S2RankSlayKillBean s2RankSlayKillBean = GsonUtil.fromJson2(msgbody.optJSONObject("data").toString(),S2RankSlayKillBean.class);
                                s2RankSlayKillBean.setMsgType(type);
                                s2RankSlayKillBean.setMessage(msgbody.optString("message"));
                                setS2RankSlayKillBean(s2RankSlayKillBean);
                            }else if (type == 56){
                                // Type 56 stores effectType in the type field.
                                setType(msgbody.optString("effectType"));
                            }else if (type == 999){
                                setContent(msgbody.optString("content"));
                                setTitle(msgbody.optString("title"));
                                setPecial_text(msgbody.optString("pecial_text"));
                                setIcon(msgbody.optString("icon"));
                                setUrl(msgbody.optString("url"));
                                setEvent_type(msgbody.optInt("event_type"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (msgId == 221) {
                        // Has its own catch-all like msgId 132. m3v3Type 1 or 3, 4, 6 and 9 pick
                        // the payload, while other types store only the type.
                        try {
                            setM3v3Type(msgbody.optInt("type"));
                            if (getM3v3Type() == 1 || getM3v3Type() == 3) {
                                setMbLive3V3DataBean(GsonUtil.fromJson2(msgbody.toString(), MBLive3V3DataBean.class));
                            } else if (getM3v3Type() == 4) {
                                setM3v3Time(msgbody.optInt("remainTime"));
                                setM3v3Status(msgbody.optInt("status"));
                            } else if (getM3v3Type() == 6) {
                                setmBLive3V3StageBean(GsonUtil.fromJson2(msgbody.toString(), MBLive3V3StageBean.class));
                            } else if (getM3v3Type() == 9) {
                                setmBLive3V3ResultBean(GsonUtil.fromJson2(msgbody.toString(), MBLive3V3ResultBean.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (msgId == 222) {
                        setM3v3ResultType(msgbody.optInt("type"));
                    } else if (msgId == 240) {
                        // Builds a LiveTaskBean locally, with code fixed at 200 and the body's
                        // status and tm as its data.
                        LiveTaskBean taskBean = new LiveTaskBean();
                        taskBean.setCode(200);
                        LiveTaskBean.DataBean dataBean = new LiveTaskBean.DataBean();
                        dataBean.setStatus(msgbody.optInt("status"));
                        dataBean.setTm(msgbody.optInt("tm"));
                        taskBean.setData(dataBean);
                        setLiveTaskBean(taskBean);
                    } else if (msgId == 335) {
                        // gamename also goes through parseNickName, so markup and entities are
                        // removed from it too.
                        setGameName(parseNickName(msgbody.optString("gamename")));
                        setNickname(parseNickName(msgbody.optString("nickname")));
                        setUid(msgbody.optLong("srcuid"));
                        setGiftName(msgbody.optString("giftname"));
                        setGid(msgbody.optInt("gid"));
                        setGiftCount(msgbody.optInt("count"));
                        setWealthlevel(msgbody.optInt("wealth"));
                        setCreditlevel(msgbody.optInt("creditlevel"));
                        setSrcidentity(msgbody.optString("identity","1"));
                    } else if (msgId == 501) {
                        // Copies six counters from the body into a new ActiveGuildGameResult.
                        ActiveGuildGameResult result = new ActiveGuildGameResult();
                        result.setType(msgbody.optInt("type"));
                        result.setTotalPrice(msgbody.optInt("totalPrice"));
                        result.setNum(msgbody.optInt("num"));
                        result.setTopNum(msgbody.optInt("topNum"));
                        result.setMoonNum(msgbody.optInt("moonNum"));
                        result.setMoonCardNum(msgbody.optInt("moonCardNum"));
                        setActiveGuildGameResult(result);
                    } else if (msgId == 421) {
                        WealthGradeResult result = new WealthGradeResult();
                        result.setType(msgbody.optInt("type"));
                        result.setGardeName(msgbody.optString("gardeName"));
                        result.setGrade(msgbody.optInt("grade"));
                        result.setNickname(msgbody.optString("nickname"));
                        result.setIsStealth(msgbody.optInt("isStealth"));
                        result.setUid(msgbody.optString("uid"));
                        result.setGardeName(msgbody.optString("gardeName"));
                        result.setGradeDesc(msgbody.optString("gradeDesc"));
                        result.setHeadimg(msgbody.optString("headimg"));
                        result.setRid(msgbody.optString("rid"));
                        // pr starts at -1 and stays -1 when AppGlobals.userInfo is null. Otherwise
                        // the uid text is compared with the current user's: type 2 gives 4 for the
                        // user's own uid and 2 for others, and any other type gives 3 or 1. So
                        // type 2 with uid 100 and own uid 100 gives 4.
                        int pr = -1;
                        if (AppGlobals.userInfo != null){
                            if (result.getType() == 2){
                                pr = TextUtils.equals(AppGlobals.userInfo.getUid()+"",result.getUid()) ? 4:2;
                            }else{
                                pr = TextUtils.equals(AppGlobals.userInfo.getUid()+"",result.getUid())? 3:1;
                            }
                        }
                        result.setPriority(pr);
                        setWealthGradeResult(result);
                    } else if (msgId == 27) {
                        // identity and credit fall back to empty strings, and isStealth is stored
                        // as the stealth state.
                        setNickname(parseNickName(msgbody.optString("nickname")));
                        setUid(msgbody.optLong("uid"));
                        setWealth(msgbody.optLong("wealth"));
                        setIdentity(msgbody.optString("identity", ""));
                        setCredit(msgbody.optString("credit", ""));
                        setIsUpWealthLevel(msgbody.optInt("isUpWealthLevel"));
                        setUpgrade(msgbody.optInt("upgrade"));
                        setStealthState(msgbody.optInt("isStealth"));
                    } else if (msgId == 336) {
                        setUrl(msgbody.optString("url"));
                        setVoiceWingsBgUrl(msgbody.optString("voiceWingsBgUrl"));
                    } else if (msgId == 406) {
                        // Type 2 stores an empty ContributionTopUserList(2, 0, null) instead of
                        // parsing, while other types parse the whole body.
                        if (TextUtils.equals(msgbody.optString("type"), "2")){
                            setContributionTopUserList(new ContributionTopUserList(2, 0, null));
                        }else {
                            setContributionTopUserList(GsonUtil.fromJson2(msgbody.toString(), ContributionTopUserList.class));
                        }
                    } else if (msgId == 407) {
                        setType(msgbody.optString("type"));
                    } else if (msgId == 408) {
                        setRid(msgbody.optString("rid"));
                        setNickname(msgbody.optString("nickname"));
                        setContent(msgbody.optString("content"));
                        setRoomType(msgbody.optInt("room_type"));
                        // type is forced to -19 here instead of being read from the body.
                        setType("-19");
                    } else if (msgId == 452) {
                        // This id sets no message field beyond the head. It writes the static
                        // RoomUtils.sCounterB and sCounterA and two AppCnfSpHelper settings, so
                        // parsing it changes state outside this object each time.
                        RoomUtils.sCounterB = msgbody.optInt("send_chat_status");
                        RoomUtils.sCounterA = msgbody.optInt("send_gift_status");
                        AppCnfSpHelper.getInstance().setLimit2021LevelOneStatus(msgbody.optInt("common_status"));
                        AppCnfSpHelper.getInstance().setActivity20210701Status(msgbody.optInt("skin_71_status"));
                    } else if (msgId == 450) {
                        // msgId 450 and 451 both store rid and message; 450 adds is_all_kick, and
                        // 451 adds is_force and stores time as timer_num.
                        setIs_all_kick(msgbody.optInt("is_all_kick"));
                        setRid(msgbody.optString("rid"));
                        setMessage(msgbody.optString("message"));
                    } else if (msgId == 451) {
                        setIs_force(msgbody.optInt("is_force"));
                        setRid(msgbody.optString("rid"));
                        setMessage(msgbody.optString("message"));
                        setTimer_num(msgbody.optInt("time"));
                    } else if (msgId == 518) {
                        // nothing to parse for this message
                    } else if (msgId == 520) {
                        setTrueLoveGroupBean(GsonUtil.fromJson2(msgbody.toString(), TrueLoveGroupBean.class));
                    } else if (msgId == 521) {
                        if (msgbody != null) {
                            // Type 1 stores a VoiceChaosResult with next_time, over_second and
                            // both sides but no content. Types 2 and 3 build one with a content
                            // result from data. Type 4 stores a sign-up report whose
                            // sign_up_result falls back to 2. Other types set nothing.
                            int requestType = msgbody.optInt("type",-1);
                            if (requestType == 1) {
                                String nextTime = msgbody.optString("next_time","");
                                int secondNum = msgbody.optInt("over_second",0);
                                String leftUidNew = msgbody.optString("leftuid","");
                                String leftNickNameNew = msgbody.optString("leftnickname","");
                                String leftHeadImageNew = msgbody.optString("leftheadimage","");
                                String rightUidNew = msgbody.optString("rightuid","");
                                String rightNickNameNew = msgbody.optString("rightnickname","");
                                String rightHeadImageNew = msgbody.optString("rightheadimage","");
                                setVoiceChaosResult(new VoiceChaosResult(requestType,nextTime,secondNum,null,leftUidNew,leftNickNameNew,leftHeadImageNew,rightUidNew,rightNickNameNew,rightHeadImageNew));
                            } else if (requestType == 2 || requestType == 3) {
                                // stays null when "data" or its "user" list is missing
                                VoiceChaosResult voiceChaosResult = null;
                                JSONObject data =  msgbody.optJSONObject("data");
                                if (data != null) {
                                    String type = data.optString("type","");//游戏模式
                                    String appContent = data.optString("state","");
                                    int is_pk = data.optInt("is_pk",-1);
                                    String pkId = data.optString("pkid","");
                                    String startTime = data.optString("startime","");//开始时间
                                    long nowTime = data.optLong("nowtime",-1);//当前服务器时间
                                    int remaintime = data.optInt("remaintime",0);
                                    int restTime = data.optInt("rest_time",0);
                                    int rewardTime = data.optInt("reward_time",0);
                                    String successPath = data.optString("success_path","");
                                    String failUid = data.optString("failUid","");
                                    String failRid = data.optString("failRid","");
                                    JSONArray userList = data.optJSONArray("user");
                                    if (userList != null) {
                                        List<VoiceChaosUserResult> userResultList = new ArrayList<>();
                                        // A user element that fails getJSONObject is logged and
                                        // skipped, so the remaining users are still read.
                                        for (int j = 0; j < userList.length(); j++) {
                                            JSONObject user_details;
                                            try {
                                                user_details = userList.getJSONObject(j);
                                                if (user_details != null) {
                                                    String mvpUid = user_details.optString("mvpuid", "");
                                                    String mvpName = user_details.optString("mvp_nickname", "");
                                                    String mvpAvatar = user_details.optString("mvp_headimage", "");
                                                    String user_uid = user_details.optString("uid", "");
                                                    String user_avatar = user_details.optString("headimage", "");
                                                    String user_nickname = user_details.optString("nickname", "");
                                                    String user_level = user_details.optString("level", "");
                                                    String user_rid = user_details.optString("rid", "");
                                                    String user_room_type = user_details.optString("roomtype", "");
                                                    // Per-user fallbacks: totalprice 0 as text,
                                                    // box_level 1, limit_over_score 0, result 1 as text,
                                                    // win_box_level 1 and jinzhu_over_second 1.
                                                    String totalPrice = user_details.optString("totalprice", "0");
                                                    int level = user_details.optInt("box_level", 1);
                                                    long scoreThreshold = user_details.optLong("limit_over_score", 0);
                                                    String rankType = user_details.optString("result", "1");
                                                    int upLevel = user_details.optInt("win_box_level", 1);
                                                    int getSecond = user_details.optInt("jinzhu_over_second", 1);
                                                    VoiceChaosUserResult userResult = new VoiceChaosUserResult(mvpUid, mvpName, mvpAvatar, user_uid, user_avatar, user_nickname, user_level, user_rid, user_room_type, totalPrice,level,scoreThreshold,rankType,upLevel,getSecond);
                                                    userResultList.add(userResult);
                                                }
                                            } catch (JSONException e) {
                                                LogUtil2.error("-------JSONException-------" + e.toString() + "json = " + json);
                                                e.printStackTrace();
                                            }
                                        }
                                        VoiceChaosContentResult contentResult = new VoiceChaosContentResult(type, appContent, is_pk, pkId, startTime, nowTime, remaintime, restTime, rewardTime, successPath, failUid, failRid, userResultList);
                                        String leftUid = msgbody.optString("leftuid","");
                                        String leftNickName = msgbody.optString("leftnickname","");
                                        String leftHeadImage = msgbody.optString("leftheadimage","");
                                        String rightUid = msgbody.optString("rightuid","");
                                        String rightNickName = msgbody.optString("rightnickname","");
                                        String rightHeadImage = msgbody.optString("rightheadimage","");
                                        voiceChaosResult = new VoiceChaosResult(requestType,"",0,contentResult,leftUid,leftNickName,leftHeadImage,rightUid,rightNickName,rightHeadImage);
                                    }
                                }
                                setVoiceChaosResult(voiceChaosResult);
                            } else if (requestType == 4) {
                                String uid = msgbody.optString("uid", "");
                                int requestStatus = msgbody.optInt("sign_up_result", 2);
                                String toast = msgbody.optString("message", "");
                                setVoiceChaosPkReportResult(new VoiceChaosPkReportResult(requestType, uid, requestStatus, toast));
                            }
                        }
                    } else if (msgId == 523) {
                        // Type picks the payload. 5 is is_claim, 6 year_2021race, 21 boss data
                        // from data, 50 and 56 Gson beans, and 51 content. 53 is a PK chat message
                        // without a bean, 54 and 55 one with a YearRoomPkBean, and 57 the
                        // tempTalentTicket fill.
                        int boss_msg_type = msgbody.optInt("type");
                        setYearBossType(boss_msg_type);
                        if (boss_msg_type == 5) {
                            setIs_claim(msgbody.optInt("is_claim"));
                        } else if (boss_msg_type == 6) {
                            setYear_2021race(msgbody.optInt("year_2021race"));
                        } else if (boss_msg_type == 21) {
                            JSONObject data = msgbody.optJSONObject("data");
                            setBossData(new RoomBossData(data.optLong("tally"), data.optLong("total"), data.optInt("type")));
                        } else if (boss_msg_type == 50) {
                            setMusicOfYearData(GsonUtil.fromJson2(msgbody.toString(),MusicOfYearData.class));
                        } else if (boss_msg_type == 51) {
                            setContent(msgbody.optString("content"));
                        } else if (boss_msg_type == 53) {
                            setYearRoomPkChatMessage(new YearRoomPkChatMessage(boss_msg_type, msgbody.optInt("tm",-1),null));
                        } else if (boss_msg_type == 54) {
                            // Fallbacks: thread 0, percent 50, pk_uid and pk_rid 0, strings empty.
                            // Types 54 and 55 build identical beans and differ only in the type
                            // passed on.
                            YearRoomPkBean yearRoomPkBean = new YearRoomPkBean(
                                    msgbody.optInt("thread", 0),
                                    msgbody.optString("nickname", ""),
                                    msgbody.optString("headimage", ""),
                                    msgbody.optString("score", ""),
                                    msgbody.optInt("time_lenth", 0),
                                    msgbody.optInt("percent", 50),
                                    msgbody.optString("pk_nickname", ""),
                                    msgbody.optString("pk_headimage", ""),
                                    msgbody.optString("pk_score", ""),
                                    msgbody.optInt("pk_uid", 0),
                                    msgbody.optInt("pk_rid", 0),
                                    msgbody.optString("pk_room_type", ""));
                            setYearRoomPkChatMessage(new YearRoomPkChatMessage(boss_msg_type, msgbody.optInt("tm",-1),yearRoomPkBean));
                        } else if (boss_msg_type == 55) {
                            YearRoomPkBean yearRoomPkBean = new YearRoomPkBean(
                                    msgbody.optInt("thread", 0),
                                    msgbody.optString("nickname", ""),
                                    msgbody.optString("headimage", ""),
                                    msgbody.optString("score", ""),
                                    msgbody.optInt("time_lenth", 0),
                                    msgbody.optInt("percent", 50),
                                    msgbody.optString("pk_nickname", ""),
                                    msgbody.optString("pk_headimage", ""),
                                    msgbody.optString("pk_score", ""),
                                    msgbody.optInt("pk_uid", 0),
                                    msgbody.optInt("pk_rid", 0),
                                    msgbody.optString("pk_room_type", ""));
                            setYearRoomPkChatMessage(new YearRoomPkChatMessage(boss_msg_type, msgbody.optInt("tm",-1),yearRoomPkBean));
                        } else if (boss_msg_type == 56) {
                            setMusicOfYearGiftUserDetail(GsonUtil.fromJson2(msgbody.toString(),MusicOfYearGiftUserDetail.class));
                        } else if (boss_msg_type == 57) {
                            // tempTalentTicket relabels the message as msgId 8, so getMsgId no
                            // longer returns 523 afterwards, while yearBossType still holds 57.
                            tempTalentTicket(msgbody);
                        }
                    } else if (msgId == 527) {
                        // The body is parsed as ConfessionMsgBodyBean and wrapped in a
                        // LongLinksConfessionBean.
                        ConfessionMsgBodyBean confessionBean = GsonUtil.fromJson2(msgbody.toString(), ConfessionMsgBodyBean.class);
                        setmLinksConfessionBean(new LongLinksConfessionBean(confessionBean));
                    } else if (msgId == 223) {
                        // The assignment inside the call sets anchorWishBean first, and the setter
                        // then stores the same value again.
                        setAnchorWishBean(anchorWishBean = GsonUtil.fromJson2(msgbody.toString(), AnchorWishInfoBean.class));
                    } else if (msgId == 532) {
                        setmRainDatas(GsonUtil.fromJson2(msgbody.toString(), RainLongLinksData.class));
                    } else if (msgId == 531) {
                        setType(msgbody.optString("type"));
                        setHeadimage(msgbody.optString("headimage"));
                        setNickname(msgbody.optString("nickname"));
                    } else if (msgId == 432) {
                        // msgId 432 and 433 parse the same NewHeadLineBean class into two separate
                        // fields.
                        setNewHeadLineBean(GsonUtil.fromJson2(msgbody.toString(), NewHeadLineBean.class));
                    } else if (msgId == 433) {
                        setGameHeadLineBean(GsonUtil.fromJson2(msgbody.toString(), NewHeadLineBean.class));
                    } else if (msgId == 1018) {
                        setType(msgbody.optString("type"));
                        setContent(msgbody.optString("content"));
                    } else if (msgId == 536) {
                        setType(msgbody.optString("type"));
                        setMessage(msgbody.optString("message"));
                    } else if (msgId == 535) {
                        // The int type is stored as text in type and then switched on. Type 20
                        // shares the 3000 path, types 31 and 33 to 36 store only toast, and
                        // unlisted types store only type.
                        int partyMsgType = msgbody.optInt("type");
                        setType(String.valueOf(partyMsgType));
                        switch (partyMsgType) {
                            case 7:
                                setPartyFlyData(GsonUtil.fromJson2(msgbody.toString(), PartyFlyData.class));
                                break;
                            case 8:
                                setCelebration_party_notice(msgbody.optInt("celebration_party_notice"));
                                break;
                            case 1000:
                                setUpgradeEffectsData(GsonUtil.fromJson2(msgbody.toString(), UpgradeEffectsData.class));
                                break;
                            case 2000:
                                setCelebrationBean(GsonUtil.fromJson2(msgbody.toString(), CelebrationBean.class));
                                break;
                            // type 20 carries the same payload as 3000
                            case 20:
                            case 3000:
                                setPartyKingData(GsonUtil.fromJson2(msgbody.toString(), PartyKingData.class));
                                break;
                            case 5000:
                                setOpenFlag(msgbody.optBoolean("openFlag"));
                                setPartyType(msgbody.optInt("partyType"));
                                break;
                            case 21:
                                setUrl(msgbody.optString("url"));
                                // Same list rule as the chat branches: chat_path gets an empty
                                // list when the key is missing or is not an array.
                                JSONArray chatPath = msgbody.optJSONArray("chat_path");
                                List<String> list = new ArrayList<>();
                                if (chatPath != null) {
                                    for (int i = 0; i < chatPath.length(); i++) {
                                        list.add(chatPath.optString(i));
                                    }
                                }
                                setChat_path(list);
                                break;
                            case 22:
                                setContent(msgbody.optString("content"));
                                setRid(msgbody.optString("rid"));
                                setDstusername(parseNickName(msgbody.optString("dstnickname")));
                                setRoomType(msgbody.optInt("roomtype"));
                                setNickname(msgbody.optString("srcnickname"));
                                setPartyVoiceImg(msgbody.optString("partyVoiceImg"));
                                break;
                            case 23:
                                setLastTime(msgbody.optInt("lastTime"));
                                break;
                            case 24:
                                setUrl(msgbody.optString("url"));
                                break;
                            case 31:
                            case 33:
                            case 34:
                            case 35:
                            case 36:
                                setToast(msgbody.optString("toast"));
                                break;
                            case 32:
                                setPartyLiveData(GsonUtil.fromJson2(msgbody.toString(), PartyLiveData.class));
                                break;
                            default:
                                break;
                        }
                    } else if (msgId == -535) {
                        // party_type and party_topic are kept as text, alongside url.
                        setParty_type(msgbody.optString("party_type"));
                        setParty_topic(msgbody.optString("party_topic"));
                        setUrl(msgbody.optString("url"));
                    } else if (msgId == 563) {
                        // Written straight to the public firstRechangeNewGetBean field through
                        // Gson rather than through a setter.
                        firstRechangeNewGetBean =new Gson().fromJson(msgbody.toString(),FirstRechangeNewGetBean.class);
                    } else if (msgId == 413) {
                        setType(msgbody.optString("type"));
                    } else if (msgId == 134 || msgId == 164) {
                        setMessageOpenWebBean(GsonUtil.fromJson2(msgbody.toString(), MessageOpenWebBean.class));
                    } else if (msgId == 414) {
                        // name goes to nickname, and type, level, levelName, image and levelBadge
                        // go to the noble fields.
                        setNickname(msgbody.optString("name"));
                        setNobleType(msgbody.optInt("type"));
                        setNobleLevel(msgbody.optInt("level"));
                        setNoblelevelName(msgbody.optString("levelName"));
                        setNobleHeadImage(msgbody.optString("image"));
                        setLevelBadge(msgbody.optString("levelBadge"));
                        setStealthState(msgbody.optInt("stealthState"));
                    } else if (msgId == 415) {
                        // activity_type is read first because it picks extra data. 2023-s2pk reads
                        // icon_info and its content object, and preliminary_pk parses icon_info as
                        // ActivitiesData.
                        String type = msgbody.optString("type");
                        String activity_type = msgbody.optString("activity_type");
                        setActivityType(activity_type);
                        setDoublepackbag(msgbody.optInt("doublepackbag"));
                        if(TextUtils.equals(activity_type,"2023-s2pk")){
                            JSONObject jsonObject = msgbody.optJSONObject("icon_info");
                            if(jsonObject!=null){
                                JSONObject jsonObject2 = jsonObject.optJSONObject("content");
                                setS2RankType(jsonObject.optString("type"));//弹窗类型
                                setStatus(jsonObject.optInt("status"));
                                if(jsonObject2!=null){
                                    setResult(jsonObject2.optInt("result"));
                                    setAuto(jsonObject2.optInt("auto"));
                                    setDan(jsonObject2.optInt("dan"));
                                }
                            }
                        }else if (TextUtils.equals(activity_type,"preliminary_pk")){
                            setActivitiesData(JsonUtil.parseJson(msgbody.optString("icon_info"),ActivitiesData.class));
                        }
                        setType(type);
                        setUserType(msgbody.optInt("userType"));
                        setLiveStatus(msgbody.optInt("liveStatus"));
                        setNeedLogin(msgbody.optInt("needLogin"));

                        // type then selects the rest. 2 and any unlisted type keep the whole
                        // response text through setJsonStr. 3 reads data.special_pic for the three
                        // activity types listed and then a location bean. 3003 fills a lucky bag,
                        // 3004 and 3005 a prize, 3007 content, and 3008 an open-web bean.
                        if(TextUtils.equals(type,"2")){
                            setSubType(msgbody.optInt("subType"));
                            setOpenurl(msgbody.optString("openurl"));
                            setGameName(msgbody.optString("gmname"));
                            setJsonStr(response.toString());
                        }else if(TextUtils.equals(type,"3")){
                            if(TextUtils.equals(activity_type,"2023_halloween_game_start") ||
                                    TextUtils.equals(activity_type,"2023_halloween_cancel") ||
                                    TextUtils.equals(activity_type,"2023_halloween_game_end")){//开始或结束
                                JSONObject jsonObject1 = msgbody.optJSONObject("data");
                                if(jsonObject1!=null){
                                    setUrl(jsonObject1.optString("special_pic"));
                                }
                            }
                            LiveActivityLocationData bean = JsonUtil.parseJson(msgbody.toString(), LiveActivityLocationData.class);
                            // The location bean is stored only when JsonUtil returns non-null, so
                            // a failed parse leaves the field null.
                            if (bean!=null)setLiveActivityLocationData(bean);
                        }else if(TextUtils.equals(type,"3003")){
                            setLuckyBagInfo(new LuckyBagInfo(
                                    msgbody.optString("uid"),
                                    msgbody.optInt("num"),
                                    msgbody.optInt("lastTime"),
                                    msgbody.optString("roomOneLuckyBagId"),
                                    msgbody.optString("url"),
                                    msgbody.optInt("addFlag")));
                        }else if(TextUtils.equals(type,"3004") || TextUtils.equals(type,"3005")){
                            setLuckyBagPrizeInfo(new LuckyBagPrizeInfo(
                                    msgbody.optString("rid"),
                                    msgbody.optString("content"),
                                    msgbody.optString("prizeName"),
                                    msgbody.optString("prizeNum"),
                                    msgbody.optString("prizePic"),
                                    msgbody.optString("luckyBagId"),
                                    msgbody.optString("prizeLogUrl")));
                        }else if(TextUtils.equals(type,"3007")){
                                setContent(msgbody.optString("content"));
                        }else if (TextUtils.equals(type,"3008")){
                            setMessageOpenWebBean(GsonUtil.fromJson2(msgbody.toString(),MessageOpenWebBean.class));
                        }else {
                            setJsonStr(response.toString());
                        }
                    } else if (msgId == 546) {
                        Gson gson = new Gson();
                        // Type 2 parses a WatchTask; every other type, a missing one included,
                        // parses a TotalRechargeMessageBean.
                        setType(msgbody.optString("type"));
                        if (TextUtils.equals(getType(),"2")) {
                            setWatchTask(gson.fromJson(msgbody.toString(), WatchTask.class));
                        }else {
                            setTotalRechargeMessageBean(gson.fromJson(msgbody.toString(), TotalRechargeMessageBean.class));
                        }
                    } else if (msgId == 1022) {
                        // Type 1 fills the danmu text and background lists, type 2 builds child
                        // messages, and type 3 parses a TenYearDanmuListBean.
                        String type  = msgbody.optString("type");
                        setType(type);
                        if (TextUtils.equals(type,"1"))
                        {
                            setHeadimage(msgbody.optString("headimage"));
                            setNickname(msgbody.optString("nickname"));
                            setGid(msgbody.optInt("gid"));
                            setMin_time(msgbody.optInt("min_time"));
                            setMax_time(msgbody.optInt("max_time"));
                            JSONArray content = msgbody.optJSONArray("content");
                            List<String> list = new ArrayList<>();
                            if (content != null) {
                                for (int i = 0; i < content.length(); i++) {
                                    list.add(content.optString(i));
                                }
                            }
                            setDanmu_content(list);

                            JSONArray json_list = msgbody.optJSONArray("list");
                            // Each background is url followed by the element's bg text, so url u/
                            // and bg a.png give u/a.png. An element that is not an object throws
                            // NullPointerException.
                            String url  = msgbody.optString("url");
                            List<String> listImg = new ArrayList<>();
                            if (json_list != null) {
                                for (int i = 0; i < json_list.length(); i++) {
                                    listImg.add(url+json_list.optJSONObject(i).optString("bg"));
                                }
                            }
                            setDanmuBgUrl(listImg);
                        }else if (TextUtils.equals(type,"2")){
                            JSONArray content = msgbody.optJSONArray("content");
                            List<ChatMessage> list = new ArrayList<>();
                            if (content != null) {
                                for (int i = 0; i < content.length(); i++) {
                                   // A non-object element throws JSONException, caught by the
                                   // outer handler. contentMessage is set only after the loop, so
                                   // it then stays null.
                                   JSONObject item = content.getJSONObject(i);
                                   if (item!=null) {
                                       ChatMessage chatMessage = new ChatMessage();
                                       chatMessage.setMsgId(msgId);
                                       chatMessage.setUid(item.optLong("srcuid"));
                                       chatMessage.setEmotionId(item.optInt("emotionId", -1));
                                       chatMessage.setEmotionType(item.optInt("emotionType", 0));
                                       chatMessage.setEmotionResult(item.optInt("emotionResult", -1));
                                       chatMessage.setIsFly(item.optInt("isFly", 0));
                                       chatMessage.setContent(item.optString("content"));
                                       chatMessage.setNickname(parseNickName(item.optString("srcnickname")));
                                       chatMessage.setDstuid(item.optLong("dstuid", -1));
                                       chatMessage.setOs(item.optInt("os"));
                                       String dstname = parseNickName(item.optString("dstnickname"));
                                       if (!TextUtils.isEmpty(dstname) && dstname.length() > 11) {
                                           chatMessage.setDstusername(dstname.substring(0, 11));
                                       } else {
                                           chatMessage.setDstusername(dstname);
                                       }
                                       // In the children, srcLoveLevel comes from loveLevel and
                                       // loveLevel from srcLoveLevel, while src.user supplies
                                       // loveBadge and loveTitle.
                                       chatMessage.setSrcLoveLevel(item.optInt("loveLevel", 0));
                                       chatMessage.setLoveTagStyle(item.optInt("loveTagStyle", 0));
                                       chatMessage.setNoble_badge(item.optString("noble_badge", ""));
                                       JSONObject objS =  item.optJSONObject("src");
                                       if (objS!=null){
                                           JSONObject user = objS.optJSONObject("user");
                                           if (user!= null){
                                               chatMessage.setSrcLoveBadge(user.optInt("loveBadge"));
                                               chatMessage.setSrcLoveTitle(user.optString("loveTitle"));
                                           }
                                       }
                                       chatMessage.setLoveLevel(item.optInt("srcLoveLevel", 0));
                                       chatMessage.setDstlevel(item.optInt("dstlevel", -1));
                                       chatMessage.setSrclevel(item.optInt("srclevel", -1));

                                       chatMessage.setCreditlevel(item.optInt("creditlevel"));
                                       chatMessage.setVipId(item.optInt("srcVipId", 0));
                                       chatMessage.setGuardId(item.optInt("srcGuardId", 0));
                                       chatMessage.setGuardLevel(item.optInt("srcGuardLevel", 0));
                                       chatMessage.setLoveFansPointsRank(item.optInt("srcloveFansPointsRank", 0));
                                       chatMessage.setLoveRep(item.optInt("srcloveRep", 0));
                                       chatMessage.setLoveTagStyle(item.optInt("loveTagStyle", 0));

                                       JSONArray jsonArray = item.optJSONArray("chat_path");
                                       List<String> listType = new ArrayList<>();
                                       if (jsonArray != null) {
                                           for (int ni = 0; ni < jsonArray.length(); ni++) {
                                               listType.add(jsonArray.optString(ni));
                                           }
                                       }
                                       chatMessage.setChat_path(listType);
                                       list.add(chatMessage);
                                   }
                                }
                            }
                            setContentMessage(list);
                        }else if (TextUtils.equals(type,"3")) {
                            setTenYearDanmuListBean(new Gson().fromJson(msgbody.toString(),TenYearDanmuListBean.class));
                        }
                    } else if (msgId == 545) {
                        if (msgbody!=null){
                            // type goes into childType and picks the case. 1 stores pic, lastTime,
                            // rid and anchorUid; 2 and 3 store the user, with desc as content and
                            // 3 adding url. 4 stores runWayDes and 5 NamingData, while other
                            // values set only childType.
                            setChildType(msgbody.optInt("type",0));
                            switch (childType){
                                case 1:
                                    setPic(msgbody.optString("pic"));
                                    setLastTime(msgbody.optInt("lastTime",0));
                                    setRid(msgbody.optString("rid",""));
                                    msgbody.optJSONObject("prizes");
                                    setAnchorUid(msgbody.optString("anchorUid",""));
                                    break;
                                case 2:
                                    setRid(msgbody.optString("rid",""));
                                    setAnchorUid(msgbody.optString("anchorUid",""));
                                    setUsername(msgbody.optString("userName",""));
                                    setUid(msgbody.optLong("uid",0));
                                    setContent(msgbody.optString("desc",""));
                                    break;
                                case 3:
                                    setRid(msgbody.optString("rid",""));
                                    setAnchorUid(msgbody.optString("anchorUid",""));
                                    setUsername(msgbody.optString("userName",""));
                                    setUid(msgbody.optLong("uid",0));
                                    setContent(msgbody.optString("desc",""));
                                    setUrl(msgbody.optString("url",""));  //URL：跳转页面
                                    break;
                                case 4:
                                    setRid(msgbody.optString("rid",""));
                                    setRunWayDes(msgbody.optString("runWayDes"));
                                    break;
                                case 5:
                                    setNamingData(new Gson().fromJson(String.valueOf(msgbody),NamingData.class));
                                    break;
                            }
                        }
                    } else if (msgId == 100) {
                        if (msgbody!=null){
                            // msgId 100 stores count as trueLoveCount and msgId 101 as guardCount;
                            // both test msgbody for null first.
                            setTrueLoveCount(msgbody.optInt("count"));
                        }
                    } else if (msgId == 101) {
                        if (msgbody!=null){
                            setGuardCount(msgbody.optInt("count"));
                        }
                    } else if (msgId == 416) {
                        SuperFlyScreen bean = GsonUtil.fromJson2(msgbody.toString(),SuperFlyScreen.class);
                        setSuperFlyScreen(bean);
                    } else if (msgId == 234) {
                        AllRoomUpgradeBean bean = GsonUtil.fromJson2(msgbody.toString(), AllRoomUpgradeBean.class);
                        setAllRoomUpgradeBean(bean);
                    } else if (msgId == 551) {
                        if (msgbody != null){
                            // type goes into childType; cases 1 to 8 each read their own keys, and
                            // other values set only childType. rid falls back to an empty string.
                            int type = msgbody.optInt("type", 0);
                            setChildType(type);
                            if (childType == 1){
                                setRid(msgbody.optString("rid",""));
                                setAnchorUid(msgbody.optString("anchorUid",""));
                                setBagNum(msgbody.optInt("bagNum",0));

                                // prizes is set only when the array exists, even an empty one, and
                                // each object element becomes a Prizes with zero or empty
                                // fallbacks.
                                JSONArray jsonArray = msgbody.optJSONArray("prizes");
                                List<Prizes> prizesList = new ArrayList<>();
                                if (jsonArray != null) {
                                    for (int ni = 0; ni < jsonArray.length(); ni++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(ni);
                                        if (jsonObject!=null){
                                            Prizes prizes = new Prizes(
                                                    jsonObject.optInt("gid",0),
                                                    jsonObject.optString("type",""),
                                                    jsonObject.optString("name",""),
                                                    jsonObject.optInt("count",0),
                                                    jsonObject.optString("desc",""),
                                                    jsonObject.optString("pic",""),
                                                    jsonObject.optInt("days",0));
                                            prizesList.add(prizes);
                                        }
                                    }
                                    setPrizes(prizesList);
                                }

                            }else if(childType == 2){
                                setRid(msgbody.optString("rid",""));
                                setUid(msgbody.optLong("uid",0));
                                setContent(msgbody.optString("content",""));
                                setBagFlag(msgbody.optInt("bagFlag",0));
                            }else if (childType == 3){
                                setRid(msgbody.optString("rid",""));
                                setUid(msgbody.optLong("uid",0));
                                setRabbitRedRainLastTime(msgbody.optInt("rabbitRedRainLastTime",0));
                                setRedRainType(msgbody.optInt("redRainType",1));
                            }else if (childType == 4){
                                setRid(msgbody.optString("rid",""));
                                setUid(msgbody.optLong("uid",0));
                                setTimingRedRainLastTime(msgbody.optInt("timingRedRainLastTime",0));
                                setRedRainType(msgbody.optInt("redRainType",1));
                            }else if (childType == 5){
                                setRid(msgbody.optString("rid",""));
                                setBagNum(msgbody.optInt("bagNum",0));
                            }else if (childType == 6){
                                setRid(msgbody.optString("rid",""));
                                setUid(msgbody.optLong("uid",0));
                                setGrowNum(msgbody.optInt("growNum",0));
                            }else if (childType == 7){
                                // sendSuccessUids is set only when the array exists, so a missing
                                // key leaves it null rather than empty.
                                JSONArray jsonArray = msgbody.optJSONArray("sendSuccessUids");
                                List<String> sendSuccessUids = new ArrayList<>();
                                if (jsonArray != null){
                                    for (int i = 0; i < jsonArray.length();i++){
                                        sendSuccessUids.add(jsonArray.optString(i));
                                    }
                                    setSendSuccessUids(sendSuccessUids);
                                }
                            }else if (childType == 8){
                                setRid(msgbody.optString("rid",""));
                                setBagNum(msgbody.optInt("bagNum",0));
                                setDesc(msgbody.optString("desc",""));
                            }

                        }
                    } else if (msgId == 561) {
                        // type is set first and then read back from the field. 1 parses
                        // LoveRevelationFlowersCarBean, 4 stores giftNum and giftUrl, and 5 stores
                        // showPic and jumpUrl.
                        setType(msgbody.optString("type"));
                        if (TextUtils.equals("1",type)){
                            setLoveRevelationFlowersCarBean(new Gson().fromJson(msgbody.toString(),LoveRevelationFlowersCarBean.class));
                        }else if (TextUtils.equals("4",type)){
                            setGiftNum(msgbody.optInt("giftNum",0));
                            setGiftUrl(msgbody.optString("giftUrl"));
                        }else if (TextUtils.equals("5",type)){
                            setShowPic(msgbody.optString("showPic"));
                            setJumpUrl(msgbody.optString("jumpUrl"));
                        }
                    } else if (msgId == 562) {
                        // appContent goes into content and type into chatGuideType.
                        setContent(msgbody.optString("appContent"));
                        setImg(msgbody.optString("img"));
                        setChatGuideType(msgbody.optInt("type"));
                    } else if (msgId == 610) {
                        // The key here is roomType with a capital T.
                        setRoomType(msgbody.optInt("roomType"));
                    } else if (msgId == 612) {
                        // The body is an array, so it is read again from response, and each object
                        // element becomes a DanmuItem through JsonUtil.
                        JSONArray contentMessage = response.optJSONArray("msgbody");
                        if (contentMessage != null) {
                            List<DanmuItem> danmuItems = new ArrayList<>();
                            for (int i = 0; i < contentMessage.length(); i++){
                                JSONObject object = contentMessage.getJSONObject(i);
                                if (object!=null){
                                    DanmuItem danmuItem = JsonUtil.parseJson(object.toString(),DanmuItem.class);
                                    danmuItems.add(danmuItem);
                                }
                            }
                            setDanmuItems(danmuItems);
                        }
                    } else if (msgId == 706) {//抽奖提醒
                        setContent(msgbody.optString("content"));
                    } else if (msgId == 230) {
                        if (msgbody!=null){
                            Gson gson = new Gson();
                            // sockType picks the payload. 101, 401 and 402 parse the whole body as
                            // PKData, with 401 also setting is_pk 1 and 402 also storing a
                            // PKResult. 103, 601 and 801 parse the pkData text. 501 stores timers.
                            // 301, 302, 305, 308 to 311 and 901 store ChatPkSocketMsgData, and 304
                            // stores TeamInfo.
                            int sockType = msgbody.optInt("sockType");
                            setSockType(sockType);
                            switch (sockType) {

                                case 101://cp拓展房开启
                                    setmPkData(gson.fromJson(msgbody.toString(), PKData.class));
                                    break;
                                case 103:
                                    int cancelType = msgbody.optInt("cancelType");
                                    // cancelUid is read as an int and written onto the PKData
                                    // parsed from pkData.
                                    int cancelUid = msgbody.optInt("cancelUid");
                                    String messagePk = msgbody.optString("message");
                                    setCancelType(cancelType);
                                    setMessage(messagePk);
                                    String resultPk = msgbody.optString("pkData");
                                    // pkData is parsed only when it is non-empty and not the text
                                    // [], so an empty array leaves mPkData unset.
                                    if (!TextUtils.isEmpty(resultPk) && !TextUtils.equals(resultPk,"[]")) {
                                        PKData endPkData = gson.fromJson(resultPk, PKData.class);
                                        endPkData.setCancelUid(cancelUid);
                                        setmPkData(endPkData);
                                    }
                                    break;
                                case 501://第一局开始
                                    setTimer_num(msgbody.optInt("time"));//计时器信息
                                    setxTime(msgbody.optInt("xtime"));
                                    break;
                                case 601://游戏结束，第二局开始
                                case 801:
                                    String resultPk1 = msgbody.optString("pkData");
                                    if (!TextUtils.isEmpty(resultPk1) && !TextUtils.equals(resultPk1, "[]")){
                                        PKData pkData1 = gson.fromJson(resultPk1, PKData.class);
                                        setmPkData(pkData1);
                                    }
                                    break;
                                case 301://有嘉宾发起了挑战
                                case 302:
                                case 305://嘉宾挑战失败
                                case 901://PK结束，现在处于惩罚环节
                                case 308://自由pk挑战成功
                                case 309://自由pk和平成功
                                case 310:
                                case 311:
                                    ChatPkSocketMsgData pkSocketMsgData = gson.fromJson(msgbody.toString(), ChatPkSocketMsgData.class);
                                    setChatPkSocketMsgData(pkSocketMsgData);
                                    break;
                                case 304://双方答题挑战开始
                                    TeamInfo teamInfo = gson.fromJson(msgbody.toString(), TeamInfo.class);
                                    setTeamInfo(teamInfo);
                                    break;
                                case 401://试炼PK开始
                                    setIs_pk(1);
                                    PKData pkData = gson.fromJson(msgbody.toString(), PKData.class);
                                    setmPkData(pkData);
                                    break;
                                case 402://试炼PK结束
                                    PKResult pkResult = gson.fromJson(msgbody.toString(), PKResult.class);
                                    PKData pkData2 = gson.fromJson(msgbody.toString(), PKData.class);
                                    setmPkData(pkData2);
                                    setPkresult(pkResult);
                                    break;
                            }
                        }
                    } else if (msgId == 556) {
                        if (msgbody != null) {
                            // Also writes the public red and show fields, through their setters.
                            setType(msgbody.optString("type"));
                            setSevenPic(msgbody.optString("sevenPic"));
                            setJump_url(msgbody.optString("jump_url"));
                            setNum(msgbody.optInt("num"));
                            setRed(msgbody.optInt("red"));
                            setShow(msgbody.optInt("show"));
                        }
                    } else if (msgId == 558) {
                        if (msgbody != null) {
                            setType(msgbody.optString("type"));
                            setRoomType(msgbody.optInt("roomType"));
                        }
                    } else if (msgId == 1025) {
                        if (msgbody != null) {
                            setVote_icon(msgbody.optString("vote_icon"));
                            setVote_url(msgbody.optString("vote_url"));
                        }
                    } else if (msgId == 417) {
                        if (msgbody != null) {
                            setCommonNoticeChat(new Gson().fromJson(msgbody.toString(), CommonNoticeChat.class));
                        }
                    } else if (msgId == 300) {
                        if (msgbody!=null){
                            // chat_path is taken from the parsed bubble when Gson returns one; the
                            // bubble itself is stored either way.
                            CustomSystemMsgBubble bubble = new Gson().fromJson(msgbody.toString(),CustomSystemMsgBubble.class);
                            if (bubble != null) {
                                setChat_path(bubble.getChat_path());
                            }
                            setCustomSystemMsgBubble(bubble);
                        }
                    } else if (msgId == 231) {
                        if (msgbody != null) {
                            // hot falls back to 0.
                            setNewhotprice(msgbody.optLong("hot", 0));
                        }
                    }
                }
            } catch (JSONException e) {
                // Each handler logs and ends parsing with the fields set so far kept. Other
                // runtime exceptions, such as NumberFormatException from the number parsing above,
                // are not caught here.
                LogUtil2.error("chat=-------JSONException-------" + e.toString() + "json = " + json);
                e.printStackTrace();
            } catch (NullPointerException e) {
                LogUtil2.error("chat=-------NullPointerException-------" + e.toString());
            } catch (IllegalStateException e) {
                LogUtil2.error("chat=-------IllegalStateException-------" + e.toString());
            }
        }
    }

    /**
     * Returns the key's value as text, or the text 0 when the key is missing or its value is
     * empty, so the result can go to parseInt or parseLong. A value 7 gives 7, and an empty value
     * or a missing key gives 0. A JSON null comes back as the text null, which the msgId 90 branch
     * tests for before parsing.
     */
    public String parseRealData(JSONObject object,String mag){
        String getRealData = "0";
        String curMag = object.optString(mag,"0");
        if (!TextUtils.isEmpty(curMag)){
            getRealData =curMag;
        }
        return getRealData;
    }

    public void setGm_name(String gm_name) {
        this.gm_name = gm_name;
    }

    public void setGm_award_day(String gm_award_day) {
        this.gm_award_day = gm_award_day;
    }

    /**
     * Takes a boxed Long; the msgId 135 branch passes optLong's result, autoboxed, so parsing
     * never stores null here.
     */
    public void setAnchoruseCardDownTime(Long anchoruseCardDownTime) {
        AnchoruseCardDownTime = anchoruseCardDownTime;
    }

    public void setHotWordId(String hotWordId) {
        this.hotWordId = hotWordId;
    }

    public void setGepktype(int gepktype) {
        this.gepktype = gepktype;
    }

    public void setHighlight(ArrayList<String> highlight) {
        this.highlight = highlight;
    }

    /**
     * Re-runs no parsing. parseJson sets this before branching and then reads the field directly,
     * so changing it afterwards changes only what getMsgId reports.
     */
    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public void setOpenurl(String openurl) {
        this.openurl = openurl;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }

    public void setEnterMsg(String enterMsg) {
        this.enterMsg = enterMsg;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setPartyFlyData(PartyFlyData partyFlyData) {
        this.partyFlyData = partyFlyData;
    }

    public void setCelebrationBean(CelebrationBean celebrationBean) {
        this.celebrationBean = celebrationBean;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public void setDanmuItem(DanmuItem danmuItem) {
        this.danmuItem = danmuItem;
    }

    public void setDanmuItems(List<DanmuItem> danmuItems) {
        this.danmuItems = danmuItems;
    }

    public void setJsonObj(JSONObject jsonObj) {
        this.jsonObj = jsonObj;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public void setLiveTaskBean(LiveTaskBean liveTaskBean) {
        this.liveTaskBean = liveTaskBean;
    }

    public void setChatPkSocketMsgData(ChatPkSocketMsgData chatPkSocketMsgData) {
        this.chatPkSocketMsgData = chatPkSocketMsgData;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public void setIsplay(String isplay) {
        this.isplay = isplay;
    }

    public void setEmotionId(int emotionId) {
        this.emotionId = emotionId;
    }

    public void setChatBgSuffix(String chatBgSuffix) {
        this.chatBgSuffix = chatBgSuffix;
    }

    public void setAnchorWishBean(AnchorWishInfoBean anchorWishBean) {
        this.anchorWishBean = anchorWishBean;
    }

    public void setContributionTopUserList(ContributionTopUserList contributionTopUserList) {
        this.contributionTopUserList = contributionTopUserList;
    }

    public void setLuckyBagInfo(LuckyBagInfo luckyBagInfo) {
        this.luckyBagInfo = luckyBagInfo;
    }

    public void setLuckyBagPrizeInfo(LuckyBagPrizeInfo luckyBagPrizeInfo) {
        this.luckyBagPrizeInfo = luckyBagPrizeInfo;
    }

    public void setMessageOpenWebBean(MessageOpenWebBean messageOpenWebBean) {
        this.messageOpenWebBean = messageOpenWebBean;
    }
    public void setNewHeadLineBean(NewHeadLineBean newHeadLineBean) {
        mNewHeadLineBean = newHeadLineBean;
    }

    public void setAllRoomUpgradeBean(AllRoomUpgradeBean allRoomUpgradeBean) {
        this.allRoomUpgradeBean = allRoomUpgradeBean;
    }
    public void setActiveGuildGameResult(ActiveGuildGameResult activeGuildGameResult) {
        this.activeGuildGameResult = activeGuildGameResult;
    }

    public void setLoveRevelationFlowersCarBean(LoveRevelationFlowersCarBean loveRevelationFlowersCarBean) {
        this.loveRevelationFlowersCarBean = loveRevelationFlowersCarBean;
    }

    public void setFoolFestivalPlayBean(FoolFestivalPlayBean foolFestivalPlayBean) {
        this.foolFestivalPlayBean = foolFestivalPlayBean;
    }

    public void setFoolFestivalRankChangeBean(FoolFestivalRankChangeBean foolFestivalRankChangeBean) {
        this.foolFestivalRankChangeBean = foolFestivalRankChangeBean;
    }

    public void setAccept_cake_time(long accept_cake_time) {
        this.accept_cake_time = accept_cake_time;
    }
    public void setBhouse(PKBlackHouse bhouse) {
        this.bhouse = bhouse;
    }

    public void setFool_flag(int fool_flag) {
        this.fool_flag = fool_flag;
    }

    public void setEmotionResult(int emotionResult) {
        this.emotionResult = emotionResult;
    }

    public void setEmotionType(int emotionType) {
        this.emotionType = emotionType;
    }

    public void setCard_type(int cardType) {
        this.card_type = cardType;
    }

    public void setHideSmallAnimation(int hideSmallAnimation) {
        this.hideSmallAnimation = hideSmallAnimation;
    }

    public void setLoveLeaderState(int loveLeaderState) {
        this.loveLeaderState = loveLeaderState;
    }

    public void setHit_time(int hit_time) {
        this.hit_time = hit_time;
    }

    public void setHit_count(int hit_count) {
        this.hit_count = hit_count;
    }

    public void setIntoRoomIdentity(String intoRoomIdentity) {
        this.intoRoomIdentity = intoRoomIdentity;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public void setNoblelevelName(String noblelevelName) {
        this.noblelevelName = noblelevelName;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show through
     * getChat_path.
     */
    public void setChat_path(List<String> chat_path) {
        this.chat_path = chat_path;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public void setAnchorImg(String anchorImg) {
        this.anchorImg = anchorImg;
    }

    public void setPartyKingData(PartyKingData partyKingData) {
        this.partyKingData = partyKingData;
    }

    public void setPartyLiveData(PartyLiveData partyLiveData) {
        this.partyLiveData = partyLiveData;
    }

    public void setCustomSystemMsgBubble(CustomSystemMsgBubble customSystemMsgBubble) {
        this.customSystemMsgBubble = customSystemMsgBubble;
    }

    public void setActivitiesData(ActivitiesData activitiesData) {
        this.activitiesData = activitiesData;
    }

    public void setBanTimeDesc(String banTimeDesc) {
        this.banTimeDesc = banTimeDesc;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setCommonNoticeChat(CommonNoticeChat commonNoticeChat) {
        this.commonNoticeChat = commonNoticeChat;
    }

    public void setEmojiId(int emojiId) {
        this.emojiId = emojiId;
    }

    public void setCollectCardType(int collectCardType) {
        this.collectCardType = collectCardType;
    }


    public void setDstidentity(String dstidentity) {
        this.dstidentity = dstidentity;
    }

    public void setDstwealth(BigInteger dstwealth) {
        this.dstwealth = dstwealth;
    }

    public void setMvpuid(String mvpuid) {
        this.mvpuid = mvpuid;
    }

    public void setAttCount(int attCount) {
        this.attCount = attCount;
    }

    public void setBossData(RoomBossData bossData) {
        this.bossData = bossData;
    }

    public void setMbLive3V3DataBean(MBLive3V3DataBean mbLive3V3DataBean) {
        this.mbLive3V3DataBean = mbLive3V3DataBean;
    }

    public void setAudoData(VoiceData audoData) {
        this.audoData = audoData;
    }

    public void setLess(int less) {
        this.less = less;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public void setLucktime(int lucktime) {
        this.lucktime = lucktime;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setMicIndex(String micIndex) {
        this.micIndex = micIndex;
    }

    public void setCurGeneration(int curGeneration) {
        this.curGeneration = curGeneration;
    }


    public void setEggRewardList(List<GiftInfo> eggRewardList) {
        this.eggRewardList = eggRewardList;
    }

    public void setAct_desc(String act_desc) {
        this.act_desc = act_desc;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setAnchorRid(int anchorRid) {
        this.anchorRid = anchorRid;
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public void setAwardGiftName(String awardGiftName) {
        this.awardGiftName = awardGiftName;
    }

    public void setBackgroundimg(String backgroundimg) {
        this.backgroundimg = backgroundimg;
    }

    public void setBagFlag(int bagFlag) {
        this.bagFlag = bagFlag;
    }

    public void setBagNum(int bagNum) {
        this.bagNum = bagNum;
    }

    public void setBox_status(int box_status) {
        this.box_status = box_status;
    }

    public void setBox_tm(int box_tm) {
        this.box_tm = box_tm;
    }

    public void setCard_text(String card_text) {
        this.card_text = card_text;
    }

    public void setCelebration_party_notice(int celebration_party_notice) {
        this.celebration_party_notice = celebration_party_notice;
    }

    public void setChatGuideType(int chatGuideType) {
        this.chatGuideType = chatGuideType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentMessage(List<ChatMessage> contentMessage) {
        this.contentMessage = contentMessage;
    }

    public void setDanmuBgUrl(List<String> danmuBgUrl) {
        this.danmuBgUrl = danmuBgUrl;
    }

    public void setDanmuType(int danmuType) {
        this.danmuType = danmuType;
    }

    public void setDanmu_content(List<String> danmu_content) {
        this.danmu_content = danmu_content;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDoublepackbag(int doublepackbag) {
        this.doublepackbag = doublepackbag;
    }

    public void setDstLoveBadge(int dstLoveBadge) {
        this.dstLoveBadge = dstLoveBadge;
    }

    public void setDstLoveFansPointsRank(int dstLoveFansPointsRank) {
        this.dstLoveFansPointsRank = dstLoveFansPointsRank;
    }

    public void setDstLoveLevel(int dstLoveLevel) {
        this.dstLoveLevel = dstLoveLevel;
    }

    public void setDstLoveRep(int dstLoveRep) {
        this.dstLoveRep = dstLoveRep;
    }

    public void setDstLoveTitle(String dstLoveTitle) {
        this.dstLoveTitle = dstLoveTitle;
    }

    public void setDstPictureCard(int dstPictureCard) {
        this.dstPictureCard = dstPictureCard;
    }

    public void setDstcredit(String dstcredit) {
        this.dstcredit = dstcredit;
    }

    public void setDstlevel(int dstlevel) {
        this.dstlevel = dstlevel;
    }

    public void setDstmoney(long dstmoney) {
        this.dstmoney = dstmoney;
    }

    public void setDsttokencoin(long dsttokencoin) {
        this.dsttokencoin = dsttokencoin;
    }

    public void setDstuid(long dstuid) {
        this.dstuid = dstuid;
    }

    public void setDstusername(String dstusername) {
        this.dstusername = dstusername;
    }

    public void setEnterfrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setFailPunishId(long failPunishId) {
        this.failPunishId = failPunishId;
    }

    public void setGameHeadLineBean(NewHeadLineBean mGameHeadLineBean) {
        this.mGameHeadLineBean = mGameHeadLineBean;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * Takes a long, but both parsers that call it pass optInt values, so stored prices stay within
     * int range.
     */
    public void setGiftPrice(long giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setGifttype(String gifttype) {
        this.gifttype = gifttype;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setGrowNum(int growNum) {
        this.growNum = growNum;
    }

    public void setGuardCount(int guardCount) {
        this.guardCount = guardCount;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public void setHotprice(long hotprice) {
        this.hotprice = hotprice;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIplocation(String iplocation) {
        this.iplocation = iplocation;
    }

    public void setIsFly(int isFly) {
        this.isFly = isFly;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public void setIsOld(int isOld) {
        this.isOld = isOld;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public void setIsSuperposeGift(int isSuperposeGift) {
        this.isSuperposeGift = isSuperposeGift;
    }

    public void setIs_all_kick(int is_all_kick) {
        this.is_all_kick = is_all_kick;
    }

    public void setIs_claim(int is_claim) {
        this.is_claim = is_claim;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public void setIs_hide_chat(int is_hide_chat) {
        this.is_hide_chat = is_hide_chat;
    }

    public void setIs_pk(int is_pk) {
        this.is_pk = is_pk;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public void setIsluck(int isluck) {
        this.isluck = isluck;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public void setLevelBadge(String levelBadge) {
        this.levelBadge = levelBadge;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLiveActivityLocationData(LiveActivityLocationData liveActivityLocationData) {
        this.liveActivityLocationData = liveActivityLocationData;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setM3v3ResultType(int m3v3ResultType) {
        this.m3v3ResultType = m3v3ResultType;
    }

    public void setM3v3Status(int m3v3Status) {
        this.m3v3Status = m3v3Status;
    }

    public void setM3v3Time(int m3v3Time) {
        this.m3v3Time = m3v3Time;
    }

    public void setM3v3Type(int m3v3Type) {
        this.m3v3Type = m3v3Type;
    }

    public void setMax_time(int max_time) {
        this.max_time = max_time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    public void setMin_time(int min_time) {
        this.min_time = min_time;
    }

    public void setMsg_level(String msg_level) {
        this.msg_level = msg_level;
    }

    public void setNamingData(NamingData namingData) {
        this.namingData = namingData;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public void setNewhotprice(long newhotprice) {
        this.newhotprice = newhotprice;
    }

    public void setNobleHeadImage(String nobleHeadImage) {
        this.nobleHeadImage = nobleHeadImage;
    }

    public void setNobleType(int nobleType) {
        this.nobleType = nobleType;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }


    public void setTenYearDanmuListBean(TenYearDanmuListBean tenYearDanmuListBean) {
        this.tenYearDanmuListBean = tenYearDanmuListBean;
    }

    public void setTenYearDanmuBgUrl(String tenYearDanmuBgUrl) {
        this.tenYearDanmuBgUrl = tenYearDanmuBgUrl;
    }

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

    public void setRankUpdateUserBean(RankUpdateUserBean rankUpdateUserBean) {
        this.rankUpdateUserBean = rankUpdateUserBean;
    }

    public void setS2RankFirstKillBean(S2RankFirstKillBean s2RankFirstKillBean) {
        this.s2RankFirstKillBean = s2RankFirstKillBean;
    }

    public void setS2RankSlayKillBean(S2RankSlayKillBean s2RankSlayKillBean) {
        this.s2RankSlayKillBean = s2RankSlayKillBean;
    }

    public void setS2RankType(String s2RankType) {
        this.s2RankType = s2RankType;
    }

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


    /**
     * red is public, so it can also change without this setter.
     */
    public void setRed(int red) {
        this.red = red;
    }

    public void setPartyType(int partyType) {
        this.partyType = partyType;
    }

    public void setPartyVoiceImg(String partyVoiceImg) {
        this.partyVoiceImg = partyVoiceImg;
    }

    public void setWish_gift_tag(String wish_gift_tag) {
        this.wish_gift_tag = wish_gift_tag;
    }

    public void setWeek_gift_tag(String week_gift_tag) {
        this.week_gift_tag = week_gift_tag;
    }

    public void setParty_type(String party_type) {
        this.party_type = party_type;
    }

    public void setParty_topic(String party_topic) {
        this.party_topic = party_topic;
    }

    public void setPrizes(List<Prizes> prizes) {
        this.prizes = prizes;
    }

    public void setUser_svg(String user_svg) {
        this.user_svg = user_svg;
    }

    /**
     * Stores any value; the positive-only rule lives in the parsers that call it.
     */
    public void setRoomcount(int roomcount) {
        this.roomcount = roomcount;
    }

    public void setxTime(int xTime) {
        this.xTime = xTime;
    }

    public void setSendSuccessUids(List<String> sendSuccessUids) {
        this.sendSuccessUids = sendSuccessUids;
    }

    public void setUpgradeEffectsData(UpgradeEffectsData upgradeEffectsData) {
        this.upgradeEffectsData = upgradeEffectsData;
    }

    public void setPkType(String pkType) {
        this.pkType = pkType;
    }

    /**
     * Stores the text as given. Parsers pass optString results, which are never null, except msgId
     * 408, which passes the fixed -19.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(long price) {
        this.price = price;
    }


    /**
     * An empty or null value makes the next getGoodTime or getTime call store the current HH:mm.
     * The parsers pass the payload's time as the text of a long.
     */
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

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setTimer_num(int timer_num) {
        this.timer_num = timer_num;
    }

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
     * Accepts null, in which case toString prints null for srcwealth.
     */
    public void setSrcwealth(BigInteger srcwealth) {
        this.srcwealth = srcwealth;
    }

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

    public void setVoiceWingsBgUrl(String voiceWingsBgUrl) {
        this.voiceWingsBgUrl = voiceWingsBgUrl;
    }

    public void setRedbag_key(String redbag_key) {
        this.redbag_key = redbag_key;
    }

    public void setRedbag_downtime(int redbag_downtime) {
        this.redbag_downtime = redbag_downtime;
    }

    public void setRedbag_status(int redbag_status) {
        this.redbag_status = redbag_status;
    }

    public void setRedbag_count(int redbag_count) {
        this.redbag_count = redbag_count;
    }

    public void setRobotoffset(int robotoffset) {
        this.robotoffset = robotoffset;
    }

    public void setPosterbg(String posterbg) {

        this.posterbg = posterbg;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public void setWin_num(int win_num) {
        this.win_num = win_num;
    }

    public void setWin_beishu(int win_beishu) {
        this.win_beishu = win_beishu;
    }

    public void setWin_price(long win_price) {
        this.win_price = win_price;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setRankTime(int rankTime) {
        this.rankTime = rankTime;
    }

    public void setRankDataInfo(RankDataInfo rankDataInfo) {
        this.rankDataInfo = rankDataInfo;
    }

    public void setRedRainType(int redRainType) {
        this.redRainType = redRainType;
    }

    public void setVoiceLianMaiInfo(ConnectVoiceInfo voiceLianMaiInfo) {
        this.voiceLianMaiInfo = voiceLianMaiInfo;
    }

    public void setWatchTask(WatchTask watchTask) {
        this.watchTask = watchTask;
    }

    public void setValentinesType(int valentinesType) {
        this.valentinesType = valentinesType;
    }

    public void setStickerId(long stickerId) {
        this.stickerId = stickerId;
    }

    public void setVote_url(String vote_url) {
        this.vote_url = vote_url;
    }

    public void setVote_icon(String vote_icon) {
        this.vote_icon = vote_icon;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setPkPrice(String pkPrice) {
        this.pkPrice = pkPrice;
    }

    public void setPkPriceAnchorUid(long pkPriceAnchorUid) {
        this.pkPriceAnchorUid = pkPriceAnchorUid;
    }

    public void setSaveRid(String saveRid) {
        this.saveRid = saveRid;
    }

    public void setSockType(int sockType) {
        this.sockType = sockType;
    }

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

    public void setYearPageantryBean(YearPageantryBean yearPageantryBean) {
        this.yearPageantryBean = yearPageantryBean;
    }

    public void setSuperFlyScreen(SuperFlyScreen superFlyScreen) {
        this.superFlyScreen = superFlyScreen;
    }

    public void setTotalRechargeMessageBean(TotalRechargeMessageBean totalRechargeMessageBean) {
        this.totalRechargeMessageBean = totalRechargeMessageBean;
    }

    public void setTimingRedRainLastTime(int timingRedRainLastTime) {
        this.timingRedRainLastTime = timingRedRainLastTime;
    }

    public void setRabbitRedRainLastTime(int rabbitRedRainLastTime) {
        this.rabbitRedRainLastTime = rabbitRedRainLastTime;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUpdateUsers(List<UserBase> updateUsers) {
        this.updateUsers = updateUsers;
    }

    public void setWealthGradeResult(WealthGradeResult wealthGradeResult) {
        this.wealthGradeResult = wealthGradeResult;
    }

    public void setRobotLevelHidden(int robotLevelHidden) {
        this.robotLevelHidden = robotLevelHidden;
    }

    public void setVoiceChaosResult(VoiceChaosResult voiceChaosResult) {
        this.voiceChaosResult = voiceChaosResult;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public void setVoiceChaosPkReportResult(VoiceChaosPkReportResult voiceChaosPkReportResult) {
        this.voiceChaosPkReportResult = voiceChaosPkReportResult;
    }

    public void setStarWishBannerBean(StarWishBannerBean.DataBean starWishBannerBean) {
        this.starWishBannerBean = starWishBannerBean;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public void setPkresult(PKResult pkresult) {
        this.pkresult = pkresult;
    }

    public void setRunWayDes(String runWayDes) {
        this.runWayDes = runWayDes;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setShow(int show) {
        this.show = show;
    }

    /**
     * source_type is public, so it can also change without this setter.
     */
    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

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

    public void setSrcPictureCard(int srcPictureCard) {
        this.srcPictureCard = srcPictureCard;
    }

    public void setStreamerId(int streamerId) {
        this.streamerId = streamerId;
    }

    public void setStreamerNum(int streamerNum) {
        this.streamerNum = streamerNum;
    }

    public void setSvgRes(List<SvgResBean> svgRes) {
        this.svgRes = svgRes;
    }

    public void setTotalGeneration(int totalGeneration) {
        this.totalGeneration = totalGeneration;
    }

    public void setTrueLoveCount(int trueLoveCount) {
        this.trueLoveCount = trueLoveCount;
    }

    public void setUserReward(UserRewardBean userReward) {
        this.userReward = userReward;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public void setYearBossType(int yearBossType) {
        this.yearBossType = yearBossType;
    }

    public void setYearRoomPkChatMessage(YearRoomPkChatMessage yearRoomPkChatMessage) {
        this.yearRoomPkChatMessage = yearRoomPkChatMessage;
    }

    public void setYear_2021race(int year_2021race) {
        this.year_2021race = year_2021race;
    }

    /**
     * Prints a fixed subset of fields for logging, including inherited ones. emotionId,
     * emotionType and emotionResult are wrapped in quotes although they are ints, and nested beans
     * and lists print through their own toString.
     */
    @Override
    public String toString() {
        return "ChatMessage{" +
                "content='" + content + '\'' +
                ", msgId=" + msgId +
                ", os=" + os +
                ", dstusername='" + dstusername + '\'' +
                ", dstuid=" + dstuid +
                ", dstmoney=" + dstmoney +
                ", dsttokencoin=" + dsttokencoin +
                ", code=" + code +
                ", isplay='" + isplay + '\'' +
                ", dstlevel=" + dstlevel +
                ", srclevel=" + srclevel +
                ", micIndex='" + micIndex + '\'' +
                ", micStatus=" + micStatus +
                ", on_off=" + on_off +
                ", intoRoomIdentity='" + intoRoomIdentity + '\'' +
                ", sendType=" + sendType +
                ", isGroup=" + isGroup +
                ", group=" + group +
                ", streamerId=" + streamerId +
                ", streamerNum=" + streamerNum +
                ", hotprice=" + hotprice +
                ", result=" + result +
                ", gepktype=" + gepktype +
                ", video_linedown='" + video_linedown + '\'' +
                ", anchorRid=" + anchorRid +
                ", srcLoveLevel=" + srcLoveLevel +
                ", srcLoveTitle='" + srcLoveTitle + '\'' +
                ", srcLoveBadge=" + srcLoveBadge +
                ", srcPictureCard=" + srcPictureCard +
                ", dstPictureCard=" + dstPictureCard +
                ", game_id='" + game_id + '\'' +
                ", star=" + star +
                ", playTime=" + playTime +
                ", roomheader=" + roomheader +
                ", box_status=" + box_status +
                ", status=" + status +
                ", thestarnum=" + thestarnum +
                ", gifttype='" + gifttype + '\'' +
                ", num=" + num +
                ", source_type=" + source_type +
                ", tickets=" + tickets +
                ", failPunishId=" + failPunishId +
                ", welcome='" + welcome + '\'' +
                ", isluck=" + isluck +
                ", lucktime=" + lucktime +
                ", emotionId='" + emotionId + '\'' +
                ", emotionType='" + emotionType + '\'' +
                ", emotionResult='" + emotionResult + '\'' +
                ", stickerId=" + stickerId +
                ", userReward=" + userReward +
                ", mvpuid='" + mvpuid + '\'' +
                ", des='" + des + '\'' +
                ", srcnickname='" + srcnickname + '\'' +
                ", srcheadimage='" + srcheadimage + '\'' +
                ", dstcredit='" + dstcredit + '\'' +
                ", price=" + price +
                ", resType=" + resType +
                ", giftCount=" + giftCount +
                ", giftPrice=" + giftPrice +
                ", giftName='" + giftName + '\'' +
                ", gid=" + gid +
                ", time='" + time + '\'' +
                ", roomcount=" + roomcount +
                ", stealthCard=" + stealthCard +
                ", audoData=" + audoData +
                ", gameName='" + gameName + '\'' +
                ", redbag_key='" + redbag_key + '\'' +
                ", redbag_downtime=" + redbag_downtime +
                ", redbag_status=" + redbag_status +
                ", redbag_count=" + redbag_count +
                ", srcidentity='" + srcidentity + '\'' +
                ", dstidentity='" + dstidentity + '\'' +
                ", srcwealth=" + srcwealth +
                ", dstwealth=" + dstwealth +
                ", eggRewardList=" + eggRewardList +
                ", awardCount=" + awardCount +
                ", awardGiftName='" + awardGiftName + '\'' +
                ", activityUrl='" + activityUrl + '\'' +
                ", robotoffset=" + robotoffset +
                ", win_price=" + win_price +
                ", win_beishu=" + win_beishu +
                ", win_num=" + win_num +
                ", attCount=" + attCount +
                ", isShowCollectBtn=" + isShowCollectBtn +
                ", pkType='" + pkType + '\'' +
                ", less=" + less +
                ", rank=" + rank +
                ", type='" + type + '\'' +
                ", subType=" + subType +
                ", seconds=" + seconds +
                ", switchPk=" + switchPk +
                ", number=" + number +
                ", mPkData=" + mPkData +
                ", timer_num=" + timer_num +
                ", pkPriceAnchorUid=" + pkPriceAnchorUid +
                ", pkPrice='" + pkPrice + '\'' +
                ", saveRid='" + saveRid + '\'' +
                ", saveType=" + saveType +
                ", pkresult=" + pkresult +
                ", is_pk=" + is_pk +
                ", bhouse=" + bhouse +
                ", pkid='" + pkid + '\'' +
                ", resource='" + resource + '\'' +
                ", emojiId=" + emojiId +
                ", video_domain='" + video_domain + '\'' +
                ", video_line='" + video_line + '\'' +
                ", video_flow='" + video_flow + '\'' +
                ", uid=" + uid +
                ", updateUsers=" + updateUsers +
                ", jsonArray=" + jsonArray +
                ", jsonObj=" + jsonObj +
                ", roomType=" + roomType +
                ", activity='" + activity + '\'' +
                ", id=" + id +
                ", posterurl='" + posterurl + '\'' +
                ", posterbg='" + posterbg + '\'' +
                ", activity_type=" + activity_type +
                ", curGeneration=" + curGeneration +
                ", totalGeneration=" + totalGeneration +
                ", openType=" + openType +
                ", voiceLianMaiInfo=" + voiceLianMaiInfo +
                ", specialId=" + specialId +
                ", mPkData=" + mPkData +
                '}';
    }
}
