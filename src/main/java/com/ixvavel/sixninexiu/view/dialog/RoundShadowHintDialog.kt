package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.widget.TextView
import com.ixvavel.sixninexiu.R

/**
 * 圆形弹窗
 * @param message String? 显示的提示文字
 * @param context Context
 */
class RoundShadowHintDialog(val message: String?, context: Context) : BaseDialog(context) {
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
        // Closes itself 5000 ms after each show(). This posted dismiss is not cancelled when the
        // dialog is closed earlier.
        findViewById<TextView>(R.id.tv_shadow_hint).postDelayed({
            dismiss()
        }, 5000)
    }

}
