/*
 * A floating window that, once onAudioRoom runs, attaches a MicListManager and the shared
 * VoiceConnectManager to the window's cardView and places a room background image beneath the
 * cardView's other children. Chat messages carrying voiceLianMaiInfo go to both managers. Volume
 * callbacks from the connect manager update per-user sound levels in the mic list. Mic list
 * updates record the current user's seat and, on initial data, report it and may start a
 * heartbeat. After onChatReceived sets linkingAnchor, a mic list with no occupied seat shows a
 * toast and calls releaseResources. releaseResources and onReleased tear down both managers the
 * same way, but only releaseResources also closes the window.
 */
package com.ixvavel.sixninexiu.common.floatroom

import android.content.Context
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo
import com.ixvavel.sixninexiu.bean.FloatConfig
import com.ixvavel.sixninexiu.bean.MicBean
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.EmptyCheckUtil
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.thirdfunc.voiceconnect.VoiceConnectManager
import com.ixvavel.sixninexiu.view.dialog.AnnouncementPopup
import com.ixvavel.sixninexiu.view.dpToPxInt

class VoiceFloatWindow(context: Context, config: FloatConfig) : FloatingWindowHelper(context, config) {
    /**
     * Both managers stay null until onAudioRoom and are set back to null on release. Uses in this
     * class go through null checks.
     */
    private var micListManager: MicListManager? = null
    private var voiceConnectManager: VoiceConnectManager? = null
    /**
     * Registered with VoiceConnectManager in onAudioRoom and cleared on release. Only volume
     * changes are acted on, and they are routed to updateSoundLevel.
     */
    private val handleConnectListener   //语音连麦处理
        = object : VoiceConnectManager.ConnectListener {
    override fun onVolumeChanged(userId: String, soundLevel: Float, mic: Int) {
        if (voiceConnectManager == null) {
            voiceConnectManager = VoiceConnectManager.getInstance()
        }
        updateSoundLevel(userId, soundLevel)
    }

    override fun onConnectAccepted(mic: Int) {
    }
}
    /**
     * Set to true by onChatReceived and back to false on release. While it is true, every mic list
     * update checks that some seat still has a user.
     */
    private var linkingAnchor = false
    private val micListListener = object : MicListManager.MicListListener {
        // For each seat in datas held by the current user, this stores the rotated seat number. On
        // initial data it also records the index, reports the seat as joined, and starts the
        // heartbeat only for index 0. For example, a user at index 3 on init gets micIndex 3 and a
        // report for 3, but no heartbeat.
        override fun <T> onMicListUpdated(datas: ArrayList<MicBean?>, micList: ArrayList<MicBean?>?, myRequsetStatus: Int, isInitData: Boolean) {
            // Any exception ends processing of the whole update; it is printed and not rethrown.
            try {
                if (voiceConnectManager == null) {
                    voiceConnectManager = VoiceConnectManager.getInstance()
                }
                if (isInitData) {
                    voiceConnectManager?.setAudioEnabled(true)
                }
                for (i in datas.indices) {
                    val micBean = datas[i]
                    if (micBean != null && EmptyCheckUtil.isCurrentUser(micBean.uid)) {
                        ConnectVoiceInfo.currentOptMicNum = AnnouncementPopup.rotateNumber(i)
                        if (isInitData) {
                            voiceConnectManager?.micIndex = i
                            voiceConnectManager?.reportConnectResult(i, 1, "ResultCode{mCode=0, mMsg='直接上报上麦成功'}")
                            if (i == 0) {
                                // 启动心跳
                                voiceConnectManager?.startHeartbeat()
                            }
                        }
                    }
                }
                if (linkingAnchor) {
                    // The anchor check uses micList, not datas. A null list, an empty list, or a
                    // list whose entries are all null or have an empty uid counts as having no
                    // valid mic.
                    if (!hasValidMic(micList)) {
                        CommonUtils.showToast("主播下播了，去别的房间看看吧。")
                        // Passing true also releases the VoiceConnectManager data and closes the
                        // window.
                        releaseResources(true)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onChatMessage(chatMessage: ChatMessage?) {
        if (chatMessage == null || chatMessage.voiceLianMaiInfo == null) return
        if (micListManager != null) micListManager!!.onChatMessage(chatMessage)
        if (voiceConnectManager != null) voiceConnectManager!!.handleConnectMessage(chatMessage)
    }

    /**
     * Performs the same teardown as onReleased, then calls closeWindow(release, false). Listeners
     * are cleared before the references are dropped.
     */
    fun releaseResources(release: Boolean) {
        if (release) voiceConnectManager?.releaseData()
        voiceConnectManager?.setListener(null)
        voiceConnectManager = null
        if (micListManager != null) {
            micListManager!!.setListener(null)
            micListManager!!.release()
            micListManager = null
        }
        linkingAnchor = false
        closeWindow(release, false)
    }

    override fun updateVolumeIcon(isHasVolume: Boolean) {
        super.updateVolumeIcon(isHasVolume)
        // Turning sound on sets the mic volume to 100; turning it off sets it to 0.
        if (isHasVolume) voiceConnectManager?.setMicVolume(100) else voiceConnectManager?.setMicVolume(0)
    }

    override fun onReleased(release: Boolean) {
        if (release) voiceConnectManager?.releaseData()
        voiceConnectManager?.setListener(null)
        voiceConnectManager = null
        if (micListManager != null) {
            micListManager!!.setListener(null)
            micListManager!!.release()
            micListManager = null
        }
        linkingAnchor = false
    }

    /**
     * Returns without any setup when roomInfo is null. The connect listener is re-registered on
     * every call, but MicListManager is created only once and then kept.
     */
    override fun onAudioRoom() {
        super.onAudioRoom()
        val roomInfo = floatConfig.roomInfo ?: return
        voiceConnectManager = VoiceConnectManager.getInstance()
        voiceConnectManager?.setListener(handleConnectListener)
        if (micListManager == null) {
            micListManager = MicListManager(getContext(), cardView, roomInfo)
            micListManager!!.setListener(micListListener)
            if(roomInfo.roomType == 19) {
                micListManager!!.setRoomType(roomInfo.roomType)
                micListManager!!.setRoomId(roomInfo.roomId)
            }
        }
        val backgroundImageView = ImageView(getContext())
        backgroundImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        //音低背景默认图
        var defaultResId = R.drawable.icon_default_liveroom_bg
        // Example: roomType 18 or 19 uses mb_live_voice_screen_bg as the default image, and any
        // other type uses icon_default_liveroom_bg. When backGround is empty the default is shown
        // directly; otherwise the default is passed along with the remote image to
        // loadBlurredBackground.
        if (roomInfo.roomType == 19 || roomInfo.roomType == 18) {
            defaultResId = R.drawable.mb_live_voice_screen_bg
        }
        //房间有自己的新背景
        if (TextUtils.isEmpty(roomInfo.backGround)) {
            GlideImageLoader.loadResourceWithFade(getContext(), defaultResId, backgroundImageView)
        } else {
            GlideImageLoader.loadBlurredBackground(getContext(), roomInfo.backGround, backgroundImageView, defaultResId)
        }
        if (cardView != null) {
            // Inserted at index 0 so it sits beneath the other children. It keeps a fixed 200 by
            // 180 dp size until HeightSyncTask runs.
            cardView!!.addView(backgroundImageView, 0, FrameLayout.LayoutParams(dpToPxInt(getContext(), 200), dpToPxInt(getContext(), 180)))
        }
        // Posting waits for layout so cardView has a measured height. If cardView is null by
        // then, the height becomes 0.
        if ((cardView?.childCount ?: 0) > 1) {
            cardView?.post(HeightSyncTask(backgroundImageView, this))
        }
    }

    /**
     * Setting this after the base handling turns on the anchor-gone check in later mic list
     * updates.
     */
    public override fun onChatReceived(chatMessage: ChatMessage?) {
        super.onChatReceived(chatMessage)
        linkingAnchor = true
    }

    private fun hasValidMic(validMics: List<MicBean?>?): Boolean {
        if (validMics != null && !validMics.isEmpty()) for (validMic in validMics) {
            if (validMic != null && !TextUtils.isEmpty(validMic.uid)) {
                return true
            }
        }
        return false
    }

    /**
     * 接收到语音音量回调
     *
     * @param userId    用户id
     * @param soundLevel 说话音量
     */
    private fun updateSoundLevel(userId: String, soundLevel: Float) {
        // Forwards the level to both the mic list adapter and the compere manager. Nothing happens
        // before onAudioRoom or after release.
        if (micListManager != null) {
            micListManager!!.adapter?.updateSoundLevel(userId, soundLevel)
            micListManager!!.compereManager?.onVolumeChanged(userId, soundLevel)
        }
    }

    //同步背景图高度
    private class HeightSyncTask(private val backgroundImageView: ImageView, private val voiceFloatWindow: VoiceFloatWindow) : Runnable {
        /**
         * Replaces the fixed 180 dp height with cardView's measured height, then requests a new
         * layout.
         */
        override fun run() {
            backgroundImageView.layoutParams.height = voiceFloatWindow.cardView?.height ?: 0
            backgroundImageView.requestLayout()
        }
    }
}
