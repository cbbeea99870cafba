/*
 * Shows the personal-centre help and feedback choices. Each of the three option rows reports its
 * TYPE_ constant through clickType and then closes the dialog, while cancel only closes it.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.widget.TextView
import com.ixvavel.sixninexiu.R

/**
 * 个人中心 帮助与反馈弹窗
 * */

class PersonHelpBottomDialog(context: Context, val clickType: ((Int) -> Unit)? = null) : BaseDialog(context) {

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvQQ)?.setOnClickListener {
            // When clickType is null, a tap just closes the dialog.
            clickType?.invoke(TYPE_QQ)
            dismiss()
        }
        findViewById<TextView>(R.id.tvPhone)?.setOnClickListener {
            clickType?.invoke(TYPE_PHONE)
            dismiss()
        }
        findViewById<TextView>(R.id.tvUnAdult)?.setOnClickListener {
            clickType?.invoke(TYPE_UNADULT)
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun getContentView(): Int = R.layout.dialog_dynamic_person_help

    /**
     * These are the values passed to clickType, one per option row; cancel reports nothing.
     */
    companion object {
        const val TYPE_QQ = 0
        const val TYPE_PHONE = 1
        const val TYPE_UNADULT = 2
    }

    override fun isBottom() = true

}
