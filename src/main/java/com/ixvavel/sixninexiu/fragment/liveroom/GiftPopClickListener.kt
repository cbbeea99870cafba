/*
 * Click handler that sends the "action_live_show_gift_pop" event on the app event bus; the clicked
 * view is not used.
 */
package com.ixvavel.sixninexiu.fragment.liveroom

import android.view.View
import com.ixvavel.sixninexiu.broadcast.EventBus

object GiftPopClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getInstance().sendEvent("action_live_show_gift_pop")
    }
}
