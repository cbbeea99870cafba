/*
 * Dialog that shows an icon and a text like a toast and closes itself after a delay. Callers fill
 * it with setData and then call showShort with the delay in milliseconds.
 */
package com.ixvavel.sixninexiu.activity

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.dialog.BaseDialog

/**
 * 自定义Toast
 */
class ToastDialog(val mContext: Context) : BaseDialog(mContext) {

    override fun getContentView(): Int {
        return R.layout.dialog_toast
    }

    fun setData(drawable: Int, content: String?) {
        val tv = findViewById<TextView>(R.id.tv_toast_dialog)
        tv.text = content
        val iv = findViewById<ImageView>(R.id.iv_toast_dialog)
        iv.setImageResource(drawable)
    }

    /**
     * Shows only for an Activity context that is not finishing; any other context shows nothing.
     * The dismiss is posted on the text view and runs after time ms if the dialog is still showing
     * and the activity is not destroyed, so 2000 gives about two seconds.
     */
    fun showShort(time: Long) {
        if (mContext is Activity) {
            val activity = mContext as Activity?
            if (!activity!!.isFinishing) {
                super.show()
                findViewById<TextView>(R.id.tv_toast_dialog).postDelayed(Runnable {
                    val activity = mContext as Activity?
                    if (isShowing && !activity!!.isDestroyed) {
                        dismiss()
                    }
                }, time)
            }

        }
    }

    override fun setOnKeyDown(): Boolean {
        return false
    }

    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }
}
