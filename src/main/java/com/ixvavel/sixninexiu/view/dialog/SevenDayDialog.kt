/*
 * Shows a centered image dialog with three tappable views, whose listeners are bound in initDatas.
 * The close icon only dismisses the dialog. The main image and the bottom button both run the
 * onClick callback and then dismiss.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.ixvavel.sixninexiu.R

class SevenDayDialog(context: Context,val onClick:()->Unit): BaseDialog(context),View.OnClickListener {

    override fun getContentView(): Int {
        return R.layout.layout_dialog_img
    }

    override fun isCenter(): Boolean {
        return true
    }

    override fun initDatas() {
        super.initDatas()

        findViewById<ImageView>(R.id.iv_dialog_img).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_seven_day_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_dialog_bottom_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_seven_day_close->dismiss()
            R.id.iv_dialog_img,R.id.iv_dialog_bottom_btn->{
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                onClick.invoke()
                dismiss()
            }
        }
    }

    companion object {
        const val TAG = "SevenDayDialog"

        const val PIC_URL =
            "https://img.cdn.example/public/activity/2023/limitWatch/public-chat.png"
    }
}
