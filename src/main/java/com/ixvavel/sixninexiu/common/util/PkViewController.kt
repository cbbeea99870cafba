/*
 * Shows a PK match timer and the opponent's name in a live room, driven by PkAnchorCallback calls.
 * Messages given to postMessage go to PkHandler on the main looper, which turns start, end and
 * finish messages into onPkData or hidePkViews. onPkData works out the elapsed seconds, picks the
 * opponent and builds the views. tick advances the timer once a second by reposting itself until
 * totalTime is reached. reset hides the views and cancels pending messages. hidePk and release
 * also detach the handler, after which no messages are handled.
 */
package com.ixvavel.sixninexiu.common.util

import android.app.Activity
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.PKAnchorInfo
import com.ixvavel.sixninexiu.bean.PKData
import com.ixvavel.sixninexiu.bean.PKResult
import com.ixvavel.sixninexiu.bean.UserRewardBean
import com.ixvavel.sixninexiu.common.callback.PkAnchorCallback
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import java.lang.ref.SoftReference

class PkViewController(val activity: Activity?,private val pkLayoutRoot: ViewGroup?,private val rootView: View?,val parentFragment: Fragment?) : PkAnchorCallback, View.OnClickListener{


    var layoutView: View? = null
    var timeView: TextView? = null
    var nickLayout: RoundConstraintLayout? = null
    var homeNameView: TextView? = null
    var nickNameView: TextView? = null
    var attentionView: ImageView? = null
    /**
     * Seconds shown by the timer; each tick adds one before formatting.
     */
    private var elapsedSeconds: Int = 0

    private var startOffset = 0
    /**
     * Zero means tick never stops the timer on its own.
     */
    var totalTime = 0
    private var anchorInfo: PKAnchorInfo? = null
    private var typeface: Typeface? = null
    var handler: PkHandler? = null

    init {
        handler = PkHandler(this)
    }

    /**
     * Holds the controller through a SoftReference; after clearRef, get returns null and every
     * message is dropped. Running on the main looper keeps view updates on the UI thread.
     */
    class PkHandler(val owner: PkViewController?): Handler(Looper.getMainLooper()){

        private var ownerRef: SoftReference<PkViewController?> = SoftReference(owner)

        fun clearRef(){
            ownerRef.clear()
        }

        override fun handleMessage(msg: Message) {
            ownerRef.get()?.apply {
                when(msg.what){
                    MSG_START -> {
                        val bean = msg.obj
                        if(bean is PKData){
                            // is_pk == 1 shows the PK data. Any other value ends the display.
                            if(bean.is_pk == 1){
                                onPkData(bean)
                            }else{
                                hidePkViews()
                            }
                        }
                    }
                    // MSG_CANCEL, MSG_RESULT and MSG_RESERVED fall into the empty branch and are
                    // ignored.
                    MSG_END,MSG_FINISH  -> hidePkViews()
                    MSG_TICK -> tick()
                    else -> {
                    }
                }
            }
        }

        companion object {
            /**
             * PK开始
             */
            const val MSG_START = 1
            /**
             * PK结束
             */
            const val MSG_END = 2
            /**
             * PK取消
             */
            const val MSG_CANCEL = 3
            /**
             * PK结果
             */
            const val MSG_RESULT = 6
            /**
             * PK全部结束
             */
            const val MSG_FINISH = 7
            /**
             * PK倒计时
             */
            const val MSG_TICK = 12
            /**
             * reserve
             */
            const val MSG_RESERVED = 11
        }
    }

    /**
     * Does nothing when the activity is missing or finishing. The layout is inflated only while
     * layoutView is null, and it replaces whatever pkLayoutRoot held. reset nulls layoutView, so
     * the next call inflates again. The timer view comes from the inflated layout, while the name
     * and attention views come from rootView.
     */
    private fun setupViews(pkdata: PKData?) {
        if(null == activity || activity.isFinishing){
            return
        }
        if(layoutView == null){
            val inflater = LayoutInflater.from(activity)
            layoutView = inflater.inflate(R.layout.layout_chang_liao, null)
            pkLayoutRoot?.removeAllViews()
            pkLayoutRoot?.addView(layoutView)
            timeView = layoutView?.findViewById(R.id.chang_liao_time_tv)
            nickLayout = rootView?.findViewById(R.id.pk_nick_layout)
            homeNameView = rootView?.findViewById(R.id.pk_home_name_tv)
            nickNameView = rootView?.findViewById(R.id.pk_nick_name_tv)
            attentionView = rootView?.findViewById(R.id.pk_attention_iv)
            // The nickname is written only at inflation; later onPkData calls while the layout
            // exists leave it unchanged.
            anchorInfo?.let { nickNameView?.text = it.nickname }
            nickLayout?.setOnClickListener(this)
            attentionView?.setOnClickListener(this)
        }

        homeNameView?.let { setVisibleOrGone(it, true) }
        nickLayout?.let { setVisibleOrGone(it, true) }
        pkLayoutRoot?.let { setVisibleOrGone(it, true) }
        // The typeface is fetched once and kept until reset clears it.
        if(typeface == null){
            typeface = FontManager.getTypeface(activity)
        }
        timeView?.typeface = typeface
    }

