/*
 * Holds, as static fields of one class with no methods, the full endpoint and page URLs the app
 * uses, prefixes that callers finish by appending a name, id or query value, key strings, short
 * numeric codes in both String and int form, and three arrays of drawable ids for chat faces.
 * Nearly every field is a String literal declared static final, so the compiler copies its value
 * into each caller, and reading one does not initialize this class. The non-final Strings, the
 * face arrays and the final URLs that call ZalvoTiaApplication.getInstance().getChannel() are set
 * when the class initializes, in top-to-bottom order. Any code can reassign those non-final fields
 * and write any array element, and every reader then sees the change.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance adds
 * nothing because every field is static and is read through the class name. Fields are not sorted
 * by host, path or feature, and several pairs hold equal text, so searching by the path text finds
 * an endpoint faster than reading in order.
 */
public class ApiUrls {
    /**
     * A plain tag value, not a URL. Because it is a compile-time constant, a check such as
     * liveTagName.equals(tag) is compiled against the literal "mblive" itself, so changing the
     * text here reaches other classes only when they are recompiled.
     */
    public static final String liveTagName = "mblive";
    /**
     * Ends in an underscore and has no file extension, so it is a prefix: appending 12 gives
     * .../anchor_grade_upgrade_12, and the caller must also append whatever extension the file
     * has. wealthGradeIconBaseUrl further down is built the same way.
     */
    public static final String anchorGradeUpgradeBaseUrl = "https://img.img.liveshow.example/resource/mobile/grade/live/anchor_grade_upgrade_";
    public static final String setFamilyNoticeUrl = "https://api.liveshow.example/family/familyManage/setNotice";
    public static final String getDynamicCommentListUrl = "https://api.liveshow.example/dynamic/comment/getDynamicCommentList";
    /**
     * Sits on the stat host, not the api host, and names a .php script directly. Its text is
     * written out in full rather than built from statBaseUrl, so changing statBaseUrl leaves this
     * URL unchanged.
     */
    public static final String ardActivateStatUrl = "https://stat.liveshow.example/api/ard_activate.php";
    /**
     * Has exactly the same text as getCommentUrl further down. Equal compile-time String constants
     * are interned to one object, so the two fields are interchangeable, and even == between them
     * is true.
     */
    public static final String getShortVideoCommentUrl = "https://api.liveshow.example/dynamic/comment/getComment";
    public static final String closeFriendInvitePkUrl = "https://api.liveshow.example/live/roompk/closeFriendInvitePk";
    /**
     * Part of the live/audiogame group, together with setGameStatusUrl, getGameConfigUrl and
     * gameUserRankListUrl. They share host and prefix, but each is a separate full literal, so
     * moving the group means editing every one.
     */
    public static final String setHeartBeatGuestUrl = "https://api.liveshow.example/live/audiogame/setHeartBeatGuest";
    /**
     * Ends with a slash, so a bare file name is appended directly: appending name gives
     * .../pkFile/happy/name. A name that itself starts with a slash would produce a double slash
     * in the path.
     */
    public static final String pkHappyFileBaseUrl = "https://img.img.liveshow.example/resource/mobile/pkFile/happy/";
    /**
     * One of many activity_2022JiMiao endpoints scattered through the class. They all live on the
     * www host rather than the api host, so a change to the api host text leaves them where they
     * are.
     */
    public static final String jiMiaoGetClaimMiaoUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/getClaimMiao";
    /**
     * In the v2/room_live group with getEndLiveDataUrl, getRoomInfoUrl, getChatTextUrl,
     * getChatWordUrl, recordPhotoUrl, enterConfigUrl and enterRoomV2Url. Each of them repeats the
     * same prefix as a literal.
     */
    public static final String getRetainRoomsUrl = "https://api.liveshow.example/v2/room_live/getRetainRooms";
    public static final String showNewUserBagUrl = "https://www.liveshow.example/activity/Activity_2021OneRecharge/showNewUserBag";
    public static final String connectMicPayGetIconUrl = "https://api.liveshow.example/live/connectMicPay/getIcon";
    public static final String delPhotoUrl = "https://api.liveshow.example/dynamic/photo/delPhoto";
    /**
     * agreementIndexUrl further down equals this text plus /agreement/index, and userAgreementUrl
     * uses a different folder, activity_useragreement. The three are independent literals, so none
     * follows a change to another.
     */
    public static final String agreementUrl = "https://www.liveshow.example/activity/agreement";
    public static final String webNewUserGetRoomUrl = "https://www.liveshow.example/room/webNewUser/getRooom";
    public static final String setActReportUrl = "https://api.liveshow.example/userRegistChat/setActReport";
    /**
     * Unlike liveTagName, this tag value has an underscore in it. Tag values compare as whole
     * strings, so micro_video and any variant spelled without the underscore never match.
     */
    public static final String microVideoTagName = "micro_video";
    /**
     * No trailing slash: the last segment mgift is the start of a file name, so appending 7 gives
     * .../sendgift/mgift7. Several image prefixes under resource/mobile/image end in mgift, each
     * in a different folder, so the same appended id reaches a different file under each prefix.
     */
    public static final String sendGiftImageBaseUrl = "https://img.img.liveshow.example/resource/mobile/image/sendgift/mgift";
    public static final String setFamilyDescUrl = "https://api.liveshow.example/family/familyManage/setFdesc";
    public static final String getDynamicDetailUrl = "https://api.liveshow.example/dynamic/dynamic/getDynamicDetail";
    /**
     * deviceInfoLongReportUrl a few lines down holds identical text, so either field reaches the
     * same endpoint and compares equal to the other.
     */
    public static final String deviceInfoLongUrl = "https://api.liveshow.example/api/deviceInfo/long";
    public static final String giveLikeUrl = "https://api.liveshow.example/dynamic/videoshort/giveLike";
    public static final String getPkFriendListUrl = "https://api.liveshow.example/live/roompk/getPkFriendList";
    public static final String setGameStatusUrl = "https://api.liveshow.example/live/audiogame/setGameStatus";
    /**
     * Ends with a slash and sits under public/activity/2023 on the img host. Appended names must
     * not begin with '/' or the path gets a double slash.
     */
    public static final String returnOldUsersBaseUrl = "https://img.img.liveshow.example/public/activity/2023/returnOldUsers/index/";
    public static final String deviceInfoLongReportUrl = "https://api.liveshow.example/api/deviceInfo/long";
    /**
     * The field name and the path put the words in a different order. Requests use the path text
     * getAnchorInfoCloseRoom exactly as written.
     */
    public static final String closeRoomAnchorInfoUrl = "https://api.liveshow.example/v2/main/getAnchorInfoCloseRoom";
    public static final String activityDialogBaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/dialog/";
    /**
     * Belongs to the live/connectMicPay group, which also holds userApplyMicUrl,
     * cancelUserApplyUrl, userMicDownUrl, setUserMicQuietUrl, userMicUpNotifyUrl,
     * getAudioMicInfoUrl, connectMicPayGetIconUrl and connectMicPayAddCommentUrl.
     */
    public static final String userApplyIndexUrl = "https://api.liveshow.example/live/connectMicPay/userApplyIndex";
    /**
     * The path segment is audoconnectV2. A separate group with the segment audoconnect and no V2
     * (getVoiceRoomRankRemindUrl, audioConnectSetPvUvUrl) lives alongside it, and the two prefixes
     * are different URLs, so they cannot be swapped when editing.
     */
    public static final String audioConnectSendRequestUrl = "https://api.liveshow.example/live/audoconnectV2/sendRequest";
    public static final String userAgreementUrl = "https://www.liveshow.example/activity/activity_useragreement";
    public static final String twistEggIndexUrl = "https://www.liveshow.example/mobilegame/twistEgg/index";
    public static final String diamondShopChatGuideUrl = "https://www.liveshow.example/mobileapp/diamondShopV2/chatGuide";
    /**
     * Key text with an underscore, not a URL. A value stored under this key is found only by a
     * reader using the identical text, and routing both sides through this constant keeps them
     * equal, while a literal typed elsewhere can drift.
     */
    public static final String roomIdKey = "room_id";
    /**
     * The folder name Package starts with a capital letter. URL paths are case-sensitive, so
     * .../mobile/Package/mgift and a lower-case .../mobile/package/mgift are different paths.
     */
    public static final String packageGiftBaseUrl = "https://img.img.liveshow.example/resource/mobile/Package/mgift";
    public static final String setFamilyBackgroundUrl = "https://api.liveshow.example/family/familyManage/setFbackground";
    public static final String getPraiseListUrl = "https://api.liveshow.example/dynamic/praise/getPraiseList";
    public static final String guardCarUrl = "https://api.liveshow.example/user/guardCar";
    public static final String videoShortFollowListUrl = "https://api.liveshow.example/dynamic/videoshort/followList";
    public static final String sendMvpPkInviteUrl = "https://api.liveshow.example/live/roompk/sendMvpPkInvite";
    public static final String getVoiceRoomScoreDateUrl = "https://www.liveshow.example/room/voiceroom/getVoiceRoomScoreDate";
    public static final String activityS14BaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/s14/";
    public static final String goddessActivityListUrl = "https://www.liveshow.example/activity/activity_2021goddess/getActivityList";
    /**
     * myStockUrl further down is the same path without the V2 suffix. The two are separate
     * endpoints, and nothing here ties one to the other.
     */
    public static final String myStockV2Url = "https://api.liveshow.example/user/myStockV2";
    public static final String giftWallMyIndexUrl = "https://api.liveshow.example/giftWall/giftWall/myIndex";
    public static final String userApplyMicUrl = "https://api.liveshow.example/live/connectMicPay/userApplyMic";
    public static final String audioConnectCancelRequestUrl = "https://api.liveshow.example/live/audoconnectV2/cancelRequest";
    /**
     * Five fields share the mobile_privacy path and differ only in the type value, 1 to 5. They
     * are declared in the order One, Two, Three, Five, Four, so pick them by name, not by
     * position. Each already carries ?type=N, so any further pair must be joined with '&'.
     */
    public static final String privacyTypeOneUrl = "https://www.liveshow.example/mobileapp/mobile_privacy?type=1";
    public static final String getKickTimeConfigUrl = "https://api.liveshow.example/userright/getKickTimeConfig";
    public static final String chatWordUrl = "https://www.liveshow.example/mobileapp/diamondShopV2/chatWord";
    /**
     * Key string that shares the receiver_ start with receiverUserFilterKey and
     * receiverTencentPressBackKey. Only the tail differs, and each key must match exactly on both
     * the sending and the receiving side.
     */
    public static final String receiverAnchorFilterKey = "receiver_anchor_filter";
    /**
     * A complete image file URL, including its .png extension, under a css-js path on the img
     * host. It is not a prefix, so nothing is appended to it.
     */
    public static final String zhongqiuTigerImageUrl = "https://img.img.liveshow.example/css-js/others/images/ac2020/zhongqiu/m/tiger.png";
    public static final String familyApplyListsUrl = "https://api.liveshow.example/family/familyManage/applyLists";
    public static final String addBarrageUrl = "https://api.liveshow.example/dynamic/comment/addBarrage";
    /**
     * The oAuth segment mixes upper and lower case, and certificationVerifyStatusUrl shares it.
     * auth, used by updateUserAccountInfoUrl and loginoutUrl, is a different segment because URL
     * paths are case-sensitive.
     */
    public static final String certificationGetUrl = "https://api.liveshow.example/oAuth/certification/getUrl";
    public static final String statisticShareUrl = "https://api.liveshow.example/dynamic/videoshort/statisticShare";
    public static final String sendGamePkInviteUrl = "https://api.liveshow.example/live/roompk/sendGamePkInvite";
    public static final String userScoreToAnchorUrl = "https://www.liveshow.example/room/voiceroom/userScoreToAnthor";
    public static final String xingyuan2022BaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/xingyuan2022/";
    public static final String goddessGetChestUrl = "https://www.liveshow.example/activity/activity_2021goddess/getChest";
    public static final String getGoodsTypeUrl = "https://api.liveshow.example/shop/getGoodsType";
    public static final String giftWallAnchorIndexUrl = "https://api.liveshow.example/giftWall/giftWall/anchorIndex";
    public static final String cancelUserApplyUrl = "https://api.liveshow.example/live/connectMicPay/cancelUserApply";
    public static final String getConnectDataUrl = "https://api.liveshow.example/live/audoconnectV2/getConnectData";
    public static final String privacyTypeTwoUrl = "https://www.liveshow.example/mobileapp/mobile_privacy?type=2";
    /**
     * In the userright group with getKickTimeConfigUrl, getBanListUrl, setRemoveBanListUrl,
     * setUserDeleteRoomManagerUrl, setRoomManagerUrl, kickUserUrl and banSpeakUrl. All sit on the
     * api host under the same prefix, written out in full each time.
     */
    public static final String getBanTimeConfigUrl = "https://api.liveshow.example/userright/getBanTimeConfig";
    public static final String getCustomizedPackUrl = "https://www.liveshow.example/user/getCustomizedPackUrl";
    public static final String receiverUserFilterKey = "receiver_user_filter";
    /**
     * A complete animation file URL ending in .svga. Unlike the base URLs, it names one file, so
     * callers use it as is.
     */
    public static final String heartWishFinishedSvgaUrl = "https://img.img.liveshow.example/resource/mobile/activity/heart2022/wish_finished.svga";
    public static final String applyRefuseUrl = "https://api.liveshow.example/family/familyManage/applyRefuse";
    public static final String addCommentUrl = "https://api.liveshow.example/dynamic/comment/addComment";
    public static final String certificationVerifyStatusUrl = "https://api.liveshow.example/oAuth/certification/verifyStatus";
    public static final String getFansListUrl = "https://api.liveshow.example/dynamic/videoshort/getFansList";
    public static final String sendPkInviteUrl = "https://api.liveshow.example/live/roompk/sendPkInvite";
    /**
     * Three getPkInitInfo endpoints exist: this one under anchorTeampk, videoPkInitInfoUrl under
     * anchorVideoPk, and s2PkInitInfoUrl on the www host under activity_2023S2pk. They share the
     * method name but reach different hosts or folders.
     */
    public static final String teamPkInitInfoUrl = "https://api.liveshow.example/live/anchorTeampk/getPkInitInfo";
    public static final String userLiveTaskUrl = "https://api.liveshow.example/user/userLiveTask";
    public static final String getSpringOutingUrl = "https://www.liveshow.example/activity/activity_2021springGame/getSpringOuting";
    public static final String getGoodsResultListUrl = "https://api.liveshow.example/shop/getGoodsResultList";
    public static final String giftWallCardInfoIndexUrl = "https://api.liveshow.example/giftWall/giftWall/cardInfoIndex";
    public static final String userMicDownUrl = "https://api.liveshow.example/live/connectMicPay/userMicDown";
    public static final String acceptRequestActionUrl = "https://api.liveshow.example/live/audoconnectV2/acceptRequestAction";
    public static final String privacyTypeThreeUrl = "https://www.liveshow.example/mobileapp/mobile_privacy?type=3";
    public static final String getBanListUrl = "https://api.liveshow.example/userright/getBanList";
    public static final String getRechargeAnimationUrl = "https://api.liveshow.example/room/getRechargeAnimation";
    public static final String receiverTencentPressBackKey = "receiver_tencent_press_back";
    /**
     * Under api/common, separate from searchRecommendRoomUrl, which uses channel/search and a V2
     * name. The two names look alike but are unrelated paths.
     */
    public static final String recommendRoomUrl = "https://api.liveshow.example/api/common/getRecommendRoom";
    public static final String appySuccesUrl = "https://api.liveshow.example/family/familyManage/appysucces";
    public static final String addPraiseUrl = "https://api.liveshow.example/dynamic/praise/addPraise";
    /**
     * Ends in '?', so the caller appends the first name=value pair with no leading '&'. Adding
     * uid=5 gives .../mylive?uid=5, whereas adding &uid=5 gives ?&uid=5 with an empty first pair.
     */
    public static final String myLiveResultUrl = "https://www.liveshow.example/mobileapp/mobile_result/mylive?";
    public static final String praiseMeUrl = "https://api.liveshow.example/ucenter/my/praiseMe";
    public static final String getPkSubjectListUrl = "https://api.liveshow.example/live/roompk/getPkSubjectList";
    public static final String getVoiceRoomRankRemindUrl = "https://api.liveshow.example/live/audoconnect/getVoiceRoomRankRemind";
    public static final String legalItemListUrl = "https://api.liveshow.example/common/legal/itemlist";
    public static final String springGameOpenBoxUrl = "https://www.liveshow.example/activity/activity_2021springGame/openBox";
    public static final String getDressUpTypeUrl = "https://api.liveshow.example/user/getDressUpType";
    /**
     * In the giftWall/giftWall group, where the folder name repeats. giftNotLightIndexUrl and
     * giftPartLightIndexUrl differ from this one only by a word inside the method name.
     */
    public static final String giftLightIndexUrl = "https://api.liveshow.example/giftWall/giftWall/giftLightIndex";
    public static final String connectMicPayAddCommentUrl = "https://api.liveshow.example/live/connectMicPay/addComment";
    public static final String getRequestListUrl = "https://api.liveshow.example/live/audoconnectV2/getRequestList";
    public static final String privacyTypeFiveUrl = "https://www.liveshow.example/mobileapp/mobile_privacy?type=5";
    public static final String setRemoveBanListUrl = "https://api.liveshow.example/userright/setRemoveBanList";
    public static final String getPackRechargeConfigUrl = "https://api.liveshow.example/room/getPackRechargeConfig";
    /**
     * The String form of 5. Comparing it with an int needs a conversion: codeFive.equals(5) is
     * false because 5 is boxed to Integer, while Integer.parseInt(codeFive) == 5 and
     * String.valueOf(5).equals(codeFive) are both true.
     */
    public static final String codeFive = "5";
    /**
     * Ends with a slash, so relative parts are appended without one: channelBaseUrl + "main/city"
     * gives exactly cityUrl, while + "/main/city" gives channel//main/city. cityUrl and the other
     * channel URLs are written out in full, not built from this prefix, so editing it moves none
     * of them.
     */
    public static final String channelBaseUrl = "https://api.liveshow.example/channel/";
    public static final String setMembersHonorUrl = "https://api.liveshow.example/family/familyManage/setMembersHonor";
    public static final String cancelPraiseUrl = "https://api.liveshow.example/dynamic/praise/cancelPraise";
    public static final String setCarUrl = "https://api.liveshow.example/user/setcar";
    public static final String commentMeUrl = "https://api.liveshow.example/ucenter/my/commentMe";
    public static final String getPkDesListUrl = "https://api.liveshow.example/live/roompk/getPkDesList";
    public static final String audioConnectSetPvUvUrl = "https://api.liveshow.example/live/audoconnect/setPvUv";
    /**
     * Opens the tcmsg/imFace group, with uploadImImageFaceUrl, delImImageFaceUrl,
     * imShareVideoInfoUrl, imUserTalkUrl and getImFaceTokenUrl. tcmsg/tim and tcmsg/imVoice are
     * sibling groups on the same prefix.
     */
    public static final String getUserFaceInfoUrl = "https://api.liveshow.example/tcmsg/imFace/getUserFaceInfo";
    public static final String setFindTreasureUrl = "https://www.liveshow.example/activity/activity_2021springGame/setFindTreasure";
    public static final String getMyDressUpListUrl = "https://api.liveshow.example/user/getMyDressUpList";
    public static final String giftNotLightIndexUrl = "https://api.liveshow.example/giftWall/giftWall/giftNotLightIndex";
    public static final String setUserMicQuietUrl = "https://api.liveshow.example/live/connectMicPay/setUserMicQuiet";
    public static final String exitConnectActionUrl = "https://api.liveshow.example/live/audoconnectV2/exitConnectAction";
    public static final String privacyTypeFourUrl = "https://www.liveshow.example/mobileapp/mobile_privacy?type=4";
    public static final String setUserDeleteRoomManagerUrl = "https://api.liveshow.example/userright/setUserDeleteRoomManager";
    public static final String setRechargeAnimationStatusUrl = "https://api.liveshow.example/room/setRechargeAnimationStatus";
    /**
     * codeFifteenAlt lower down holds the same "15". The same doubling exists for 16, 17, 18, 19,
     * 20 and 24, so a search for one code value can find two fields, and either works wherever the
     * other does.
     */
    public static final String codeFifteen = "15";
    public static final String cityUrl = "https://api.liveshow.example/channel/main/city";
    public static final String kickoutFamilyUrl = "https://api.liveshow.example/family/familyManage/kickoutFamily";
    public static final String delCommentUrl = "https://api.liveshow.example/dynamic/comment/delComment";
    public static final String sysBadgeUrl = "https://api.liveshow.example/ucenter/my/sysBadge";
    public static final String deleteVideoUrl = "https://api.liveshow.example/dynamic/videoshort/deleteVideo";
    public static final String cancelPkUrl = "https://api.liveshow.example/live/roompk/cancelPk";
    public static final String getPkBhouseInfoUrl = "https://api.liveshow.example/live/roompk/getPkBhouseInfo";
    public static final String uploadImImageFaceUrl = "https://api.liveshow.example/tcmsg/imFace/uploadImImageFace";
    public static final String userCertifyTipsUrl = "https://api.liveshow.example/ucenter/userCertify/tips";
    public static final String getVipListV2Url = "https://api.liveshow.example/shop/getVipListV2";
    public static final String giftPartLightIndexUrl = "https://api.liveshow.example/giftWall/giftWall/giftPartLightIndex";
    public static final String userMicUpNotifyUrl = "https://api.liveshow.example/live/connectMicPay/userMicUpNotify";
    public static final String openQuietActionUrl = "https://api.liveshow.example/live/audoconnectV2/openQuietAction";
    public static final String setUserConfigOnOffUrl = "https://api.liveshow.example/user/setUserConfigOnOff";
    /**
     * Pairs with s2CancelRandomMatchRequestUrl. Both are on the www host under activity_2023S2pk,
     * while the video PK random match pair (videoPkAddRandomMatchUrl, videoPkCancelRandomMatchUrl)
     * lives on the api host under anchorVideoPk.
     */
    public static final String s2SendRandomMatchRequestUrl = "https://www.liveshow.example/activity/activity_2023S2pk/sendRandomMatchRequest";
    public static final String chargeAppSvgaBaseUrl = "https://img.img.liveshow.example/public/webImg/liveRoom/charge/app-svga/";
    public static final String codeSixteen = "16";
    public static final String appVersionUrl = "https://api.liveshow.example/common/appVersion";
    public static final String getPersonConfigUrl = "https://api.liveshow.example/userPerson/getPersonConfig";
    /**
     * Unlike most api paths, this one begins with /index.php. apiIndexUrl holds that prefix, but
     * this field is a full literal and does not read it.
     */
    public static final String checkTokenUrl = "https://api.liveshow.example/index.php/auth/checktoken";
    public static final String dynamicAddBlackUrl = "https://api.liveshow.example/dynamic/dynamic/addBlack";
    public static final String myGuardUserUrl = "https://api.liveshow.example/ucenter/my/myGuardUser";
    /**
     * Written with Unicode escapes, which the compiler turns into characters before anything else,
     * so the runtime value holds three characters and no backslash sequences. The same escapes
     * appear inside several page URLs below, which repeat them rather than read this field.
     */
    public static final String appName = "\u897f\u7ea2\u67ff";
    public static final String acceptPkInviteUrl = "https://api.liveshow.example/live/roompk/acceptPkInvite";
    /**
     * No trailing slash, so the next part starts with one: friendBaseUrl + "/getRankInfo" equals
     * friendRankInfoUrl. That field is still written out in full, so the two are kept in step by
     * hand.
     */
    public static final String friendBaseUrl = "https://api.liveshow.example/v2/friend";
    public static final String delImImageFaceUrl = "https://api.liveshow.example/tcmsg/imFace/delImImageFace";
    public static final String userCertifyVerifyV2Url = "https://api.liveshow.example/ucenter/userCertify/verifyV2";
    public static final String buyChatUrl = "https://api.liveshow.example/shop/buyChat";
    public static final String giftWallMonthListUrl = "https://api.liveshow.example/giftWall/giftWall/monthList";
    public static final String getAudioMicInfoUrl = "https://api.liveshow.example/live/connectMicPay/getAudioMicInfo";
    public static final String openQuietReportUrl = "https://api.liveshow.example/live/audoconnectV2/openQuietReport";
    public static final String honorIndexUrl = "https://www.liveshow.example/mobileapp/mobile_load/honorIndex";
    public static final String s2CancelRandomMatchRequestUrl = "https://www.liveshow.example/activity/activity_2023S2pk/cancelRandomMatchRequest";
    public static final String chargeAppBaseUrl = "https://img.img.liveshow.example/public/webImg/liveRoom/charge/app/";
    public static final String codeSeventeen = "17";
    public static final String getUserTaskUrl = "https://api.liveshow.example/user/getusertask";
    /**
     * Ends in the folder name big with no slash. An appended part joins that word directly, so a
     * caller that wants a file inside the folder must add its own '/'.
     */
    public static final String carBigBaseUrl = "https://img.img.liveshow.example/public/img/car/big";
    public static final String audioSdkAppId = "YOUR_SDK_APP_ID";
    public static final String delDynamicUrl = "https://api.liveshow.example/dynamic/dynamic/delDynamic";
    public static final String myManagerUrl = "https://api.liveshow.example/ucenter/usermanager/myManager";
    /**
     * Unicode-escaped like appName. The same escape sequence is repeated inline as company_name in
     * zhuceArgumentUrl and the other argument pages, so changing this field does not change them.
     */
    public static final String companyName = "\u793a\u4f8b\u7f51\u7edc\u79d1\u6280\u6709\u9650\u516c\u53f8";
    public static final String refusedPkUrl = "https://api.liveshow.example/live/roompk/refusedPk";
    /**
     * Equals friendBaseUrl + "/getRankInfo" character for character, but as its own literal it
     * does not follow edits to friendBaseUrl.
     */
    public static final String friendRankInfoUrl = "https://api.liveshow.example/v2/friend/getRankInfo";
    public static final String isSendUserVoiceMessageUrl = "https://api.liveshow.example/tcmsg/imVoice/isSendUserVoiceMessage";
    public static final String reportFaceCertifyUrl = "https://api.liveshow.example/ucenter/userCertify/reportFaceCertify";
    public static final String setChatUrl = "https://api.liveshow.example/user/setChat";
    public static final String getSweetRankIndexUrl = "https://api.liveshow.example/giftWall/giftWall/getSweetRankIndex";
    /**
     * lineMaiUserUrl uses the same folder with user.html. Both are static .html pages on the www
     * host, with no query attached.
     */
    public static final String lineMaiIndexUrl = "https://www.liveshow.example/mobileapp/lineMai/index.html";
    public static final String closeQuietActionUrl = "https://api.liveshow.example/live/audoconnectV2/closeQuietAction";
    public static final String honorLiveUrl = "https://www.liveshow.example/mobileapp/mobile_load/honorLive";
    /**
     * One of several activity_2023S2pk endpoints on the www host. s2TeamInitInfoUrl fetches team
     * data there, just as videoPkTeamInitInfoUrl does for the anchorVideoPk group on the api host.
     */
    public static final String s2PkInitInfoUrl = "https://www.liveshow.example/activity/activity_2023S2pk/getPkInitInfo";
    public static final String useExpireCardUrl = "https://api.liveshow.example/user/useExpireCard";
    public static final String codeEighteen = "18";
    public static final String verifyImageUrl = "https://api.liveshow.example/api/getverifyimg/getImg";
    public static final String activityListIndexUrl = "https://api.liveshow.example/activity/activity_list/index";
    public static final String userStatusUrl = "https://api.liveshow.example/user/userstatus";
    public static final String userMicLiveUrl = "https://api.liveshow.example/live/usermic/live";
    public static final String getManagerRoomUrl = "https://api.liveshow.example/ucenter/usermanager/getManagerRoom";
    /**
     * The query holds app_name and company_name as raw non-ASCII characters, not percent-encoded
     * bytes. The argument pages (zhuce, yinsi, about, anchor, user) differ only in file name and
     * share this query text.
     */
    public static final String zhuceArgumentUrl = "https://www.liveshow.example/mobileapp/argument/zhuce.html?app_name=\u897f\u7ea2\u67ff&company_name=\u793a\u4f8b\u7f51\u7edc\u79d1\u6280\u6709\u9650\u516c\u53f8";
    public static final String getAnchorPkConfigUrl = "https://api.liveshow.example/live/roompk/getAnchorPkConfig";
    public static final String getUserSigUrl = "https://api.liveshow.example/tcmsg/tim/getUserSig";
    public static final String isSendUserVoiceUrl = "https://api.liveshow.example/tcmsg/imVoice/isSendUserVoice";
    public static final String userCertifyVerifyUrl = "https://api.liveshow.example/ucenter/userCertify/verify";
    public static final String buyVoiceCircleUrl = "https://api.liveshow.example/shop/buyVoiceCircle";
    public static final String getAnchorRankIndexUrl = "https://api.liveshow.example/giftWall/giftWall/getAnchorRankIndex";
    /**
     * A companion page to lineMaiIndexUrl in the same folder. As a static page with no trailing
     * '?', any query a caller adds must start with '?'.
     */
    public static final String lineMaiUserUrl = "https://www.liveshow.example/mobileapp/lineMai/user.html";
    public static final String closeQuietReportUrl = "https://api.liveshow.example/live/audoconnectV2/closeQuietReport";
    /**
     * getMyMedalPcUrl further down is the same path with a Pc suffix. Each path is its own URL, so
     * the two return whatever their own endpoints do.
     */
    public static final String getMyMedalUrl = "https://www.liveshow.example/usercenter/dressUp/getMymedal";
    public static final String s2TeamInitInfoUrl = "https://www.liveshow.example/activity/activity_2023S2pk/getTeamInitInfo";
    public static final String getShowOpenViewUrl = "https://www.liveshow.example/user/getShowOpenView";
    /**
     * Holds the same "5" as codeFive and codeFiveAlt. All three are interned to one String, so
     * both equals and == hold between any two of them.
     */
    public static final String codeFive2 = "5";
    public static final String newFinishTaskUrl = "https://api.liveshow.example/user/new_finishtask";
    public static final String getRoomCarUrl = "https://api.liveshow.example/room/getRoomCar";
    public static final String addReportUrl = "https://api.liveshow.example/homepage/addReport";
    public static final String userMicHeartLiveUrl = "https://api.liveshow.example/live/usermic/heartLive";
    public static final String delManagerUrl = "https://api.liveshow.example/ucenter/usermanager/delManager";
    public static final String yinsiArgumentUrl = "https://www.liveshow.example/mobileapp/argument/yinsi.html?app_name=\u897f\u7ea2\u67ff&company_name=\u793a\u4f8b\u7f51\u7edc\u79d1\u6280\u6709\u9650\u516c\u53f8";
    public static final String getEndLiveDataUrl = "https://api.liveshow.example/v2/room_live/getEndLiveData";
    /**
     * Its path sendfriendrequest is all lower case, while sendFriendRequestUrl uses
     * sendFriendRequest. URL paths are case-sensitive, so these are two different URLs; equals
     * tells them apart, and only equalsIgnoreCase treats them as the same.
     */
    public static final String sendFriendRequestLowerUrl = "https://api.liveshow.example/tcmsg/tim/sendfriendrequest";
    public static final String imVoiceUserConfigUrl = "https://api.liveshow.example/tcmsg/imVoice/getUserConfig";
    public static final String getCertifyResultUrl = "https://api.liveshow.example/ucenter/userCertify/getCertifyResult";
    public static final String setVoiceCircleUrl = "https://api.liveshow.example/user/setVoiceCircle";
    public static final String giftWallRandomGiftUrl = "https://api.liveshow.example/giftWall/giftWall/randomGift";
    public static final String setTpnsUserAccountUrl = "https://api.liveshow.example/tcmsg/tim/setTpnsUserAccount";
    public static final String changeConnectUrl = "https://api.liveshow.example/live/audoconnectV2/changeConnect";
    public static final String getMyMedalPcUrl = "https://www.liveshow.example/usercenter/dressUp/getMymedalPc";
    /**
     * The query isLive=true sits after '#', so it is part of the fragment. It is never sent to the
     * server in the HTTP request and is read only by script in the loaded page, and any parameter
     * appended to this string also lands in the fragment.
     */
    public static final String qualifierLiveUrl = "https://www.liveshow.example/mActive/index.html#/qualifier/live?isLive=true";
    public static final String getChatTextUrl = "https://api.liveshow.example/v2/room_live/getChatText";
    public static final String codeNineteen = "19";
    public static final String subscribeFollowUrl = "https://api.liveshow.example/user/subscribeFollow";
    /**
     * Several user-list endpoints exist in different groups: room/getuserlist here,
     * roomUserListUrl and roomUserListV2Url under v2/room_userlist, and getLiveRoomUserListUrl
     * under live/userlist. Their paths share no prefix.
     */
    public static final String roomGetUserListUrl = "https://api.liveshow.example/room/getuserlist";
    public static final String addRoomReportUrl = "https://api.liveshow.example/anchreport/addRoomReport";
    public static final String getRoomLiveInfoUrl = "https://api.liveshow.example/live/roomlive/getRoomLiveInfo";
    public static final String editAccountIdUrl = "https://api.liveshow.example/user/editAccountId";
    /**
     * Three about pages are defined: this argument page with app_name and company_name,
     * aboutAppUrl, and aboutOfficialUrl. The last two carry the install channel and are computed
     * at class initialization.
     */
    public static final String aboutHtmlUrl = "https://www.liveshow.example/mobileapp/argument/about.html?app_name=\u897f\u7ea2\u67ff&company_name=\u793a\u4f8b\u7f51\u7edc\u79d1\u6280\u6709\u9650\u516c\u53f8";
    public static final String getCurrentYieldUrl = "https://www.liveshow.example/room/roomdatacentercon/getCurrentYield";
    /**
     * Lower-case twin of assentFriendRequestUrl, which spells the path assentFriendRequest.
     * delFriendLinkLowerUrl and delFriendLinkUrl follow the same pattern.
     */
    public static final String assentFriendRequestLowerUrl = "https://api.liveshow.example/tcmsg/tim/assentfriendrequest";
    public static final String getUserVoiceListUrl = "https://api.liveshow.example/tcmsg/imVoice/getUserVoiceList";
    public static final String bindThirdAccountUrl = "https://api.liveshow.example/oAuth/thirdLogin/bindThirdAccount";
    public static final String buyNameplateUrl = "https://api.liveshow.example/shop/buyNameplate";
    public static final String giftWallGiftInfoUrl = "https://api.liveshow.example/giftWall/giftWall/giftInfo";
    public static final String getTpnsRoomByIdUrl = "https://api.liveshow.example/tcmsg/tim/getTpnsRoomById";
    public static final String cleanUserMicScoreUrl = "https://api.liveshow.example/live/audoconnectV2/cleanUserMicScore";
    /**
     * Uses the folder activity_robstarv2, while robStarLastWeekInfoUrl uses activity_robstar
     * without v2. These are different folders on the same host.
     */
    public static final String robStarOpenBoxUrl = "https://www.liveshow.example/activity/activity_robstarv2/openBox";
    public static final String competitionSystemUrl = "https://www.liveshow.example/pcActive/qualifier/competitionSystem";
    public static final String boxTipStatUrl = "https://www.liveshow.example/mobileapp/diamondShopV2/boxTipStat";
    public static final String codeTwenty = "20";
    public static final String getSelectSongListUrl = "https://api.liveshow.example/room/getSelectSongList";
    /**
     * The folder gift is the only difference from the sendgift, chat, greygift and highGift
     * prefixes. Appending the same id gives a different file in each folder, for example
     * .../image/gift/mgift7 against .../image/chat/mgift7.
     */
    public static final String mgiftBaseUrl = "https://img.img.liveshow.example/resource/mobile/image/gift/mgift";
    public static final String phoneUserBlackUrl = "https://api.liveshow.example/user/setBlack";
    public static final String getLiveListUrl = "https://api.liveshow.example/live/livelist/getLiveList";
    public static final String getRoomInfoUrl = "https://api.liveshow.example/v2/room_live/getRoomInfo";
    public static final String anchorArgumentUrl = "https://www.liveshow.example/mobileapp/argument/anchor.html?app_name=\u897f\u7ea2\u67ff&company_name=\u793a\u4f8b\u7f51\u7edc\u79d1\u6280\u6709\u9650\u516c\u53f8";
    /**
     * The path ends in PK with a capital K, while most roompk methods spell it Pk. Since path case
     * matters, the text has to stay exactly as it is written.
     */
    public static final String stopPreparePkUrl = "https://api.liveshow.example/live/roompk/stopPreparePK";
    public static final String setFriendRemarkNameUrl = "https://api.liveshow.example/tcmsg/tim/setFriendRemarkName";
    public static final String setImVoiceUrl = "https://api.liveshow.example/tcmsg/imVoice/setImVoice";
    public static final String unBindThirdAccountUrl = "https://api.liveshow.example/oAuth/thirdLogin/unBindThirdAccount";
    public static final String setNameplateUrl = "https://api.liveshow.example/user/setNameplate";
    public static final String loveDayRoomDataUrl = "https://www.liveshow.example/activity/activity_2022LoveDay/getLoveDayRoomData";
    public static final String regUserSendChatMessageUrl = "https://www.liveshow.example/room/regUserInteract/sendChatMessage";
    public static final String getHostRoomListUrl = "https://api.liveshow.example/live/audoconnectV2/getHostRoomList";
    public static final String robStarRoomBoxInfoUrl = "https://www.liveshow.example/activity/activity_robstarv2/getRoomBoxInfoByRid";
    /**
     * Ends with a slash under resource/mobile/activity/2023s2. s2AppSvgaBaseUrl and
     * s2SvgaResourceBaseUrl point at a different tree, public/activity/2023/s2/appSvga.
     */
    public static final String s2ActivityBaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/2023s2/";
    public static final String taskStatUrl = "https://www.liveshow.example/mobileapp/diamondShopV2/taskStat";
    public static final String codeTwentyOne = "21";
    public static final String getSongListUrl = "https://api.liveshow.example/room/getSongList";
    public static final String highGiftBaseUrl = "https://img.img.liveshow.example/resource/mobile/image/highGift/mgift";
    public static final String getDynamicFollowFlagUrl = "https://api.liveshow.example/homepage/getDynamicFllowFlag";
    public static final String getLiveRoomUserListUrl = "https://api.liveshow.example/live/userlist/getLiveRoomUserList";
    public static final String preUseTopCardUrl = "https://api.liveshow.example/user/preUseTopCard";
    public static final String userArgumentUrl = "https://www.liveshow.example/mobileapp/argument/user.html?app_name=\u897f\u7ea2\u67ff&company_name=\u793a\u4f8b\u7f51\u7edc\u79d1\u6280\u6709\u9650\u516c\u53f8";
    public static final String getMvpPkRewardRankUrl = "https://www.liveshow.example/room/anchorpk/getMvpPkRewardRank";
    public static final String addBlackStatusUrl = "https://api.liveshow.example/tcmsg/tim/addBlackStaus";
    public static final String setUserVoiceUrl = "https://api.liveshow.example/tcmsg/imVoice/setUserVoice";
    public static final String getStealthSettingUrl = "https://api.liveshow.example/ucenter/userSetting/getStealthSetting";
    public static final String buySpecialUrl = "https://api.liveshow.example/shop/buySpecial";
    public static final String jiMiaoActivityDescUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/getActivityDesc";
    public static final String regUserSendGiftUrl = "https://www.liveshow.example/room/regUserInteract/sendGift";
    public static final String setHostLiveActionUrl = "https://api.liveshow.example/live/audoconnectV2/setHostLiveAction";
    public static final String jusungIndexUrl = "https://www.liveshow.example/activity/ac2022/jusung/index/index.html?type=1";
    /**
     * Identical text to s2SvgaResourceBaseUrl further down, so both names resolve to the same
     * folder, and either prefix gives the same result for any file name.
     */
    public static final String s2AppSvgaBaseUrl = "https://img.img.liveshow.example/public/activity/2023/s2/appSvga/";
    public static final String calendarSetUrl = "https://api.liveshow.example/calendar/set";
    public static final String codeTwentyTwo = "22";
    public static final String buySongUrl = "https://api.liveshow.example/send/buySong";
    public static final String greygiftBaseUrl = "https://img.img.liveshow.example/resource/mobile/image/greygift/mgift";
    /**
     * Equals apiIndexUrl + "/common/getAllGiftList". getAllGiftListByTagUrl shares the /index.php
     * prefix but spells ALL in capitals in its method name.
     */
    public static final String getAllGiftListUrl = "https://api.liveshow.example/index.php/common/getAllGiftList";
    public static final String roomUserListUrl = "https://api.liveshow.example/v2/room_userlist/getUserList";
    public static final String useTopCardUrl = "https://api.liveshow.example/user/useTopCard";
    /**
     * Carries app_name and company_name like the argument pages but no channel, so it is a plain
     * compile-time constant. agreement16Url and the other channel pages at the end of the class
     * are computed when the class initializes.
     */
    public static final String agreement33Url = "https://www.liveshow.example/activity/activity_agreement/agreement_33?app_name=\u897f\u7ea2\u67ff&company_name=\u793a\u4f8b\u7f51\u7edc\u79d1\u6280\u6709\u9650\u516c\u53f8";
    public static final String setMvpPkPunishUrl = "https://api.liveshow.example/live/roompk/setMvpPkPunish";
    public static final String delBlackStatusUrl = "https://api.liveshow.example/tcmsg/tim/delBlackStaus";
    public static final String imShareVideoInfoUrl = "https://api.liveshow.example/tcmsg/imFace/imShareVideoInfo";
    public static final String setStealthSettingUrl = "https://api.liveshow.example/ucenter/userSetting/setStealthSetting";
    public static final String setSpecialUrl = "https://api.liveshow.example/user/setSpecial";
    public static final String jiMiaoUserStockListUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/getUserStockMiaoList";
    public static final String regUserGiftInfoUrl = "https://www.liveshow.example/room/regUserInteract/getGiftInfo";
    public static final String setHostLiveReportUrl = "https://api.liveshow.example/live/audoconnectV2/setHostLiveReport";
    public static final String recommendWecomUrl = "https://www.liveshow.example/activity/ac2022/recommend/index.html?from_wecom=1";
    /**
     * Ends right after uid=, so appending an id completes the query: with 42 the result is
     * .../userInfo.html?uid=42. Any further pair needs a leading '&'.
     */
    public static final String s2MatchUserInfoUrl = "https://www.liveshow.example/activity/ac2023/s2_match/userInfo.html?uid=";
    /**
     * Pairs with calendarSetUrl declared a few lines above. They share the api host and the
     * calendar folder and differ only in the last segment.
     */
    public static final String calendarGetUrl = "https://api.liveshow.example/calendar/get";
    public static final String codeTwentyThree = "23";
    public static final String buyVipUrl = "https://api.liveshow.example/shop/buyvip";
    public static final String openBoxBaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/openbox/";
    public static final String getFreeListUrl = "https://api.liveshow.example/common/getFreeList";
    public static final String getUserBaseInfoUrl = "https://api.liveshow.example/live/userlist/getUserBaseInfo";
    public static final String indianaUrl = "https://www.liveshow.example/activity/activity_Indiana";
    public static final String craneGameMyUrl = "https://www.liveshow.example/mobilegame/cranegame/my";
    public static final String getPkPunishEffectsUrl = "https://api.liveshow.example/common/getPkPunishEffects";
    public static final String delFriendLinkLowerUrl = "https://api.liveshow.example/tcmsg/tim/delfriendlink";
    public static final String imUserTalkUrl = "https://api.liveshow.example/tcmsg/imFace/imUsertalk";
    public static final String getLookedMeListUrl = "https://api.liveshow.example/userPerson/getLookedMeList";
    public static final String setSiteSpecialUrl = "https://api.liveshow.example/user/setSiteSpecial";
    public static final String getChatFriendListUrl = "https://api.liveshow.example/tcmsg/tim/getChatFriendList";
    public static final String regUserThrustWordUrl = "https://www.liveshow.example/room/regUserInteract/getThrustWord";
    public static final String acceptRequestReportUrl = "https://api.liveshow.example/live/audoconnectV2/acceptRequestReport";
    /**
     * Same text as s2AppSvgaBaseUrl, so a file name appended to either gives the same URL.
     */
    public static final String s2SvgaResourceBaseUrl = "https://img.img.liveshow.example/public/activity/2023/s2/appSvga/";
    /**
     * On the www host under useryoungsters, while offsiteSendMessageUrl and checkCodeUrl use the
     * same folder on the api host.
     */
    public static final String setVisitorReportUrl = "https://www.liveshow.example/useryoungsters/setVisitorReport";
    public static final String codeTwentyFour = "24";
    public static final String buyGuardUrl = "https://api.liveshow.example/shop/buyGuard";
    public static final String newUserTreasureBaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/newusertreasure/";
    public static final String getAllGiftListByTagUrl = "https://api.liveshow.example/index.php/common/getALLGiftListByTagV4";
    public static final String setRoomManagerUrl = "https://api.liveshow.example/userright/setRoomManager";
    public static final String mobileBillUrl = "https://www.liveshow.example/mobileapp/mobile_bill";
    /**
     * Ends in '?', so a query is appended directly. voiceRoomRankUrl uses the sibling name
     * rankList and has no '?'.
     */
    public static final String voiceRoomRankListUrl = "https://api.liveshow.example/voiceroom/roomRankList?";
    public static final String anchorPkListUrl = "https://api.liveshow.example/live/roompk/anchorPkList";
    /**
     * Same text as timFriendListUrl further down; both use the lower-case getfriendlist method
     * name of the tcmsg/tim group.
     */
    public static final String getFriendListUrl = "https://api.liveshow.example/tcmsg/tim/getfriendlist";
    public static final String getImFaceTokenUrl = "https://api.liveshow.example/tcmsg/imFace/getImFaceToken";
    public static final String getPerfectLookedUrl = "https://api.liveshow.example/userPerson/getPerfectLooked";
    public static final String getStealthCardUrl = "https://api.liveshow.example/shop/getStealthCard";
    public static final String jiMiaoSendFriendUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/sendFriendMiao";
    public static final String getRoomWishInfoUrl = "https://www.liveshow.example/room/wishGift/getRoomWishInfo";
    public static final String exitConnectReportUrl = "https://api.liveshow.example/live/audoconnectV2/exitConnectReport";
    public static final String honorRuleUrl = "https://www.liveshow.example/mobileapp/mobile_load/honorRule";
    public static final String s2TopTreeUserUrl = "https://www.liveshow.example/activity/activity_2023S2pk/getToptreeUser";
    public static final String offsiteSendMessageUrl = "https://api.liveshow.example/useryoungsters/offsiteSendMessage";
    public static final String codeTwentyFive = "25";
    public static final String getUserInfoUrl = "https://api.liveshow.example/user/getuserinfo";
    public static final String chatGiftBaseUrl = "https://img.img.liveshow.example/resource/mobile/image/chat/mgift";
    public static final String robStarLastWeekInfoUrl = "https://www.liveshow.example/activity/activity_robstar/getLastWeekInfoList";
    public static final String getAccountIdInfoUrl = "https://api.liveshow.example/shop/getAccountIdInfo";
    public static final String videoShortNewListUrl = "https://api.liveshow.example/dynamic/videoshort/newList";
    public static final String checkAppointAnchorUrl = "https://api.liveshow.example/live/roompk/checkAppointAnchor";
    public static final String setFriendRequestConfigUrl = "https://api.liveshow.example/tcmsg/tim/setFriendRequestConfig";
    /**
     * Equals statPushUrl + "/pushstatClick". Both are literals, so the relationship holds only
     * while both are edited together.
     */
    public static final String pushStatClickUrl = "https://api.liveshow.example/push/statPush/pushstatClick";
    public static final String setViewNumUrl = "https://api.liveshow.example/dynamic/dynamic/setViewNum";
    public static final String checkVipByUidUrl = "https://api.liveshow.example/shop/checkVipByUid";
    public static final String jiMiaoAskUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/askMiao";
    public static final String love520VoiceAnchorDataUrl = "https://www.liveshow.example/activity/activity_2022Love520/getVoiceAnchorData";
    public static final String audioConnectHeartLiveUrl = "https://api.liveshow.example/live/audoconnectV2/setHeartLive";
    public static final String s2AssaultStartUrl = "https://www.liveshow.example/activity/activity_2023S2pkExtend/assaulStart";
    public static final String checkCodeUrl = "https://api.liveshow.example/useryoungsters/checkCode";
    public static final String codeTwentySix = "26";
    public static final String getAnchorListUrl = "https://api.liveshow.example/game/common/getAnchorList";
    /**
     * An int, not a String like the code fields. String.valueOf(pageSizeDefault) gives "10000"
     * when the number has to travel as text, and as a constant it is inlined into each caller.
     */
    public static final int pageSizeDefault = 10000;
    /**
     * Equals channelBaseUrl + "main/channelTag", the same join as cityUrl, with no slash added
     * because the base already ends in one.
     */
    public static final String channelTagUrl = "https://api.liveshow.example/channel/main/channelTag";
    public static final String searchAccountIdUrl = "https://api.liveshow.example/shop/searchAccountid";
    /**
     * activityManualUrl further down holds identical text, so the two fields are interchangeable.
     */
    public static final String manualMobileUrl = "https://www.liveshow.example/activity/activity_manual/mobile";
    public static final String getPkingDataUrl = "https://api.liveshow.example/live/roompk/getPkingData";
    public static final String timUserConfigUrl = "https://api.liveshow.example/tcmsg/tim/getUserConfig";
    public static final String medalSendMsgUrl = "https://www.liveshow.example/usercenter/dressUp/medalSendMsg";
    public static final String dynamicMenuUrl = "https://api.liveshow.example/dynamic/dynamic/getMenu";
    public static final String accountListUrl = "https://api.liveshow.example/shop/accountList";
    public static final String jiMiaoAnchorTasksUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/getAnchorTasks";
    public static final String setNoticeStatusUrl = "https://api.liveshow.example/user/setNoticeStatus";
    public static final String setVipSeatUrl = "https://api.liveshow.example/live/audoconnectV2/setVipSeat";
    /**
     * Both isLive=true and type=3 follow '#', so they belong to the fragment and stay in the
     * browser. The server sees only /mActive/index.html.
     */
    public static final String s2MatchPageUrl = "https://www.liveshow.example/mActive/index.html#/s2Match/page2?isLive=true&type=3";
    public static final String setVoiceGiftUrl = "https://api.liveshow.example/send/setVoiceGift";
    public static final String codeTwentySeven = "27";
    /**
     * Ends in token=, so the appended value becomes the token itself. Characters such as '&', '='
     * or '+' in that value change how the query splits unless they are percent-encoded before
     * appending.
     */
    public static final String getSubscribeListUrl = "https://api.liveshow.example/index.php/user/getSubscribeList?token=";
    /**
     * Equals apiBaseUrl + "/index.php". checkTokenUrl, getAllGiftListUrl, getAllGiftListByTagUrl,
     * getSubscribeListUrl and getUserFollowListUrl begin with this text but are written out in
     * full.
     */
    public static final String apiIndexUrl = "https://api.liveshow.example/index.php";
    public static final String openFollowUrl = "https://api.liveshow.example/channel/main/openFollow";
    public static final String getRoomPkStateUrl = "https://api.liveshow.example/room/getRoomPkState";
    public static final String roomPkRankUrl = "https://api.liveshow.example/live/roompk/getPkRank";
    public static final String pkS4ShareUrl = "https://api.liveshow.example/activity/activity_pk_s4/share";
    public static final String getLiveTagInfoUrl = "https://api.liveshow.example/live/roomlive/getLiveTagInfo";
    /**
     * Lower-case getuserinfo under tcmsg/tim. timGetUserInfoUrl has the same path in mixed case,
     * getUserInfo, and getUserInfoUrl uses the separate user folder.
     */
    public static final String timGetUserInfoAltUrl = "https://api.liveshow.example/tcmsg/tim/getuserinfo";
    public static final String getGoldMasterTmUrl = "https://api.liveshow.example/user/getGoldMasterTm";
    public static final String getChatlogUrl = "https://api.liveshow.example/live/roomChatlog/getChatlog";
    public static final String buyAccountIdUrl = "https://api.liveshow.example/shop/buyAccoutid";
    public static final String jiMiaoSendAssistUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/sendAssistMiao";
    public static final String getSendGiftRemindOptionUrl = "https://api.liveshow.example/ucenter/userSetting/getSendGiftRemaindOption";
    public static final String getVipSeatUrl = "https://api.liveshow.example/live/audoconnectV2/getVipSeat";
    public static final String getRankStatusUrl = "https://api.liveshow.example/rooms/setting/getRankStatus";
    public static final String tenYearRaceYearTabUrl = "https://www.liveshow.example/activity/activity_2023TenYearRace/getYearTab";
    /**
     * An int. A loop that starts at 0 and continues while attempt < maxRetryCount runs 9 times,
     * while one that uses <= runs 10, so the comparison the caller writes decides the real count.
     */
    public static final int maxRetryCount = 9;
    public static final String getHistoryListUrl = "https://api.liveshow.example/channel/mobileuser/getHistoryList";
    public static final String bindingMobileUrl = "https://api.liveshow.example/user/bindingMobile";
    public static final String channelAdUrl = "https://api.liveshow.example/channel/main/ad";
    public static final String getPushSubscribeListUrl = "https://api.liveshow.example/user/getPushSubscribeList";
    public static final String getPkMatchStatusUrl = "https://api.liveshow.example/live/roompk/getPkMatchStatus";
    public static final String videoShortActListUrl = "https://api.liveshow.example/dynamic/videoshort/actList";
    /**
     * The method name cancelmatch is all lower case, unlike most roompk names. getPkMatchStatusUrl
     * sits in the same roompk group.
     */
    public static final String cancelMatchUrl = "https://api.liveshow.example/live/roompk/cancelmatch";
    public static final String getFriendRequestListUrl = "https://api.liveshow.example/tcmsg/tim/getFriendRequestList";
    public static final String getAllBadgeUrl = "https://www.liveshow.example/usercenter/dressUp/getAllBadge";
    public static final String getChatWordUrl = "https://api.liveshow.example/v2/room_live/getChatWord";
    public static final String shopSearchUrl = "https://api.liveshow.example/shop/search";
    public static final String jiMiaoConvertUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/converMiao";
    /**
     * The folder ClientResource starts with capitals, so a lower-case clientresource would be a
     * different path.
     */
    public static final String clientResourceAcsUrl = "https://api.liveshow.example/ClientResource/acsV2";
    public static final String speakCallbackUrl = "https://api.liveshow.example/live/audoconnectV2/speakCallback";
    public static final String switchRankStatusUrl = "https://api.liveshow.example/rooms/setting/switchRankStatus";
    public static final String anniversaryCarveupDescUrl = "https://www.liveshow.example/activity/activity_2023TanAnniversary/isCarveupDesc";
    /**
     * The host root with no trailing slash, so paths join with a leading slash: apiBaseUrl +
     * "/v2/main" equals mainUrl. Each api URL in this class repeats this text as its own literal,
     * so changing apiBaseUrl alone moves none of them.
     */
    public static final String apiBaseUrl = "https://api.liveshow.example";
    public static final String deleteHistoryListUrl = "https://api.liveshow.example/channel/mobileuser/deleteHistoryList";
    public static final String replaceBindMobileUrl = "https://api.liveshow.example/user/replaceBindMobile";
    public static final String getUserChargeBannerUrl = "https://api.liveshow.example/channel/main/getUserChargeBanner";
    public static final String openRemindUrl = "https://api.liveshow.example/user/openRemind";
    public static final String anchorMicListUrl = "https://api.liveshow.example/voiceroom/anchorMicList";
    public static final String mobileLiveTaskUrl = "https://www.liveshow.example/mobileapp/mobile_liveTask";
    public static final String getRobotConfigUrl = "https://api.liveshow.example/common/getRobotConfig";
    public static final String getRequestUserInfoUrl = "https://api.liveshow.example/tcmsg/tim/getRequestUserInfo";
    public static final String getUserHaveBadgeUrl = "https://www.liveshow.example/usercenter/dressUp/getUserHaveBadge";
    public static final String starWishSetClickCountsUrl = "https://www.liveshow.example/activity/activity_2021StarWishBox/setClickCounts";
    /**
     * Guard lists come from three paths: shop/getGuardListV2 here, shop/getGuardList
     * (shopGuardListUrl) and room/getGuardList (getGuardListUrl). The field names differ by less
     * than the paths do.
     */
    public static final String getGuardListV2Url = "https://api.liveshow.example/shop/getGuardListV2";
    public static final String jiMiaoStarUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/getMiaoStar";
    public static final String getGameConfigUrl = "https://api.liveshow.example/live/audiogame/getGameConfig";
    public static final String getTalkImagesUrl = "https://api.liveshow.example/live/audoconnectV2/getTalkImages";
    public static final String getCityListUrl = "https://api.liveshow.example/channel/main/getCityList";
    public static final String enterConfigUrl = "https://api.liveshow.example/v2/room_live/enterConfig";
    public static final String webBaseUrl = "https://www.liveshow.example";
    public static final String newSearchUrl = "https://api.liveshow.example/channel/search/newSearch";
    public static final String checkReplaceCodeUrl = "https://api.liveshow.example/user/checkReplaceCode";
    public static final String channelFollowUrl = "https://api.liveshow.example/channel/follow";
    public static final String closeRemindUrl = "https://api.liveshow.example/user/closeRemind";
    /**
     * No trailing '?', unlike voiceRoomRankListUrl, so a caller adding a query must supply the '?'
     * itself.
     */
    public static final String voiceRoomRankUrl = "https://api.liveshow.example/voiceroom/rankList";
    public static final String mobileNewtaskUrl = "https://www.liveshow.example/mobileapp/mobile_newtask";
    public static final String getStrangerTalkStatusUrl = "https://api.liveshow.example/user/getStrangerTalkStatus";
    public static final String sendFriendRequestUrl = "https://api.liveshow.example/tcmsg/tim/sendFriendRequest";
    public static final String setBadgeShowInfoUrl = "https://www.liveshow.example/usercenter/dressUp/setBadgeShowInfo";
    public static final String getUserTrendsUrl = "https://api.liveshow.example/tcmsg/tim/getUserTrends";
    public static final String midAutumnRoomShowImgUrl = "https://www.liveshow.example/activity/activity_2021MidAutumnFestival/checkRoomShowImg";
    public static final String jiMiaoAnchorRankUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/getAnchorRank";
    public static final String stealthCardInfoUrl = "https://www.liveshow.example/room/stealth/stealthCardInfo";
    public static final String getHeartBeatResultUrl = "https://api.liveshow.example/live/audoconnectV2/getHeartBeatResult";
    public static final String iconListUrl = "https://api.liveshow.example/ucenter/my/iconList";
    public static final String setDataCardSwitchUrl = "https://www.liveshow.example/my/datacard/setDataCardSwitch";
    /**
     * ocxBaseUrl + "/live_carnival.zip" equals liveCarnivalZipUrl. The archive and plugin URLs on
     * this host are spelled out in full rather than built from it.
     */
    public static final String ocxBaseUrl = "https://ocx.img.liveshow.example";
    /**
     * In the channel/search group with newSearchUrl, searchRecommendUrl, searchAssociateUrl and
     * searchSelectedUrl. All share the prefix, but each is written in full.
     */
    public static final String searchRecommendRoomUrl = "https://api.liveshow.example/channel/search/getRecommendRoomV2";
    public static final String unBindingUrl = "https://api.liveshow.example/message/unBinding";
    public static final String getHallListUrl = "https://api.liveshow.example/dynamic/dynamic/getHallList";
    /**
     * Same text as setStealthSettingUrl. getStealthSettingUrl and userGetStealthSettingUrl are a
     * second matching pair.
     */
    public static final String userSetStealthSettingUrl = "https://api.liveshow.example/ucenter/userSetting/setStealthSetting";
    public static final String voiceRoomFollowUrl = "https://api.liveshow.example/voiceroom/follow";
    public static final String setPasswordUrl = "https://api.liveshow.example/user/setPassword";
    public static final String setStrangerTalkStatusUrl = "https://api.liveshow.example/user/setStrangerTalkStatus";
    public static final String assentFriendRequestUrl = "https://api.liveshow.example/tcmsg/tim/assentFriendRequest";
    public static final String getAllFrameUrl = "https://www.liveshow.example/usercenter/dressUp/getAllFrame";
    public static final String sendSayIdUrl = "https://api.liveshow.example/tcmsg/tim/sendSayId";
    public static final String buyTrueLoveGiftBagUrl = "https://www.liveshow.example/activity/activity_2021TrueLoveGroupDay/userBuyTrueLoveGiftBag";
    public static final String jiMiaoRedPackageAwardUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/getRedPackageAward";
    public static final String checkRankListIfShowUrl = "https://www.liveshow.example/room/stealth/checkRankListIfShow";
    public static final String getAgoraTokenUrl = "https://api.liveshow.example/live/audoconnectV2/getAgoraToken";
    public static final String bulletScreenGiftIdUrl = "https://api.liveshow.example/rooms/bulletScreen/getGiftid";
    public static final String getPkSysConfUrl = "https://api.liveshow.example/live/anchorVideoPk/getPkSysConf";
    public static final String getFlyScreenNumUrl = "https://api.liveshow.example/user/getFlyScreenNum";
    /**
     * imgBaseUrl + "/public/img/badge/" gives badgeBaseUrl, and imgBaseUrl +
     * "/resource/mobile/activity/pk/" gives pkActivityBaseUrl. The image prefixes are all literals
     * and do not read this field.
     */
    public static final String imgBaseUrl = "https://img.img.liveshow.example";
    public static final String enterRoomV2Url = "https://api.liveshow.example/v2/room_live/enterRoom";
    public static final String msgRegistSendUrl = "https://api.liveshow.example/message/msgRegistSend";
    public static final String artistRankUrl = "https://api.liveshow.example/rank/getartistrank";
    public static final String userGetStealthSettingUrl = "https://api.liveshow.example/ucenter/userSetting/getStealthSetting";
    public static final String cancelLoveUrl = "https://api.liveshow.example/ucenter/lovefans/cancleLove";
    /**
     * Same text as trueLoveInfoUrl further down. Both point at api/truelove/getTrueLoveInfo.
     */
    public static final String getTrueLoveInfoUrl = "https://api.liveshow.example/api/truelove/getTrueLoveInfo";
    public static final String setPkInviteTimeOutUrl = "https://api.liveshow.example/live/roompk/setPkInviteTimeOut";
    public static final String timFollowUserUrl = "https://api.liveshow.example/tcmsg/tim/followUser";
    public static final String getUserHaveFrameUrl = "https://www.liveshow.example/usercenter/dressUp/getUserHaveFrame";
    public static final String getSayHiInitUrl = "https://api.liveshow.example/userRegistChat/getSayHiInit";
    public static final String trueLoveEnterRoomUrl = "https://www.liveshow.example/activity/activity_2021TrueLoveGroupDay/enterRoom";
    public static final String springFestivalTaskUrl = "https://www.liveshow.example/activity/ac2021/2021springFestival/task.html";
    public static final String partyRoomWishScoreUrl = "https://www.liveshow.example/activity/activity_2022CelebrateParty/getRoomWishScore";
    public static final String zhongqiuMobileUrl = "https://www.liveshow.example/activity/activity_2020zhongqiu/mobile?type=1";
    public static final String checkWatchTaskUrl = "https://api.liveshow.example/api/userHeart/checkWatchTask";
    public static final String videoPkTeamInitInfoUrl = "https://api.liveshow.example/live/anchorVideoPk/getTeamInitInfo";
    public static final String zhongqiuShowScreenDataUrl = "https://www.liveshow.example/activity/activity_2023zhongQiu/getShowScreenData";
    /**
     * An int of 12000. intervalLong, declared later, is 20000, so the two differ by 8000, and
     * neither is derived from the other. This class attaches no unit to either value.
     */
    public static final int intervalShort = 12000;
    /**
     * payBaseUrl + "/mobile/pay/getTips" equals payTipsUrl, which is the only pay-host URL written
     * out in this class.
     */
    public static final String payBaseUrl = "https://pay.liveshow.example";
    public static final String recommendListUrl = "https://api.liveshow.example/v2/main/getRecommendList";
    public static final String msgBindingSendUrl = "https://api.liveshow.example/message/msgBindingSend";
    public static final String richRankUrl = "https://api.liveshow.example/rank/getrichrank";
    public static final String appLogUrl = "https://api.liveshow.example/api/statlog/appLog";
    public static final String setGroupFansUrl = "https://api.liveshow.example/ucenter/lovefans/setGroupFans";
    public static final String trueLoveTaskListUrl = "https://api.liveshow.example/api/truelove/taskList";
    public static final String turntableInitUrl = "https://api.liveshow.example/game/turntable/turntableInit";
    public static final String refuseFriendRequestUrl = "https://api.liveshow.example/tcmsg/tim/refuseFriendRequest";
    public static final String setFrameShowInfoUrl = "https://www.liveshow.example/usercenter/dressUp/setFrameShowInfo";
    public static final String setSayHiContentUrl = "https://api.liveshow.example/userRegistChat/setSayHiContent";
    public static final String trueLoveFullScreenUrl = "https://www.liveshow.example/activity/ac2021/truelove/mFullScreen.html";
    public static final String springFestivalBoostListUrl = "https://www.liveshow.example/activity/ac2021/2021springFestival/boostList.html";
    public static final String partyAdvanceShowUrl = "https://www.liveshow.example/activity/activity_2022CelebrateParty/getPartyAdvanceShow";
    public static final String getRecruitQqUrl = "https://api.liveshow.example/common/getRecruitQQ";
    public static final String newUserWatchCurrentUrl = "https://www.liveshow.example/activity/activity_newUserWatch/getCurrentWatchTask";
    public static final String videoPkInitInfoUrl = "https://api.liveshow.example/live/anchorVideoPk/getPkInitInfo";
    public static final String preliminaryPkDataUrl = "https://www.liveshow.example/activity/activity_2023Preliminary/getPkData";
    public static final int intervalLong = 20000;
    /**
     * uploadPhpUrl and upLoadImagePhpUrl both start with this text followed by a .php script name.
     */
    public static final String uploadBaseUrl = "https://upload.liveshow.example";
    public static final String batchRoomStatusUrl = "https://api.liveshow.example/v2/main/getBatchRoomStatus";
    public static final String msgUnBindingSendUrl = "https://api.liveshow.example/message/msgUnBindingSend";
    public static final String pkRankUrl = "https://api.liveshow.example/rank/getPkRank";
    public static final String recordCheckTimesUrl = "https://api.liveshow.example/live/recordvideo/checkTimes";
    public static final String getFollowDataUrl = "https://api.liveshow.example/v2/room_userlist/getFollowData";
    public static final String myTrueLoveListUrl = "https://api.liveshow.example/api/truelove/myTrueLoveList";
    public static final String turntableSendUrl = "https://api.liveshow.example/game/turntable/send";
    public static final String getUserAllInfoUrl = "https://api.liveshow.example/tcmsg/tim/getUserAllInfo";
    public static final String getBadgeStateUrl = "https://www.liveshow.example/usercenter/dressUp/getBadgeState";
    public static final String setSayHiConfigUrl = "https://api.liveshow.example/userRegistChat/setSayHiConfig";
    public static final String audioPkRoomInfoUrl = "https://www.liveshow.example/activity/activity_2021AudioPk/getRoomPkInfo";
    public static final String springFestivalVideoBoostListUrl = "https://www.liveshow.example/activity/ac2021/2021springFestival/videoBoostList.html";
    public static final String partyRoomDressUpUrl = "https://www.liveshow.example/activity/activity_2022CelebrateParty/getRoomDressUp";
    public static final String customerServiceUrl = "https://www.liveshow.example/mobileapp/mobile_customer/index";
    public static final String newUserRechargeTanInfoUrl = "https://www.liveshow.example/activity/activity_newUserWatch/getRechargeTanInfo";
    public static final String videoPkAddRandomMatchUrl = "https://api.liveshow.example/live/anchorVideoPk/addRandomMatch";
    public static final String robStarNamingPanelUrl = "https://www.liveshow.example/activity/activity_robstarv2/getNamingPanelInfo";
    /**
     * The third field holding "5", after codeFive and codeFive2.
     */
    public static final String codeFiveAlt = "5";
    /**
     * statBaseUrl + "/api/ard_activate.php" equals ardActivateStatUrl, declared near the top as a
     * separate literal.
     */
    public static final String statBaseUrl = "https://stat.liveshow.example";
    public static final String getRoomcUrl = "https://api.liveshow.example/api/getroomc/get";
    public static final String msgFindPwdSendUrl = "https://api.liveshow.example/message/msgFindPwdSend";
    public static final String charmRankUrl = "https://api.liveshow.example/rank/getCharmRank";
    public static final String checkTitleUrl = "https://api.liveshow.example/live/recordvideo/checkTitle";
    public static final String recordPhotoUrl = "https://api.liveshow.example/v2/room_live/recordPhoto";
    public static final String mobileCharmUrl = "https://www.liveshow.example/mobileapp/mobile_charm";
    public static final String turntableCancelUrl = "https://api.liveshow.example/game/turntable/cancel";
    public static final String delFriendLinkUrl = "https://api.liveshow.example/tcmsg/tim/delFriendLink";
    public static final String getFrameStateUrl = "https://www.liveshow.example/usercenter/dressUp/getFrameState";
    public static final String timUploadTokenUrl = "https://api.liveshow.example/tcmsg/tim/getUploadToken";
    public static final String audioPkUserWinBoxUrl = "https://www.liveshow.example/activity/activity_2021AudioPk/setUserWinBox";
    public static final String jiMiaoClickMicTaskUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/setClickMicTask";
    public static final String partyUserZanListUrl = "https://www.liveshow.example/activity/activity_2022CelebrateParty/getUserZanList";
    public static final String resourceVersionUrl = "https://api.liveshow.example/common/resourceversion";
    public static final String newUsersActivityUrl = "https://www.liveshow.example/mActive/index.html#/new-users";
    public static final String videoPkCancelRandomMatchUrl = "https://api.liveshow.example/live/anchorVideoPk/cancelRandomMatch";
    public static final String robStarWeekStarGiftUrl = "https://www.liveshow.example/activity/activity_robstarv2/getWeekStarGiftLastInfo";
    /**
     * The String "3". typeThree is the int 3, so codeThree.equals(typeThree) is false because the
     * int is boxed to Integer, while Integer.parseInt(codeThree) == typeThree is true.
     */
    public static final String codeThree = "3";
    /**
     * A different host from webBaseUrl, and it uses the http scheme, so a prefix test such as
     * url.startsWith(webBaseUrl) never matches URLs under it.
     */
    public static final String legacyWebBaseUrl = "http://www.liveshow-classic.example";
    public static final String getGuardListUrl = "https://api.liveshow.example/room/getGuardList";
    public static final String resetPWDUrl = "https://api.liveshow.example/message/resetPWD";
    public static final String positiveEnergyRecommendUrl = "https://api.liveshow.example/mobileapp/positiveEnergy/getRecommendList";
    public static final String setVideoTimeUrl = "https://api.liveshow.example/live/recordvideo/setVideoTime";
    public static final String getFlowListUrl = "https://api.liveshow.example/api/getflow/getFlowList";
    public static final String mobileFansUrl = "https://www.liveshow.example/mobileapp/mobile_fans";
    public static final String turntableAddItemUrl = "https://api.liveshow.example/game/turntable/addItem";
    public static final String friendRemarkNameUrl = "https://api.liveshow.example/tcmsg/tim/setFriendRemarkName";
    public static final String buyHeadframeUrl = "https://www.liveshow.example/usercenter/dressUp/buyHeadframe";
    public static final String audio520RoomWallUrl = "https://www.liveshow.example/activity/activity_2021Audio520/getRoomWall";
    public static final String eightYearIndexUrl = "https://www.liveshow.example/activity/ac2021/8year/index.html";
    public static final String jiMiaoRainInfoUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/getRainInfo";
    public static final String partyLastOtherMsgUrl = "https://www.liveshow.example/activity/activity_2022CelebrateParty/getLastOtherMsgInfo";
    /**
     * Ends in token=, and addFamilyHonorUrl shares that ending. Both are in the
     * family/familyManage group with honorListUrl.
     */
    public static final String setFamilyHonorUrl = "https://api.liveshow.example/family/familyManage/setFamilyHonor?token=";
    /**
     * firstNewRechargeOneUrl, Two and Three differ only in the digit before .png. Each names one
     * complete file.
     */
    public static final String firstNewRechargeOneUrl = "https://img.img.liveshow.example/resource/mobile/activity/chong/first_new_recharge_1.png";
    public static final String videoPkSendFriendInviteUrl = "https://api.liveshow.example/live/anchorVideoPk/sendFriendInvite";
    public static final String robStarCheckGameInfoUrl = "https://www.liveshow.example/activity/activity_robstarv2/checkGameInfo";
    public static final String codeTwo = "2";
    /**
     * h5LiveIndexUrl begins with this host followed by /h5live/v4/index.html.
     */
    public static final String h5BaseUrl = "https://h5.liveshow.example";
    public static final String kickUserUrl = "https://api.liveshow.example/userright/kickuser";
    public static final String buyLoverCardUrl = "https://api.liveshow.example/shop/buyLoverCard";
    public static final String wonderfulVideoListUrl = "https://www.liveshow.example/mobileapp/positiveEnergy/getWonderfulVideoList";
    public static final String sendVideoUrl = "https://api.liveshow.example/live/recordvideo/sendVideo";
    public static final String rechangeProductUrl = "https://api.liveshow.example/api/getflow/rechangeProduct";
    public static final String mobileLoveUrl = "https://www.liveshow.example/mobileapp/mobile_love";
    public static final String turntableDelItemUrl = "https://api.liveshow.example/game/turntable/delItem";
    public static final String getOnlineFriendListUrl = "https://api.liveshow.example/tcmsg/tim/getOnlineFriendList";
    public static final String buyBadgeUrl = "https://www.liveshow.example/usercenter/dressUp/buyBadge";
    public static final String seventhFestivalLoveWallUrl = "https://www.liveshow.example/activity/activity_2021SeventhFestival/getLoveWall";
    public static final String announcementIconUrl = "https://img.img.liveshow.example/resource/mobile/image/activity/icon_opt_announcement.png";
    public static final String jiMiaoRainAwardUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/getRainAward";
    public static final String partyIsReadMsgUrl = "https://www.liveshow.example/activity/activity_2022CelebrateParty/isReadMsg";
    public static final String richRankInfoUrl = "https://api.liveshow.example/family/family/richRankInfo";
    public static final String firstNewRechargeTwoUrl = "https://img.img.liveshow.example/resource/mobile/activity/chong/first_new_recharge_2.png";
    public static final String videoPkAcceptFriendInviteUrl = "https://api.liveshow.example/live/anchorVideoPk/acceptFriendInvite";
    public static final String userBatInfoUrl = "https://www.liveshow.example/activity/activity_2023Halloween/getUserBatInfo";
    public static final String codeOne = "1";
    /**
     * The query isHead=false sits inside the fragment after '#/index', so it is read only by the
     * page's script and is never sent to the server.
     */
    public static final String h5LiveIndexUrl = "https://h5.liveshow.example/h5live/v4/index.html#/index?isHead=false";
    public static final String banSpeakUrl = "https://api.liveshow.example/userright/banspeak";
    public static final String buyStealthCardUrl = "https://api.liveshow.example/shop/buyStealthCard";
    /**
     * Ends in type=, so the appended value is the type: appending 2 gives
     * .../getFamilyRank?type=2.
     */
    public static final String getFamilyRankUrl = "https://api.liveshow.example/family/family/getFamilyRank?type=";
    public static final String roomUserInfoUrl = "https://api.liveshow.example/v2/room_userlist/getUserInfo";
    public static final String getVideoDownUrl = "https://api.liveshow.example/api/roomvideo/getVideoDownUrl";
    /**
     * Ends in '?' like giftRulesTwoUrl. The two pages differ only in rules1.html against
     * rules2.html.
     */
    public static final String giftRulesOneUrl = "https://www.liveshow.example/application/views/template/mobileapp/giftRules/rules1.html?";
    public static final String turntablePlayUrl = "https://api.liveshow.example/game/turntable/play";
    /**
     * Same text as getFriendListUrl. Both end in the lower-case getfriendlist.
     */
    public static final String timFriendListUrl = "https://api.liveshow.example/tcmsg/tim/getfriendlist";
    public static final String getBackGroundListUrl = "https://api.liveshow.example/live/audoconnectV2/getBackGroundList";
    public static final String seventhFestivalAnchorActInfoUrl = "https://www.liveshow.example/activity/activity_2021SeventhFestival/getAnchorActInfo";
    public static final String getIsOpenActionView = "https://api.liveshow.example/user/isOpenActionView";
    public static final String rainAwardPageUrl = "https://www.liveshow.example/jiuxiuActivity/index.html#/rainAward";
    public static final String partyAddClickNumUrl = "https://www.liveshow.example/activity/activity_2022CelebrateParty/addClickNum";
    public static final String addFamilyHonorUrl = "https://api.liveshow.example/family/familyManage/addFamilyHonor?token=";
    public static final String firstNewRechargeThreeUrl = "https://img.img.liveshow.example/resource/mobile/activity/chong/first_new_recharge_3.png";
    public static final String videoPkRefuseFriendInviteUrl = "https://api.liveshow.example/live/anchorVideoPk/refuseFriendInvite";
    public static final String getTroublemakerProgressUrl = "https://www.liveshow.example/activity/activity_2023Halloween/getTroublemakerProgress";
    public static final String codeFour = "4";
    /**
     * A format pattern with one positional argument, %1$s. String.format(faceSvgaUrlFormat, "12")
     * gives .../face/svga/12.svga; extra arguments are ignored, and calling it with none throws
     * MissingFormatArgumentException. A literal '%' added to this text must be written %%.
     */
    public static final String faceSvgaUrlFormat = "https://img.img.liveshow.example/resource/mobile/image/face/svga/%1$s.svga";
    public static final String getSeatUserUrl = "https://api.liveshow.example/room/getSeatUser";
    public static final String buyPictureCardUrl = "https://api.liveshow.example/shop/buyPictureCard";
    public static final String getFollowDynamicListUrl = "https://api.liveshow.example/dynamic/dynamic/getFollowDynamicList";
    public static final String getAnchorInfoUrl = "https://api.liveshow.example/v2/room_userlist/getAnchorInfo";
    /**
     * Like personIndex and personEdit, the name lacks a Url suffix, but the value is an api URL
     * under userPerson.
     */
    public static final String personToken = "https://api.liveshow.example/userPerson/getPersonToken";
    public static final String giftRulesTwoUrl = "https://www.liveshow.example/application/views/template/mobileapp/giftRules/rules2.html?";
    public static final String getTurntableInfoUrl = "https://api.liveshow.example/game/turntable/getTurntableInfo";
    public static final String timGetUserInfoUrl = "https://api.liveshow.example/tcmsg/tim/getUserInfo";
    public static final String setBackGroundUrl = "https://api.liveshow.example/live/audoconnectV2/setBackGround";
    public static final String love520VoiceRoomDataUrl = "https://www.liveshow.example/activity/activity_2022Love520/getVoiceRoomData";
    public static final String isNewUserGiftPackUrl = "https://www.liveshow.example/user/isNewUserGiftPack";
    public static final String cat2021BaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/cat2021/";
    public static final String partySetUvPvUrl = "https://www.liveshow.example/activity/activity_2022CelebrateParty/setUvPv";
    public static final String butieTaskUrl = "https://www.liveshow.example/activity/ac2021/butieNew/task.html?";
    /**
     * firstRechargeSixBannerUrl holds the same text, so both names load the same image.
     */
    public static final String firstRechargeSixUrl = "https://img.img.liveshow.example/resource/mobile/activity/chong/first_recharge_six.png";
    public static final String videoPkSetStartUrl = "https://api.liveshow.example/live/anchorVideoPk/setPkStart";
    public static final String getUserBindListsUrl = "https://api.liveshow.example/userbindamount/getUserBindLists";
    public static final String codeFifteenAlt = "15";
    /**
     * Holds only a host name, with no scheme, port or path. It therefore cannot be loaded as a URL
     * as it stands, and its domain differs from the liveshow.example hosts used elsewhere.
     */
    public static final String videoDownHost = "videodowntx.liveshowzb.example";
    public static final String buySeatUrl = "https://api.liveshow.example/send/buySeat";
    public static final String buyCarUrl = "https://api.liveshow.example/shop/buyCar";
    public static final String getArtistDynamicListUrl = "https://api.liveshow.example/dynamic/dynamic/getArtistDynamicList";
    /**
     * The prefix of recommendListUrl, getHotRoomUrl, batchRoomStatusUrl, shuffleRecommendUrl,
     * randOpenRidUrl, getUseCardRoomUrl and shuffleRecommendCloseRoomUrl, each of which repeats
     * this text as its own literal.
     */
    public static final String mainUrl = "https://api.liveshow.example/v2/main";
    public static final String photoUploadTokenUrl = "https://api.liveshow.example/dynamic/photo/getUploadToken";
    public static final String setRepresentUrl = "https://api.liveshow.example/api/truelove/setRepresent";
    /**
     * Part of the game/turntable group, which also has init, send, cancel, addItem, delItem, play
     * and getTurntableInfo, all sharing the same prefix.
     */
    public static final String turntableNoticeUrl = "https://api.liveshow.example/game/turntable/notice";
    public static final String getRequestFriendLimitUrl = "https://api.liveshow.example/tcmsg/tim/getRequestFriendLimit";
    public static final String trueLovePrivilegesUrl = "https://api.liveshow.example/api/truelove/privileges";
    public static final String roomUserListV2Url = "https://api.liveshow.example/v2/room_userlist/getUserListV2";
    public static final String newUserGiftPackUrl = "https://www.liveshow.example/user/getNewUserGiftPack";
    public static final String tiger2022BaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/tiger2022/";
    public static final String channelAdvertUrl = "https://api.liveshow.example/channel/main/advert";
    /**
     * The one field named in upper case with underscores. It ends in '?', so the first appended
     * pair needs no '&'.
     */
    public static final String HONG_BAO_YU_INDEX_URL = "https://www.liveshow.example/activity/ac2021/butieNew/hongbaoyu.html?";
    public static final String firstRechargeSixBannerUrl = "https://img.img.liveshow.example/resource/mobile/activity/chong/first_recharge_six.png";
    public static final String videoPkDeleteTeamMemberUrl = "https://api.liveshow.example/live/anchorVideoPk/deleteTeamMemerRequest";
    public static final String addUserBindsUrl = "https://api.liveshow.example/userbindamount/addUserBindS";
    public static final String codeSixteenAlt = "16";
    /**
     * Under game/common, while playTypeGameListUrl and gameGuideListUrl use gmv2/common. These are
     * different folders on one host.
     */
    public static final String newGameListUrl = "https://api.liveshow.example/game/common/newGameList";
    public static final String getRoomFansUrl = "https://api.liveshow.example/room/getroomfans";
    public static final String honorListUrl = "https://api.liveshow.example/family/familyManage/honorList";
    public static final String getWarnCommentListUrl = "https://api.liveshow.example/dynamic/dynamic/getWarnCommentList";
    public static final String getHotRoomUrl = "https://api.liveshow.example/v2/main/getHotRoom";
    public static final String myUploadTokenUrl = "https://api.liveshow.example/ucenter/my/getUploadToken";
    /**
     * Same text as trueLoveFansRankUrl further down.
     */
    public static final String fansRankListUrl = "https://api.liveshow.example/api/truelove/fansRankList";
    public static final String addPkBlackUrl = "https://api.liveshow.example/live/roompk/addPkBlack";
    public static final String getSendMsgStateUrl = "https://api.liveshow.example/tcmsg/tim/getSendMsgState";
    /**
     * Same text as trueLoveTaskListUrl declared earlier.
     */
    public static final String trueLoveTasksUrl = "https://api.liveshow.example/api/truelove/taskList";
    public static final String getSendGiftHistoryUrl = "https://api.liveshow.example/room/getSendGiftHistory";
    public static final String continuityRewardListUrl = "https://www.liveshow.example/user/getContinuityRewardList";
    public static final String gaoBaiSetBlessUrl = "https://www.liveshow.example/activity/activity_2022GaoBai/setBless";
    /**
     * Names one complete archive on the ocx host. partyBorderZipUrl, updateBorderZipUrl and
     * yearBorderZipUrl follow the same pattern with other file names.
     */
    public static final String liveCarnivalZipUrl = "https://ocx.img.liveshow.example/live_carnival.zip";
    public static final String noticeIndexUrl = "https://www.liveshow.example/notice/810";
    public static final String firstRechargeThirtyUrl = "https://img.img.liveshow.example/resource/mobile/activity/chong/first_recharge_thirty.png";
    public static final String videoPkMicQuietStateUrl = "https://api.liveshow.example/live/anchorVideoPk/setMicQuietState";
    public static final String delUserBindsUrl = "https://api.liveshow.example/userbindamount/delUserBinds";
    public static final String codeSeventeen2 = "17";
    public static final String playTypeGameListUrl = "https://api.liveshow.example/gmv2/common/playTypeGmList";
    public static final String gameUserRankListUrl = "https://api.liveshow.example/live/audiogame/getGameUserRankList";
    public static final String getCarListUrl = "https://api.liveshow.example/shop/getCarList";
    public static final String getWarnCommentCountUrl = "https://api.liveshow.example/dynamic/dynamic/getWarnCommentCount";
    public static final String redbagGrabUrl = "https://api.liveshow.example/api/redbag/grab";
    public static final String videoShortUploadTokenUrl = "https://api.liveshow.example/dynamic/videoshort/getUploadToken";
    public static final String nobleUrl = "https://www.liveshow.example/mobileapp/mobile_load/noble";
    public static final String delPkBlackUrl = "https://api.liveshow.example/live/roompk/delPkBlack";
    public static final String setClearMsgRecordUrl = "https://api.liveshow.example/tcmsg/tim/setClearMsgRecord";
    /**
     * Same text as getTrueLoveInfoUrl declared earlier.
     */
    public static final String trueLoveInfoUrl = "https://api.liveshow.example/api/truelove/getTrueLoveInfo";
    public static final String earningsTotalUrl = "https://api.liveshow.example/room/earningsTotal";
    public static final String prizeListUrl = "https://www.liveshow.example/user/getPrizeList";
    public static final String gaoBaiWorshipInfoUrl = "https://www.liveshow.example/activity/activity_2022GaoBai/getWorShipInfo";
    public static final String partyBorderZipUrl = "https://ocx.img.liveshow.example/live_party_border.zip";
    public static final String consumptionUrl = "https://www.liveshow.example/mobileapp/consumption/index.html";
    public static final String firstRechargeHundredUrl = "https://img.img.liveshow.example/resource/mobile/activity/chong/first_recharge_hundred.png";
    public static final String videoPkSetCenterAnchorUrl = "https://api.liveshow.example/live/anchorVideoPk/setCenterAnchor";
    public static final String switchBindUserUrl = "https://api.liveshow.example/userbindamount/switchUser";
    public static final String codeTwentyFourAlt = "24";
    /**
     * Starts with a slash and has no host, so it joins a base that lacks a trailing slash: with a
     * base X the result is X/bg_spring_festival_main_bg.webp. A base that ends in '/' would give a
     * double slash. springFestivalBgPath, springFestivalTopPath and activityMainBottomPath follow
     * the same rule.
     */
    public static final String springFestivalMainBgPath = "/bg_spring_festival_main_bg.webp";
    public static final String artSkillRankUrl = "https://www.liveshow.example/room/voiceroom/getArtSkillRank";
    /**
     * Equals uploadBaseUrl + "/upload.php"; upLoadImagePhpUrl on the same host names
     * uploadImage.php instead.
     */
    public static final String uploadPhpUrl = "https://upload.liveshow.example/upload.php";
    public static final String getArtistInfoUrl = "https://api.liveshow.example/dynamic/artist/getArtistInfo";
    public static final String redbagCheckTimeUrl = "https://api.liveshow.example/api/redbag/checkTime";
    public static final String getUploadTokenUrl = "https://api.liveshow.example/dynamic/dynamic/getUploadToken";
    /**
     * The route /anchorCenter/index follows '#', so only the /mobileapp/anchorCenter/index.html
     * part reaches the server.
     */
    public static final String anchorCenterUrl = "https://www.liveshow.example/mobileapp/anchorCenter/index.html#/anchorCenter/index";
    public static final String getPkBlackListUrl = "https://api.liveshow.example/live/roompk/getPkBlackList";
    public static final String getPushMessageListUrl = "https://api.liveshow.example/tcmsg/tim/getPushMessageList";
    public static final String buyTrueLoveUrl = "https://api.liveshow.example/api/truelove/buyTrueLove";
    public static final String getRoomFansV2Url = "https://api.liveshow.example/room/getRoomFansV2";
    public static final String rechargePackUrl = "https://www.liveshow.example/user/getRechargePack";
    public static final String gaoBaiBarrageListUrl = "https://www.liveshow.example/activity/activity_2022GaoBai/getBarrageList";
    public static final String updateBorderZipUrl = "https://ocx.img.liveshow.example/live_update_border.zip";
    /**
     * Ends in '#/?', so any pair appended after it lands inside the fragment and never goes to the
     * server. oldUserIndexUrl ends the same way.
     */
    public static final String oldUserLiveUrl = "https://www.liveshow.example/activity/ac2022/oldUser/live/index.html#/?";
    public static final String totalRechargeImgUrl = "https://img.img.liveshow.example/resource/mobile/activity/chong/total_recharge.png";
    public static final String videoPkRewardRankUrl = "https://api.liveshow.example/live/anchorVideoPk/getPkRewardRank";
    public static final String cancelOrdersListUrl = "https://api.liveshow.example/userbindamount/cancelOrdersList";
    public static final String codeEighteenAlt = "18";
    public static final String springFestivalBgPath = "/bg_spring_festival.webp";
    public static final String getFamilyListUrl = "https://api.liveshow.example/family/family/getFamilyList";
    public static final String updateUserInfoUrl = "https://api.liveshow.example/user/updateuserinfo";
    public static final String personIndex = "https://api.liveshow.example/userPerson/index";
    public static final String receiveRedPackUrl = "https://api.liveshow.example/api/redbag/reveiveRedPack";
    public static final String getMusicTypeListUrl = "https://api.liveshow.example/dynamic/music/getMusicTypeList";
    public static final String anchorBillUrl = "https://www.liveshow.example/mobileapp/mobile_load/anchorBill";
    public static final String searchPkBlackListUrl = "https://api.liveshow.example/live/roompk/searchPkBlcakList";
    public static final String getPushMessageInfoUrl = "https://api.liveshow.example/tcmsg/tim/getPushMessageInfo";
    public static final String getTrueLovesUrl = "https://api.liveshow.example/ucenter/lovefans/getTrueLoves";
    public static final String getTopUserListUrl = "https://api.liveshow.example/room/getTopUserList";
    public static final String firstRechargeV1ListUrl = "https://www.liveshow.example/user/getFirstRechargeV1List";
    public static final String gaoBaiRoomBgUrl = "https://www.liveshow.example/activity/activity_2022GaoBai/getRoomBg";
    public static final String yearBorderZipUrl = "https://ocx.img.liveshow.example/year_update_border.zip";
    public static final String oldUserIndexUrl = "https://www.liveshow.example/activity/ac2022/oldUser/index/index.html#/?";
    public static final String welfareBagBannerUrl = "https://img.img.liveshow.example/resource/mobile/activity/chong/welfare_bag_banner.png";
    public static final String videoPkEditTeamInfoUrl = "https://api.liveshow.example/live/anchorVideoPk/editTeamInfo";
    public static final String successOrderListUrl = "https://api.liveshow.example/userbindamount/successOrderList";
    public static final String codeNineteenAlt = "19";
    public static final String springFestivalTopPath = "/bg_spring_festival_top.webp";
    public static final String familySearchUrl = "https://api.liveshow.example/familySearch";
    public static final String changePasswordUrl = "https://api.liveshow.example/user/changepassword";
    public static final String getVideosUrl = "https://api.liveshow.example/dynamic/video/getVideos";
    public static final String shuffleRecommendUrl = "https://api.liveshow.example/v2/main/shuffleRecommend";
    public static final String searchMusicUrl = "https://api.liveshow.example/dynamic/music/searchMusic";
    public static final String getNewPhotoListUrl = "https://api.liveshow.example/dynamic/photo/getNewPhotoList";
    public static final String setRoomAudioDataUrl = "https://api.liveshow.example/live/roomlive/setRoomAudoData";
    public static final String isReadPushMessageUrl = "https://api.liveshow.example/tcmsg/tim/isReadPushMessage";
    /**
     * Same text as fansRankListUrl.
     */
    public static final String trueLoveFansRankUrl = "https://api.liveshow.example/api/truelove/fansRankList";
    public static final String receiveNewUserGiftUrl = "https://api.liveshow.example/activity/activity_2021newregister/receiveNewUserGift";
    public static final String frCountdownUrl = "https://www.liveshow.example/user/getFrCountdown";
    public static final String gaoBaiSetWorshipUrl = "https://www.liveshow.example/activity/activity_2022GaoBai/setWorShip";
    /**
     * One of five s2_rank_ archives on the ocx host (bfwl, fjcy, yupm, htsd and cjsj), which
     * differ only in the four letters before .zip.
     */
    public static final String rankBfwlZipUrl = "https://ocx.img.liveshow.example/s2_rank_bfwl.zip";
    /**
     * Same text as manualMobileUrl.
     */
    public static final String activityManualUrl = "https://www.liveshow.example/activity/activity_manual/mobile";
    public static final String roomBottomGiftInfoUrl = "https://api.liveshow.example/common/getRoomBottomGiftInfo";
    public static final String searchRecommendUrl = "https://api.liveshow.example/channel/search/searchRecommend";
    public static final String userBuyGiftsUrl = "https://api.liveshow.example/userbindamount/userBuyGifts";
    public static final String codeTwentyAlt = "20";
    public static final String activityMainBottomPath = "/bg_activity_main_bottom.webp";
    public static final String getFamilyInfoUrl = "https://api.liveshow.example/family/family/getFamilyInfo";
    public static final String getUserBlackListUrl = "https://api.liveshow.example/user/getUserBlackList";
    public static final String getPlayVideoInfoUrl = "https://api.liveshow.example/dynamic/video/getPlayVideoInfo";
    public static final String randOpenRidUrl = "https://api.liveshow.example/v2/main/rand_open_rid";
    public static final String getMusicListUrl = "https://api.liveshow.example/dynamic/music/getMusicList";
    public static final String mobileMemberUrl = "https://www.liveshow.example/mobileapp/mobile_member";
    public static final String getHomeTagListUrl = "https://api.liveshow.example/common/getHomeTagList";
    public static final String hotRemindMessageUrl = "https://api.liveshow.example/api/hotRemindMessage";
    public static final String setLoveFansUrl = "https://api.liveshow.example/api/truelove/setLoveFans";
    public static final String familyWarRankInfoUrl = "https://www.liveshow.example/activity/activity_2021FamilyWar/getFamilyRankInfo";
    public static final String buyBlindBoxUrl = "https://www.liveshow.example/mobileapp/diamondShopV2/buyBlindBox";
    public static final String brillVideoListUrl = "https://api.liveshow.example/dynamic/videoshort/brillVideoList";
    public static final String rankFjcyZipUrl = "https://ocx.img.liveshow.example/s2_rank_fjcy.zip";
    public static final String xinyuanIndexUrl = "https://www.liveshow.example/activity/ac2022/2022xinyuan/index.html?";
    public static final String setRoomBottomGiftStateUrl = "https://api.liveshow.example/common/setRoomBottomGiftState";
    public static final String searchAssociateUrl = "https://api.liveshow.example/channel/search/searchAssociate";
    public static final String giveUpSuccOrderUrl = "https://api.liveshow.example/userbindamount/giveUpSuccOrder";
    /**
     * The String "7". No int field in this class holds 7.
     */
    public static final String codeSeven = "7";
    public static final String badgeBaseUrl = "https://img.img.liveshow.example/public/img/badge/";
    /**
     * Ends in fid=, so the appended value completes the query: appending 9 gives
     * .../familyHonor?fid=9.
     */
    public static final String familyHonorUrl = "https://api.liveshow.example/family/family/familyHonor?fid=";
    public static final String openAppAdUrl = "https://api.liveshow.example/channel/mobileartist/openappad";
    public static final String getBarrageUrl = "https://api.liveshow.example/dynamic/comment/getBarrage";
    public static final String shuffleRecommendCloseRoomUrl = "https://api.liveshow.example/v2/main/shuffleRecommendCloseRoom";
    public static final String videoShortShareUrl = "https://api.liveshow.example/dynamic/videoshort/shareUrl";
    public static final String getUserFollowListUrl = "https://api.liveshow.example/index.php/user/getUserFollowList";
    public static final String logFileUploadTokenUrl = "https://api.liveshow.example/homepage/getLogFileUploadToken";
    public static final String setLiveRemindUrl = "https://api.liveshow.example/api/hotRemindMessage/setLiveRemind";
    public static final String setPushStatusUrl = "https://api.liveshow.example/ucenter/lovefans/setPushStatus";
    public static final String suitGiftWorshipInfoUrl = "https://www.liveshow.example/activity/activity_2021SuitGift/getWorShipInfo";
    /**
     * The name lacks a Url suffix, but the value is a www URL under mobileapp/diamondShopV2, like
     * boxTipStatUrl, taskStatUrl and buyBlindBoxUrl.
     */
    public static final String getUserReceiveStatus = "https://www.liveshow.example/mobileapp/diamondShopV2/getUserReceiveStatus";
    public static final String editTopUrl = "https://api.liveshow.example/dynamic/dynamic/editTop";
    public static final String rankYupmZipUrl = "https://ocx.img.liveshow.example/s2_rank_yupm.zip";
    public static final String trueLoveTabUrl = "https://www.liveshow.example/activity/activity_trueLove?tab=1";
    public static final String yearTreasureShareUrl = "https://www.liveshow.example/activity/activity_2022YearTreasure/userShareAcitvity";
    public static final String searchSelectedUrl = "https://api.liveshow.example/channel/search/searchSelected";
    public static final String giveUpFailOrderUrl = "https://api.liveshow.example/userbindamount/giveUpFailOrder";
    /**
     * The only three-digit code string here. Integer.parseInt(codeOneOhFive) gives 105.
     */
    public static final String codeOneOhFive = "105";
    public static final String chatBubbleBaseUrl = "https://img.img.liveshow.example/public/mobile/mobileapp/chatbubble/";
    public static final String getFamilyMemberUrl = "https://api.liveshow.example/family/family/getFamilyMember";
    public static final String getCommentUrl = "https://api.liveshow.example/dynamic/comment/getComment";
    public static final String registerUrl = "https://api.liveshow.example/oAuth/regLogin/register";
    public static final String videoSquareUrl = "https://api.liveshow.example/dynamic/videoshort/videoSquare";
    /**
     * The v2/sign group also holds signInUrl, repSigninUrl, changeSignNoticeUrl and
     * openBoxSignUrl. The last one names openBox, not a sign-prefixed method.
     */
    public static final String getSignInfoUrl = "https://api.liveshow.example/v2/sign/getSignInfo";
    public static final String dartsLuckTimeUrl = "https://api.liveshow.example/game/dartsgame/getLucktime";
    public static final String setClientIdUrl = "https://api.liveshow.example/tcmsg/tim/setClientId";
    public static final String oldUserRecallIconUrl = "https://www.liveshow.example/activity/activity_olduserRecallV3/showV4Icon";
    public static final String suitGiftSetWorshipUrl = "https://www.liveshow.example/activity/activity_2021SuitGift/setWorShip";
    public static final String subsidyEnterRoomUrl = "https://www.liveshow.example/activity/Activity_2021TenBilliconSubsidy/enterRoom";
    public static final String anchorVideoListUrl = "https://api.liveshow.example/anchor/videoList";
    public static final String rankHtsdZipUrl = "https://ocx.img.liveshow.example/s2_rank_htsd.zip";
    public static final String guardExplainUrl = "https://www.liveshow.example/mobileapp/guard/guardExplain.html";
    public static final String ceremonyHonourPath = "/mActive/index.html#/ceremony/honour";
    public static final String roomLuckyBagInfoUrl = "https://www.liveshow.example/room/luckyBag/getRoomLuckyBagInfo";
    public static final String myPageBannerUrl = "https://api.liveshow.example/v2/common/myPageBanner";
    /**
     * Holds 103, while requestCodeGallery is 101 and requestCodeCrop is 102, declared further
     * down. The three ints are distinct, so a switch over them has no duplicate labels, and each
     * fits in the lower 16 bits that androidx FragmentActivity accepts for request codes.
     */
    public static final int requestCodeCamera = 103;
    public static final String phoneGiftCarBaseUrl = "https://img.img.liveshow.example/resource/mobile/phoneGiftCar/mgift";
    public static final String searchFamilyMemberUrl = "https://api.liveshow.example/family/family/searchFamilyMember";
    public static final String videoHotRankUrl = "https://api.liveshow.example/dynamic/video/getHotRank";
    /**
     * In the oAuth/regLogin group with registerUrl and quickMobileLoginUrl, written with the same
     * mixed-case oAuth segment.
     */
    public static final String loginUrl = "https://api.liveshow.example/oAuth/regLogin/login";
    public static final String videoshortRecommendListUrl = "https://api.liveshow.example/dynamic/videoshort/recommendList";
    public static final String signInUrl = "https://api.liveshow.example/v2/sign/signIn";
    public static final String submitAdClickUrl = "https://api.liveshow.example/v2/common/submitAdClick";
    public static final String takeMsgErrorUrl = "https://api.liveshow.example/tcmsg/tim/takeMsgError";
    public static final String setMessageNoticeUrl = "https://api.liveshow.example/user/setMessageNotice";
    public static final String dynamicWeightListUrl = "https://api.liveshow.example/dynamic/dynamic/getWeightList";
    public static final String subsidyClickBagUrl = "https://www.liveshow.example/activity/Activity_2021TenBilliconSubsidy/clickBagV2";
    public static final String delVideoInfoUrl = "https://api.liveshow.example/anchor/delVideoInfoById";
    public static final String rankCjsjZipUrl = "https://ocx.img.liveshow.example/s2_rank_cjsj.zip";
    public static final String qdPartyLiveUrl = "https://www.liveshow.example/activity/ac2022/qdParty/live/index.html?";
    public static final String setFlowCardNumUrl = "https://www.liveshow.example/user/setFlowCardNum";
    public static final String luckyBagLotteryInfoUrl = "https://www.liveshow.example/room/luckyBag/getOneLuckyBagLotteryInfo";
    public static final String oldUserPlayTaskTipsUrl = "https://www.liveshow.example/activity/activity_2023OldUserPlay5/taskTips";
    /**
     * Holds 101, the lowest of the three request-code ints.
     */
    public static final int requestCodeGallery = 101;
    /**
     * Ends in user_pho with no slash, so an appended part extends that last segment directly.
     */
    public static final String userPhotoBaseUrl = "https://img.img.liveshow.example/public/img/avatar/user_pho";
    public static final String checkNameAndBadgeUrl = "https://api.liveshow.example/family/family/checkNameAndBadge";
    public static final String videoSendGiftUrl = "https://api.liveshow.example/dynamic/video/sendGift";
    /**
     * thirdLoginUrl + "/bindThirdAccount" equals bindThirdAccountUrl, and + "/unBindThirdAccount"
     * equals unBindThirdAccountUrl. Both of those are separate literals.
     */
    public static final String thirdLoginUrl = "https://api.liveshow.example/oAuth/thirdLogin";
    public static final String videoFollowUrl = "https://api.liveshow.example/dynamic/videoshort/videoFollow";
    public static final String repSigninUrl = "https://api.liveshow.example/v2/sign/repSignin";
    public static final String statDssUrl = "https://api.liveshow.example/v2/common/statDss";
    public static final String getGiftListBySvgUrl = "https://api.liveshow.example/common/getGiftListBySvg";
    public static final String getMessageNoticeUrl = "https://api.liveshow.example/user/getMessageNotice";
    public static final String getTopicTabUrl = "https://api.liveshow.example/dynamic/dynamic/getTopicTab";
    public static final String subsidyRidByWeightUrl = "https://www.liveshow.example/activity/Activity_2021TenBilliconSubsidy/getRidByWeight";
    public static final String foolAnchorRankInfoUrl = "https://www.liveshow.example/activity/activity_2022Fool/getAnchorRankInfo";
    public static final String bannerByGidUrl = "https://api.liveshow.example/common/getBannerByGid";
    public static final String dxcysLiveTipUrl = "https://www.liveshow.example/activity/ac2021/dxcys/liveTip.html?";
    public static final String badgeLinkShowStatusUrl = "https://api.liveshow.example/user/badgeLinkShowStatus";
    public static final String sevenLookCalendarShowUrl = "https://www.liveshow.example/activity/activity_userSevenLook/calendarShow";
    public static final String yearSingleRaceUploadTokenUrl = "https://www.liveshow.example/activity/activity_2023YearSingleRace/getUploadToken";
    /**
     * Holds 102, the value between requestCodeGallery and requestCodeCamera.
     */
    public static final int requestCodeCrop = 102;
    public static final String phoneGiftMp4BaseUrl = "https://img.img.liveshow.example/resource/mobile/phoneGiftMp4/mgift";
    public static final String checkCreateUrl = "https://api.liveshow.example/family/family/checkcreate";
    public static final String shopGuardListUrl = "https://api.liveshow.example/shop/getGuardList";
    public static final String getArchivesUrl = "https://api.liveshow.example/dynamic/archives/getArchives";
    public static final String checkPasswordUrl = "https://api.liveshow.example/user/checkPassword";
    public static final String getTopicActUrl = "https://api.liveshow.example/dynamic/videoshort/getTopicAct";
    public static final String changeSignNoticeUrl = "https://api.liveshow.example/v2/sign/changeSignNotice";
    public static final String openAppAdRandUrl = "https://api.liveshow.example/channel/mobileartist/openAppAdRand";
    public static final String userHeartCheckUrl = "https://api.liveshow.example/api/userHeart/check";
    public static final String setQuietModesUrl = "https://api.liveshow.example/user/setQuietModes";
    public static final String getTopicTabInfoUrl = "https://api.liveshow.example/dynamic/dynamic/getTopicTabInfo";
    /**
     * Part of the liaoliao path group, whose config, liaoliao and voicesignature subfolders all
     * sit under api.../liaoliao.
     */
    public static final String liaoliaoIntroduceUrl = "https://api.liveshow.example/liaoliao/config/introduce";
    public static final String foolServiceTimeUrl = "https://www.liveshow.example/activity/activity_2022Fool/getServiceTime";
    public static final String giftExpireInfoUrl = "https://api.liveshow.example/common/getGiftExpireInfo";
    /**
     * Ends in '?', so the first appended pair needs no leading '&'.
     */
    public static final String rankRuleUrl = "https://www.liveshow.example/mobileapp/rankrule.html?";
    public static final String gameGuideListUrl = "https://api.liveshow.example/gmv2/common/getGuideList";
    public static final String love520AnchorGiftNumUrl = "https://www.liveshow.example/activity/activity_2023Love520/getAnchorGiftNum";
    public static final String hotAnchorRankUrl = "https://www.liveshow.example/room/live/getHotAnchorRank";
    /**
     * Key text like roomIdKey, fromKey and dataBeanKey. Writers and readers must use the same
     * text, and all of them compare by whole-string equality.
     */
    public static final String whichTabKey = "which_tab";
    public static final String mgiftHtml5BaseUrl = "https://img.img.liveshow.example/resource/mobile/html5/mgift";
    public static final String checkNoticeUrl = "https://api.liveshow.example/family/family/checkNotice";
    public static final String oneRechargeListUrl = "https://api.liveshow.example/room/getOneRechargeList";
    public static final String getMyLiveUrl = "https://api.liveshow.example/dynamic/mylive/getMylive";
    /**
     * The word upLoad has an inner capital in the field name only. The path itself is
     * uploadImage.php on the upload host.
     */
    public static final String upLoadImagePhpUrl = "https://upload.liveshow.example/uploadImage.php";
    public static final String playVideoUrl = "https://api.liveshow.example/dynamic/videoshort/playVideo";
    public static final String openBoxSignUrl = "https://api.liveshow.example/v2/sign/openBox";
    public static final String comebackWelfareUrl = "https://api.liveshow.example/activity/comeback/receWelfrea";
    public static final String activeSvgaBaseUrl = "https://img.img.liveshow.example/resource/mobile/activeSvga/";
    public static final String oldUserLuckDrawUrl = "https://www.liveshow.example/activity/activity_olduserRecallV3/luckDrawIndex";
    public static final String getDynamicIdByTopicIdListUrl = "https://api.liveshow.example/dynamic/dynamic/getDynamicIdByTopicIdList";
    public static final String liaoliaoRandVoiceUrl = "https://api.liveshow.example/liaoliao/config/getRandVoice";
    public static final String foolFestivalLiveUrl = "https://www.liveshow.example/activity/ac2022/foolFestival/live.html";
    public static final String giftExpireTimeUrl = "https://api.liveshow.example/common/getGiftExpirTime";
    public static final String hotRuleUrl = "https://www.liveshow.example/room_module/hotrule";
    public static final String christmasAnchorWishUrl = "https://www.liveshow.example/activity/activity_2022DoubleDenier/anchorGetWish";
    public static final String love520ConsumeTipUrl = "https://www.liveshow.example/activity/activity_2023Love520/pushConsumeTip";
    public static final String getActTypeListUrl = "https://www.liveshow.example/activity/activity/getActTypeList";
    /**
     * The int 1. codeOne holds the String "1", so the two match only after a conversion such as
     * Integer.parseInt(codeOne) == openVideoLive.
     */
    public static final int openVideoLive = 1;
    /**
     * Ends in mgift with no underscore, while newSvgaPrefixUrl ends in mgift_. Appending 12 gives
     * .../newSvga/mgift12 with this one and .../newSvga/mgift_12 with the other.
     */
    public static final String newSvgaBaseUrl = "https://img.img.liveshow.example/resource/mobile/newSvga/mgift";
    public static final String createFamilyUrl = "https://api.liveshow.example/family/family/createFamily";
    public static final String packRechargeListUrl = "https://api.liveshow.example/room/getPackRechargeList";
    public static final String addDynamicUrl = "https://api.liveshow.example/dynamic/dynamic/addDynamicV2";
    public static final String myStockUrl = "https://api.liveshow.example/user/myStock";
    public static final String videoshortUserIndexUrl = "https://api.liveshow.example/dynamic/videoshort/userIndex";
    public static final String allAnchorImgUrl = "https://www.liveshow.example/room/diamondShop/getAllAnchorImg";
    public static final String getCardInfoUrl = "https://api.liveshow.example/api/useCard/getCardInfo";
    public static final String old2020BaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/old2020/";
    public static final String getDayGashaponUrl = "https://www.liveshow.example/user/getDayGashapon";
    public static final String getTopicConfigUrl = "https://api.liveshow.example/dynamic/dynamic/getTopicConfig";
    public static final String addVoiceSignatureUrl = "https://api.liveshow.example/liaoliao/voicesignature/addVoiceSignature";
    public static final String foolFestivalIndexUrl = "https://www.liveshow.example/activity/ac2022/foolFestival/index.html";
    public static final String drawGiftsUrl = "https://www.liveshow.example/room/firstRecharge/drawGifts";
    public static final String annualEventUrl = "https://www.liveshow.example/activity/ac2021/20221AnnualEvent/index.html";
    public static final String christmasTreeUrl = "https://www.liveshow.example/activity/activity_2022DoubleDenier/getAnchorChristmasTree";
    public static final String getUserConfInitUrl = "https://api.liveshow.example/userRegistChat/getUserConfInit";
    public static final String contactInfoConfUrl = "https://api.liveshow.example/v2/common/contactInfoConf";
    /**
     * The int 2, while codeTwo holds the String "2". Integer.parseInt(codeTwo) == from_video is
     * true, but codeTwo.equals(from_video) is false.
     */
    public static final int from_video = 2;
    public static final String newSvgaPrefixUrl = "https://img.img.liveshow.example/resource/mobile/newSvga/mgift_";
    public static final String getFamilyAnchorsUrl = "https://api.liveshow.example/family/family/getFamilyAnchors";
    public static final String firstRechargeNoteUrl = "https://www.liveshow.example/room/firstRecharge/firstRechargeNote";
    public static final String personEdit = "https://api.liveshow.example/userPerson/edit";
    public static final String appConfUrl = "https://api.liveshow.example/v2/common/appConf";
    public static final String getTopicListUrl = "https://api.liveshow.example/dynamic/videoshort/getTopicList";
    public static final String appSecretKey = "YOUR_APP_SECRET";
    public static final String anchorUseCardUrl = "https://api.liveshow.example/api/useCard/anchorUse";
    public static final String niudanBaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/niudan/";
    public static final String feedbackStatusUrl = "https://api.liveshow.example/api/help/getFeedbackStatus";
    public static final String getHistoryTopicUrl = "https://api.liveshow.example/dynamic/dynamic/getHistoryTopic";
    public static final String getRecommendLiaoLiaoListUrl = "https://api.liveshow.example/liaoliao/liaoliao/getRecommendLiaoLiaoList";
    public static final String foolFestivalTipUrl = "https://www.liveshow.example/activity/ac2022/foolFestival/tip.html";
    public static final String openSubscribeMsgUrl = "https://www.liveshow.example/room/firstRecharge/openSubscribeMsg";
    public static final String xinyuanAddUrl = "https://www.liveshow.example/activity/ac2022/2022xinyuan/add.html?";
    public static final String christmasGiftPackUrl = "https://www.liveshow.example/activity/activity_2022DoubleDenier/openGiftPack";
    public static final String getUserNoticeInitUrl = "https://api.liveshow.example/userRegistChat/getUserNoticeInit";
    public static final String sendQuickLoginCodeUrl = "https://api.liveshow.example/message/sendQuickLoginCode";
    /**
     * The int 3, the counterpart of the String codeThree. typeFour follows the same pattern with 4
     * and codeFour.
     */
    public static final int typeThree = 3;
    /**
     * ingotTenIndexUrl is the same page under the folder ingot_10. Both are static pages under
     * resource/mobile/ios_html5 on the img host.
     */
    public static final String ingotIndexUrl = "https://img.img.liveshow.example/resource/mobile/ios_html5/ingot/index.html";
    public static final String leaveFamilyUrl = "https://api.liveshow.example/family/family/leavefamily";
    public static final String uploadImgUrl = "https://api.liveshow.example/userPerson/uploadImg";
    public static final String saveAnchorPkUrl = "https://api.liveshow.example/anchorpk/saveAnchor";
    public static final String headFrameBaseUrl = "https://img.img.liveshow.example/public/img/headframe/";
    public static final String giftVersionUrl = "https://api.liveshow.example/common/giftVersion";
    public static final String cardHaveTimeUrl = "https://api.liveshow.example/api/useCard/getCardHaveTime";
    public static final String upgradeBaseUrl = "https://img.img.liveshow.example/resource/mobile/upgrade/";
    public static final String helpSetValidUrl = "https://api.liveshow.example/api/help/setValid";
    public static final String delHistoryTopicUrl = "https://api.liveshow.example/dynamic/dynamic/delHistoryTopic";
    public static final String getLiaoLiaoUserListUrl = "https://api.liveshow.example/liaoliao/liaoliao/getLiaoLiaoUserList";
    public static final String getIconDataUrl = "https://www.liveshow.example/activity/activity_2022StarWishBox/getIconData";
    public static final String getRechargeStatusUrl = "https://www.liveshow.example/room/firstRecharge/getRechargeStatus";
    public static final String videoCoverUrl = "https://www.liveshow.example/activity/ac2022/video_cover/index.html";
    public static final String christmasConfessionsWordUrl = "https://www.liveshow.example/activity/activity_2022DoubleDenier/setConfessionsWord";
    public static final String getUserChatListUrl = "https://api.liveshow.example/userRegistChat/getUserChatList";
    public static final String quickMobileLoginUrl = "https://api.liveshow.example/oAuth/regLogin/quickMobileLogin";
    /**
     * The int 4. Integer.parseInt(codeFour) == typeFour holds, but codeFour.equals(typeFour) does
     * not.
     */
    public static final int typeFour = 4;
    public static final String ingotTenIndexUrl = "https://img.img.liveshow.example/resource/mobile/ios_html5/ingot_10/index.html";
    public static final String signoutFamilyUrl = "https://api.liveshow.example/family/familyManage/signoutFamily";
    public static final String updateLabelUrl = "https://api.liveshow.example/userPerson/updateLabel";
    public static final String shareSockUrl = "https://api.liveshow.example/channel/follow/shareSock";
    public static final String videoshortFollowUserUrl = "https://api.liveshow.example/dynamic/videoshort/followUser";
    /**
     * Ends in uid=, so the appended id completes the query: appending 42 gives
     * .../mobile_privilege?uid=42.
     */
    public static final String privilegeUrl = "https://www.liveshow.example/mobileapp/mobile_privilege?uid=";
    public static final String getUseCardRoomUrl = "https://api.liveshow.example/v2/main/getUseCardRoom";
    public static final String headSvgaBaseUrl = "https://img.img.liveshow.example/resource/mobile/newSvga/head/";
    /**
     * Equals payBaseUrl + "/mobile/pay/getTips", written out in full.
     */
    public static final String payTipsUrl = "https://pay.liveshow.example/mobile/pay/getTips";
    public static final String followTopicUrl = "https://api.liveshow.example/dynamic/dynamic/followTopic";
    public static final String acceptSendMsgStateUrl = "https://api.liveshow.example/tcmsg/tim/getAcceptSendMsgState";
    public static final String starWishLiveUrl = "https://www.liveshow.example/activity/ac2022/2022StarWish/live.html";
    /**
     * Uses the segment auth in lower case, like loginoutUrl. The oAuth URLs are a different path.
     */
    public static final String updateUserAccountInfoUrl = "https://api.liveshow.example/auth/updateUserAccountInfo";
    /**
     * Ends in type=, so the appended value becomes the type. With 2 the result is
     * .../Introduction.html?type=2.
     */
    public static final String autumnAnchorIntroUrl = "https://www.liveshow.example/activity/ac2021/AutumnAnchor/Introduction.html?type=";
    public static final String christmasConfessionsWallTopUrl = "https://www.liveshow.example/activity/activity_2022DoubleDenier/confessionsWallTop";
    public static final String getAnchorChatListUrl = "https://api.liveshow.example/userRegistChat/getAnchorChatList";
    /**
     * Key text "from". Unlike from_video, which is an int value, this is the String name under
     * which some value is stored.
     */
    public static final String fromKey = "from";
    public static final String activityH5BaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/h5/";
    public static final String removeAppyFamilyUrl = "https://api.liveshow.example/family/family/removeappyfamily";
    public static final String upCoordinateUrl = "https://www.liveshow.example/usercenter/userPerson/upCoordinate";
    public static final String setShareDynamicUrl = "https://api.liveshow.example/dynamic/dynamic/setShareDynamic";
    public static final String cancleFollowUserUrl = "https://api.liveshow.example/dynamic/videoshort/cancleFollowUser";
    public static final String netEaseCodeStatusUrl = "https://api.liveshow.example/common/getNetEaseCodeStatus";
    public static final String showJumpFourRoomUrl = "https://api.liveshow.example/api/common/showJumpFourRoom";
    public static final String pkActivityBaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/pk/";
    public static final String jiMiaoUserStockInfoUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/getUserStockMiaoInfo";
    public static final String cancelFollowTopicUrl = "https://api.liveshow.example/dynamic/dynamic/cancelFollowTopic";
    public static final String deleteVoiceSignatureUrl = "https://api.liveshow.example/liaoliao/voicesignature/deleteVoiceSignature";
    public static final String summerRoomDataUrl = "https://www.liveshow.example/activity/activity_2022SummerEvent/getSummerRoomData";
    public static final String loginoutUrl = "https://api.liveshow.example/auth/loginout";
    public static final String zodiacGameUrl = "https://www.liveshow.example/activity/ac2022/zodiac/game/index.html#/?";
    public static final String webViewAssemblyInfoUrl = "https://api.liveshow.example/v2/room_web_view/webViewAssemblyInfo";
    public static final String getAnchorChatInfoUrl = "https://api.liveshow.example/userRegistChat/getAnchorChatInfo";
    /**
     * Key text with an underscore. A reader that asks for "databean" or "dataBean" finds nothing
     * stored under this key.
     */
    public static final String dataBeanKey = "data_bean";
    /**
     * Ends in an underscore, so a level is appended next: appending 3 gives
     * .../icon_wealth_grade_3, and any file extension must follow it.
     */
    public static final String wealthGradeIconBaseUrl = "https://img.img.liveshow.example/resource/mobile/grade/icon_wealth_grade_";
    public static final String appyFamilyUrl = "https://api.liveshow.example/family/family/appyfamily";
    public static final String checkNickUrl = "https://api.liveshow.example/userPerson/checkNick";
    public static final String getShareDataUrl = "https://api.liveshow.example/channel/follow/getShareData";
    /**
     * Same text as addCommentUrl. Both point at dynamic/comment/addComment.
     */
    public static final String addVideoCommentUrl = "https://api.liveshow.example/dynamic/comment/addComment";
    public static final String openFriendInvitePkUrl = "https://api.liveshow.example/live/roompk/openFriendInvitePk";
    /**
     * Same text as setGameStatusUrl in the audiogame group.
     */
    public static final String audioGameSetGameStatusUrl = "https://api.liveshow.example/live/audiogame/setGameStatus";
    /**
     * Same text as pkActivityBaseUrl. Both end with a slash, so a file name is appended directly.
     */
    public static final String pkResourceBaseUrl = "https://img.img.liveshow.example/resource/mobile/activity/pk/";
    public static final String jiMiaoGiveAskerUrl = "https://www.liveshow.example/activity/activity_2022JiMiao/giveAskerMiao";
    public static final String goldenFallCanBuyPackUrl = "https://www.liveshow.example/activity/activity_2021GoldenFall/getCanBuyPack";
    public static final String setPicLiveUrl = "https://api.liveshow.example/live/roomlive/setPicLiveUrl";
    public static final String summerHuntUrl = "https://www.liveshow.example/activity/activity_2022SummerEvent/getHunt";
    public static final String statPushUrl = "https://api.liveshow.example/push/statPush";
    /**
     * Equals agreementUrl + "/agreement/index", so the word agreement appears twice in the path.
     */
    public static final String agreementIndexUrl = "https://www.liveshow.example/activity/agreement/agreement/index";
    public static final String getSkinConfigUrl = "https://api.liveshow.example/v2/common/getSkinConfig";
    public static final String getUserChatInfoUrl = "https://api.liveshow.example/userRegistChat/getUserChatInfo";
    /**
     * Holds 131 drawable ids in ascending face number, skipping live_face51, 69, 75 and 78, so
     * position and number drift apart after index 49. Index 0 is live_face1, index 49 live_face50,
     * index 50 live_face52, index 67 live_face70, index 72 live_face76, index 74 live_face79, and
     * the last index, 130, live_face135. Each int id is boxed to Integer, and since the array is
     * neither final nor copied on read, an element written through it is seen by every reader.
     */
    public static Integer[] liveFaceIconsPrimary = {
            R.drawable.live_face1, R.drawable.live_face2, R.drawable.live_face3, R.drawable.live_face4, R.drawable.live_face5,
            R.drawable.live_face6, R.drawable.live_face7, R.drawable.live_face8, R.drawable.live_face9, R.drawable.live_face10,
            R.drawable.live_face11, R.drawable.live_face12, R.drawable.live_face13, R.drawable.live_face14, R.drawable.live_face15,
            R.drawable.live_face16, R.drawable.live_face17, R.drawable.live_face18, R.drawable.live_face19, R.drawable.live_face20,
            R.drawable.live_face21, R.drawable.live_face22, R.drawable.live_face23, R.drawable.live_face24, R.drawable.live_face25,
            R.drawable.live_face26, R.drawable.live_face27, R.drawable.live_face28, R.drawable.live_face29, R.drawable.live_face30,
            R.drawable.live_face31, R.drawable.live_face32, R.drawable.live_face33, R.drawable.live_face34, R.drawable.live_face35,
            R.drawable.live_face36, R.drawable.live_face37, R.drawable.live_face38, R.drawable.live_face39, R.drawable.live_face40,
            R.drawable.live_face41, R.drawable.live_face42, R.drawable.live_face43, R.drawable.live_face44, R.drawable.live_face45,
            R.drawable.live_face46, R.drawable.live_face47, R.drawable.live_face48, R.drawable.live_face49, R.drawable.live_face50,
            R.drawable.live_face52, R.drawable.live_face53, R.drawable.live_face54, R.drawable.live_face55, R.drawable.live_face56,
            R.drawable.live_face57, R.drawable.live_face58, R.drawable.live_face59, R.drawable.live_face60, R.drawable.live_face61,
            R.drawable.live_face62, R.drawable.live_face63, R.drawable.live_face64, R.drawable.live_face65, R.drawable.live_face66,
            R.drawable.live_face67, R.drawable.live_face68, R.drawable.live_face70, R.drawable.live_face71, R.drawable.live_face72,
            R.drawable.live_face73, R.drawable.live_face74, R.drawable.live_face76, R.drawable.live_face77, R.drawable.live_face79,
            R.drawable.live_face80, R.drawable.live_face81, R.drawable.live_face82, R.drawable.live_face83, R.drawable.live_face84,
            R.drawable.live_face85, R.drawable.live_face86, R.drawable.live_face87, R.drawable.live_face88, R.drawable.live_face89,
            R.drawable.live_face90, R.drawable.live_face91, R.drawable.live_face92, R.drawable.live_face93, R.drawable.live_face94,
            R.drawable.live_face95, R.drawable.live_face96, R.drawable.live_face97, R.drawable.live_face98, R.drawable.live_face99,
            R.drawable.live_face100, R.drawable.live_face101, R.drawable.live_face102, R.drawable.live_face103, R.drawable.live_face104,
            R.drawable.live_face105, R.drawable.live_face106, R.drawable.live_face107, R.drawable.live_face108, R.drawable.live_face109,
            R.drawable.live_face110, R.drawable.live_face111, R.drawable.live_face112, R.drawable.live_face113, R.drawable.live_face114,
            R.drawable.live_face115, R.drawable.live_face116, R.drawable.live_face117, R.drawable.live_face118, R.drawable.live_face119,
            R.drawable.live_face120, R.drawable.live_face121, R.drawable.live_face122, R.drawable.live_face123, R.drawable.live_face124,
            R.drawable.live_face125, R.drawable.live_face126, R.drawable.live_face127, R.drawable.live_face128, R.drawable.live_face129,
            R.drawable.live_face130, R.drawable.live_face131, R.drawable.live_face132, R.drawable.live_face133, R.drawable.live_face134,
            R.drawable.live_face135
    };
    /**
     * Holds the first 84 entries of liveFaceIconsPrimary, live_face1 through live_face88 with the
     * same four numbers missing, so index 83 is live_face88. This array followed by
     * liveFaceIconsSecondPart equals liveFaceIconsPrimary element by element, but the three are
     * separate arrays, so writing an element in one leaves the others unchanged.
     */
    public static Integer[] liveFaceIconsFirstPart = {
            R.drawable.live_face1, R.drawable.live_face2, R.drawable.live_face3, R.drawable.live_face4, R.drawable.live_face5,
            R.drawable.live_face6, R.drawable.live_face7, R.drawable.live_face8, R.drawable.live_face9, R.drawable.live_face10,
            R.drawable.live_face11, R.drawable.live_face12, R.drawable.live_face13, R.drawable.live_face14, R.drawable.live_face15,
            R.drawable.live_face16, R.drawable.live_face17, R.drawable.live_face18, R.drawable.live_face19, R.drawable.live_face20,
            R.drawable.live_face21, R.drawable.live_face22, R.drawable.live_face23, R.drawable.live_face24, R.drawable.live_face25,
            R.drawable.live_face26, R.drawable.live_face27, R.drawable.live_face28, R.drawable.live_face29, R.drawable.live_face30,
            R.drawable.live_face31, R.drawable.live_face32, R.drawable.live_face33, R.drawable.live_face34, R.drawable.live_face35,
            R.drawable.live_face36, R.drawable.live_face37, R.drawable.live_face38, R.drawable.live_face39, R.drawable.live_face40,
            R.drawable.live_face41, R.drawable.live_face42, R.drawable.live_face43, R.drawable.live_face44, R.drawable.live_face45,
            R.drawable.live_face46, R.drawable.live_face47, R.drawable.live_face48, R.drawable.live_face49, R.drawable.live_face50,
            R.drawable.live_face52, R.drawable.live_face53, R.drawable.live_face54, R.drawable.live_face55, R.drawable.live_face56,
            R.drawable.live_face57, R.drawable.live_face58, R.drawable.live_face59, R.drawable.live_face60, R.drawable.live_face61,
            R.drawable.live_face62, R.drawable.live_face63, R.drawable.live_face64, R.drawable.live_face65, R.drawable.live_face66,
            R.drawable.live_face67, R.drawable.live_face68, R.drawable.live_face70, R.drawable.live_face71, R.drawable.live_face72,
            R.drawable.live_face73, R.drawable.live_face74, R.drawable.live_face76, R.drawable.live_face77, R.drawable.live_face79,
            R.drawable.live_face80, R.drawable.live_face81, R.drawable.live_face82, R.drawable.live_face83, R.drawable.live_face84,
            R.drawable.live_face85, R.drawable.live_face86, R.drawable.live_face87, R.drawable.live_face88
    };
    /**
     * Holds 47 contiguous ids, live_face89 to live_face135 with no gaps, so index i holds
     * live_face(89 + i): index 0 is live_face89 and index 46 is live_face135. Its index 0 matches
     * index 84 of liveFaceIconsPrimary, so an index here becomes a primary index by adding 84.
     */
    public static Integer[] liveFaceIconsSecondPart = {
            R.drawable.live_face89, R.drawable.live_face90, R.drawable.live_face91, R.drawable.live_face92, R.drawable.live_face93,
            R.drawable.live_face94, R.drawable.live_face95, R.drawable.live_face96, R.drawable.live_face97, R.drawable.live_face98,
            R.drawable.live_face99, R.drawable.live_face100, R.drawable.live_face101, R.drawable.live_face102, R.drawable.live_face103,
            R.drawable.live_face104, R.drawable.live_face105, R.drawable.live_face106, R.drawable.live_face107, R.drawable.live_face108,
            R.drawable.live_face109, R.drawable.live_face110, R.drawable.live_face111, R.drawable.live_face112, R.drawable.live_face113,
            R.drawable.live_face114, R.drawable.live_face115, R.drawable.live_face116, R.drawable.live_face117, R.drawable.live_face118,
            R.drawable.live_face119, R.drawable.live_face120, R.drawable.live_face121, R.drawable.live_face122, R.drawable.live_face123,
            R.drawable.live_face124, R.drawable.live_face125, R.drawable.live_face126, R.drawable.live_face127, R.drawable.live_face128,
            R.drawable.live_face129, R.drawable.live_face130, R.drawable.live_face131, R.drawable.live_face132, R.drawable.live_face133,
            R.drawable.live_face134, R.drawable.live_face135
    };
    /**
     * Not final, so it is not a compile-time constant. Callers read the field at runtime, any code
     * can reassign it, and the first read initializes the class, which also runs the getChannel
     * concatenations at the end.
     */
    public static String sendGiftUrl = "https://api.liveshow.example/send/sendGift";
    /**
     * On the www host under headframe. headFrameInfoUrl below starts with this same reference.
     */
    public static String getHeadFrameInfoUrl = "https://www.liveshow.example/headframe/getHeadFrameInfo";
    /**
     * In the oAuth/accountClear group with clearSendMessageUrl and applyClearUrl. All three are
     * non-final and therefore read at runtime.
     */
    public static String checkClearApplyUrl = "https://api.liveshow.example/oAuth/accountClear/checkApply";
    public static String clearSendMessageUrl = "https://api.liveshow.example/oAuth/accountClear/sendmessage";
    public static String applyClearUrl = "https://api.liveshow.example/oAuth/accountClear/applyClear";
    /**
     * The path segment usergift is lower case. Like its neighbours, the field is non-final and can
     * be reassigned.
     */
    public static String userGiftUrl = "https://api.liveshow.example/user/usergift";
    public static String sendLoudSpeakerUrl = "https://api.liveshow.example/send/sendloudspeaker";
    /** Other spellings callers use for the two urls above. */
    public static String sendLoudspeakerUrl = sendLoudSpeakerUrl;
    /**
     * Copies the reference held by getHeadFrameInfoUrl at initialization, as sendLoudspeakerUrl
     * does for sendLoudSpeakerUrl. Assigning a new value to either source later leaves the alias
     * holding the old URL, and assigning to the alias leaves the source unchanged.
     */
    public static String headFrameInfoUrl = getHeadFrameInfoUrl;
    public static String sendFlyWordUrl = "https://api.liveshow.example/send/sendflyword";
    public static String getGuardUrl = "https://api.liveshow.example/ucenter/my/getGuard";
    public static String getGuardV2Url = "https://api.liveshow.example/ucenter/my/getGuardV2";
    /**
     * Points at an external host rather than a liveshow.example one. The trailing '?' means the
     * caller supplies the whole query, starting with its first name=value pair; weixinUserInfoUrl
     * on the next line has the same shape.
     */
    public static String weixinAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    public static String weixinUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?";
    /**
     * The version appears only inside the file name, so moving to another archive means editing
     * this text. faceDetectionPluginUrl is built the same way, and as non-final fields both can be
     * reassigned at runtime.
     */
    public static String shortVideoPluginUrl = "https://ocx.img.liveshow.example/plugin-release-short-video-4.0.3.zip";
    public static String faceDetectionPluginUrl = "https://ocx.img.liveshow.example/plugin-release-facedetection-4.0.2.zip";

