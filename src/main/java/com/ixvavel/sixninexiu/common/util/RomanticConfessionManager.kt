/*
 * Drives a live room's confession feature. Pushed messages, room-background replies and
 * worship-info replies feed private helpers that show a countdown or a sugar icon, switch the
 * blessing button, queue barrages for the danmaku manager and play two frame animations. The
 * animations repeat through bgCircleRunnable on the shared main handler: each run asks for the
 * room background again, and each positive interval posts the next run. Views are looked up lazily
 * from rootView, and the click listener is set only on the first countdown call, so onClick needs
 * showBlessingCountDown to have run first. release() cancels the cycle and drops the held views,
 * context and danmaku manager.
 */
package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.BarrageBean
import com.ixvavel.sixninexiu.bean.LongLinksConfessionBean
import com.ixvavel.sixninexiu.bean.RoomBgBean
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.WorShipBean
import com.ixvavel.sixninexiu.bean.WorShipInfoBean
import com.ixvavel.sixninexiu.common.net.NsOkHttpClient
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.view.CountDownTextView
import com.ixvavel.sixninexiu.view.FrameImageView
import com.ixvavel.sixninexiu.view.dialog.RomanticConfessionMessageDialog
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

/**
 * 描述: 表白和点赞 Manager
 */

class RomanticConfessionManager(var context: Context?, var rootView: View?, val roomInfo: RoomInfo?, var danmakuManager: DanmakuManager?) : View.OnClickListener {

    /**
     * Fixed at construction and 0 when roomInfo or its rid is null. The barrage, background and
     * sugar requests use it.
     */
    var roomId:Int = roomInfo?.rid?:0
    var downFrameView: FrameImageView? = null //下框动画
    var upFrameView: FrameImageView? = null //上框动画
    /**
     * Barrages waiting for the next one-second flush in queueBarrage. A new empty list replaces it
     * after each flush.
     */
    var barrageList:ArrayList<BarrageBean> = ArrayList()

    //倒计时里面的view
    var countDownTextView: CountDownTextView? = null
    var sendBlessingsView: ImageView?= null
    var romanticGroup: Group? = null
    var sugarView: ImageView? = null
    /**
     * The current second is compared with this value to decide whether a new flush must be posted.
     */
    var lastBarrageTime = 0L //上次批量发送弹幕的时间(秒)

    // Runs the next background-cycle request while a root view is attached.
    private val bgCircleRunnable = Runnable {
        // Because release() nulls rootView, a run that still fires afterwards makes no request, so
        // the cycle ends.
        if (rootView != null) {
            requestRoomBg()
        }
    }

    /**
     * 播放上框和下框动画
     * */
    private fun startFrameAnimations(bgCircle:Long){
        // The views are found once and cached. If rootView is null they stay null, and the calls
        // below are skipped.
        if (upFrameView == null){
            upFrameView = rootView?.findViewById(R.id.fiv_up)
        }
        if (downFrameView == null){
            downFrameView = rootView?.findViewById(R.id.fiv_down)
        }
        upFrameView?.loadLiveUpCarnival()
        downFrameView?.loadDefaultCarnival()
        // Every start posts the next cycle. Every caller in this class checks that the interval is
        // above 0 before calling.
        scheduleBgCircle(bgCircle)
    }

    /**
     * 求爱间隔时间
     * */
    private fun scheduleBgCircle(bgCircle: Long) {
        LogUtil2.debugWithTag(LOG_TAG, "time$bgCircle")
        // Seconds to milliseconds. Each run asks for the room background again, and a positive
        // bg_circle restarts the animations and posts the next run. The loop ends when
        // bg_circle is not positive, the request is cancelled or release() is called.
        NsOkHttpClient.getNsOkHttpClient().mainHandler.postDelayed(bgCircleRunnable, bgCircle * 1000)
    }

    /**
     * 是否表白
     * */
    private fun updateSendButton(canSend: Boolean) {
        // The image and the enabled state change together. Nothing happens until
        // showBlessingCountDown has bound this view.
        if (sendBlessingsView != null) {
            if (canSend) {
                sendBlessingsView?.setImageResource(R.drawable.send_blessings)
            } else {
                sendBlessingsView?.setImageResource(R.drawable.wait_blessings)
            }
            sendBlessingsView?.isEnabled = canSend
        }
    }

    /**
     * 缓存弹幕，1秒后批量发送
     * */
    private fun queueBarrage(barrage: String, headimage: String?) {
        val currentSeconds = System.currentTimeMillis()/1000
        // A null head image is stored as an empty string.
        barrageList.add(BarrageBean("",headimage ?: "",barrage))
        LogUtil2.debugWithTag(LOG_TAG, "content:$barrage")

        // For example, with lastBarrageTime 100, a message at second 101 posts a flush. The flush
        // sets lastBarrageTime to 101. A later message in second 101 is then only queued and waits
        // for a message in a later second to post the next flush.
        if (currentSeconds > lastBarrageTime){
            NsOkHttpClient.getNsOkHttpClient().mainHandler.postDelayed({
                // The whole queue is posted in order, and each barrage's index is passed as the
                // position argument.
                barrageList.forEachIndexed { index, barrageBean ->
                    danmakuManager?.postDanmaku(barrageBean.barrage, barrageBean.headimage, index, DanmakuType.ROMANTIC)
                }
                barrageList = ArrayList()
                lastBarrageTime = currentSeconds
            },1000)
        }
    }

