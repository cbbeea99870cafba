/*
 * Teenager-mode notice dialog that shows a colour-styled instruction message and cannot be closed
 * by tapping the background. Both the confirm button and the dismiss-message hook reset
 * TouristsManager.isTeenagerModeShown to false and ask ApiRequestManager to refresh the user info.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.graphics.Color
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.TouristsManager
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.view.AlignTextView

class TeenagersModeDialog(val mContext: Context) : BaseDialog(mContext) {

    override fun getContentView(): Int = R.layout.dialog_teenagers_mode

    override fun setOnBackgroundDismiss(): Boolean = false

    override fun initDatas() {
        super.initDatas()
            // Span offsets count UTF-16 units, and every character here takes one unit. Offsets
            // 0–9 cover the lead-in text up to the opening quote. Offsets 9–25 cover the quoted
            // 16-character menu path, opening and closing quotes included, which is drawn darker.
            // Offsets 25 to length cover the rest.
            SpannableStringBuilder("如需关闭模式，请在“右上角-退出-关闭青少年模式”进行操作").apply {
                setSpan(
                    ForegroundColorSpan(
                        Color.parseColor("#999999")
                    ), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(
                        Color.parseColor("#333333")
                    ), 9, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(
                        Color.parseColor(
                            "#999999"
                        )
                    ), 25, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }.let {
                 findViewById<AlignTextView>(R.id.tv_dialog_message).run {
                    text = it
                }
            }

            // Confirm clears the shown flag and refreshes user info before dismissing.
            findViewById<TextView>(R.id.dialog_tourists_commit).setOnClickListener {
                ApiRequestManager.getInstance().refreshUserInfo()
                TouristsManager.isTeenagerModeShown = false
                dismiss()
            }
    }

    /**
     * Runs the same reset as the confirm button, so closing the dialog by any route that reaches
     * this hook also clears the flag.
     */
    override fun setDismissMessage(msg: Message?) {
        super.setDismissMessage(msg)
        TouristsManager.isTeenagerModeShown = false
        ApiRequestManager.getInstance().refreshUserInfo()
    }

}
