/*
 * Screen-level API calls over ApiHttpClient: every public method builds its NSRequestParams with
 * params(), sends a GET or POST through get or post, and wraps the caller's lambdas in a handler
 * that reads the reply. getInstance() returns one shared instance made by HttpHelperFactory. A
 * call given a class goes to BaseHttpHelper.addCall under it, while the eight methods that pass
 * null (team init, random-match cancel, shareSock, year-treasure share, medal message, recommend
 * room, contact info, upload token) are filed nowhere. params() puts in AppGlobals.userInfo's uid
 * when getValue finds no uid.
 */
package com.ixvavel.sixninexiu.common.httphelp

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.ActivityCenterInfo
import com.ixvavel.sixninexiu.bean.AnchorHotRankData
import com.ixvavel.sixninexiu.bean.AnchorNotification
import com.ixvavel.sixninexiu.bean.AdviseAnchorInfo
import com.ixvavel.sixninexiu.bean.BaseGiftExpireInfo
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.CitySelect
import com.ixvavel.sixninexiu.bean.ClickBag
import com.ixvavel.sixninexiu.bean.ContributionTopUserListBean
import com.ixvavel.sixninexiu.bean.ContributionUserListBean
import com.ixvavel.sixninexiu.bean.DanmuItems
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo
import com.ixvavel.sixninexiu.bean.EarningsResult
import com.ixvavel.sixninexiu.bean.EspeciallyTaskBean
import com.ixvavel.sixninexiu.bean.FirstRechangeNewResultBean
import com.ixvavel.sixninexiu.bean.GiftBannerInfo
import com.ixvavel.sixninexiu.bean.GiftHistoryResult
import com.ixvavel.sixninexiu.bean.GiftInfo
import com.ixvavel.sixninexiu.bean.GiftInfoResultNew
import com.ixvavel.sixninexiu.bean.GiftNamingData
import com.ixvavel.sixninexiu.bean.GiftNamingNewData
import com.ixvavel.sixninexiu.bean.GiftWeekResult
import com.ixvavel.sixninexiu.bean.BanListData
import com.ixvavel.sixninexiu.bean.HotWordListBean
import com.ixvavel.sixninexiu.bean.HalloweenBatInfo
import com.ixvavel.sixninexiu.bean.HalloweenSpecialPic
import com.ixvavel.sixninexiu.bean.LiveActivityLocationBean
import com.ixvavel.sixninexiu.bean.LuckyBagInfo
import com.ixvavel.sixninexiu.bean.LuckyBagLotteryInfo
import com.ixvavel.sixninexiu.bean.MBLive3V3DataInfo
import com.ixvavel.sixninexiu.bean.MBUserInfo
import com.ixvavel.sixninexiu.bean.MessageLevelBean
import com.ixvavel.sixninexiu.bean.NewUser100YiBannerBean
import com.ixvavel.sixninexiu.bean.NewUserInteractionTreasureBean
import com.ixvavel.sixninexiu.bean.OnlineUserListBean
import com.ixvavel.sixninexiu.bean.PKAttentionResult
import com.ixvavel.sixninexiu.bean.PKBlackHouseBean
import com.ixvavel.sixninexiu.bean.RankListIfShow
import com.ixvavel.sixninexiu.bean.RankStatusBean
import com.ixvavel.sixninexiu.bean.RecommendRoomData
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.RoomStatusData
import com.ixvavel.sixninexiu.bean.SearchContentBean
import com.ixvavel.sixninexiu.bean.SpendingLimitOptionBean
import com.ixvavel.sixninexiu.bean.TenYearsMainBean
import com.ixvavel.sixninexiu.bean.TotalRechargeResultbean
import com.ixvavel.sixninexiu.bean.UploadToken
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.bean.UserPageInfoBean
import com.ixvavel.sixninexiu.bean.UserRewardInfo
import com.ixvavel.sixninexiu.bean.VersionResultInfo
import com.ixvavel.sixninexiu.bean.WeekStartOpenBoxBean
import com.ixvavel.sixninexiu.bean.Link
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ApiUrls
import okhttp3.Callback
import org.json.JSONObject

/**
 * @describe The app's API calls that a screen starts and may cancel: each request is filed under
 * the caller's class (addCall), so cancelCalls(class) drops what that screen still waits for.
 * Results come back through the handlers of this package, on the main thread.
 */
class HttpHelper : BaseHttpHelper() {

    companion object {
        /**
         * A synchronized lazy, so HttpHelperFactory runs once, on the first getInstance(), even if
         * several threads ask at the same moment.
         */
        private val shared by lazy(LazyThreadSafetyMode.SYNCHRONIZED, HttpHelperFactory)

        @JvmStatic
        fun getInstance(): HttpHelper = shared
    }