    // Pages that carry the install channel of the running app in their query string
    public static final String aboutAppUrl = "https://www.liveshow.example/activity/activity_official/aboutApp?package_name=com.example.liveshow&os=1&channel="
            + ZalvoTiaApplication.getInstance().getChannel() + "&version=5.5.3";
    /**
     * Like aboutAppUrl just above, this string is built once, during class initialization, by
     * calling ZalvoTiaApplication.getInstance().getChannel(). The channel is fixed at that moment,
     * and a later change in what getChannel returns never reaches this field. If getInstance()
     * returns null at that point, the call throws NullPointerException and class initialization
     * fails with ExceptionInInitializerError. After that, any access that needs initialization
     * fails with NoClassDefFoundError, while the inlined literal constants keep working because
     * they never load this class. If getChannel returns null, string concatenation writes the four
     * letters null into the query. The channel text is joined without URL encoding, so an '&' or
     * '=' inside it would split or alter the query. This URL and the ones after it name the
     * package with bundId, while aboutAppUrl uses package_name and adds os=1. The version=5.5.3
     * part is fixed text in the literal and is not read from the build.
     */
    public static final String agreement16Url = "https://www.liveshow.example/activity/activity_agreement/agreement_16_1?bundId=com.example.liveshow&channel="
            + ZalvoTiaApplication.getInstance().getChannel() + "&version=5.5.3";
    /**
     * Differs from agreement16Url only in agreement_17_1. If getChannel returns abc, the value is
     * .../agreement_17_1?bundId=com.example.liveshow&channel=abc&version=5.5.3. Each of the seven
     * channel URLs calls getChannel on its own, in declaration order, so the channel is read seven
     * times during class initialization.
     */
    public static final String agreement17Url = "https://www.liveshow.example/activity/activity_agreement/agreement_17_1?bundId=com.example.liveshow&channel="
            + ZalvoTiaApplication.getInstance().getChannel() + "&version=5.5.3";
    /** The two agreement pages under the names the login screen uses. */
    public static final String AGREEMENT_16_URL = agreement16Url;
    /**
     * Java forbids reading a static field by simple name before its declaration, so this line must
     * stay below agreement17Url. It holds the same reference, so AGREEMENT_17_URL ==
     * agreement17Url is true.
     */
    public static final String AGREEMENT_17_URL = agreement17Url;
    /**
     * Uses the path about1 in the activity_official folder, the same folder as aboutAppUrl's
     * aboutApp page and the two treaty pages that follow.
     */
    public static final String aboutOfficialUrl = "https://www.liveshow.example/activity/activity_official/about1?bundId=com.example.liveshow&channel="
            + ZalvoTiaApplication.getInstance().getChannel() + "&version=5.5.3";
    /**
     * A second user-terms page beside userArgumentUrl. This one carries the channel and is
     * computed at initialization, while userArgumentUrl carries app_name and company_name as a
     * constant.
     */
    public static final String userTreatyUrl = "https://www.liveshow.example/activity/activity_official/user_treaty1?bundId=com.example.liveshow&channel="
            + ZalvoTiaApplication.getInstance().getChannel() + "&version=5.5.3";
    /**
     * The channel-bearing counterpart of anchorArgumentUrl. It lives under activity_official and
     * not under mobileapp/argument.
     */
    public static final String anchorTreatyUrl = "https://www.liveshow.example/activity/activity_official/anchor_treaty1?bundId=com.example.liveshow&channel="
            + ZalvoTiaApplication.getInstance().getChannel() + "&version=5.5.3";
    /**
     * Lives under mobileapp/mobile_cancel as argument3, outside the activity folders the other
     * channel pages use. It is the last field assigned during class initialization.
     */
    public static final String cancelArgumentUrl = "https://www.liveshow.example/mobileapp/mobile_cancel/argument3?bundId=com.example.liveshow&channel="
            + ZalvoTiaApplication.getInstance().getChannel() + "&version=5.5.3";
}
