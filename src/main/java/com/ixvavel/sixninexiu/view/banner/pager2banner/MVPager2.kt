package com.ixvavel.sixninexiu.view.banner.pager2banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.ixvavel.sixninexiu.view.banner.pager2banner.adapter.BannerAdapter
import com.ixvavel.sixninexiu.view.banner.pager2banner.adapter.BannerConstants
import com.ixvavel.sixninexiu.view.banner.pager2banner.adapter.OnItemClickListener
import com.ixvavel.sixninexiu.view.banner.pager2banner.imageLoader.BannerLoader

/**
 * Banner on a ViewPager2, set up with chained calls and started with start(). In loop mode the
 * pages run round: BannerConstants.PADDING copies of the last pages sit before the first and of the
 * first pages after the last, and the pager jumps back onto the real page when it comes to rest on
 * a copy. With auto play it moves on every interval while it has more than one page; a touch is
 * reported to the touch listener and pauses it. Dots under the pages (indicator mode other than 0)
 * show the current page.
 */
class MVPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun interface OnBannerTouchListener {
        fun onBannerTouch(view: View)
    }

    private val viewPager = ViewPager2(context)
    private val adapter = BannerAdapter()
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var models: List<Any> = emptyList()
    private var loop = true
    private var autoPlay = false
    private var interval = 3000L
    private var indicatorMode = 1
    private var indicatorPosition = 0
    private var indicatorBackground: Drawable? = null
    private var touchListener: OnBannerTouchListener? = null
    private val autoPlayTask = object : Runnable {
        override fun run() {
            if (models.size > 1) {
                val next = viewPager.currentItem + 1
                if (next < adapter.itemCount) viewPager.setCurrentItem(next, true)
            }
            postDelayed(this, interval)
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                invalidate()
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) jumpOffCopy()
            }
        })
        setWillNotDraw(false)
    }

    private fun looping() = loop && models.size > 1

    /** The adapter position of the real page, counting the copies in front in loop mode. */
    private fun adapterPosition(realPosition: Int) =
        if (looping()) realPosition + BannerConstants.PADDING else realPosition

    private fun realPosition(adapterPosition: Int): Int {
        if (!looping()) return adapterPosition
        val n = models.size
        return ((adapterPosition - BannerConstants.PADDING) % n + n) % n
    }

    private fun jumpOffCopy() {
        if (!looping()) return
        val current = viewPager.currentItem
        val target = adapterPosition(realPosition(current))
        if (target != current) viewPager.setCurrentItem(target, false)
    }

    private fun paddedItems(): List<Any> {
        if (!looping()) return models
        val n = models.size
        val front = (BannerConstants.PADDING downTo 1).map { models[((n - it) % n + n) % n] }
        val back = (0 until BannerConstants.TYPE_COUNT - BannerConstants.PADDING).map { models[it % n] }
        return front + models + back
    }

    /** @param offscreenPageLimit pages kept built on each side of the shown one */
    fun setData(list: List<Any>, offscreenPageLimit: Int): MVPager2 {
        viewPager.offscreenPageLimit = offscreenPageLimit.coerceAtLeast(1)
        return setData(list)
    }

    /** Replaces the pages, staying on the same real page where it still exists. */
    fun setData(list: List<Any>): MVPager2 {
        val keep = realPosition(viewPager.currentItem)
        models = ArrayList(list)
        adapter.setLoop(looping())
        adapter.setItems(paddedItems())
        adapter.notifyDataSetChanged()
        viewPager.setCurrentItem(adapterPosition(if (keep < models.size) keep else 0), false)
        invalidate()
        return this
    }

    fun setBanners(list: List<Any>) {
        setData(list)
    }

    fun updateBanners(list: List<Any>) {
        setData(list)
    }

    fun setLoop(loop: Boolean): MVPager2 {
        this.loop = loop
        return this
    }

    fun setInfinite(infinite: Boolean): MVPager2 = setLoop(infinite)

    fun setAutoPlay(autoPlay: Boolean): MVPager2 {
        this.autoPlay = autoPlay
        return this
    }

    fun setInterval(interval: Long): MVPager2 {
        this.interval = interval.coerceAtLeast(500L)
        return this
    }

    /** 0 shows no dots, any other mode shows them. */
    fun setIndicatorMode(mode: Int): MVPager2 {
        indicatorMode = mode
        return this
    }

    /** 0 centres the dots, 1 puts them on the left, 2 on the right. */
    fun setIndicatorPosition(position: Int): MVPager2 {
        indicatorPosition = position
        return this
    }

    /** Drawable or colour resource drawn behind the dots. */
    fun setIndicatorBackground(resId: Int): MVPager2 {
        indicatorBackground = if (resId == 0) null else ContextCompat.getDrawable(context, resId)
        return this
    }

    fun setImageLoader(loader: BannerLoader<View>?): MVPager2 {
        adapter.setImageLoader(loader)
        return this
    }

    fun setOnBannerTouch(listener: OnBannerTouchListener?): MVPager2 {
        touchListener = listener
        return this
    }

    /** Told the real (0-based) position of a tapped page. */
    fun setOnItemClickListener(listener: OnItemClickListener?): MVPager2 {
        adapter.setOnItemClickListener(listener)
        return this
    }

    // The same settings under the names LiveRoomFragment's banner uses.

    fun setShowIndicator(show: Boolean): MVPager2 = setIndicatorMode(if (show) 1 else 0)

    fun setIndicatorGravity(gravity: Int): MVPager2 = setIndicatorPosition(gravity)

    fun setCanLoop(loop: Boolean): MVPager2 = setLoop(loop)

    fun setOnBannerViewListener(listener: OnBannerTouchListener?): MVPager2 = setOnBannerTouch(listener)

    fun setOnPositionListener(listener: OnItemClickListener?): MVPager2 = setOnItemClickListener(listener)

    /** Shows the given real page; start() keeps it. */
    fun setStartPosition(position: Int): MVPager2 {
        if (position in models.indices) viewPager.setCurrentItem(adapterPosition(position), false)
        return this
    }

    /** Shows the pages built from the settings and starts auto play. */
    fun start(): MVPager2 {
        setData(models)
        restartAutoPlay()
        return this
    }

    /** Stops auto play and drops the pages. */
    fun release() {
        removeCallbacks(autoPlayTask)
        models = emptyList()
        adapter.setItems(emptyList())
        adapter.notifyDataSetChanged()
    }

    private fun restartAutoPlay() {
        removeCallbacks(autoPlayTask)
        if (autoPlay && models.size > 1) postDelayed(autoPlayTask, interval)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                removeCallbacks(autoPlayTask)
                touchListener?.onBannerTouch(this)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> restartAutoPlay()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoPlayTask)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartAutoPlay()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val count = models.size
        if (indicatorMode == 0 || count <= 1) return
        val density = resources.displayMetrics.density
        val radius = 2.5f * density
        val gap = 8 * density
        val dotsWidth = (count - 1) * gap + 2 * radius
        val margin = 8 * density
        val left = when (indicatorPosition) {
            1 -> margin
            2 -> width - margin - dotsWidth
            else -> (width - dotsWidth) / 2
        }
        val cy = height - 6 * density - radius
        indicatorBackground?.let {
            it.setBounds((left - 2 * radius).toInt(), (cy - 2 * radius).toInt(),
                (left + dotsWidth + 2 * radius).toInt(), (cy + 2 * radius).toInt())
            it.draw(canvas)
        }
        val current = realPosition(viewPager.currentItem)
        for (i in 0 until count) {
            dotPaint.color = if (i == current) Color.WHITE else Color.parseColor("#80FFFFFF")
            canvas.drawCircle(left + radius + i * gap, cy, radius, dotPaint)
        }
    }
}