    override fun setAttentionHidden(isAttention: Boolean) {


    }

    /**
     * Does nothing once hidePk has nulled the handler.
     */
    override fun postMessage(successMsg: Message?) {
        successMsg?.let {
            handler?.sendMessage(it)
        }
    }

    /**
     * tick adds one, so xTime = 30 shows 00:31.
     */
    override fun startCountdown(unused: Int, xTime: Int) {
        elapsedSeconds = xTime
        tick()
    }

    override fun resetPkView() {

    }

    override fun hidePkViews() {
        reset()
    }

    override fun onPkData(pkdata: PKData?) {
        startOffset = 0
        try {
            // A nowtime of 1000 and a startime of "940" give 60, and the tick below shows 01:01. A
            // startime that is not a number throws, and elapsedSeconds keeps its earlier value.
            elapsedSeconds = (pkdata?.nowtime ?: 0L).toInt() - (pkdata?.startime?:"0").toInt()
        }catch (e: Exception){

        }
        totalTime = (pkdata?.totaltime ?: 0)
        // This tick runs before setupViews, so on the first call timeView may still be null and
        // the time appears at the next tick a second later.
        tick()
        // The opponent is taken as the second user, only when isMic is 1 and at least two users
        // are present.
        if(pkdata?.isMic == 1){
            if(pkdata.user.size >= 2){
                anchorInfo = pkdata.user[1]
            }
        }
        setupViews(pkdata)
    }

    override fun onPkResult(pkresult: PKResult?) {
    }

    override fun updateAnchorPrice(uId: String?, pkId: String?, userrewardbean: UserRewardBean?) {

    }

    /**
     * With the handler nulled, tick stops rescheduling and postMessage drops every message, so
     * messages can no longer show the views again.
     */
    override fun hidePk() {
        reset()
        handler?.apply {
            clearRef()
        }
        handler = null
    }

    override fun release() {
        reset()
        if(null != handler){
            handler?.apply {
                clearRef()
            }
            handler = null
        }
    }

    override fun clearDomain() {
    }

    override fun pickOpponent() {
    }

    override fun canShowPkTimer(): Boolean {
        return false
    }

    /**
     * Both branches ignore rapid repeat taps and log a statistics event; the name tap logs only
     * when parentFragment is set.
     */
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.pk_nick_layout -> {
                if(AppUtils.isFastDoubleClick()){
                    return
                }
                parentFragment?.let {
                    if (it is MbLiveChatFragment) {
                        it.showPkInfo(anchorInfo)
                    }
                    StatisticsUtil.onEventLogged("920001")
                }
            }
            R.id.pk_attention_iv -> {
                if(AppUtils.isFastDoubleClick()){
                    return
                }
                if(parentFragment is PkAnchorView){
                    view?.let {
                        parentFragment.onPkItemClick(it, anchorInfo)
                    }
                }
                StatisticsUtil.onEventLogged("920002")
            }
        }
    }

    fun tick() {
        // Clears any queued tick first, so calling tick from onPkData or startCountdown while a
        // chain is running does not start a second one.
        handler?.removeMessages(PkHandler.MSG_TICK)
        elapsedSeconds += 1
        if (totalTime != 0 && elapsedSeconds >= totalTime) {
            reset()
            return
        }
        // Each part is zero-padded to two digits: 65 gives 01:05 and 605 gives 10:05, while 100
        // minutes or more show three digits.
        val min = elapsedSeconds / 60
        val second = elapsedSeconds % 60
        timeView?.apply {
            if(min > 9){
                if(second > 9){
                    text = "$min:$second"
                } else{
                    text = "$min:0$second"
                }
            }else{
                if(second > 9){
                    text = "0$min:$second"
                } else{
                    text = "0$min:0$second"
                }
            }
        }
        // Reposting itself every second keeps the timer running until reset or the totalTime check
        // ends it.
        handler?.sendEmptyMessageDelayed(PkHandler.MSG_TICK, 1000)
    }

    fun reset() {
        typeface = null
        homeNameView?.let { setVisibleOrGone(it, false) }
        nickLayout?.let { setVisibleOrGone(it, false) }
        nickNameView?.let { setVisibleOrGone(it, true) }
        attentionView?.let { setVisibleOrGone(it, true) }
        pkLayoutRoot?.let { setVisibleOrGone(it, false) }
        pkLayoutRoot?.removeAllViews()
        if (layoutView != null) {
            layoutView = null
        }
        // Removes every pending message, including queued ticks and any start message not yet
        // handled.
        handler?.removeCallbacksAndMessages(null)
        elapsedSeconds = 0
    }

}
