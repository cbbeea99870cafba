/*
 * Bottom dialog for push-to-talk dictation: pressing the button starts the recognizer and
 * releasing stops it. Each partial or final result, and any error, is forwarded unchanged to the
 * listener given to setResultListener. The dialog never turns results into text itself; text
 * appears only when the caller passes it to setVoiceContent. The layout is built in onCreate, so
 * setVoiceContent does nothing before the dialog is first shown, and dismiss cancels any session
 * still running.
 */
package com.ixvavel.sixninexiu.thirdfunc.voiceinput;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;

import java.util.Map;

/**
 * 底部语音输入弹窗：按住按钮说话，松开结束；识别结果交给 setResultListener 的监听，
 * 拼好的文字通过 setVoiceContent 显示在弹窗上
 */
public class VoiceBottomDialog extends Dialog {

    /**
     * Supplied by the caller and may be null, in which case pressing the button starts nothing.
     */
    private final SpeechRecognizer recognizer;
    private final LiveRoomCallbacks options;
    private RecognizerDialogListener resultListener;
    /**
     * Map owned by the caller. The dialog only clears it at each new press, so nothing from an
     * earlier session is left in it.
     */
    private Map<String, String> resultMap;
    /**
     * Null until onCreate runs.
     */
    private TextView contentView;

    public VoiceBottomDialog(Activity activity, int theme, SpeechRecognizer recognizer, LiveRoomCallbacks options) {
        super(activity, theme);
        this.recognizer = recognizer;
        this.options = options;
    }

    public void setResultListener(RecognizerDialogListener listener) {
        this.resultListener = listener;
    }

    public void setHashMap(Map<String, String> map) {
        this.resultMap = map;
    }

    public LiveRoomCallbacks getOptions() {
        return options;
    }

    /** Shows the text recognised so far; the last part ends the session. */
    public void setVoiceContent(String content, boolean isLast) {
        if (contentView != null) {
            // Partial text gets a trailing ellipsis to show more may follow. For example, "hello"
            // not yet last shows as "hello…".
            contentView.setText(isLast ? content : content + "…");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        contentView = new TextView(getContext());
        root.addView(contentView);
        Button talk = new Button(getContext());
        talk.setText("按住说话");
        // Returning false leaves the event to the button's own handling as well, so its pressed
        // state still shows.
        talk.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startListening();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (recognizer != null) {
                    recognizer.stopListening();
                }
            }
            return false;
        });
        root.addView(talk);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void startListening() {
        if (recognizer == null) {
            return;
        }
        if (resultMap != null) {
            resultMap.clear();
        }
        // contentView is set in onCreate before the button can receive touches, so it is not null
        // here.
        contentView.setText("");
        // Each press registers a new listener. Results and errors are forwarded only if a result
        // listener is set when they arrive.
        recognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                if (resultListener != null) {
                    resultListener.onResult(results, isLast);
                }
            }

            @Override
            public void onError(SpeechError error) {
                if (resultListener != null) {
                    resultListener.onError(error);
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }

    @Override
    public void dismiss() {
        if (recognizer != null) {
            // Cancels any running session before the dialog goes, including when it is closed in
            // the middle of a press.
            recognizer.cancel();
        }
        super.dismiss();
    }
}
