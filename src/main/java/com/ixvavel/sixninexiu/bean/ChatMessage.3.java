package com.ixvavel.sixninexiu.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.util.ChatLogger;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GsonUtil;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.event.EventDispatcher;
import com.ixvavel.sixninexiu.json.JsonUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat or room socket message. It extends UserBase, so sender details such as uid, nickname and
 * levels are stored on the message itself, next to the fields of the message type.
 */
public class ChatMessage extends UserBase {

    private int msgId;
    private String message;
    private String content;
    private String type;
    private int result;
    private int danmuType;
    private String anchorNickname;
    private String anchorUid;
    private AnchorWishInfoBean anchorWishBean;
    private long dstuid;
    private JSONArray jsonArray;
    public FirstRechangeNewGetBean firstRechangeNewGetBean;
    private String des;
    /**
     * 0 until a 545 or 551 message sets a sub-type.
     */
    private int childType = 0;
    /**
     * -1 until an emotion message sets it. Parsing falls back to 0 when the key is absent.
     */
    private int emotionType = -1;

    /**
     * Parses one socket message in place: "msghead" fills msgId, rid, uid and msg_level, then
     * msgId picks which "msgbody" fields are copied onto this object. A null or empty string does
     * nothing. Fields set before a caught exception keep their values.
     */
    public void parseJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                LogUtil2.debug("json ChatMessage ->   " + json);
                JSONObject response = new JSONObject(json);
                // Every message needs "msghead". Without it, optJSONObject returns null and the
                // next line throws, so no field at all is set.
                JSONObject msghead = response.optJSONObject("msghead");
                setMsgId(msghead.optInt("msgid"));
                LogUtil2.debug("msgid:" + msgId);
                setRid(msghead.optString("rid"));
                setUid(msghead.optLong("uid"));
                setMsg_level(msghead.optString("msg_level"));
                // Only msgId 24 and 51 carry "msgbody" as an array. Every other id reads it as an
                // object, so a new array-bodied id needs its own branch here, before the object
                // read below.
                if (msgId == 24) {
                    JSONArray msgbody = response.optJSONArray("msgbody");
                    List<UserBase> uplist = new ArrayList<>();
                    // An absent array makes length() throw, and the message is dropped through the
                    // NullPointerException handler. An empty array gives an empty update list.
                    for (int i = 0; i < msgbody.length(); i++) {
                        // getJSONObject throws JSONException on a non-object entry. That stops the
                        // whole parse, not just this entry.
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
                    // optJSONObject returns null when "msgbody" is an array or missing.
                    // Array-bodied ids handled further down, such as 612, must therefore re-read
                    // the body from the response.
                    JSONObject msgbody = response.optJSONObject("msgbody");
                    if (msgId == 3001) {
                        setCode(msgbody.optInt("result"));
                    } else if (msgId == 4001) {
                        setCode(msgbody.optInt("result"));
                    } else if (msgId == 1100) {
                        setUid(msgbody.optLong("uid"));
                        // The account id is stored with a "00" prefix, e.g. "12345" becomes
                        // "0012345". A missing id still yields "00", because optString returns ""
                        // for absent keys.
                        setAccountid("00" + msgbody.optString("accountid"));
                        setCarId(msgbody.optInt("carId"));
                        setNickname(parseNickName(msgbody.optString("nickname")));
                        setAvatarUrl120(msgbody.optString("headimage"));
                        setHeadimage120(msgbody.optString("headimage"));
                        setCarName(msgbody.optString("carName"));
                        setWealth(msgbody.optLong("wealth"));
                        setWealthlevel(msgbody.optInt("wealthlevel"));
                        setCreditlevel(msgbody.optInt("creditlevel"));
                        setRobotLevelHidden(msgbody.optInt("robotLevelHidden"));
                        setOs(msgbody.optInt("os"));
                        int roomcount = msgbody.optInt("roomcount");
                        // Room count is only overwritten with a positive value, so 0 or a missing
                        // key leaves the previous count in place. The same rule applies in the
                        // 1001 and 2/1101 branches.
                        if (roomcount > 0) {
                            setRoomcount(roomcount);
                        }
                    } else if (msgId == 1001) {
                        setRepeat(msgbody.optInt("repeat"));
                        // "userinfo" is required for 1001. Only "user" inside it may be absent,
                        // and then none of the user fields are touched.
                        JSONObject user = msgbody.optJSONObject("userinfo").optJSONObject("user");
                        if (user != null) {
                            // Weight lives on "userinfo", one level above "user", and is set on
                            // the UserBase part directly.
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
                            // srclevel mirrors wealthlevel but falls back to -1, while
                            // setWealthlevel above falls back to 0. This lets a missing level be
                            // told apart from level 0 through srclevel.
                            setSrclevel(user.optInt("wealthlevel", -1));
                            setStar(user.optInt("star", 0));
                            // The uid is read into a local first because it is also compared
                            // against the logged-in user below. It is assigned to this message
                            // only after the identity fields.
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
                            // These two values come from msgbody, not from "user".
                            setRobotLevelHidden(msgbody.optInt("robotLevelHidden"));
                            setCard_type(msgbody.optInt("card_type"));
                            JSONArray badges = user.optJSONArray("badge");
                            ArrayList<Badge> badgeList = new ArrayList<Badge>();
                            // A missing "badge" array gives an empty list rather than leaving the
                            // previous badges.
                            if(badges!=null){
                                for (int i = 0; i < badges.length(); i++) {
                                    JSONObject badgeTemp = badges.getJSONObject(i);
                                    Badge badge = new Badge();
                                    badge.setId(badgeTemp.optString("id"));
                                    badgeList.add(badge);
                                }
                            }

                            setBadge(badgeList);
                            // When the entering user is the logged-in user, the global profile's
                            // love fields, stealth state and badges are refreshed from this
                            // message. Nothing global changes when no user is logged in.
                            if (AppGlobals.userInfo != null&&AppGlobals.userInfo.getUid()==uid) {
                                AppGlobals.userInfo.setSrcLoveTitle(user.optString("loveTitle"));
                                AppGlobals.userInfo.setSrcLoveBadge(user.optInt("loveBadge", 0));
                                AppGlobals.userInfo.setSrcLoveLevel(user.optInt("loveLevel", 0));
                                AppGlobals.userInfo.setStealthState(user.optInt("stealthCard", 0));
                                AppGlobals.userInfo.setBadge(badgeList);

                                // This branch expects "badgeNew" to be present. The global fields
                                // above are written before this loop runs, so they stay updated
                                // even if the loop stops early.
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
                        // Room count and robot offset are read even when "user" is absent.
                        int roomcount = msgbody.optJSONObject("userinfo").optInt("roomcount");
                        if (roomcount > 0) {
                            setRoomcount(roomcount);
                        }
                        String robotoffset = msgbody.optJSONObject("userinfo").optString("robotoffset");
                        if (!TextUtils.isEmpty(robotoffset)) {
                            // robotoffset arrives as a string and must be numeric when non-empty.
                            // Integer.valueOf throws NumberFormatException otherwise, which is not
                            // one of the handled types.
                            setRobotoffset(Integer.valueOf(robotoffset));
                        }
                    } else if (msgId == 1011) {
                        setTruelove_numberone(msgbody.optString("uid"));
                    } else if (msgId == 1009) {
                        // nothing to parse for this message
                    } else if (msgId == 1008 || msgId == 1010 || msgId == 8
                            || msgId == 1021
                            || msgId == 11) {
                        // Gift-style messages (8, 11, 1008, 1010, 1021) share one layout. Sender
                        // fields use the "src" prefix and receiver fields the "dst" prefix.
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
                        // Identity defaults to "1" on both sides when the key is absent.
                        setSrcidentity(msgbody.optString("srcidentity", "1"));
                        setDstidentity(msgbody.optString("dstidentity", "1"));

                        // Wealth can exceed the long range, so it is kept as a BigInteger. A
                        // missing key gives -1. An explicit empty string is skipped and leaves the
                        // old value, because new BigInteger("") would throw.
                        String srcwealth = msgbody.optString("srcwealth", "-1");
                        if (!TextUtils.isEmpty(srcwealth)) {
                            setSrcwealth(new BigInteger(srcwealth));
                        }

                        String dstwealth = msgbody.optString("dstwealth", "-1");
                        if (!TextUtils.isEmpty(dstwealth)) {
                            setDstwealth(new BigInteger(dstwealth));
                        }
                        // The integer parses below need parseRealData to return a numeric string.
                        // Anything else throws NumberFormatException, which leaves this method.
                        setVipId(Integer.parseInt(parseRealData(msgbody, "srcVipId")));
                        setNoble_badge(msgbody.optString("noble_badge", ""));
                        setGuardId(Integer.parseInt(parseRealData(msgbody, "srcGuardId")));
                        setGuardLevel(Integer.parseInt(parseRealData(msgbody, "srcGuardLevel")));
                        setLoveLevel(Integer.parseInt(parseRealData(msgbody, "srcLoveLevel")));
                        setLoveFansPointsRank(msgbody.optInt("srcloveFansPointsRank", 0));
                        setLoveRep(msgbody.optInt("srcloveRep", 0));
                        setNoble_badge(msgbody.optString("noble_badge"));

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
                        setCreditlevel(msgbody.optInt("creditLevel"));
                        setAct_desc(msgbody.optString("act_desc"));
                        setIs_hide_chat(msgbody.optInt("is_hide_chat"));
                        setSend_gift_background_url(msgbody.optString("send_gift_background_url"));
                        setWish_gift_tag(msgbody.optString("wish_gift_tag"));
                        setWeek_gift_tag(msgbody.optString("week_gift_tag"));
                        setSpecialeffect(msgbody.optInt("specialeffect",0));
                        // A non-empty user_svg replaces the gift background URL set from
                        // send_gift_background_url above.
                        String user_svg = msgbody.optString("user_svg") ;
                        if(!TextUtils.isEmpty(user_svg)){
                            setUser_svg(user_svg);
                            setSend_gift_background_url(user_svg);
                        }

                        // Gift messages require the "src" object. When "src" has a "user", that
                        // user must carry a "badge" array, which the loop below reads without a
                        // null check.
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
                        // Each svgResNew entry is turned into a SvgResBean through Gson. The list
                        // is only set when the array exists, so an absent key keeps the previous
                        // list.
                        JSONArray svgResNew = msgbody.optJSONArray("svgResNew");
                        if (svgResNew!=null){
                            ArrayList<SvgResBean> svgResBeans = new ArrayList<>();
                            Gson gson = new Gson();
                            for (int i = 0; i < svgResNew.length(); i++) {
                                // optJSONObject returns null for a non-object entry, and toString
                                // on it then throws.
                                JSONObject object = svgResNew.optJSONObject(i);
                                SvgResBean svgRes = gson.fromJson(object.toString(), SvgResBean.class);
                                svgResBeans.add(svgRes);
                            }
                            setSvgRes(svgResBeans);
                        }

                    } else if (msgId == 4) {
                        setContent(msgbody.optString("content"));
                        setNickname(parseNickName(msgbody.optString("srcnickname")));
                        setDstuid(msgbody.optLong("dstuid"));
                        setOs(msgbody.optInt("os"));
                        setUid(msgbody.optLong("srcuid"));
                        setDstusername(parseNickName(msgbody.optString("dstnickname")));
                        setSrcPictureCard(msgbody.optInt("srcPictureCard", 0));
                        // -1 marks "no emoji" when the key is absent.
                        setEmojiId(msgbody.optInt("emojiId", -1));
                    } else if (msgId == 1023) {
                        setType(msgbody.optString("type"));
                    } else if (msgId == 3 || msgId == -33) {
                        setUid(msgbody.optLong("srcuid"));
                        setEmotionId(msgbody.optInt("emotionId", -1));
                        setEmotionType(msgbody.optInt("emotionType", 0));
                        setEmotionResult(msgbody.optInt("emotionResult", -1));
                        setIsFly(msgbody.optInt("isFly", 0));
                        // the current user's own chat message is only parsed further for emotion types 1 and 2
                        if (AppGlobals.userInfo != null && getUid() == AppGlobals.userInfo.getUid() && msgId == 3) {
                            if (emotionType != 1 && emotionType != 2) {
                                // Returning here leaves content, nickname, dst fields and badges
                                // unset, so callers see only uid and the emotion fields.
                                return;
                            }
                        }
                        setContent(msgbody.optString("content"));
                        setNickname(parseNickName(msgbody.optString("srcnickname")));
                        // Chat messages use -1 for "no target user". Most other branches fall back
                        // to 0.
                        setDstuid(msgbody.optLong("dstuid", -1));
                        setOs(msgbody.optInt("os"));
                        // srcuid is assigned again after the early-return check, so both paths end
                        // with the same uid.
                        setUid(msgbody.optLong("srcuid"));
                        String dstname = parseNickName(msgbody.optString("dstnickname"));
                        // Target names longer than 11 characters are cut to their first 11 UTF-16
                        // units, e.g. a 15-character name keeps characters 1 to 11.
                        if (!TextUtils.isEmpty(dstname) && dstname.length() > 11) {
                            setDstusername(dstname.substring(0, 11));
                        } else {
                            setDstusername(dstname);
                        }
                        setDstlevel(msgbody.optInt("dstlevel", -1));
                        setSrclevel(msgbody.optInt("srclevel", -1));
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
                        setHotWordId(msgbody.optString("hot_word_id"));
                        // When "src.user" is present, its creditlevel and identity replace the
                        // values read from msgbody above. Its badges replace the badge list.
                        JSONObject src = msgbody.optJSONObject("src");
                        if (src != null) {
                            JSONObject user = src.optJSONObject("user");
                            if (user != null) {
                                setManagerLevel(user.optInt("managerlevel"));
                                setCreditlevel(user.optInt("creditlevel"));
                                setSrcidentity(user.optString("identity"));
                                setAccountid(user.optString("accountid"));
                                setStealthCard(user.optInt("stealthCard", 0));
                                // Wealth must parse as a long. A non-numeric string throws
                                // NumberFormatException, which is not caught here.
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
                        setNickname(parseNickName(msgbody.optString("srcnickname")));
                        setUid(msgbody.optLong("srcuid"));
                        setDstuid(msgbody.optLong("dstuid"));
                        setDstusername(parseNickName(msgbody.optString("dstnickname")));
                        setGiftName(msgbody.optString("giftname"));
                        setGiftCount(msgbody.optInt("count"));
                        // Time is kept as the decimal text of a long, so a missing key becomes
                        // "0".
                        setTime("" + msgbody.optLong("time"));
                        setGid(msgbody.optInt("gid"));
                        setWin_price(msgbody.optLong("win_totalprice"));
                        setWin_beishu(msgbody.optInt("win_beishu"));
                        setWin_num(msgbody.optInt("win_nums"));
                    } else if (msgId == 431) { //中奖
                        setNickname(parseNickName(msgbody.optString("user_name")));
                        setDstusername(parseNickName(msgbody.optString("anchor_name")));
                        setGiftName(msgbody.optString("gname"));
                    } else if (msgId == 18 || msgId == 16 || msgId == 17
                            || msgId == 14 || msgId == 15) {
                        setNickname(parseNickName(msgbody.optString("srcnickname")));
                        setDstuid(msgbody.optLong("dstuid"));
                        setUid(msgbody.optLong("srcuid"));
                        setDstusername(parseNickName(msgbody.optString("dstnickname")));
                        setBanTimeDesc(msgbody.optString("banTimeDesc"));
                    } else if (msgId == 2 || msgId == 1101) {  // 直播间人数
                        // The raw body is kept for 2 and 1101 so that consumers can read keys not
                        // mapped here.
                        setJsonObj(msgbody);
                        int roomcount = msgbody.optInt("roomcount");
                        if (roomcount > 0) {
                            setRoomcount(roomcount);
                        }
                    } else if (msgId == 12 || msgId == 13) {      //监听弹幕消息
                        setDanmuType(msgbody.optInt("type"));
                        // The full danmu item is only built for type 1. Other types keep just the
                        // flat fields below.
                        if (danmuType == 1) {
                            setDanmuItem(JsonUtil.parseJson(msgbody.toString(), DanmuItem.class));
                        }
                        setNickname(msgbody.optString("srcnickname"));//发送人
                        setContent(msgbody.optString("content"));//发送内容
                        setRid(msgbody.optString("rid"));//对方房间id
                        setDstusername(parseNickName(msgbody.optString("dstnickname")));//对方主播
                        setRoomType(msgbody.optInt("roomtype"));//房间类型
                        if (msgId == 13) {
                            setAvatarUrl120(msgbody.optString("srcheadimage120"));
                        }
                        setNoble_badge(msgbody.optString("noble_badge", ""));
                        // The sender level is derived from the raw wealth number through
                        // CommonUtils.getUserLevel, not read from the message.
                        setSrclevel(CommonUtils.getUserLevel(msgbody.optLong("srcwealth")));
                        setUid(msgbody.optLong("srcuid"));

                        setDstuid(msgbody.optLong("dstuid"));
                        setBackgroundimg(msgbody.optString("backgroundimg"));
                        setHotprice(msgbody.optLong("hotprice"));
                    } else if (msgId == 25) {      // 跑道消息
                        LogUtil2.debug("跑道 == " + msgbody.toString());
                        String type = msgbody.optString("type");
                        // -1 means the key was absent. 518 triggers the extra fields at the end of
                        // this branch.
                        int roomHeader = msgbody.optInt("roomheader", -1);

                        setRoomheader(roomHeader);
                        setLink(msgbody.optString("link"));
                        setGame_id(msgbody.optString("gameid"));
                        // A non-empty "and" value inside the "game_id" object replaces the flat
                        // "gameid" read above.
                        JSONObject game_id = msgbody.optJSONObject("game_id");
                        if (game_id != null) {
                            String and = game_id.optString("and");
                            if (!TextUtils.isEmpty(and)) {
                                setGame_id(and);
                            }
                        }
                        //不同的type有不同的处理方法
                        if (type.equals("19")) {  //处理对战
                            setNickname(parseNickName(msgbody.optString("srcnickname")));
                            setDstusername(parseNickName(msgbody.optString("dstnickname")));
                            setResType(msgbody.optInt("result"));
                            setType(type);
                            setRid(msgbody.optString("rid"));
                            // Type 19 stops here, so srcuid, dst uid, gift and price fields are
                            // not set for it.
                            return;
                        }
                        setUid(msgbody.optLong("srcuid"));
                        // Types 1, 6, 13 and 9 name the sender under "srcnickname". The rest use
                        // "nickname". Types 34, 37 and 10100 below override this again with their
                        // own key.
                        if (type.equals("1") || type.equals("6") || type.equals("13") || type.equals("9")) {
                            setNickname(parseNickName(msgbody.optString("srcnickname")));
                        } else {
                            setNickname(parseNickName(msgbody.optString("nickname")));
                        }
                        if (TextUtils.equals("32", type)){
                            setContent(msgbody.optString("content"));
                            JSONArray jsonArray1 = msgbody.optJSONArray("highlight");
                            if (jsonArray1 != null && jsonArray1.length() > 0) {
                                ArrayList<String> highlights = new ArrayList<>();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    // Entries are stored through toString, so a number 12 becomes
                                    // "12". A JSON null entry becomes "null".
                                    Object value = jsonArray1.get(i);
                                    highlights.add(value.toString());
                                }
                                setHighlight(highlights);
                            }
                        }

                        if (TextUtils.equals("37", type)) {
                            setNickname(parseNickName(msgbody.optString("srcnickname")));
                            setContent(msgbody.optString("content"));
                        }

                        if (TextUtils.equals("34", type)) {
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

                        setDstuid(msgbody.optLong("dstuid"));  //主播id
                        setDstusername(parseNickName(msgbody.optString("dstnickname"))); //主播
                        setGiftName(msgbody.optString("giftname")); //礼物名字
                        setGiftCount(msgbody.optInt("count")); //礼物个数
                        setGid(msgbody.optInt("gid"));  //礼物id
                        setType(type);
                        setSubType(msgbody.optInt("subType"));
                        setPrice(msgbody.optLong("price"));
                        setRid(msgbody.optString("rid"));
                        setRoomType(msgbody.optInt("roomtype"));
                        setWin_price(msgbody.optLong("win_totalprice"));//幸运礼物赢得金币数量
                        setWin_beishu(msgbody.optInt("win_beishu"));//幸运礼物中奖倍数
                        setNumber(msgbody.optInt("number"));
                        setHit_count(msgbody.optInt("hit_count"));
                        setGameName(msgbody.optString("gamename"));
                        setEventType(msgbody.optInt("eventType"));

                        setUrl(msgbody.optString("url"));

                        // Header 518 reads room type from "room_type", replacing the value taken
                        // from "roomtype" above.
                        if(roomHeader==518){
                            setSpecialId(msgbody.optString("specialId"));
                            setContent(msgbody.optString("content"));
                            setRoomType(msgbody.optInt("room_type"));
                        }

                    } else if (msgId == 31) {
                        setAttCount(msgbody.optInt("count"));
                    } else if (msgId == 23) {
                        setNickname(parseNickName(msgbody.optString("srcnickname")));
                        setHeadimage120(msgbody.optString("srcheadimage"));
                        setUid(msgbody.optLong("srcuid"));
                        setDstuid(msgbody.optLong("dstuid"));
                        setDstusername(parseNickName(msgbody.optString("dstnickname")));
                        setGiftCount(msgbody.optInt("giftcount"));
                        setGid(msgbody.optInt("gid"));
                        setDstcredit(msgbody.optString("dstcredit"));
                        setHeadframe(msgbody.optString("headframe"));
                        setGiftName("沙发");
                        setStealthState(msgbody.optInt("stealthState"));
                        setAvatarUrl120(msgbody.optString("srcheadimage120"));
                        setWealth(msgbody.optLong("wealth", -1));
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
                        // "activity" must be present. Its array is stored as JSON text.
                        setActivity(msgbody.optJSONArray("activity").toString());
                    } else if (msgId == 210) {
                        setAudoData(JsonUtil.parseJson(msgbody.toString(), VoiceData.class));
                        LogUtil2.error("打印语音直播间广播" + msgbody.toString());
                    } else if (msgId == 21) {
                        setType(msgbody.optString("type"));
                        setContent(msgbody.optString("content"));
                        if ("2".equals(type)) {
                            msgbody.optJSONObject("asset");
                        } else if ("3".equals(type)) {
                            // Type "3" requires the "bill" object.
                            setDstcredit(msgbody.optJSONObject("bill").optString("dstcredit"));
                        }
                    } else if (msgId == 39) {
                        setLess(msgbody.optInt("less_singleman"));
                        setRank(msgbody.optInt("rank_singleman"));
                    } else if (msgId == 34) {
                        // When "srcuser" is present, the content is built as a sentence. For
                        // example, srcuser "A", dstuser "B", mictype "1" and mic "3" give "A 把 B
                        // 抱上了3". Mictype values other than 1 and 2 add no verb.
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
                        // This exact content text fires the red-packet banner refresh event. Any
                        // change in wording from the server stops the event.
                        if (TextUtils.equals(getContent(),"恭喜你完成新人百亿补贴互动任务，明日可领取的红包数量增加")){
                            EventDispatcher.getInstance().post("action_update_redpacket_banner");
                        }
                        // The url decides the target. An http or https address opens a page, with
                        // rid cleared and an early return. A value containing "/" is a room id
                        // with every slash removed, e.g. "/12345" gives "12345". Anything else, or
                        // no url, gives rid "0".
                        if (!TextUtils.isEmpty(msgbody.optString("url"))) {
                            if (msgbody.optString("url").contains("http:") || msgbody.optString("url").contains("https:")) {
                                setFool_flag(msgbody.optInt("fool_flag", 0));
                                setRid(null);
                                setActivityUrl(msgbody.optString("url"));
                                // The early return skips everything after it, including the
                                // explicit "rid", the names and the user block.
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
                        // An explicit non-empty "rid" wins over the room id derived from the url.
                        String rid = msgbody.optString("rid");
                        if (!TextUtils.isEmpty(rid)) {
                            setRid(rid);
                        }
                        setAnchorImg(msgbody.optString("anchorImg"));
                        setUserImg(msgbody.optString("userImg"));
                        setSrcname(msgbody.optString("srcname"));
                        setGame_id(msgbody.optString("game_id"));
                        setNoble_badge(msgbody.optString("noble_badge"));
                        // The sender name from "srcname" is replaced below by the parsed user
                        // nickname when "userinfo.user" is present.
                        setNickname(msgbody.optString("srcname"));
                        setGid(msgbody.optInt("gid"));
                        setType(msgbody.optString("type"));
                        setGiftName(msgbody.optString("giftname"));
                        setDstusername(msgbody.optString("dstname"));
                        setRoomType(msgbody.optInt("room_type"));
                        setWealthlevel(msgbody.optInt("wealth"));
                        setGiftCount(msgbody.optInt("count"));
                        setIsplay(msgbody.optString("is_play"));
                        setEnterMsg(msgbody.optString("enterMsg"));
                        setSeconds(msgbody.optInt("minutes"));
                        setDstlevel(msgbody.optInt("dstlevel"));
                        setSrclevel(msgbody.optInt("srclevel"));
                        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getUid() == uid) {
                            AppGlobals.userInfo.setSrcLoveLevel(msgbody.optInt("srcLoveLevel", 0));
                        }
                        JSONObject userinfo = msgbody.optJSONObject("userinfo");
                        JSONObject user = null;
                        // "userinfo" is optional for 34, unlike 1001. Without it, only the flat
                        // fields above apply.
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
                            // The anchor nickname also becomes the target user name, replacing
                            // "dstname" read above.
                            setDstusername(anchorNickname);
                            setAnchorUid(user.optString("anchorUid"));
                            // The anchor uid may arrive as the literal text "null". Otherwise it
                            // must be numeric for Long.parseLong.
                            if (!TextUtils.isEmpty(anchorUid)&& !TextUtils.equals("null", anchorUid))
                                setDstuid(Long.parseLong(anchorUid));
                            JSONArray badges = user.optJSONArray("badge");
                            ArrayList<Badge> badgeList = new ArrayList<Badge>();

                            // This branch expects "badge" whenever "user" is present.
                            for (int i = 0; i < badges.length(); i++) {
                                JSONObject badgeTemp = badges.getJSONObject(i);
                                Badge badge = new Badge();
                                badge.setId(badgeTemp.optString("id"));
                                badgeList.add(badge);
                            }
                            setBadge(badgeList);
                            // Same global refresh as in 1001: it applies only when the user in the
                            // message is the logged-in user, and it expects "badgeNew".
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
                        setContent(msgbody.optString("content"));
                        setNickname(msgbody.optString("srcname"));
                        setType(msgbody.optString("type"));
                        setGiftName(msgbody.optString("giftname"));
                        setDstusername(msgbody.optString("dstname"));
                        setWealthlevel(msgbody.optInt("wealth"));
                        setCreditlevel(msgbody.optInt("creditlevel"));
                        LogUtil2.logWithTag("ChatMessage", "财富等级" + msgbody.optInt("wealth"));
                        setGiftCount(msgbody.optInt("count"));
                        // The room id is the url with all slashes removed. A missing url gives "".
                        setRid(msgbody.optString("url").replace("/", ""));
                        setIsplay(msgbody.optString("is_play"));
                        setSeconds(msgbody.optInt("minutes"));
                        setDstlevel(msgbody.optInt("dstlevel"));
                        setSrclevel(msgbody.optInt("srclevel"));
                        // The "less" value is filled from the "zhu" key in this message.
                        setLess(msgbody.optInt("zhu"));
                    } else if (msgId == 26 || msgId == 78 || msgId == 1013 || msgId == 1016 || msgId == 1017) {
                        setGid(msgbody.optInt("gid"));
                        setContent(msgbody.optString("content"));
                        setNickname(parseNickName(msgbody.optString("nickname")));
                        setGiftName(msgbody.optString("giftname"));
                        setGiftCount(msgbody.optInt("count"));
                        setTime("" + msgbody.optLong("time"));
                        setUid(msgbody.optLong("srcuid"));
                        // getJSONArray throws JSONException when "giftArr" is missing. That aborts
                        // the message here, unlike the optional keys around it.
                        JSONArray jsonArray = msgbody.getJSONArray("giftArr");
                        // An empty array leaves the reward list unset, not set to an empty list.
                        if (jsonArray.length() > 0) {
                            List<GiftInfo> eggRewardList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GiftInfo eggInfo = new GiftInfo();
                                // Each entry must be an object. The cast fails with
                                // ClassCastException otherwise.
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
                        // Same required "giftArr" as the branch above.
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
                        String count = parseRealData(msgbody, "count");
                        // A count that is empty or the literal text "null" is skipped, so the gift
                        // count keeps its old value. Any other value must be numeric.
                        if (!TextUtils.equals("null", count) && !TextUtils.isEmpty(count)) {
                            setGiftCount(Integer.parseInt(count));
                        }
                        setAwardGiftName(msgbody.optString("awardGiftName"));
                        setGm_name(msgbody.optString("gm_name"));
                        setShow_type(msgbody.optInt("show_type"));
                        setTime("" + msgbody.optLong("time"));
                        setAwardCount(msgbody.optInt("awardCount"));
                    } else if (msgId == 40) {
                        setSeconds(msgbody.optLong("time"));
                    } else if (msgId == 36) {
                        setGid(msgbody.optInt("gid"));
                        setGiftCount(msgbody.optInt("nums"));
                    } else if (msgId == 19) {
                        setCode(msgbody.optInt("result"));
                    } else if (msgId == 48) {
                        setMicIndex(msgbody.optString("mic"));
                        // Status is sent as text and must be numeric. An absent key gives "" and
                        // makes Integer.valueOf throw.
                        setMicStatus(Integer.valueOf(msgbody.optString("status")));
                    } else if (msgId == 46) {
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
                        setVideo_domain(msgbody.optString("video_line"));
                        setVideo_flow(msgbody.optString("video_flow"));
                    } else if (msgId == 38) {
                        setSwitchPk(msgbody.optInt("pkSwitch"));
                    } else if (msgId == 93) {
                        setType(msgbody.optString("type"));
                    } else if (msgId == 92) {
                        setGepktype(msgbody.optInt("gepktype"));
                        setPkType(msgbody.optString("type"));
                        setSrcnickname(msgbody.optString("srcnickname"));
                        setPkid(msgbody.optString("pkid"));
                        setSrcheadimage(msgbody.optString("srcheadimage"));
                    } else if (msgId == 59) {
                        setSendType(msgbody.optInt("sendType"));
                    } else if (msgId == 79) {
                        JSONArray jsonArray = msgbody.optJSONArray("activity");
                        // Only the first activity entry is used. An absent or empty array sets
                        // nothing.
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
                        setTimer_num(msgbody.optInt("time"));
                        setxTime(msgbody.optInt("xtime"));
                    } else if (msgId == 201) {
                        setType(msgbody.optString("type"));
                        setStickerId(msgbody.optLong("stickerId"));
                    } else if (msgId == 96) {
                        setPkPrice(msgbody.optString("totalprice"));
                        setPkPriceAnchorUid(msgbody.optLong("uid"));
                        String userReward = msgbody.optString("userReward");
                        // Types 31 and 32 carry a serialised reward. Type 6 carries a rank update
                        // built from the "processbar" and "equip" JSON strings.
                        if (msgbody.optInt("type") == 31 || msgbody.optInt("type") == 32) {
                            setUserReward(new Gson().fromJson(userReward, UserRewardBean.class));
                        }else if (msgbody.optInt("type") == 6){
                            LogUtil2.error(msgbody.toString()+"打印排位赛更新数据");
                            Gson gson = new Gson();
                            UserRewardBean userRewardBean=new UserRewardBean();
                            String processbar = msgbody.optString("processbar");
                            String equip = msgbody.optString("equip");
                            PKAnchorInfo userInfo = gson.fromJson(processbar, PKAnchorInfo.class);
                            // The anonymous TypeToken keeps the element type, so Gson yields
                            // PKAnchorInfo items rather than maps.
                            ArrayList<PKAnchorInfo> userEquipList = gson.fromJson(equip, new TypeToken<ArrayList<PKAnchorInfo>>() {
                            }.getType());
                            PKRankBean pkRankBean = new PKRankBean();
                            pkRankBean.setProcessbar(userInfo);
                            pkRankBean.setEquip(userEquipList);
                            userRewardBean.setRankbean(pkRankBean);
                            setUserReward(userRewardBean);
                        }
                    } else if (msgId == 83 || msgId == 183) {
                        setmPkData(new Gson().fromJson(msgbody.toString(), PKData.class));
                    } else if (msgId == 94 || msgId == 194) {
                        setIs_pk(msgbody.optInt("is_pk"));
                        setType(msgbody.optString("type"));
                        setPkid(msgbody.optString("pkid"));
                        // is_pk 1 is a running PK, 2 a result with PK data, and 3 a result whose
                        // description comes from "des".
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
                            // getType returns the type set a few lines up, from optString, so it
                            // is never null. Only types 31 and 32 carry failPunishId and mvpuid.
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
                            pkData.setDes(msgbody.optString("des"));
                            setmPkData(pkData);
                            // This local des is separate from any field of the same name used in
                            // the log lines of the other branches.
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
                        setSaveType(msgbody.optInt("type"));
                        if (getSaveType() == 1||getSaveType() == 2){
                            setSaveRid(msgbody.optString("rid"));
                        }else if (getSaveType() == 3||getSaveType() == 4){
                            setBhouse(new Gson().fromJson(msgbody.optString("bhouse"),PKBlackHouse.class));
                        }
                    } else if (msgId == 98){
                        setResource(msgbody.optString("resource"));
                        setHotprice(msgbody.optLong("hotprice"));
                        setContent(msgbody.optString("content"));
                    } else if (msgId == 99){
                        JSONObject userData = msgbody.optJSONObject("user");
                        setScore(userData.optLong("score"));
                        setLoveLevel(userData.optInt("loveLevel" ));
                    } else if (msgId == 1006) {
                        setGid(msgbody.optInt("gid"));
                        setPlayTime(msgbody.optInt("playTime"));
                    } else if (msgId == 80) {//段位升降级通知
                        setDan(msgbody.optJSONObject("anchorData").optJSONObject("anchorDan").optInt("dan"));
                    } else if (msgId == 81) {//段位升降级通知
                        setDan(msgbody.optJSONObject("userData").optJSONObject("userDan").optInt("dan"));
                    } else if (msgId == 212) {//语音连麦
                        ConnectVoiceInfo info = new ConnectVoiceInfo();
                        info.type = msgbody.optInt("type");
                        info.rid = msgbody.optInt("rid");
                        // Each voice-link type reads the acting user's uid from a different key,
                        // e.g. "vipUid" for type 12 and "micUid" for 16 to 18.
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
                            String micUid = msgbody.optString("micUid");
                            if (!TextUtils.isEmpty( micUid)){
                                // A non-empty micUid must be numeric. The value falls back to
                                // "srcuid" only when micUid is absent or empty.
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
                            info.srcuid = msgbody.optLong("srcuid");
                            info.srcMicNum = msgbody.optInt("srcMicNum");
                        }
                        // These shared fields are assigned after the type switch. They overwrite
                        // any dstuid, srcNickname or actRes set inside it.
                        info.dstuid = msgbody.optInt("dstuid");
                        info.srcNickname = msgbody.optString("srcNickname");
                        info.dstNickname = msgbody.optString("dstNickname");
                        info.setQuietUid = msgbody.optString("setQuietUid");
                        info.srcOldMicNum = msgbody.optInt("srcOldMicNum");
                        info.srcNewMicNum = msgbody.optInt("srcNewMicNum");
                        // -1 marks a missing wealth level, and it is also copied to this message's
                        // srclevel below.
                        info.srcWealthLevel =  msgbody.optInt("srcWealthLevel", -1);
                        info.dstMoney = msgbody.optInt("dstMoney", -1);
                        info.actRes = msgbody.optInt("actRes");
                        // The message itself shows the acting user's level and name taken from the
                        // voice-link info.
                        setSrclevel(info.srcWealthLevel);
                        setNickname(info.srcNickname);
                        LogUtil2.errorWithTag("MessageUtil.MESSAGE_VOICE_CONNECT----", msgbody.toString());
                        setVoiceLianMaiInfo(info);
                    } else if (msgId == 74) {
                        setNickname(parseNickName(msgbody.optString("nickname")));
                        setTime("" + msgbody.optLong("time"));
                        // Same required "giftArr" reward list as 26 and 1014.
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
                        setIsluck(msgbody.optInt("isluck"));
                        setLucktime(msgbody.optInt("lucktime"));
                        setGame_id(msgbody.optString("gameid"));
                    } else if (msgId == 135) { // 特权卡
                        setAnchoruseCardDownTime(msgbody.optLong("time"));
                        setCard_type(msgbody.optInt("card_type"));
                        setCard_text(msgbody.optString("card_text"));
                        LogUtil2.debugWithTag("svsdvsdvs",""+msgbody.optLong("time"));
                    } else if (msgId == 132) {
                        // Any exception in the rank types is caught and printed here, so a bad
                        // rank body leaves only the fields set so far. It does not reach the
                        // handlers at the end.
                        try {
                            int type = msgbody.optInt("type");
                            setRankType(type);
                            // Most types are compared through getRankType and the later ones
                            // through the local type. Both hold the same value read from "type".
                            if (getRankType() == 1 || getRankType() == 3) {
                                setRankDataInfo(GsonUtil.fromJson2(msgbody.toString(), RankDataInfo.class));
                            } else if (getRankType() == 2) {
                                setRankResultBean(GsonUtil.fromJson2(msgbody.toString(), RankResultBean.class));
                            } else if (getRankType() == 4) {
                                setRankTime(msgbody.optInt("time"));
                            }else if (getRankType() == 18){
                                setS9PKCardBean(GsonUtil.fromJson2(msgbody.toString(), S9PKCardDataBean.class).getData());
                            }else if (getRankType() == 19){
                                setS9PKAwardBean(GsonUtil.fromJson2(msgbody.toString(), S9PKAwardBean.class));
                            }else if (getRankType() == 20){
                                setS9PKPropsBean(GsonUtil.fromJson2(msgbody.toString(), S9PKPropsBean.class));
                            }else if (getRankType() == 21){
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
                                // Type 50 expects "data". If it is missing, the exception falls
                                // into the catch below.
                                JSONObject data = msgbody.optJSONObject("data");
                                S13RankUpBean s13RankUpBean = new S13RankUpBean();
                                s13RankUpBean.setMsg(data.optString("msg"));
                                s13RankUpBean.setType(data.optInt("type"));
                                s13RankUpBean.setName(data.optString("name"));
                                s13RankUpBean.setUid(data.optLong("uid"));
                                setS13RankUpBean(s13RankUpBean);
                                // The same data object also feeds the first-kill bean, with its
                                // head image and total price.
                                setS2RankFirstKillBean(new S2RankFirstKillBean(data.optString("headimage"),data.optInt("totalprice")));
                            }else if (type == 51){
                                JSONObject data = msgbody.optJSONObject("data");
                                setBossData(new RoomBossData(data.optLong("tally"),data.optLong("total"),data.optInt("type")));
                            }else if (type == 52 || type == 53 || type == 54){
                                S2RankSlayKillBean s2RankSlayKillBean = GsonUtil.fromJson2(msgbody.optJSONObject("data").toString(),S2RankSlayKillBean.class);
                                s2RankSlayKillBean.setMsgType(type);
                                s2RankSlayKillBean.setMessage(msgbody.optString("message"));
                                setS2RankSlayKillBean(s2RankSlayKillBean);
                            }else if (type == 56){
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
                        // As with 132, failures in the 3v3 types are caught here. They leave this
                        // message partly filled.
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
                        LiveTaskBean taskBean = new LiveTaskBean();
                        taskBean.setCode(200);
                        LiveTaskBean.DataBean dataBean = new LiveTaskBean.DataBean();
                        dataBean.setStatus(msgbody.optInt("status"));
                        dataBean.setTm(msgbody.optInt("tm"));
                        taskBean.setData(dataBean);
                        setLiveTaskBean(taskBean);
                    } else if (msgId == 335) {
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
                        // Priority encodes the type and whether the message is about the logged-in
                        // user. Type 2 gives 4 for self and 2 for others. Other types give 3 for
                        // self and 1 for others. -1 means no user is logged in. The uid is
                        // compared as text, e.g. 1001 against "1001".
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
                        if (TextUtils.equals(msgbody.optString("type"), "2")){
                            // Type 2 gives an empty list with code 2 instead of parsing the body.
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
                        // This message is marked with the fixed type "-19" whatever the body says.
                        setType("-19");
                    } else if (msgId == 452) {
                        // This message only updates process-wide counters and persisted flags. No
                        // field of this message changes, and the effect outlasts the message.
                        RoomUtils.sCounterB = msgbody.optInt("send_chat_status");
                        RoomUtils.sCounterA = msgbody.optInt("send_gift_status");
                        AppCnfSpHelper.getInstance().setLimit2021LevelOneStatus(msgbody.optInt("common_status"));
                        AppCnfSpHelper.getInstance().setActivity2021_7_1Status(msgbody.optInt("skin_71_status"));
                    } else if (msgId == 450) {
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
                            // -1 marks a missing request type, which matches none of the branches
                            // below.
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
                                        for (int j = 0; j < userList.length(); j++) {
                                            JSONObject user_details;
                                            // A bad user entry is logged and skipped. The
                                            // remaining entries are still read.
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
                                                    String totalPrice = user_details.optString("totalprice", "0");
                                                    // Box level and win box level default to 1, the rank
                                                    // result to "1", and the total price to "0".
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
                                // This is set even when null, so a 2 or 3 message without "data"
                                // or "user" clears the previous result.
                                setVoiceChaosResult(voiceChaosResult);
                            } else if (requestType == 4) {
                                String uid = msgbody.optString("uid", "");
                                // 2 is the sign-up result assumed when the key is missing.
                                int requestStatus = msgbody.optInt("sign_up_result", 2);
                                String toast = msgbody.optString("message", "");
                                setVoiceChaosPkReportResult(new VoiceChaosPkReportResult(requestType, uid, requestStatus, toast));
                            }
                        }
                    } else if (msgId == 523) {
                        // The sub-type is stored first, so consumers can switch on it even for
                        // values not handled below.
                        int boss_msg_type = msgbody.optInt("type");
                        setYearBossType(boss_msg_type);
                        if (boss_msg_type == 5) {
                            setIs_claim(msgbody.optInt("is_claim"));
                        } else if (boss_msg_type == 6) {
                            setYear_2021race(msgbody.optInt("year_2021race"));
                        } else if (boss_msg_type == 21) {
                            JSONObject data = msgbody.optJSONObject("data");
                            // Type 21 requires "data".
                            setBossData(new RoomBossData(data.optLong("tally"), data.optLong("total"), data.optInt("type")));
                        } else if (boss_msg_type == 50) {
                            setMusicOfYearData(GsonUtil.fromJson2(msgbody.toString(),MusicOfYearData.class));
                        } else if (boss_msg_type == 51) {
                            setContent(msgbody.optString("content"));
                        } else if (boss_msg_type == 53) {
                            setYearRoomPkChatMessage(new YearRoomPkChatMessage(boss_msg_type, msgbody.optInt("tm",-1),null));
                        } else if (boss_msg_type == 54) {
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
                            tempTalentTicket(msgbody);
                        }
                    } else if (msgId == 527) {
                        ConfessionMsgBodyBean confessionBean = GsonUtil.fromJson2(msgbody.toString(), ConfessionMsgBodyBean.class);
                        setmLinksConfessionBean(new LongLinksConfessionBean(confessionBean));
                    } else if (msgId == 223) {
                        // The bean is stored in the field and passed to the setter in one step.
                        setAnchorWishBean(anchorWishBean = GsonUtil.fromJson2(msgbody.toString(), AnchorWishInfoBean.class));
                    } else if (msgId == 532) {
                        setmRainDatas(GsonUtil.fromJson2(msgbody.toString(), RainLongLinksData.class));
                    } else if (msgId == 531) {
                        setType(msgbody.optString("type"));
                        setHeadimage(msgbody.optString("headimage"));
                        setNickname(msgbody.optString("nickname"));
                    } else if (msgId == 432) {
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
                        int partyMsgType = msgbody.optInt("type");
                        // The numeric sub-type is stored as text, e.g. 3000 becomes "3000".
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
                        setParty_type(msgbody.optString("party_type"));
                        setParty_topic(msgbody.optString("party_topic"));
                        setUrl(msgbody.optString("url"));
                    } else if (msgId == 563) {
                        // The parsed bean goes into the public field directly. No setter is used.
                        firstRechangeNewGetBean =new Gson().fromJson(msgbody.toString(),FirstRechangeNewGetBean.class);
                    } else if (msgId == 413) {
                        setType(msgbody.optString("type"));
                    } else if (msgId == 134 || msgId == 164) {
                        setMessageOpenWebBean(GsonUtil.fromJson2(msgbody.toString(), MessageOpenWebBean.class));
                    } else if (msgId == 414) {
                        setNickname(msgbody.optString("name"));
                        setNobleType(msgbody.optInt("type"));
                        setNobleLevel(msgbody.optInt("level"));
                        setNoblelevelName(msgbody.optString("levelName"));
                        setNobleHeadImage(msgbody.optString("image"));
                        setLevelBadge(msgbody.optString("levelBadge"));
                        setStealthState(msgbody.optInt("stealthState"));
                    } else if (msgId == 415) {
                        String type = msgbody.optString("type");
                        String activity_type = msgbody.optString("activity_type");
                        setActivityType(activity_type);
                        setDoublepackbag(msgbody.optInt("doublepackbag"));
                        // Only the s2pk activity reads "icon_info" field by field. The
                        // preliminary_pk activity maps it to a bean.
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

                        // For type "2" and for unknown types the whole response, msghead included,
                        // is kept as text for later use.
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
                            // The location data is only replaced when parsing yields a bean.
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
                        setType(msgbody.optString("type"));
                        if (TextUtils.equals(getType(),"2")) {
                            setWatchTask(gson.fromJson(msgbody.toString(), WatchTask.class));
                        }else {
                            setTotalRechargeMessageBean(gson.fromJson(msgbody.toString(), TotalRechargeMessageBean.class));
                        }
                    } else if (msgId == 1022) {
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
                            String url  = msgbody.optString("url");
                            List<String> listImg = new ArrayList<>();
                            if (json_list != null) {
                                for (int i = 0; i < json_list.length(); i++) {
                                    // Each background URL is the "url" prefix followed by the
                                    // entry's "bg" value, e.g. "a/" and "b.png" give "a/b.png".
                                    // Every entry must be an object.
                                    listImg.add(url+json_list.optJSONObject(i).optString("bg"));
                                }
                            }
                            setDanmuBgUrl(listImg);
                        }else if (TextUtils.equals(type,"2")){
                            JSONArray content = msgbody.optJSONArray("content");
                            List<ChatMessage> list = new ArrayList<>();
                            if (content != null) {
                                for (int i = 0; i < content.length(); i++) {
                                   // Each item becomes its own ChatMessage with msgId 1022.
                                   // Because of that id, the own-message early return used for
                                   // msgId 3 does not apply to these items.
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
                                       // Same 11-character cut of the target name as in the chat
                                       // branch.
                                       if (!TextUtils.isEmpty(dstname) && dstname.length() > 11) {
                                           chatMessage.setDstusername(dstname.substring(0, 11));
                                       } else {
                                           chatMessage.setDstusername(dstname);
                                       }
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
                            setChildType(msgbody.optInt("type",0));
                            // childType is set from "type", defaulting to 0. Values outside 1 to 5
                            // only set childType.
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
                            int type = msgbody.optInt("type", 0);
                            setChildType(type);
                            if (childType == 1){
                                setRid(msgbody.optString("rid",""));
                                setAnchorUid(msgbody.optString("anchorUid",""));
                                setBagNum(msgbody.optInt("bagNum",0));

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
                                    // Prizes are only set when the array exists. An empty array
                                    // gives an empty list.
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
                                JSONArray jsonArray = msgbody.optJSONArray("sendSuccessUids");
                                List<String> sendSuccessUids = new ArrayList<>();
                                if (jsonArray != null){
                                    for (int i = 0; i < jsonArray.length();i++){
                                        sendSuccessUids.add(jsonArray.optString(i));
                                    }
                                    // The uid list is only replaced when the array exists.
                                    setSendSuccessUids(sendSuccessUids);
                                }
                            }else if (childType == 8){
                                setRid(msgbody.optString("rid",""));
                                setBagNum(msgbody.optInt("bagNum",0));
                                setDesc(msgbody.optString("desc",""));
                            }

                        }
                    } else if (msgId == 561) {
                        setType(msgbody.optString("type"));
                        // This compares the type just set from "type". Values other than 1, 4 and
                        // 5 set nothing more.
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
                        setContent(msgbody.optString("appContent"));
                        setImg(msgbody.optString("img"));
                        setChatGuideType(msgbody.optInt("type"));
                    } else if (msgId == 610) {
                        setRoomType(msgbody.optInt("roomType"));
                    } else if (msgId == 612) {
                        // The body of this message is an array, so msgbody above is null here. The
                        // list is read again from the response itself.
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
                            int sockType = msgbody.optInt("sockType");
                            setSockType(sockType);
                            switch (sockType) {

                                case 101://cp拓展房开启
                                    setmPkData(gson.fromJson(msgbody.toString(), PKData.class));
                                    break;
                                case 103:
                                    int cancelType = msgbody.optInt("cancelType");
                                    int cancelUid = msgbody.optInt("cancelUid");
                                    String messagePk = msgbody.optString("message");
                                    setCancelType(cancelType);
                                    setMessage(messagePk);
                                    String resultPk = msgbody.optString("pkData");
                                    // pkData may arrive as an empty array, which cannot be read as
                                    // a PKData object, so both empty text and "[]" are skipped.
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
                                // 801 carries the same pkData layout as 601.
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
                                    // All of these sock types share the ChatPkSocketMsgData
                                    // layout.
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
                                    // Result and PK data are both read from the same body.
                                    PKResult pkResult = gson.fromJson(msgbody.toString(), PKResult.class);
                                    PKData pkData2 = gson.fromJson(msgbody.toString(), PKData.class);
                                    setmPkData(pkData2);
                                    setPkresult(pkResult);
                                    break;
                            }
                        }
                    } else if (msgId == 556) {
                        if (msgbody != null) {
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
                            CustomSystemMsgBubble bubble = new Gson().fromJson(msgbody.toString(),CustomSystemMsgBubble.class);
                            if (bubble != null) {
                                // The chat path from the bubble is also copied onto this message,
                                // so path-based rendering works the same as for ordinary chat.
                                setChat_path(bubble.getChat_path());
                            }
                            setCustomSystemMsgBubble(bubble);
                        }
                    } else if (msgId == 231) {
                        if (msgbody != null) {
                            setNewhotprice(msgbody.optLong("hot", 0));
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtil2.error("chat=-------JSONException-------" + e.toString() + "json = " + json);
                e.printStackTrace();
            } catch (NullPointerException e) {
                LogUtil2.error("chat=-------NullPointerException-------" + e.toString());
            } catch (IllegalStateException e) {
                LogUtil2.error("chat=-------IllegalStateException-------" + e.toString());
            }
        }
    }
}
