/*
 * Builds and manages two overlays over the live video container: an audio-mode panel (an image
 * plus a label) and a room placeholder with a bottom text strip. Both are created hidden when the
 * object is constructed, and the loading animator is shown right after. The show and restore
 * methods switch between these overlays. They also change the main player's alpha, and in one case
 * its volume, through VideoViewManager. The orientation and height methods resize the placeholder
 * and start or stop the loading animation, and they share the stored containerHeight.
 */
package com.ixvavel.sixninexiu.common.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.common.net.NetworkManager

/**
 * Audio-mode and placeholder overlays shown over the live video area.
 */
class LiveVideoPlaceholder (
    var mContext: Context?,
    var mLoadingManager: LoadingAnimator?,
    var mContainer: FrameLayout?,
    var mRoomType: Int = -1000,
    var mRadio: Float = 3f / 4
){
    companion object {
        /**
         * Tag used by the height log in setRealHeight.
         */
        private val TAG = LiveVideoPlaceholder::class.java.simpleName
    }

    /**
     * Starts as screen width × mRadio, for example 1080 × 3/4 = 810 px. setRealHeight replaces it,
     * and portrait orientation changes reuse it.
     */
    private var containerHeight: Int = 0

    private lateinit var mAudioAnimContainer: FrameLayout
    private lateinit var mAudioAnimImage: ImageView
    private lateinit var mPlaceHolderContainer: FrameLayout
    private lateinit var mPlaceHolderVideo: LinearLayout
    private lateinit var mPlaceHolderVideoAnchor: FrameLayout
    private lateinit var anchorText: TextView

    /**
     * Views are built before startLoading runs, so a room type of 18 or 19 passed to the
     * constructor suppresses the animator from the start.
     */
    init {
        initViews()
        startLoading()
    }
    private fun initViews(){
        // Without a context nothing is built and every lateinit view stays unassigned.
        val ctx = mContext ?: return
        // A throw in any step skips every later step, so the overlays may never be attached to
        // mContainer.
        runCatching {
            containerHeight = (ScreenUtil3.getScreenWidth(ctx) * mRadio).toInt()

            mAudioAnimContainer = FrameLayout(ctx).apply {
                runCatching {
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight)
                    // Offsets the panel down from the container's top by the video top margin.
                    y = resources.getDimension(R.dimen.mb_live_video_margin_top)
                }
            }
            mAudioAnimImage = ImageView(ctx).apply {
                runCatching {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    ).apply {
                        val margin = DensityUtil.dip2px(context, 24f)
                        setMargins(margin, margin, margin, margin)
                    }
                }
            }
            val tip = TextView(ctx).apply {
                runCatching {
                    text = "音频模式"
                    textSize = 15f
                    setTextColor(Color.WHITE)
                }
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            }
            mAudioAnimContainer.addView(mAudioAnimImage)
            mAudioAnimContainer.addView(tip)
            // Hidden until showAudioMode reveals it.
            mAudioAnimContainer.visibility = View.GONE

            mPlaceHolderContainer = FrameLayout(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight)
                setBackgroundResource(R.drawable.shape_live_empty_bg)
                // Large screens (only checked when the context is an Activity) use dp_35 as the
                // offset, others use the video top margin. onOrientationChanged and setRealHeight
                // repeat this choice.
                y = resources.getDimension(
                    if (CommonUtils.isLargeScreen(mContext as? Activity)) R.dimen.dp_35 else R.dimen.mb_live_video_margin_top
                )
            }
            mPlaceHolderVideo = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            mPlaceHolderContainer.addView(mPlaceHolderVideo)

            mPlaceHolderVideoAnchor = FrameLayout(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            // A 36 dp strip pinned to the bottom of the placeholder, on a translucent black
            // background.
            anchorText = TextView(ctx).apply {
                runCatching {
                    textSize = 14f
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.parseColor("#33000000"))
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(context, 36f),
                        Gravity.BOTTOM
                    )
                    gravity = Gravity.CENTER
                }
            }
            mPlaceHolderVideoAnchor.addView(anchorText)
            // The strip layer starts hidden, and hideAll hides it again.
            mPlaceHolderVideoAnchor.visibility = View.GONE
            mPlaceHolderContainer.addView(mPlaceHolderVideoAnchor)

            // Hidden until showPlaceHolderForRoom reveals it.
            mPlaceHolderContainer.visibility = View.GONE

            // Added after mContainer's existing children, so FrameLayout draws both overlays on
            // top of them.
            mContainer?.let {
                it.runCatching {
                    addView(mAudioAnimContainer)
                    addView(mPlaceHolderContainer)
                }
            }
        }
    }

    fun startLoading() {
        // Room types 18 and 19 never show the loading animator from here.
        if (mRoomType == 18 || mRoomType == 19) return
        mLoadingManager?.runCatching {
            show()
        }
    }
    /**
     * Loads the voice_mode drawable into the audio panel's image.
     */
    private fun loadVoiceModeImage() {
        mContext ?: return
        mContext?.runCatching {
            GlideImageLoader.loadResourceImage(this, R.drawable.voice_mode, mAudioAnimImage)
        }
    }

    /**
     * Refreshes the app-wide network type before checking it. On mobile data the toast is shown
     * unless EmptyCheckUtil.isEnabled() is true and the room is a voice room.
     */
    fun checkNetworkState(isVoiceRomm: Boolean) {
        mContext ?: return
        mContext?.runCatching {
            ZalvoTiaApplication.netType = NetworkManager.getCurrentNetType()
            if(ZalvoTiaApplication.NetType.MOBILE == ZalvoTiaApplication.netType){
                if (!EmptyCheckUtil.isEnabled() || !isVoiceRomm) {
                    ToastUtil2.showToastMessage("您当前正在使用非Wi-Fi网络")
                }
            }
        }
    }

    /**
     * Landscape stretches the placeholder to fill its parent at y = 0. Portrait restores
     * containerHeight and the same top offset used at creation.
     */
    fun onOrientationChanged(isLandScape: Boolean) {
        mPlaceHolderContainer.runCatching {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (isLandScape) ViewGroup.LayoutParams.MATCH_PARENT else containerHeight
            )
            y = if (isLandScape) 0f else mPlaceHolderContainer.resources.getDimension(
                if (CommonUtils.isLargeScreen(mContext as? Activity)) R.dimen.dp_35 else R.dimen.mb_live_video_margin_top
            )
        }
        // Without a loading animator only the layout change above happens.
        mLoadingManager ?: return
        mLoadingManager?.runCatching {
            // Landscape only stops a running animation. Portrait restarts it only when the
            // placeholder is gone, nothing is animating, the main player is not playing and the
            // room type is neither 18 nor 19.
            if (isLandScape) {
                if (isAnimating()) hide()
            } else if (mPlaceHolderContainer.visibility == View.GONE
                && !isAnimating()
                && !VideoViewManager.isMainPlaying()
                && this@LiveVideoPlaceholder.mRoomType != 18
                && this@LiveVideoPlaceholder.mRoomType != 19
            ) {
                show()
            }
        }
    }

    /**
     * Removes every child of mContainer, including views this class did not add, then drops the
     * container and context references.
     */
    fun release() {
        if (mContext != null) {
            mContext = null
        }
        mContainer?.let {
            it.removeAllViews()
            mContainer = null
        }
    }

    /**
     * Only hides views. The main player's alpha and volume are left as they were.
     */
    fun hideAll() {
        mAudioAnimContainer.runCatching { visibility = View.GONE }
        mPlaceHolderContainer.runCatching { visibility = View.GONE }
        mPlaceHolderVideoAnchor.runCatching { visibility = View.GONE }
    }


    /**
     * With no main view nothing changes. Otherwise the player is made fully transparent, the audio
     * panel replaces the placeholder, and the image is loaded each time.
     */
    fun showAudioMode() {
        if (!VideoViewManager.hasMainView()) return
        VideoViewManager.setMainAlpha(0f)

        runCatching {
            mAudioAnimContainer.visibility = View.VISIBLE
            mPlaceHolderContainer.visibility = View.GONE
            loadVoiceModeImage()
        }
    }

    /**
     * The player turns transparent even for room types 18 and 19, where both overlays then end up
     * hidden.
     */
    fun showPlaceHolderForRoom() {
        if (!VideoViewManager.hasMainView()) return
        VideoViewManager.setMainAlpha(0f)

        mAudioAnimContainer.visibility = View.GONE

        if(mRoomType == 18 || mRoomType == 19){
            mPlaceHolderContainer.visibility = View.GONE
        }else{
            mPlaceHolderContainer.visibility = View.VISIBLE
        }

    }

    /**
     * The first branch is taken only when mRoomType is 6: the placeholder is hidden and the new
     * height is not stored. Any other type stores realHeight, so later portrait orientation
     * changes use it. For example, 600 makes both overlays 600 px tall, and the placeholder's y is
     * 0 in landscape.
     */
    fun setRealHeight(mIsLandScape: Boolean, realHeight: Int) {
        LogUtil2.errorWithTag(TAG,"realHeight=$realHeight")
        if (mRoomType == 6 && mRoomType != 18 && mRoomType != 19) {
            mPlaceHolderContainer.visibility = View.GONE
            return
        }else{
            containerHeight = realHeight
            mPlaceHolderContainer.runCatching {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    realHeight
                )
                y = if (mIsLandScape) 0f else resources.getDimension(
                    if (CommonUtils.isLargeScreen(mContext as? Activity)) R.dimen.dp_35 else R.dimen.mb_live_video_margin_top
                )
            }
            // Only the height of the audio panel changes. Its y offset is kept.
            mAudioAnimContainer.runCatching {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    realHeight
                )
            }
        }
    }

    /**
     * The return exits restoreDefault with nothing changed when there is no main view. Otherwise
     * the player's alpha and volume go back to 1 and both overlays are hidden.
     */
    fun restoreDefault(){
        runCatching {
            if (!VideoViewManager.hasMainView()) return
            VideoViewManager.setMainAlpha(1f)
            VideoViewManager.setMainVolume(1f)
            mAudioAnimContainer.visibility = View.GONE
            mPlaceHolderContainer.visibility = View.GONE
        }
    }

    // ---------------------------------------------------------------- names the room activity uses

    fun setRoomType(roomType: Int) {
        // Later checks read this value, but the construction-time startLoading call has already
        // used the old one.
        mRoomType = roomType
    }

    /** Playback stopped: the room's placeholder replaces the video. */
    fun showStopped() = showPlaceHolderForRoom()

    /** The first video frame is on screen: the overlays go and the player is shown at full volume. */
    fun showVideo() = restoreDefault()

    /** Voice-only mode: the audio animation covers the video. */
    fun showAudioCover() = showAudioMode()

    /** A new room starts playing: back to the default (video) state. */
    fun reset() = restoreDefault()

    /**
     * Alias of onOrientationChanged, so the same loading-animation rules apply.
     */
    fun setLandscape(isLandScape: Boolean) = onOrientationChanged(isLandScape)

    /**
     * Alias of setRealHeight. Room type 6 hides the placeholder instead of resizing it.
     */
    fun updateVideoHeight(isLandScape: Boolean, videoHeight: Int) = setRealHeight(isLandScape, videoHeight)
}
