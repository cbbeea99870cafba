/*
 * Builds and shows a confirmation dialog for sending a gift. initDatas assembles a message from
 * count, giftName and price, colors those three values, and sets it on tv_dialog_message. initView
 * wires the cancel and confirm buttons. When showTeenager is set, an extra notice line is appended
 * and the check_gift_hint checkbox is made visible. Confirm passes that checkbox's checked state
 * to commit and then dismisses.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.CheckBox
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class SendGiftHintDialog (val mContext:Context, val showTeenager: Boolean, val count:Int, val giftName:String?, val price:Long,val commit:(Boolean)->Unit):BaseDialog(mContext){
    override fun getContentView(): Int {
        return R.layout.dialog_send_gift_hint
    }

    override fun initDatas() {
        super.initDatas()
        val message = StringBuilder()
        message.run {
            // A null giftName is interpolated as the literal text "null".
            append("确定赠送 $count 个 $giftName 给当前主播？")
            append("\n")
            append("总价值 $price 币")
            if (showTeenager) {
                append("\n")
                append("未成年人禁止赠送礼物，如您是未成年人，请务必征得监护人同意")
                findViewById<CheckBox>(R.id.check_gift_hint).setVisibleOrGoneNonNull(true)
            }
        }
        val spanMessage = SpannableStringBuilder(message.toString())
        // Coloring only happens when the name is non-null; otherwise the same message is shown
        // with no color spans.
        giftName?.let { name->
            val sendCountStartIndex = message.indexOf(count.toString())
            val giftNameStartIndex = message.indexOf(name)
            // The match points at the start of the four-character label-and-space prefix, so
            // adding that length makes the span cover only the digits of price.
            val priceStartIndex = message.indexOf("总价值 $price") + "总价值 ".length
            spanMessage.setSpan(
                    ForegroundColorSpan(Color.parseColor("#333333")),
                    sendCountStartIndex,
                    sendCountStartIndex + count.toString().length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanMessage.setSpan(
                    ForegroundColorSpan(Color.parseColor("#333333")),
                    giftNameStartIndex,
                    giftNameStartIndex + name.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanMessage.setSpan(
                    ForegroundColorSpan(Color.parseColor("#333333")),
                    priceStartIndex,
                    priceStartIndex + price.toString().length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(R.id.tv_dialog_message).text = spanMessage

    }

    override fun initView() {
        super.initView()
        findViewById<RoundTextView>(R.id.tv_send_gift_hint_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<RoundTextView>(R.id.tv_send_gift_hint_commit).setOnClickListener {
            // commit receives isChecked even when the checkbox was never made visible, because
            // showTeenager was false.
            commit.invoke(findViewById<CheckBox>(R.id.check_gift_hint).isChecked)
            dismiss()
        }
    }
}
