/*
 * Renders a custom chat message with optional text and an optional block of three upgrade tips.
 * The constructor inflates the layout into the view itself. The caller then calls bindMessage for
 * each message, which sets visibility, text, coloured spans and click listeners. Each tip row gets
 * its own listener: recharge opens a dialog, gift uses rid and roomType to reach a gift panel or
 * room, and sign starts a sign-in check.
 */
package com.ixvavel.sixninexiu.common.IM.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout

class CustomQuickUpgradeMsgDraw(context: Context) : RelativeLayout(context) {
    init {
        // Inflating into this view is what lets bindMessage find the views by id. The ?. calls
        // there skip any id the layout lacks.
        LayoutInflater.from(context).inflate(R.layout.message_adapter_quick_upgrade, this)
    }

    @SuppressLint("InflateParams")
    fun bindMessage(
        context: Context, content: String, rid: String, roomType: Int,
        canShowMsg: Boolean, canShowUpgradeTips: Boolean
    ) {
        // The text is set even when it is hidden, so a later bind that shows it displays current
        // content.
        findViewById<TextView>(R.id.tv_chat_content)?.visibility = if (canShowMsg) VISIBLE else GONE
        findViewById<TextView>(R.id.tv_chat_content)?.text = content
        if (canShowUpgradeTips) {
            findViewById<ConstraintLayout>(R.id.quickUpgradeLayout)?.visibility = VISIBLE
            // Span end indices are exclusive, so 2..5 tints characters 2, 3 and 4. Editing any of
            // these strings means moving its indices too.
            val rechargeSTr = SpannableString("首充10元\n即可解锁")
            rechargeSTr.setSpan(
                ForegroundColorSpan(Color.parseColor("#7884CE")), 2, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.rechargeTv)?.text = rechargeSTr
            val giftStr = SpannableString("赠送1个真爱\n告白即可解锁")
            giftStr.setSpan(
                ForegroundColorSpan(Color.parseColor("#7884CE")), 2, 8,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.sendGiftTv)?.text = giftStr
            val signStr = SpannableString("签到7天\n即可解锁")
            signStr.setSpan(
                ForegroundColorSpan(Color.parseColor("#7884CE")), 2, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.signTv)?.text = signStr
            // Listeners are recreated on every bind, so a reused view picks up the new rid and
            // roomType. When the tips are hidden, earlier listeners stay attached to the gone
            // views.
            findViewById<RoundLinearLayout>(R.id.rechargeLayout)?.setOnClickListener(
                RechargeClickListener(
                    context
                )
            )
            findViewById<RoundLinearLayout>(R.id.sendGiftLayout)?.setOnClickListener(
                GiftClickListener(
                    rid,
                    context,
                    roomType
                )
            )
            findViewById<RoundLinearLayout>(R.id.signLayout)?.setOnClickListener(
                SignClickListener(
                    context
                )
            )
        } else {
            findViewById<ConstraintLayout>(R.id.quickUpgradeLayout)?.visibility = GONE
        }
    }
}
