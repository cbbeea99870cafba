/*
 * Sends every touch on the record button through a voice-permission check, which hands the event
 * to VoiceGrantedCallback. While the settings prompt is showing, touches are left unconsumed.
 */
package com.ixvavel.sixninexiu.activity

import android.view.MotionEvent
import android.view.View
import com.tencent.qcloud.tim.uikit.utils.PermissionManager

class VoiceTouchListener(val activity: SayHelloHalfActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, motionEvent: MotionEvent?): Boolean {
        if (activity.mPermissionDialog != null) {
            if (activity.mPermissionDialog?.isShowing == true) {
                return false
            }
        }
        PermissionManager.create().showVoice(activity,
            VoiceGrantedCallback(this,motionEvent) )
        return true
    }
}
