/*
 * A centered confirmation dialog with a message line and two buttons. Each button tap goes to its
 * optional listener, which receives the dialog itself. Taps never close the dialog on their own,
 * so listeners decide whether to dismiss it.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.ixvavel.sixninexiu.R

class RemindDialogNew(context: Context) : BaseDialog(context), View.OnClickListener {

    interface SureListener {
        fun onSure(dialog: RemindDialogNew)
    }

    interface CancelListener {
        fun onCancel(dialog: RemindDialogNew)
    }

    private var tvTitle: TextView? = null
    private var sureBtn: Button? = null
    private var cancelBtn: Button? = null
    var conSureListener: SureListener? = null
    var cancelListener: CancelListener? = null

    override fun isCenter(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        tvTitle = findViewById(R.id.tv_remind_info)
        sureBtn = findViewById(R.id.remind_user_bt_01)
        cancelBtn = findViewById(R.id.remind_user_bt_02)
        sureBtn?.setOnClickListener(this)
        cancelBtn?.setOnClickListener(this)
        // Back press and outside taps close it, unlike the buttons.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Clearing this flag lets the window interact with the input method.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // With no listener set, the tap does nothing.
            R.id.remind_user_bt_02 -> cancelListener?.onCancel(this)

            R.id.remind_user_bt_01 -> conSureListener?.onSure(this)
        }
    }

    fun setOnMyCancelListener(cancelListener: CancelListener) {
        this.cancelListener = cancelListener
    }

    fun setOnMySureListener(sureListener: SureListener) {
        this.conSureListener = sureListener
    }

    /**
     * Before initView runs, tvTitle is still null, so only the window title is set.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        tvTitle?.text = title
    }

    override fun getContentView(): Int {
        return R.layout.pk_changevideo_pop
    }
}