    private fun loadBarrageList() {
        ApiRequestManager.getInstance().getBarrageList(object : ApiCallbacks.BarrageListListener {
            override fun onBarrageList(barrageList: MutableList<BarrageBean>) {
                // Any exception while posting is swallowed, and the rest of that list is not
                // posted.
                runCatching {
                    barrageList.forEachIndexed { index, barrageBean ->
                        danmakuManager?.postDanmaku(barrageBean.barrage, barrageBean.headimage, index, DanmakuType.ROMANTIC)
                    }
                }
            }
        }, roomId)
    }

    /**
     * 表白倒计时
     * over_second 大于10秒时显示倒计时，否则只在 over_second 秒内显示糖果
     * */
    private fun showBlessingCountDown(over_second: Long) {
        // Binding happens once, keyed on countDownTextView. The click listeners for the send
        // button and the sugar icon are attached only here.
        if (countDownTextView == null) {
            countDownTextView = rootView?.findViewById(R.id.tvCountDown)
            sendBlessingsView = rootView?.findViewById(R.id.ivSendBlessings)
            romanticGroup = rootView?.findViewById(R.id.groupRomantic)
            sugarView = rootView?.findViewById(R.id.ivSugar)

            sendBlessingsView?.setOnClickListener(this)
            sugarView?.setOnClickListener(this)
        }

        // For example, over_second 25 shows the group and a 15-second countdown. The last 10
        // seconds are left out of the countdown.
        if (over_second > 10) {
            romanticGroup?.setVisibleOrGoneNonNull(true)
            updateSendButton(true)
            countDownTextView?.startCutDownEnd("s", over_second - 10)
            // When the countdown ends with empty text, the group is hidden. A group that is
            // already hidden is left alone.
            countDownTextView?.timeOver = {
                if (countDownTextView?.text?.isEmpty() == true) {
                    if (romanticGroup?.visibility == View.VISIBLE) {
                        romanticGroup?.setVisibleOrGoneNonNull(false)
                    }
                }
            }
            LogUtil2.debugWithTag(LOG_TAG, "大于10")
        } else {
            romanticGroup?.setVisibleOrGoneNonNull(false)
            sugarView?.setVisibleOrGoneNonNull(true)
            LogUtil2.debugWithTag(LOG_TAG, "不大于10")
            // For example, over_second 8 hides the sugar after 8000 ms. A value of 0 or less hides
            // it on the next handler pass.
            NsOkHttpClient.getNsOkHttpClient().mainHandler.postDelayed({
                sugarView?.setVisibleOrGoneNonNull(false)
            },over_second*1000)
        }
    }

    /**
     * 处理消息
     * */
    fun handleMessage(linksConfessionBean: LongLinksConfessionBean){
        val msgBody = linksConfessionBean.msgbody
        if (null != msgBody) {
            runCatching {
                // Type 2 queues a barrage, type 3 starts the countdown and type 1 starts the frame
                // animations. Other types are ignored. Exceptions are swallowed by runCatching.
                when(msgBody.type){
                    2 -> {
                        LogUtil2.debugWithTag(LOG_TAG, msgBody.headimage)
                        LogUtil2.debugWithTag(LOG_TAG, "Time:" + System.currentTimeMillis() / 1000)
                        queueBarrage(msgBody.barrage,msgBody.headimage)
                    }
                    3 -> {
                        LogUtil2.debugWithTag(LOG_TAG, "type3:" + msgBody.over_second)
                        showBlessingCountDown(msgBody.over_second)
                    }
                    // A non-positive interval is ignored here and does not stop the animations
                    // already running.
                    1 -> if (msgBody.bg_circle_second > 0) {
                        startFrameAnimations(msgBody.bg_circle_second)
                        LogUtil2.debugWithTag(LOG_TAG, "bg_circle" + msgBody.bg_circle_second)
                    }
                }
            }
        }
    }


    fun requestRoomBg() {
        ApiRequestManager.getInstance().getRoomBg(object : ApiCallbacks.RoomBgListener {
            // A cancelled request stops the animations without posting another cycle, and this
            // ends the loop.
            override fun onRoomBgCancel() {
                stopFrameAnimations()
            }

            override fun onRoomBg(roomBgBean: RoomBgBean?) {
                // A null reply posts no next run, so the cycle ends. It does not call
                // stopFrameAnimations.
                if (roomBgBean != null) {
                    runCatching {
                        if (roomBgBean.bg_circle > 0) {
                            startFrameAnimations(roomBgBean.bg_circle.toLong())
                            LogUtil2.debugWithTag(LOG_TAG, "bg_circle" + roomBgBean.bg_circle)
                        } else {
                            LogUtil2.debugWithTag(LOG_TAG, "bg_circle false")
                            stopFrameAnimations()
                        }
                    }
                }
            }
        },roomId)
    }

