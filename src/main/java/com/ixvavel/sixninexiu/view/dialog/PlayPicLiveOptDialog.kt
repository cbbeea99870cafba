/*
 * Bottom dialog offering a picture-live switch and a change-picture action, and it reports both to
 * the caller through nullable callbacks that are set after create. The switch starts from the
 * constructor state, and setSwitchStatus later unlocks the option row.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.AppUtils
import kotlinx.android.synthetic.main.dialog_play_pic_live_opt.*

class PlayPicLiveOptDialog(val mContext: Context, var picLiveState: Boolean) : BaseDialog(mContext) {
    override fun getContentView() = R.layout.dialog_play_pic_live_opt

    override fun isBottom(): Boolean  = true

    var changePicClick:(()->Unit)?=null

    var picLiveChange:((Boolean)-> Unit)?=null

    override fun initEvents() {
        // The switch is seeded before its listener is attached, so the starting state never fires
        // picLiveChange.
        switch_piclive_opt.isChecked = picLiveState
        tv_change_pic.setOnClickListener {
            if (!AppUtils.isFastClick()) {
                changePicClick?.invoke()
            }
        }
        switch_piclive_opt.setOnCheckedChangeListener { _, isChecked ->
            picLiveChange?.invoke(isChecked)
        }
    }

    fun setSwitchCheck(checked:Boolean) {
        // Once initEvents has attached the listener, a change made here also invokes
        // picLiveChange.
        switch_piclive_opt.isChecked = checked
    }

    fun setSwitchStatus(isFirst:Boolean)
    {
        // Only isFirst false does anything; true leaves the row and the label untouched.
        if(!isFirst)
        {
            rl_opt_pic_live.alpha = 1.0f
            rl_opt_pic_live.isClickable = true
            tv_change_pic.text = "修改图片"
        }
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0.0f
    }

    companion object {
        fun create(mContext: Context, picLiveState: Boolean)
            = PlayPicLiveOptDialog(mContext,picLiveState)
    }

}
