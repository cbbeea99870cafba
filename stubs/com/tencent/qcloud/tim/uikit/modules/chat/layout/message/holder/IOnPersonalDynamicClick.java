package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** Stand-in for the chat list's callback when a shared-dynamic card is deleted. */
public interface IOnPersonalDynamicClick {
    void onDynamicDelete(MessageInfo info);
}
