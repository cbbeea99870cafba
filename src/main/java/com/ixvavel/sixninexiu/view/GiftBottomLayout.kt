/*
 * Provides the gift panel's bottom bar, with balance figures, a recharge entry and a gift-details
 * entry. Tapping details takes the current gift from the nested GiftSendLayout and requests its
 * expiry info over HTTP. When the reply succeeds and the owner's GiftBottomListener agrees, a
 * lazily created GiftInfoDialog is shown. The recharge dialog refreshes the balance from the
 * global user when it is dismissed. release clears the listener and the dialog, so a reply that
 * arrives later shows nothing.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout

class GiftBottomLayout @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(mContext, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Looked up again on every read, so it reflects whatever view currently carries that id.
     */
    val sendLayout:GiftSendLayout?
    get() = findViewById(R.id.gift_send_layout)
    /**
     * Gate for showing the details dialog. While it is null, canShow() evaluates to null, and the
     * dialog is never shown.
     */
    var giftBottomListener:GiftBottomListener?= null
    init {
        LayoutInflater.from(mContext).inflate(R.layout.layout_gift_bottom, this)
        findViewById<ImageView>(R.id.gift_info_iv)?.setOnClickListener(this)
        findViewById<TextView>(R.id.gift_info_tv)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_charge_layout)?.setOnClickListener(this)
    }


    private var giftInfoDialog: GiftInfoDialog? = null


    /**
     * Does nothing when no gift is selected. The failure callback is empty, so network errors stay
     * silent.
     */
    private fun showBackGift() {
        if (findViewById<GiftSendLayout>(R.id.gift_send_layout)?.currentGiftInfo != null) {
            StatisticsUtil.onEventLogged("999274")
            HttpHelper.getInstance().getGiftExpireInfo(
                "" + findViewById<GiftSendLayout>(R.id.gift_send_layout)?.currentGiftInfo?.gid,
                MbLiveGiftManager::class.java,
                { baseGiftExpireInfo, oTag ->
                    if (baseGiftExpireInfo != null && baseGiftExpireInfo.code == 200 && baseGiftExpireInfo.data != null) {
                        if(giftBottomListener?.canShow() == true){
                            // The gift is read again when the reply arrives, so the dialog shows
                            // the selection at that moment, which may differ from the gid that was
                            // requested.
                            val giftInfo = findViewById<GiftSendLayout>(R.id.gift_send_layout)?.currentGiftInfo
                            if (giftInfo != null) {
                                // Created once and then reused. The isShowing check stops a second
                                // tap from stacking another dialog.
                                if(giftInfoDialog==null){
                                    giftInfoDialog= GiftInfoDialog(mContext)
                                }
                                if (giftInfoDialog != null && !giftInfoDialog!!.isShowing) {
                                    giftInfoDialog?.show(findViewById<GiftSendLayout>(R.id.gift_send_layout)?.currentGiftInfo, baseGiftExpireInfo.data)
                                }
                            }
                        }
                    } else {
                        // Reached for any reply that lacks code 200 or data, including a null
                        // reply.
                        ToastUtil2.showShort("该礼物已全部过期")
                    }
                }
            ) { code, msg -> }
        }
    }

    /**
     * Meant for when the owner is torn down. Clearing the listener makes any later expiry reply
     * skip the dialog.
     */
    fun release(){
        findViewById<GiftSendLayout>(R.id.gift_send_layout)?.releaseResources()
        giftBottomListener = null
        giftInfoDialog?.run {
            if(isShowing) dismiss()
            giftInfoDialog =null
        }
    }

    fun refreshBalance() {
        // With no global user, both balance texts keep their previous values.
        val user: UserBase? = AppGlobals.userInfo
        user?.let {
            findViewById<TextView?>(R.id.tv_jiubi)?.text =CommonUtils.formatLargeCount(user.money)
            findViewById<TextView?>(R.id.tv_jiudian)?.text =CommonUtils.formatLargeCount(user.tokencoin)
        }

    }

    /**
     * Toggles both titles, both amounts and the recharge entry together with setVisibleOrGone.
     */
    fun setBalanceVisible(isShow: Boolean) {
        findViewById<ImageView>(R.id.tv_jiubi_title)?.setVisibleOrGone(isShow)
        findViewById<ImageView>(R.id.tv_jiudian_title)?.setVisibleOrGone(isShow)
        findViewById<TextView?>(R.id.tv_jiubi)?.setVisibleOrGone(isShow)
        findViewById<TextView?>(R.id.tv_jiudian)?.setVisibleOrGone(isShow)
        findViewById<RoundLinearLayout>(R.id.ll_charge_layout)?.setVisibleOrGone(isShow)
    }

    fun setGiftInfoVisible(isShow: Boolean) {
        findViewById<View>(R.id.gift_info_tv)?.setVisibleOrGone(isShow)
        findViewById<View>(R.id.gift_info_iv)?.setVisibleOrGone(isShow)
    }

    override fun onClick(v: View?) {
        if(mContext == null) return
        when (v?.id) {
            R.id.gift_info_iv, R.id.gift_info_tv -> showBackGift()
            R.id.ll_charge_layout -> {
                // Rapid repeated taps on recharge are ignored, so only one payment dialog opens.
                if (AppUtils.isFastDoubleClick()) {
                    return
                }
                ZhiFuFastCDialog.showDialog(mContext, object : ZhiFuFastCDialog.DismissListener {
                    // Re-reads the global user after the payment dialog closes, so a finished
                    // recharge shows up at once.
                    override fun ondismissCallback() {
                        refreshBalance()
                    }
                })
                StatisticsUtil.onEventLogged("90046")

            }
        }
    }

    /**
     * Implemented by the owner to decide, when the expiry reply arrives, whether the details
     * dialog may appear.
     */
    interface GiftBottomListener{
        fun canShow():Boolean

    }
}
