/*
 * Moves one shared video view onto the item of the current ViewPager2 page and plays it once
 * scrolling has stopped. onPageSelected updates the activity title and sets pendingAutoPlay, and
 * the next idle scroll state then runs attachVideoToVisibleItem; onPageScrolled starts the same
 * path once for the starting page. The video view is built on first use, reused across pages, and
 * has its player callbacks pointed at the activity on each attach. releaseVideo drops it, so the
 * next attach builds a new one. itemLayout keeps the last matched item so the progress bar and
 * play button lookups work on that page.
 */
package com.ixvavel.sixninexiu.common

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.player.IPlayer
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PhotoAlbumActivity
import com.ixvavel.sixninexiu.audio.SharedAudioPlayer
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView
import com.ixvavel.sixninexiu.view.visibleOrGone

/**
 * defaultPosition is set to -1 after its first use, so the start-up path in onPageScrolled runs at
 * most once.
 */
class AutoPlayPageChangeListener(
    private val activity: PhotoAlbumActivity,
    private val viewPager: ViewPager2,
    private var defaultPosition: Int,
    private val itemViewGroupId: Int = 0
) : ViewPager2.OnPageChangeCallback() {

    /** 是否需要自动播放，仅当page 被选中后才处理 */
    private var pendingAutoPlay = false
    private var currentPosition = 0
    /**
     * Only set when the matched item root is a ConstraintLayout; otherwise it still points at the
     * earlier page's item.
     */
    private var itemLayout: ConstraintLayout? = null
    private var videoView: ZalvoTiaVideoView? = null
    /**
     * Only setPlaying changes this flag, so it does not follow the player's own state.
     */
    private var playing = false //播放状态
    /** 播放中的 item 索引 */
    private var playingIndex = -1

    /** 视频播放父容器layoutParams */
    private val layoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
        gravity = Gravity.CENTER
    }

    /** 把视频控件从旧的 item 移除，挂到当前页的 item 上并播放 */
    private fun attachVideoToVisibleItem() {
        // Detaches the view from its old item first: it stops the player, removes the view and
        // hides the old container. A failing RelativeLayout cast is caught, so the attach below
        // still runs.
        try {
            val parent = videoView?.parent
            videoView?.stop()
            parent?.let {
                (it as RelativeLayout).removeView(videoView)
                it.visibleOrGone(false)
            }
        } catch (e: Exception) {
        }

        (0 until viewPager.childCount).forEach { i ->
            val view: View? = viewPager.getChildAt(i)
            if(view != null && view is RecyclerView){
                val layoutManager = view.layoutManager
                val childCount = layoutManager?.childCount ?: 0
                for (ci in 0 until childCount) {
                    val child = layoutManager?.getChildAt(ci)
                    // Skips items without the container, or whose container lacks the Int position
                    // tag or the String path tag. The adapter must set both tags for a page to
                    // autoplay.
                    if (child == null || child.findViewById<View>(itemViewGroupId) == null) {
                        continue
                    }
                    val itemViewGroup =
                        child.findViewById<RelativeLayout>(itemViewGroupId) ?: continue
                    val pos =
                        itemViewGroup.getTag(R.id.tag_key_current_position) ?: continue
                    val videoPath =
                        itemViewGroup.getTag(R.id.tag_key_video_path) ?: continue
                    // Only the item whose tagged position equals the pager's current item gets the
                    // video.
                    if ((pos as Int) != viewPager.currentItem) {
                        continue
                    }
                    if (child is ConstraintLayout) {
                        itemLayout = child
                    }
                    // The player is built only when none exists, and is kept for later pages.
                    if (videoView == null) {
                        videoView = ZalvoTiaVideoView(activity)
                        videoView?.initPlayer(1, true)
                        videoView?.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
                        videoView?.setVolume(1F)
                    }

                    // The callbacks are bound to the activity again each time, which also covers a
                    // view supplied through setVideoView.
                    videoView?.setOnErrorListener(activity)
                    videoView?.setOnCompletionListener(activity)
                    videoView?.setOnPreparedListener(activity)
                    videoView?.setOnLoadingStatusListener(activity)
                    videoView?.setOnRenderingStartListener(activity)

                    itemViewGroup.visibleOrGone(true)
                    playingIndex = ci
                    currentPosition = pos
                    // Shared audio is stopped before the path is set, so it does not play over the
                    // video.
                    SharedAudioPlayer.stop()
                    LogUtil2.debug("AutoPlayPageChangeListener   start  index =========== $ci")
                    videoView?.setVideoPath(videoPath as String)
                    LogUtil2.debug("AutoPlayPageChangeListener   start  video")
                    stopVideo()
                    itemViewGroup.addView(videoView,layoutParams)
                    itemViewGroup.visibleOrGone(true)
                }
            }

        }
    }


    fun getActivity(): PhotoAlbumActivity {
        return activity
    }

    fun getVideoView(): ZalvoTiaVideoView? {
        return videoView
    }

    fun getPager(): ViewPager2 {
        return viewPager
    }

    fun hideVideo(){
        videoView?.visibleOrGone(false)
    }

    fun hideProgress() {
        itemLayout?.findViewById<ProgressBar>(R.id.item_progress)?.visibleOrGone(false)
    }

    fun isPlaying(): Boolean {
        return playing
    }

    fun pauseVideo() {
        // The play button is shown only when a playing video was actually paused.
        if(videoView?.isPlaying() == true){
            videoView?.pause()
            showPlayButton()
        }
    }

    fun releaseVideo() {
        // After this the field is null, so the next attach creates and configures a fresh player.
        videoView?.release()
        videoView?.setOnCompletionListener(null)
        videoView?.setOnInfoListener(null)
        videoView?.setOnPreparedListener(null)
        videoView?.setOnVideoRenderedListener(null)
        videoView?.setOnLoadingStatusListener(null)
        videoView?.setOnPreparedListener(null)
        videoView = null

    }

    fun resumeVideo() {
        // A null view gives null, not false, so nothing is resumed when there is no player.
        if(videoView?.isPlaying() == false){
            videoView?.resume()
            hidePlayButton()
        }
    }

    fun stopVideo() {
        videoView?.start()
    }

    fun setVideoView(videoView: ZalvoTiaVideoView?) {
        this.videoView = videoView
    }

    fun setPlaying(flag: Boolean) {
        playing = flag
    }

    fun showProgress() {
        itemLayout?.findViewById<ProgressBar>(R.id.item_progress)?.visibleOrGone(true)
    }

    fun pauseAndShowPlayButton(){
        hidePlayButton()
        if (videoView?.isPlaying() == false) {
            videoView?.resume()
        }
    }


    //滑动停止后，若有页面被选中则自动播放当前页视频
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // Does nothing unless a page was selected since the last attach, so plain drags that snap
        // back do not restart the video.
        if (state == ViewPager2.SCROLL_STATE_IDLE && pendingAutoPlay) {
            attachVideoToVisibleItem()
            pendingAutoPlay = false
        }
    }

    /** 当前移动的位置
     * position: 当前滑动到的页面id
     * positionOffset: 滑动过程中偏移像素所占当前页面的百分比
     * positionOffsetPixels: 滑动过程中的偏移像素值，0表示没有偏移
     * */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)

        // If defaultPosition is 3 and the pager opens at rest on page 3, onPageScrolled(3, 0f, 0)
        // calls the idle handler at once. That handler plays only if onPageSelected has already
        // set pendingAutoPlay, and defaultPosition becomes -1 either way.
        if (defaultPosition == position && positionOffsetPixels == 0) {
            //如果是默认item则立即播放
            onPageScrollStateChanged(ViewPager2.SCROLL_STATE_IDLE)
            //只对默认位置执行一次
            defaultPosition = -1
        }
    }

    //页面选中后更新标题，并标记滑动停止时需要自动播放
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        activity.resetTittle(position)
        // Playback waits for the scroll to reach idle instead of starting during the swipe.
        pendingAutoPlay = true
    }

    fun showPlayButton(){
        LogUtil2.debug("PhotoAlbumActivity onCompletion ${itemLayout == null}")
        itemLayout?.findViewById<AppCompatImageView>(R.id.item_photo_album_play_iv)?.visibleOrGone(true)
    }

    fun hidePlayButton(){
        itemLayout?.findViewById<AppCompatImageView>(R.id.item_photo_album_play_iv)?.visibleOrGone(false)
    }
}
