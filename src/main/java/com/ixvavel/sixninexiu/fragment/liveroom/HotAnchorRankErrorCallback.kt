/*
 * Error handler that shows the message as a short toast, and shows nothing when the message is
 * null.
 */
package com.ixvavel.sixninexiu.fragment.liveroom

import com.ixvavel.sixninexiu.common.util.ToastUtil2

object HotAnchorRankErrorCallback: (String?) -> Unit {
    override fun invoke(message: String?) {
        message?.let { ToastUtil2.showShort(it) }
    }
}
