/*
 * Shows a centred confirmation dialog whose background and button colours follow the user's pack
 * type, and reports the user's choice when it closes. Both buttons dismiss it. Only noGet clears
 * isGoOn first, so onDismiss passes false for that button and true for goOnGet or any other
 * dismissal. show and dismiss are both gated on the hosting Activity's state, and the callback
 * runs from onDismiss rather than from the button handlers.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * 首充确认弹窗，关闭时通过 dismissCallBack 回调是否继续领取
 */
class FirstRechargeSureDialog(val mContext:Context) : BaseDialog(mContext) {

    /**
     * Starts true and is only cleared by noGet, so any dismissal not started by that button
     * reports continuing. It is never set back to true, so a reused instance keeps reporting false
     * after noGet has been tapped once.
     */
    private var isGoOn:Boolean = true

    /**
     * Receives isGoOn from onDismiss before the base dismiss handling runs. While it is null, the
     * user's choice is simply dropped.
     */
    var dismissCallBack:((goOn:Boolean)->Unit)?=null

    override fun getContentView(): Int {
        return R.layout.dialog_first_recharge_sure
    }

    override fun show() {
        // The dialog appears only for an Activity that is not finishing. A non-Activity context,
        // such as the application context, never displays it and no error is raised.
        if(mContext != null && mContext is Activity && !mContext.isFinishing){
            super.show()
        }
    }

    override fun dismiss() {
        // Skipped only once the Activity is destroyed, so a finishing Activity still removes the
        // window and dismissCallBack fires.
        if(mContext != null && mContext is Activity && !mContext.isDestroyed){
            super.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Reads isGoOn at dismiss time, so it holds whatever the triggering button set just before
        // calling dismiss.
        dismissCallBack?.invoke(isGoOn)
        super.onDismiss(dialog)
    }

    override fun initView() {
        super.initView()
        findViewById<RoundTextView>(R.id.noGet).setOnClickListener { view ->
            isGoOn = false
            dismiss()
        }
        findViewById<RoundTextView>(R.id.goOnGet).setOnClickListener { view ->
            dismiss()
        }
        // Restyles the views looked up above, using the pack type the user holds at the moment the
        // view is initialised.
        setDialogType()
    }

    override fun isCenter(): Boolean {
        return true
    }

    override fun widthIsWrapContent(): Boolean {
        return true
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0.5f
    }

    /**
     * Maps packBagType to a colour scheme. pack_6 and pack_1 share color_ef482d. pack_30 uses
     * color_cf01fb. pack_100 uses color_ffd695, with color_cc7002 text on goOnGet. A null user, a
     * null type or any other string leaves the layout's default look.
     */
    fun setDialogType() {
        AppGlobals.userInfo?.packBagType?.let {
            when(it){
                "pack_6_rechage", "pack_1_rechage" -> {

                    findViewById<ImageView>(R.id.bgView).setImageResource(R.drawable.first_recharge_six_sure_bg)
                    findViewById<TextView>(R.id.content).setTextColor(ContextCompat.getColor(mContext, R.color.color_ef482d))
                    findViewById<RoundTextView>(R.id.noGet).setTextColor(ContextCompat.getColor(mContext, R.color.color_ef482d))
                    // Stroke and fill colours are set through the RoundTextView delegate, not
                    // through setTextColor. That is why each button needs two calls: one for the
                    // text and one for the shape.
                    findViewById<RoundTextView>(R.id.noGet).delegate.setStrokeColor(ContextCompat.getColor(mContext, R.color.color_ef482d))
                    findViewById<RoundTextView>(R.id.goOnGet).setTextColor(Color.WHITE)
                    findViewById<RoundTextView>(R.id.goOnGet).delegate.setSolidColor(ContextCompat.getColor(mContext, R.color.color_ef482d))
                }
                "pack_30_rechage" -> {

                    findViewById<ImageView>(R.id.bgView).setImageResource(R.drawable.first_recharge_thirty_sure_bg)
                    findViewById<TextView>(R.id.content).setTextColor(ContextCompat.getColor(mContext, R.color.color_cf01fb))
                    findViewById<RoundTextView>(R.id.noGet).setTextColor(ContextCompat.getColor(mContext, R.color.color_cf01fb))
                    findViewById<RoundTextView>(R.id.noGet).delegate.setStrokeColor(ContextCompat.getColor(mContext, R.color.color_cf01fb))
                    findViewById<RoundTextView>(R.id.goOnGet).setTextColor(Color.WHITE)
                    findViewById<RoundTextView>(R.id.goOnGet).delegate.setSolidColor(ContextCompat.getColor(mContext, R.color.color_cf01fb))
                }
                "pack_100_rechage" -> {

                    findViewById<ImageView>(R.id.bgView).setImageResource(R.drawable.first_recharge_hundred_sure_bg)
                    findViewById<TextView>(R.id.content).setTextColor(ContextCompat.getColor(mContext, R.color.color_ffd695))
                    findViewById<RoundTextView>(R.id.noGet).setTextColor(ContextCompat.getColor(mContext, R.color.color_ffd695))
                    findViewById<RoundTextView>(R.id.noGet).delegate.setStrokeColor(ContextCompat.getColor(mContext, R.color.color_ffd695))
                    findViewById<RoundTextView>(R.id.goOnGet).setTextColor(ContextCompat.getColor(mContext, R.color.color_cc7002))
                    findViewById<RoundTextView>(R.id.goOnGet).delegate.setSolidColor(ContextCompat.getColor(mContext, R.color.color_ffd695))
                }

            }
        }
    }

}
