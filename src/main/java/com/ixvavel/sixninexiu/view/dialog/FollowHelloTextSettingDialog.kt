/*
 * Lets the user edit a custom greeting text and hands the trimmed result back through onSaveClick.
 * initDatas fills the field from content, and a TextWatcher added in initEvents keeps a
 * character-count label in step. Both apply the same 40-character rule. The dialog is
 * bottom-anchored, and inside a live room the window gravity is also forced to bottom. Callers
 * build it with create, set onSaveClick, and may call opeKeyborad to raise the soft keyboard.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.KeyboardUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.tencent.qcloud.tim.uikit.PushContants
import kotlinx.android.synthetic.main.dialog_follow_hello_text_setting.*

/**
 * 自定义招呼文字设置
 */
class FollowHelloTextSettingDialog(context: Context,val title:Int,val content:String) : BaseDialog(context),
        View.OnClickListener {

    override fun getContentView(): Int {
        return R.layout.dialog_follow_hello_text_setting
    }

    override fun isBottom(): Boolean {
        return true
    }

    override fun getWindows(window: Window?) {
        super.getWindows(window)
        if(PushContants.ISINLIVEROOM){
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun initDatas() {
        super.initDatas()

        if(!TextUtils.isEmpty(content)){
            et_text_setting?.setText(content)
            var mContentCount = et_text_setting?.text.toString().length
            // Below 40 the label shows the real count in grey, for example 12/40. At 40 or more it
            // always reads 40/40 in red, so the label never shows a count above the cap even if
            // the text is longer.
            if(mContentCount<40){
                tv_text_setting_count.text = "$mContentCount/40"
                tv_text_setting_count.setTextColor(ContextCompat.getColor(context,R.color.color_999999))
            }else{
                tv_text_setting_count.text = "40/40"
                tv_text_setting_count.setTextColor(ContextCompat.getColor(context,R.color.color_fd4259))
            }
        }
    }

    override fun initEvents() {
        super.initEvents()
        tv_text_setting_save.setOnClickListener(this)
        et_text_setting?.addTextChangedListener(object : TextWatcher{

            override fun afterTextChanged(s: Editable?) {
                // Counts the field's current text rather than s, using the same thresholds as
                // initDatas, so both places must change together.
                var mContentCount = et_text_setting?.text.toString().length
                if(mContentCount<40){
                    tv_text_setting_count.text = "$mContentCount/40"
                    tv_text_setting_count.setTextColor(ContextCompat.getColor(context,R.color.color_999999))
                }else{
                    tv_text_setting_count.text = "40/40"
                    tv_text_setting_count.setTextColor(ContextCompat.getColor(context,R.color.color_fd4259))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    override fun initView() {
        super.initView()
        // title is an Int and is appended as a number, so title 2 gives 自定义招呼2.
        tv_text_setting_title?.text = "自定义招呼"+title
    }

    override fun onClick(v: View?) {
        // Taps that AppUtils reports as a fast double click return early, so a quick double tap
        // saves only once.
        if (AppUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            cn.sixninexiu.tomatojy.R.id.tv_text_setting_save -> {
                // The text is trimmed before the callback, so an all-space entry arrives as an
                // empty string. The dialog closes whether or not a listener is set.
                onSaveClick?.invoke(et_text_setting.text.toString().trim())
                dismiss()
            }
        }
    }

    // The caller assigns this before the user taps save; while it is null, save only closes the
    // dialog.
    var onSaveClick:((content:String)->Unit)?=null

    fun opeKeyborad(){
        KeyboardUtils.showSoftInput(et_text_setting)
    }

    companion object {
        fun create(context: Context?,title:Int,content:String) =
                context?.let {
                    FollowHelloTextSettingDialog(it,title,content)
                }
    }

}
