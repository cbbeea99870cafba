/*
 * Shows a countdown red packet in a live room, queues any further packets, and runs the grab and
 * reward-claim requests once the countdown ends. setRedPacketData or showRedPacket binds a packet,
 * and bindRedPacket starts a per-second RxJava countdown whose ticks update the progress ring, the
 * time text and the shake animation, resyncing the remaining time with the server at 90 and 10
 * seconds. When the countdown completes, the finished flag lets robRedPacket proceed, and Handler
 * messages drive negative ticks of lastTimeCallBack and later message 2, which clears the packet
 * and shows the next queued one or hides the view. A successful grab opens a result dialog; where
 * verification is required, the ShuMeiHelper result leads to receiveRedPacket with the key stored
 * at grab time.
 */
package com.ixvavel.sixninexiu.view.liveroom

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.RedPacket
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.ShuMeiHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.TimeUtil
import com.ixvavel.sixninexiu.common.util.ViewUtils2
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.progress.RoundRectProgressLayout
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

/**
 * As an AnimationEndCallback, the view is told through onFinished when the head view's animation
 * ends, and only then pops itself in if it was hidden.
 */
class LiveRedPacketView : FrameLayout, LiveRoomHeadThirdView.AnimationEndCallback {

    private var progressLayout: RoundRectProgressLayout? = null
    private var countdownText: TextView? = null
    private var redPacketCountText: TextView? = null
    private var redPacketImage: ImageView? = null
    /**
     * The packet currently counting down; null means no packet is bound, and message 2 resets it
     * to null before taking the next queued one.
     */
    private var redPacket: RedPacket? = null
    private var roomInfo: RoomInfo? = null
    /**
     * Set while a grab request is in flight so repeated taps send no second request; it is cleared
     * by bindRedPacket, a 402 reply or a failed request.
     */
    private var grabbing = false
    /**
     * Packets waiting behind the current one, kept in arrival order and holding at most one entry
     * per redbag_key.
     */
    private val redPacketQueue = mutableListOf<RedPacket>()
    /**
     * Key of the packet won by the last successful grab, kept so receiveRedPacket can still send
     * it after redPacket has been cleared for the next packet.
     */
    private var redPacketKey = ""
    /**
     * Reset to 5 when verification starts or passes, and lowered by one on each failed
     * verification attempt.
     */
    var num = 5

    private var shuMeiVerifier: ShuMeiHelper? = null
    /**
     * Handle of the running countdown subscription, stored in onSubscribe so a restart, release or
     * detach can dispose it.
     */
    private var countdownDisposable: Disposable? = null
    var rotationAnimator: ObjectAnimator? = null
    /**
     * Total length of the current countdown, used as the denominator for progress; set only while
     * it is 0, so a resync that restarts the countdown keeps the original total.
     */
    private var downTime = 0
    /**
     * Becomes true in onComplete and gates robRedPacket; it is set back to false on every tick and
     * by nothing else apart from release, which sets it true.
     */
    private var finished = false

