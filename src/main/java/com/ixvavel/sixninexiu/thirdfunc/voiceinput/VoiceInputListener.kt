/*
 * Callback contract for speech recognition: recognized text with a final-frame flag, volume
 * changes, and error messages.
 */
package com.ixvavel.sixninexiu.thirdfunc.voiceinput

interface VoiceInputListener {
    //content 语音识别文字,isLast 是否是最后一帧
    fun onResult(content: String,isLast:Boolean)
    //音量变化回调
    fun onVolumeChanged(type: Int, volume: Int)

    fun onError(msg:String?)
}
