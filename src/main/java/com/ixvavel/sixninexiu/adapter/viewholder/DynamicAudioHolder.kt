/*
 * Binds the audio part of a dynamic feed item on top of BaseDynamicContentHolder, whose rootView
 * holds the audio widget. onBindExtra hides the widget when there is no voice URL, and otherwise
 * loads the URL and duration into it. It also forwards the widget's play and stop events to
 * audioPlayListener, together with the item and its position.
 */
package com.ixvavel.sixninexiu.adapter.viewholder

import android.content.Context
import android.view.View

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import kotlinx.android.synthetic.main.item_dynamic_audio.view.*

class DynamicAudioHolder(view: View, fromType: Int, isMe: Boolean) : BaseDynamicContentHolder(view, fromType, isMe) {

    // Receives the dynamic, then true on play or false on stop, then the position that was passed
    // in when the item was bound.
    var audioPlayListener: ((Dynamic, Boolean, Int) -> Unit)? = null
    override fun initVariableViews() {
    }

    override fun getVariableLayout(): Int {
        return R.layout.item_dynamic_audio
    }

    override fun onBindExtra(context: Context, dynamicInfo: Dynamic, position: Int) {
        // A null or blank voice_url hides the widget; the status callback below is still installed
        // in both cases.
        if (dynamicInfo.voice_url.isNullOrBlank()) {
            rootView.audioItemView.setVisibleOrGoneNonNull(false)
        } else {
            rootView.audioItemView.setVisibleOrGoneNonNull(true)
            rootView.audioItemView.setAudio(dynamicInfo.voice_url, dynamicInfo.voice_duration)
        }

        rootView.audioItemView.audioPlayStatus = {
            if (it) {//音频播放
                audioPlayListener?.invoke(dynamicInfo, true, position)
            } else {//音频停止播放
                audioPlayListener?.invoke(dynamicInfo, false, position)
            }
        }

        // An item flagged as playing keeps its current display; every other bind resets the widget
        // to show the clip duration.
        if (!dynamicInfo.isPlayAudio) {
            rootView.audioItemView.showDuration()
        }

    }
}