    /**
     * Sends the GET first and files the returned call afterwards; with a null class the request
     * still goes out but is kept under no class.
     */
    private fun get(className: Class<*>?, url: String, params: NSRequestParams?, handler: Callback) {
        val call = ApiHttpClient.getInstance().getWithParams(url, params, handler)
        if (className != null) addCall(className, call)
    }

    /**
     * POST counterpart of get; here params may not be null.
     */
    private fun post(className: Class<*>?, url: String, params: NSRequestParams, handler: Callback) {
        val call = ApiHttpClient.getInstance().postWithParams(url, params, handler)
        if (className != null) addCall(className, call)
    }

    /**
     * Pairs go in the order given, each value unchanged, null included; with no pairs the params
     * hold at most the added uid.
     */
    private fun params(vararg pairs: Pair<String, Any?>): NSRequestParams {
        val params = NSRequestParams()
        for ((key, value) in pairs) params.put(key, value)
        // The uid fallback runs only when AppGlobals.userInfo is set and getValue finds no uid;
        // e.g. getUserAllInfo keeps the uid it passes, while getRecommendList, which passes none,
        // sends userInfo's.
        AppGlobals.userInfo?.let { if (params.getValue("uid") == null) params.put("uid", it.uid) }
        return params
    }

    // ---- live room ----

    fun getAnchorInfo(className: Class<*>, rids: Any?, callback: (DynamicAnchorInfo) -> Unit) =
        get(className, ApiUrls.getAnchorInfoUrl, params("rids" to rids), DynamicAnchorHandler { callback(it as DynamicAnchorInfo) })

    /**
     * The handler's result is cast to MessageLevelBean before callback runs; a null or another
     * type would throw there instead of reaching the caller.
     */
    fun getEnterConfig(className: Class<*>, roomId: Any?, callback: (MessageLevelBean) -> Unit) =
        get(className, ApiUrls.enterConfigUrl, params("rid" to roomId), MessageLevelHandler { callback(it as MessageLevelBean) })

    /**
     * Either lambda may be null and is handed to PKAttentionCallback as given.
     */
    fun getFollowData(
        className: Class<*>, rid: Any?, success: ((PKAttentionResult?, String?) -> Unit)?,
        failure: ((Int, String?) -> Unit)?
    ) = get(className, ApiUrls.getFollowDataUrl, params("rid" to rid), PKAttentionCallback(success, failure))

    /**
     * success may receive a null bean; failure gets only a message, no code.
     */
    fun getPkBlackHouseInfo(
        className: Class<*>, roomId: Any?, success: ((PKBlackHouseBean?) -> Unit)?, failure: ((String?) -> Unit)?
    ) = get(className, ApiUrls.getPkBhouseInfoUrl, params("rid" to roomId), PKBlackHouseCallback(success, failure))

    @JvmOverloads
    fun getPkInitInfo(
        className: Class<*>, rid: Any?, success: ((MBLive3V3DataInfo?, String?) -> Unit)?,
        failure: ((Int, String?) -> Unit)? = null
    ) = get(className, ApiUrls.teamPkInitInfoUrl, params("rid" to rid), MBLive3V3DataCallback(success, failure))

    /**
     * No class is given, so this request is filed nowhere and stays outside any cancel; callback
     * receives a nullable Int from StatusCodeCallback.
     */
    fun fetchTeamInitInfo(callback: (Int?) -> Unit) =
        get(null, ApiUrls.videoPkTeamInitInfoUrl, params(), StatusCodeCallback(callback))

    /**
     * POST carrying only the automatic uid; unlike fetchTeamInitInfo above, it is filed under
     * className.
     */
    fun sendRandomMatch(className: Class<*>, callback: (Int?) -> Unit) =
        post(className, ApiUrls.videoPkAddRandomMatchUrl, params(), StatusCodeCallback(callback))

    /**
     * Unfiled POST; BaseResultCallback2's second argument is dropped and only the bean, possibly
     * null, reaches callback.
     */
    fun cancelRandomMatch(callback: (BaseResultInfo?) -> Unit) =
        post(null, ApiUrls.videoPkCancelRandomMatchUrl, params(), BaseResultCallback2 { bean, _ -> callback(bean) })

    /**
     * pkid and size are sent as given; the result is cast to UserRewardInfo? and a null success is
     * skipped through ?.invoke.
     */
    @JvmOverloads
    fun getMvpPkRewardRank(
        className: Class<*>, pkid: Any?, size: Any?, success: ((UserRewardInfo?, String?) -> Unit)?,
        failure: ((Any?, String?) -> Unit)? = null
    ) = get(
        className, ApiUrls.getMvpPkRewardRankUrl, params("pkid" to pkid, "size" to size),
        UserRewardHandler({ info, raw -> success?.invoke(info as UserRewardInfo?, raw) }, failure)
    )

