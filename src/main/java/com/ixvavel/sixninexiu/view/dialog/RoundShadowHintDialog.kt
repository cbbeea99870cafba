package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.ixvavel.sixninexiu.R

/**
 * 圆形弹窗
 * @param message String? 显示的提示文字
 * @param context Context
 */
class RoundShadowHintDialog(val message: String?, context: Context) : BaseDialog(context) {
    private val handler = Handler(Looper.getMainLooper())
    private val dismissRunnable = Runnable { dismiss() }

    override fun getContentView(): Int {
        return R.layout.dialog_round_shadow_hint
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0.0f
    }

    override fun initDatas() {
        super.initDatas()
        findViewById<TextView>(R.id.tv_shadow_hint).text = message
    }

    override fun show() {
        super.show()
        // Closes itself 5000 ms after each show(). A dismiss still pending from an earlier
        // show() is cancelled before the new one is posted.
        handler.removeCallbacks(dismissRunnable)
        handler.postDelayed(dismissRunnable, 5000)
    }

}
