package com.ixvavel.sixninexiu.common.chat;

import android.app.Activity;

import com.ixvavel.sixninexiu.bean.LimitData;
import com.ixvavel.sixninexiu.common.IM.custom.CustomMessageDraw;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

/**
 * Joins a conversation page to the app's custom-message drawing: attach() registers a
 * CustomMessageDraw on the chat's message list, and setLimitData() hands it the user's chat limit
 * (the quick-upgrade entry in the limit messages) and redraws the list.
 */
public class ChatLimitHelper {

    private ChatLayout chatLayout;
    private CustomMessageDraw messageDraw;

    public void attach(Activity activity, ChatLayout chatLayout) {
        this.chatLayout = chatLayout;
        if (activity == null || chatLayout == null) {
            return;
        }
        messageDraw = new CustomMessageDraw(activity, chatLayout.getMessageLayout());
        chatLayout.getMessageLayout().setOnCustomMessageDrawListener(messageDraw);
    }

    public void setLimitData(LimitData limitData) {
        if (messageDraw == null) {
            return;
        }
        messageDraw.setLimitData(limitData);
        if (chatLayout != null && chatLayout.mAdapter != null) {
            chatLayout.mAdapter.notifyDataSetChanged();
        }
    }
}
