/*
 * A bottom dialog for editing a text under a title line that hands the text back through
 * saveOrSendClick with a save or send type. initView fills the fields from the constructor values,
 * and updateTitleContent can refill them later.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.util.Pair
import android.widget.EditText
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.LogUtil2

class AnnouncementEditDialog(context: Context, val title:String?, val content:String?): BaseDialog(context) {

    var saveOrSendClick:((type:Int,content:String) -> Unit)? = null
    override fun getContentView(): Int {
        return R.layout.dialog_announcement_edit
    }

    override fun isBottom(): Boolean {
        return true
    }

    companion object{
        const val ANNOUNCEMENT_SAVE = 0
        const val ANNOUNCEMENT_SEND = 1
    }

    /**
     * Blank or whitespace-only text shows a toast and keeps the dialog open. Otherwise the
     * callback gets the type and the text, and the dialog is dismissed even when no callback is
     * set.
     */
    private fun next(type:Int){
        val content = findViewById<EditText>(R.id.etContent)?.text?.toString()
        if (content.isNullOrBlank()){
            ToastUtils2.showToastMessage("您输入的内容为空喔！")
            return
        }
        saveOrSendClick?.invoke(type,content)
        dismiss()
    }

    override fun initView() {
        super.initView()
       LogUtil2.debugWithTag("TheAnnouncementTitle :","title : $title, content : $content")
        findViewById<TextView>(R.id.tvInfo)?.apply {
            text = title?:"输入话题"
        }
        // Blank content only sets a hint and leaves the field empty.
        if (content.isNullOrBlank()){
            findViewById<EditText>(R.id.etContent)?.apply {
               hint = "输入话题"
            }
        }else{
            findViewById<EditText>(R.id.etContent)?.apply {
                setText(content)
            }
        }
        // Puts the cursor after the last character, e.g. content abc gives selection 3.
        findViewById<EditText>(R.id.etContent).setSelection(findViewById<EditText>(R.id.etContent)?.text?.toString()?.length?:0)
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            next(ANNOUNCEMENT_SAVE)
        }
        findViewById<TextView>(R.id.tvSend).setOnClickListener {
            next(ANNOUNCEMENT_SEND)
        }
    }

    fun updateTitleContent(pair: Pair<String?, String?>) {
        LogUtil2.debugWithTag("TheAnnouncementTitle :","title : ${pair.first}, content : ${pair.second}")
        findViewById<TextView>(R.id.tvInfo)?.apply {
            text = pair.first?:"输入话题"
        }
        // A blank second value only changes the hint, so any text already in the field stays; the
        // field also loses focus afterwards.
        if (pair.second.isNullOrBlank()){
            findViewById<EditText>(R.id.etContent)?.apply {
                hint = "输入话题"
            }
        }else{
            findViewById<EditText>(R.id.etContent)?.apply {
                setText(pair.second)
            }
        }
        findViewById<EditText>(R.id.etContent).setSelection(findViewById<EditText>(R.id.etContent)?.text?.toString()?.length?:0)
        findViewById<EditText>(R.id.etContent)?.clearFocus()
    }


}
