/*
 * Renders a custom text message by extracting its talk text with JsonParse.getTalkMessage,
 * coloring it white for the user's own messages and zodiac_history_black otherwise, then centering
 * the wrapped view in its parent.
 */
package com.ixvavel.sixninexiu.common.IM.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.JsonParse;

/**
 * 文本自定义消息渲染器
 */
public class TextMessageRenderer {
    
    private static TextMessageRenderer instance;
    
    /**
     * Returns the shared renderer, created once under the class lock.
     */
    public static TextMessageRenderer getInstance() {
        if (instance == null) {
            synchronized (TextMessageRenderer.class) {
                if (instance == null) {
                    instance = new TextMessageRenderer();
                }
            }
        }
        return instance;
    }
    
    public void render(ICustomMessageViewGroup parent, String data, Context context, MessageInfo msg) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.message_adapter_content_text, null, false);
        TextView textView = (TextView) contentView.findViewById(R.id.msg_body_tv);
        if (msg.isSelf()) {
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.zodiac_history_black));
        }

        try {
            // getTalkMessage runs twice on the same data; an empty result shows as empty text, and
            // an exception leaves the text unset.
            textView.setText(TextUtils.isEmpty(JsonParse.getTalkMessage(data)) ? "" : JsonParse.getTalkMessage(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view was inflated without a parent, so it carries no layout params from its root;
        // these make it wrap its text and center inside a FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentView.setLayoutParams(params);
        parent.addMessageContentView(contentView);
    }
}