    /**
     * The result is cast to a non-null LuckyBagInfo, so a null would throw before callback.
     */
    fun getRoomLuckyBagInfo(className: Class<*>, rid: Any?, callback: (LuckyBagInfo) -> Unit) =
        get(className, ApiUrls.roomLuckyBagInfoUrl, params("rid" to rid), LuckyBagCallback { callback(it as LuckyBagInfo) })

    /**
     * The unchecked cast checks only that the result is a MutableList; element types are erased,
     * so a wrong element would fail later, where it is read.
     */
    @Suppress("UNCHECKED_CAST")
    fun getOneLuckyBagLotteryInfo(
        className: Class<*>, rid: Any?, ids: Any?, callback: (MutableList<LuckyBagLotteryInfo>) -> Unit
    ) = get(
        className, ApiUrls.luckyBagLotteryInfoUrl, params("rid" to rid, "ids" to ids),
        LuckyBagLotteryHandler { callback(it as MutableList<LuckyBagLotteryInfo>) }
    )

    /**
     * No explicit params; only userInfo's uid, if set, is sent.
     */
    fun getShowScreenData(className: Class<*>, callback: (DanmuItems) -> Unit) =
        get(className, ApiUrls.zhongqiuShowScreenDataUrl, params(), DanmuItemsCallback(callback))

    /**
     * success gets the cast RankListIfShow; failure takes no arguments and so learns no reason.
     */
    fun checkRankListIfShow(className: Class<*>, success: (RankListIfShow) -> Unit, failure: () -> Unit) =
        get(className, ApiUrls.checkRankListIfShowUrl, params(), RankListCallback({ success(it as RankListIfShow) }, failure))

    /**
     * The non-null cast means a null result would throw instead of calling back.
     */
    fun getRankStatus(className: Class<*>, roomId: Any?, callback: (RankStatusBean) -> Unit) =
        get(className, ApiUrls.getRankStatusUrl, params("rid" to roomId), RankStatusCallback { callback(it as RankStatusBean) })

    /**
     * Fire-and-forget: NoOpCallback drops the reply, so the caller is told neither success nor
     * failure of the switch.
     */
    fun switchRankStatus(className: Class<*>, roomId: Any?, rankStatus: Any?, gameRankStatus: Any?) = post(
        className, ApiUrls.switchRankStatusUrl,
        params("rid" to roomId, "rank_status" to rankStatus, "game_rank_status" to gameRankStatus), NoOpCallback()
    )

    /**
     * callback is optional and gets a nullable EarningsResult with a nullable String.
     */
    fun getEarningsTotal(className: Class<*>, rid: Any?, callback: ((EarningsResult?, String?) -> Unit)?) =
        get(className, ApiUrls.earningsTotalUrl, params("rid" to rid), EarningsResultCallback(callback))

    @JvmOverloads
    fun getHotAnchorRank(
        className: Class<*>, rid: Any?, success: ((AnchorHotRankData?) -> Unit)?, failure: ((String?) -> Unit)? = null
    ) = get(className, ApiUrls.hotAnchorRankUrl, params("rid" to rid), AnchorHotRankCallback(success, failure))

    /**
     * type and page are passed through unchanged; the caller tracks which page comes next.
     */
    @JvmOverloads
    fun getOnlineUserList(
        className: Class<*>, rid: Any?, type: Any?, page: Any?, success: ((OnlineUserListBean?, String?) -> Unit)?,
        failure: ((Int, String?) -> Unit)? = null
    ) = get(
        className, ApiUrls.roomUserListUrl, params("rid" to rid, "type" to type, "page" to page),
        OnlineUserListCallback(success, failure)
    )

    /**
     * A non-null uid here is what getValue finds, so params() keeps it instead of userInfo's.
     */
    @JvmOverloads
    fun getRoomFans(
        className: Class<*>, rid: Any?, page: Any?, type: Any?, uid: Any?,
        success: ((ContributionUserListBean?, String?) -> Unit)?, failure: ((Int, String?) -> Unit)? = null
    ) = get(
        className, ApiUrls.getRoomFansUrl, params("rid" to rid, "page" to page, "type" to type, "uid" to uid),
        ContributionUserListCallback(success, failure)
    )

    /**
     * The bean is cast to ContributionTopUserListBean? inside the handler lambda; a null success
     * is skipped by ?.invoke.
     */
    @JvmOverloads
    fun getTopUserList(
        className: Class<*>, rid: Any?, success: ((ContributionTopUserListBean?, String?) -> Unit)?,
        failure: ((Any?, String?) -> Unit)? = null
    ) = get(
        className, ApiUrls.getTopUserListUrl, params("rid" to rid),
        ContributionTopUserHandler({ bean, raw -> success?.invoke(bean as ContributionTopUserListBean?, raw) }, failure)
    )

