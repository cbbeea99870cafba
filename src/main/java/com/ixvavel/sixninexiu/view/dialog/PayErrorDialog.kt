/*
 * Shown after a failed payment to offer a reward for paying again. initDatas chooses between two
 * layout Groups from data.send_type: "coin" shows one line with the coin amount in colour, and any
 * other type shows an image, name and day count and sets alterType to "tool". The confirm button
 * closes the dialog, logs the award click through PayRechargeDialogManager and calls payAgain. The
 * cancel button leaves this dialog open behind an abandon prompt whose callback gives up the order
 * and then dismisses. BaseDialog's background-dismiss hook is handed false.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.PayError
import com.ixvavel.sixninexiu.common.PayRechargeDialogManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class PayErrorDialog(val mContext: Context, val data: PayError, val orderId: String?,
                     val payAgain: () -> Unit) : BaseDialog(mContext){

    /**
     * 1、9coin支付币类型、
     * 2、tool非支付币类型
     */
    var alterType = "9coin"

    override fun getContentView(): Int {
        return R.layout.dialog_pay_error
    }

    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    /**
     * Exactly one of the two Groups is visible after each call.
     */
    private fun setLayoutVisible(isDefault: Boolean) {
        setVisibleOrGoneNonNull(findViewById<Group>(R.id.gp_pay_error_default),isDefault)
        setVisibleOrGoneNonNull(findViewById<Group>(R.id.gp_pay_error_tool),!isDefault)
    }

    @SuppressLint("SetTextI18n")
    override fun initDatas() {
        super.initDatas()
        LogUtil2.errorWithTag("PayRechargeDialog", "name:${data.name}")
        // TextUtils.equals treats a null send_type as not equal, so null takes the tool branch.
        if(TextUtils.equals(data.send_type,"coin")) {
            val msg1 = "限时立奖"
            val count = data.send_count.toString()
            val msg2 = "继续付款即可获得"
            val msg = "$msg1${count}币，$msg2"

            // msg1 has no digits, so the first match is the count. For example, send_count 100
            // gives "限时立奖100币，继续付款即可获得", index 4, and the colour spans characters 4 to 7.
            val index = msg.indexOf(count)
            val spannable = SpannableStringBuilder(msg)
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF567B")),
                index,index + count.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.tv_pay_error_content).text = spannable
            setLayoutVisible(true)
        } else {
            alterType = "tool"
            findViewById<TextView>(R.id.tv_pay_error_content2).text = "继续付款即可获得以下奖励"
            GlideImageLoader.loadCircleImage(mContext, data.img_url, findViewById<ImageView>(R.id.iv_pay_error_content))
            // Name and day count are joined with a space, e.g. name X with send_count 7 shows "X
            // 7天".
            findViewById<TextView>(R.id.tv_pay_error_name).text = "${data.name} ${data.send_count}天"
            setLayoutVisible(false)
        }
        findViewById<RoundTextView>(R.id.tv_pay_error_commit).setOnClickListener {
            // The dialog closes before tracking and before payAgain runs, so the retry starts with
            // this dialog already gone.
            dismiss()
            PayRechargeDialogManager.trackAwardClick(orderId, data.name, data.send_count)
            payAgain.invoke()
        }
        findViewById<TextView>(R.id.tv_pay_error_cancel).setOnClickListener {
            // This dialog is dismissed only if the user confirms in the abandon prompt, after the
            // order has been given up.
            PayRechargeDialogManager.showAbandonDialog(mContext) {
                PayRechargeDialogManager.giveUpFailOrder(orderId)
                dismiss()
            }
        }
    }
}
