/*
 * Sends the store screens' requests for dress-up items, VIP, stealth cards, beauty numbers, top
 * cards and user status, and hands each parsed result back through caller-supplied lambdas. Each
 * public method fills an NSRequestParams, picks a URL (a fixed one, or one chosen by tab id when
 * setting or buying dress-up items) and passes a private JsonHttpResponseHandler subclass to the
 * shared ApiHttpClient singleton. Most of those handlers treat a parsed bean with code 200 as
 * success and send every other outcome to onFail with the HTTP status and message. The purchase
 * handlers give onFail a third argument: the raw response string on a business failure, or null on
 * a transport failure. Requests share no state of their own; some read AppGlobals.userInfo and
 * AppGlobals.tag, and three register their call with HttpHelper against a screen class.
 */
package com.ixvavel.sixninexiu.common.httphelp

import android.text.TextUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.activity.DressUpActivity
import com.ixvavel.sixninexiu.bean.Account
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.BeautyNumberList
import com.ixvavel.sixninexiu.bean.BuyTimeList
import com.ixvavel.sixninexiu.bean.DressUpGoods
import com.ixvavel.sixninexiu.bean.DressUpGoodsListBean
import com.ixvavel.sixninexiu.bean.DressUpTab
import com.ixvavel.sixninexiu.bean.DressUpTabBean
import com.ixvavel.sixninexiu.bean.PropsAllBean
import com.ixvavel.sixninexiu.bean.PropsListBean
import com.ixvavel.sixninexiu.bean.StoreBeautyNumberResultBean
import com.ixvavel.sixninexiu.bean.StoreBuyResult
import com.ixvavel.sixninexiu.bean.StoreBuyResultBean
import com.ixvavel.sixninexiu.bean.StoreProps
import com.ixvavel.sixninexiu.bean.StorePropsBean
import com.ixvavel.sixninexiu.bean.TimePeriodResult
import com.ixvavel.sixninexiu.bean.UserMedalRuleBean
import com.ixvavel.sixninexiu.bean.VipPrivilege
import com.ixvavel.sixninexiu.bean.VipPrivilegeDataBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.store.DressUpContentFragment
import com.ixvavel.sixninexiu.fragment.store.MyPropsParentFragment

/**
 * Stateless singleton; every request method returns immediately, and results arrive only through
 * the lambdas passed in.
 */
object StoreHelper {
    const val TAG = "StoreHelper"
    /**
     * Tab ids are compared with DressUpTab.id in setDressUp and with tabId in buyDressUpItem to
     * choose the endpoint and the parameter names; ids 5 to 8 are matched there as bare literals.
     */
    const val FRAME_TAB = 1
    const val CAR_TAB = 2
    const val BADGE_TAB = 3
    const val CHAT_TAB = 4
    const val TEN_THOUSAND = 10000L
    const val ONE_HUNDRED_MILLION = 100000000L

    /**
     * 卡片使用-时间段
     */
    fun preUseTopCard(
        date: String,
        gid: String,
        onSuccess: (TimePeriodResult) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        // Both fields are added as strings and posted; TopCardPreUseCallback passes the whole
        // TimePeriodResult to onSuccess only when its code is 200.
        val params = NSRequestParams().apply {
            add("date", date)
            add("gid", gid)
        }
        // Sent as POST, like useTopCard and editAccountId; the other requests in this object use
        // getWithParams.
        ApiHttpClient.getInstance().postWithParams(
            "https://api.liveshow.example/user/preUseTopCard",
            params,
            TopCardPreUseCallback(onSuccess, onFail)
        )
    }

    /**
     * 卡片使用
     */
    fun useTopCard(
        rid: String,
        date: String,
        time: String,
        gid: String,
        onSuccess: (BaseResultInfo) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        // The room id, date, time slot and goods id are all required strings; on code 200 the
        // caller gets the raw BaseResultInfo back.
        val params = NSRequestParams().apply {
            add("rid", rid)
            add("date", date)
            add("time", time)
            add("gid", gid)
        }
        ApiHttpClient.getInstance().postWithParams(
            "https://api.liveshow.example/user/useTopCard",
            params,
            UseTopCardCallback(onSuccess, onFail)
        )
    }

