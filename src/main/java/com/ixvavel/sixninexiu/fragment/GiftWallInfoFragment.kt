/*
 * Shows the detail page for one gift on a gift wall and lets the user send that gift to an anchor.
 * onViewCreated reads the arguments that newInstance packs, starts the looping asset animation and
 * calls requestGiftInfo. When that call succeeds, bindGiftInfo stores the gift's price, stock and
 * state fields, then fills either the plain layout (price under 100000) or the naming layout.
 * Clicks go through onClick to onSendGiftClicked, which checks login, offline state, backpack
 * stock and balance before sendGift posts the request. sendGift may first stop at a
 * resource-download prompt and call itself again with the user's choice. Every async callback
 * re-checks the host activity and isViewReady, because a late response must not touch a torn-down
 * view.
 */
package com.ixvavel.sixninexiu.fragment

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.activity.GiftWallRootActivity
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.BlindBoxGiftResultInfo
import com.ixvavel.sixninexiu.bean.GiftInfo1Bean
import com.ixvavel.sixninexiu.bean.GiftInfoBaseBean
import com.ixvavel.sixninexiu.broadcast.AppEventDispatcher
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.BeanResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.ApiUrls
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ThreadUtil
import com.ixvavel.sixninexiu.common.util.ToastHelper
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.svg.down.GiftVideoDownManager
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.CircleImageFrameView
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.setVisibleOrInvisible
import com.ixvavel.sixninexiu.view.showGiftEffectPrompt
import com.ixvavel.sixninexiu.view.dialog.GiftResDownloadPromptDialog
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import org.json.JSONObject

class GiftWallInfoFragment : CachedViewFragment(), View.OnClickListener {

    /**
     * Set true in onViewCreated and false in onDestroyView. Network, animation and delayed
     * callbacks return early while it is false.
     */
    var isViewReady = false
    /**
     * Obtained lazily on the worker thread in loadLiveSvga and dropped in onDestroyView.
     */
    private var svgaParser: SVGAParser? = null

    /**
     * Taken from the arguments first, then replaced by the server's is_light when present. A value
     * of 1 switches the send label to "送Ta" and allows the naming count and random-gift views.
     */
    var isLight = 0//是否点亮
    /**
     * Comes from the server's is_pack. Values of 2 or more require backpack stock to send, 3 or
     * more can also mean offline, and lower values are paid with coins.
     */
    var packType = 0
    /**
     * Passed to changeFragment by the light button, and its image is shown in the naming layout.
     */
    var randomGid = 0
    var roomType = 0
    var isPackGift = false//是否是背包礼物
    var isNaming = false
    //冠名还需要送出的数量
    var num = -1
    /**
     * Picks the page that shouldLoad returns to: 1 goes to page 3, and any other value goes to
     * page 4.
     */
    var pageLevel = 1
    //是否已下线礼物
    var isShow = 1
    //是否是折扣礼物
    var isDiscount = 0
    /**
     * Stays -1 until loaded. A missing discount_price becomes 0.
     */
    var discountPrice = -1L
    //参数
    var gid: Int? = 0
    /**
     * Sent as dstuid when sending and as anchor_id when loading the gift info.
     */
    var anchorId: Long? = 0L
    /**
     * Parsed from the server's money field. The balance check reads the user's own money, not this
     * field.
     */
    var money: Long = -1
    //礼物价格
    var price: Long = -1
    var giftName: String = ""
    /**
     * Filled from the gift info response and echoed back as rid in the send request.
     */
    var rid = ""

    /**
     * Kept so showAccountIdentityDialog does not open a second dialog while one is still showing.
     */
    private var identityDialog: AccountIdentityDialog? = null

    override fun setLayoutId() = R.layout.fragment_gift_wall_info

    /**
     * 是否为需要通知礼物墙首页刷新的礼盒礼物
     */
    private fun isSpecialGift(gid: Int): Boolean {
        // Only these two fixed ids count. sendGift checks them against the gid returned in the
        // send response, not against the field.
        return gid == 2000731 || gid == 2000732
    }

