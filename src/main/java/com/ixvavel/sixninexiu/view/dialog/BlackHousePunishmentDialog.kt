/*
 * Shows a penalty dialog with a countdown to the penalty's end time and a progress bar for how
 * much of a 20000-point total has been paid. initView loads the rounded bar image, initDatas
 * starts a one-second countdown timer and sets the bar width, and initEvents wires the close and
 * rescue buttons. The nested timer updates the remaining-time label each second and dismisses the
 * dialog when time runs out. onDismiss cancels the timer, so the countdown lives only as long as
 * the dialog.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.PKBlackHouse
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.view.dpToPxInt

import java.lang.ref.SoftReference

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * description: PK惩罚弹窗
 */
class BlackHousePunishmentDialog(val mContext: Context, val blackHouse: PKBlackHouse?)
    : BaseDialog(mContext) {

    override fun getContentView(): Int {
        return R.layout.dialog_black_house_punishment
    }

    override fun isCenter(): Boolean {
        return true
    }

    override fun widthIsWrapContent(): Boolean {
        return true
    }

    var countDownTimer: BlackHouseCountDownTimer? = null

    override fun initDatas() {
        super.initDatas()
        // endtime is in seconds and is scaled to milliseconds before the current time is
        // subtracted. A null blackHouse or a past end time gives a non-positive duration;
        // Android's CountDownTimer then calls onFinish at once, which dismisses only if the dialog
        // is already showing.
        countDownTimer = BlackHouseCountDownTimer((blackHouse?.endtime ?: 0L) * 1000 - System.currentTimeMillis(), this)
        countDownTimer?.start()
        //12000/20000拯救值
        findViewById<TextView>(R.id.processTv).text = "${blackHouse?.paycoin}/20000拯救值"
        blackHouse?.let {
            try {
                // Example: paycoin 1000 gives 0.05, which is raised to 0.1 so a small payment
                // still shows a visible bar; exactly 0 stays 0.
                val result = it.paycoin.toFloat() / 20000
                val process = if (result < 0.1 && result > 0) {
                    0.1f
                } else {
                    result
                }
                setProcess(process)
            } catch (e: Throwable) {

            }
        }
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.salvationBt).setOnClickListener {
            dismiss()
            // The dialog closes first and then posts an event that other code can react to.
            EventBus.getInstance().post("action_live_show_gift_pop")
        }
    }

    override fun initView() {
        super.initView()
        Glide.with(mContext)
            .load(R.drawable.black_house_process)
            .apply(
                RequestOptions().transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(dpToPxInt(mContext, 10), 0)
                    )
                )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .into(findViewById<ImageView>(R.id.process))
    }

    override fun show() {
        // With a non-Activity context the dialog is never shown.
        if (mContext is Activity && !mContext.isFinishing) {
            super.show()
        }
    }

    override fun dismiss() {
        // Dismiss runs while mContext is an Activity that is not destroyed, including while it is
        // finishing.
        if (mContext is Activity && !mContext.isDestroyed) {
            super.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Stopping the timer here keeps onTick from writing to a dismissed dialog's views.
        countDownTimer?.cancel()
    }

    fun setProcess(percent: Float) {
        val layout = findViewById<ConstraintLayout>(R.id.processLayout)
        val c = ConstraintSet()
        c.clone(layout)
        // Sets the bar's width to a fraction of its parent through a cloned ConstraintSet, so the
        // layout's other constraints are kept.
        c.constrainPercentWidth(cn.sixninexiu.tomatojy.R.id.process, percent)
        c.applyTo(layout)
    }

    fun setSalvationView(visibility: Int) {
        findViewById<ImageView>(R.id.salvationBt)?.visibility = visibility
    }

    /**
     * Ticks every 1000 ms and holds the dialog through a SoftReference, so a pending timer does
     * not keep the dialog strongly reachable.
     */
    class BlackHouseCountDownTimer(
        millisInFuture: Long,
        dialog: BlackHousePunishmentDialog
    ) :
        CountDownTimer(millisInFuture, 1000) {
        var dialogRef: SoftReference<BlackHousePunishmentDialog>?

        override fun onTick(millisUntilFinished: Long) {
            val dialog = dialogRef?.get()
            if (dialog != null) {
                // The remaining milliseconds are truncated to whole seconds before formatting,
                // e.g. 125400 ms becomes 125.
                dialog.findViewById<TextView>(R.id.remainingTime)?.text = "剩余时间：${CommonUtils.formatMinSec((millisUntilFinished / 1000).toInt())}"
            }
        }

        override fun onFinish() {
            cancel()
            val dialog = dialogRef?.get()
            // The timer can end after the dialog has already closed, so it dismisses only a dialog
            // that is still showing.
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }

        init {
            dialogRef = SoftReference(dialog)
        }
    }
}
