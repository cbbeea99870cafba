/*
 * Shows a prompt dialog with a toggle image and two buttons. The toggle state decides whether each
 * button also sets the application's foreground and background flags. Only the confirm button
 * reports a result to the optional callback before dismissing.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication

class GiftResDownloadPromptDialog(val mContext: Context, val onDismissCallBack: (
    (isSkipTheTime: Boolean) -> Unit)? = null
) : BaseDialog(mContext) {

    /**
     * Flipped by each tap on the toggle image and read by both buttons, so their effect depends on
     * how many taps came before.
     */
    var isChecked = false
    /**
     * Starts false and becomes true only when confirm is tapped with a non-null
     * AppGlobals.userInfo, whether or not the toggle is checked.
     */
    var isSkipTheTime = false

    override fun getContentView(): Int = R.layout.dialog_gift_res_download_prompt

    override fun isCenter(): Boolean = true

    override fun widthIsWrapContent(): Boolean = true

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.resDownloadIv)?.setOnClickListener {
            isChecked = !isChecked
            // The image shown always mirrors isChecked, with the checked drawable when true and
            // the normal one when false.
            if (isChecked) findViewById<ImageView>(R.id.resDownloadIv)?.setImageResource(R.drawable.gift_download_checked) else findViewById<ImageView>(R.id.resDownloadIv)?.setImageResource(R.drawable.gift_download_normal)
        }
        findViewById<TextView>(R.id.stopEffectTv)?.setOnClickListener {
            // This button never invokes the callback, and it sets background to false where
            // confirm sets it to true.
            if (AppGlobals.userInfo != null && isChecked) {
                ZalvoTiaApplication.getInstance().isForegroundFlag = true
                ZalvoTiaApplication.getInstance().isBackgroundFlag = false
            }
            dismiss()
        }
        findViewById<TextView>(R.id.confirmSendTv)?.setOnClickListener {
            if (AppGlobals.userInfo != null) {
                if (isChecked) {
                    ZalvoTiaApplication.getInstance().isForegroundFlag = true
                    ZalvoTiaApplication.getInstance().isBackgroundFlag = true
                    isSkipTheTime = true
                } else {
                    isSkipTheTime = true
                }
            }
            // Receives false when AppGlobals.userInfo is null and true otherwise.
            onDismissCallBack?.invoke(isSkipTheTime)
            dismiss()
        }
    }
}