    /**
     * Paging is the caller's: page is sent as given with the room id.
     */
    @JvmOverloads
    fun getSendGiftHistory(
        className: Class<*>, rid: Any?, page: Any?, success: ((GiftHistoryResult?, String?) -> Unit)?,
        failure: ((Int, String?) -> Unit)? = null
    ) = get(className, ApiUrls.getSendGiftHistoryUrl, params("rid" to rid, "page" to page), GiftHistoryCallback(success, failure))

    /**
     * uid is the user asked about and myuid comes from user; a null user sends myuid as null.
     * count is sent unchanged.
     */
    @JvmOverloads
    fun getUserInfo(
        className: Class<*>, uid: Any?, rid: Any?, user: UserBase?, count: Int,
        success: ((MBUserInfo?, String?) -> Unit)?, failure: ((Int, String?) -> Unit)? = null
    ) = get(
        className, ApiUrls.roomUserInfoUrl,
        params("uid" to uid, "rid" to rid, "myuid" to user?.uid, "count" to count), MBUserInfoCallback(success, failure)
    )

    fun getUserAllInfo(className: Class<*>, uid: Any?, callback: ((UserPageInfoBean?, String?) -> Unit)?) =
        get(className, ApiUrls.getUserAllInfoUrl, params("uid" to uid), UserPageInfoCallback(callback))

    /**
     * The ban list reaches callback as a possibly null list.
     */
    fun getBanList(className: Class<*>, rid: Any?, uid: Any?, callback: ((List<BanListData>?) -> Unit)?) =
        get(className, ApiUrls.getBanListUrl, params("rid" to rid, "uid" to uid), BanListCallback(callback))

    /**
     * The target goes as dstuid, so uid stays unset and params() adds userInfo's uid beside it;
     * type is sent as given.
     */
    fun setRemoveBanList(className: Class<*>, rid: Any?, uid: Any?, type: Int, callback: (() -> Unit)?) =
        post(className, ApiUrls.setRemoveBanListUrl, params("rid" to rid, "dstuid" to uid, "type" to type), BannedListCallback(callback))

    /**
     * Same dstuid form as setRemoveBanList; the callback takes no arguments.
     */
    fun setUserDeleteRoomManager(className: Class<*>, rid: Any?, uid: Any?, callback: (() -> Unit)?) =
        post(className, ApiUrls.setUserDeleteRoomManagerUrl, params("rid" to rid, "dstuid" to uid), SuccessOnlyCallback(callback))

    /**
     * Only switch is explicit; VoidSuccessCallback calls back with no arguments.
     */
    fun setDataCardSwitch(className: Class<*>, switch: Int, callback: (() -> Unit)?) =
        post(className, ApiUrls.setDataCardSwitchUrl, params("switch" to switch), VoidSuccessCallback(callback))

    /**
     * Argument order differs from the rest: roomId comes before className. The address is written
     * out here rather than taken from ApiUrls.
     */
    fun getLiveActivityLocation(roomId: Any?, className: Class<*>, callback: (LiveActivityLocationBean) -> Unit) = get(
        className, "https://api.liveshow.example/v2/room_live/getActivityLocation", params("rid" to roomId),
        LiveActivityLocationCallback(callback)
    )

    /**
     * from is an Int sent beside the room id and activity id.
     */
    fun getActivityCenterConfig(
        className: Class<*>, from: Int, roomId: Any?, activityId: Any?, callback: (ActivityCenterInfo) -> Unit
    ) = get(
        className, "https://www.liveshow.example/activity/activityCenter/getConfig",
        params("from" to from, "rid" to roomId, "activity_id" to activityId), ActivityCenterCallback(callback)
    )

    /**
     * POST; the result is cast to WeekStartOpenBoxBean? and may reach callback as null.
     */
    fun openWeekStartBox(className: Class<*>, roomId: Any?, callback: (WeekStartOpenBoxBean?) -> Unit) = post(
        className, "https://www.liveshow.example/activity/activity_weekStar/openBox", params("rid" to roomId),
        WeekStartOpenBoxCallback { callback(it as WeekStartOpenBoxBean?) }
    )

    /**
     * HalloweenSpecialPicCallback gets callback directly, which takes a non-null
     * HalloweenSpecialPic.
     */
    fun requestHalloweenSpecialPic(className: Class<*>, roomId: Any?, callback: (HalloweenSpecialPic) -> Unit) = get(
        className, "https://www.liveshow.example/activity/activity_2023Halloween/getSpecialPic", params("rid" to roomId),
        HalloweenSpecialPicCallback(callback)
    )

    /**
     * A null result is dropped, so callback runs only with a TenYearsMainBean.
     */
    fun getYearTab(className: Class<*>, roomId: Any?, callback: (TenYearsMainBean) -> Unit) =
        get(className, ApiUrls.tenYearRaceYearTabUrl, params("rid" to roomId), TenYearsMainCallback { if (it != null) callback(it) })

