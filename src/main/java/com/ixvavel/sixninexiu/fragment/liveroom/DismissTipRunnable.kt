/*
 * Delayed task that dismisses the given popup if it is still showing, and does nothing once the
 * listener's fragment no longer has a context.
 */
package com.ixvavel.sixninexiu.fragment.liveroom

import com.ixvavel.sixninexiu.view.dialog.OtherEarningsInfoPopup

class DismissTipRunnable(private val popup: OtherEarningsInfoPopup, private val listener: ShowTipClickListener): Runnable {

    override fun run() {
        if (listener.fragment.context == null) {
            return
        }
        if (popup.isShowing) {
            popup.dismiss()
        }
    }
}
