/*
 * Runs a bottom-anchored daily capsule-draw dialog. initDatas sends two GET requests: one checks
 * whether the game is open, stores the rule text and decides whether a draw is allowed today, and
 * the other fills the scrolling winners list. canNiu is shared state that drives both the button
 * image and the button's click guard. A tap clears canNiu, then getEggResult requests the prize.
 * On success it records the day in preferences under two keys and may show a result dialog. Status
 * 400 sends the user to a payment dialog and closes this one, and any other failure allows another
 * draw.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NewUserEggBean
import com.ixvavel.sixninexiu.bean.NewUserEggLuckyBean
import com.ixvavel.sixninexiu.bean.NewUserNiuEggBean
import com.ixvavel.sixninexiu.bean.NewuserEggListDataBean
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastHelper
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.AutoVerticalTextview
import com.ixvavel.sixninexiu.view.NewUserHelper
import com.ixvavel.sixninexiu.view.isFastClick

/**
 * 新人扭蛋
 */
class NewUserEggDialog(val mContext: Context) : BaseDialog(mContext) {
    /**
     * Falls back to 0 when resources or display metrics are unavailable.
     */
    private val widthScreen by lazy { mContext.resources?.displayMetrics?.widthPixels ?: 0 }
    override fun getContentView(): Int {
        return R.layout.dialog_new_year_egg
    }

    override fun isBottom(): Boolean {
        return true
    }

    /**
     * Rebuilt from scratch on each successful prize-list response.
     */
    val luckyList = ArrayList<String>()
    val signList = mutableListOf<NewuserEggListDataBean>()
    /**
     * Starts false, so the button ignores taps until the reward-list response allows a draw.
     */
    var canNiu: Boolean = false
    /**
     * Holds the content field from the reward-list response and is passed to the rule dialog; it
     * stays null until that response arrives.
     */
    var gameRule: String? = null
    /**
     * When set, status 400 in getEggResult invokes this instead of opening ZhiFuFastCDialog
     * directly.
     */
    var showZhiFuFast: (() -> Unit)? = null

