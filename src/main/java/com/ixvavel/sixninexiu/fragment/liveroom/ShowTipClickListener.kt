/*
 * Click handler that shows an earnings description popup anchored to the fragment's
 * otherEarningsDesc view, then closes it five seconds later. It returns early when the fragment
 * has no context. The popup text depends on the room type. A DismissTipRunnable that holds this
 * listener is posted on the same view, so at dismissal time it can check whether the fragment
 * still has a context.
 */
package com.ixvavel.sixninexiu.fragment.liveroom

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.view.dialog.OtherEarningsInfoPopup
import com.ixvavel.sixninexiu.view.dpToPxInt

class ShowTipClickListener(val fragment: LiveRoomUserFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        val context = fragment.context ?: return
        val bgView3 = fragment.requireView().findViewById<View>(R.id.bgView3)
        // Half the width of bgView3 minus dpToPxInt's value for 56. If bgView3 has not been laid
        // out, its width is 0 and this offset is negative.
        val xOff = bgView3.width / 2 - dpToPxInt(context, 56)
        // The vertical offset adds the status bar height to dpToPxInt's value for 66.
        val yOff = dpToPxInt(context, 66) + ZalvoTiaApplication.getStatusBarHeight(context)
        // Room type 19 shows the anchor-side earnings description
        val tip = if (fragment.roomInfo?.roomType == 19) "主播加入真爱团等产生的收益" else "用户开通守护、加入真爱团等产生的收益"
        val popup = OtherEarningsInfoPopup(context, tip)
        popup.showAtLocation(
            fragment.requireView().findViewById<TextView>(R.id.otherEarningsDesc),
            Gravity.END or Gravity.BOTTOM,
            xOff,
            yOff)
        val dismissRunnable = DismissTipRunnable(popup, this)
        // Runs on the anchor view 5*1000 = 5000 ms later. Each click creates and schedules its own
        // popup and runnable.
        fragment.requireView().findViewById<TextView>(R.id.otherEarningsDesc).postDelayed(dismissRunnable, 5*1000L)
    }
}
