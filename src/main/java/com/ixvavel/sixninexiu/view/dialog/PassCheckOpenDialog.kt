/*
 * Shows a fixed, centred dialog whose only action overlays an animation view on the host
 * Activity's window and then closes the dialog. The overlay is a full-screen PassCheckSvgaView
 * built from the bean's data on a semi-transparent black background. It is added straight to the
 * Activity's WindowManager, so it lives outside the dialog and outlasts its dismissal; nothing
 * here removes it. The overrides hand false to BaseDialog's background-dismiss and key-down hooks.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.PassCheckBuyBean
import com.ixvavel.sixninexiu.view.PassCheckSvgaView
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class PassCheckOpenDialog(
    val mContext: Context,
    val passCheckBuyBean: PassCheckBuyBean
) : BaseDialog(mContext) {

    override fun isCenter(): Boolean {
        return true
    }

    override fun getContentView(): Int {
        return R.layout.dialog_pass_check_open
    }

    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    override fun setOnKeyDown(): Boolean {
        return false
    }

    /**
     * The dialog is closed only when the context is an Activity that is not finishing; with any
     * other context this call does nothing.
     */
    override fun dismiss() {
        mContext.let {
            if (it is Activity && !it.isFinishing) {
                super.dismiss()
            }
        }
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<RoundTextView>(R.id.pass_check_open).setOnClickListener {
            mContext?.let {
                if (it is Activity && passCheckBuyBean != null && passCheckBuyBean.data != null) {
                    val mWindowManager = it.windowManager
                    // Format is assigned twice, and the later RGBA_8888 is the value in effect
                    // when the view is added.
                    val mParams = WindowManager.LayoutParams().apply {
                        format = PixelFormat.TRANSPARENT
                        format = PixelFormat.RGBA_8888
                        gravity = Gravity.CENTER
                    }
                    PassCheckSvgaView(it, passCheckBuyBean.data).apply {
                        this.setBackgroundColor(ContextCompat.getColor(it, R.color.color_black_66000000))
                        layoutParams = WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT
                        )
                    }.let {
                        // The view is attached to the Activity window rather than to the dialog,
                        // so it stays on screen after the dismiss below.
                        mWindowManager.addView(it, mParams)
                    }
                }
            }
            // Runs on every tap, even when the overlay was skipped because the context is not an
            // Activity or the bean has no data.
            dismiss()
        }
    }
}
