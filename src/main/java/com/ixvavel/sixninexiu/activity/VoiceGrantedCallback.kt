/*
 * Receives the permission result for one touch on the record button and turns that touch into
 * recorder actions on the activity. A press first needs voice to be allowed (ISSENDVOICEMESSAGE 1)
 * and no live room. It then records the start y, shows the dialog and restarts recording. Moves
 * switch the cancel state, and release or cancel stops recording. Without permission, only the
 * settings prompt is shown.
 */
package com.ixvavel.sixninexiu.activity

import android.Manifest
import android.view.MotionEvent
import com.tencent.qcloud.tim.uikit.PushContants
import com.tencent.qcloud.tim.uikit.utils.PermissionManager
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

class VoiceGrantedCallback(private val touchListener: VoiceTouchListener,
                           private val motionEvent: MotionEvent?) : PermissionManager.GrantedCallBack {
    override fun allGranted(allGranted: Boolean) {
        if (allGranted) {
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Only the press shows the server's reason for refusing. Moves and the release
                    // return silently, so nothing is started or stopped for a refused press.
                    if (PushContants.ISSENDVOICEMESSAGE != 1) {
                        ToastUtil.toastShortMessage(PushContants.SENDVOICEMESSAGEREASON)
                        return
                    }
                    if (PushContants.ISINLIVEROOM) {
                        ToastUtil.toastShortMessage("直播间内无法使用此功能")
                        return
                    }
                    // mAudioCancel starts true. The first move inside the threshold clears it and
                    // switches the dialog back to its send state, and release recomputes it from
                    // the final position.
                    touchListener.activity.mAudioCancel = true
                    touchListener.activity.mStartRecordY = motionEvent!!.y
                    touchListener.activity.showVoiceDialog(true)
                    touchListener.activity.recordManager.restart()
                }
                MotionEvent.ACTION_MOVE -> {
                    // 判断当前滑动距离显示/隐藏取消提示
                    if (PushContants.ISSENDVOICEMESSAGE != 1) {
                        return
                    }
                    if (PushContants.ISINLIVEROOM) {
                        return
                    }
                    // A drag more than 345 pixels upward enters the cancel state, e.g. a press at
                    // y=900 moved to y=500 gives -400.
                    if (motionEvent!!.y - touchListener.activity.mStartRecordY  < -345) {
                        touchListener.activity.mAudioCancel = true
                        touchListener.activity.showVoiceDialog(false)
                    } else {
                        if (touchListener.activity.mAudioCancel == true) {
                            touchListener.activity.showVoiceDialog(true)
                        }
                        touchListener.activity.mAudioCancel = false
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {

                    // 当前滑动距离小于阈值则正常隐藏录音 Dialog，超过阈值隐藏录音 Dialog 并取消录音
                    if (PushContants.ISSENDVOICEMESSAGE != 1) {
                        return
                    }
                    if (PushContants.ISINLIVEROOM) {
                        return
                    }
                    // The flag is set from the final position before the dialog closes and
                    // recording stops. recordListener and recordComplete then read it to discard
                    // an upward-released take.
                    touchListener.activity.mAudioCancel = motionEvent!!.y  - touchListener.activity.mStartRecordY  < -345
                    touchListener.activity.dismissVoiceDialog()
                    touchListener.activity.recordManager.stopRecording()
                }
            }
        } else {
            // Without the grant, this shows the prompt that leads to the app's settings, unless
            // the activity sees the permission as already granted.
            touchListener.activity.checkPermission(touchListener.activity, Manifest.permission.RECORD_AUDIO)
        }
    }
}
