/*
 * Shows a seven-day sign-in calendar. initDatas fills a grid of Calendar items from data, sets the
 * day caption from data.now, and makes imageView2 open the anchor page named by data. A pulsing
 * scale animation on imageView2 and textView2 is built and started in initDatas and kept in
 * followAnim. It is cancelled in onStop and restarted in onStart, so it only plays while the
 * dialog is in the started state.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.Calendar
import com.ixvavel.sixninexiu.bean.CalendarShowBeanData
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.view.NewLineGridLayoutManager

class SevenDaySignDialog(context: Context, val data: CalendarShowBeanData?) : BaseDialog(context) {
    var mContext:Context?=context
    lateinit var anim: ScaleAnimation
    private var followAnim: AnimatorSet? = null

    override fun onStart() {
        super.onStart()
        // After onStop cancels the set, isStarted is false, so the set restarts on the next
        // onStart. On first show it may already be running from initFollowAnim.
        followAnim?.let { if (!it.isStarted) it.start() }
    }

    override fun onStop() {
        followAnim?.cancel()
        super.onStop()
    }


    private fun initFollowAnim(){
        val animatorSet=AnimatorSet()
        followAnim=animatorSet
        val imageScaleX=ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imageView2),"scaleX",1.1f,0.9f,1.1f)
        val textViewScaleX=ObjectAnimator.ofFloat(findViewById<TextView>(R.id.textView2),"scaleX",1.1f,0.9f,1.1f)
        val imageScaleY=ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imageView2),"scaleY",1.1f,0.9f,1.1f)
        val textViewScaleY=ObjectAnimator.ofFloat(findViewById<TextView>(R.id.textView2),"scaleY",1.1f,0.9f,1.1f)
        // The set's 1000 ms duration overrides each child's duration, so each view goes from 1.1
        // to 0.9 and back to 1.1 in one second. With INFINITE repeats, the set never ends on its
        // own.
        animatorSet.run {
            duration=1000
            interpolator= LinearInterpolator()
            imageScaleX.repeatCount=ValueAnimator.INFINITE
            imageScaleY.repeatCount=ValueAnimator.INFINITE
            textViewScaleY.repeatCount=ValueAnimator.INFINITE
            textViewScaleX.repeatCount=ValueAnimator.INFINITE
            play(imageScaleX).with(imageScaleY).with(textViewScaleX).with(textViewScaleY)
            start()
        }
    }

    private fun setDayText(now: Int?) {
        // A null now is shown as the text "null" inside the caption.
        findViewById<TextView>(R.id.textView2).text = "签到领第${now}天奖励"
    }

    override fun initDatas() {
        super.initDatas()
        val adapter = SevenDaySignAdapter()
        findViewById<RecyclerView>(R.id.recycler_seven_day_sign).run {
            val layoutManager = NewLineGridLayoutManager(mContext ?: context, 4, 4)
            this.layoutManager = layoutManager
            this.adapter = adapter
            // A null calendar list is passed directly to setNewData.
            adapter.setNewData(data?.calendar)
        }
        setDayText(data?.now)
        findViewById<ImageView>(R.id.imageView2).setOnClickListener {
            // When data is null the click does nothing, because TextUtils.isEmpty(null) is true.
            // Otherwise calendarh5 must be non-empty and rid non-zero. The anchor is then opened
            // with rid converted to a string and calendarh5 as autoOpenUrl, and the dialog is
            // dismissed.
            if (mContext!=null&&!TextUtils.isEmpty(data?.calendarh5)&&data?.rid != 0) {
                val anchorInfo=AnchorInfo()
                anchorInfo.rid=data?.rid.toString()
                anchorInfo.autoOpenUrl=data?.calendarh5
                CommonUtils.openAnchor(mContext!!,anchorInfo)
                dismiss()
            }
        }
        initFollowAnim()
    }

    override fun getContentView(): Int = R.layout.dialog_seven_day_sign

    class SevenDaySignAdapter : BaseQuickAdapter<Calendar, BaseViewHolder>(R.layout.item_seven_day_sign) {
        override fun convert(helper: BaseViewHolder?, item: Calendar?) {
            // Each cell shows title and goldBean as text; a null goldBean sets a null price text.
            helper?.setText(R.id.tv_seven_day_item_day, item?.title)
                    ?.setText(R.id.tv_seven_day_item_price, item?.goldBean?.toString())
        }

    }
}
