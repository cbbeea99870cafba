/*
 * Shows a dialog whose card and open button are sized from the screen width. Tapping the button
 * posts action_new_user_open_random_room on the app EventBus and then dismisses the dialog.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.view.getScreenWidth

class NewUserLoseEfficacyDialog(context: Context) : BaseDialog(context) {

    @SuppressLint("RtlHardcoded")
    override fun initView() {
        super.initView()
        val screenWidth = getScreenWidth(context)
        // Deferred with post, so the resizing runs from the container's message queue after
        // initView returns, not during it.
        findViewById<ConstraintLayout>(R.id.dialogContainer).post {
            findViewById<ConstraintLayout>(R.id.dialogContainer).apply {
                layoutParams = layoutParams.also {
                    // For a 1080 px wide screen, the container becomes 815 × 1062 (815.4 and
                    // 1062.76 are truncated by toInt).
                    it.width = (screenWidth * 0.755).toInt()
                    it.height = (it.width * 1.304).toInt()
                }
            }
            findViewById<ImageView>(R.id.ivOpen).apply {
                layoutParams = layoutParams.also {
                    // For a 1080 px screen, the button becomes 504 × 198 with a bottom margin of
                    // 172 from the block below.
                    it.width = (screenWidth * 0.467).toInt()
                    it.height = (it.width * 0.394).toInt()
                }
            }
            findViewById<ImageView>(R.id.ivOpen).apply {
                layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.also {
                    it.bottomMargin = (screenWidth * 0.16).toInt()
                }
            }
        }
        findViewById<ImageView>(R.id.ivOpen).setOnClickListener {
            Bundle().apply {
                putInt("dialog_type", 0)
            }
            // The event is posted before dismiss, so listeners receive it while the dialog is
            // still showing.
            EventBus.getInstance().post("action_new_user_open_random_room")
            dismiss()
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_new_user_gift_lose_efficacy
    }
}
