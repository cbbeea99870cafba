package com.ixvavel.sixninexiu.bean;

import android.text.TextUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Carries the fields for every kind of live-room chat message in one object, on top of UserBase.
 * Only the fields that a given message type uses are set; the rest keep their declared defaults.
 * Apart from parseRealData, the class only stores values.
 */
public class ChatMessage extends UserBase {

    private String content;
    private String giftName;//礼物名称
    private int giftNum;//礼物数量
    /**
     * Declared long so that large gift totals do not overflow an int. dstmoney, dsttokencoin,
     * hotprice and newhotprice are also long.
     */
    private long giftPrice;//礼物金额
    private String giftUrl;//礼物URL
    private int guardCount;
    private int growNum;//成长值
    private String dstusername;//对方用户名
    private int num;
    /**
     * Starts at -1, not 0. A message whose sender never calls setDstlevel keeps a value that
     * differs from a real level 0.
     */
    private int dstlevel = -1;//对方用户等级
    private String dstcredit;//对方的信用
    private String gifttype;//礼物类型
    /**
     * dstuid is a long. The other dst fields use int or String, and dstwealth uses BigInteger.
     */
    private long dstuid;//对方UID

    private String icon;
    private String desc;

    /**
     * Defaults to 0 until setChildType is called.
     */
    private int childType = 0;
    /**
     * Stored as given by setChat_path. The list is not copied, and null stays null.
     */
    private  List<String>  chat_path;

    /**
     * Nested messages of this same type. A message can hold a list of other ChatMessage objects.
     */
    private List<ChatMessage> contentMessage;

    /**
     * Like danmuBgUrl and chat_path, the setter stores the caller's list reference directly.
     */
    private List<String> danmu_content;//弹幕消息

    private List<String> danmuBgUrl;

    private String noblelevelName;//贵族名称

    private String banTimeDesc;//禁言描述

    /**
     * activity is a String distinct from activityType, activity_type and activitiesData.
     */
    private String activity;
    private String enterMsg;
    private ArrayList<String> highlight;

    /**
     * act_desc, activityType (a String) and activity_type (an int, default 2) are all separate
     * fields.
     */
    private String act_desc;
    private String activityType;
    private int anchorRid;
    /**
     * anchorUid and anchorid are Strings, while anchorRid is an int. These are three independent
     * fields.
     */
    private String anchorUid;
    private String anchorid;
    private int awardCount;
    private String awardGiftName;
    private String backgroundimg;
    private int bagFlag;
    private int bagNum;
    private int box_status;
    private int box_tm;
    private String card_text;
    private int celebration_party_notice;
    private int chatGuideType;
    private int code;
    private int danmuType;
    /**
     * des and desc are independent fields. setDes and setDesc each write only their own.
     */
    private String des;
    private int doublepackbag;
    private int dstLoveBadge;
    private int dstLoveFansPointsRank;
    private int dstLoveLevel;
    private int dstLoveRep;
    private String dstLoveTitle;
    private int dstPictureCard;
    private long dstmoney;
    private long dsttokencoin;
    private String enterFrom;
    /**
     * eventType and event_type are separate ints. setEventType and setEvent_type do not share a
     * value.
     */
    private int eventType;
    private String game_id;
    private int giftCount;
    private int group;
    private int guideType;
    private long hotprice;
    private int id;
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
    /**
     * jumpUrl and jump_url are two independent fields with separate setters. Setting one leaves
     * the other unchanged.
     */
    private String jumpUrl;
    private String jump_url;
    private int lastTime;
    private String levelBadge;
    private String link;
    private LiveActivityLocationData liveActivityLocationData;
    private int liveStatus;
    private int m3v3ResultType;
    private int m3v3Status;
    private int m3v3Time;
    private int m3v3Type;
    /**
     * mGameHeadLineBean is separate from mNewHeadLineBean, though both hold a NewHeadLineBean.
     * setGameHeadLineBean writes this one and setNewHeadLineBean writes the other.
     */
    private NewHeadLineBean mGameHeadLineBean;
    private int max_time;
    private String message;
    private int micStatus;
    private int min_time;
    private String msg_level;
    private NamingData namingData;
    private int needLogin;
    private long newhotprice;
    private String nobleHeadImage;
    private int nobleType;
    /**
     * Explicitly 0L. A message without a punishment id reads as 0.
     */
    private long failPunishId = 0L;

