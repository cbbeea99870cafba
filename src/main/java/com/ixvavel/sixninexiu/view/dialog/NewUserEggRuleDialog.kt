/*
 * Shows rule text passed in by the caller, with a close icon that dismisses the dialog.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.R

/**
 * description: egg活动规则窗口
 */
class NewUserEggRuleDialog(context: Context,  private val rule: String?) : BaseDialog(context){

    @SuppressLint("RtlHardcoded")
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvRule)?.apply {
            // A null rule is shown as empty text instead of failing.
            setText(rule ?: "")
        }

        findViewById<ImageView>(R.id.iv_cancel)?.apply {
            setOnClickListener {
                dismiss()
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_new_user_egg_rule
    }

}