    /**
     *获取求爱对象
     * */
    fun fetchWorShipInfo() {
        //获取是否有礼物动画
        roomInfo?.run {
            runCatching {
                ApiRequestManager.getInstance().getWorShipInfo(object : ApiCallbacks.WorShipInfoListener {
                    override fun onWorShipInfo(worShipInfoBean: WorShipInfoBean) {
                        // Each field is optional. A missing field leaves its part of the UI
                        // unchanged.
                        worShipInfoBean.over_second?.run {
                            showBlessingCountDown(this.toLong())
                        }
                        worShipInfoBean.bg_circle?.run {
                            if (this.toLong() > 0) {
                                startFrameAnimations(this.toLong())
                            }
                        }
                        worShipInfoBean.is_bless?.run {
                            // An is_bless of 1 disables the send button. Any other value enables
                            // it.
                            updateSendButton(this.toLong() != 1L)
                        }
                        LogUtil2.debugWithTag(LOG_TAG, "over_second")
                        LogUtil2.debugWithTag(LOG_TAG, "is_bless:" + worShipInfoBean.is_bless)
                    }
                }, rid)
            }
        }

    }

    /**
     * 查看是否有展位动画或倒计时
     * @param isContinuePlay 为 true 时不重新播放上框和下框动画
     * */
    fun refreshWorShipInfo(isContinuePlay:Boolean){
        //获取弹幕
        loadBarrageList()
        //获取礼物动画
        roomInfo?.run {
            runCatching {
                // This is the same handling as fetchWorShipInfo, except that the animation restart
                // below can be skipped.
                ApiRequestManager.getInstance().getWorShipInfo(object : ApiCallbacks.WorShipInfoListener {
                    override fun onWorShipInfo(worShipInfoBean: WorShipInfoBean) {

                        worShipInfoBean.over_second?.run {
                            showBlessingCountDown(this.toLong())
                        }

                        // When isContinuePlay is true, the animations and their pending cycle are
                        // left as they are, so this reply posts no extra cycle.
                        if (!isContinuePlay){
                            worShipInfoBean.bg_circle?.run {
                                if (this.toLong() > 0) {
                                    startFrameAnimations(this.toLong())
                                }
                            }
                        }

                        worShipInfoBean.is_bless?.run {
                            updateSendButton(this.toLong() != 1L)
                        }

                        LogUtil2.debugWithTag(LOG_TAG, "over_second")
                        LogUtil2.debugWithTag(LOG_TAG, "is_bless:" + worShipInfoBean.is_bless)
                    }
                }, rid)
            }
        }
    }

    /**
     * 表白回调
     * */
    private class ConfessionDialogCallback(private val context: Context) : ApiCallbacks.WorShipListener {
        /**
         * A reply without a message shows nothing. The dialog gets true on success and false for
         * an error message.
         */
        override fun onWorShip(worShipBean: WorShipBean?) {
            worShipBean?.message?.let{
                runCatching {
                    val dialog = RomanticConfessionMessageDialog(context, true, it)
                    dialog.show()
                }
            }
        }

        override fun onWorShipError(message: String?) {
            message?.let {
                runCatching {
                    val dialog = RomanticConfessionMessageDialog(context, false, it)
                    dialog.show()
                }
            }
        }
    }

    /**
     * 停止播放帧动画
     * */
    fun stopFrameAnimations() {
        // Only playback stops. The views stay cached, so a later start reuses them.
        upFrameView?.stopPlayback()
        downFrameView?.stopPlayback()
    }

    fun release(){
        // Only the pending background cycle is removed. The barrage flush and sugar-hiding posts
        // still run later and find the nulled references.
        NsOkHttpClient.getNsOkHttpClient().mainHandler.removeCallbacks(bgCircleRunnable)
        upFrameView?.reset()
        // The frame views are set to null after reset, so a later start would look them up again
        // from rootView. That rootView is also cleared below.
        upFrameView = null

        downFrameView?.reset()
        downFrameView = null

        context = null
        rootView = null
        danmakuManager = null
        romanticGroup = null
        sendBlessingsView = null
        countDownTextView = null
        sugarView = null
    }

    companion object {
        /**日志Tag*/
        const val LOG_TAG = "Romantic"
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivSendBlessings -> {
                LogUtil2.debugWithTag(LOG_TAG, "？？？")
                // The blessing is sent with roomInfo's rid, not roomId. Any data callback, null
                // included, disables the button.
                roomInfo?.run { ApiRequestManager.getInstance().sendBlessing(object: ApiCallbacks.StringDataListener {
                    override fun getData(data: String?) {
                        updateSendButton(false)
                    }
                }, rid) }
            }
            R.id.ivSugar -> {
                context?.run {
                    // The request needs a context, so a click after release() sends nothing. The
                    // callback keeps this context to show the result dialog.
                    ApiRequestManager.getInstance().setWorShip(ConfessionDialogCallback(this), roomId)
                }
            }
        }
    }

}
