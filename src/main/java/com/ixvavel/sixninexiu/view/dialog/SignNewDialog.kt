/*
 * A configurable two-button dialog whose title, description and button labels are set through
 * setCommonStyle. It reports results through onClickCallback using the type codes listed above.
 * initView binds the views, initEvents attaches the listeners, and onCreate applies gray rendering
 * before the base setup when the stored setting asks for it. Width, back-key handling and
 * outside-touch dismissal are returned through BaseDialog's overridable queries.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/** setOnClickCallback回调函数type值
 * 1:  确定
 * 2:  取消
 * 16: 弹窗关闭
 */

class SignNewDialog(context: Context) : BaseDialog(context) {
    private var mContext: Context? = context
    private val mDialogWith = 0.75f
    private val mOnKeyDown = true

    private var iv_clode: View? = null
    private var tv_title: TextView? = null
    private var tv_desc: TextView? = null
    private var btn_cancel: TextView? = null
    private var btn_ok: RoundTextView? = null
    private var isCancel = true

    override fun getContentView(): Int {
        return R.layout.dialog_sign_new
    }

    override fun initEvents() {
        super.initEvents()
        iv_clode?.setOnClickListener {
            dismiss()
        }
        // Ok and cancel call dismiss first and then report 1 or 2; onDismiss reports 16
        // separately.
        btn_ok?.setOnClickListener {
            dismiss()
            onClickCallback?.onClickType(1)
        }
        btn_cancel?.setOnClickListener {
            dismiss()
            onClickCallback?.onClickType(2)
        }
    }

    override fun initView() {
        super.initView()
        iv_clode = findViewById(R.id.iv_clode)
        tv_title = findViewById(R.id.tv_title)
        tv_desc = findViewById(R.id.tv_desc)
        btn_cancel = findViewById(R.id.btn_cancel)
        btn_ok = findViewById(R.id.btn_ok)
    }

    override fun setDialogWith() = mDialogWith

    override fun setOnKeyDown(): Boolean = mOnKeyDown

    /**
     * Returns the value last passed to setIsCancel, which is true by default.
     */
    override fun setOnBackgroundDismiss(): Boolean  = isCancel

    /**
     * Stores the callback and returns this, so the call can be chained.
     */
    override fun setOnClickCallback(onClickCallback: BaseDialog.OnClickCallback?): BaseDialog? {
        this.onClickCallback = onClickCallback
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置App主题
        setAppTheme()
        super.onCreate(savedInstanceState)
    }

    protected fun setAppTheme() {
        val config = AppCnfSpHelper.getInstance()
        // Gray rendering is applied only when the stored setting is exactly 1.
        if (config.getGrayAppModel() == 1)
            setGrayTheme()
    }

    /**
     * Does not call super, so reporting type 16 is the only action taken here.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        onClickCallback?.onClickType(16)
    }

    /**
     * 通用样式
     */
    fun setCommonStyle(title: String?, desc: String?, btnCancel: String?, btnOk: String?) {
        // Because of the safe calls, text passed before initView has bound the views is silently
        // dropped.
        tv_title?.text = title
        tv_desc?.text = desc
        btn_cancel?.text = btnCancel
        btn_ok?.text = btnOk
    }


    protected fun setGrayTheme() {
        if (window != null && window!!.decorView != null) {
            // A hardware layer given a Paint composites the whole decor view through that paint,
            // so its effect covers every child view.
            window?.decorView?.setLayerType(View.LAYER_TYPE_HARDWARE, CommonUtils.createGrayscalePaint())
        }
    }

    fun setIsCancel(isCancel: Boolean) {
        this.isCancel = isCancel
    }
}