    /**
     * This and the three POSTs after it are fire-and-forget: NoOpCallback discards each reply.
     */
    fun pushConsumeTip(className: Class<*>, rid: Any?) =
        post(className, ApiUrls.love520ConsumeTipUrl, params("rid" to rid), NoOpCallback())

    fun postBoxTipStat(className: Class<*>, type: Any?) =
        post(className, ApiUrls.boxTipStatUrl, params("type" to type), NoOpCallback())

    fun postTaskStat(className: Class<*>, type: Any?) =
        post(className, ApiUrls.taskStatUrl, params("type" to type), NoOpCallback())

    fun setRoomBottomGiftState(className: Class<*>, rid: Any?, gid: Any?) =
        post(className, ApiUrls.setRoomBottomGiftStateUrl, params("rid" to rid, "gid" to gid), NoOpCallback())

    /**
     * callback is optional and handed to RoomGiftInfoCallback unchanged.
     */
    fun getRoomBottomGiftInfo(className: Class<*>, rid: Any?, uid: Any?, callback: ((com.ixvavel.sixninexiu.bean.RoomBottomGiftInfoBean) -> Unit)?) =
        get(className, ApiUrls.roomBottomGiftInfoUrl, params("rid" to rid, "uid" to uid), RoomGiftInfoCallback(callback))

    /**
     * Neither filed nor answered: a null class and a NoOpCallback, so no screen can cancel it or
     * learn its result.
     */
    fun shareSock(roomId: Any?) =
        post(null, ApiUrls.shareSockUrl, params("rid" to roomId), NoOpCallback())

    // ---- chat and new-user interaction ----

    fun getChatWords(className: Class<*>, callback: ((String?) -> Unit)?) =
        get(className, ApiUrls.getChatWordUrl, params(), ChatWordCallback(callback, null))

    /** The room's hot words (HotWordRoomView; it caches the answer). */
    fun getRoomChatWords(
        className: Class<*>, roomId: Any?, success: ((HotWordListBean?, String?) -> Unit)?, failure: ((Int, String?) -> Unit)?
    ) = get(className, ApiUrls.getChatWordUrl, params("rid" to roomId), HotWordListCallback(success, failure))

    /**
     * A POST whose reply only SendWordCallback sees, built with null; the caller gets no callback.
     */
    fun getChatText(className: Class<*>, roomId: Any?, word: Any?) =
        post(className, ApiUrls.getChatTextUrl, params("rid" to roomId, "word" to word), SendWordCallback(null))

    /**
     * DataStringCallback hands callback a non-null String.
     */
    fun getThrustWord(className: Class<*>, rid: Any?, type: Any?, callback: ((String) -> Unit)?) =
        get(className, ApiUrls.regUserThrustWordUrl, params("rid" to rid, "type" to type), DataStringCallback(callback))

    /**
     * callback may get a null treasure bean.
     */
    fun getThrustGiftInfo(className: Class<*>, callback: ((NewUserInteractionTreasureBean?) -> Unit)?) =
        get(className, ApiUrls.regUserGiftInfoUrl, params(), NewUserTreasureCallback(callback))

    /**
     * Uses ChatWordCallback like getChatWords, but with a failure handler as well; getChatWords
     * passes null there.
     */
    fun sendChatMessage(className: Class<*>, rid: Any?, success: ((String?) -> Unit)?, failure: ((String?) -> Unit)?) =
        post(className, ApiUrls.regUserSendChatMessageUrl, params("rid" to rid), ChatWordCallback(success, failure))

    /**
     * roomInfo supplies rid, and its uid as dstuid; a null roomInfo sends both as null. sendType
     * goes only to SendGiftCallback, not to the server, while giftType is sent as type; limit
     * defaults to null for Java.
     */
    @JvmOverloads
    fun sendGift(
        className: Class<*>, roomInfo: RoomInfo?, sendType: Int, giftType: Int, success: (() -> Unit)?,
        limit: (() -> Unit)? = null
    ) = post(
        className, ApiUrls.regUserSendGiftUrl,
        params("rid" to roomInfo?.rid, "dstuid" to roomInfo?.uid, "type" to giftType), SendGiftCallback(sendType, success, limit)
    )

    /**
     * RoomCountCallback passes the count to callback as an Int.
     */
    fun getFlyScreenNum(className: Class<*>, callback: ((Int) -> Unit)?) =
        get(className, ApiUrls.getFlyScreenNumUrl, params(), RoomCountCallback(callback))

    // ---- gifts ----

    fun getAllGiftListByTag(
        className: Class<*>, roomInfo: RoomInfo?, success: ((GiftInfoResultNew?, String?) -> Unit)?,
        failure: ((Int, String?) -> Unit)?
    ) = get(
        className, ApiUrls.getAllGiftListByTagUrl, params("rid" to roomInfo?.rid, "roomType" to roomInfo?.roomType),
        GiftInfoCallback2(success, failure)
    )

