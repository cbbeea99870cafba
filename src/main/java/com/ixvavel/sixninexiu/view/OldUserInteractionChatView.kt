/*
 * Shows a chat card for returning users whose send button shares the current room. The layout is
 * inflated once in the constructor, and bindChatMessage sets the background and click handling for
 * each message.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import kotlinx.android.synthetic.main.layout_old_user_interaction_chat.view.*

class OldUserInteractionChatView : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
            context, attrs, defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_old_user_interaction_chat, this)
    }

    fun bindChatMessage(chatMsg: ChatMessage, roomInfo: RoomInfo?) {
        bgView.setBackgroundResource(R.drawable.ic_old_user_public_chat_bg)
        send.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Rapid repeat taps are dropped before any share starts.
                if (AppUtils.isFastDoubleClick()) {
                    return
                }
                // With no RoomInfo the tap does nothing; otherwise the message url is passed to
                // CommonUtils.shareRoom along with a fixed label and the type 1.
                roomInfo?.let {
                    CommonUtils.shareRoom(context, it, chatMsg.url, "老用户回归", 1)
                }
            }
        })
    }
}
