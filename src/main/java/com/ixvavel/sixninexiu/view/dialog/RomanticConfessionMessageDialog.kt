/*
 * Shows a confession result dialog that puts the given message in its text view and picks a
 * background image that depends on whether the confession succeeded.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.R

class RomanticConfessionMessageDialog(context: Context, val isSucceed: Boolean, val message: String?): BaseDialog(context) {

    override fun initDatas() {
        super.initDatas()
        // When message is null the text view keeps whatever text the layout gives it.
        message?.let {
            findViewById<TextView>(R.id.tvConfessDialog).text = it
        }
        if (isSucceed) { //  成功获得白砂糖
            findViewById<ImageView>(R.id.ivConfessionDialogBg).setImageResource(R.drawable.confess_obtain_sugar)
        } else {
            findViewById<ImageView>(R.id.ivConfessionDialogBg).setImageResource(R.drawable.confess_un_obtain_sugar)
        }
    }

    override fun getContentView(): Int = R.layout.dialog_romantic_confession_message
}
