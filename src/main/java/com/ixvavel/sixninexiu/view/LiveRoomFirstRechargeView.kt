/*
 * Inflates a first-recharge prompt that starts hidden. Its label is picked once, at construction,
 * from the logged-in user's firstrechargev1.taskday: 2 gives the day-three text, and any other
 * value, or no user, gives the day-two text. Tapping it sends an action_open_live_dialog event
 * with goDialogType 2.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.broadcast.EventDispatcher
import kotlinx.android.synthetic.main.mb_item_first_recharge.view.*

/**
 * 说明: 首充礼包
 */
class LiveRoomFirstRechargeView @JvmOverloads constructor(val mContext: Context,attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(mContext,attrs,defStyleAttr){

    init {
        LayoutInflater.from(context).inflate(R.layout.mb_item_first_recharge,this)
        visibility = View.GONE
        getBt.setOnClickListener(OpenLiveDialogClickListener)
        val userinfo = ZalvoTiaApplication.userInfo
        val first = userinfo?.firstrechargev1
        if(userinfo!=null && first!=null && first.taskday==2){
            getTv.text = "第三日奖励已到账,点我领取！"
        }else{
            getTv.text = "第二日奖励已到账,点我领取！"
        }
    }

    /**
     * 临时显示
     */
    fun showTemporarily(){
        visibility = View.VISIBLE
        // Each call posts its own hide after 10 seconds, so an earlier call's timer can hide the
        // view before the latest call's 10 seconds are up.
        postDelayed({visibility = View.GONE},10000L)
    }

    private object OpenLiveDialogClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val bundle = Bundle()
            bundle.putInt("goDialogType", 2)
            EventDispatcher.getInstance().sendEvent("action_open_live_dialog", bundle)
        }
    }
}
