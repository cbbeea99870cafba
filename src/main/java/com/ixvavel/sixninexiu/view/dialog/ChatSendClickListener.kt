/*
 * Sends a chat message from the guide popup: fast repeat taps are ignored, otherwise a tracking
 * event is logged before the helper sends.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.view.View
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CountTechnology

class ChatSendClickListener(private val task: ShowPopupTask) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (!AppUtils.isFastDoubleClick()) {
            CountTechnology.ThinkingTracker.trackLiveRoom("live_chat_send")
            task.listener.helper.sendMessage()
        }
    }
}
