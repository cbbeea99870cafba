/*
 * Shows game announcement banners one at a time: each slides in from the right, holds, then slides
 * out to the left. showHeadLine plays a bean at once or, while isAnimating is set, appends it to
 * bannerQueue. When the AnimatorSet ends, its listener calls showNextBanner, which polls the
 * oldest bean and passes it back into showHeadLine, so queued beans play in arrival order. Before
 * each run, a main-dispatcher coroutine loads the background and builds the text, fetching the
 * gift icon on the IO dispatcher. release cancels that coroutine, empties the queue and drops the
 * animator set and activity.
 */
package com.ixvavel.sixninexiu.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NewHeadLineBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LiveRoomActions
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.Utils
import com.ixvavel.sixninexiu.common.util.cache.BitmapCache
import com.ixvavel.sixninexiu.common.util.gift.GiftCache
import com.ixvavel.sixninexiu.span.buildSpannableString
import com.ixvavel.sixninexiu.view.BitmapImageSpan

import java.util.ArrayDeque

import kotlinx.android.synthetic.main.layout_game_head_line.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 游戏通告
 */
class GameHeadLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * 是否在启动状态
     */
    private var isAnimating: Boolean = false

    /**
     * Adopted only the first time showHeadLine receives a non-null activity. It is used for
     * loading images and opening rooms. It is still null when init calls initAnimators.
     */
    private var activity: Activity? = null

    /*
     * 动画集合
     */
    private var animatorSet: AnimatorSet? = null

    /*
     * 动画播放容器
     */
    private var bannerQueue: ArrayDeque<NewHeadLineBean>? = null

    /**
     * The coroutine for the banner now being prepared; each new playback overwrites it, and
     * release cancels it.
     */
    private var job: Job? = null

    private var headline: String? = null

    /*
     * 通告停留时长
     */
    private val animationDuration = 6000L

    /*
     * 暂停动画
     */
    private var pauseAnimator: ObjectAnimator? = null

    /**
     * Inflation must come before initAnimators, because the animators target consGameNewHead from
     * this layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_game_head_line, this)
        bannerQueue = ArrayDeque()
        initAnimators()
    }


    /**
     * TYPE_ONE and TYPE_TWO are compared against a bean's eventType in the click handler of
     * showHeadLine.
     */
    companion object {
        const val TAG = "GameHeadLineView"
        const val TAG2 = "GameHeadLineView2"

        /**
         * 跳转到主播间
         */
        const val TYPE_ONE = 1

        /**
         * 跳转到游戏房间
         */
        const val TYPE_TWO = 2
    }

    private fun toRoundBitmap(bitmap: Bitmap): Bitmap {
        return Utils.toRoundBitmap(bitmap, 20, 20, activity)
    }

    /**
     * 加载礼物图片ImageSpan
     */
    private suspend fun loadGiftImageSpan(gid: String): BitmapImageSpan? =
        withContext(Dispatchers.IO) {
            val giftCache = GiftCache.getInstance()
            // Prefers the activity's application context and falls back to this view's own context
            // when no activity has been stored yet.
            val context = activity?.applicationContext ?: context
            return@withContext giftCache.loadGift(context, gid)
        }

    private suspend fun loadImageSpan(url: String): BitmapImageSpan? = withContext(Dispatchers.IO) {
        val cache = BitmapCache.get()
        val context = activity?.applicationContext ?: context
        return@withContext cache.loadBitmap(context, url)?.let {
            BitmapImageSpan(
                activity,
                toRoundBitmap(it)
            )
        }
    }

    /*
     * 初始化动画,加载顺序animator1->pauseAnimator->animator3
     */
    private fun initAnimators() {
        animatorSet = AnimatorSet()
        if (animatorSet != null) {
            // The slide distance is the screen's shorter side, so the panel starts and finishes
            // off screen; with 1080 it runs 1080→0 in 1200 ms, holds 6000 ms, then 0→-1080 in 1200
            // ms, 8400 ms in total.
            val screenMinSide = AppGlobals.getScreenMinSide(activity)

            val animator1 =
                ObjectAnimator.ofFloat(
                    consGameNewHead,
                    "translationX",
                    screenMinSide.toFloat(),
                    0f
                ).apply {
                    duration = 1200L
                }
            val animator3 =
                ObjectAnimator.ofFloat(
                    consGameNewHead,
                    "translationX",
                    0f,
                    -screenMinSide.toFloat()
                ).apply {
                    duration = 1200L
                }
            // Animating 0 to 0 moves nothing; inside the sequential set it only delays the
            // slide-out by animationDuration.
            pauseAnimator =
                ObjectAnimator.ofFloat(
                    consGameNewHead,
                    "translationX",
                    0f,
                    0f
                )?.apply {
                    duration = animationDuration
                }

            animatorSet?.playSequentially(
                animator1, pauseAnimator,
                animator3
            )

            animatorSet?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                // isAnimating must be cleared before showNextBanner, or the polled bean would be
                // queued again instead of played. An empty queue polls null, which ends the chain.
                override fun onAnimationEnd(animation: Animator) {
                    consGameNewHead.visibility = View.GONE
                    isAnimating = false
                    tvGameHeadLineContent?.isSelected = false
                    showNextBanner()
                    LogUtil2.errorWithTag(TAG, " onAnimationRepeat")

                }

                // Only resets the flag; on Android, cancel also fires onAnimationEnd afterwards,
                // which is what hides the panel.
                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                    LogUtil2.errorWithTag(TAG, " onAnimationCancel")
                }

                override fun onAnimationStart(animation: Animator) {
                    consGameNewHead.visibility = View.VISIBLE
                    isAnimating = true
                    LogUtil2.errorWithTag(TAG, " onAnimationStart")
                }
            })
        }
    }


    /**
     * A null gid becomes "0". Each text piece gets a trailing space and defaults to white; pieces
     * ("A", red) and ("B", no colour) give "A B " with A red and B white. The gift icon, if it
     * loaded, goes after all text.
     */
    private suspend fun setGameContent(gameHeadLineData: NewHeadLineBean) {
        val gid = gameHeadLineData.gid ?: "0"
        val gidImageSpan = loadGiftImageSpan(gid)

        tvGameHeadLineContent.buildSpannableString {
            gameHeadLineData.textList?.forEach { body ->
                addText("${body.text} ") {
                    setTextColor(body.color ?: "#FFFFFF")
                }
            }
            LogUtil2.debugWithTag(TAG, "gid:${gameHeadLineData.gid}")
            gidImageSpan?.let {
                addImage(it)
            }
        }
    }

    /**
     * pollFirst returns null on an empty queue, and showHeadLine then does nothing.
     */
    private fun showNextBanner() {
        LogUtil2.debugWithTag(TAG, "bannerQueueSize" + bannerQueue?.size)
        showHeadLine(bannerQueue?.pollFirst())
    }

    /**
     * The queue is cleared before the cancel, so the end callback that cancel triggers finds
     * nothing to play.
     */
    fun release() {
        job?.cancel()
        bannerQueue?.clear()
        //停止并清除释放动画
        animatorSet?.let {
            it.cancel()
            animatorSet = null
        }
        activity = null
    }

    /**
     * Returns early when the stored limit status is 1 or when no activity is either passed or
     * already stored; a passed activity replaces nothing once one is stored.
     */
    fun showHeadLine(gameHeadLineBean: NewHeadLineBean?, activity: Activity? = null) {
        //游戏通告是否显示
        val limitGameHeadStatus = AppCnfSpHelper.getInstance().limit2021LevelOneStatus
        //为1时隐藏通告
        if (limitGameHeadStatus == 1) return
        if (activity ==null && this.activity == null) {
            return
        }

        // A null bean skips everything below.
        gameHeadLineBean?.run {
            if (this@GameHeadLineView.activity==null)
                this@GameHeadLineView.activity = activity
            this@GameHeadLineView.headline = this@GameHeadLineView.headline
            try {
                if (isAnimating) {
                    //正在启动时，保存等待播放以及参数
                    LogUtil2.errorWithTag(TAG, " bannerQueue.add")
                    LogUtil2.errorWithTag(TAG, bannerBg)
                    bannerQueue?.addLast(this)
                } else {
                    // The flag is set here, before the animation's own start callback. A second
                    // call arriving while images load is therefore queued rather than launching a
                    // second coroutine.
                    isAnimating = true
                    job = GlobalScope.launch(Dispatchers.Main) {
                        GlideImageLoader.loadImageDefaultCache(
                            this@GameHeadLineView.activity,
                            bannerBg,
                            ivGameHeadLineBg
                        )
                        setGameContent(this@run)
                        LogUtil2.errorWithTag(TAG, " setHeadLineBg")
                        // After release, animatorSet is null and the banner content is built but
                        // never animated.
                        animatorSet?.start()
                    }
                }

                // Replaced on every call, including calls that only queue. TYPE_ONE opens the
                // anchor room for rid, TYPE_TWO opens the game room when gameId?.and is non-null,
                // and other values do nothing.
                ivGameHeadLineBg.setOnClickListener {
                    when (eventType) {
                        TYPE_ONE -> {
                            //房间号
                            LiveRoomActions.openAnchorRoom(this@GameHeadLineView.activity, rid)
                        }
                        TYPE_TWO -> {
                            gameId?.and?.let { LiveRoomActions.openGameRoom(it) }
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }
}
