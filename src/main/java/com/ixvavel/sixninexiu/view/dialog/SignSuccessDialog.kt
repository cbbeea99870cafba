/*
 * Shows a sign-in success popup with a title, three gift slots (icon plus count text), an optional
 * description and an OK button. initView stores each view in a nullable field, initEvents wires
 * the close icon and the OK button, and the public setters fill the views afterwards. Because the
 * setters use safe calls, calling them before initView has filled the fields does nothing. The
 * callback set through setOnClickCallback gets type 1 from the OK button and type 16 from
 * onDismiss.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * 签到成功界面
 */
class SignSuccessDialog constructor(context: Context) : BaseDialog(context) {

    private var mContext: Context = context

    override fun getContentView(): Int {
        return R.layout.dialog_sign_success
    }

    /**
     * 关闭按钮
     */
    private var iv_clode: View? = null

    override fun initView() {
        super.initView()
        iv_clode = findViewById<View>(R.id.iv_clode)

        tv_title = findViewById<TextView>(R.id.tv_title)
        iv_gift_icon1 = findViewById(R.id.iv_gift_icon1)
        tv_gift_num1 = findViewById(R.id.tv_gift_num1)
        iv_gift_icon2 = findViewById<ImageView>(R.id.iv_gift_icon2)
        tv_gift_num2 = findViewById(R.id.tv_gift_num2)
        iv_gift_icon3 = findViewById<ImageView>(R.id.iv_gift_icon3)
        tv_gift_num3 = findViewById(R.id.tv_gift_num3)

        tv_gift_desc = findViewById<TextView>(R.id.tv_gift_desc)
        btn_ok = findViewById<RoundTextView>(R.id.btn_ok)
    }

    override fun initEvents() {
        super.initEvents()
        iv_clode?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        btn_ok?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // dismiss() runs before the callback, so type 1 is delivered after the dialog has
                // been told to close.
                dismiss()
                onClickCallback?.onClickType(1)
            }
        })
    }

    private var tv_title: TextView? = null
    private var iv_gift_icon1: ImageView? = null
    private var tv_gift_num1: TextView? = null
    private var iv_gift_icon2: ImageView? = null
    private var tv_gift_num2: TextView? = null
    private var iv_gift_icon3: ImageView? = null
    private var tv_gift_num3: TextView? = null
    private var tv_gift_desc: TextView? = null
    private var btn_ok: RoundTextView? = null


    /**
     * 处理多行文本，结尾为数字时修改行间距
     */
    private fun handLineSpacing(num: String?, view: TextView?) {
        // Only multi-line text is checked. For "3\n15" the split gives ["3", "15"], and the last
        // part is all digits, so line spacing becomes 1.15 times normal. "3\nabc", or text ending
        // in a newline (empty last part), leaves spacing as it is, and this method never sets it
        // back.
        if (num != null && num.contains("\n")) {
            val list = num.split("\n")
            if (list.size > 0 && !TextUtils.isEmpty(list[list.size - 1]) && TextUtils.isDigitsOnly(list[list.size - 1])) {
                view?.setLineSpacing(0F, 1.15F)
            }
        }
    }

    /**
     * Gray mode is applied before the base onCreate runs; setGrayTheme skips the work when the
     * window or its decor view is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setAppTheme()
        super.onCreate(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        onClickCallback?.onClickType(16)
    }

    protected fun setAppTheme() {
        val appConfig = AppConfigStore.getInstance()
        if (appConfig.getGrayAppModel() == 1) {
            setGrayTheme()
        }
    }

    fun setCommonStyle(title: String?, btnText: String?){
        tv_title?.text = title
        btn_ok?.text = btnText
    }
    fun setDesc(desc: String?){
        // Null and empty text both hide the description with GONE, so it takes no space.
        if(TextUtils.isEmpty(desc)){
            tv_gift_desc?.visibility = View.GONE
        }else{
            tv_gift_desc?.text = desc
            tv_gift_desc?.visibility = View.VISIBLE
        }
    }

    /**
     * The count text is set before its spacing is adjusted, and the icon is loaded with the
     * dialog's context; slots two and three follow the same steps.
     */
    fun setGiftInfo1(url: String?, num: String?){
        tv_gift_num1?.text = num
        handLineSpacing(num, tv_gift_num1)
        GlideImageLoader.loadImageDefaultCache(context,url,iv_gift_icon1)
    }
    fun setGiftInfo2(url: String?, num: String?){
        tv_gift_num2?.text = num
        handLineSpacing(num, tv_gift_num2)
        GlideImageLoader.loadImageDefaultCache(context,url,iv_gift_icon2)
    }

    fun setGiftInfo3(url: String?, num: String?){
        tv_gift_num3?.text = num
        handLineSpacing(num, tv_gift_num3)
        GlideImageLoader.loadImageDefaultCache(context,url,iv_gift_icon3)
    }

    /**
     * is the dialog can cancel by touch outside
     */
    private var isCancel = true
    public fun setIsCancel(isCancel: Boolean) {
        this.isCancel = isCancel
    }

    override fun setOnBackgroundDismiss(): Boolean {
        return isCancel
    }

    override fun setOnClickCallback(onClickCallback: BaseDialog.OnClickCallback?): BaseDialog {
        this.onClickCallback = onClickCallback
        return this
    }

    protected fun setGrayTheme() {
        if (getWindow() != null && getWindow()!!.getDecorView() != null)
            // A hardware layer with the paint from CommonUtils.createGrayscalePaint makes
            // everything in the decor view draw through that paint.
            getWindow()?.getDecorView()?.setLayerType(View.LAYER_TYPE_HARDWARE, CommonUtils.createGrayscalePaint())
    }

    /**
     * The width factor 0.75 and the key flag true are constants that reach BaseDialog only through
     * these overrides.
     */
    override fun setDialogWith(): Float {
        return mDialogWith
    }

    override fun setOnKeyDown(): Boolean {
        return mOnKeyDown
    }

    private val mDialogWith = 0.75f
    private val mOnKeyDown = true
}
