/*
 * Bottom-anchored, full-width payment sheet that lets the user pick one of two payment rows and
 * then starts TranslucentPayActivity with the order details in a Bundle. The constructor is
 * private, so callers go through showPayDialog, where formType defaults to 10001. initView wires
 * the rows: each tap flips the two rows' selection marks and calls selectPayType, which turns the
 * choice into the numeric payType that pay() sends. The confirm button sets the recharge flag,
 * then pay() launches the activity, shows a wait toast and dismisses.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.TranslucentPayActivity
import com.ixvavel.sixninexiu.common.util.PartyDialogManager
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.dialogs.AppConfig
import com.ixvavel.sixninexiu.view.PayTypeItemView

class PayDialog private constructor(
    context: Context,
     val rid: Int,
     val count: Int = 1,
     val formType: Int = 0,
     val subtype: String? = "trueLove",
     val otherIdentity: String? = null) : BaseDialog(context, R.style.CustomBgTransparentDialog) {
    /**
     * -1 means no choice yet, and pay() does nothing while it holds. initView sets a value before
     * any button can be tapped.
     */
    var payType = -1
    override fun getContentView(): Int {
        return R.layout.active_fans_pay_layout
    }

    override fun initDatas() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        val window = this.window
        window?.setGravity(Gravity.BOTTOM)
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        this.window?.setAttributes(attributes)
        this.window?.setWindowAnimations(R.style.dialogWindowAnim)  //添加动画
        this.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Preselects before any tap: 1 takes the else branch of selectPayType, so payType is 155
        // when the dialog opens. The rows' selection marks are not changed here.
        selectPayType(1)
        findViewById<PayTypeItemView>(R.id.rl_wechat)?.apply {
            setOnClickListener {
                this@PayDialog.findViewById<PayTypeItemView>(R.id.rl_wechat)?.setPaySelect(true)
                this@PayDialog.findViewById<PayTypeItemView>(R.id.rl_alipay)?.setPaySelect(false)
                // Which branch selectPayType takes depends on AppConfig.firstPayType being 0 or
                // not, not on which row was tapped.
                selectPayType(AppConfig.firstPayType)
            }
        }
        findViewById<PayTypeItemView>(R.id.rl_alipay)?.apply {
            setOnClickListener {
                this@PayDialog.findViewById<PayTypeItemView>(R.id.rl_wechat)?.setPaySelect(false)
                this@PayDialog.findViewById<PayTypeItemView>(R.id.rl_alipay)?.setPaySelect(true)
                selectPayType(AppConfig.secondPayType)
            }
        }
        findViewById<PayTypeItemView>(R.id.rl_wechat).setTips(AppConfig.firstRightSrc)
        findViewById<PayTypeItemView>(R.id.rl_alipay).setTips(AppConfig.secondRightSrc)
        // A count of 1 shows fixed text with two decimals; any other count is printed as a bare
        // integer, e.g. 6 gives "确认支付 ¥ 6".
        if (count == 1) {
            findViewById<Button>(R.id.bt_recharge)?.text = "确认支付¥1.00"
        } else {
            findViewById<Button>(R.id.bt_recharge)?.text = "确认支付 ¥ $count"
        }
        findViewById<Button>(R.id.bt_recharge)?.setOnClickListener {
            // The flag is set before pay(), so it is set even when pay() returns early.
            PartyDialogManager.setRechargeFlag(true)
            pay()
        }
    }

    /**
     * Only an argument of 0 takes the first branch; every other value, including the 1 passed at
     * startup, takes the second.
     */
    private fun selectPayType(selectPayType: Int) {
        if (selectPayType == 0) {
            payType = AppConfig.wxPay
            if (payType == 0) payType = 126
            payType = 153
        } else {
            payType = AppConfig.aliPay
            if (payType == 0) payType = 110
            payType = 155
        }
    }

    private fun pay() {
        if (payType == -1) return;
        val intent = Intent(context, TranslucentPayActivity::class.java)
        val bundle = Bundle()
        // count goes in as a String, while type, formType and rid go in as Ints.
        bundle.putString("count", count.toString())
        bundle.putInt("type", payType)
        bundle.putInt("formType", formType)
        bundle.putInt("rid", rid)
        bundle.putString("subtype", subtype)
        bundle.putString("otherIdentity", otherIdentity)
        intent.putExtras(bundle)
        context?.apply {
            startActivity(intent)
        }
        ToastUtil2.showToast(AppGlobals.context, "正在启动支付,请稍等...")
        // The dialog closes right after the launch and toast, whether or not payment later
        // succeeds.
        dismiss()
    }

    companion object {
        /**
         * Holds the same text as the otherIdentity key written in pay().
         */
        const val OTHER_IDENTITY = "otherIdentity"
        const val Tag = "PayDialog : "
        fun showPayDialog(
            context: Context,
            rid: Int,
            count: Int = 1,
            formType: Int = 10001,
            subtype: String? = "trueLove",
            otherIdentity: String? = null
        ) {
            PayDialog(
                context,
                rid,
                count,
                formType,
                subtype,
                otherIdentity
            ).show()
        }
    }


}
