/*
 * Shows a purchase screen for two guard tiers tied to one anchor, loads the tier data from the
 * server and sends the purchase request. Lifecycle setup runs initData first, which reads the
 * arguments and starts the list request, and then initView, which binds click listeners and builds
 * two grid adapters. Those adapters hold the fragment's own iconList and buyTimeList, and
 * refreshGuardView refills both in place from guardList using the guardType and timeIndex cursors.
 * The buy button reads the adapter's selected price entry and posts it to buyGuard, whose response
 * is routed by its "code" field in handleBuyResult.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.adapter.beautynumber.GuardPrivilegeAdapter
import com.ixvavel.sixninexiu.adapter.beautynumber.StorePriceAdapter
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.BuyTimeList
import com.ixvavel.sixninexiu.bean.GuardBuyInfoDataBean
import com.ixvavel.sixninexiu.bean.GuardList
import com.ixvavel.sixninexiu.bean.IconList
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.FloatContentView
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.BaseBroadcastFragment
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.CircleImageFrameView
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView

import org.json.JSONException
import org.json.JSONObject

class GuardBuyFragment : BaseBroadcastFragment(), View.OnClickListener {

    /**
     * Index into guardList for the shown tier; refreshGuardView treats 0 as the first layout and
     * any other value as the second, and buyGuard receives it as serviceType.
     */
    var guardType: Int = 0
    /**
     * Index into the current tier's buy_time_list, set from the price adapter's click callback; it
     * is not reset when guardType changes.
     */
    var timeIndex: Int = 0

    var privilegeAdapter: GuardPrivilegeAdapter? = null
    var longTimeAdapter: StorePriceAdapter? = null
    /**
     * Backing field written both by the floatManager setter and by setMbContentFloatManager, so
     * either route replaces the same instance.
     */
    private var _floatManager: FloatContentView? = null
    var floatManager: FloatContentView?
        get() = _floatManager
        set(mbContentFloatManager) {
            _floatManager = mbContentFloatManager
        }

    /**
     * Stays null until loadGuardList succeeds; the tier clicks return early while it is null.
     */
    var guardList: ArrayList<GuardList>? = null
    /**
     * Kept as a field so both response callbacks in buyGuard can dismiss the loading dialog they
     * did not create.
     */
    private var payDialog: Dialog? = null
    /**
     * These two list instances are handed to the adapters in initView, so they must be cleared and
     * refilled, never reassigned, or the adapters would keep showing the old lists.
     */
    var iconList = arrayListOf<IconList>()
    var buyTimeList = arrayListOf<BuyTimeList>()

    var anchorHeadUrl: String? = ""
    var anchorUid: String? = ""

    /**
     * Becomes null when the fragment has no arguments bundle, but 0 when arguments exist without
     * the key, because Bundle.getInt defaults to 0; initView shows the back button only for
     * exactly 0.
     */
    var fromPage: Int? = 0


    fun setMbContentFloatManager(mbContentFloatManager: FloatContentView) {
        _floatManager = mbContentFloatManager
    }

    /**
     * Without a logged-in user this only shows a toast and sends no request.
     */
    private fun buyGuard(serviceType: Int, month: Int) {
        if (AppGlobals.userInfo == null) {
            CommonUtils.showToast("请登录！")
            return
        }
        val client = ApiHttpClient.getInstance()
        val params = NSRequestParams()
        var gid = 0
        // serviceType 0 and 1 map to two fixed gid values; any other value leaves gid at 0 and the
        // request is still sent.
        if (serviceType == 0) { // 银卡
            gid = 90001
        } else if (serviceType == 1) { // 钻石
            gid = 90003
        }
        params.put("gid", gid)
        params.put("month", month)
        params.put("anchor_uid", anchorUid)
        // The loading dialog is created and shown before the request, and each callback dismisses
        // it first, so it closes on both success and failure.
        payDialog = CommonUtils.createLoadingDialog2(getHostActivity(), "购买中...", true)
        payDialog?.show()
        client.getWithParams("https://api.live-show.example/shop/buyGuard", params,
            object : JsonHttpResponseHandler<BaseResultInfo>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    payDialog?.dismiss()
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    payDialog?.dismiss()
                    try {
                        // The raw response text is parsed again rather than using the typed
                        // response, because handleBuyResult needs fields such as "data" and
                        // "message" as JSON; a null body shows nothing.
                        if (responseString != null) {
                            val json = JSONObject(responseString)
                            handleBuyResult(json.optString("code"), json)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        CommonUtils.showToast("购买失败，请重试！")
                    }

                }
            })
    }

    /**
     * The code is compared as a string from optString, so a response without "code" gives an empty
     * string and falls to the final branch.
     */
    private fun handleBuyResult(code: String, jsonObject: JSONObject) {
        when {
            "200" == code -> {
                CommonUtils.showToast("购买成功")
                EventBus.getInstance().sendEvent("act_guard_pay_success")
                // Balances are refreshed from the first element of the "data" array; optLong
                // returns 0 for a missing key, so an element without "money" or "tokencoin" sets
                // that balance to 0.
                val array = jsonObject.optJSONArray("data")
                if (array != null && array.length() > 0) {
                    try {
                        val jsonObject1 = array.getJSONObject(0)
                        val userInfo = AppGlobals.userInfo
                        if (userInfo != null) {
                            userInfo.setMoney(jsonObject1.optLong("money"))
                        }
                        if (userInfo != null) {
                            userInfo.setTokencoin(jsonObject1.optLong("tokencoin"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // A second event carries anchorUid under "id" so listeners can tell which anchor
                // was guarded; it is sent even when "data" was absent.
                val bundle = Bundle()
                bundle.putString("id", anchorUid)
                EventBus.getInstance().sendEvent("act_guard_success", 0x100005, bundle)
            }
            "4305" == code -> {
                // For this code only the server message is shown, with no fallback text.
                CommonUtils.showToast(jsonObject.optString("message"))
            }
            "4301" == code -> {
                showInsufficientBalance(getHostActivity(), jsonObject)
            }
            "9002" == code || "9003" == code -> {
                getHostActivity()?.let { AccountIdentityDialog.showDialog(it, code, jsonObject.optString("message")) }
            }
            TextUtils.equals(code, "9004") -> {
                CommonUtils.showRealNameBindDialog(getHostActivity())
            }
            else -> {
                // Falls back to a fixed failure toast when the server sends no message, e.g.
                // {"code":"500"} shows the fixed text.
                if (!TextUtils.isEmpty(jsonObject.optString("message"))) {
                    CommonUtils.showToast(jsonObject.optString("message"))
                } else {
                    CommonUtils.showToast("购买失败")
                }
            }
        }
    }

    /**
     * The balance toast is always shown, but the top-up dialog only opens when the response has a
     * "data" object.
     */
    private fun showInsufficientBalance(context: Context?, jsonObject: JSONObject) {
        ToastUtils2.showToastMessage(context?.getString(R.string.yue_not_enough))
        val data = jsonObject.optJSONObject("data")
        if (data != null) {
            // diffMoney is passed as the amount to the top-up dialog; it is 0 when the key is
            // missing.
            val diffMoney = data.optLong("diffMoney")
            // With a null context the dialog is skipped, yet the slide transition below is still
            // applied to the host activity.
            context?.let {
                ZhiFuFastCDialog.showDialog(
                    it,
                    0,
                    diffMoney,
                    PayDismissCallback()
                )
            }
            getHostActivity()?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
        }
    }

    /**
     * Listener handed to the top-up dialog; its callback body is empty, so dismissal triggers
     * nothing in this screen.
     */
    class PayDismissCallback : ZhiFuFastCDialog.DismissListener {
        override fun ondismissCallback() {

        }
    }

    /**
     * Fetches the tier list with no parameters; the view updates only when both the HTTP status
     * and the body code are 200, and any other success result is ignored silently.
     */
    fun loadGuardList() {
        val client = ApiHttpClient.getInstance()
        val params = NSRequestParams()
        client.getWithParams("https://api.live-show.example/shop/getGuardListV2", params, object :
            JsonHttpResponseHandler<GuardBuyInfoDataBean>() {
            override fun onSuccess(
                statusCode: Int,
                responseString: String?,
                message: String?,
                response: GuardBuyInfoDataBean?
            ) {
                try {
                    if (statusCode == 200) {
                        if (response != null && response.getCode() == 200) {
                            guardList = response.data
                            // A fresh list always opens on the first tier, while timeIndex keeps
                            // its previous value.
                            guardType = 0
                            refreshGuardView()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                // Network failures only show the error message; guardList keeps its earlier value,
                // which may still be null.
                ToastUtil2.showShort(errorMsg)
            }
        })

    }

    /**
     * Rebuilds the shared lists for the current guardType and timeIndex, then restyles the tier
     * selectors. It expects guardList to have an entry at guardType and that entry's buy_time_list
     * to have one at timeIndex; list lookups outside those bounds throw.
     */
    fun refreshGuardView() {
        iconList.clear()
        buyTimeList.clear()
        guardList?.get(guardType)?.buy_time_list?.let { buyTimeList.addAll(it) }
        // Only timeIndex 2 switches the privilege grid to year_icon_list; indexes 0, 1 and any
        // others use icon_list.
        if (timeIndex == 2) {
            guardList?.get(guardType)?.year_icon_list?.let { iconList.addAll(it) }
        } else {
            guardList?.get(guardType)?.icon_list?.let { iconList.addAll(it) }
        }

        // The gift label is hidden when the selected time entry has an empty or null message, and
        // its text is set to that message either way.
        view?.findViewById<TextView?>(R.id.year_send_tv)?.setVisibleOrGoneNonNull(!TextUtils.isEmpty(guardList?.get(guardType)?.buy_time_list?.get(timeIndex)?.message))
        view?.findViewById<TextView?>(R.id.year_send_tv)?.text = guardList?.get(guardType)?.buy_time_list?.get(timeIndex)?.message
        // The privilege adapter was built over iconList, so notifying it is enough to show the
        // refilled list; safe calls skip this if initView has not created it yet.
        privilegeAdapter?.notifyDataSetChanged()
        if (guardType == 0) {// 银卡
            // Styling runs only while the fragment has a context, so a refresh after detachment
            // changes the lists but not the selector images or colors.
            context?.apply {
                view?.findViewById<ImageView?>(R.id.silver_guard)?.setImageResource(R.drawable.silver_guard_select)
                view?.findViewById<ImageView?>(R.id.silver_guard_iv)?.setImageResource(R.drawable.silver_guard_select_ic)
                view?.findViewById<TextView?>(R.id.silver_guard_tv)?.setTextColor(
                    ContextCompat.getColor(this, R.color.white)
                )
                view?.findViewById<ImageView?>(R.id.diamond_guard)?.setImageResource(R.drawable.diamond_guard_noselect)
                view?.findViewById<ImageView?>(R.id.diamond_guard_iv)?.setImageResource(R.drawable.diamond_guard_noselect_ic)
                view?.findViewById<TextView?>(R.id.diamond_guard_tv)?.setTextColor(
                    ContextCompat.getColor(this, R.color.color_9b7b47)
                )
                view?.findViewById<TextView?>(R.id.year_send_tv)?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_fd638a
                    )
                )
                // The price adapter is told which tier is shown through isStore, false for
                // guardType 0 and true otherwise, and then redrawn with the refilled buyTimeList.
                longTimeAdapter?.isStore = false
                longTimeAdapter?.notifyDataSetChanged()
            }
        } else {// 钻石
            context?.apply {
                view?.findViewById<ImageView?>(R.id.silver_guard)?.setImageResource(R.drawable.silver_guard_noselect)
                view?.findViewById<ImageView?>(R.id.silver_guard_iv)?.setImageResource(R.drawable.silver_guard_noselect_ic)
                view?.findViewById<TextView?>(R.id.silver_guard_tv)?.setTextColor(
                    ContextCompat.getColor(this, R.color.color_fd638a)
                )
                view?.findViewById<ImageView?>(R.id.diamond_guard)?.setImageResource(R.drawable.diamond_guard_select)
                view?.findViewById<ImageView?>(R.id.diamond_guard_iv)?.setImageResource(R.drawable.diamond_guard_select_ic)
                view?.findViewById<TextView?>(R.id.diamond_guard_tv)?.setTextColor(
                    ContextCompat.getColor(this, R.color.color_3d2600)
                )
                view?.findViewById<TextView?>(R.id.year_send_tv)?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_bd8020
                    )
                )
                longTimeAdapter?.isStore = true
                longTimeAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Must run before initView, since initView reads fromPage and anchorHeadUrl set here.
     */
    fun initData() {
        anchorHeadUrl = arguments?.getString("anchorHeadUrl")
        anchorUid = arguments?.getString("anchorUid")
        fromPage = arguments?.getInt("fromPage")
        loadGuardList()
    }

    /**
     * Binds every clickable view to this fragment's onClick, which tells them apart by comparing
     * view references.
     */
    fun initView() {
        requireView().findViewById<ConstraintLayout>(R.id.content).apply {
            setOnClickListener(this@GuardBuyFragment)
        }
        requireView().findViewById<ImageView>(R.id.guardBack).apply {
            setOnClickListener(this@GuardBuyFragment)

        }

        requireView().findViewById<ImageView>(R.id.silver_guard).apply {
            setOnClickListener(this@GuardBuyFragment)
        }

        requireView().findViewById<ImageView>(R.id.diamond_guard).apply {
            setOnClickListener(this@GuardBuyFragment)
        }

        requireView().findViewById<RoundTextView>(R.id.guard_buy).apply {
            setOnClickListener(this@GuardBuyFragment)
        }

        requireView().findViewById<ImageView>(R.id.guardExplain).apply {
            setOnClickListener(this@GuardBuyFragment)
        }

        // Hides the back button when fromPage is null or any value other than 0.
        if (fromPage == null || fromPage != 0) {
            requireView().findViewById<ImageView>(R.id.guardBack).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.guardBack).visibility = View.VISIBLE
        }

        context?.apply {
            privilegeAdapter = GuardPrivilegeAdapter(this, iconList)
            requireView().findViewById<RecyclerView>(R.id.privilege_rv).adapter = privilegeAdapter
            requireView().findViewById<RecyclerView>(R.id.privilege_rv).layoutManager = GridLayoutManager(this, 4)

            // Clicking a price cell passes its index, which becomes timeIndex and triggers a full
            // refresh, so the icon grid and gift label follow the chosen duration.
            longTimeAdapter = StorePriceAdapter(
                this,
                false,
                1,
                buyTimeList
            ) { idx, _ ->
                timeIndex = idx
                refreshGuardView()
            }
            requireView().findViewById<RecyclerView>(R.id.guard_long_time_rv).adapter = longTimeAdapter
            requireView().findViewById<RecyclerView>(R.id.guard_long_time_rv).layoutManager = GridLayoutManager(this, 3)

        }
        // Loads the current user's avatar on one side and the anchor's on the other, each falling
        // back to the default head image.
        BitmapLoader.loadImageNoTransition(context,
            AppGlobals.userInfo?.getAvatarUrl120(),
            requireView().findViewById<CircleImageFrameView?>(R.id.guard_buy_head_ic_right),
            R.drawable.icon_head_default)
        BitmapLoader.loadImageNoTransition(context, anchorHeadUrl,
            requireView().findViewById<CircleImageFrameView?>(R.id.guard_buy_head_ic_left),
            R.drawable.icon_head_default)

        val user = AppGlobals.userInfo
        if (user != null) {
            // Balances above 999999 go through formatCount2, so 999999 is shown as is and 1000000
            // is formatted. They are written only here, so balances updated by a purchase do not
            // show until the view is built again.
            if (user.getMoney() > 999999) {
                requireView().findViewById<TextView>(R.id.nine_coin_tv).text = "${CommonUtils.formatCount2(user.getMoney())}币"
            } else {
                requireView().findViewById<TextView>(R.id.nine_coin_tv).text = "${user.getMoney()}币"
            }
            if (user.getTokencoin() > 999999) {
                requireView().findViewById<TextView>(R.id.nine_point_tv).text = "${CommonUtils.formatCount2(user.getTokencoin())}钻"
            } else {
                requireView().findViewById<TextView>(R.id.nine_point_tv).text = "${user.getTokencoin()}钻"
            }
        }


    }

    /**
     * Runs the setup after the view exists, because initView uses requireView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initView()
    }

    override fun onClick(v: View?) {
        if (v == view?.findViewById<ImageView?>(R.id.guardBack)) {
            EventBus.getInstance().sendEvent("act_guard_list_dialog")
        } else if (v == view?.findViewById<ImageView?>(R.id.silver_guard)) {
            // Tier switches are ignored until the list has loaded, since refreshGuardView indexes
            // into guardList.
            if (guardList == null) {
                return
            }
            guardType = 0
            refreshGuardView()
        } else if (v == view?.findViewById<ImageView?>(R.id.diamond_guard)) {
            if (guardList == null) {
                return
            }
            guardType = 1
            refreshGuardView()
        } else if (v == view?.findViewById<RoundTextView?>(R.id.guard_buy)) {
            // 购买守护
            longTimeAdapter?.let {
                try {
                    // The selected price entry's type is sent as the month count; any exception,
                    // such as selectedIndex outside priceList, is swallowed and no request is
                    // sent.
                    buyGuard(
                        guardType,
                        it.priceList[it.selectedIndex].type
                    )
                } catch (e: Exception) {
                }
            }
        } else if(v == view?.findViewById<ImageView?>(R.id.guardExplain)){
            val intent = Intent(getHostActivity(), AdvertiseActivity::class.java)
            // The explanation page URL goes through the domain config before being opened in a
            // web-page activity with sharing turned off.
            intent.putExtra("url", DoMainConfigManager.getInstance().resolveDoMainUrl("https://www.live-show.example/mobileapp/guard/guardExplain.html"))
            intent.putExtra("title", "守护说明")
            intent.putExtra("advertiseMentTitle", "守护说明")
            intent.putExtra("noShare", true)
            startActivity(intent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with a null parent, so its root layout parameters are not applied
        // from a container.
        return inflater.inflate(R.layout.live_guard_buy_layout, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
