/*
 * Bottom dialog for choosing between two gift resource download options, where selectId is 1 or 2.
 * Tapping an option updates selectId and the application's background flag right away and restyles
 * both choices. Confirm saves the choice per user and reports it through onDismissCallBack. Cancel
 * only closes the dialog.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.ContextCompat

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import kotlinx.android.synthetic.main.dialog_gift_res_down.*

/**
 * 礼物资源下载设置弹窗
 *
 * @param selectId 当前选项，1 或 2
 */
class GiftResDownDialog(
    val mContext: Context,
    var selectId: Int,
    val onDismissCallBack: ((Int) -> Unit)? = null
) : BaseDialog(mContext) {

    override fun getContentView(): Int = R.layout.dialog_gift_res_down

    override fun initEvents() {
        super.initEvents()

        // The flag is written on tap, before confirm, so it keeps the tapped value even if the
        // user then cancels.
        stopResTv?.setOnClickListener {
            selectId = 1
            ZalvoTiaApplication.getInstance().isBackgroundFlag = false
            setSelectStyle()
        }
        noStopResTv?.setOnClickListener {
            selectId = 2
            ZalvoTiaApplication.getInstance().isBackgroundFlag = true
            setSelectStyle()
        }
        cancelTv?.setOnClickListener {
            dismiss()
        }
        // The choice is saved and the callback invoked only when a user is logged in. The dialog
        // closes in either case.
        confirmTv?.setOnClickListener {
            AppGlobals.userInfo ?.let { curInfo ->
                AppCnfSpHelper.getInstance().setGiftResDownloadSetting(curInfo.uid, selectId)
                onDismissCallBack ?.invoke(selectId)
            }
            dismiss()
        }
    }

    // Styles the initial selectId passed to the constructor.
    override fun initView() {
        super.initView()
        setSelectStyle()
    }

    /**
     * 設置選中樣式
     */
    private fun setSelectStyle() {
        // Any value other than 1 is styled as option 2. For example, a selectId of 0 highlights
        // noStopResTv. The selected option gets dark 18sp bold text with a filled background, and
        // the other gets grey 12sp normal text with a transparent background.
        if (selectId == 1) {
            stopResTv ?.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
            stopResTv ?.setTextSize(18.0f)
            stopResTv ?.delegate ?.setFillColor(ContextCompat.getColor(mContext, R.color.color_f8f8f8))
            stopResTv ?.setTypeface(null, Typeface.BOLD)

            noStopResTv ?.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
            noStopResTv ?.setTextSize(12.0f)
            noStopResTv ?.delegate ?.setFillColor(ContextCompat.getColor(mContext, R.color.transparent))
            noStopResTv ?.setTypeface(null, Typeface.NORMAL)
        } else {
            stopResTv ?.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
            stopResTv ?.setTextSize(12.0f)
            stopResTv ?.delegate ?.setFillColor(ContextCompat.getColor(mContext, R.color.transparent))
            stopResTv ?.setTypeface(null, Typeface.NORMAL)

            noStopResTv ?.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
            noStopResTv ?.setTextSize(18.0f)
            noStopResTv ?.delegate ?.setFillColor(ContextCompat.getColor(mContext, R.color.color_f8f8f8))
            noStopResTv ?.setTypeface(null, Typeface.BOLD)
        }
    }

    override fun isBottomPop(): Boolean = true
    override fun setDialogWith(): Float = 1.0f
}
