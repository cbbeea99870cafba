/*
 * Shows a looping SVGA trailer animation in an overlay that the user can drag within its parent's
 * bounds. initAnim loads the animation from a cached file stream when SvgaResourceManager has one,
 * and otherwise from the network, then plays it. Each time playback finishes, a static image is
 * shown for five seconds before the animation restarts. Taps on either the animation or the image
 * are forwarded to the click lambda. The three touch overrides share the press coordinates and the
 * parent size captured on the first press.
 */
package com.ixvavel.sixninexiu.common.party

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager
import com.ixvavel.sixninexiu.view.launchSuspend
import com.ixvavel.sixninexiu.view.onClick
import com.ixvavel.sixninexiu.view.visibleOrGone
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.FileInputStream
import java.net.URL

class PartyTrailerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Invoked when either the animation view or the static image is clicked; when null, clicks do
     * nothing.
     */
    var click: (() -> Unit)? = null
    var anim: Animation? = null
    /**
     * Created on first use in initAnim, so a view that never calls initAnim never asks SVGAParser
     * for its shared parser.
     */
    val mSVGAParser: SVGAParser by lazy {
        SVGAParser.shareParser()
    }

    init {
        // Inflates into this layout, so every findViewById below looks up a child of
        // view_party_trailer.
        LayoutInflater.from(context).inflate(R.layout.view_party_trailer, this)
    }


    /**
     * Must be called after construction; without it nothing loads, no finish callback is set and
     * clicks are not wired. The callback and click setup run at once, while loading runs inside
     * the launched block.
     */
    fun initAnim() {
        launchSuspend {
            val svgaName = "party_trailer.svga"
            var baseUrl = DoMainConfigManager.instance.resolveUrl("https://img.svga.example/resource/mobile/activeSvga/")
            var fileName: String
            //完整地址时拆分出目录与文件名
            if (!svgaName.isBlank() && svgaName.startsWith("http")) {
                val index = svgaName.lastIndexOf("/") + 1
                val prefix = svgaName.substring(0, index)
                if (!prefix.isBlank()) {
                    baseUrl = prefix
                }
                fileName = svgaName.substring(index, svgaName.length)
                if (fileName.isBlank()) {
                    fileName = svgaName
                }
            } else {
                fileName = svgaName
            }
            // A null stream means there is no cached copy for this base address and file name,
            // which sends loading to the network below.
            val stream: FileInputStream? = SvgaResourceManager.instance.getCacheStream(baseUrl, fileName)
            val callback = object : SvgUtil.EmptyParseCallback() {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    super.onComplete(videoItem)
                    // Playback starts as soon as decoding completes; the finish callback set below
                    // then drives the repeat cycle.
                    findViewById<SVGAImageView>(R.id.svg_party_trailer).apply {
                        setVideoItem(videoItem)
                        startAnimation()
                    }
                }

                override fun onError() {
                    super.onError()
                    findViewById<SVGAImageView>(R.id.svg_party_count_down).visibleOrGone(false)
                }
            }
            //本地没有缓存时从网络加载
            if (stream == null) {
                mSVGAParser.decodeFromURL(URL(baseUrl + fileName), callback)
            } else {
                mSVGAParser.decodeFromInputStream(stream, fileName, callback, true)
            }
        }

        findViewById<SVGAImageView>(R.id.svg_party_trailer).setCallback(
            object : SVGACallback {
                // Runs each time a playback ends: the image covers the pause, and after 5000 ms
                // the animation restarts and the image is hidden, so the cycle repeats until
                // releaseSvga removes this callback.
                override fun onFinished() {
                    //显示分段图标
                    findViewById<ImageView>(R.id.iv_party_trailer).visibleOrGone(true)
                    postDelayed({
                        //开启播放
                        findViewById<SVGAImageView>(R.id.svg_party_trailer).startAnimation()
                        //隐藏分段图标
                        findViewById<ImageView>(R.id.iv_party_trailer).visibleOrGone(false)
                    }, 5000)
                }

                override fun onPause() {
                }

                override fun onRepeat() {
                }

                override fun onStep(frame: Int, percentage: Double) {
                }
            })

        findViewById<SVGAImageView>(R.id.svg_party_trailer).onClick(action = {
            click?.invoke()
        })

        findViewById<ImageView>(R.id.iv_party_trailer).onClick(action = {
            click?.invoke()
        })
    }

    //事件拦截(解决布局手势滑动冲突)
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //父控件不拦截事件
        parent.requestDisallowInterceptTouchEvent(true)
        // Every event first asks the parent not to intercept, so the parent cannot take over a
        // drag that starts on this view.
        return super.dispatchTouchEvent(ev)
    }


    //释放svga资源
    fun releaseSvga() {
        // Removing the finish callback means that later playback ends no longer schedule a
        // restart.
        if (findViewById<SVGAImageView>(R.id.svg_party_trailer) != null) {
            findViewById<SVGAImageView>(R.id.svg_party_trailer).stopAnimation()
            findViewById<SVGAImageView>(R.id.svg_party_trailer).clear()
            findViewById<SVGAImageView>(R.id.svg_party_trailer).setCallback(null)
        }
    }


    /**
     * Releasing here ties cleanup of the animation to the removal of the view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseSvga()
    }


    /**
     * Press position in this view's own coordinates, recorded on ACTION_DOWN and used as the
     * reference for every move.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Distance in pixels a finger must travel before a press counts as a drag rather than a tap.
     */
    private var mTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var parentWidth = 0
    private var parentHeight = 0
    /**
     * Set once the parent's size has been read; parentWidth and parentHeight stay 0 until the
     * first press.
     */
    private var initialized = false


    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //记录按下时的坐标
                downX = event.x
                downY = event.y
                // The parent's size is read once, on the first press, so a later resize
                // or move of the parent is not reflected in the bounds.
                if (!initialized) {
                    val parent = parent as ViewGroup
                    parentHeight = parent.measuredHeight
                    parentWidth = parent.measuredWidth

                    initialized = true
                }
            }
            // The event is taken once movement passes the slop on either axis, which sends the
            // rest of the gesture to onTouchEvent, while presses that stay within the slop still
            // reach the children as taps. For example, with a slop of 8, a move of 10 on x is
            // intercepted, but a move of 5 on each axis is not.
            MotionEvent.ACTION_MOVE -> if (Math.abs(event.x - downX) > mTouchSlop
                || Math.abs(event.y - downY) > mTouchSlop
            ) return true
            MotionEvent.ACTION_UP -> {
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.e("TAG", "yhhhhhhhh")
            }
            MotionEvent.ACTION_MOVE -> {
                //分别计算手指滑过的x和y
                //分别计算手指滑过的x和y
                if (downX >= 0 //按在控件上的范围内才移动
                    && downY >= 0
                    && downX <= parentWidth
                    && downY <= parentHeight
                ) {
                    // event.x is relative to this view, which has already been moved by earlier
                    // steps, so the difference from the fixed press point is only the step since
                    // the last move.
                    val moveX = event.x - downX
                    val moveY = event.y - downY
                    //移动到目标位置
                    //移动到目标位置
                    var resultX = x + moveX
                    var resultY = y + moveY
                    //越界判断，使其不会划出父控件范围
                    //越界判断，使其不会划出父控件范围
                    val maxX = (parentWidth - width).toFloat()
                    val maxY = (parentHeight - height).toFloat()
                    if (resultX < 0) {
                        resultX = 0f
                    } else if (resultX > maxX) {
                        resultX = maxX
                    }
                    if (resultY < 0) {
                        resultY = 0f
                    } else if (resultY > maxY) {
                        resultY = maxY
                    }
                    x = resultX
                    y = resultY
                }
            }
            MotionEvent.ACTION_UP -> {
            }
        }
        // Returning true regardless of the superclass result keeps this view receiving the rest of
        // every gesture that reaches onTouchEvent.
        super.onTouchEvent(event)
        return true
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

}
