/*
 * Shows activity views over a live room inside a RelativeLayout container and keeps one
 * LiveActivityView per activity id. showActivityView creates or reuses the view, binds the data,
 * attaches it aligned left or right, and then posts a task to the video or voice root that sets
 * its margins from that root's bounds. fetchActivityLocations requests the room's activity
 * locations and passes each entry to showActivityView. updateViewData forwards a string to views
 * matched by tag. clear detaches and releases everything, and because it also nulls mContainer,
 * later showActivityView calls return early.
 */
package com.ixvavel.sixninexiu.view.liveroom

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.LiveActivityLocationData
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.view.dpToPxInt

class LiveActivityManager(
    var mContext: Context?,
    var mContainer: RelativeLayout?,
    var videoRoot: View?,
    var voiceRoot: View?,
    // false: views are positioned against videoRoot, true: against voiceRoot
    var roomType: Boolean,
    val roomInfo: RoomInfo?
) {

    /**
     * Keyed by view_activity_id, so repeated show calls move the same view instead of creating
     * another.
     */
    private var activityViews = mutableMapOf<String, LiveActivityView>()

    fun updateViewData(jsonStr: String, activityId: Int) {
        val count = mContainer?.childCount ?: 0
        for (i in 0 until count) {
            // Children are matched by the tag that showActivityView sets to the activity id,
            // compared as strings, so activityId 7 matches tag "7".
            val tag = mContainer?.getChildAt(i)?.tag!!
            if (TextUtils.equals(activityId.toString(), tag.toString())) {
                (mContainer?.getChildAt(i) as LiveActivityView).loadUrl(jsonStr)
            }
        }
    }

    fun clear() {
        try {
            mContainer?.removeAllViews()
            // Once the container is null, showActivityView does nothing until a new container is
            // assigned.
            mContainer = null
            activityViews.forEach { (_, v) ->
                runCatching {
                    v.releaseWebView()
                }
            }
            activityViews.clear()
        } catch (e: Exception) {
        }
    }

    fun showActivityView(data: LiveActivityLocationData?) {
        val context = mContext
        // A missing proportion is rejected here because TYPE_SIZE positioning later reads its
        // height.
        if (context == null || data == null || mContainer == null || data.proportion == null) {
            return
        }

        if (activityViews == null) {
            activityViews = mutableMapOf()
        }
        if (activityViews[data.view_activity_id] == null) {
            activityViews[data.view_activity_id] = LiveActivityView(context, roomInfo)
        }

        val view = activityViews[data.view_activity_id]
        view?.bindData(data)

        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        if (data.leftLocation == 1) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }

        // The tag is what updateViewData uses to find this view among the container's children.
        view?.tag = data.view_activity_id

        // A reused view may still be attached, and addView throws for a child that already has a
        // parent, so it is detached first.
        val parent = view?.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(view)
        }

        mContainer?.addView(view, lp)
        try {
            // Posting delays positioning until the root has been laid out, so its top and bottom
            // are real values rather than zero.
            if (!roomType) {
                videoRoot?.post(VideoPositionTask(view, data, context, this, data))
            } else {
                voiceRoot?.post(VoicePositionTask(view, data, context, this, data))
            }
        } catch (e: Exception) {
        }
    }

    fun fetchActivityLocations() {
        HttpHelper.getInstance().getLiveActivityLocation(roomInfo?.roomId, BaseLiveRoomFragment::class.java) { data ->
            val listData = data?.data

            // A null or empty list leaves the current views untouched.
            if (listData != null && listData.isNotEmpty()) {
                listData.forEach { activityData->
                    showActivityView(activityData)
                }
            }
        }
    }

    /**
     * Sets topMargin by initPosition. TYPE_NONE places the view below voiceRoot. TYPE_SIZE ends a
     * view of proportion.height at voiceRoot's bottom: with bottom 600, height 100dp at density 2
     * (200px) and marginY 10, the result is 410. TYPE_HIDE_SIZE uses videoRoot's top, and any
     * other value uses half the screen's longer side.
     */
    private class VoicePositionTask( private val view: LiveActivityView?, private val data: LiveActivityLocationData,private val context: Context, private val manager: LiveActivityManager, private val data1: LiveActivityLocationData) :  Runnable {
        override fun run() {
            val lParams = view?.layoutParams as RelativeLayout.LayoutParams
            // Both roots must be set, because the values are force-unwrapped even when only one is
            // used.
            val voiceBottom = manager.voiceRoot?.bottom!!
            val videoTop = manager.videoRoot?.top!!
            if (data.initPosition == LiveActivityView.TYPE_NONE) {
                lParams.topMargin = data.marginY + voiceBottom
            } else if (data.initPosition == LiveActivityView.TYPE_SIZE) {
                lParams.topMargin = voiceBottom - context.dpToPxInt(data.proportion!!.height) + data.marginY
            } else if (data.initPosition == LiveActivityView.TYPE_HIDE_SIZE) {
                lParams.topMargin = videoTop + data.marginY
            } else {
                lParams.topMargin = AppGlobals.getScreenMaxSide(context) / 2 + data.marginY
            }
            if (data.leftLocation == 1) {
                // marginX is in dp and goes on the same side as the alignment rule added in
                // showActivityView.
                lParams.leftMargin = context.dpToPxInt(data.marginX)
            } else {
                lParams.rightMargin = context.dpToPxInt(data.marginX)
            }
            view?.layoutParams = lParams
        }

    }

    /**
     * Uses the same rules as VoicePositionTask, but measured against videoRoot only.
     */
    private class VideoPositionTask(
        private val view: LiveActivityView?,
        private val data: LiveActivityLocationData,
        private val context: Context,
        private val manager: LiveActivityManager,
        private val data1: LiveActivityLocationData
    ) :
        Runnable {
        override fun run() {
            val lParams = view?.layoutParams as RelativeLayout.LayoutParams
            val videoRootBottom = manager.videoRoot?.bottom!!
            val videoRootTop = manager.videoRoot?.top!!

            if (data.initPosition == LiveActivityView.TYPE_NONE) {
                lParams.topMargin = data.marginY + videoRootBottom
            } else if (data.initPosition == LiveActivityView.TYPE_SIZE) {
                lParams.topMargin = videoRootBottom - context.dpToPxInt(data.proportion!!.height) + data.marginY
            } else if (data.initPosition == LiveActivityView.TYPE_HIDE_SIZE) {
                lParams.topMargin = videoRootTop + data.marginY
            } else {
                // The fallback sits 50dp lower than the voice version. For example, a longer side
                // of 1920px at density 3 gives 960 + 150 + marginY.
                lParams.topMargin =
                    AppGlobals.getScreenMaxSide(context) / 2 + context.dpToPxInt(50) + data.marginY
            }
            if (data.leftLocation == 1) {
                lParams.leftMargin = context.dpToPxInt(data.marginX)
            } else {
                lParams.rightMargin = context.dpToPxInt(data.marginX)
            }
            view?.layoutParams = lParams
        }

    }
}
