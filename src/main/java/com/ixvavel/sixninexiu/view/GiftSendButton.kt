/*
 * A gift send button that may first hold the click behind a resource download prompt, then runs a
 * combo window and reports each click that gets past the prompt to clickCallBack. Each accepted
 * click starts or extends a 2000 ms GiftSendCountdown, which drains the progress bar and label
 * from 50 to 0 and ends the combo when it finishes. The prompt answer lives in confirmed, which is
 * reset when gid is set or the view leaves the window.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper
import com.ixvavel.sixninexiu.common.util.CountTechnology
import com.ixvavel.sixninexiu.common.util.svg.down.GiftVideoDownManager
import com.ixvavel.sixninexiu.view.dialog.GiftResDownloadPromptDialog
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import kotlinx.android.synthetic.main.layout_gift_send_button.view.*
import java.lang.ref.SoftReference

class GiftSendButton @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(mContext, attrs, defStyleAttr) {
    /**
     * Time of the last click that started or extended the combo. Clicks within 500 ms of it skip
     * startContinuous but still reach clickCallBack.
     */
    private var lastClickTime: Long = 0L
    private var countdown: GiftSendCountdown? = null
    private var continuous = false
    private var clickCount = 1
    /**
     * Receives the combo state and count as they stand after this click.
     */
    var clickCallBack: ((isContinuous:Boolean, clickNum:Int) -> Unit)? = null
    private var confirmed:Boolean = false   // 下载提示框的选择结果，设置gid或离开窗口时重置
    var gid:Int = 0
        set(value) {
            confirmed = false
            field = value
        }
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_gift_send_button, this)
        countdown = GiftSendCountdown(SoftReference(this))
        setOnClickListener {
            try {
                // Runs only when a gift is set and the prompt has not been answered. Any exception
                // here is swallowed, and the click goes on to send.
                if (!confirmed && gid > 0) {
                    AppGlobals.userInfo?.let { user ->
                        if (AppConfigStore.getInstance().isGiftResDownload(user.uid)
                            && !ZalvoTiaApplication.getInstance().isForegroundFlag) {
                            if(AppInitDownloadResHelper.hasMp4Gift("$gid")
                                && GiftVideoDownManager.getInstance().canDownload("$gid")
                                && mContext != null){
                                if(mContext is Activity){
                                    if(!(mContext as Activity).isFinishing){
                                        // The user's answer is stored and the click is replayed
                                        // through performClick, so this listener runs again with
                                        // the new confirmed value.
                                        GiftResDownloadPromptDialog(mContext) {
                                            confirmed = it
                                            performClick()
                                        }.show()
                                    }
                                } else {
                                    GiftResDownloadPromptDialog(mContext) {
                                        confirmed = it
                                        performClick()
                                    }.show()
                                }
                                return@setOnClickListener
                            }
                        } else if (showGiftEffectPrompt(gid.toString(), false)) {
                            return@setOnClickListener
                        }
                    }
                }
            } catch (e: Exception){
            }
            // 限制快速点击
            try {
                // Example: clicks at 0 ms and 300 ms start the combo once, and the second still
                // reports count 1. A click at 900 ms restarts the timer and raises the count to 2.
                if(System.currentTimeMillis() - lastClickTime > 500) {
                    // 触发连击赠送
                    startContinuous()
                    lastClickTime = System.currentTimeMillis()
                }
                // 连击赠送为true时统计
                if (continuous) {
                    CountTechnology.instance.trackLiveRoom("live_gift_even_gift")
                }
            } catch (e:Exception) {}
            clickCallBack?.invoke(continuous, clickCount)
        }
    }

    val sendTv: TextView get() {
        return findViewById<RoundTextView>(R.id.sendTv)
    }

    private fun startContinuous() {
        // The first click starts the timer with clickCount back at 1. Each later accepted click
        // inside the window adds one and restarts from full.
        if (!continuous) clickCount = 1
        if (continuous) {
            // 连击中，重新计时并累加次数
            countdown?.cancel()
            clickCount++
            // 重置进度
            findViewById<ProgressBar>(R.id.contiuousProgress)?.run {
                // 50 equals 2000 ms / 40 ms, the first tick value, so the bar shows full before
                // the restarted timer ticks.
                progress = 50
            }
            findViewById<TextView>(R.id.contiuousSendText)?.run {
                text = "连击  50"
            }
        }
        progressGroup.setVisibleOrGone(true)
        countdown?.start()
        continuous = true
    }

    fun stopContinuous() {
        countdown?.cancel()
        progressGroup.setVisibleOrGone(false)
        continuous = false
    }


    /**
     * Holds the button only through a SoftReference. If that has been cleared, ticks and the
     * finish do nothing.
     */
    class GiftSendCountdown(private val buttonRef: SoftReference<GiftSendButton>?) :
        CountDownTimer(2000, 40) {
        override fun onFinish() {
            buttonRef?.get()?.progressGroup.setVisibleOrGone(false)
            buttonRef?.get()?.continuous = false
        }
        override fun onTick(millisUntilFinished: Long) {
            buttonRef?.get()?.contiuousProgress?.run {
                // Remaining time in 40 ms steps: 1200 ms left gives 30, and the bar and label
                // reach 0 together.
                progress = (millisUntilFinished/40).toInt()
            }
            buttonRef?.get()?.contiuousSendText?.run {
                text = "连击  ${(millisUntilFinished/40).toInt()}"
            }
        }
    }

    /**
     * Clears the prompt state and gift, then cancels any running countdown and hides the combo.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        confirmed = false
        gid = 0
        stopContinuous()
    }
}
