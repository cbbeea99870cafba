/*
 * Runs a hold-to-talk voice input dialog on top of the iFlytek SpeechRecognizer. It merges the
 * partial results into one text in content and trims that text to a per-user length. When the
 * dialog closes it passes the send/cancel state and the text to onStopCallBack. A caller is
 * expected to run initSpeechRecognizer, then show, then onStartRecode, to feed finger positions to
 * showStatusUIByY, and to finish with onStopRecode. MessageHandler drives the delayed stop and the
 * send countdown, and all of these paths share content, uiStatus, promptCount and the start/end
 * timestamps.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.thirdfunc.voiceinput.VoiceResultParser
import com.ixvavel.sixninexiu.view.FastInputVoiceWaveView
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import java.lang.ref.SoftReference
import java.util.HashMap
import java.util.LinkedHashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * onStopCallBack receives uiStatus and the recognized text; it is invoked from onDismiss and from
 * non-network recognizer errors.
 */
class RecognizerInputDialog(val mContext: Context, val onStopCallBack: ((uiStatus: Int, content: String) -> Unit)? = null) : BaseDialog(mContext) {

    /**
     * Passed to the recognizer as engine_type in setParams.
     */
    private val mEngineType = "cloud"

    /**
     * Holds partial results keyed by the result's sn field; stays null until initSpeechRecognizer
     * runs, and printResult ignores results while it is null.
     */
    private var mIatResults: HashMap<String, String>? = null

    private var mSpeechRecognizer: com.iflytek.cloud.SpeechRecognizer? = null

    /**
     * 1 means the finger is in the send area and 2 means the cancel area, as set by
     * showStatusUIByY; onStartRecode resets it to 1.
     */
    private var uiStatus = 1

    /**
     * Accumulated text with spaces removed; cleared on show and after the callback in onDismiss.
     */
    var content = ""

    /**
     * Guards setMarginBottom so the 15dp margins are applied once until setMargin resets them.
     */
    private var isChange = false
    /**
     * Seconds left in the countdown shown before auto-send; a value below 10 means the countdown
     * has started.
     */
    var promptCount = 10

    var isGameOpen = false

    //开始录音时间
    private var startTime = 0L
    //结束录音时间
    private var endTime = 0L


    /**
     * Set to false when a single utterance lasts over 20s, which suppresses the "no speech" toast
     * in stopSpeeching once.
     */
    var isShowTime = true


    /**
     * Built with the dialog, so it runs on the Looper of the thread that constructs the dialog.
     */
    val handler: MessageHandler = MessageHandler(this)


    override fun getContentView(): Int = R.layout.dialog_recognizer_input

    override fun setBackgroundDimAlpha(): Float = 0f

    /**
     * Restores the views and the countdown, stops any active listening, reports uiStatus and
     * content, and only then clears content, so the callback still receives the final text.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        val paramsData = Bundle()
        paramsData.putBoolean("is_play", true)
        EventBus.getInstance().sendEvent("act_mb_play_state", paramsData)
        findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView).setVisibleOrGone(true)
        findViewById<AppCompatImageView>(R.id.fastVoiceInputBackIv).setVisibleOrGone(false)
        findViewById<TextView>(R.id.fastVoiceInputTv).setVisibleOrGone(false)
        promptCount = 10
        // Drops the pending countdown tick and stop messages so they cannot fire after the dialog has closed.
        handler.removeMessages(MessageHandler.MSG_SHOW_PROMPT)
        handler.removeMessages(MessageHandler.MSG_STOP_SPEECH)
        //还原输入框
        setMargin()
        // Stops and cancels only a session that is still listening, before the callback reports
        // the result.
        if (null != mSpeechRecognizer && mSpeechRecognizer!!.isListening) {
            mSpeechRecognizer?.stopListening()
            mSpeechRecognizer?.cancel()
        }
        onStopCallBack?.invoke(uiStatus, content)
        // Releases the recognizer after the callback; initSpeechRecognizer creates a new one.
        mSpeechRecognizer?.destroy()
        content = ""
        super.onDismiss(dialog)
    }

    /**
     * Recognizer callbacks update the wave view and timestamps, and route text results through
     * printResult.
     */
    private val recognizerListener = object : RecognizerListener {
        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {

        }

        override fun onBeginOfSpeech() {
            startTime = System.currentTimeMillis()
            findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView).setVisibleOrGone(true)
            LogUtil2.debugWithTag("RecognizerInputDialog", "开始说话 ++++++")
        }

