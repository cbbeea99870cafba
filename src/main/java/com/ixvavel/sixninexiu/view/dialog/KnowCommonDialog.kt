/*
 * Shows a titled message with one acknowledge button on top of BaseDialog. It reports events
 * through the callback registered with setOnClickCallback: type 1 when the button is tapped and
 * type 16 whenever onDismiss runs.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class KnowCommonDialog : BaseDialog {

    private var mContext: Context? = null
    private var btn_know: RoundTextView? = null
    private var mTvTitle: TextView? = null
    /**
     * Returned from setDialogWith as the dialog's width fraction.
     */
    private val mDialogWith = .75f
    private val mOnKeyDown = true//返回键取消消失
    /**
     * Defaults to true, can be changed through setIsCancel, and is returned from
     * setOnBackgroundDismiss.
     */
    private var isCancel = true
    constructor(context: Context) : super(context) {
        this.mContext = context
    }

    override fun getContentView(): Int = R.layout.dialog_common_know

    override fun initView() {
        super.initView()
        mTvTitle = findViewById(R.id.dialog_common_title_tv)
        btn_know = findViewById(R.id.btn_know)
    }

    override fun initEvents() {
        super.initEvents()
        // Dismisses first and only then reports type 1 to the callback.
        btn_know?.setOnClickListener {
            dismiss()
            onClickCallback?.onClickType(1)
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        onClickCallback?.onClickType(16)
    }

    /**
     * Writes into views looked up in initView, so it only takes effect after initView has run;
     * before that both fields are null and the safe calls do nothing.
     */
    fun setCommonStyle(title: String?, btnText: String?) {
        mTvTitle?.text = title
        btn_know?.setText(btnText)
    }

    /**
     * 设置dialog与屏幕4边之间的留白
     */
    override fun setDialogWith(): Float {
        return mDialogWith
    }

    fun setIsCancel(isCancel: Boolean) {
        this.isCancel = isCancel
    }

    override fun setOnKeyDown(): Boolean {
        return mOnKeyDown
    }

    override fun setOnBackgroundDismiss(): Boolean {
        return isCancel
    }

    /**
     * Returns this so that registration can be chained.
     */
    override fun setOnClickCallback(onClickCallback: BaseDialog.OnClickCallback?): BaseDialog? {
        this.onClickCallback = onClickCallback
        return this
    }
}
