/*
 * Plain hint dialog whose only override supplies its layout to BaseDialog.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import com.ixvavel.sixninexiu.R

/**
 * 描述：常用弹窗
 */
class GeneralHintDialog(val mContext: Context, type: Int) : BaseDialog(mContext) {

    override fun getContentView(): Int {
        return R.layout.dialog_general_hint
    }
}