    /**
     * roomType is the only explicit param; the reply reaches callback as a nullable bean and
     * String.
     */
    fun getFreeList(className: Class<*>, roomType: Int, callback: ((BaseResultInfo?, String?) -> Unit)?) =
        get(className, ApiUrls.getFreeListUrl, params("roomType" to roomType), BaseResultCallback2(callback))

    /** Deletes one of the anchor's video covers (VideoCoverFragment's long press); non-200 replies toast their message. */
    fun deleteVideoInfoById(
        className: Class<*>, id: Any?, success: ((BaseResultInfo?, String?) -> Unit)?, failure: ((Int, String?) -> Unit)?
    ) = get(className, ApiUrls.delVideoInfoUrl, params("id" to id), DualResultCallback(success, failure))

    /** The user's bag (stock) gifts in a room; type is the stored new-user-gift flag. */
    fun sendActNewUserGift(
        className: Class<*>, rid: Any?, type: String?, success: ((BaseResultInfo?, String?) -> Unit)?,
        failure: ((Int, String?) -> Unit)?
    ) = get(className, ApiUrls.userGiftUrl, params("rid" to rid, "type" to type), DualResponseCallback(success, failure))

    /**
     * gid comes first here, before className; failure defaults to null for Java callers.
     */
    @JvmOverloads
    fun getGiftExpireInfo(
        gid: String, className: Class<*>, success: ((BaseGiftExpireInfo?, String?) -> Unit)?,
        failure: ((Int, String?) -> Unit)? = null
    ) = get(className, ApiUrls.giftExpireInfoUrl, params("gid" to gid), GiftExpireCallback(success, failure))

    /**
     * The answer arrives as a nullable HashMap from Int to Long, built by GiftExpireTimeCallback.
     */
    @JvmOverloads
    fun getGiftExpireTimes(
        className: Class<*>, success: ((HashMap<Int, Long>?, String?) -> Unit)?,
        failure: ((Int, String?) -> Unit)? = null
    ) = get(className, ApiUrls.giftExpireTimeUrl, params(), GiftExpireTimeCallback(success, failure))

    /**
     * callback may receive null.
     */
    fun getHalloweenBatInfo(className: Class<*>, callback: (HalloweenBatInfo?) -> Unit) =
        get(className, ApiUrls.userBatInfoUrl, params(), HalloweenBatCallback(callback))

    /**
     * gid is both sent and handed to GiftBannerCallback, which passes an Int to onEmpty; callback
     * gets the banner cast to GiftBannerInfo with an index.
     */
    fun getBannerByGid(className: Class<*>, gid: Int, rid: Any?, callback: ((GiftBannerInfo, Int) -> Unit)?, onEmpty: ((Int) -> Unit)?) = get(
        className, ApiUrls.bannerByGidUrl, params("gid" to gid, "rid" to rid),
        GiftBannerCallback({ data, index -> callback?.invoke(data as GiftBannerInfo, index) }, gid, onEmpty)
    )

    /**
     * No explicit params; both lambdas go to GiftWeekCallback.
     */
    fun getLastWeekGiftInfoList(
        className: Class<*>, success: ((GiftWeekResult?, String?) -> Unit)?, failure: ((Int, String?) -> Unit)?
    ) = get(className, ApiUrls.robStarLastWeekInfoUrl, params(), GiftWeekCallback(success, failure))

    /**
     * success receives a non-null GiftNamingData; failure gets only a message.
     */
    @JvmOverloads
    fun getNamingPanelInfo(
        className: Class<*>, gid: Any?, success: ((GiftNamingData) -> Unit)?, failure: ((String?) -> Unit)? = null
    ) = get(className, ApiUrls.robStarNamingPanelUrl, params("gid" to gid), GiftNamingCallback(success, failure))

    /**
     * Same shape as getNamingPanelInfo, with GiftNamingNewData and another endpoint.
     */
    @JvmOverloads
    fun getWeekStarGiftLastInfo(
        className: Class<*>, gid: Any?, success: ((GiftNamingNewData) -> Unit)?, failure: ((String?) -> Unit)? = null
    ) = get(className, ApiUrls.robStarWeekStarGiftUrl, params("gid" to gid), GiftNamingNewCallback(success, failure))

    /**
     * gmid is sent as given; callback gets an Int and a message.
     */
    fun checkGameInfo(className: Class<*>, gmid: Any?, callback: ((Int, String?) -> Unit)?) =
        get(className, ApiUrls.robStarCheckGameInfoUrl, params("gmid" to gmid), StatusMessageCallback(callback))

