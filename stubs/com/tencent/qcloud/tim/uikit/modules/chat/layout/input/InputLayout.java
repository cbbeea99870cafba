package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for TUIKit's chat input bar: a text box and a send button that hands the text to the
 * chat; the page also sets whether photos may be sent and the chat type.
 */
public class InputLayout extends LinearLayout {
    private final EditText input;
    private final Button send;
    private OnSendListener onSendListener;
    private boolean canSendPhoto;
    private boolean isCreditLevel;
    private int photoGrade;
    private int type;

    public interface OnSendListener {
        void onSend(String text);
    }

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        send = new Button(context);
        send.setText("发送");
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send);
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && onSendListener != null) {
                onSendListener.onSend(text);
                input.setText("");
            }
        });
    }

    public void setOnSendListener(OnSendListener listener) {
        onSendListener = listener;
    }

    /** Whether the user's level allows photos, whether that level is the credit level, and the level needed. */
    public void sendPhoto(boolean canSend, boolean isCreditLevel, int grade) {
        this.canSendPhoto = canSend;
        this.isCreditLevel = isCreditLevel;
        this.photoGrade = grade;
    }

    public void setType(int type) {
        this.type = type;
    }
}
