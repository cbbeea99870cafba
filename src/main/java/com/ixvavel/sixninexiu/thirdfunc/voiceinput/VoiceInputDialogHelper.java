/*
 * Shows a bottom dialog for speech-to-text dictation as soon as the helper is constructed. The
 * constructor creates an iFlytek SpeechRecognizer and passes it to VoiceBottomDialog together with
 * the result listener and the result map. It sets the cloud dictation parameters before the dialog
 * is shown. Each result that reaches dialogListener goes through handleResult, which merges
 * fragments by their sn field and pushes the whole text so far to the dialog. The owner calls
 * release to cancel and destroy the recognizer.
 */
package com.ixvavel.sixninexiu.thirdfunc.voiceinput;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音转文字弹窗
 */
public class VoiceInputDialogHelper {

    private Activity activity;

    private LiveRoomCallbacks options;
    private VoiceBottomDialog dialog;

    private SpeechRecognizer recognizer; // 语音识别对象


    // 语音合成、语音识别的引擎，云端
    private String engineType = "cloud";
    // 用HashMap存储听写结果
    private HashMap<String, String> resultMap;


    /**
     * Creating a helper is enough to open the dialog, because init builds the recognizer and calls
     * show straight away.
     */
    public VoiceInputDialogHelper(Activity activity, LiveRoomCallbacks options) {
        this.activity = activity;
        this.options = options;
        init();
    }


    private void init() {
        // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        resultMap = new LinkedHashMap<>();

        recognizer = SpeechRecognizer.createRecognizer(activity, initListener);
        // A failed creation is only logged. The dialog is still built with a null recognizer, and
        // configureParameters then returns without setting anything.
        if (null == recognizer) {
            Log.e("RRRRRR", "mIat= =null");
        }
        //弹窗
        dialog = new VoiceBottomDialog(activity, R.style.share_dialog, recognizer, options);
        dialog.setCanceledOnTouchOutside(true);
        // 设置语音监听，（参数设置）
        configureParameters();
        // Parameters are set before show, so the recognizer the dialog holds is already configured
        // when it appears. The dialog receives the same map instance that handleResult fills and
        // clears.
        dialog.setResultListener(dialogListener);
        dialog.setHashMap(resultMap);
        dialog.show();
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

            // A non-zero code means initialization failed, and the user sees that code in the
            // toast. A zero code is silent.
            if (code != 0) {
                ToastUtils2.showToast(activity, "语音输入初始化失败，错误码：" + code);

                LogUtil2.error("语音输入初始化失败，错误码：" + code);
            }
        }
    };


    /*---- 讯飞弹窗回调 -----*/
    private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
        @Override
        public void onError(SpeechError error) {
            ToastUtils2.showInfo(activity, error.getPlainDescription(true));

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean islast) {

            handleResult(recognizerResult, islast);

        }
    };

    /**
     * Each result is parsed to text and stored under its sn, then every stored fragment is joined
     * in first-insertion order and sent to the dialog. For example, sn 1 gives 今天 and sn 2 gives
     * 天气, so the dialog gets 今天天气. A later result reusing sn 2 replaces 天气 in place without moving
     * it. Null or empty results are ignored.
     */
    private void handleResult(RecognizerResult recognizerResult, boolean islast) {
        if (recognizerResult != null && !TextUtils.isEmpty(recognizerResult.getResultString())) {
            String text = VoiceResultParser.parseIatResult(recognizerResult.getResultString());
            // 一般情况下会通过onResults 接口多次返回结果，完整的识别内容是多次结果的累加；
            // isLast 等于true 时会话结束。

            String sn = null;
            // 读取json结果中的 sn字段
            try {
                JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultMap.put(sn, text);
            StringBuffer resultBuffer = new StringBuffer();
            for (String key : resultMap.keySet()) {
                resultBuffer.append(resultMap.get(key));
            }

            String content = resultBuffer.toString();
            Log.e("RRRRRR", "content  == " + content);
            dialog.setVoiceContent(content, islast);

            // The dialog has already received the full content, so clearing here makes the next
            // session start from empty text.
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

    /*--------------------------
     * 讯飞 语音操作 end
     ---------------------------*/


    public void release() {

        // cancel ends any session still running before destroy frees the recognizer.
        if (null != recognizer) {
            // 退出时释放连接
            recognizer.cancel();
            recognizer.destroy();
        }
    }
}