    /**
     * One gift per call: count is fixed at 1 and gid comes from giftInfo; callback gets an Int and
     * a JSONObject.
     */
    fun sendComboGift(className: Class<*>, giftInfo: GiftInfo, rid: Any?, dstUid: String, callback: ((Int, JSONObject) -> Unit)?) =
        post(
            className, ApiUrls.sendGiftUrl, params("rid" to rid, "gid" to giftInfo.gid, "dstuid" to dstUid, "count" to 1),
            ComboGiftCallback(callback)
        )

    /**
     * Reports a gift send that was already made; the params carry what was sent.
     */
    fun reportSendGift(className: Class<*>, params: NSRequestParams) =
        post(className, "https://api.liveshow.example/send/reportSendGift", params, NoOpCallback())

    /**
     * The result is cast to SpendingLimitOptionBean? and may reach callback as null.
     */
    fun getSendGiftRemainOption(className: Class<*>, callback: (SpendingLimitOptionBean?) -> Unit) =
        get(className, ApiUrls.getSendGiftRemindOptionUrl, params(), SpendingLimitCallback { callback(it as SpendingLimitOptionBean?) })

    /**
     * The cast to a non-null String means a null result would throw before callback.
     */
    fun getStealthCardInfo(className: Class<*>, callback: (String) -> Unit) =
        get(className, ApiUrls.stealthCardInfoUrl, params(), StealthCardInfoHandler { callback(it as String) })

    // ---- first recharge and activities ----

    fun getFirstRechargeList(className: Class<*>, callback: (FirstRechangeNewResultBean) -> Unit) =
        get(className, ApiUrls.firstRechargeV1ListUrl, params(), FirstRechargeCallback { if (it != null) callback(it) })

    /**
     * Cast to a non-null Long, so the handler has to produce a value for callback to run.
     */
    fun getFrCountdown(className: Class<*>, callback: (Long) -> Unit) =
        get(className, ApiUrls.frCountdownUrl, params(), FirstRechargeCountdownCallback { callback(it as Long) })

    /**
     * success takes no arguments; failure receives a nullable message.
     */
    fun drawFirstRechargeGifts(className: Class<*>, rid: Any?, success: (() -> Unit)?, failure: ((String?) -> Unit)?) =
        post(className, ApiUrls.drawGiftsUrl, params("rid" to rid), BaseResultCallbackHandler(success, failure))

    /**
     * TotalRechargeCallback gets callback unchanged.
     */
    fun getRechargeTanInfo(className: Class<*>, callback: (TotalRechargeResultbean) -> Unit) =
        get(className, ApiUrls.newUserRechargeTanInfoUrl, params(), TotalRechargeCallback(callback))

    /**
     * type keys the read; setCalendar below sends a calendar_id under the same kind of type.
     */
    fun getCalendar(className: Class<*>, type: String, callback: (Long) -> Unit) =
        get(className, ApiUrls.calendarGetUrl, params("type" to type), LongResultCallback(callback))

    /**
     * Fire-and-forget POST; NoOpCallback drops the reply.
     */
    fun setCalendar(className: Class<*>, type: String, calendarId: Long) =
        post(className, ApiUrls.calendarSetUrl, params("type" to type, "calendar_id" to calendarId), NoOpCallback())

    /**
     * callback may get a null bean with a nullable String.
     */
    fun enterSubsidyRoom(className: Class<*>, roomId: Any?, callback: ((NewUser100YiBannerBean?, String?) -> Unit)?) =
        get(className, ApiUrls.subsidyEnterRoomUrl, params("rid" to roomId), NewUser100YiBannerCallback(callback))

    /**
     * The bag is cast to ClickBag only when non-null; a null bag, or a null callback, means
     * nothing is called.
     */
    fun clickBag(className: Class<*>, roomId: Any?, status: Any?, bagType: Any?, callback: ((ClickBag, String?) -> Unit)?) = post(
        className, ApiUrls.subsidyClickBagUrl, params("rid" to roomId, "status" to status, "type" to bagType),
        TenBilliconClickCallback { bag, raw -> if (bag != null) callback?.invoke(bag as ClickBag, raw) }
    )

    /**
     * RoomIdCallback hands callback a nullable String.
     */
    fun getWebNewUserRoom(className: Class<*>, callback: ((String?) -> Unit)?) =
        get(className, ApiUrls.webNewUserGetRoomUrl, params(), RoomIdCallback(callback))

    /**
     * Unfiled like sendMedalMessage below; ShareFailureCallback handles the reply and the caller
     * gets none.
     */
    fun shareYearTreasureActivity() =
        post(null, ApiUrls.yearTreasureShareUrl, params(), ShareFailureCallback())

    /**
     * Unfiled and fire-and-forget.
     */
    fun sendMedalMessage() =
        post(null, ApiUrls.medalSendMsgUrl, params(), NoOpCallback())

    /**
     * After a login: asks whether this is a returning user, which the handler answers with the
     * recall entry.
     */
    fun requestUserData(className: Class<*>) =
        get(className, ApiUrls.oldUserRecallIconUrl, params(), OldUserReturnCallback())

