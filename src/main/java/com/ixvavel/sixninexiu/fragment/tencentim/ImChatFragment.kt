package com.ixvavel.sixninexiu.fragment.tencentim

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.fragment.BaseFragment

/**
 * Private chat panel (FloatContentView TYPE_IM): the conversation list, in its in-room form
 * (type 1) when it floats over a room.
 */
class ImChatFragment : BaseFragment() {
    private var floatMode = false

    fun applyFloatMode(float: Boolean) {
        floatMode = float
    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        val context = inflater?.context ?: return null
        val container = FrameLayout(context)
        container.id = R.id.fl_chat_container
        if (childFragmentManager.findFragmentById(R.id.fl_chat_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_chat_container, NsTConversationFragment.newInstance(if (floatMode) 1 else 0))
                .commit()
        }
        return container
    }
}
