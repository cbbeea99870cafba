package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** Stand-in for TUIKit's custom-message drawer, asked to fill the row of each custom message. */
public interface IOnCustomMessageDrawListener {
    void onDraw(ICustomMessageViewGroup parent, MessageInfo info, IOnPersonalDynamicClick onPersonalDynamicClick,
                int listPosition, int itemPosition, int count);
}
