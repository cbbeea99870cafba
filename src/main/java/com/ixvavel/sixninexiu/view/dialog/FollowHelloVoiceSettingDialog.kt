/*
 * Declares a voice-greeting setting dialog that inflates its own layout and moves its window to
 * the bottom while PushContants.ISINLIVEROOM is set. type and operation are public mutable
 * properties supplied at construction. Its init hooks only call through to BaseDialog, and
 * instances are built through create.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.tencent.qcloud.tim.uikit.PushContants

class FollowHelloVoiceSettingDialog(context: Context,var type:Int,var operation:Int) : BaseDialog(context),
        View.OnClickListener {

    override fun getContentView(): Int {
        return R.layout.dialog_follow_hello_voice_setting
    }

    override fun getWindows(window: Window?) {
        super.getWindows(window)
        // Gravity is changed only inside a live room; otherwise the base window setup is left as
        // it is.
        if(PushContants.ISINLIVEROOM){
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun initDatas() {
        super.initDatas()
    }

    override fun initEvents() {
        super.initEvents()
    }

    override fun initView() {
        super.initView()
    }

    override fun onClick(v: View?) {
        if (!AppUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
        }
    }

    companion object {
        fun create(context: Context?,type:Int,operation:Int) =
                context?.let {
                    FollowHelloVoiceSettingDialog(it,type,operation)
                }
    }

}
