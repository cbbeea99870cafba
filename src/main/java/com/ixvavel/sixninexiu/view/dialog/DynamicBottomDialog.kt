/*
 * Bottom dialog that reports the option picked as TYPE_DYNAMIC or TYPE_VIDEO through the optional
 * callback and then closes; cancel only closes it.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.widget.TextView
import com.ixvavel.sixninexiu.R

class DynamicBottomDialog(context: Context, val dynamicClickType: ((Int) -> Unit)? = null) : BaseDialog(context) {

    companion object {
        const val TYPE_DYNAMIC = 0
        const val TYPE_VIDEO = 1
    }

    override fun getContentView(): Int = R.layout.dialog_dynamic_bottom

    override fun isBottom(): Boolean = true

    /**
     * The callback runs before dismiss; with no callback, both options just close the dialog.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvDynamic).setOnClickListener {
            dynamicClickType?.invoke(TYPE_DYNAMIC)
            dismiss()
        }
        findViewById<TextView>(R.id.tvVideo).setOnClickListener {
            dynamicClickType?.invoke(TYPE_VIDEO)
            dismiss()
        }
        findViewById<TextView>(R.id.tvDynamicCancel).setOnClickListener {
            dismiss()
        }
    }
}
