/*
 * Push-to-talk speech-to-text for a touch view with a wave animation. Pressing the view starts an
 * iFlytek listening session with recognizerListener, and lifting or cancelling the touch stops it.
 * recognizerListener starts and stops the wave view, reports volume states to the caller's
 * VoiceInputListener, and forwards results and errors to dialogListener. dialogListener sends
 * results to handleResult, which merges fragments by their sn field and hands the accumulated text
 * to the callback. The activity, views and callback are held through SoftReference, so each use
 * checks both the reference and its referent and skips the work when either is gone. The owner
 * calls release to cancel and destroy the recognizer.
 */
package com.ixvavel.sixninexiu.thirdfunc.voiceinput;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.view.SpeechInputWaveView;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音转文字帮助类【波浪动画】
 */
public class VoiceInputWaveHelper {

    // 语音合成、语音识别的引擎，云端
    private String engineType = "cloud";
    // 用HashMap存储听写结果
    private HashMap<String, String> resultMap;
    /*--------------------------
     * 讯飞 听写语音操作 start
     ---------------------------*/

    private SpeechRecognizer recognizer; // 语音识别对象
    /**
     * The wave starts when speech begins and stops either when a result arrives or when the finger
     * lifts.
     */
    private SoftReference<SpeechInputWaveView> waveViewRef;
    /**
     * The callback receives volume states, accumulated text and error messages.
     */
    private SoftReference<VoiceInputListener> callbackRef;
    private SoftReference<View> viewRef; //触摸控件
    private long lastTouchTime;

    private SoftReference<Activity> activityRef;

    /**
     * @param activity 上下文
     * @param view     触摸控件
     * @param callback 语音输出回调
     */
    public VoiceInputWaveHelper(Activity activity, View view, View speechInputWaveView, VoiceInputListener callback) {

        // The third view is cast to SpeechInputWaveView, so passing any other view type throws
        // ClassCastException here.
        waveViewRef = new SoftReference<>((SpeechInputWaveView) speechInputWaveView);
        viewRef = new SoftReference<>(view);
        activityRef = new SoftReference<>(activity);
        callbackRef = new SoftReference<>(callback);
        init();
    }


    private void init() {
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        resultMap = new LinkedHashMap<>();
        // The recognizer is only created while the activity is still reachable. Otherwise it stays
        // null, and pressing the view later shows an init-failure toast.
        if (null != activityRef && null != activityRef.get()) {
            recognizer = SpeechRecognizer.createRecognizer(activityRef.get(), initListener);
        }
        if (null == recognizer) {
            LogUtil2.errorWithTag("RRRRRR", "mIat= =null");
        }
        // 设置语音监听，（参数设置）
        configureParameters();
        // The touch listener is attached last, after the parameters have been set.
        bindTouchListener();
    }


    /*--------------------------
     * 讯飞 听写语音操作 start
     ---------------------------*/

