/*
 * Shows a transparent popup sized to its content that plays an SVGA animation and passes any tap
 * on its root view to the caller's listener. Dismissal is skipped unless the context is a live
 * Activity.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.opensource.svgaplayer.SVGAImageView

class ChatGuideSendPopup(mContext: Context,onClick: View.OnClickListener) : PopupWindow(mContext) {

    var context: Context = mContext

    @SuppressLint("InflateParams")
    var rootView: View = LayoutInflater.from(mContext).inflate(R.layout.pop_chat_guide_send, null, false)

    init {
        contentView = rootView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        CommonUtils.playSvgaFromUrl("chat_guide_send_pop.svga",rootView.findViewById<SVGAImageView>(R.id.popSvga))
        rootView.setOnClickListener(onClick)
    }

    override fun dismiss() {
        if (context is Activity) {
            // The window closes only when the context is an Activity that is neither finishing nor
            // destroyed; for any other context this call does nothing.
            if (!(context as Activity).isFinishing && !((context as Activity).isDestroyed)){
                super.dismiss()
            }
        }
    }



}
