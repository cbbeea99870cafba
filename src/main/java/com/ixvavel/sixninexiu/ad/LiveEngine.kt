/*
 * Contract for a live-streaming engine covering camera preview, stream publishing, pulling and
 * playing a stream, audio control and PK views. The methods fall into groups: setup (init,
 * setEngineConfig, bindActivity, attachToView), the publish side (startPreview, startPublish,
 * pausePush, resumePush), the play side (setStreamUrl, startPlayer, setVolume) and lifecycle hooks
 * that mirror the host. The PK methods take PkAnchorModel lists to show or update anchors, seats
 * and fragments. The interface itself enforces no order of calls.
 */
package com.ixvavel.sixninexiu.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.bean.PkAnchorModel

interface LiveEngine {
    fun init(context: Context?)

    /**
     * Both callbacks default to null, so callers can leave them out; reject receives an Int rather
     * than a text message.
     */
    fun setEngineConfig(type: String, resolve: ((Boolean) -> Unit)? = null, reject: ((errMsg: Int) -> Unit)? = null)

    fun inflatePkView(activity: Activity, pkContainer: View, pkStub: ViewStub)

    fun bindActivity(activity: Activity)

    fun startPreview()

    /**
     * encoder defaults to false for calls made through the interface; an overriding implementation
     * cannot declare its own default.
     */
    fun startPublish(url: String, context: Context, encoder: Boolean = false)

    fun stopPreview()

    fun release()

    fun attachToView(pkView: FrameLayout, context: Context)

    fun setStreamUrl(pullUrl:String)

    fun startPlayer()

    fun isLive(): Boolean

    fun isPublishing(): Boolean

    fun muteAudio()

    fun unmuteAudio()

    fun onStart()

    fun onPause()

    fun onDestroy()

    /**
     * The anchor list may contain null elements here, unlike the list that updateSeats takes.
     */
    fun showPkAnchors(anchors: List<PkAnchorModel?>, isPlay: Boolean, isNeedCountDown: Boolean, settings: Int)

    fun showPkFragment(pkFragment: Fragment?, pkContainer: View, tag: Int, uid: String?)

    fun updatePkAnchors(size: Int, anchors: List<PkAnchorModel?>, isPkEnd: Boolean)

    fun hidePk()

    fun restart()

    fun setVolume(volume: Int, requestAudioFocusSucc: Boolean)

    fun resumePush()

    fun pausePush()

    // What the audio-live room (LiveRoomFragment) asks of the engine besides the above.

    fun isHost(): Boolean

    fun switchCamera()

    fun stopLive()

    fun stopChannelMediaRelay()

    fun onMicStateChanging()

    /** type 1 while the PK runs, 0 when it is over; isVideoPk when the seats show video. */
    fun updateSeats(type: Int, anchors: List<PkAnchorModel>, isVideoPk: Boolean)

    /**
     * Mutes or unmutes one PK participant, chosen by an Int uid rather than the String uid that
     * showPkFragment takes.
     */
    fun setPkMute(uid: Int, mute: Boolean)
}