    /**
     * 初始化监听器。
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {

            // The toast and the log both sit inside this check, so nothing is reported once the
            // activity is gone. The user is never shown the code itself.
            if (code != 0 && null != activityRef && null != activityRef.get()) {
                ToastUtils2.showToast(activityRef.get(), "语音输入初始化失败");
                LogUtil2.error("语音输入初始化失败，错误码：" + code);
            }
        }
    };


    /*---- 讯飞弹窗回调 -----*/
    private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
        // The description built with true is only logged, while the one built with false is what
        // the callback receives.
        @Override
        public void onError(SpeechError error) {
            LogUtil2.debugWithTag("RRRRRR", "Error = " + error.getPlainDescription(true));

            if (null != callbackRef && null != callbackRef.get()) {
                callbackRef.get().onError(error.getPlainDescription(false));
            }
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean islast) {

            handleResult(recognizerResult, islast);

        }
    };

    /**
     * This is the listener handed to startListening, and it maps session events onto the wave view
     * and the callback. The callback's onVolumeChanged receives a state first: 0 with volume 0
     * when speech begins, 1 with the current volume while talking, and 2 with volume 0 when a
     * result arrives.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            //开始说话
            if (null != waveViewRef && null != waveViewRef.get()) {
                waveViewRef.get().start();
            }
            if (null != callbackRef && null != callbackRef.get()) {
                callbackRef.get().onVolumeChanged(0, 0);
            }
            LogUtil2.debugWithTag("XFHelper", "开始说话 ++++++");
        }

        @Override
        public void onEndOfSpeech() {
            //结束说话
            LogUtil2.debugWithTag("XFHelper", "结束说话 ++++++");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            //返回语音结果
            if (null != callbackRef && null != callbackRef.get()) {
                callbackRef.get().onVolumeChanged(2, 0);
            }
            if (null != waveViewRef && null != waveViewRef.get()) {
                waveViewRef.get().stop();
            }
            LogUtil2.debugWithTag("XFHelper", "结束说话 000 ++++++");
            // Results reach handleResult through dialogListener, so text, errors and accumulation
            // all pass through one listener.
            if (null != dialogListener) {
                dialogListener.onResult(results,isLast);
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (null != dialogListener) {
                dialogListener.onError(error);
            }
            // Error codes 20001 to 20003 additionally show a network toast, after the error has
            // already been passed to the callback.
            if (error.getErrorCode() >= 20001 && error.getErrorCode() < 20004) {
                //弱网提示
                if (null != activityRef && null != activityRef.get()) {
                    ToastUtils2.showInfo(activityRef.get(), "网络异常");
                }
            }
        }

        // Other session events are ignored.
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }

        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            if (null != callbackRef && null != callbackRef.get()) {
                callbackRef.get().onVolumeChanged(1, volume);
            }
            LogUtil2.debugWithTag("XFHelper", "当前正在说话 : 音量大小为 >> " + volume);
        }
    };

    /**
     * This uses the same accumulation as a dictation session. The text of each result is stored
     * under its sn, and all stored fragments are joined in first-insertion order. For example, sn
     * 1 with 今天 followed by sn 2 with 天气 gives 今天天气, and a repeated sn overwrites its earlier
     * fragment in place.
     */
    private void handleResult(RecognizerResult recognizerResult, boolean islast) {
        if (recognizerResult != null && !TextUtils.isEmpty(recognizerResult.getResultString())) {
            String text = VoiceResultParser.parseIatResult(recognizerResult.getResultString());
            // 一般情况下会通过onResults 接口多次返回结果，完整的识别内容是多次结果的累加；
            // isLast 等于true 时会话结束。

            String sn = "";
            // 读取json结果中的 sn字段
            try {
                JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When parsing fails, sn keeps its initial value. All such fragments share one key,
            // and each one replaces the last.
            resultMap.put(sn, text);
            StringBuffer resultBuffer = new StringBuffer();
            for (String key : resultMap.keySet()) {
                resultBuffer.append(resultMap.get(key));
            }

            String content = resultBuffer.toString();
            Log.e("RRRRRR", "content  == " + content);
            // Empty accumulated text never reaches the callback, not even on the last result, but
            // the map is still cleared below.
            if (!TextUtils.isEmpty(content)) {
                if (null != callbackRef && null != callbackRef.get()) {
                    callbackRef.get().onResult(content, islast);
                }
            }

            // Clearing after the last fragment lets the next press start from empty text.
            if (islast) {
                resultMap.clear();
            }
        }

    }


    /**
     * 听写参数设置
     */
    private void configureParameters() {

        if (null == recognizer) {
            //识别对象为空
            return;
        }
        // 清空参数
        recognizer.setParameter("params", null);
        // 设置听写引擎
        recognizer.setParameter("engine_type", engineType);
        // 设置返回结果格式
        recognizer.setParameter("result_type", "json");

        // 设置语言
        recognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        recognizer.setParameter("accent", "zh_cn");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter("vad_eos", "5000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter("asr_ptt", "1");

        // 设置音频保存格式和路径
        recognizer.setParameter("audio_format", "wav");
        // Every session is given the same iat.wav path under the resolved msc folder.
        recognizer.setParameter("asr_audio_path", ZalvoTiaFilePathManager.Companion.lazyInstance().resolvePath("msc/") + "iat.wav");

    }

    /**
     * The time is recorded before the null check, so it is updated even without a recognizer.
     * stopListening ends recording instead of discarding the session as cancel would, so pending
     * results can still reach recognizerListener.
     */
    private void stopRecording() {
        lastTouchTime = SystemClock.currentThreadTimeMillis();
        if (null == recognizer) {
            //识别对象为空
            return;
        }
        recognizer.stopListening();
    }

    private void bindTouchListener() {
        new Handler();

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // getAction is compared without masking, so pointer actions from a second finger
                // match no case and just fall through to return true.
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:


                        // Without a recognizer the press is consumed, with a toast, or silently
                        // when the activity is gone.
                        if (null == recognizer) {
                            if (null == activityRef || null == activityRef.get()) {
                                return true;
                            }
                            ToastUtils2.showInfo(activityRef.get(), "语音输入初始化失败!");
                            return true;
                        }
                        // 设置参数
                        //设置听写主题皮肤
                        recognizer.setParameter("msc.skin", "default");
                        //此方法是每次调用监听器接口后都会回调RecognizerListener。
                        int ret = recognizer.startListening(recognizerListener);
                        // A non-zero return means listening did not start. The HTML error
                        // description is logged, and its plain-text form is shown to the user.
                        if (ret != 0 && null != activityRef && null != activityRef.get()) {
                            LogUtil2.debugWithTag("RRRRRR", "ErrorCode = " + Html.fromHtml(new SpeechError(ret).getHtmlDescription(true)));
                            //  如果返回值不为0，表示监听失败
                            ToastUtils2.showInfo(activityRef.get(), Html.fromHtml(new SpeechError(ret).getHtmlDescription(false)).toString());
                        }
                        // This runs whether or not startListening succeeded, so the log and the
                        // statistics event count attempts rather than started sessions.
                        LogUtil2.error("开始录制");

                        //数据统计
                        StatisticsUtil.onEventLogged("999052");
                        break;
                    // Lifting or cancelling the touch stops recording and the wave animation right
                    // away, and results can still arrive afterwards.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording();
                        LogUtil2.error("录制截止");
                        if (null != waveViewRef && null != waveViewRef.get()) {
                            waveViewRef.get().stop();
                        }
                        break;
                }
                // Returning true for every event, including ACTION_DOWN, is what makes Android
                // deliver the later UP or CANCEL to this listener.
                return true;
            }
        };
        // If the touch view or the wave view has already been collected, no listener or color is
        // applied to it.
        if (null != viewRef && null != viewRef.get()) {
            viewRef.get().setOnTouchListener(onTouchListener);
        }

        if (null != waveViewRef && null != waveViewRef.get()) {
            waveViewRef.get().setColor(Color.parseColor("#FF638A"));
        }
    }

    /*--------------------------
     * 讯飞 语音操作 end
     ---------------------------*/

    public void release() {

        // cancel ends any running session, then destroy frees the recognizer.
        if (null != recognizer) {
            // 退出时释放连接
            recognizer.cancel();
            recognizer.destroy();
        }
    }
}