        override fun onEndOfSpeech() {
            endTime = System.currentTimeMillis()
            // Example: speech begins at 0 ms and ends at 25000 ms, so the difference exceeds 20000
            // and the next stopSpeeching shows no toast.
            if (endTime - startTime > 20000) {
                isShowTime = false
            }
            // The 500 ms delay lets a final result reach printResult before stopSpeeching checks
            // content and dismisses.
            handler.sendEmptyMessageDelayed(MessageHandler.MSG_STOP_SPEECH, 500)
            LogUtil2.debugWithTag("RecognizerInputDialog", "结束说话 onEndOfSpeech")
        }

        override fun onError(speechError: SpeechError?) {
            LogUtil2.debug("RecognizerInputDialog      ${speechError?.errorCode ?: -1}")
            if (null != speechError) {
                val errCode = speechError.errorCode
                // 20001..20003 为网络相关错误码
                if (errCode in 20001..20003) {
                    ToastUtils2.showInfo(mContext, "网络异常")
                } else {
                    // For errors outside the network range, the current state and text are
                    // reported at once and content is cleared.
                    onStopCallBack?.invoke(uiStatus, content)
                    content = ""
                }
            }
        }

        override fun onResult(recognizerResult: RecognizerResult?, islast: Boolean) {
            printResult(recognizerResult, islast)
        }

