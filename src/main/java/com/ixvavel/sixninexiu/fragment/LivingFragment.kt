package com.ixvavel.sixninexiu.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.aliyun.player.IPlayer
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView

/**
 * A small live preview (short-video room, anchor chat page): plays the arguments' "rtmpUrl"
 * muted and opens room "rid" of "roomType" on a tap. The listener hears true once the stream
 * plays and false when it fails, so the host can remove the preview.
 */
class LivingFragment : BaseFragment() {
    private var videoView: ZalvoTiaVideoView? = null
    private var playResultListener: ((Boolean) -> Unit)? = null

    fun setOnPlayResultListener(listener: ((Boolean) -> Unit)?) {
        playResultListener = listener
    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        val context = inflater?.context ?: return null
        val root = FrameLayout(context)
        val url = arguments?.getString("rtmpUrl")
        val rid = arguments?.getInt("rid") ?: 0
        val roomType = arguments?.getInt("roomType") ?: 0
        val player = ZalvoTiaVideoView(context)
        root.addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        player.setMute(true)
        player.setOnPreparedListener(IPlayer.OnPreparedListener { playResultListener?.invoke(true) })
        player.setOnErrorListener(IPlayer.OnErrorListener { playResultListener?.invoke(false) })
        root.setOnClickListener {
            val anchor = AnchorInfo()
            anchor.rid = "$rid"
            anchor.roomType = roomType
            CommonUtils.openAnchor(getHostActivity(), anchor)
        }
        videoView = player
        if (url.isNullOrEmpty()) {
            playResultListener?.invoke(false)
        } else {
            player.playUrl(url)
        }
        return root
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        videoView?.release()
        videoView = null
    }
}