    /**
     * Always shows the insufficient-balance toast first. If the response has a data object, its
     * diffMoney (0 when absent) is passed to the dialog as the shortfall. With null, as
     * onSendGiftClicked passes, the plain recharge dialog opens.
     */
    private fun showRechargeDialog(context: Context, jsonObject: JSONObject?) {
        ToastUtil2.showToastMessage(context.getString(R.string.yue_not_enough))
        val data = jsonObject?.optJSONObject("data")
        if (data == null) {
            ZhiFuFastCDialog.show(context)
        } else {
            val diffMoney = data.optLong("diffMoney")
            ZhiFuFastCDialog.showForDiffMoney(context, 0, diffMoney, null)
        }
    }

    private fun showAccountIdentityDialog(context: Context?, code: String, msg: String) {
        if (context == null) return
        //选中弹窗已经弹出，return
        if (identityDialog?.isShowing == true) return
        identityDialog = AccountIdentityDialog.showDialog(context, code, msg)
    }

    /**
     * With isSkipTheTime false, a logged-in user with gid > 0 goes through the effect-resource
     * checks before the request. If the resource is still downloadable, the send waits for the
     * prompt, and the prompt calls back here with the user's choice. Any exception inside the
     * checks is swallowed and the send goes ahead.
     */
    private fun sendGift(isSkipTheTime: Boolean) {
        // The != false test treats a null host the same as a finishing one.
        if (getHostActivity()?.isFinishing != false) return
        if (!isSkipTheTime) {
            try {
                if ((gid ?: 0) > 0 && AppGlobals.userInfo != null) {
                    // Taken when the download preference is on for this uid and isForegroundFlag
                    // is false. Otherwise the else-if below lets showGiftEffectPrompt decide.
                    if (AppCnfSpHelper.getInstance()
                            .isGiftResDownload(AppGlobals.userInfo?.uid ?: 0L) && !ZalvoTiaApplication.getInstance().isForegroundFlag
                    ) {
                        // The send stops here only when the gift has an MP4 effect and canDownload
                        // still allows a download. Otherwise the code falls through to the
                        // request.
                        if (AppInitDownloadResHelper.hasMp4Gift(gid.toString() + "")) {
                            //特效资源未下载，先弹出下载提示框
                            if (GiftVideoDownManager.getInstance().canDownload(gid.toString() + "")) {
                                GiftVideoDownManager.getInstance().enqueueSelectGift(gid.toString() + "")
                                val activity = getHostActivity()
                                if (activity != null && !activity.isFinishing) {
                                    val giftResDownloadPromptDialog = GiftResDownloadPromptDialog(
                                        activity, object : Function1<Boolean, Unit> {
                                            override fun invoke(skip: Boolean) {
                                                sendGift(skip)
                                            }
                                        }
                                    )
                                    giftResDownloadPromptDialog.show()
                                }
                                // Returning here skips the request for now. The dialog's callback
                                // sends it later, or sends with skip set.
                                return
                            }
                        }
                    } else if (showGiftEffectPrompt(gid.toString(), false)) {
                        return
                    }
                }
            } catch (e: Exception) {
            }
        }
        // The request always asks for one gift. isstock is "1" for backpack stock and "2" for
        // coins, and isrunway follows isFirstLaunch.
        val params = NSRequestParams().apply {
            put("dstuid", anchorId)
            put("rid", rid)
            put("gid", gid.toString())
            put("count", 1)
            put("source", "礼物墙")
            put("isrunway", if (ZalvoTiaApplication.isFirstLaunch) 1 else 0)
            if (isPackGift) {
                put("isstock", "1")
            } else {
                put("isstock", "2")
            }
        }
        ApiHttpClient.getInstance().getWithParams(ApiUrls.sendGiftUrl, params, object : BeanResponseHandler<BaseResultInfo>() {
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastHelper.showShort("赠送礼物失败, $errorMsg")
            }

            // Re-parses the raw response string instead of using the bean. Only code 200 counts as
            // success.
            override fun onSuccess(statusCode: Int, responseString: String?, msg: String?, bean: BaseResultInfo?) {
                if (responseString == null) return
                try {
                    val activity = getHostActivity()
                    // The response can arrive after the page has closed, so nothing is shown then.
                    if (activity == null || activity.isFinishing || !isViewReady) return
                    val jsonObject = JSONObject(responseString)
                    val code = jsonObject.optInt("code")
                    val message = jsonObject.optString("message")

                    if (code == 200) {
                        val data = jsonObject.optJSONObject("data")
                        val giftId = data.optInt("gid")
                        // The default of -1 means wealth is updated only when the server sends a
                        // level. If srcwealth does not parse as a number, the level is already set
                        // but the wealth is not, and the inner catch hides the error.
                        val wealthlevel = data.optInt("srcwealthlevel", -1)
                        val wealth = data.optString("srcwealth", "0")
                        if (wealthlevel > -1) {
                            try {
                                AppGlobals.userInfo?.apply {
                                    setWealthlevel(wealthlevel)
                                    setWealth(wealth.toLong())
                                }
                            } catch (e: Exception) {
                            }
                        }
                        // The host is finished before the box handling. What follows reads only
                        // the response data and the event dispatcher.
                        activity.finish()
                        //礼盒礼物：解析开出的礼物并通知礼物墙首页
                        if (isSpecialGift(giftId)) {
                            val blindBoxGiftList = mutableListOf<BlindBoxGiftResultInfo>()
                            val showGiftArray = data.getJSONArray("show_gift")
                            data.optInt("is_show_vip")
                            val length = showGiftArray.length()
                            for (i in 0 until length) {
                                val showGiftJson = showGiftArray.getJSONObject(i)
                                if (showGiftJson != null) {
                                    blindBoxGiftList.add(parseBlindBoxGift(showGiftJson))
                                }
                            }
                            AppEventDispatcher.getInstance().sendEvent("action_gift_wall_send_box")
                        }
                    } else {
                        val errorMsg = jsonObject.optString("message", "送礼失败")
                        // Each failure code gets its own feedback. Codes not listed toast the
                        // server message, or fall back to the default text.
                        when (code) {
                            4001 -> {
                                // For 4001, only these three gift ids show a toast. Any other gid
                                // shows nothing.
                                when (gid) {
                                    2001530 -> ToastUtil2.showToastMessage("您当前未有小蝙蝠")
                                    2000424 -> ToastUtil2.showToastMessage("您当前未有鲜花")
                                    2000620 -> ToastUtil2.showToastMessage("您当前未有真爱礼物")
                                }
                            }
                            // Passes the full response so the dialog can show diffMoney from its
                            // data.
                            4202 -> showRechargeDialog(activity, jsonObject)
                            4203 -> ToastUtil2.showToastMessage("库存道具不足")
                            4204 -> ToastUtil2.showToastMessage("爱心不足")
                            9004 -> CommonUtils.showRealNameBindDialog(activity)
                            // Both identity codes reuse one dialog, guarded by identityDialog.
                            9002, 9003 -> showAccountIdentityDialog(
                                activity,
                                code.toString(),
                                jsonObject.optString("message")
                            )

                            else -> {
                                // message and errorMsg both read "message". errorMsg carries the
                                // default text only when the key is absent.
                                if (TextUtils.isEmpty(message)) {
                                    ToastUtil2.showToastMessage(errorMsg)
                                } else {
                                    ToastUtil2.showToastMessage(message)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Acts as the back action. When the host is alive and the view is ready, it switches
     * GiftWallRootActivity to page 3 for pageLevel 1 or page 4 otherwise, passes isLight, and
     * returns true. Otherwise it returns false without navigating. The cast expects the host to be
     * that activity.
     */
    override fun shouldLoad(): Boolean {
        val activity = getHostActivity()
        return if (!(activity == null || activity.isFinishing || !isViewReady)) {
            if (pageLevel == 1) {
                (activity as GiftWallRootActivity).changeFragment(3, isLight)
            } else {
                (activity as GiftWallRootActivity).changeFragment(4, isLight)
            }
            true
        } else {
            false
        }
    }

    companion object {
        /**
         * The argument keys here must match the ones onViewCreated reads back.
         */
        fun newInstance(anchorId: Long, isLight: Int, gid: Int, roomType: Int, pageLevel: Int): GiftWallInfoFragment {
            val args = Bundle().apply {
                putLong("anchor_id", anchorId)
                putInt("is_light", isLight)
                putInt("gid", gid)
                putInt("room_type", roomType)
                putInt("pageLevel", pageLevel)
            }
            val f = GiftWallInfoFragment()
            f.arguments = args
            return f
        }
    }

    /**
     * 接口请求:/giftWall/giftWall/giftInfo
     */
    fun requestGiftInfo() {
        // uid is put as null when nobody is logged in.
        val params = NSRequestParams().apply {
            put("anchor_id", anchorId)
            put("gid", gid)
            put("uid", AppGlobals.userInfo?.uid)
        }

        ApiHttpClient.getInstance().getWithParams("https://api.livehost.example/giftWall/giftWall/giftInfo", params, object : BeanResponseHandler<GiftInfoBaseBean>() {
            override fun onSuccess(statusCode: Int, responseString: String?, s: String?, bean: GiftInfoBaseBean?) {
                try {
                    if (getHostActivity()?.isFinishing != false || !isViewReady) return
                    // Binds only when the code is 200 and data is present. Otherwise it toasts the
                    // server's message s.
                    if (bean != null && bean.code == 200 && bean.data != null) {
                        bindGiftInfo(bean.data!!)
                    } else {
                        ToastHelper.showShort(s)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                // Same guard as onSuccess, so a closed page shows no toast.
                if (getHostActivity()?.isFinishing != false || !isViewReady) return
                LogUtil2.debugWithTag(
                    "GiftWallLightFragment",
                    "onFailure: errorMsg=$errorMsg"
                )
                ToastHelper.showShort(errorMsg)
            }
        })
    }

    /**
     * All five views share onClick as their listener.
     */
    override fun initEvents() {
        super.initEvents()
        requireView().findViewById<AppCompatImageView>(R.id.gift_wall_info_content_back_iv).setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.gift_wall_info_light_tv).setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.gift_wall_info_send_it_tv).setOnClickListener(this)
        requireView().findViewById<View>(R.id.gift_wall_info_view_top).setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.gift_wall_info_send_bottom_tv).setOnClickListener(this)
    }

    /**
     * Example: with no discount, price 5000 and balance 3000, the recharge dialog opens and the
     * host finishes; with a balance of 6000, sendGift(false) runs. If price is still -1 because
     * the info has not loaded, the recharge path is always taken.
     */
    fun onSendGiftClicked() {
        StatisticsUtil.onEventLogged("999202")
        val activity = getHostActivity()
        if (activity == null || activity.isFinishing || !isViewReady) return
        val userInfo = AppGlobals.userInfo
        if (userInfo == null) {
            ToastHelper.showShort("请先登录")
            return
        }
        // With packType >= 3 and isShow not 0, the code falls into the backpack branch below,
        // since 3 also satisfies >= 2.
        if (packType >= 3 && isShow == 0) {
            ToastHelper.showShort("礼物已下线")
        } else {
            //背包里赠送礼物
            if (packType >= 2) {
                if (isPackGift) {
                    //点亮礼物墙
                    sendGift(false)
                } else {
                    ToastHelper.showShort("背包中暂无该礼物")
                }
            } else {
                //需要判断钱够不够
                // 直接判断余额是否足够，足够赠送礼物，不足的话。弹出充值界面
                if (isDiscount == 1) {
                    // discountPrice must have been loaded (above -1) and must not exceed the
                    // user's balance.
                    if (discountPrice > -1 && discountPrice <= userInfo.getMoney()) {
                        //点亮礼物墙
                        sendGift(false)
                    } else {
                        // The dialog gets null, so no shortfall is shown, and the page is closed
                        // behind it.
                        showRechargeDialog(activity, null)
                        getHostActivity()?.finish()
                    }
                } else {
                    if (price > 0 && price <= userInfo.getMoney()) {
                        //点亮礼物墙
                        sendGift(false)
                    } else {
                        showRechargeDialog(activity, null)
                        getHostActivity()?.finish()
                    }
                }

            }
        }
    }

    /**
     * The top area and the back icon both navigate through shouldLoad. The light button opens page
     * 5 with randomGid and a fixed 2.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == cn.sixninexiu.tomatojy.R.id.gift_wall_info_view_top || id == cn.sixninexiu.tomatojy.R.id.gift_wall_info_content_back_iv) {
            shouldLoad()
        } else if (id == cn.sixninexiu.tomatojy.R.id.gift_wall_info_light_tv) {
            val activity = getHostActivity()
            if (activity == null || activity.isFinishing || !isViewReady) return
            (activity as GiftWallRootActivity).changeFragment(5, isLight, randomGid, 2)
            StatisticsUtil.onEventLogged("999203")
        } else if (id == cn.sixninexiu.tomatojy.R.id.gift_wall_info_send_bottom_tv) {
            onSendGiftClicked()
        } else if (id == cn.sixninexiu.tomatojy.R.id.gift_wall_info_send_it_tv) {
            // Lit and unlit states both call onSendGiftClicked. Only the button label, set in
            // bindGiftInfo, differs.
            if (isLight == 1) {
                //赠送礼物
                onSendGiftClicked()
            } else {
                //立即点亮.送她
                onSendGiftClicked()
            }
        }
    }

    /**
     * Clearing isViewReady stops pending network, animation and delayed callbacks from touching
     * views. The animation is then stopped and cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isViewReady = false
        svgaParser = null
        requireView().findViewById<SVGAImageView>(R.id.gift_wall_info_live_svga)?.stopAnimation()
        requireView().findViewById<ImageView>(R.id.gift_wall_info_live_svga)?.clearAnimation()
        requireView().findViewById<SVGAImageView>(R.id.gift_wall_info_live_svga)?.clear()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
    }

    /**
     * Returns before setting isViewReady when there is no host, which leaves every callback
     * disabled. gid is read outside the let, but the animation and the info request start only
     * when arguments exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (getHostActivity() == null) return
        isViewReady = true
        gid = arguments?.getInt("gid", 0) ?: 0

        arguments?.let {
            anchorId = it.getLong("anchor_id", 0)
            isLight = arguments?.getInt("is_light", 0) ?: 1
            roomType = arguments?.getInt("room_type", 0) ?: 0
            pageLevel = arguments?.getInt("pageLevel", 1) ?: 1

            loadLiveSvga()

            requestGiftInfo()
        }
    }

    /**
     * The parser is obtained and decoding starts on a ThreadUtil worker. On completion the video
     * item is set and played. On error a static drawable replaces the animation. Both callbacks
     * re-check the view state first.
     */
    private fun loadLiveSvga() {
        ThreadUtil.execute {
            if (svgaParser == null) svgaParser = SVGAParser.shareParser()
            svgaParser?.decodeFromAssets("gift_wall_live.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (getHostActivity()?.isFinishing != false || !isViewReady) return
                    requireView().findViewById<SVGAImageView>(R.id.gift_wall_info_live_svga)?.apply {
                        this.setVideoItem(videoItem)
                    }?.startAnimation()
                }

                override fun onError() {
                    if (getHostActivity()?.isFinishing != false || !isViewReady) return
                    requireView().findViewById<SVGAImageView>(R.id.gift_wall_info_live_svga).setImageResource(R.drawable.icon_gift_live_gaming)
                }
            }, null)
        }
    }

    /**
     * 解析礼物结果Bean
     */
    private fun parseBlindBoxGift(showGiftJson: JSONObject): BlindBoxGiftResultInfo {
        // Missing keys give gid 0 and an empty name or count. count is kept as text.
        val info = BlindBoxGiftResultInfo()
        info.setGid(showGiftJson.optInt("gid"))
        info.setName(showGiftJson.optString("name"))
        info.setCount(showGiftJson.optString("count"))
        return info
    }

    /**
     * 礼物数值转化成带单位的字符串
     */
    private fun formatPrice(price: Long): String {
        // Examples: 9999 gives "9999"; 10000 gives "1万"; 15000 gives "1.5万"; 12345 gives "1.2万",
        // because the decimal is one truncated digit; 10500 gives "1.0万"; 99999999 gives
        // "9999.9万"; 150000000 gives "1.5亿". Negative values fall through unchanged.
        try {
            val thousand: Long = 10000//1万
            val million: Long = 100000000//1亿
            val max: Long = 99999999//开始使用二级单位
            var result = ""
            // This covers 10000 up to 99999999. From 100000000 upward the 亿 unit is used.
            if (thousand <= price && max >= price) {
                val integerPart = (price / thousand).toInt()
                val decimalPart = (price % thousand).toInt()
                result = if (decimalPart > 0) {
                    "${integerPart}.${decimalPart / 1000}万"
                } else {
                    "${price / thousand}万"
                }
            } else if (price >= million) {
                val integerPart = (price / million).toInt()
                val decimalPart = (price % million).toInt()
                result = if (decimalPart > 0) {
                    "${integerPart}.${decimalPart / 10000000}亿"
                } else {
                    "${price / million}亿"
                }
            } else {
                result = "$price"
            }
            return result
        } catch (e: Exception) {
            return "0"
        }
    }

    /**
     * Stores the server fields before touching views so later clicks see them. A number that fails
     * to parse aborts the whole bind silently, and the fields assigned before it keep their new
     * values.
     */
    fun bindGiftInfo(b: GiftInfo1Bean) {
        try {
            val activity = getHostActivity()
            if (activity == null || activity.isFinishing || !isViewReady) return
            money = (b.money ?: "0").toLong()
            price = (b.price ?: "0").toLong()
            giftName = b.giftname ?: ""
            randomGid = b.random_gid?.toInt() ?: 0
            isPackGift = (b.is_pack_gift?.toInt() ?: 0) == 1
            num = b.num?.toInt() ?: 1
            isNaming = (b.is_naming?.toInt() ?: 0) == 1
            packType = b.is_pack?.toInt() ?: 0
            // Keeps the value from the arguments when the server omits is_light.
            isLight = b.is_light?.toInt() ?: isLight
            isShow = b.is_show?.toInt() ?: 0
            rid = b.rid ?: ""
            isDiscount = b.is_discount?.toInt() ?: 0
            discountPrice = (b.discount_price ?: "0").toLong()

            // Picks the layout from price: 99999 shows the plain layout and 100000 shows the
            // naming layout. The other layout is hidden.
            if (price < 100000) {
                requireView().findViewById<ConstraintLayout>(R.id.naming_layout).setVisibleOrGone(false)
                requireView().findViewById<ConstraintLayout>(R.id.no_naming_layout).setVisibleOrGone(true)

                GlideImageLoader.loadCircleImage(
                    activity,
                    "${DoMainConfigManager.getInstance().resolveResourceUrl("https://img.img.livehost.example/resource/mobile/image/highGift/mgift")}${b.gid}.png",
                    requireView().findViewById<AppCompatImageView>(R.id.gift_wall_info_iv)
                )

                // Label precedence is offline first, then backpack-only, then coin price. After
                // that, isLight == 1 overrides the button label with "送Ta".
                if (packType >= 3) {
                    requireView().findViewById<TextView>(R.id.gift_wall_name_tv).text = b.giftname
                    requireView().findViewById<TextView>(R.id.gift_wall_path_tv).text = "礼物暂时无法获取"
                    requireView().findViewById<TextView>(R.id.gift_wall_info_send_bottom_tv).text = "送Ta"
                } else if (packType == 2) {
                    requireView().findViewById<TextView>(R.id.gift_wall_name_tv).text = b.giftname
                    requireView().findViewById<TextView>(R.id.gift_wall_path_tv).text = "背包内获取此礼物后可送出"
                    requireView().findViewById<TextView>(R.id.gift_wall_info_send_bottom_tv).text = "送Ta"
                } else {
                    //显示金币
                    requireView().findViewById<TextView>(R.id.gift_wall_name_tv).text = b.giftname
                    // For a discount, the tag and the discounted price are shown, and the original
                    // price is struck through at 9sp in the path text.
                    if (b.is_discount?.toInt() == 1) {
                        requireView().findViewById<ImageView>(R.id.zhekou_tag_iv).setVisibleOrGone(true)
                        requireView().findViewById<TextView>(R.id.gift_wall_info_zhekou_tv_2).setVisibleOrGone(true)
                        requireView().findViewById<TextView>(R.id.gift_wall_normal_price_tv2).setVisibleOrGone(true)
                        //折扣价格
                        val zhekouPrice = formatPrice((b.discount_price ?: "0").toLong())
                        requireView().findViewById<TextView>(R.id.gift_wall_info_zhekou_tv_2).text = "${zhekouPrice}币"
                        //原价
                        val price = formatPrice(this.price)
                        requireView().findViewById<TextView>(R.id.gift_wall_path_tv).apply {
                            // Assigning flags replaces every other paint flag, so anti-aliasing
                            // has to be turned back on on the next line.
                            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                            paint.isAntiAlias = true
                            this.textSize = 9f
                        }.text = "${price}币"
                    } else {
                        val price = formatPrice(this.price)
                        requireView().findViewById<TextView>(R.id.gift_wall_path_tv).text = "${price}币"
                    }
                    //立即点亮
                    requireView().findViewById<TextView>(R.id.gift_wall_info_send_bottom_tv).text = "立即点亮"
                }

                if (isLight == 1) {
                    requireView().findViewById<TextView>(R.id.gift_wall_info_send_bottom_tv).text = "送Ta"
                }
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.naming_layout).setVisibleOrGone(true)
                requireView().findViewById<ConstraintLayout>(R.id.no_naming_layout).setVisibleOrGone(false)

                requireView().findViewById<TextView>(R.id.gift_wall_info_name_tv).text = b.giftname

                // The image loads 200 ms later. The state is re-checked because the view may be
                // gone by then.
                ThreadUtil.postDelayed({
                    if (getHostActivity()?.isFinishing != false || !isViewReady) return@postDelayed
                    GlideImageLoader.loadCircleImage(
                        getHostActivity(),
                        "${DoMainConfigManager.getInstance().resolveResourceUrl("https://img.img.livehost.example/resource/mobile/image/highGift/mgift")}${b.gid}.png",
                        requireView().findViewById<ImageView>(R.id.gift_wall_info_gift_iv)
                    )
                }, 200L)

                // Same discount display as the plain layout, but with the naming layout's own
                // views.
                if (b.is_discount?.toInt() == 1) {
                    requireView().findViewById<LinearLayout?>(R.id.gift_wall_info_zhekou_ll)?.setVisibleOrGone(true)
                    requireView().findViewById<TextView?>(R.id.gift_wall_normal_price_tv)?.setVisibleOrGone(true)
                    //折扣价格
                    val zhekouPrice = formatPrice((b.discount_price ?: "0").toLong())
                    requireView().findViewById<TextView>(R.id.gift_wall_info_zhekou_tv).text = "${zhekouPrice}币"
                    //原价
                    val price = formatPrice(this.price)
                    requireView().findViewById<TextView>(R.id.gift_wall_info_path_tv).apply {
                        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        paint.isAntiAlias = true
                        this.textSize = 9f
                    }.text = "${price}币"
                } else {
                    val price = formatPrice(this.price)
                    requireView().findViewById<TextView>(R.id.gift_wall_info_path_tv).text = "${price}币"
                }

                // An empty or missing nickname shows the vacant-seat placeholder.
                if (b.nickname.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.gift_wall_info_user_name_tv).text = "虚位以待"
                } else {
                    requireView().findViewById<TextView>(R.id.gift_wall_info_user_name_tv).text = b.nickname
                }

                // The count needs both is_show_num 1 and a lit gift. Otherwise it turns invisible,
                // so its space stays reserved.
                if ((b.is_show_num?.toInt() ?: 0) == 1 && isLight == 1) {
                    requireView().findViewById<TextView?>(R.id.gift_wall_info_guanming_count_tv).setVisibleOrInvisible(true)
                    requireView().findViewById<TextView>(R.id.gift_wall_info_guanming_count_tv).text = "我为Ta冠名还需要送${b.num}个"
                } else {
                    requireView().findViewById<TextView?>(R.id.gift_wall_info_guanming_count_tv).setVisibleOrInvisible(false)
                }

                // With a random gift on a lit wall, anchors lose the send and light buttons, the
                // small image, the prompt and the count. Other users and logged-out users see the
                // light button.
                if ((b.random_gid?.toInt() ?: 0) > 0 && isLight == 1) {
                    if (AppGlobals.userInfo != null) {
                        if (AppGlobals.userInfo!!.is_anchor == 1) {
                            requireView().findViewById<RoundTextView>(R.id.gift_wall_info_send_it_tv).setVisibleOrGone(false)
                            requireView().findViewById<RoundTextView>(R.id.gift_wall_info_light_tv).setVisibleOrGone(false)
                            requireView().findViewById<AppCompatImageView>(R.id.gift_wall_info_gift_small_iv).setVisibleOrGone(false)
                            requireView().findViewById<TextView>(R.id.gift_wall_info_gift_prompt_tv).setVisibleOrGone(false)
                            requireView().findViewById<TextView?>(R.id.gift_wall_info_guanming_count_tv).setVisibleOrGone(false)
                        } else requireView().findViewById<RoundTextView>(R.id.gift_wall_info_light_tv).setVisibleOrGone(true)
                    } else requireView().findViewById<RoundTextView>(R.id.gift_wall_info_light_tv).setVisibleOrGone(true)

                    // The avatar (with a default fallback) and the random gift image load after
                    // 200 ms, with the same state re-check.
                    ThreadUtil.postDelayed({
                        if (getHostActivity()?.isFinishing != false || !isViewReady) return@postDelayed
                        GlideImageLoader.loadImageWithFallbackId(
                            getHostActivity(),
                            b.headimage,
                            requireView().findViewById<CircleImageFrameView>(R.id.gift_wall_info_user_iv),
                            R.drawable.icon_gift_wall_user_default_head
                        )

                        GlideImageLoader.loadCircleImage(
                            getHostActivity(),
                            "${DoMainConfigManager.getInstance()
                                .resolveResourceUrl("https://img.img.livehost.example/resource/mobile/image/highGift/mgift")}${b.random_gid}.png",
                            requireView().findViewById<AppCompatImageView>(R.id.gift_wall_info_gift_small_iv)
                        )
                    }, 200L)
                } else {
                    // Without a random gift, the light-related views are hidden. For a logged-out
                    // user, the send buttons and count keep their current visibility.
                    requireView().findViewById<RoundTextView>(R.id.gift_wall_info_light_tv).setVisibleOrGone(false)
                    requireView().findViewById<AppCompatImageView>(R.id.gift_wall_info_gift_small_iv).setVisibleOrGone(false)
                    requireView().findViewById<TextView>(R.id.gift_wall_info_gift_prompt_tv).setVisibleOrGone(false)

                    if (AppGlobals.userInfo != null) {
                        if (AppGlobals.userInfo!!.is_anchor == 1) {
                            requireView().findViewById<RoundTextView>(R.id.gift_wall_info_send_bottom_tv).setVisibleOrGone(false)
                            requireView().findViewById<RoundTextView>(R.id.gift_wall_info_send_it_tv).setVisibleOrGone(false)
                            requireView().findViewById<TextView?>(R.id.gift_wall_info_guanming_count_tv).setVisibleOrGone(false)
                        } else {
                            requireView().findViewById<RoundTextView>(R.id.gift_wall_info_send_bottom_tv).setVisibleOrGone(true)
                            requireView().findViewById<RoundTextView>(R.id.gift_wall_info_send_it_tv).setVisibleOrGone(true)
                            requireView().findViewById<TextView?>(R.id.gift_wall_info_guanming_count_tv).setVisibleOrGone(true)
                        }
                    }

                    // Re-anchors the send button to the end of naming_layout with a 30dp margin.
                    // -1 is ConstraintLayout's UNSET value, which drops the endToStart constraint.
                    val sendItTvLayoutParams =
                        requireView().findViewById<RoundTextView>(R.id.gift_wall_info_send_it_tv).layoutParams as ConstraintLayout.LayoutParams
                    sendItTvLayoutParams.endToEnd = cn.sixninexiu.tomatojy.R.id.naming_layout
                    sendItTvLayoutParams.endToStart = -1
                    sendItTvLayoutParams.setMarginEnd(resources.getDimensionPixelOffset(R.dimen.dp_30))

                    // Assigning layoutParams again is what makes the changed constraints take
                    // effect.
                    requireView().findViewById<RoundTextView>(R.id.gift_wall_info_send_it_tv).layoutParams = sendItTvLayoutParams

                    requireView().findViewById<RoundTextView>(R.id.gift_wall_info_send_it_tv).text = "立即点亮"
                    requireView().findViewById<CircleImageFrameView>(R.id.gift_wall_info_user_iv).setImageResource(R.drawable.icon_gift_wall_user_default_head)
                    requireView().findViewById<TextView>(R.id.gift_wall_info_user_name_tv).text = "虚位以待"
                }

                // Runs last, so for offline gifts it overrides the count visibility, the avatar
                // and the price text set above. Backpack-only gifts get only the path text
                // replaced.
                if (packType >= 3) {
                    requireView().findViewById<TextView?>(R.id.gift_wall_info_guanming_count_tv).setVisibleOrInvisible(false)
                    requireView().findViewById<CircleImageFrameView>(R.id.gift_wall_info_user_iv).setImageResource(R.drawable.icon_gift_wall_user_default_head)
                    requireView().findViewById<TextView>(R.id.gift_wall_info_path_tv).text = "礼物暂时无法获取"
                } else if (packType == 2) {
                    requireView().findViewById<TextView>(R.id.gift_wall_info_path_tv).text = "背包中获得此礼物后可送出"
                }
            }
        } catch (e: Exception) {
        }
    }
}
