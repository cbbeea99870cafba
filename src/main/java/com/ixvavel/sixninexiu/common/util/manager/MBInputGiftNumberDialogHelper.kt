/*
 * Bottom dialog that lets the user type a gift quantity and hands it as an Int to commitClick. The
 * TextWatcher normalises the field on every edit: it strips leading zeros and clamps anything
 * longer than four digits to 9999, writing the result back through setText. initDatas attaches the
 * watcher and the confirm handler, and show(delayTime) shows the dialog, focuses the field and
 * opens the keyboard after the delay.
 */
package com.ixvavel.sixninexiu.common.util.manager

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import kotlinx.android.synthetic.main.dialog_gift_num_layout.*
import helper.input.keyboard.KeyboardUtils2

class MBInputGiftNumberDialogHelper(val mContext: Context, val commitClick: (number: Int) -> Unit) :
    BaseDialog(mContext) {

    val textWatcher = object : TextWatcher {

        private var previousValue = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Empty text is stored as -1, which lets afterTextChanged ignore a change from empty
            // to empty.
            previousValue = if (!TextUtils.isEmpty(s)) s.toString().toInt() else -1
            LogUtil2.errorWithTag("sch","temp="+previousValue)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            if (TextUtils.isEmpty(s) && previousValue == -1) {
                return
            }
            if (!TextUtils.isEmpty(s)) {
                // Returns when the number is unchanged, unless the text is a multi-digit zero such
                // as 00 that still needs trimming; this also ends the re-entry caused by the
                // setText calls below.
                if (!(s.toString().toInt() == 0 && s.toString().length > 1) && previousValue == s.toString().toInt()) {
                    return
                }
            }
            //去掉多位数字前的0
            while (s.toString().length > 1 && s.toString().startsWith("0")) {
                // Example: 0045 loses one character per pass until 45 remains.
                s.delete(0, 1)
            }
            // More than four digits means at least 10000, so 9999 is written; the toast appears
            // only when the previous value was already 9999.
            if (s.length > 4) {
                if (previousValue == 9999) {
                    CommonUtils.showToast("已到最大数量9999个")
                    et_gift_othernum2.setText("9999")
                    et_gift_othernum2.setSelection(4)
                } else {
                    et_gift_othernum2.setText("9999")
                    et_gift_othernum2.setSelection(4)
                }
            } else {
                et_gift_othernum2.setText(s)
                et_gift_othernum2.setSelection(s.length)
            }
        }
    }


    override fun getContentView(): Int {
        return R.layout.dialog_gift_num_layout
    }

    override fun isBottom(): Boolean {
        return true
    }

    override fun initDatas() {
        super.initDatas()
        et_gift_othernum2.addTextChangedListener(textWatcher)
        btn_giftnum_confirm.setOnClickListener {
            // An empty field makes toInt throw, which runCatching swallows, so commitClick is not
            // called and the dialog stays open.
            runCatching {
                commitClick(et_gift_othernum2.text.trim().toString().toInt())
                KeyboardUtils2.hideKeyboard(et_gift_othernum2)
                dismiss()

            }
        }
    }


    fun show(delayTime: Long) {
        show()
        et_gift_othernum2.requestFocus()
        et_gift_othernum2.postDelayed({
            KeyboardUtils2.showKeyboard(et_gift_othernum2)
        }, delayTime)

    }


}
