/*
 * Shows a spending-limit reminder with the given content text. Two controls send the settings
 * event through EventBus, and the close icon dismisses. A don't-remind checkbox, which its label
 * also toggles, stores today's date or an empty string in AppPreferences. show and dismiss act
 * only while the context is an Activity that is not finishing.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.AppPreferences
import com.ixvavel.sixninexiu.common.util.AppUtils

class SpendingLimitLiveRemindDialog constructor(val mContext: Context, val content: String?) : BaseDialog(mContext) {

    override fun getContentView(): Int {
        return R.layout.dialog_spending_limit_remind
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.contentTv)!!.text = content
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<TextView>(R.id.setRemind)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goSetPage()
            }
        })
        findViewById<ImageView>(R.id.goRemindIv)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goSetPage()
            }
        })
        findViewById<ImageView>(R.id.close)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        findViewById<CheckBox>(R.id.noRemindCx)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The state read here is the one after the click has already toggled the box:
                // checked stores AppUtils.getTodayDate(), and unchecked writes an empty string.
                if(findViewById<CheckBox>(R.id.noRemindCx)!!.isChecked){
                    AppPreferences.getInstance().setSpendingLimitRemind(AppUtils.getTodayDate())
                }else{
                    AppPreferences.getInstance().setSpendingLimitRemind("")
                }
            }
        })
        findViewById<TextView>(R.id.noRemindTv)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // performClick toggles the box and runs its listener, so tapping the label saves
                // the preference just like tapping the box.
                findViewById<CheckBox>(R.id.noRemindCx)!!.performClick()
            }
        })
    }

    private fun goSetPage(){
        val bundle = Bundle()
        // The bundle carries floatType 17 on the action_live_folat_fragment action, and the dialog
        // closes only after the event is sent.
        bundle.putInt("floatType", 17)
        EventBus.getInstance().sendAction("action_live_folat_fragment", bundle)
        dismiss()
    }

    override fun show() {
        if (mContext is Activity) {
            if (!mContext.isFinishing)
                super.show()
        }
    }

    override fun dismiss() {
        if (mContext is Activity) {
            if (!mContext.isFinishing)
                super.dismiss()
        }
    }
}
