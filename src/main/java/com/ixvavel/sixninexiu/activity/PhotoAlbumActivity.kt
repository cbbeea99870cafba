/*
 * Shows a full-screen, swipeable album of the `LiaoLiaoDynamic` items passed in the launching
 * intent, opening at the index given by the "position" extra. `initViews` loads the current item's
 * image into the placeholder `photo_album_iv` and builds the `ViewPager2` with an
 * `AutoPlayPageChangeListener`. If a shared-element enter transition runs, the placeholder is
 * hidden once it ends. `onBackPressed` shows the placeholder again before finishing. Player
 * callbacks, lifecycle pauses and resumes, and teardown are all forwarded to that listener, so it
 * must exist before any of them can act. Each of these calls is a no-op while
 * `onPageChangeCallback` is null.
 */
package com.ixvavel.sixninexiu.activity

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.transition.Transition
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.PhotoAlbumAdapter
import com.ixvavel.sixninexiu.bean.LiaoLiaoDynamic
import com.ixvavel.sixninexiu.common.AutoPlayPageChangeListener
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ThreadUtil
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.welretia.picture.ui.WindowStyleHelper

class PhotoAlbumActivity : BaseActivity(), IPlayer.OnCompletionListener,
    IPlayer.OnPreparedListener, IPlayer.OnRenderingStartListener, IPlayer.OnLoadingStatusListener,
    IPlayer.OnErrorListener {

    var liaoLiaoDynamic: ArrayList<LiaoLiaoDynamic>? = null

    var viewPager2Adapter: PhotoAlbumAdapter? = null

    /**
     * Read once on first access; a missing "position" extra or missing extras fall back to 0, the
     * first item.
     */
    val currentPosition: Int by lazy { intent?.extras?.getInt("position") ?: 0 }

    /**
     * True when the "isTransition" extra is 0 or absent, since `getInt` defaults to 0; any other
     * value skips the shared-element setup in `initViews`.
     */
    val isTransition: Boolean by lazy {
        (intent?.extras?.getInt("isTransition") ?: 0) == 0
    }

    var isBack = false

    /**
     * Created in `initViewData` only when the list is non-empty, so every later `?.` call on it
     * does nothing for an empty or missing album.
     */
    var onPageChangeCallback: AutoPlayPageChangeListener? = null

    override fun setContentView() {
        // Full-screen is applied before `setContentView` so the layout is inflated without a
        // status bar.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        WindowStyleHelper.applyTo(this)
        setContentView(R.layout.activity_photo_album)
    }

    override fun initViews() {
        super.initViews()
        // `currentPosition` must be a valid index into this list; `get(currentPosition)` below
        // throws for a non-empty list with an out-of-range position.
        liaoLiaoDynamic = intent?.extras?.getParcelableArrayList("photoInfos")
        liaoLiaoDynamic?.apply {
            if (isNotEmpty()) {
                GlideImageLoader.loadImageWithListenerNoTag(
                    this@PhotoAlbumActivity,
                    get(currentPosition).imageurl,
                    findViewById(R.id.photo_album_iv),
                    R.drawable.dynamic_square,
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false from both callbacks lets Glide apply the result or
                            // error drawable to the target as usual; the listener adds no
                            // behaviour.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                    }
                )
            }
        }
        initViewData()

        // The placeholder stays visible only when an enter transition will animate it; otherwise
        // it is removed at once and the pager alone is shown.
        if (isTransition) {
            initTransition()
        } else {
            findViewById<ImageView>(R.id.photo_album_iv).setVisibleOrGone(false)
        }
    }

    private fun initViewData() {
        liaoLiaoDynamic?.apply {
            // Skipped when the activity is already finishing, so no adapter or page callback is
            // created and the title stays unset.
            if (isNotEmpty() && !isFinishing) {
                resetTittle(currentPosition)

                viewPager2Adapter = PhotoAlbumAdapter(
                    fragmentActivity = this@PhotoAlbumActivity,
                    dataList = this,
                    currentPosition = currentPosition
                )

                val viewPager2: ViewPager2 = findViewById(R.id.photo_album_viewpager)
                viewPager2.adapter = viewPager2Adapter
                viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL

                onPageChangeCallback = AutoPlayPageChangeListener(
                    activity = this@PhotoAlbumActivity,
                    viewPager = viewPager2,
                    defaultPosition = currentPosition,
                    itemViewGroupId = R.id.item_video_layout
                )
                // Registered before `setCurrentItem` so the jump to `currentPosition` also reaches
                // the listener.
                viewPager2.registerOnPageChangeCallback(onPageChangeCallback!!)

                // Keeps one page on each side of the visible one attached.
                viewPager2.offscreenPageLimit = 1

                // `false` jumps straight to the start page without animating through earlier
                // pages.
                viewPager2.setCurrentItem(currentPosition, false)

            }
        }
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.photo_album_close_iv).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Video is paused and hidden, and the placeholder is made opaque and visible again,
        // because the enter transition hid it; the return transition then animates this image
        // back.
        isBack = true
        onPageChangeCallback?.pauseVideo()
        onPageChangeCallback?.hideVideo()
        findViewById<ImageView>(R.id.photo_album_iv)?.alpha = 1f
        findViewById<ImageView>(R.id.photo_album_iv)?.setVisibleOrGone(true)
        super.onBackPressed()
    }

    private var transition: Transition? = null

    private fun initTransition() {
        // Postponed so the transition name and listener are in place before the framework starts
        // the shared-element animation; the name must match the one set on the launching
        // activity's view.
        postponeEnterTransition()
        ViewCompat.setTransitionName(
            findViewById<ImageView>(R.id.photo_album_iv), "to_photo"
        )
        addTransitionListener()
        startPostponedEnterTransition()
    }

    /**
     * Returns true only when the window has a shared-element enter transition to attach to; with
     * none, the placeholder is never hidden by this path.
     */
    private fun addTransitionListener(): Boolean {
        window.apply {
            transition = sharedElementEnterTransition
            transition?.let {
                it.addListener(object : Transition.TransitionListener {
                    override fun onTransitionStart(transition: Transition?) {
                    }

                    override fun onTransitionEnd(transition: Transition?) {
                        //进场动画结束后隐藏过渡用的占位图
                        transition?.removeListener(this)
                        ThreadUtil.runOnMainThread {
                            // Both alpha 0 and gone are applied, so the placeholder no longer
                            // covers the pager or any video page.
                            this@PhotoAlbumActivity.findViewById<ImageView>(R.id.photo_album_iv)?.alpha = 0f
                            this@PhotoAlbumActivity.findViewById<ImageView>(R.id.photo_album_iv)
                                ?.setVisibleOrGone(false)
                        }
                    }

                    override fun onTransitionCancel(transition: Transition?) {
                    }

                    override fun onTransitionPause(transition: Transition?) {
                    }

                    override fun onTransitionResume(transition: Transition?) {
                    }

                })
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        // The player is released and the callback unregistered before `super.onDestroy()`, while
        // the pager can still be found.
        onPageChangeCallback?.let {
            it.releaseVideo()
            findViewById<ViewPager2>(R.id.photo_album_viewpager)?.unregisterOnPageChangeCallback(it)
        }
        super.onDestroy()
    }

    override fun onCompletion() {
        // Every player callback is ignored once the activity is finishing, so no UI is touched
        // during teardown.
        if (!isFinishing) {
            LogUtil2.debug("PhotoAlbumActivity onCompletion  视频播放完成")
            onPageChangeCallback?.showPlayButton()
        }
    }

    override fun onPrepared() {
        if (!isFinishing) {
            LogUtil2.debug("PhotoAlbumActivity onPrepared  视频就绪")
            onPageChangeCallback?.pauseAndShowPlayButton()
        }
    }

    override fun onRenderingStart() {
        if (!isFinishing) {
            onPageChangeCallback?.hidePlayButton()
        }
    }

    override fun onLoadingBegin() {
        if (!isFinishing) {
            onPageChangeCallback?.showProgress()
        }
    }

    override fun onLoadingProgress(progress: Int, percent: Float) {
    }

    override fun onLoadingEnd() {
        if (!isFinishing) {
            onPageChangeCallback?.hideProgress()
        }
    }

    override fun onError(error: ErrorInfo?) {
        LogUtil2.debug("photo album play error ${error?.code}")
    }

    override fun onResume() {
        // Video resumes before `super.onResume()` and pauses before `super.onPause()`, following
        // the activity's visibility.
        onPageChangeCallback?.resumeVideo()
        super.onResume()
    }

    override fun onPause() {
        onPageChangeCallback?.pauseVideo()
        super.onPause()

    }

    /**
     * 重置标题栏
     */
    fun resetTittle(position: Int) {
        // The counter is one-based; for example, position 9 in a list of 12 gives "10/12". The
        // colour span then covers characters 0 to 2, which is "10".
        val spannableString =
            SpannableStringBuilder("${position + 1}/${liaoLiaoDynamic?.size}").apply {
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this@PhotoAlbumActivity,
                            R.color.public_selece_textcolor
                        )
                    ),
                    0,
                    "${position + 1}".length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        findViewById<TextView>(R.id.photo_select_tag).text = spannableString
    }

    fun startVideo() {
        onPageChangeCallback?.stopVideo()
    }
}
