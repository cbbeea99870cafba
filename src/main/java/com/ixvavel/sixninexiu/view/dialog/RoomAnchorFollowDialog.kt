/*
 * Shows a full-width dialog from the bottom with no dimmed background, inviting the user to follow
 * the room's anchor. showDialog stores the RoomInfo, shows the dialog and fills in the avatar,
 * name and slogan. The follow button then passes that stored RoomInfo to the OnFollowListener.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.CircleImageFrameView

class RoomAnchorFollowDialog(val context: Activity) : BaseDialog(context) {
    lateinit var roomInfo: RoomInfo
    var onFollowInterface: OnFollowListener? = null

    override fun getContentView(): Int {
        return R.layout.pop_follow_tips
    }

    override fun isBottomPop(): Boolean {
        return true
    }

    override fun setDialogWith(): Float {
        return 1.0f
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0.0f
    }

    override fun initEvents() {
        super.initEvents()
        // roomInfo is assigned only in showDialog, so a click here relies on showDialog having run
        // first.
        findViewById<ImageView>(R.id.iv_follow_anchor)?.setOnClickListener {
            onFollowInterface?.onFollow(roomInfo)
        }
    }

    interface OnFollowListener {
        fun onFollow(anchorInfo: RoomInfo)
    }

    fun showDialog(info: RoomInfo) {
        this.roomInfo = info
        // The statistics event is logged only when a hidden dialog is shown. Calling this again
        // while the dialog is visible only refreshes the views.
        if (!isShowing) {
            StatisticsUtil.onEventLogged("8804")
            show()
        }
        GlideImageLoader.loadDefaultHeadImage(context, info.headimage,findViewById<CircleImageFrameView>(R.id.iv_anchor_avatar))
        findViewById<TextView>(R.id.tv_anchor_name)?.text = info.nickname
        findViewById<TextView>(R.id.tv_anchor_slogn)?.text = "关注主播，不错过任何一次直播"
    }
}
