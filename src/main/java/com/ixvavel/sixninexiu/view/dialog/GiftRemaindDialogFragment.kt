/*
 * Shows the gift spending limit reminder setting and lets the user turn it on or off. After the
 * activity is created, getData loads the saved state from the server into the fields, then draws
 * the view and wires the click handlers. Turning the reminder on fetches the allowed amounts,
 * shows a SpendingLimitPicker, and posts the chosen option. Turning it off posts status 0
 * directly. A successful post updates the fields and the same views that initView sets, so the
 * fields and the screen stay in step.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AccountHideResponse
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.fragment.BaseBroadcastFragment
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout

/**
 * Settings dialog for the gift spending limit reminder.
 */
class GiftRemaindDialogFragment : BaseBroadcastFragment() {
    /**
     * Reminder switch: 1 means on, and any other value is treated as off by initView and the
     * checkbox handler.
     */
    private var remindSendGiftStatus = 0

    private var reservedInt = 0
    private var remindStatusBackup = 0

    /**
     * Amount text shown in set_money while the reminder is on. It is set from the server on load
     * and from the picker after a successful update.
     */
    private var remindMoney = ""

    private var remindMoneyText = ""

    /**
     * Requests the selectable limits. The picker opens only when the list is non-null and
     * non-empty and the fragment still has a context, so otherwise the click does nothing visible.
     * The picked text and its index go to updateSendGiftRemaind with status 1.
     */
    private fun getSendGiftRemaindOption() {
        HttpHelper.getInstance()
            .getSendGiftRemainOption(BaseLiveRoomFragment::class.java) { it ->
                if (it != null){
                    if (it.list != null && it.list!!.isEmpty().not()){
                        context?.let { ctx ->
                            SpendingLimitPicker().showPicker(it.list!!, ctx){ money ,moneyPosition ->
                                 updateSendGiftRemaind(1, money, moneyPosition)
                            }
                        }
                    }
                }
            }
    }

    /**
     * Posts the new setting. The server receives moneyPosition as the money value, while the money
     * text is kept only for display. For example, turning it off sends status 0 and position 0.
     */
    private fun updateSendGiftRemaind(status: Int, money: String, moneyPosition: Int) {
        var params = NSRequestParams()
        params.put("remind_sendgift_status",status)
        params.put("remind_sendgift_money",moneyPosition)
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/ucenter/userSetting/setStealthSetting",
        params,object: JsonHttpResponseHandler<BaseResultInfo>(){
            override fun onSuccess(
                statusCode: Int,
                responseString: String?,
                message: String?,
                response: BaseResultInfo?
            ) {
                // Local state and views change only on HTTP 200. Any other code shows the server
                // message, and the previous state and views stay as they were.
                if (statusCode == 200) {
                    if (status == 0) {
                        view?.findViewById<ImageView>(R.id.cb_spending_limit)?.setImageResource(R.drawable.checkbox_normal)
                        StatisticsUtil.onEventLogged("999340")

                        remindSendGiftStatus = 0
                        view?.findViewById<TextView>(R.id.dsc_tip)?.visibility = View.VISIBLE
                        view?.findViewById<ViewGroup>(R.id.setDscGroup)?.visibility = View.GONE
                    } else {
                        remindSendGiftStatus = 1
                        remindMoney = money


                        view?.findViewById<ImageView>(R.id.cb_spending_limit)?.setImageResource(R.drawable.checkbox_pressed)
                        StatisticsUtil.onEventLogged("999339")

                        view?.findViewById<TextView>(R.id.dsc_tip)?.visibility = View.GONE
                        view?.findViewById<ViewGroup>(R.id.setDscGroup)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.set_money)?.text = money
                    }
                    // The toast depends on the field just updated, so it matches the status that
                    // was sent.
                    if (remindSendGiftStatus == 1) {
                        ToastUtil2.showToastMessage("礼物限额提醒开启成功")
                    }else{
                        ToastUtil2.showToastMessage("礼物限额提醒已关闭")
                    }
                } else {
                    ToastUtil2.showToastMessage(message)
                }
            }
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtil2.showToastMessage(errorMsg ?: "")
            }
        })

    }

    /**
     * Reads the current setting. Views and listeners are set up only when the status is 200, the
     * host is not finishing, and both response and data are non-null. Until that happens the
     * controls have no click handlers.
     */
    private fun getData() {
        ApiHttpClient.getInstance()
            .getWithParams(
                "https://api.liveshow.example/ucenter/userSetting/getStealthSetting",
                null,
                object :
                    JsonHttpResponseHandler<AccountHideResponse>() {
                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        response: AccountHideResponse?
                    ) {

                        if (statusCode == 200 && hostActivity?.isFinishing == false && response != null) {
                            response.data?.let {
                                remindSendGiftStatus = it.remind_sendgift_status
                                remindMoney = it.remind_sendgift_money

                                remindStatusBackup = it.remind_sendgift_status
                                remindMoneyText = it.remind_sendgift_money


                                // initView must run after the fields are filled because it renders
                                // them.
                                initView()
                                initEvents()
                            }
                        }
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String?) {

                    }
                }
            )
    }


    /**
     * Wires the amount row and the checkbox. It only takes effect once the view exists, because
     * every lookup goes through the nullable view.
     */
    fun initEvents() {
        view?.findViewById<ViewGroup>(R.id.setDscGroup)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                getSendGiftRemaindOption()
            }
        })
        // Consumes clicks on the content area so they are not handled by anything underneath it.
        view?.findViewById<RoundConstraintLayout>(R.id.content)?.setOnClickListener(EmptyClickListener)

        view?.findViewById<ImageView>(R.id.cb_spending_limit)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Ignores rapid repeat taps so that two requests or two pickers are not started
                // for one gesture.
                if (AppUtils.isFastDoubleClick()) {
                    return
                }
                if (remindSendGiftStatus == 1) {
                    updateSendGiftRemaind(0, "", 0)
                } else {
                     getSendGiftRemaindOption()
                }
            }
        })

    }

    /**
     * Renders the fields: the pressed checkbox and the amount row when the status is 1, and
     * otherwise the normal checkbox with the tip text.
     */
    fun initView() {
        if (remindSendGiftStatus == 1) {

            view?.findViewById<ImageView>(R.id.cb_spending_limit)?.setImageResource(R.drawable.checkbox_pressed)
            view?.findViewById<TextView>(R.id.dsc_tip)?.visibility = View.GONE
            view?.findViewById<ViewGroup>(R.id.setDscGroup)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.set_money)?.text = remindMoney
        } else {
            view?.findViewById<ImageView>(R.id.cb_spending_limit)?.setImageResource(R.drawable.checkbox_normal)
            view?.findViewById<TextView>(R.id.dsc_tip)?.visibility = View.VISIBLE
            view?.findViewById<ViewGroup>(R.id.setDscGroup)?.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Called here so that view is already inflated when the response callbacks look up
        // widgets.
        getData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the layout's root layout_ attributes are not resolved
        // against a container.
        return inflater.inflate(R.layout.dialog_gift_remaind, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
