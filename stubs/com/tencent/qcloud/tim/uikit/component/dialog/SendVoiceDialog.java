package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the IM module's recording dialog: shows whether releasing sends or cancels the
 * recording, and counts down the seconds left.
 */
public class SendVoiceDialog extends Dialog {
    private final TextView textView;
    private boolean sendFlag = true;
    private int secondsLeft;
    private CountDownTimer timer;

    private SendVoiceDialog(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        setContentView(textView);
        update();
    }

    public static SendVoiceDialog create(Context context) {
        return new SendVoiceDialog(context);
    }

    /** true: releasing sends the recording; false: releasing cancels it. */
    public void setSendFlag(boolean send) {
        sendFlag = send;
        update();
    }

    public void setCountDown(int seconds) {
        if (timer != null) timer.cancel();
        secondsLeft = seconds;
        update();
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft = (int) (millisUntilFinished / 1000);
                update();
            }

            @Override
            public void onFinish() {
                secondsLeft = 0;
                update();
            }
        };
        timer.start();
    }

    private void update() {
        String hint = sendFlag ? "松开发送，上滑取消" : "松开手指，取消发送";
        textView.setText(secondsLeft > 0 ? hint + "\n" + secondsLeft + "\"" : hint);
    }

    @Override
    public void dismiss() {
        if (timer != null) timer.cancel();
        super.dismiss();
    }
}