    /**
     * Reads key mag from object as a string. It returns "0" when the key is absent or its value is
     * an empty string, so callers always get a non-empty result for those cases. object must not
     * be null. The method reads no fields, so the result does not depend on the state of this
     * message.
     */
    public String parseRealData(JSONObject object,String mag){
        // The default is set here and also passed to optString. The second "0" covers a missing
        // key, and this one covers a present but empty value.
        String getRealData = "0";
        String curMag = object.optString(mag,"0");
        // optString can return "" for a key that exists with an empty value. TextUtils.isEmpty
        // catches that, so "" becomes "0" instead of being passed through.
        if (!TextUtils.isEmpty(curMag)){
            getRealData =curMag;
        }
        return getRealData;
    }
    private String hotWordId;


    private String activityUrl;//活动url

    public void setGm_name(String gm_name) {
        this.gm_name = gm_name;
    }

    private String gm_name;

    public void setGm_award_day(String gm_award_day) {
        this.gm_award_day = gm_award_day;
    }

    private String gm_award_day;

    public void setAnchoruseCardDownTime(Long anchoruseCardDownTime) {
        AnchoruseCardDownTime = anchoruseCardDownTime;
    }

    /**
     * Boxed Long, unlike the other numeric fields. It stays null until setAnchoruseCardDownTime
     * runs. Unboxing it while null throws NullPointerException.
     */
    private Long AnchoruseCardDownTime;

    public void setHotWordId(String hotWordId) {
        this.hotWordId = hotWordId;
    }

    /**
     * Set only through setGepktype. It defaults to 0 until then.
     */
    private  int   gepktype;

    public void setGepktype(int gepktype) {
        this.gepktype = gepktype;
    }

    /**
     * The field is an ArrayList, not a List. Callers must pass an ArrayList. The reference is
     * stored as is, not copied.
     */
    public void setHighlight(ArrayList<String> highlight) {
        this.highlight = highlight;
    }
    private int msgId;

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

    private AnchorWishInfoBean anchorWishBean;
    private  String isplay;
    private String chatBgSuffix;//聊天背景

    /**
     * Starts at -1, so "no emotion set" differs from an id of 0. emojiId below is a separate field
     * and defaults to 0 instead.
     */
    private int emotionId = -1;//表情id
    private int event_type;
    private ChatPkSocketMsgData chatPkSocketMsgData;
    private LiveTaskBean liveTaskBean;
    /**
     * The raw JSON is kept alongside the parsed fields. setJsonObj and setJsonArray store the
     * references without copying.
     */
    private JSONObject jsonObj;
    private JSONArray jsonArray;

    public void setPartyFlyData(PartyFlyData partyFlyData) {
        this.partyFlyData = partyFlyData;
    }

    public void setCelebrationBean(CelebrationBean celebrationBean) {
        this.celebrationBean = celebrationBean;
    }

    private CelebrationBean celebrationBean;

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    private DanmuItem danmuItem;

    public void setDanmuItem(DanmuItem danmuItem) {
        this.danmuItem = danmuItem;
    }

    public void setDanmuItems(List<DanmuItem> danmuItems) {
        this.danmuItems = danmuItems;
    }

    /**
     * Holds the list form, and danmuItem holds a single item. The two are set independently.
     */
    private List<DanmuItem> danmuItems;