    /**
     * 倒计时剩余5秒回调
     */
    var lastTimeCallBack: ((Int) -> Unit)? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(resourceLayout, this)
        // Starts disabled; onFinished enables the view when it is shown after the head animation.
        isEnabled = false
        bindViews()
    }

    /**
     * Asks the server for the packet's remaining seconds and, on code 200, writes them into
     * redbag_downtime and rebinds, which disposes the old countdown and starts a new one from the
     * server value. Does nothing when no packet is bound.
     */
    private fun requestCheckTime() {
        val redPacket = this@LiveRedPacketView.redPacket ?: return

        val params = NSRequestParams()
        params.put("rid", roomInfo?.rid)
        params.put("key", redPacket.redbag_key)

        ApiHttpClient.getInstance().getWithParams("https://api.live-host.example/api/redbag/checkTime",
            params,
            object : JsonHttpResponseHandler<BaseResultInfo>() {
                // A failed request is ignored, so the local countdown keeps running unchanged.
                override fun onFailure(statusCode: Int, errorMsg: String?) {

                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    if (null != responseString) {
                        try {
                            val jsonObject = JSONObject(responseString)
                            val code = jsonObject.optString("code")
                            val msg = jsonObject.optString("message")
                            // The code is compared as a string here, while robRedPacket reads its
                            // code with optInt.
                            if ("200" == code) {
                                val dataObj = jsonObject.optJSONObject("data")
                                val time = dataObj.optInt("time")

                                this@LiveRedPacketView.redPacket?.redbag_downtime = time
                                // Rebinding also resets grabbing and redraws the count badge
                                // before restarting the countdown.
                                this@LiveRedPacketView.bindRedPacket()
                            } else {
                                CommonUtils.showToast(msg.toString())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            CommonUtils.showToast("数据解析出错！")
                        }
                    } else {
                        CommonUtils.showToast("服务端异常！")
                    }
                }
            }
        )
    }


    /**
     * 开始倒计时（使用RxJava2）
     */
    private fun startCountdown(time: Int) {
        // A negative time starts nothing; bindRedPacket passes redbag_downtime unchecked.
        if(time < 0) return

        // Only the first countdown for a packet records the total; sendHintAction and message 2
        // put downTime back to 0 for the next packet.
        if (downTime == 0) {
            downTime = time
        }

        // Dispose any earlier countdown first so two subscriptions never tick into the same views.
        if (countdownDisposable != null && countdownDisposable?.isDisposed != true) {
            countdownDisposable?.dispose()
            countdownDisposable = null
        }

        // intervalRange emits 0 to time immediately and then once a second, and CountdownMapper
        // turns each into seconds left: for time 3 the ticks are 3, 2, 1, 0, then onComplete. Work
        // runs on the io scheduler, and observeOn puts onNext and onComplete on the main thread,
        // where the views are updated.
        Observable.intervalRange(0, time.toLong() + 1, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .map(CountdownMapper(time))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                object : Observer<Int> {
                    override fun onSubscribe(d: Disposable) {
                        countdownDisposable = d
                        LogUtil2.debug("LiveRedPacketManager 返回时间  ========  onSubscribe")
                    }

                    override fun onNext(time: Int) {
                        LogUtil2.debug("LiveRedPacketManager 返回时间 ====== $time")
                        // Each tick marks the countdown as still running, so a restart after a
                        // resync closes the grab window again.
                        finished = false
                        // With downTime 30 and 7 seconds left, calculateProgress gives 77, so the
                        // ring fills as time runs down.
                        progressLayout?.setProgress(
                            calculateProgress(time, this@LiveRedPacketView.downTime))

                        if (time >= 0) {
                            // Reports the last seconds 5 down to 0 to the listener, which counts
                            // on past zero through message 4.
                            if (time < 6) {
                                lastTimeCallBack?.invoke(time)
                            }
                            countdownText?.let {
                                it.setVisibleOrGone(true)
                                it.text = TimeUtil.formatMinutesSeconds(time.toLong())
                            }

                            // Keeps the packet's stored time current, so a later rebind of the
                            // same packet resumes from here rather than from the first value.
                            redPacket?.redbag_downtime = time
                            this@LiveRedPacketView.handleDownTime(time)
                        } else {
                            countdownText.setVisibleOrGone(false)

                        }
                    }

                    override fun onError(e: Throwable) {
                        LogUtil2.debug("LiveRedPacketManager 返回时间  ========" + e.message)
                    }

                    // The countdown is over: the ring is full, the label switches to the
                    // waiting-to-claim text and finished now lets robRedPacket send its request.
                    override fun onComplete() {
                        LogUtil2.debug("LiveRedPacketManager 返回时间  ========  onComplete")
                        progressLayout?.setProgress(100)
                        countdownText?.text = "待领取"

                        lastTimeCallBack?.invoke(0)

                        finished = true
                        pauseRotation()

                        if (redPacketImage != null) {
                            redPacketImage?.isClickable = true
                        }
                        // If no grab removes it first, message 3 fires after DELAY_MILLIS (10 s)
                        // and posts message 2, which moves on to the next packet or hides the
                        // view.
                        handler.sendEmptyMessageDelayed(3, DELAY_MILLIS.toLong())

                        // Message 4 with arg1 1 starts a chain one second apart that reports -1,
                        // -2 and so on to -11 through lastTimeCallBack.
                        val message = Message()
                        message.what = 4
                        message.arg1 = 1
                        handler.sendMessageDelayed(message, 1000)

                    }
                }
            )
    }

    /**
     * Turns the tick index into seconds left, e.g. with time 60 index 15 maps to 45.
     */
    private class CountdownMapper(private val time: Int) : Function<Long, Int> {
        override fun apply(aLong: Long): Int {
            return time - aLong.toInt()
        }
    }

    /**
     * Shows the count badge only for more than one packet, capped at the text "99+" above 99, then
     * starts the countdown from redbag_downtime; with no packet the whole view is set to gone.
     */
    private fun bindRedPacket() {
        grabbing = false

        redPacket?.let { packet ->
            redPacketCountText?.let {
                if (packet.redbag_count > 1) {
                    ViewUtils2.show(it)
                    var countStr = redPacket?.redbag_count.toString()
                    if (packet.redbag_count > 99) {
                        countStr = "99+"
                    }
                    redPacketCountText?.text = countStr
                } else {
                    ViewUtils2.hide(it)
                }
            }

            startCountdown(packet.redbag_downtime)
        } ?: ViewUtils2.gone(this)
    }


    /**
     * Claims a verified reward: sends the room, the user uid, the key stored at grab time and the
     * verification token. It does nothing without room info or a logged-in user.
     */
    private fun receiveRedPacket(validate: String) {
        if (roomInfo == null) {
            return
        }

        if (AppGlobals.userInfo == null) {
            return
        }

        val params = NSRequestParams()
        params.put("rid", roomInfo?.rid)
        params.put("uid", AppGlobals.userInfo?.uid)
        params.put("redkey", redPacketKey)
        params.put("validate", validate)

        // The dialog's action button is disabled while the request runs and enabled again on
        // failure or after any reply.
        actionText?.isClickable = false
        ApiHttpClient.getInstance().getWithParams(
            "https://api.live-host.example/api/redbag/reveiveRedPack",
            params,
            object : JsonHttpResponseHandler<BaseResultInfo>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    actionText?.isClickable = true
                }

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    if (null != responseString) {
                        try {
                            val jsonObject = JSONObject(responseString)
                            val code = jsonObject.optString("code")
                            val msg = jsonObject.optString("message")
                            // Code 200 means the reward was claimed and 400 that the claim timed
                            // out; both close the result dialog, while every other code only shows
                            // the server message and leaves the dialog open.
                            if ("200" == code) {
                                CommonUtils.showToast("领取红包奖励成功")
                                // 关闭弹窗
                                dialog?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                    }
                                }

                            } else if ("400" == code) {
                                CommonUtils.showToast("领取红包超时，下次请及时领取")
                                dialog?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                    }
                                }
                            } else if ("4004" == code) {
                                CommonUtils.showToast(msg.toString())
                            } else {
                                CommonUtils.showToast(msg.toString())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            CommonUtils.showToast("数据解析出错！")
                        }
                    } else {
                        CommonUtils.showToast("服务端异常！")
                    }
                    actionText?.isClickable = true
                }
            }
        )
    }

    private var dialog: AlertDialog? = null
    private var actionText: TextView? = null
    private var coin = 0L

    private fun bindViews() {
        progressLayout = findViewById(R.id.liveRebPacketLayout)
        countdownText = findViewById(R.id.tvRedPacketTime)
        redPacketImage = findViewById(R.id.ivLiveRedPacket)
        redPacketCountText = findViewById(R.id.tv_redpacket_count)
    }

    /**
     * A no-argument Handler uses the looper of the thread that creates the view. Message 2 moves
     * to the next packet or hides the view, 3 is the delayed route into 2, and 4 reports one
     * negative second per run and schedules the next.
     */
    private val handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                //倒计时结束 回调 消失处理 或显示下一个红包
                2 -> {
                    // Clearing redPacket and downTime first matters: showRedPacket only binds the
                    // next packet directly when redPacket is null, and startCountdown only records
                    // a new total when downTime is 0.
                    redPacket = null
                    downTime = 0
                    if (redPacketQueue.size > 0) {
                        // Takes the oldest queued packet; with the slot now empty, showRedPacket
                        // binds it at once.
                        val redPacket = redPacketQueue[0]
                        redPacketQueue.removeAt(0)
                        showRedPacket(redPacket)
                    } else {
                        // With nothing queued, the hint event is sent and the view is hidden.
                        sendHintAction()
                        visibility = GONE
                    }
                }
                3 -> {
                    sendEmptyMessage(2)
                }
                4 -> {
                    lastTimeCallBack?.invoke(0 - msg.arg1)
                    val sendMsg = Message()
                    sendMsg.what = 4
                    sendMsg.arg1 = msg.arg1 + 1

                    // arg1 runs from 1 to 11, so the chain stops after the call with -11, eleven
                    // seconds after the countdown ended.
                    if (sendMsg.arg1 <= 11) {
                        sendMessageDelayed(sendMsg, 1000)
                    }

                }
            }
        }
    }

    /**
     * Three cases: with no current packet the new one is bound; a packet with another key is
     * queued, first removing any queued copy with that key so it moves to the end; the same key
     * replaces the current packet and rebinds, restarting its countdown from the new data.
     */
    fun showRedPacket(redPacket: RedPacket) {
        if (this.redPacket == null) {
            this.redPacket = redPacket
            bindRedPacket()
        } else if (this.redPacket!!.redbag_key != redPacket.redbag_key) {
            for (i in redPacketQueue.indices) {
                if (redPacketQueue[i].redbag_key == redPacket.redbag_key) {
                    redPacketQueue.removeAt(i)
                    break
                }
            }
            redPacketQueue.add(redPacket)
        } else {
            this.redPacket = redPacket

            bindRedPacket()
        }

    }

    /**
     * The packet shakes only while 1 to 90 seconds remain and stays still above 90; at 0 nothing
     * changes here, as onComplete pauses it. At exactly 90 and at 10 seconds the remaining time is
     * resynced with the server.
     */
    private fun handleDownTime(downTime: Int) {
        when {
            downTime in 1..90 -> {
                startRotation()

                if (downTime == 90) {
                    requestCheckTime()
                }

                if(downTime == 10){
                    requestCheckTime()
                }
            }
            downTime > 90 -> {
                pauseRotation()
            }
        }

    }

    /**
     * Returns the elapsed share of the countdown as a percentage: time divided by the total,
     * floored to two decimals, subtracted from 1. For 45 of 60 seconds left, 0.75 gives 25; a time
     * or total of 0 gives 0, and onComplete sets 100 itself.
     */
    fun calculateProgress(time: Int, number: Int): Int {
        if (time == 0 || number == 0) {
            return 0
        }
        val dividend = BigDecimal(time)
        val divisor = BigDecimal(number)
        val result = dividend.divide(divisor, 2, RoundingMode.FLOOR)
        return ((1 - result.toDouble()) * 100).toInt()
    }

    /**
     * Stops everything the view started: the animation, the countdown and all pending handler
     * messages, so no later message 2 or 4 runs. finished is left true and downTime 0.
     */
    fun release() {
        rotationAnimator?.end()
        rotationAnimator = null

        finished = true
        downTime = 0

        if (countdownDisposable != null) {
            if (countdownDisposable?.isDisposed != true) {
                countdownDisposable?.dispose()
            }
            countdownDisposable = null
        }
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Grabs the current packet once its countdown has ended; before that it only shows a toast
     * saying the packet can be grabbed after the countdown. Taps while a request is in flight or
     * with no packet bound are ignored.
     */
    fun robRedPacket() {
        LogUtil2.error("----robRedPacket---start---")
        if (!finished) {
            CommonUtils.showToast("倒计时结束后才可以抢红包")
            return
        }

        if (grabbing) return

        if (redPacket == null) return

        val params = NSRequestParams()
        params.put("rid", roomInfo?.rid)
        params.put("key", redPacket?.redbag_key)
        params.put("shuMeiDeviceId", ZalvoTiaApplication.shuMeiDeviceId)

        // Set before the request so a second tap during it returns at the check above.
        grabbing = true
        ApiHttpClient.getInstance().getWithParams(
            "https://api.live-host.example/api/redbag/grab",
            params,
            object : JsonHttpResponseHandler<BaseResultInfo>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    if (null != responseString) {
                        try {
                            val jsonObject = JSONObject(responseString)
                            val code = jsonObject.optInt("code")
                            val msg = jsonObject.optString("message")

                            when (code) {
                                200 -> {
                                    // Dropping message 3 stops the delayed auto-advance, since
                                    // message 2 is sent directly below.
                                    handler.removeMessages(3)

                                    sendHintAction()
                                    visibility = GONE

                                    val dataObj = jsonObject.optJSONObject("data")
                                    val count = dataObj.optLong("count")

                                    // A redVerify of 1 means the reward still needs the
                                    // verification step before receiveRedPacket claims it.
                                    val redVerify = dataObj.optInt("redVerify").toLong()

                                    // The key is copied now because message 2, sent below, clears
                                    // redPacket before the user finishes verifying.
                                    if (this@LiveRedPacketView.redPacket != null) {
                                        this@LiveRedPacketView.redPacketKey =
                                            this@LiveRedPacketView.redPacket!!.redbag_key
                                    }

                                    LogUtil2.error("打印是否要验证$redVerify")
                                    // 红包返回的提示信息msg
                                    if (redVerify == 1L) {
                                        // 需要验证
                                        showResultDialog(context, true, count, msg)
                                    } else {
                                        showResultDialog(context, false, count, msg)
                                    }
                                    // Removing first and then sending means message 2 runs once,
                                    // immediately, binding the next queued packet or keeping the
                                    // view hidden.
                                    handler.removeMessages(2)
                                    handler.sendEmptyMessage(2)

                                    handler.removeMessages(4)
                                    // Jumps the listener straight to the last value of the message
                                    // 4 chain, which has just been cancelled.
                                    lastTimeCallBack?.invoke(0 - 11)
                                    LogUtil2.error("----robRedPacket---end   onSuccess---  抢到了  count = $count")
                                }
                                // Code 402 only clears grabbing, so the packet stays shown and can
                                // be grabbed again.
                                402 -> {//返回402时允许再次抢红包
                                    grabbing = false
                                }
                                else -> {
                                    // Any other code is treated as a miss: the dialog shows coin 0
                                    // with the server message, the packet is dropped and no key is
                                    // kept for a claim.
                                    sendHintAction()
                                    visibility = GONE
                                    handler.removeMessages(3)

                                    //抢完红包弹窗
                                    showResultDialog(context, false, 0, msg)

                                    handler.removeMessages(2)
                                    handler.sendEmptyMessage(2)

                                    handler.removeMessages(4)
                                    lastTimeCallBack?.invoke(0 - 11)

                                    redPacketKey = ""
                                }
                            }
                            // A null data object or bad JSON above throws into the catch, which
                            // shows the parse-error toast; grabbing then stays true until the next
                            // bind.
                            LogUtil2.error("----robRedPacket---end   onSuccess---$msg code = $code")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            CommonUtils.showToast("数据解析出错！")
                        }
                    } else {
                        CommonUtils.showToast("服务端异常！")
                    }

                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    grabbing = false
                    LogUtil2.error("----robRedPacket---end   onFailure---")
                }
            }
        )
    }

    //数美验证结果回调
    var shuMeiVerListener = object : ShuMeiHelper.ShuMeiListener {
        // Verifier errors are only logged, so the user can close the result dialog or start
        // verification again.
        override fun onShuMeiError(code: Int) {
            LogUtil2.error("onShuMeiError:code = $code")
        }

        // Every result is logged as an event; a pass closes the verifier, resets num and claims
        // the reward with the token, while a miss only lowers num and asks the user to try again.
        override fun onShuMeiValidate(validate: String, pass: Boolean) {
            StatisticsUtil.onEventLogged("90060")

            if (pass) {
                //抢到红包的处理
                shuMeiVerifier?.dismiss()
                num = 5
                receiveRedPacket(validate)
                StatisticsUtil.onEventLogged("90061")

            } else {
                num--
                CommonUtils.showToast("没有对齐喔，再试试吧！")
                StatisticsUtil.onEventLogged("90062")
            }

        }
    }

    //点击红包弹出结果弹窗
    fun showResultDialog(
        context: Context?, needVerify: Boolean,
        coin: Long, message: String?
    ) {
        // Builds and shows the non-cancelable result dialog; coin 0 shows the miss layout with the
        // server message or a default line, otherwise the amount with either the verification
        // prompt or the already-credited text.
        if (null == context) return

        // The dialog is shown before its content is set, so the window exists when setContentView
        // replaces the default layout.
        this.coin = coin

        dialog = AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create()
        dialog!!.show()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)

        val window = dialog!!.window


        val view = LayoutInflater.from(context).inflate(R.layout.rob_redpacket_pop, null)

        window?.setContentView(view)
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take keyboard input.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        val titleText = view.findViewById<TextView>(R.id.tv_rob_redPacket_title)
        val descText = view.findViewById<TextView>(R.id.tv_rob_redPacket_des)

        val contentText = view.findViewById<TextView>(R.id.tv_rob_redPacket_content)
        val actionBg = view.findViewById<View>(R.id.ll_btn_type_bg)

        val yidun_ico = view.findViewById<View>(R.id.yidun_ico)

        val closeView = view.findViewById<ImageView>(R.id.red_delet)
        closeView.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                // With a reward still to verify, closing first asks for confirmation, and the
                // dialog is dismissed only when that confirm dialog reports choice 2; without
                // verification it closes at once.
                if (needVerify) {
                    CommonUtils.showConfirmDialog(context, AppGlobals.context.getString(R.string.exit_cupid_game),
                        AppGlobals.context.getString(R.string.red_giveup_select),
                        AppGlobals.context.getString(R.string.red_cancle_select),
                        R.color.color_333333, R.color.color_ff3030,
                        object : BaseDialog.OnClickCallback{
                            override fun onClickType(i: Int) {
                                if (2 == i) {
                                    dialog?.let {
                                        if (it.isShowing) {
                                            it.dismiss()
                                        }
                                    }
                                }
                            }
                        })
                } else {
                    dialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                }


            }
        })

        // Kept in a field so receiveRedPacket can disable and re-enable this button around its
        // request.
        actionText = view.findViewById(R.id.ll_btn_type)

        if (coin == 0L) {
            descText.setVisibility(GONE)
            titleText.text = "很遗憾"
            contentText.text = if (TextUtils.isEmpty(message)) "红包擦肩而过" else message
            actionText?.text = "确定"

        } else {
            titleText.text = "恭喜您"
            if (needVerify) {
                yidun_ico.setVisibility(VISIBLE)
                descText.setVisibility(VISIBLE)
                contentText.text = "恭喜您获得\n" + coin + "钻"
                actionText?.text = "点击完成验证"
            } else {
                yidun_ico.setVisibility(GONE)
                descText.setVisibility(GONE)
                contentText.text = "恭喜您获得\n" + coin + "钻"
                actionText?.text = "已发放到账户"
            }

        }

        actionBg.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                // The verifier is created once and reused; the result dialog is cancelled so the
                // verification UI replaces it, and the claim follows from shuMeiVerListener.
                if (needVerify) {
                    if (null == shuMeiVerifier) {
                        shuMeiVerifier = ShuMeiHelper()
                    }
                    shuMeiVerifier?.startVerify(context, shuMeiVerListener)
                    num = 5
                    dialog?.cancel()
                } else {
                    dialog?.let {
                        if (it.isShowing) {
                            it.cancel()
                        }
                    }
                }
            }
        })

    }


    /**
     * One animator is reused for the whole view: if it exists it is only resumed when paused.
     * Otherwise a 2 s shake is built that swings between -20 and 20 degrees at each tenth of the
     * cycle, starts and ends at 0, and repeats without end.
     */
    fun startRotation() {
        rotationAnimator?.let {
            if (it.isPaused) it.resume()
            return
        }
        val pvhRotation = PropertyValuesHolder.ofKeyframe(
            "rotation",
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.1f, -20f),
            Keyframe.ofFloat(0.2f, 20f),
            Keyframe.ofFloat(0.3f, -20f),
            Keyframe.ofFloat(0.4f, 20f),
            Keyframe.ofFloat(0.5f, -20f),
            Keyframe.ofFloat(0.6f, 20f),
            Keyframe.ofFloat(0.7f, -20f),
            Keyframe.ofFloat(0.8f, 20f),
            Keyframe.ofFloat(0.9f, -20f),
            Keyframe.ofFloat(1f, 0f)
        )
        rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(redPacketImage, pvhRotation).apply {
            duration = 2000
            repeatCount = ObjectAnimator.INFINITE
            start()
        }

    }

    /**
     * The angle is reset after pausing so the image rests upright instead of at whatever angle the
     * shake had reached.
     */
    fun pauseRotation() {
        rotationAnimator?.pause()
        redPacketImage?.rotation = 0f
    }


    /**
     * Runs only while the view is gone: it scales in from 0 to 1 on both axes over 300 ms, enables
     * the view and makes it visible.
     */
    override fun onFinished() {
        if (visibility == View.GONE) {
            val animX = ObjectAnimator.ofFloat(
                this@LiveRedPacketView, View.SCALE_X, 0f, 1f
            )
            val animY = ObjectAnimator.ofFloat(
                this@LiveRedPacketView, View.SCALE_Y, 0f, 1f
            )
            AnimatorSet().apply {
                duration = 300
                playTogether(animX, animY)
                setTarget(this@LiveRedPacketView)
                start()
            }

            this@LiveRedPacketView.isEnabled = true
            visibility = View.VISIBLE
        }
    }

    /**
     * Stops the animation and the countdown when the view leaves the window; unlike release,
     * pending handler messages are left in place.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rotationAnimator?.end()
        rotationAnimator = null

        if (countdownDisposable != null) {
            if (countdownDisposable?.isDisposed != true) {
                countdownDisposable?.dispose()
            }
            countdownDisposable = null
        }
    }

    /**
     * 房间信息设置
     */
    fun setRedPacketData(roomInfo: RoomInfo?) {
        this.roomInfo = roomInfo
        this.redPacket = roomInfo?.redbag
        bindRedPacket()
    }

    private val resourceLayout: Int
        get() = R.layout.view_live_red_packet

    companion object {
        private const val DELAY_MILLIS = 10 * 1000
    }

    /**
     * Resets downTime so the next countdown records its own total, then posts the red packet hint
     * action on the app's event bus.
     */
    private fun sendHintAction() {
        downTime = 0
        EventBus.getInstance().sendAction("action_red_package_hint", 1048581, null)
    }
}
