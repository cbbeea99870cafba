/*
 * Shows a reward dialog whose layout depends on whether `dataBean.first_day_gifts` is empty. With
 * first-day gifts it shows a three-column grid and blocks closing, and its button flips the
 * dialog. With no first-day gifts it shows a horizontal gift row, and the button claims the gift,
 * opens notification settings or closes, depending on the bean and the push setting. `initView`
 * can run again during the flip, so every field it sets is reassigned on each pass. A shared pulse
 * animation on the button is restarted per pass and cancelled on dismiss.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.FirstRechargeNewGetGiftAdapter
import com.ixvavel.sixninexiu.bean.FirstRechangeNewGetBean
import com.ixvavel.sixninexiu.bean.FirstRechangeNewGiftBean
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.PartyDialogManager
import com.ixvavel.sixninexiu.pushmessage.NotifySettingsOpener
import com.ixvavel.sixninexiu.view.UserReturnGridLayoutManager
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import kotlinx.android.synthetic.main.dialog_first_recharge_new_get.*

class FirstRechargeNewGetDialog(val mContext: Context, var dataBean: FirstRechangeNewGetBean, val roomInfo:RoomInfo) :BaseDialog(mContext) {

    // Backing list handed to the adapter; it is cleared and refilled on every `initView` pass.
    val giftDatas = mutableListOf<FirstRechangeNewGiftBean>()
    // Read by the back-key and background-dismiss overrides; false only while the first-day grid
    // is shown.
    var isCanClose = true
    // Set true in the first-day branch and false in the other; `onDismiss` checks it to decide
    // whether to send the restart broadcast.
    var isRestartLivingRoomrDialog = false
    // Kept so a later `startBtAnim` call can cancel the previous set and `onDismiss` can stop it.
    private var btPulseAnim: AnimatorSet? = null

    override fun setBackgroundDimAlpha() = 0.66F

    override fun setOnBackgroundDismiss() = isCanClose

    override fun setOnKeyDown() = isCanClose

    override fun setDialogWith() = 1F

    override fun getContentView() = R.layout.dialog_first_recharge_new_get

    override fun initView() {
        // A null or empty first-day list selects this branch; the non-empty branch switches to it
        // by clearing that list.
        if (dataBean.first_day_gifts.isNullOrEmpty()){
            isCanClose = true
            isRestartLivingRoomrDialog = false
            bgView.setImageResource(R.drawable.first_recharge_new_small_bg)
            rightLine.visibility = View.VISIBLE
            leftLine.visibility = View.VISIBLE
            tipTv.visibility = View.VISIBLE

            giftDatas.clear()
            giftDatas.addAll(dataBean.gifts)
            giftRecy.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
            giftRecy.adapter = FirstRechargeNewGetGiftAdapter(mContext,giftDatas)
            giftRecy.adapter?.notifyDataSetChanged()

            // Only a value of 1 makes the gift claimable; `day` 3 picks one label, and any other
            // day picks the second.
            if (dataBean.can_draw_gift == 1){
                lastTime.visibility = View.VISIBLE
                desc.text = if (dataBean.day == 3) "3日奖励" else "次日奖励"
                CommonUtils.setLastTimeText(dataBean.last_time,lastTimeHour,lastTimeMinute)
                getBt.text = "领取"
                tipTv.text = "奖励领取后请前往包裹中查看"

                getBt.setOnClickListener {
                    HttpHelper.getInstance().drawFirstRechargeGifts(FirstRechargeNewGetDialog::class.java,roomInfo.rid,{
                    },{
                    })
                }
            }else{
                lastTime.visibility = View.GONE
                desc.text = "明日可领"
                tipTv.text = "奖励需手动领取，过期作废，明天记得来哦~"

                // Any value other than 1 makes the button open notification settings instead of
                // closing.
                if (AppCnfSpHelper.getInstance().pushNotify != 1){
                    getBt.text = "开启领奖通知"
                    getBt.setOnClickListener {
                        NotifySettingsOpener.openSettings(mContext)
                    }
                }else{
                    getBt.text = "确定"
                    getBt.setOnClickListener {
                        dismiss()
                    }
                }

            }
            close.visibility = View.VISIBLE
        }else{
            bgView.setImageResource(R.drawable.first_recharge_new_big_bg)

            giftDatas.clear()
            giftDatas.addAll(dataBean.first_day_gifts)
            // The grid has three columns; `setMode(5)` is passed through unexplained.
            val manage = UserReturnGridLayoutManager(mContext, 3)
            manage.setMode(5)
            giftRecy.layoutManager = manage
            giftRecy.adapter = FirstRechargeNewGetGiftAdapter(mContext,giftDatas)
            giftRecy.adapter?.notifyDataSetChanged()

            desc.text = "已领取第一天奖励"

            rightLine.visibility = View.GONE
            leftLine.visibility = View.GONE
            getBt.text = "查看次日奖励"
            lastTime.visibility = View.GONE
            tipTv.visibility = View.GONE
            // Clearing `first_day_gifts` before the flip makes the `initView` rerun take the other
            // branch.
            getBt.setOnClickListener {
                StatisticsUtil.onEventLogged("999299")
                dataBean.first_day_gifts.clear()
                rotationXAnim()
            }

            // Closing stays blocked until the flip reruns `initView`, and the flag makes
            // `onDismiss` send the restart broadcast.
            isCanClose = false
            close.visibility = View.GONE
            BroadcastHelper.getInstance().sendAction("action_remove_dialog_msg")
            isRestartLivingRoomrDialog = true
        }
        // Applied after each branch so outside taps follow the current `isCanClose`.
        setCanceledOnTouchOutside(isCanClose)

        startBtAnim()
        close.setOnClickListener {
            dismiss()
        }
    }

    fun rotationXAnim() {
        val scaleValue = mContext.resources.displayMetrics.density
        // Scales camera distance by density (density 3 gives 30000) so the rotation keeps moderate
        // perspective.
        dialogView.cameraDistance = 10000 * scaleValue
        // Turns from 180 to 360 degrees over 800 ms; the 400 ms post lands at the midpoint.
        val animator = ObjectAnimator.ofFloat(dialogView, "rotationY", 180f, 360f)
        animator.duration = 800
        animator.start()
        // re-bind the content halfway through the flip
        dialogView.postDelayed({
            initView()
        },400)
    }

    fun startBtAnim(){
        // Stops the set from a previous `initView` pass so pulses don't stack.
        btPulseAnim?.cancel()
        val btAnimSet = AnimatorSet()
        btPulseAnim = btAnimSet
        val valueAnimatorx = ObjectAnimator.ofFloat(getBt, "scaleX", 1f, 0.8f,1f)
        val valueAnimatory = ObjectAnimator.ofFloat(getBt, "scaleY", 1f, 0.8f,1f)
        // The set's 2000 ms applies to each child, so one 1→0.8→1 cycle takes 2 s and repeats
        // indefinitely.
        btAnimSet.duration = 2000
        btAnimSet.interpolator = LinearInterpolator()
        valueAnimatorx.repeatCount = ValueAnimator.INFINITE
        valueAnimatory.repeatCount = ValueAnimator.INFINITE
        btAnimSet.play(valueAnimatorx).with(valueAnimatory)
        btAnimSet.start()
    }

    override fun show() {
        // Shows nothing unless the context is an Activity that is not finishing.
        if (mContext is Activity && !mContext.isFinishing){
            super.show()
            // Restarts the pulse when the set exists but is not running.
            btPulseAnim?.let { if (!it.isStarted) it.start() }
            PartyDialogManager.instance.setCustomDialogShowing(true)
        }
    }

    override fun dismiss() {
        // Same guard as `show`, so a non-Activity context is never dismissed here.
        if (mContext is Activity && !mContext.isFinishing){
            super.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Stops the infinite pulse so it does not outlive the dialog.
        btPulseAnim?.cancel()
        PartyDialogManager.instance.setCustomDialogShowing(false)
        if (isRestartLivingRoomrDialog){
            BroadcastHelper.getInstance().sendAction("action_restart_dialog_msg")
        }
    }

}