    public void setJsonObj(JSONObject jsonObj) {
        this.jsonObj = jsonObj;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    private int interactionType;

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    /**
     * Starts at 2, not 0. Code that reads this field before setActivity_type is called sees 2.
     */
    private int activity_type = 2;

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

    private String img;

    public void setAnchorWishBean(AnchorWishInfoBean anchorWishBean) {
        this.anchorWishBean = anchorWishBean;
    }

    public void setContributionTopUserList(ContributionTopUserList contributionTopUserList) {
        this.contributionTopUserList = contributionTopUserList;
    }

    private ContributionTopUserList contributionTopUserList;

    public void setLuckyBagInfo(LuckyBagInfo luckyBagInfo) {
        this.luckyBagInfo = luckyBagInfo;
    }

    private LuckyBagInfo luckyBagInfo;

    public void setLuckyBagPrizeInfo(LuckyBagPrizeInfo luckyBagPrizeInfo) {
        this.luckyBagPrizeInfo = luckyBagPrizeInfo;
    }

    private LuckyBagPrizeInfo luckyBagPrizeInfo;

    public void setMessageOpenWebBean(MessageOpenWebBean messageOpenWebBean) {
        this.messageOpenWebBean = messageOpenWebBean;
    }

    private MessageOpenWebBean messageOpenWebBean;
    public void setNewHeadLineBean(NewHeadLineBean newHeadLineBean) {
        mNewHeadLineBean = newHeadLineBean;
    }

    /**
     * Written only by setNewHeadLineBean. It is not the same field as mGameHeadLineBean.
     */
    private NewHeadLineBean mNewHeadLineBean;

    public void setAllRoomUpgradeBean(AllRoomUpgradeBean allRoomUpgradeBean) {
        this.allRoomUpgradeBean = allRoomUpgradeBean;
    }

    private AllRoomUpgradeBean allRoomUpgradeBean;
    public void setActiveGuildGameResult(ActiveGuildGameResult activeGuildGameResult) {
        this.activeGuildGameResult = activeGuildGameResult;
    }

    private ActiveGuildGameResult activeGuildGameResult;

    public void setLoveRevelationFlowersCarBean(LoveRevelationFlowersCarBean loveRevelationFlowersCarBean) {
        this.loveRevelationFlowersCarBean = loveRevelationFlowersCarBean;
    }

    private LoveRevelationFlowersCarBean loveRevelationFlowersCarBean;

    public void setFoolFestivalPlayBean(FoolFestivalPlayBean foolFestivalPlayBean) {
        this.foolFestivalPlayBean = foolFestivalPlayBean;
    }

    private FoolFestivalPlayBean foolFestivalPlayBean;

    public void setFoolFestivalRankChangeBean(FoolFestivalRankChangeBean foolFestivalRankChangeBean) {
        this.foolFestivalRankChangeBean = foolFestivalRankChangeBean;
    }

    private FoolFestivalRankChangeBean foolFestivalRankChangeBean;

    public void setAccept_cake_time(long accept_cake_time) {
        this.accept_cake_time = accept_cake_time;
    }

    private long accept_cake_time;
    public void setBhouse(PKBlackHouse bhouse) {
        this.bhouse = bhouse;
    }

    private PKBlackHouse bhouse;//小黑屋类

    public void setFool_flag(int fool_flag) {
        this.fool_flag = fool_flag;
    }

    /**
     * Defaults to 0 until setFool_flag is called.
     */
    private int fool_flag = 0;

    public void setEmotionResult(int emotionResult) {
        this.emotionResult = emotionResult;
    }

    private int emotionResult;

    public void setEmotionType(int emotionType) {
        this.emotionType = emotionType;
    }

    /**
     * Defaults to -1, so an unset type differs from type 0. emotionResult has no such sentinel and
     * defaults to 0.
     */
    private int emotionType = -1;

    /**
     * The method name and field use card_type, but the parameter is cardType. All three refer to
     * the same value.
     */
    public void setCard_type(int cardType) {
        this.card_type = cardType;
    }

    /**
     * Defaults to 0 until setCard_type changes it.
     */
    private int card_type = 0;

    public void setHideSmallAnimation(int hideSmallAnimation) {
        this.hideSmallAnimation = hideSmallAnimation;
    }

    /**
     * 0 by default. Only a setHideSmallAnimation call changes it.
     */
    private int hideSmallAnimation = 0;//隐藏礼物小动画

    public void setLoveLeaderState(int loveLeaderState) {
        this.loveLeaderState = loveLeaderState;
    }

    /**
     * Defaults to -1, so a missing state differs from state 0.
     */
    private int loveLeaderState = -1;

    public void setHit_time(int hit_time) {
        this.hit_time = hit_time;
    }

    private int hit_time;

    public void setHit_count(int hit_count) {
        this.hit_count = hit_count;
    }

    private int hit_count;

    public void setIntoRoomIdentity(String intoRoomIdentity) {
        this.intoRoomIdentity = intoRoomIdentity;
    }

    /**
     * Starts as "", not null. String methods on it are fine until setIntoRoomIdentity stores a
     * null.
     */
    private  String  intoRoomIdentity = "";

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    private int nobleLevel;//贵族等级

    public void setNoblelevelName(String noblelevelName) {
        this.noblelevelName = noblelevelName;
    }

    public void setChat_path(List<String> chat_path) {
        this.chat_path = chat_path;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    private  String  gameName;

    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public void setAnchorImg(String anchorImg) {
        this.anchorImg = anchorImg;
    }

    private  String  anchorNickname;  //主播昵称
    private  String  anchorImg;  //主播头像

    public void setPartyKingData(PartyKingData partyKingData) {
        this.partyKingData = partyKingData;
    }

    public void setPartyLiveData(PartyLiveData partyLiveData) {
        this.partyLiveData = partyLiveData;
    }

    public void setCustomSystemMsgBubble(CustomSystemMsgBubble customSystemMsgBubble) {
        this.customSystemMsgBubble = customSystemMsgBubble;
    }

    private CustomSystemMsgBubble customSystemMsgBubble;

    public void setActivitiesData(ActivitiesData activitiesData) {
        this.activitiesData = activitiesData;
    }

    private ActivitiesData activitiesData;

    public void setBanTimeDesc(String banTimeDesc) {
        this.banTimeDesc = banTimeDesc;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setCommonNoticeChat(CommonNoticeChat commonNoticeChat) {
        this.commonNoticeChat = commonNoticeChat;
    }

    private CommonNoticeChat commonNoticeChat;

    public void setEmojiId(int emojiId) {
        this.emojiId = emojiId;
    }

    /**
     * Defaults to 0, unlike emotionId, which starts at -1. The two are separate fields.
     */
    private int emojiId = 0;//表情id

    public void setCollectCardType(int collectCardType) {
        this.collectCardType = collectCardType;
    }

    /**
     * Defaults to 0 until setCollectCardType assigns another value.
     */
    private int collectCardType = 0;


    public void setDstidentity(String dstidentity) {
        this.dstidentity = dstidentity;
    }

    /**
     * Starts as "1", not null or "". A message that never receives a dstidentity still carries
     * "1".
     */
    private String dstidentity = "1";
    /**
     * Starts as zero, not null, so reads can use BigInteger methods before any setter runs.
     * setDstwealth accepts null and would replace this value.
     */
    private BigInteger dstwealth = BigInteger.valueOf(0);

    public void setDstwealth(BigInteger dstwealth) {
        this.dstwealth = dstwealth;
    }

    public void setMvpuid(String mvpuid) {
        this.mvpuid = mvpuid;
    }

    private String mvpuid;

    public void setAttCount(int attCount) {
        this.attCount = attCount;
    }

    private int attCount;

    private RoomBossData bossData;

    public void setBossData(RoomBossData bossData) {
        this.bossData = bossData;
    }

    public void setMbLive3V3DataBean(MBLive3V3DataBean mbLive3V3DataBean) {
        this.mbLive3V3DataBean = mbLive3V3DataBean;
    }

    private MBLive3V3DataBean mbLive3V3DataBean;

    public void setAudoData(VoiceData audoData) {
        this.audoData = audoData;
    }

    private VoiceData audoData;

    public void setLess(int less) {
        this.less = less;
    }

    private int less;

    public void setAuto(int auto) {
        this.auto = auto;
    }

    private int auto;

    public void setLucktime(int lucktime) {
        this.lucktime = lucktime;
    }

    private int lucktime;

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    /**
     * This field is public, unlike the rest. It can be assigned directly as well as through
     * setCancelType.
     */
    public int cancelType;

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    private int gameType;

    public void setMicIndex(String micIndex) {
        this.micIndex = micIndex;
    }

    /**
     * A String, not an int. The setter does not parse or check the value.
     */
    private String micIndex;

    public void setCurGeneration(int curGeneration) {
        this.curGeneration = curGeneration;
    }

    private  int curGeneration;


    public void setEggRewardList(List<GiftInfo> eggRewardList) {
        this.eggRewardList = eggRewardList;
    }

    /**
     * setEggRewardList keeps the caller's list. Changes made to it afterwards are visible through
     * this message.
     */
    private   List<GiftInfo> eggRewardList;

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

    /**
     * Stores the caller's list itself. Later changes to that list show up here, and null is kept
     * as given.
     */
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

    /**
     * The setter is spelled with a lowercase f, while the field is enterFrom. Code looking for
     * setEnterFrom will not find it.
     */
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


}
