/*
 * Callback with no arguments that sends the "show_true_love" event on the app event bus.
 */
package com.ixvavel.sixninexiu.fragment.liveroom

import com.ixvavel.sixninexiu.broadcast.EventBus

object ShowTrueLoveCallback: () -> Unit {
    override fun invoke() {
        EventBus.getInstance().sendEvent("show_true_love")
    }
}
