/*
 * Shows the send-guide popup above the soft keyboard, returning early when the activity is gone,
 * finishing or destroyed, the guide is off or the root has no window token; exceptions are
 * swallowed.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.view.Gravity
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.view.dpToPxInt

class ShowPopupTask(val listener: SoftKeyboardListener, private val keyboardHeightPx: Int) : Runnable {
    override fun run() {
        try {
            val activity = listener.helper.activityRef?.get() ?: return
            if (activity.isDestroyed || activity.isFinishing) {
                return
            }
            val rootLayout = listener.helper.rootLayout ?: return
            if (rootLayout.windowToken != null) {
                if (listener.showGuide) {
                    // Created once with a send listener bound to this task, then reused on later
                    // runs.
                    if (listener.helper.optionsPopup == null) {
                        listener.helper.optionsPopup = ChatGuideSendPopup(listener.helper.activityRef?.get()!!, ChatSendClickListener(this))
                    }
                    listener.helper.rootLayout?.let {
                        kotlin.runCatching {
                            // x is screen min side minus 95dp; y lifts above the keyboard, e.g.
                            // 800px keyboard plus 43dp at 3x density (129px) gives -929.
                            listener.helper.optionsPopup?.showAsDropDown(it, AppGlobals.getScreenMinSide(AppGlobals.context) - dpToPxInt(listener.helper.activityRef?.get(), dp =  95), -(keyboardHeightPx + dpToPxInt(listener.helper.activityRef?.get(), dp = 43)), Gravity.LEFT or Gravity.TOP)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        }
    }
}