    // ---- home, search, recommend ----

    fun getRecommendList(
        className: Class<*>, from: Any?, page: Any?, success: ((RecommendRoomData?) -> Unit)?,
        failure: ((Int, String?) -> Unit)?
    ) = get(className, ApiUrls.recommendListUrl, params("from" to from, "page" to page), RecommendRoomCallback(success, failure))

    /**
     * Unfiled, so this request stays outside any screen's cancel.
     */
    fun getRecommendRoom(callback: ((EspeciallyTaskBean) -> Unit)?) =
        get(null, ApiUrls.recommendRoomUrl, params(), EspeciallyTaskCallback(callback))

    /**
     * size is an Int sent with roomType and rid; callback gets a list of AdviseAnchorInfo.
     */
    fun getShuffleRecommend(className: Class<*>, roomType: Any?, rid: Any?, size: Int, callback: (List<AdviseAnchorInfo>) -> Unit) =
        get(
            className, ApiUrls.shuffleRecommendUrl, params("roomType" to roomType, "rid" to rid, "size" to size),
            AdviseAnchorListCallback(callback)
        )

    /**
     * rids joins each notification's roomid with commas, a null roomid becoming an empty slot:
     * rooms 12, null and 34 give "12,,34". A null list sends rids as null.
     */
    fun getBatchRoomStatus(
        className: Class<*>, notifications: List<AnchorNotification>?, success: ((RoomStatusData) -> Unit)?,
        failure: ((Int, String?) -> Unit)?
    ) = get(
        className, ApiUrls.batchRoomStatusUrl,
        params("rids" to notifications?.joinToString(",") { it.roomid ?: "" }), RoomStatusCallback(success, failure)
    )

    /**
     * fallback takes no arguments; AdvertListCallback decides whether callback or fallback runs.
     */
    fun loadAdvertByPosition(className: Class<*>, position: Any?, callback: ((List<*>) -> Unit)?, fallback: (() -> Unit)?) =
        get(className, ApiUrls.channelAdvertUrl, params("position" to position), AdvertListCallback(callback, fallback))

    /**
     * Unchecked cast: only List is checked at run time, not that the elements are CitySelect.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCityList(className: Class<*>, callback: (List<CitySelect>) -> Unit) =
        get(className, ApiUrls.getCityListUrl, params(), CitySelectCallback { callback(it as List<CitySelect>) })

    /**
     * Unfiled; the link list may arrive as null.
     */
    fun getContactInfo(callback: (List<Link>?) -> Unit) =
        get(null, ApiUrls.contactInfoConfUrl, params(), ServiceLinkListCallback(callback))

    /**
     * A null result turns into an empty list before the cast, so callback never sees null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSearchAssociate(className: Class<*>, key: String?, callback: (List<String>) -> Unit) =
        get(className, ApiUrls.searchAssociateUrl, params("key" to key), SearchResultCallback { callback((it ?: emptyList<String>()) as List<String>) })

    /**
     * Same null-to-empty handling as getSearchAssociate, with SearchResultCallback2.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSearchRecommend(className: Class<*>, callback: (List<String>) -> Unit) =
        get(className, ApiUrls.searchRecommendUrl, params(), SearchResultCallback2 { callback((it ?: emptyList<String>()) as List<String>) })

    /**
     * success gets the result cast to SearchContentBean?; failure takes no arguments.
     */
    fun searchContent(
        className: Class<*>, type: String?, page: Int, key: String?, success: ((SearchContentBean?) -> Unit)?,
        failure: (() -> Unit)?
    ) = get(
        className, ApiUrls.newSearchUrl, params("type" to type, "page" to page, "key" to key),
        SearchContentCallback({ success?.invoke(it as SearchContentBean?) }, failure)
    )

    /**
     * Fire-and-forget POST reporting the chosen search_id.
     */
    fun postSearchSelected(className: Class<*>, searchId: Any?) =
        post(className, ApiUrls.searchSelectedUrl, params("search_id" to searchId), NoOpCallback())

    /**
     * callback is optional and gets a nullable VersionResultInfo with a nullable String.
     */
    fun getPlayTypeGmList(className: Class<*>, callback: ((VersionResultInfo?, String?) -> Unit)?) =
        get(className, ApiUrls.playTypeGameListUrl, params(), VersionResultCallback(callback))

    // ---- user ----

    fun getCurrentUserInfo(className: Class<*>, callback: (() -> Unit)?) =
        get(className, ApiUrls.getUserInfoUrl, params(), UserInfoCallback(callback))

    /**
     * Unfiled, so nothing cancels it; the token reaches callback possibly null.
     */
    fun getUploadToken(callback: (UploadToken?) -> Unit) =
        get(null, ApiUrls.videoShortUploadTokenUrl, params(), UploadTokenCallback2(callback))
}