    /**
     * 徽章链接状态接口
     */
    fun getBadgeLinkStatus(onSuccess: (UserMedalRuleBean) -> Unit, onFail: ((Int, String?) -> Unit)?) {
        // No fields of its own are sent; the handler returns the whole UserMedalRuleBean when its
        // code is 200.
        val params = NSRequestParams()
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/user/badgeLinkShowStatus",
            params,
            BadgeLinkStatusCallback(onSuccess, onFail)
        )
    }

    /**
     * 靓号搜索
     */
    fun searchAccount(
        number: String,
        onSuccess: (HashMap<String, ArrayList<Account>>) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        val params = NSRequestParams()
        // The searched number goes out as accountid; the reply has the same map-of-lists shape as
        // getBeautyNumberList and is parsed by the same BeautyNumberList bean.
        params.put("accountid", number)
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/shop/search",
            params,
            SearchAccountCallback(onSuccess, onFail)
        )
    }

    /**
     * 设置使用中的商品
     */
    fun setDressUp(
        dressUpTab: DressUpTab,
        dressUpGoods: DressUpGoods,
        frameBadgeStr: String,
        isDress: Int,
        onSuccess: (BaseResultInfo) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        // Chooses the endpoint and fields from dressUpTab.id; dressUpGoods and frameBadgeStr are
        // read only by the branches that need them.
        val params = NSRequestParams()
        // Stays null when the id is outside 1 to 8, and the method then returns before any request
        // is made.
        var urlSettingTag: String? = null
        // Frame and badge tabs send frameBadgeStr as sort instead of a goods id; tabs 1 to 3 also
        // add the user's token when AppGlobals.userInfo is non-null, otherwise the request goes
        // out without one.
        if (dressUpTab.id == FRAME_TAB) {
            val userBean = AppGlobals.userInfo
            if (userBean != null){
                params.put("token", userBean.token)
            }
            params.put("sort", frameBadgeStr)
            urlSettingTag = "https://www.liveshow.example/usercenter/dressUp/setFrameShowInfo"
        } else if (dressUpTab.id == CAR_TAB) {
            val userBean = AppGlobals.userInfo
            if (userBean != null){
                params.put("token", userBean.token)
            }
            // The car branch sends the id as its string form, and isDress is passed through
            // unchanged as type, so its meaning is set by the caller.
            params.put("id", dressUpGoods.id.toString() + "")
            params.put("type", isDress)
            urlSettingTag =  "https://api.liveshow.example/user/setcar"
        } else if (dressUpTab.id == BADGE_TAB) {
            val userBean = AppGlobals.userInfo
            if (userBean != null){
                params.put("token", userBean.token)
            }
            params.put("sort", frameBadgeStr)
            urlSettingTag =  "https://www.liveshow.example/usercenter/dressUp/setBadgeShowInfo"
        } else if (dressUpTab.id == CHAT_TAB) {
            // The chat tab and ids 5 to 8 all send id and type only, with no token from
            // AppGlobals.
            params.put("id", dressUpGoods.id)
            params.put("type", isDress)
            urlSettingTag =  "https://api.liveshow.example/user/setChat"
        } else if (dressUpTab.id == 5) {
            params.put("id", dressUpGoods.id)
            params.put("type", isDress)
            urlSettingTag = "https://api.liveshow.example/user/setNameplate"
        } else if (dressUpTab.id == 6) {
            params.put("id", dressUpGoods.id)
            params.put("type", isDress)
            urlSettingTag = "https://api.liveshow.example/user/setVoiceCircle"
        } else if (dressUpTab.id == 7) {
            params.put("id", dressUpGoods.id)
            params.put("type", isDress)
            urlSettingTag = "https://api.liveshow.example/user/setSpecial"
        } else if (dressUpTab.id == 8) {
            params.put("id", dressUpGoods.id)
            params.put("type", isDress)
            urlSettingTag = "https://api.liveshow.example/user/setSiteSpecial"
        }
        // For an unknown tab id neither onSuccess nor onFail is invoked, so a caller waiting on
        // the result gets no callback.
        if (urlSettingTag == null){
            return
        }
        // Sent with GET to whichever endpoint was chosen; SetDressUpCallback treats code 200 as
        // success.
        ApiHttpClient.getInstance().getWithParams(
            urlSettingTag,
            params,
            SetDressUpCallback(onSuccess, onFail)
        )
    }

    /**
     * 编辑账号id
     */
    fun editAccountId(
        numberId: String,
        onSuccess: (BaseResultInfo) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        // The new account id is posted as accountid; EditAccountIdCallback treats code 200 as
        // success.
        val params = NSRequestParams().apply {
            put("accountid", numberId)
        }
        ApiHttpClient.getInstance().postWithParams(
            "https://api.liveshow.example/user/editAccountId",
            params,
            EditAccountIdCallback(onSuccess, onFail)
        )
    }

    /**
     * 设置用户状态
     */
    fun setUserStatus(
        state: Int,
        onSuccess: (BaseResultInfo) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        // The state goes out as switchs and the device tag as mac; the token is added only when a
        // user is present in AppGlobals.
        val params = NSRequestParams()
        params.put("switchs",state)
        params.put("mac", AppGlobals.tag)
        val userBean = AppGlobals.userInfo
        if (userBean != null){
            params.put("token", userBean.token)
        }
        // UserStatusCallback differs from the others: any parsed response counts as success,
        // whatever its code.
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/user/userstatus",
            params,
            UserStatusCallback(onSuccess, onFail)
        )
    }

    /**
     * 我的道具信息
     */
    fun getMyProps(onSuccess: (PropsListBean) -> Unit, onFail: ((Int, String?) -> Unit)?) {
        val params = NSRequestParams()
        // The call handle returned by getWithParams is kept so it can be handed to HttpHelper.
        val call = ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/user/myStockV2",
            params,
            MyPropsCallback(onSuccess, onFail)
        )
        // Registers the call under MyPropsParentFragment's class, which ties this request to that
        // fragment in HttpHelper.
        HttpHelper.getInstance().addCall(MyPropsParentFragment::class.java, call)
    }

    /**
     * 获取设置中的列表
     */
    fun getDressUpTypes(
        onSuccess: (List<DressUpTab>) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        // Parses the same DressUpTabBean as getDressUpTabs but from a different endpoint, and its
        // call is not registered with HttpHelper.
        val params = NSRequestParams()
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/user/getDressUpType",
            params,
            DressUpTypeCallback(onSuccess, onFail)
        )
    }

    /**
     * 获取正在使用中的装扮
     */
    fun  getMyDressUpList(
        tab_id: Int,
        onSuccess: (List<DressUpGoods>) -> Unit,
        onFail: ((Int, String?) -> Unit)? = null
    ) {
        // onFail defaults to null here, so callers may leave it out; failures are then dropped
        // without notice.
        val params = NSRequestParams().apply {
            put("type_id", tab_id)
        }
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/user/getMyDressUpList",
            params,
            MyDressUpListCallback(onSuccess, onFail)
        )
    }

    /**
     * 装扮商店的分类
     */
    fun getDressUpTabs(
        onSuccess: (List<DressUpTab>) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        val params = NSRequestParams()
        // The call is kept for registration under DressUpActivity's class.
        val call = ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/shop/getGoodsType",
            params,
            DressUpTabsCallback(onSuccess, onFail)
        )
        HttpHelper.getInstance().addCall(DressUpActivity::class.java, call)
    }

    /**
     * 具体分类下的商品列表
     */
    fun getDressUpGoods(
        tab_id: Int,
        onSuccess: (List<DressUpGoods>) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        val params = NSRequestParams()
        // The selected tab id goes out as type_id, the same key getMyDressUpList uses.
        params.put("type_id", tab_id)
        val call = ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/shop/getGoodsResultList",
            params,
            DressUpGoodsCallback(onSuccess, onFail)
        )
        // Registered under DressUpContentFragment's class, so calls from each content tab are
        // grouped by that one key.
        HttpHelper.getInstance().addCall(DressUpContentFragment::class.java, call)
    }

    /**
     * 获取会员列表
     */
    fun getVipList(onSuccess: (List<VipPrivilege>) -> Unit, onFail: ((Int, String?) -> Unit)?) {
        // VipListCallback passes on the data list only when the code is 200 and the list is
        // non-null.
        val params = NSRequestParams()
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/shop/getVipListV2",
            params,
            VipListCallback(onSuccess, onFail)
        )
    }

    /**
     * 获取隐身卡列表
     */
    fun getStealthCards(onSuccess: (List<StoreProps>) -> Unit, onFail: ((Int, String?) -> Unit)?) {
        // The stealth card list is returned as StoreProps items from StorePropsBean.data when the
        // code is 200.
        val params = NSRequestParams()
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/shop/getStealthCard",
            params,
            StealthCardListCallback(onSuccess, onFail)
        )
    }

    /**
     * 检查是否可以开通会员
     */
    fun checkVipByUid(
        vipInfo: VipPrivilege,
        price: BuyTimeList,
        sendTo: String? = null,
        onSuccess: (BaseResultInfo) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        // Only the VIP gid is sent, plus profit_uid when the purchase is for another user; a null
        // sendTo leaves that field out.
        val params = NSRequestParams().apply {
            put("gid", vipInfo.gid)
            if (sendTo != null) {
                add("profit_uid", sendTo)
            }
        }
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/shop/checkVipByUid",
            params,
            CheckVipCallback(onSuccess, onFail)
        )
    }

    /**
     * 会员购买
     */
    fun buyVip(
        vipInfo: VipPrivilege,
        price: BuyTimeList,
        sendTo: String? = null,
        onSuccess: (StoreBuyResult) -> Unit,
        onFail: ((Int, String?, String?) -> Unit)?
    ) {
        // price.type goes out as month; the gift target uses the key profit_uid here, while
        // buyBeautyNumber uses profituid.
        val params = NSRequestParams().apply {
            put("month", price.type)
            put("gid", vipInfo.gid)
            if (sendTo != null) {
                add("profit_uid", sendTo)
            }
        }
        // BuyVipCallback passes only the first StoreBuyResult of the returned list.
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/shop/buyvip",
            params,
            BuyVipCallback(onSuccess, onFail)
        )
    }

    /**
     * 隐身卡购买
     */
    fun buyStealthCard(
        props: StoreProps,
        price: BuyTimeList,
        sendTo: String? = null,
        onSuccess: (StoreBuyResult) -> Unit,
        onFail: ((Int, String?, String?) -> Unit)?
    ) {
        val params = NSRequestParams().apply {
            put("profituid", sendTo)
            // price.type goes out as times, and type is fixed at 0.
            put("times", price.type)
            put("type", 0)
            if (sendTo != null) {
                add("profituid", sendTo)
            }
        }
        // The reply is parsed as StoreBeautyNumberResultBean, and its single data object is what
        // onSuccess receives.
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/shop/buyStealthCard",
            params,
            BuyStealthCardCallback(onSuccess, onFail)
        )
    }

    /**
     * 装扮商店购买
     */
    fun buyDressUpItem(
        tabId: Int,
        dressUpGoods: DressUpGoods,
        price: BuyTimeList,
        toUser: String?,
        onSuccess: (StoreBuyResultBean) -> Unit,
        onFail: ((Int, String?, String?) -> Unit)?
    ) {
        // Parameters and URL are filled in by the when block; the request is sent only if a branch
        // set the URL.
        val params = NSRequestParams()
        // Starts empty so that a tabId matching no branch leaves it empty and the method returns
        // at the check below without a callback.
        var url = ""
        when (tabId) {
            // Frame and badge purchases identify the item by frame_id and badge_id; the other tabs
            // send the generic goods id as gid with type fixed at 0.
            FRAME_TAB -> {
                params.put("frame_id", dressUpGoods.frame_id)
                params.put("times", price.type)
                url = "https://www.liveshow.example/usercenter/dressUp/buyHeadframe"
            }
            CAR_TAB -> {
                params.put("gid", dressUpGoods.id)
                params.put("type", 0)
                params.put("times", price.type)
                url = "https://api.liveshow.example/shop/buyCar"
            }
            BADGE_TAB -> {
                params.put("badge_id", dressUpGoods.badge_id)
                params.put("times", price.type)
                url = "https://www.liveshow.example/usercenter/dressUp/buyBadge"
            }
            CHAT_TAB -> {
                params.put("gid", dressUpGoods.id)
                params.put("type", 0)
                params.put("times", price.type)
                url = "https://api.liveshow.example/shop/buyChat"
            }
            5 -> {
                params.put("gid", dressUpGoods.id)
                params.put("type", 0)
                params.put("times", price.type)
                url = "https://api.liveshow.example/shop/buyNameplate"
            }
            6 -> {
                params.put("gid", dressUpGoods.id)
                params.put("type", 0)
                params.put("times", price.type)
                url = "https://api.liveshow.example/shop/buyVoiceCircle"
            }
            7 -> {
                params.put("gid", dressUpGoods.id)
                params.put("type", 0)
                params.put("times", price.type)
                url = "https://api.liveshow.example/shop/buySpecial"
            }
        }
        // touser is added only for a gift; TextUtils.isEmpty treats both null and "" as empty, so
        // neither sends the field.
        if (!TextUtils.isEmpty(toUser)) {
            params.put("touser", toUser)
        }
        if (TextUtils.isEmpty(url)) {
            return
        }
        // BuyDressUpCallback hands back the whole StoreBuyResultBean instead of one item from its
        // list.
        ApiHttpClient.getInstance().getWithParams(
            url,
            params,
            BuyDressUpCallback(onSuccess, onFail)
        )
    }

    /**
     * 靓号购买
     */
    fun buyBeautyNumber(
        beautyNumber: Account,
        price: BuyTimeList,
        sendTo: String? = null,
        onSuccess: (StoreBuyResult) -> Unit,
        onFail: ((Int, String?, String?) -> Unit)?
    ) {
        // The chosen number's accountid and price.type as month are sent; a gift adds profituid.
        val params = NSRequestParams().apply {
            put("accountid", beautyNumber.accountid)
            put("month", price.type)
            if (sendTo != null) {
                add("profituid", sendTo)
            }
        }
        // BuyAccountCallback passes on the single StoreBuyResult in the bean's data.
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/shop/buyAccoutid",
            params,
            BuyAccountCallback(onSuccess, onFail)
        )
    }


    /**
     * 获取靓号列表
     */
    fun getBeautyNumberList(
        onSuccess: (HashMap<String, ArrayList<Account>>) -> Unit,
        onFail: ((Int, String?) -> Unit)?
    ) {
        // No fields are sent; the reply map uses the same BeautyNumberList bean as searchAccount.
        val params = NSRequestParams()
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveshow.example/shop/accountList",
            params,
            AccountListCallback(onSuccess, onFail)
        )
    }

    /**
     * 获取聊天气泡图片url
     */
    fun buildChatBubbleUrl(index: Int, chatBgId: String?):String{
        val url = "https://img.img.liveshow.example/public/mobile/mobileapp/chatbubble/"
        // The fixed resource path is passed through AppConfig.resolveResourceUrl before the
        // per-bubble parts are appended.
        val baseURLBuilder = AppConfig.getInstance().resolveResourceUrl(url).toString()
        val urlBuilder = StringBuilder(baseURLBuilder)
        // A literal "0" is always prefixed to index + 1: index 2 with chatBgId "a1" gives base +
        // "03/a1.png", while index 9 gives "010/a1.png". A null chatBgId is appended as the text
        // "null".
        urlBuilder.append("0").append(index + 1).append("/").append(chatBgId).append(".png")
        return urlBuilder.toString()
    }


    /**
     * Handler for getVipList; holds the caller's lambdas and unwraps VipPrivilegeDataBean.data.
     */
    private class VipListCallback(
        private val onSuccess: (List<VipPrivilege>) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<VipPrivilegeDataBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: VipPrivilegeDataBean?
        ) {
            // With code 200 but null data, the safe call skips onSuccess and onFail is not reached
            // either, so neither lambda runs.
            if (response?.code == 200) response.data?.let(onSuccess)
            else onFail?.invoke(statusCode, message)
        }

        /**
         * Expression-bodied override; the elvis gives Unit when onFail is null, so a transport
         * failure is then ignored. The other handlers repeat this pattern.
         */
        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for getStealthCards; unwraps StorePropsBean.data into the list.
     */
    private class StealthCardListCallback(
        private val onSuccess: (List<StoreProps>) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<StorePropsBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: StorePropsBean?
        ) {
            // A code other than 200, or a null response, goes to onFail with the status and the
            // server message.
            if (response?.code == 200) response.data.let(onSuccess) else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for buyVip; the failure lambda takes a third argument for the raw body.
     */
    private class BuyVipCallback(
        private val onSuccess: (StoreBuyResult) -> Unit,
        private val onFail: ((Int, String?, String?) -> Unit)?
    ) : JsonHttpResponseHandler<StoreBuyResultBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: StoreBuyResultBean?
        ) {
            // Success needs all three: code 200, a non-null list and at least one item; an empty
            // list on code 200 is reported through onFail.
            if (response?.code == 200 && response.data != null && response.data.isNotEmpty()) {
                onSuccess(response.data.first())
            } else {
                // The raw responseString is passed so the caller can inspect fields the bean does
                // not map.
                onFail?.invoke(statusCode, message, responseString)
            }
        }

        /**
         * A transport failure has no body, so the third argument is null.
         */
        override fun onFailure(statusCode: Int, errorMsg: String?) =
            onFail?.invoke(statusCode, errorMsg, null) ?: Unit
    }

    /**
     * Handler for buyStealthCard; unwraps the single StoreBuyResult in
     * StoreBeautyNumberResultBean.data.
     */
    private class BuyStealthCardCallback(
        private val onSuccess: (StoreBuyResult) -> Unit,
        private val onFail: ((Int, String?, String?) -> Unit)?
    ) : JsonHttpResponseHandler<StoreBeautyNumberResultBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: StoreBeautyNumberResultBean?
        ) {
            if (response?.code == 200) {
                // On code 200 the data object is passed on after a non-null assertion.
                onSuccess(response.data!!)
            } else {
                onFail?.invoke(statusCode, message, responseString)
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) =
            onFail?.invoke(statusCode, errorMsg, null) ?: Unit
    }

    /**
     * Handler for buyDressUpItem; passes the full bean instead of unwrapping data.
     */
    private class BuyDressUpCallback(
        private val onSuccess: (StoreBuyResultBean) -> Unit,
        private val onFail: ((Int, String?, String?) -> Unit)?
    ) : JsonHttpResponseHandler<StoreBuyResultBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: StoreBuyResultBean?
        ) {
            if (response?.code == 200) {
                onSuccess(response)
            } else {
                // Any other code reaches onFail with the status, the message and the raw body.
                onFail?.invoke(statusCode, message, responseString)
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) =
            onFail?.invoke(statusCode, errorMsg, null) ?: Unit
    }

    /**
     * Handler for buyBeautyNumber; same unwrapping as BuyStealthCardCallback.
     */
    private class BuyAccountCallback(
        private val onSuccess: (StoreBuyResult) -> Unit,
        private val onFail: ((Int, String?, String?) -> Unit)?
    ) : JsonHttpResponseHandler<StoreBeautyNumberResultBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: StoreBeautyNumberResultBean?
        ) {
            if (response?.code == 200) {
                onSuccess(response.data!!)
            } else {
                onFail?.invoke(statusCode, message, responseString)
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) =
            onFail?.invoke(statusCode, errorMsg, null) ?: Unit
    }

    /**
     * Handler for getBeautyNumberList; passes the map in BeautyNumberList.data.
     */
    private class AccountListCallback(
        private val onSuccess: (HashMap<String, ArrayList<Account>>) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<BeautyNumberList>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: BeautyNumberList?
        ) {
            if (response?.code == 200) response.data.let(onSuccess) else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for setUserStatus, the only one that does not check code.
     */
    private class UserStatusCallback(
        private val onSuccess: (BaseResultInfo) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: BaseResultInfo?
        ) {
            // Any non-null parsed response, even one with a non-200 code, goes to onSuccess and
            // ends here.
            if (response != null) {
                onSuccess(response)
                return
            }
            // With no parsed response, the message is shown as a toast only when the HTTP status
            // is not 200; onFail runs in both cases.
            if(statusCode != 200){
                ToastUtils2.showToastMessage(message)
            }
            onFail?.invoke(statusCode,message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for checkVipByUid; code 200 means the VIP may be opened, and everything else goes to
     * onFail.
     */
    private class CheckVipCallback(
        private val onSuccess: (BaseResultInfo) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: BaseResultInfo?
        ) {
            if (response?.code == 200) onSuccess(response) else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for getMyProps; unwraps PropsAllBean.data into a PropsListBean.
     */
    private class MyPropsCallback(
        private val onSuccess: (PropsListBean) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<PropsAllBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: PropsAllBean?
        ) {
            if (response?.code == 200) onSuccess(response.data) else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for getDressUpTypes; passes DressUpTabBean.data on code 200.
     */
    private class DressUpTypeCallback(
        private val onSuccess: (List<DressUpTab>) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<DressUpTabBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: DressUpTabBean?
        ) {
            if (response?.code == 200) response.data.let(onSuccess) else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for getMyDressUpList; passes the list of goods in use on code 200.
     */
    private class MyDressUpListCallback(
        private val onSuccess: (List<DressUpGoods>) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<DressUpGoodsListBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: DressUpGoodsListBean?
        ) {
            if (response?.code == 200) response.data.let(onSuccess) else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for getDressUpTabs; same bean and checks as DressUpTypeCallback.
     */
    private class DressUpTabsCallback(
        private val onSuccess: (List<DressUpTab>) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<DressUpTabBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: DressUpTabBean?
        ) {
            if (response?.code == 200) response.data.let(onSuccess) else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for getDressUpGoods; same bean and checks as MyDressUpListCallback.
     */
    private class DressUpGoodsCallback(
        private val onSuccess: (List<DressUpGoods>) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<DressUpGoodsListBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: DressUpGoodsListBean?
        ) {
            if (response?.code == 200) response.data.let(onSuccess) else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for searchAccount; passes BeautyNumberList.data directly on code 200.
     */
    private class SearchAccountCallback(
        private val onSuccess: (HashMap<String, ArrayList<Account>>) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<BeautyNumberList>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: BeautyNumberList?
        ) {
            if (response?.code == 200) {
                onSuccess(response.data)
            } else {
                onFail?.invoke(statusCode, message)
            }
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for editAccountId; code 200 passes the whole BaseResultInfo.
     */
    private class EditAccountIdCallback(
        private val onSuccess: (BaseResultInfo) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: BaseResultInfo?
        ) {
            if (response?.code == 200) onSuccess(response)
            else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for setDressUp across all tab endpoints; code 200 passes the whole BaseResultInfo.
     */
    private class SetDressUpCallback(
        private val onSuccess: (BaseResultInfo) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<BaseResultInfo>() {

        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: BaseResultInfo?
        ) {
            if (response?.code == 200) onSuccess(response) else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for getBadgeLinkStatus; the UserMedalRuleBean itself is both the checked bean and
     * the result.
     */
    private class BadgeLinkStatusCallback(
        private val onSuccess: (UserMedalRuleBean) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<UserMedalRuleBean>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: UserMedalRuleBean?
        ) {
            if (response?.code == 200) onSuccess(response) else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for useTopCard; code 200 passes the whole BaseResultInfo.
     */
    private class UseTopCardCallback(
        private val onSuccess: (BaseResultInfo) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<BaseResultInfo>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: BaseResultInfo?
        ) {
            if (response?.code == 200) onSuccess(response) else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }

    /**
     * Handler for preUseTopCard; the TimePeriodResult is both the checked bean and the value
     * passed on.
     */
    private class TopCardPreUseCallback(
        private val onSuccess: (TimePeriodResult) -> Unit,
        private val onFail: ((Int, String?) -> Unit)?
    ) : JsonHttpResponseHandler<TimePeriodResult>() {
        override fun onSuccess(
            statusCode: Int,
            responseString: String?,
            message: String?,
            response: TimePeriodResult?
        ) {
            if (response?.code == 200) onSuccess(response) else onFail?.invoke(statusCode, message)
        }

        override fun onFailure(statusCode: Int, errorMsg: String?) = onFail?.invoke(statusCode, errorMsg) ?: Unit
    }
}
