/*
 * Lets the user pick one of two payment items for the amount in a WebPaySelecetBean, then hands
 * the choice to TranslucentPayActivity. The two item listeners set payType. The confirm button
 * turns payType, the bean's subType and its roomId into Bundle extras, starts the activity, shows
 * a toast and dismisses. Show and dismiss only take effect for an Activity context that is not
 * finishing, so a non-Activity context never displays the dialog.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.TranslucentPayActivity
import com.ixvavel.sixninexiu.bean.WebPaySelecetBean
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.dialogs.AppConfig
import kotlinx.android.synthetic.main.active_fans_pay_layout.*

class PaySelectDialog(
    val mContext: Context,
    val webPaySelecetBean: WebPaySelecetBean?
) : BaseDialog(mContext) {
    // Holds -1 until an item is tapped. If the user confirms while it is still -1, the confirm
    // handler falls back to the alipay value.
    var payType = -1

    override fun initView() {
        super.initView()
        // The label is built once, when the view is created, by appending payCount after the yuan
        // sign.
        bt_recharge.text = "确认支付\u00a5${webPaySelecetBean?.payCount}"
    }

    override fun initEvents() {
        super.initEvents()
        // pay mode 1 swaps which type each item stands for
        rl_alipay.setOnClickListener {
            rl_alipay.setPaySelect(true)
            rl_wechat.setPaySelect(false)
            // When firstPayType is 1, this item yields 153 instead of 155. The wechat listener
            // flips the same way, so the two items never map to the same value.
            payType = if (AppConfig.firstPayType == 1)
                getWechatType()
            else
                getAlipayType()
        }
        rl_wechat.setOnClickListener {
            rl_alipay.setPaySelect(false)
            rl_wechat.setPaySelect(true)
            payType = if (AppConfig.firstPayType == 1)
                getAlipayType()
            else
                getWechatType()
        }
        bt_recharge.setOnClickListener {
            if (payType == -1) {
                // The fallback ignores firstPayType and always uses getAlipayType's value.
                payType = getAlipayType()//default
            }
            val intent = Intent(mContext, TranslucentPayActivity::class.java)
            val bundle = Bundle()
            bundle.putString("count", webPaySelecetBean?.payCount)
            bundle.putInt("type", payType)
            // 11005 is kept only when subType is non-empty and is neither oneAr nor welfareBag.
            // For example, "welfareBag" gives 10005 with the user's fpackBagType, and an empty
            // subType gives 10002 with packBagType.
            var formType = 11005
            var subType: String
            if (TextUtils.isEmpty(webPaySelecetBean?.subType)) {
                formType = 10002
                subType = AppGlobals.userInfo?.packBagType ?: ""
            } else {
                if (TextUtils.equals(webPaySelecetBean?.subType, "oneAr")) {
                   formType = 10003
                    subType = "oneAr"
                }else if (TextUtils.equals(webPaySelecetBean?.subType, "welfareBag")) {
                    formType = 10005
                    subType = AppGlobals.userInfo?.fpackBagType ?: ""
                }else{
                    subType = webPaySelecetBean?.subType ?: ""
                    // Only this branch records the subType in AppConfigStore before launching.
                    AppConfigStore.getInstance().setActivity2022SinglePack(subType)
                }
            }

            bundle.putInt("formType", formType)
            // The rid extra is always present; it is 0 when the bean or its roomId is null.
            if (null != webPaySelecetBean?.roomId)
                bundle.putInt("rid", webPaySelecetBean.roomId)
            else
                bundle.putInt("rid", 0)
            // An empty subType, such as a null packBagType turned into "", leaves the subtype
            // extra out rather than storing an empty string.
            if (!TextUtils.isEmpty(subType))
                bundle.putString("subtype", subType)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
            ToastUtils2.showToast(AppGlobals.context, "正在启动支付,请稍等...")
            dismiss()
        }
    }

    // Skips dismissing when the context is not an Activity or its activity is already finishing.
    override fun dismiss() {
        if (mContext is Activity && !mContext.isFinishing)
            super.dismiss()
    }


    // Uses the same guard as dismiss, so show does nothing for a non-Activity or finishing
    // context.
    override fun show() {
        if (mContext is Activity && !mContext.isFinishing)
            super.show()
    }

    override fun getContentView() = R.layout.active_fans_pay_layout

    override fun isBottom() = true

    private fun getPayType(isSelectAlipay: Boolean) {
        payType = if (isSelectAlipay) getAlipayType() else getWechatType()
    }

    // This constant is sent as the type extra when the alipay item is chosen in the default mode.
    private fun getAlipayType(): Int {
        return 155
    }

    private fun getWechatType(): Int {
        return 153
    }

}
