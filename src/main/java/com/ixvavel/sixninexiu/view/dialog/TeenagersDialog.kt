/*
 * Shows a teenager-mode notice whose confirm button closes it, and which can also close itself
 * after a five-second countdown shown on that button. show and dismiss first check the host
 * activity's state, and dismiss also cancels and drops the timer. Whenever the dialog closes,
 * onDismiss calls dismissClick. setMsg fills in the title, message and button text.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.LogUtil2

class TeenagersDialog(val mContext: Context, val isShowCountDown: Boolean, val dismissClick: () -> Unit) :
        BaseDialog(mContext) {

    /**
     * Set only when a countdown starts, and cleared in dismiss so no tick or finish callback fires
     * after the dialog closes.
     */
    private var timer: TeenagersCountDownTimer? = null
    override fun getContentView(): Int {
        return R.layout.dialog_teenagers
    }

    override fun show() {
        if (mContext is Activity && !mContext.isFinishing && !mContext.isDestroyed) {
            super.show()
        }
    }

    override fun dismiss() {
        // Unlike show, this checks only isDestroyed, so a finishing activity still closes the
        // dialog. The timer is cancelled in either case.
        if (mContext is Activity && !mContext.isDestroyed) {
            super.dismiss()
        }
        timer?.cancel()
        timer = null
    }

    override fun initDatas() {
        super.initDatas()
        if (isShowCountDown) {
            findViewById<TextView>(R.id.dialog_tourists_commit).text = "确定（5）"
            // Runs 5000 ms in 1000 ms steps, and each tick rewrites the button label with the
            // remaining whole seconds.
            timer = TeenagersCountDownTimer(5000, 1000, {
                findViewById<TextView>(R.id.dialog_tourists_commit).text = "确定"
                dismiss()
            }, { time ->
                findViewById<TextView>(R.id.dialog_tourists_commit).text = "确定（${time}）"
            })
            timer?.start()
        }
        findViewById<TextView>(R.id.dialog_tourists_commit).setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Runs after the base handling, however the dialog was closed: button, countdown or
        // otherwise.
        dismissClick()
    }

    class TeenagersCountDownTimer(millisInFuture: Long, countDownInterval: Long, onFinish: () -> Unit,
                                  onTickClick: (time: Long) -> Unit) : CountDownTimer(millisInFuture, countDownInterval) {
        val finishCallback = onFinish
        val tickCallback = onTickClick

        override fun onFinish() {
            LogUtil2.errorWithTag("TouristsAndTeenagers", "onFinish")
            finishCallback()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 3999 ms left shows as 3.
            val time = millisUntilFinished / 1000
            LogUtil2.errorWithTag("TouristsAndTeenagers", "onTick:$time")
            tickCallback(time)
        }
    }

    fun setMsg(title: String?, message: String?, commitMsg: String? = null) {
        findViewById<TextView>(R.id.tv_dialog_message).text = message
        // The message is always set, even to null. The title changes only when it is non-empty,
        // and the button text only when commitMsg is non-null.
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_dialog_title).text = title
        }
        commitMsg?.let {
            findViewById<TextView>(R.id.dialog_tourists_commit).text = commitMsg
        }
    }
}
