package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for TUIKit's chat layout base, holding the page's send-result callback. */
public abstract class AbsChatLayout extends LinearLayout {
    protected SendMessageCallBack sendMessageCallBack;

    public interface SendMessageCallBack {
        void onSendSucceed();

        void onSendFiled(int code, String desc);
    }

    public AbsChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSendMessageSucceed(SendMessageCallBack callBack) {
        sendMessageCallBack = callBack;
    }
}
