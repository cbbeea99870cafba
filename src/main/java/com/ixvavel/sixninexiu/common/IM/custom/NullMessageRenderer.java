/*
 * Shows a fixed placeholder layout for an empty message; the payload and message are ignored, and
 * the inflated view is added with addMessageItemView rather than as message content.
 */
package com.ixvavel.sixninexiu.common.IM.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * 空消息提示消息渲染器
 */
public class NullMessageRenderer {
    
    private static NullMessageRenderer instance;
    
    /**
     * Returns the single lazily created renderer, built under the class lock on first use.
     */
    public static NullMessageRenderer getInstance() {
        if (instance == null) {
            synchronized (NullMessageRenderer.class) {
                if (instance == null) {
                    instance = new NullMessageRenderer();
                }
            }
        }
        return instance;
    }

    public void render(ICustomMessageViewGroup parent, String data, Context context, MessageInfo msg) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.message_null_chat_msg, null, false);
        parent.addMessageItemView(contentView);
    }
}