        override fun onVolumeChanged(volume: Int, bytes: ByteArray?) {
            findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView).updateVolume(volume)
        }
    }


    /**
     * Stores each parsed chunk under its sn, rebuilds content from all stored chunks in insertion
     * order, strips spaces, then applies a length cap that can end the session early.
     */
    private fun printResult(results: RecognizerResult?, isLast: Boolean) {
        if (null != results) {
            if (TextUtils.isEmpty(results.resultString)) {
                return
            }
            val text = VoiceResultParser.parseIatResult(results.resultString)
            try {
                val resultJson = JSONObject(results.resultString)
                val sn = resultJson.optString("sn")
                // Results that arrive before initSpeechRecognizer are dropped, because the map is
                // still null.
                if (null != mIatResults) {
                    mIatResults?.put(sn, text)
                    val resultBuffer = StringBuffer()
                    // LinkedHashMap keeps the first insertion order, so a chunk whose sn repeats
                    // replaces its text in place instead of moving to the end.
                    mIatResults?.keys?.forEach {
                        resultBuffer.append(mIatResults!![it])
                    }
                    content = resultBuffer.toString()
                    if (!TextUtils.isEmpty(content)) {
                        findViewById<TextView>(R.id.voice_input_tv).setVisibleOrGone(true)
                        //去除空格
                        content = content.replace(" ", "").trim()

                        //按用户身份和财富等级限制字数
                        AppGlobals.userInfo?.run {
                            // Branches are checked top-down, so the three listed vipId values
                            // always get the 80-character cap whatever the wealthlevel; if
                            // userInfo is null the block is skipped and the label is not updated.
                            when {
                                vipId == 800004 || vipId == 800003 || vipId == 800002 -> {
                                    if (content.length >= 80) {
                                        content = content.substring(0, 80)
                                        findViewById<TextView>(R.id.voice_input_tv).text = content
                                        dismiss()
                                    } else {
                                        findViewById<TextView>(R.id.voice_input_tv).text = content
                                    }
                                }
                                // Example: wealthlevel 0 and a 20-character result give content
                                // cut to its first 15 characters, shown, and the dialog dismissed.
                                // A 12-character result falls through to else and is only shown.
                                wealthlevel == 0 && content.length >= 15 -> {
                                    content = content.substring(0, 15)
                                    findViewById<TextView>(R.id.voice_input_tv).text = content
                                    dismiss()
                                }
                                wealthlevel in 1..10 && content.length >= 50 -> {
                                    content = content.substring(0, 50)
                                    findViewById<TextView>(R.id.voice_input_tv).text = content
                                    dismiss()
                                }
                                // A negative wealthlevel matches no cap and reaches else, so the
                                // text is shown without truncation.
                                wealthlevel >= 11 && content.length >= 80 -> {
                                    content = content.substring(0, 80)
                                    findViewById<TextView>(R.id.voice_input_tv).text = content
                                    dismiss()
                                }
                                else -> {
                                    findViewById<TextView>(R.id.voice_input_tv).text = content
                                }
                            }
                        }
                        // Called on every non-empty result; the isChange guard makes it change the
                        // layout only once.
                        setMarginBottom()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // The last result of a session empties the map so the next session starts without old
        // chunks; content keeps the text.
        if (isLast && null != mIatResults) {
            mIatResults?.clear()
        }
    }

    /**
     * 将底部边距重置为0
     */
    private fun setMargin() {
        if (null != findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView)) {
            var params: ConstraintLayout.LayoutParams = findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView).layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = AppUtils.dpToPxOrDefault(context, 0f)
            findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView).layoutParams = params
        }
        if (null != findViewById<AppCompatImageView>(R.id.fastVoiceInputBackIv)) {
            var params: ConstraintLayout.LayoutParams = findViewById<AppCompatImageView>(R.id.fastVoiceInputBackIv).layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = AppUtils.dpToPxOrDefault(context, 0f)
            findViewById<AppCompatImageView>(R.id.fastVoiceInputBackIv).layoutParams = params
        }
        if (null != findViewById<TextView>(R.id.fastVoiceInputTv)) {
            var params: ConstraintLayout.LayoutParams = findViewById<TextView>(R.id.fastVoiceInputTv).layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = AppUtils.dpToPxOrDefault(context, 0f)
            findViewById<TextView>(R.id.fastVoiceInputTv).layoutParams = params
        }
        // Lets the next non-empty result apply the 15dp margins again.
        isChange = false
    }


    /**
     * 设置15dp底部边距
     */
    private fun setMarginBottom() {
        // Returns early when the margins are already raised, which avoids repeated layout passes
        // while results stream in.
        if (isChange) return
        if (null != findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView)) {
            var params: ConstraintLayout.LayoutParams = findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView).layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = AppUtils.dpToPxOrDefault(context, 15f)
            findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView).layoutParams = params
        }
        if (null != findViewById<AppCompatImageView>(R.id.fastVoiceInputBackIv)) {
            var params: ConstraintLayout.LayoutParams = findViewById<AppCompatImageView>(R.id.fastVoiceInputBackIv).layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = AppUtils.dpToPxOrDefault(context, 15f)
            findViewById<AppCompatImageView>(R.id.fastVoiceInputBackIv).layoutParams = params
        }
        if (null != findViewById<TextView>(R.id.fastVoiceInputTv)) {
            var params: ConstraintLayout.LayoutParams = findViewById<TextView>(R.id.fastVoiceInputTv).layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = AppUtils.dpToPxOrDefault(context, 15f)
            findViewById<TextView>(R.id.fastVoiceInputTv).layoutParams = params
        }
        isChange = true
    }

    /**
     * 初始化语音配置。
     */
    private fun setParams() {
        mSpeechRecognizer?.run {
            // 清空参数
            setParameter("params", null)
            // 设置听写引擎
            setParameter("engine_type", mEngineType)
            // 设置返回结果格式
            setParameter("result_type", "json")
            setParameter("language", "zh_cn")
            // 设置语言区域
            setParameter("accent", "zh_cn")
            //开始录音的静音超时时间，单位ms
            setParameter("vad_bos", "15000")
            // 录音尾端静音超时时间，单位ms
            setParameter("vad_eos", "10000")
            // 设置是否开启标点符号
            setParameter("asr_ptt", "1")
            // 设置音频保存格式和路径
            setParameter("audio_format", "wav")
            //录音超时时间
            setParameter("speech_timeout", "60000")
            // The recording goes to a wav file under the resolved msc/ directory.
            setParameter("asr_audio_path", ZalvoTiaFilePathManager.lazyInstance().resolvePath("msc/") + "iat.wav")
        }
    }

    /**
     * 停止语音输入
     */
    private fun stopSpeeching() {
        // The toast appears only when the user is in the send state and nothing was recognized; a
        // cancel or a non-empty result goes straight to dismiss.
        if (1 == uiStatus && TextUtils.isEmpty(content)) {
            if (isShowTime) {
                endTime = System.currentTimeMillis()
                val recode = endTime - startTime
                // Example: 1500 ms gives "too short", 12000 ms gives the over-10s message, and
                // 5000 ms gives the plain "not recognized" message.
                if (recode <= 2000) {
                    ToastUtils2.showInfo(mContext, "说话时间太短")
                } else if (recode > 10000) {
                    ToastUtils2.showInfo(mContext, "已超过10s未识别到语音")
                } else {
                    ToastUtils2.showInfo(mContext, "未识别到语音")
                }
                LogUtil2.debug("RecognizerInputDialog stopSpeeching      $recode")
                // Both branches restore isShowTime, so the suppression set in onEndOfSpeech
                // applies to one stop only.
                isShowTime = true
            } else {
                isShowTime = true
            }
        }
        dismiss()
    }


    /**
     * Holds the dialog through a SoftReference, so a message that arrives after the dialog has
     * been collected does nothing.
     */
    class MessageHandler(manager: RecognizerInputDialog?) : Handler() {

        private var dialogRef: SoftReference<RecognizerInputDialog?> = SoftReference(manager)

        override fun handleMessage(msg: Message) {
            // Dispatches on the two constants below; any other what value is ignored.
            dialogRef.get()?.apply {
                when (msg.what) {
                    MSG_SHOW_PROMPT -> showPromptTv()
                    MSG_STOP_SPEECH -> stopSpeeching()
                }
            }
        }

        companion object {
            //显示说话倒计时
            const val MSG_SHOW_PROMPT = 1
            //停止说话
            const val MSG_STOP_SPEECH = 2
        }
    }

    /**
     * 语音识别初始化监听
     */
    private val mInitListener = InitListener { code ->
        if (code != 0) {
            ToastUtils2.showToast(mContext, "语音输入初始化失败")
            LogUtil2.debug("RecognizerInputDialog      语音输入初始化失败，错误码：$code")
        }
    }

    /**
     * 初始化语音识别对象。
     */

    fun initSpeechRecognizer() {
        // A fresh ordered map for each initialization, so chunks from a previous recognizer are
        // not reused.
        mIatResults = LinkedHashMap()
        // The context must be an Activity, otherwise this cast throws; a failed creation leaves
        // the field null and onStartRecode then shows a toast.
        mSpeechRecognizer = com.iflytek.cloud.SpeechRecognizer.createRecognizer(mContext as Activity, mInitListener)
        if (null == mSpeechRecognizer) {
            //创建识别对象失败
            LogUtil2.debugWithTag("RecognizerInputDialog", "mIat= =null")
        }
        // Parameters are applied immediately after creation, and setParams skips them when
        // creation failed.
        setParams()
    }

    override fun show() {
        // Clears the old text before the view appears, so a later callback cannot report text from
        // the previous session.
        content = ""
        super.show()

        //初始化输入框不可见
        findViewById<TextView>(R.id.voice_input_tv)?.run { setVisibleOrGone(false) }
        // In game mode the content layout takes the screen's larger dimension as its height;
        // otherwise it wraps its content.
        if (isGameOpen) {
            findViewById<RoundConstraintLayout>(R.id.input_content_layout)?.run {
                layoutParams?.run {
                    height = AppGlobals.getScreenMaxSide(mContext)
                }
            }

        } else {
            findViewById<RoundConstraintLayout>(R.id.input_content_layout)?.run {
                layoutParams?.run {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }

    }


    /**
     * Resets the state to send, records the start time and shows the wave view before starting to
     * listen, so the UI is ready even when startListening fails.
     */
    fun onStartRecode() {
        uiStatus = 1
        isShowTime = true
        startTime = System.currentTimeMillis()
        findViewById<AppCompatImageView>(R.id.fastVoiceInputBackIv).setVisibleOrGone(false)
        findViewById<TextView>(R.id.fastVoiceInputTv).setVisibleOrGone(false)
        findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView).setVisibleOrGone(true)
        if (null == mSpeechRecognizer) {
            ToastUtils2.showInfo(mContext, "语音输入初始化失败!")
            return
        }
        mSpeechRecognizer?.setParameter("msc.skin", "default")
        // A non-zero code is turned into readable text through SpeechError, logged in detail and
        // shown briefly as a toast; the countdown is still scheduled.
        val code = mSpeechRecognizer?.startListening(recognizerListener) ?: 0
        if (code != 0) {
            LogUtil2.debugWithTag("RecognizerInputDialog", "ErrorCode = " + Html.fromHtml(SpeechError(code).getHtmlDescription(true)).toString())
            ToastUtils2.showInfo(mContext, Html.fromHtml(SpeechError(code).getHtmlDescription(false)).toString())
        }
        StatisticsUtil.onEventLogged("999052")
        // The first countdown tick fires after 50000 ms, 1 × 1000 × 50.
        handler.sendEmptyMessageDelayed(MessageHandler.MSG_SHOW_PROMPT, 1 * 1000 * 50)
    }

    /**
     * stopListening lets the engine deliver its last results, and the delayed MSG_STOP_SPEECH then
     * runs stopSpeeching, which dismisses the dialog.
     */
    fun onStopRecode() {
        mSpeechRecognizer?.stopListening()
        handler.sendEmptyMessageDelayed(MessageHandler.MSG_STOP_SPEECH, 500)
        LogUtil2.debug("RecognizerInputDialog 录制截止")
    }


    /**
     * Each tick shows the remaining seconds and schedules itself one second later. From
     * promptCount 10, ticks at 50s through 60s show 10 down to 0, and the tick showing 0
     * dismisses, which sends through onDismiss.
     */
    fun showPromptTv() {
        // In the cancel state the countdown keeps running, but the back icon stays visible in
        // place of the countdown text.
        if (2 != uiStatus) {
            findViewById<TextView>(R.id.fastVoiceInputTv).setVisibleOrGone(true)
            findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView).setVisibleOrGone(false)
        }
        // Removes any queued tick so that only one countdown chain is ever pending.
        handler.removeMessages(MessageHandler.MSG_SHOW_PROMPT)
        findViewById<TextView>(R.id.fastVoiceInputTv).text = "${promptCount}s后发送"
        if (promptCount > 0) {
            promptCount--

            handler.sendEmptyMessageDelayed(MessageHandler.MSG_SHOW_PROMPT, 1 * 1000)
        } else {
            dismiss()
        }
    }

    /**
     * 根据手指位置切换发送/取消状态
     */
    fun showStatusUIByY(eventY: Float) {
        // A positive eventY selects the send state and anything else the cancel state. The visible
        // view depends on whether the countdown has started: once promptCount is below 10, the
        // countdown text is toggled instead of the wave view.
        if (eventY > 0) {
            if (promptCount < 10) findViewById<TextView>(R.id.fastVoiceInputTv).setVisibleOrGone(true) else findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView).setVisibleOrGone(true)
            findViewById<AppCompatImageView>(R.id.fastVoiceInputBackIv).setVisibleOrGone(false)
            if (1 != uiStatus) {
                uiStatus = 1
                findViewById<TextView>(R.id.fast_voice_input_tip_tv).text = "手指上滑 取消发送"
            }
        } else {
            if (promptCount < 10) findViewById<TextView>(R.id.fastVoiceInputTv).setVisibleOrGone(false) else findViewById<FastInputVoiceWaveView>(R.id.fastInputVoiceWaveView).setVisibleOrGone(false)
            findViewById<AppCompatImageView>(R.id.fastVoiceInputBackIv).setVisibleOrGone(true)
            if (2 != uiStatus) {
                uiStatus = 2
                findViewById<TextView>(R.id.fast_voice_input_tip_tv).text = "松开取消发送"
            }
        }
    }

}
