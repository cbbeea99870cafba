/*
 * Bottom sheet that fetches how many more of one gift must be sent in a row to earn naming, shows
 * that count, and lets the user act on it. initView disables the send button. initDatas requests
 * the data, and a successful response stores lastCount, fills in the gift image, name, price and
 * highlighted count, then enables the button. A click posts a one-key-send event when some gifts
 * remain and a refresh event otherwise, then closes the sheet. Closing cancels any request still
 * tagged with this class.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.GiftInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ToastUtils2

/**
 * 描述：一键送礼物去冠名查看自动退款之类的信息
 */
class GiftNamingConfirmDialog(val mContext: Context, val gid: String)
    : BaseDialog(mContext) {

    /**
     * Stays 0 until a response arrives; at 0 or below, a click asks for a naming refresh instead
     * of sending.
     */
    private var lastCount = 0 //还需连送即可冠名的礼物数

    override fun show() {
        // With a non-Activity context, these overrides never show or dismiss the dialog.
        if (mContext is Activity && !mContext.isFinishing) {
            super.show()
        }
    }

    override fun dismiss() {
        if (mContext is Activity && !mContext.isFinishing) {
            super.dismiss()
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_gift_naming_confirm
    }

    override fun isBottomPop(): Boolean {
        return true
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0.5f
    }

    override fun initView() {
        super.initView()

        // Kept off until the data callback has set lastCount, so a click cannot act on the default
        // count.
        findViewById<ImageView?>(R.id.sendBtn)?.isClickable = false
        findViewById<ImageView?>(R.id.sendBtn)?.isEnabled = false
    }

    override fun initEvents() {
        super.initEvents()

        findViewById<ImageView?>(R.id.closeIv)?.setOnClickListener {
            dismiss()
        }

        findViewById<ImageView?>(R.id.sendBtn)?.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener

            val giftInfo = GiftInfo().apply {
                // gid must be numeric text, because toInt throws otherwise.
                gid = this@GiftNamingConfirmDialog.gid.toInt()
            }
            val bundle = Bundle()
            bundle.putSerializable("giftInfo", giftInfo)

            //还有需连送的数量则一键送礼，否则刷新冠名数据
            if (lastCount > 0) {
                // For example, 12000 remaining is sent as 9999, while 50 is sent unchanged.
                if (lastCount > 9999) {
                    bundle.putInt("lastCount", 9999)
                } else {
                    bundle.putInt("lastCount", lastCount)
                }
                EventBus.getInstance().post("action_one_key_send_gift_to_naming", bundle)
            } else {
                EventBus.getInstance().post("action_refresh_naming_data", null)
            }

            dismiss()
        }
    }

    override fun initDatas() {
        super.initDatas()

        // Tagging the call with this class lets onDismiss cancel it.
        HttpHelper.getInstance().getWeekStarGiftLastInfo(this.javaClass, gid,
            { data ->
                data?.data?.let {
                    lastCount = it.lastCount
                    GlideImageLoader.loadSimpleImage(mContext, it.gPic, findViewById<ImageView?>(R.id.giftIv))
                    findViewById<TextView?>(R.id.giftNameTv)?.text = it.gName.toString()
                    findViewById<TextView?>(R.id.giftPriceTv)?.text = "（${it.gPrice}币）"

                    val spannable = SpannableString("连送" + lastCount.toString() + "个可冠名")
                    // The span starts after the two leading characters and covers only the digits;
                    // for lastCount 15 it runs from 2 to 4.
                    spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FEE187")), 2, lastCount.toString().length + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    findViewById<TextView?>(R.id.needSendCount)?.text = spannable

                    findViewById<ImageView?>(R.id.sendBtn)?.isClickable = true
                    findViewById<ImageView?>(R.id.sendBtn)?.isEnabled = true
                }
            },
            {
                // A failure shows a toast only when a message is given, and the send button stays
                // disabled.
                if (it != null) {
                    ToastUtils2.showToastMessage(it)
                }
            })
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        HttpHelper.getInstance().cancelCalls(this.javaClass)
    }
}
