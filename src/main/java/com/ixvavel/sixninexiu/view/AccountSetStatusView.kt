/*
 * Shows an account security result with a success or error icon, status and info text and a
 * confirm button, then runs a caller-supplied action when the user confirms or a countdown runs
 * out. showStatus fills the views and stores the action. When selfFinish is true it starts the
 * countdown by posting countdownTask one second later. Each tick decrements time and either
 * reposts itself or ends through finishCountdown, which the confirm button also calls; it cancels
 * any pending tick before invoking the action. Detaching from the window cancels a pending tick so
 * it cannot fire afterwards.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R

/**
 *  <pre>
 *         desc   : 帐号安全设置-状态图
 *     </pre>
 */
class AccountSetStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_account_set_status, this)
        // Deferred with post so sizing runs after inflation. The top image spans the screen width
        // with a height of 0.443 of that width, e.g. 1080 px wide gives 478 px.
        post {
            findViewById<ImageView>(R.id.ivTop).layoutParams.apply {
                width = screenWidth
                height = (screenWidth * 0.443).toInt()
            }.apply {
                findViewById<ImageView>(R.id.ivTop).layoutParams = this
            }
            (findViewById<ImageView>(R.id.ivStatus).layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // The status icon sits 0.24 of the screen width below the top, e.g. 259 px on a
                // 1080 px screen.
                topMargin = (0.24 * screenWidth).toInt()
            }.apply {
                findViewById<ImageView>(R.id.ivStatus).layoutParams = this
            }
        }
        findViewById<TextView>(R.id.btConfirm).setOnClickListener {
            finishCountdown()
        }
    }

    private val screenWidth: Int by lazy {
        context.resources.displayMetrics.widthPixels
    }

    //自动关闭的倒计时,单位：秒
    var time = 3

    private var confirmAction: (() -> Unit)? = null

    /**
     * With time = 3, the ticks take it to 2, 1 and then 0, so the action runs about three seconds
     * after showStatus.
     */
    private val countdownTask: Runnable = Runnable {
        time--
        if (time <= 0) {
            finishCountdown()
            return@Runnable
        }
        postCountdownTick()
    }

    /**
     * 结束倒计时，回调执行
     */
    private fun finishCountdown() {
        // Removing the pending tick first means a confirm click during the countdown does not
        // trigger the action a second time later.
        removeCallbacks(countdownTask)
        confirmAction?.invoke()
    }

    /**
     * 继续倒计时
     */
    private fun postCountdownTick() {
        postDelayed(countdownTask, 1000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(countdownTask)
    }

    /**
     * 结果显示
     * @param isSuc             是否成功
     * @param status            状态描述
     * @param confirm           确定按钮文本
     * @param info              提示文案(status下面)
     * @param selfFinish        是否自动执行方法，如果false，则在点击确定后执行方法
     * @param userConfirm       点击确定或自动关闭之后的操作
     */
    fun showStatus(
        isSuc: Boolean,
        status: String?,
        confirm: String,
        info: String? = null,
        selfFinish: Boolean = true,
        userConfirm: (() -> Unit)? = null
    ) {
        when (isSuc) {
            true -> findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_account_status_suc)
            false -> findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_account_status_err)
        }
        findViewById<TextView>(R.id.tvStatus).text = status
        findViewById<TextView>(R.id.tvInfo).text = info
        findViewById<TextView>(R.id.btConfirm).text = confirm
        confirmAction = userConfirm
        // With selfFinish false no tick is posted, so the action runs only when the confirm button
        // is clicked.
        when (selfFinish) {
            true -> {
                postCountdownTick()
            }

            false -> {

            }
        }
    }

}
