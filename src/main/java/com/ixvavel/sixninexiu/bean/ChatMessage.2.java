package com.ixvavel.sixninexiu.bean;

import android.annotation.SuppressLint;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries one chat-room message. Each message type fills only its own fields, and the rest keep
 * their Java defaults or the start values below, so object and string getters can return null and
 * numeric ones 0.
 */
public class ChatMessage extends UserBase {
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
	private NewHeadLineBean mNewHeadLineBean;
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
	/**
	 * A -1 start value lets callers tell "never set" apart from a real 0. srclevel uses the same
	 * -1 fallback when parseChatJson finds no "srclevel" key.
	 */
	private int srclevel = -1;
	private int sendType = 0;
	private int playTime = -1;
	private int roomheader = -1;
	public int source_type = 0;
	private int tickets = 0;
	private int robotLevelHidden = 0;
	private int loveLeaderState = -1;
	private int valentinesType = -1;
	/**
	 * The sender identity stays "1" unless parseChatJson finds a src.user object. When that object
	 * exists but has no "identity" key, optString sets it to the empty string.
	 */
	private String srcidentity = "1";
	/**
	 * This -1 start value is separate from the wealth that parseChatJson stores through setWealth.
	 * Nothing shown here writes srcwealth.
	 */
	private BigInteger srcwealth = BigInteger.valueOf(-1L);
	private int number = 0;
	private int timer_num = 0;
	private int openType = 0;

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

	public int getLastTime() {
		return lastTime;
	}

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

	public int getResult() {
		return result;
	}

	public int getRobotLevelHidden() {
		return robotLevelHidden;
	}

	public int getRobotoffset() {
		return robotoffset;
	}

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

	@SuppressLint("SimpleDateFormat")
	public String getTimeByDate() {
		// Gives the device's local wall-clock time as 24-hour "HH:mm", e.g. 9:05 pm is "21:05". A
		// new SimpleDateFormat is built on every call, so no formatter instance is ever shared
		// between threads.
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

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

	public int getxTime() {
		return xTime;
	}

	/**
	 * 解析json
	 */
	public void parseChatJson(JSONObject json) {
		// Fills this message from one chat JSON object, field by field and in order. Nothing is
		// rolled back. If an exception is caught part way, every setter that already ran keeps its
		// value and every later one never runs. A null json throws a NullPointerException on the
		// first optLong; it is caught and logged, and the object is left as it was.
		try {
			// When "srcuid" is absent, optLong gives 0. For "dstuid" the fallback is -1 instead.
			setUid(json.optLong("srcuid"));// 发送方
			setDstuid(json.optLong("dstuid", -1L));// 接受方
			// Every message parsed here gets msgId 3, whatever the JSON contains.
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
			// Both this setter and setSrcLoveLevel below read the same "srcLoveLevel" key with the
			// same fallback of 0.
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
			// chat_path is always set to a non-null list. It is empty when the key is missing or
			// is not an array, and otherwise keeps the array's order, one string per element.
			JSONArray jsonArray = json.optJSONArray("chat_path");
			List<String> chat_path = new ArrayList<>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					chat_path.add(jsonArray.optString(i));
				}
			}
			setChat_path(chat_path);

			JSONObject srcObject = json.optJSONObject("src");
			// When "src" or its "user" object is missing, the identity, manager and credit levels,
			// stealth card, wealth and badges are all left unchanged. setBadge is then never
			// called.
			if (srcObject != null) {
				JSONObject userObject = srcObject.optJSONObject("user");
				if (userObject != null) {
					setSrcidentity(userObject.optString("identity"));
					setManagerLevel(userObject.optInt("managerlevel"));
					setCreditlevel(userObject.optInt("creditlevel"));
					setStealthCard(userObject.optInt("stealthCard", 0));
					// parseRealData has to return decimal text that fits in a long. Long.parseLong
					// throws NumberFormatException on anything else, and none of the catch clauses
					// below name that exception.
					setWealth(Long.parseLong(parseRealData(userObject, "wealth")));

					ArrayList<Badge> badges = new ArrayList<>();
					JSONArray ja = userObject.optJSONArray("badge");

					// 徽章信息，有多个的话逐个解析
					if (ja != null) {
						for (int i = 0, len = ja.length(); i < len; i++) {
							// getJSONObject throws JSONException when an element is not an object.
							// That aborts the loop, so setBadge and the dst identity are never set
							// for this message. An empty array still ends in setBadge with an
							// empty list.
							JSONObject jo = ja.getJSONObject(i);

							Badge badge = new Badge();
							badge.setId(jo.optString("id"));
							badges.add(badge);
						}
					}

					setBadge(badges);
				}
			}

			JSONObject dstObject = json.optJSONObject("dst");
			// dstidentity is set only when both "dst" and its "user" object are present. Otherwise
			// it keeps its previous value.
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
			// Only the log line is written here, with no stack trace. The JSONException branch
			// above prints one as well.
			LogUtil2.error("json  ->-------NullPointerException-------" + ex.toString());
		} catch (IllegalStateException exc) {
			LogUtil2.error("json  ->-------IllegalStateException-------" + exc.toString());
		}
	}
}