    @SuppressLint("RtlHardcoded")
    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            // Popup choice 1 opens the rules and 2 opens the records; any other value is ignored.
            // The popup is anchored 100 px to the left of the icon.
            NewUserGiftEggRulePop(context) { i ->
                when (i) {
                    1 -> NewUserEggRuleDialog(context, gameRule).show()
                    2 -> NewUserEggRecordDialog(context).show()
                }

            }.showAsDropDown(findViewById<ImageView>(R.id.ivMore), -100, 0)
            //搞一个pop 显示规则和记录页面
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops the winners ticker and calls NewUserHelper.releaseEggs with true after the base
        // dismissal handling.
        findViewById<AutoVerticalTextview>(R.id.autoTvLucky)?.stopScrolling()
        NewUserHelper.releaseEggs(true)
    }

    @SuppressLint("SetTextI18n")
    private fun updateEggData() {
        // Must be called after every change to canNiu, because the button image does not update by
        // itself.
        findViewById<Button>(R.id.btNiu).setBackgroundResource(
            if (canNiu) R.drawable.ic_new_user_egg_niu else R.drawable.ic_new_user_egg_niu_today
        )
    }

    override fun initDatas() {
        super.initDatas()
        ApiHttpClient.getInstance().getWithParams("https://www.live-app.example/user/getContinuityRewardList", null,
            object : JsonHttpResponseHandler<NewUserEggBean>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: NewUserEggBean?
                ) {
                    LogUtil2.debugWithTag(
                        "EggInterface : 扭蛋签到和天数 -> ",
                        response?.data?.list?.size?.toString() ?: "null"
                    )
                    // A missing isGame counts as 1 (open), so only an explicit 0 shows the notice.
                    // Its confirm button dismisses this dialog, and the return skips setting
                    // gameRule and canNiu, so the draw button stays inactive.
                    if ((response?.data?.isGame ?: 1) == 0) {
                        CurrencyDialog.create(context)
                            .setTitleText(response?.data?.message ?: "当前游戏暂不开放")
                            .setCurrencyText("确认").goneCancelBt().setOnDismiss()
                            .setOnClickCallback(object : BaseDialog.OnClickCallback {
                                override fun onClickType(code: Int) {
                                    dismiss()
                                }
                            }).show()
                        return
                    }
                    // Stored even when the status is not 200.
                    gameRule = response?.data?.content
                    if (statusCode == 200 && response?.data != null) {
                        // istwist 0 enables the draw; any other value leaves it disabled. For
                        // example, istwist 1 gives canNiu false and the "today" drawable.
                        canNiu = response.data.istwist == 0
                        updateEggData()
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtil2.showShortToast(errorMsg ?: "")
                }
            })
        ApiHttpClient.getInstance().getWithParams("https://www.live-app.example/user/getPrizeList", null,
            object : JsonHttpResponseHandler<NewUserEggLuckyBean>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: NewUserEggLuckyBean?
                ) {
                    LogUtil2.debugWithTag(
                        "EggInterface : 跑马灯数据 -> ",
                        response?.data?.size?.toString() ?: "null"
                    )
                    // Each entry becomes one ticker line. For example, name "A" with giftnamestr
                    // "B" gives "恭喜 A 获得 [B]".
                    if (statusCode == 200 && response != null && response.data != null) {
                        luckyList.clear()
                        response.data.forEach {
                            luckyList.add("恭喜 ${it.name} 获得 [${it.giftnamestr}]")
                        }
                        findViewById<AutoVerticalTextview>(R.id.autoTvLucky).setTextList(luckyList)
                        findViewById<AutoVerticalTextview>(R.id.autoTvLucky).startScrolling()
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtil2.showShortToast(errorMsg ?: "")
                }
            })
    }

    private fun getEggResult() {
        ApiHttpClient.getInstance().getWithParams("https://www.live-app.example/user/getDayGashapon", null,
            object : JsonHttpResponseHandler<NewUserNiuEggBean>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: NewUserNiuEggBean?
                ) {
                    // Only the status code is checked; a null body still counts as a completed
                    // draw, but then no result dialog is shown.
                    if (statusCode == 200) {
                        canNiu = false
                        AppGlobals.userInfo?.let {
                            it.isShowGashapon = 0
                            // Keys join the uid, a tag and today's date. For example, uid 42 gives
                            // "42-live-" and "42-main-", each followed by AppUtils.getTodayDate().
                            AppCnfSpHelper.getInstance().setBoolean(
                                it.uid.toString() + "-live-" + AppUtils.getTodayDate(),
                                true
                            )
                            AppCnfSpHelper.getInstance().setBoolean(
                                it.uid.toString() + "-main-" + AppUtils.getTodayDate(),
                                true
                            )
                        }
                        updateEggData()
                        // The result dialog and event 999184 happen only when releaseEggs returns
                        // true and the response carries data.
                        if (NewUserHelper.releaseEggs())
                            response?.data?.let {
                                NewUserEggSvgDialog(context, it).show()
                                StatisticsUtil.onEventLogged("999184")
                            }
                    } else {
                        // Any non-200 status lets the user tap again.
                        canNiu = true
                        ToastHelper.showShort(message)
                        // On 400, callEnabled is set to true and the payment dialog is shown,
                        // either through showZhiFuFast or directly. Both paths set callEnabled
                        // back to false on dismissal and reopen a fresh egg dialog if the context
                        // is an Activity. This dialog then closes.
                        if (statusCode == 400) {
                            NewUserHelper.callEnabled = true
                            showZhiFuFast?.invoke()
                            if (showZhiFuFast == null) {
                                ZhiFuFastCDialog.show(mContext, object : ZhiFuFastCDialog.DismissListener {
                                    override fun ondismissCallback() {
                                        NewUserHelper.callEnabled = false
                                        if (mContext is Activity)
                                            showNewUserEggDialog(mContext)
                                    }

                                })
                            }
                            StatisticsUtil.onEventLogged("999182")
                            dismiss()

                        }
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    // A transport failure also lets the user retry.
                    canNiu = true
                    ToastHelper.showShort(errorMsg)
                }
            })
    }

    override fun initView() {
        // The open event is logged and NewUserHelper.loadEggSvgs runs each time the view is built.
        super.initView()
        StatisticsUtil.onEventLogged("999180")
        NewUserHelper.loadEggSvgs()
        findViewById<ConstraintLayout>(R.id.eggContainer).post {
        }
        findViewById<Button>(R.id.btNiu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps within 2000 ms of the previous one, or while a draw is not allowed, are
                // ignored.
                if (isFastClick(2000) || !canNiu) return
                // Cleared before the request so further taps are blocked until a response callback
                // sets it again.
                canNiu = false
                getEggResult()
                StatisticsUtil.onEventLogged("999181")
            }

        })


    }

    /**
     * Returns for a null or finishing Activity. Otherwise it builds a new dialog whose
     * showZhiFuFast hook reopens another egg dialog once the payment dialog is dismissed, so the
     * draw can continue after paying.
     */
    fun showNewUserEggDialog(act: Activity?) {
        if (act == null) return
        if (act.isFinishing) return
        val dialog = NewUserEggDialog(act)
        dialog.showZhiFuFast = {
            ZhiFuFastCDialog.show(act, object : ZhiFuFastCDialog.DismissListener {
                override fun ondismissCallback() {
                    NewUserHelper.callEnabled = false
                    showNewUserEggDialog(act)
                }

            })
        }
        dialog.show()
    }
}
