/*
 * Top-level view helpers called from Kotlin and, through the alias functions at the end, from
 * Java. They cover visibility toggles, click throttling, dp and screen metrics, margins and sizes,
 * text measuring and formatting, threading shortcuts, an animated ViewPager2 page change and a
 * masked avatar bitmap. There are two click throttles: isFastClick shares one global timestamp
 * across all callers, while clickWithTrigger keeps a delay and a last click time in tags on each
 * view, and withTrigger can preset that delay. mainHandler is the shared main-looper handler
 * behind runOnMainThread, and setMainHandler can replace it.
 */
package com.ixvavel.sixninexiu.view

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.svg.down.GiftVideoDownManager
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Side codes read only by setMarginByOrientation and setSideMargin; any other value makes those
 * helpers change no margin.
 */
const val TOP = 0
const val LEFT = 1
const val RIGHT = 2
const val BOTTOM = 3
/**
 * Shared by every isFastClick caller, so a click on one screen can throttle a click on another.
 */
private var lastClickTime: Long = 0
private var DEFAULT_CLICK_INTERVAL: Long = 500
private var mainHandler: Handler = Handler(Looper.getMainLooper())


/**
 * Cuts to maxLength characters and appends an ellipsis, so ("abcdef", 3) gives "abc...". A null or
 * blank name gives "", and a maxLength of zero or less returns the name unchanged.
 */
fun ellipsize(name:String?,maxLength:Int):String{
    if(!name.isNullOrBlank() && maxLength>0 && name.length > maxLength){
        return name.substring(0,maxLength)+"..."
    }
    return if(name.isNullOrBlank()) "" else name
}

/**
 * Returns true when the gift is reported as failed. That happens only if the resource needs a
 * download that GiftVideoDownManager allows and the user is then told to wait. In the foreground
 * the background flag picks success or failure; otherwise a per-user download setting of 1 means
 * failure. Every other path returns false.
 */
fun showGiftEffectPrompt(gidResPrompt: String, isNotGetVersion: Boolean): Boolean {
    val serviceDD = isNotGetVersion || AppInitDownloadResHelper.hasMp4Gift(gidResPrompt)

    if (serviceDD && GiftVideoDownManager.getInstance().canDownload(gidResPrompt)) {
        when {
            ZalvoTiaApplication.getInstance().isForegroundFlag -> {
                return if (ZalvoTiaApplication.getInstance().isBackgroundFlag) {
                    ToastUtil2.showShort("赠送成功，礼物特效下载后播放~")
                    false
                } else {
                    ToastUtil2.showShort("赠送失败，特效加载未完成，可前往隐私设置修改~")
                    true
                }
            }

            else -> {
                return if (AppConfigStore.getInstance()
                        .getGiftResDownloadSetting(AppGlobals.userInfo?.uid ?: 0L) == 1
                ) {
                    ToastUtil2.showShort("赠送失败，特效加载未完成，可前往隐私设置修改~")
                    true
                } else {
                    ToastUtil2.showShort("赠送成功，礼物特效下载后播放~")
                    false
                }
            }

        }
    }

    return false
}

fun hideAll(vararg views: View?) {
    views.forEach {
        setVisibleOrGone(it, false)
    }
}


fun inflateLayout(layoutId: Int, parent: ViewGroup, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(parent.context).inflate(layoutId, parent, attachToRoot)
}

/**
 * Returns true, without resetting the timestamp, when called again within duration ms. With the
 * 500 ms default, clicks at 0, 300 and 700 ms return false, true and false, because the 700 ms
 * click is still measured from 0.
 */
fun isFastClick(duration: Long = DEFAULT_CLICK_INTERVAL): Boolean {
    if (System.currentTimeMillis() - lastClickTime > duration) {
        lastClickTime = System.currentTimeMillis()
    } else {
        LogUtil2.debugWithTag("ViewFilter : ", "click to fast")

        return true
    }

    return false
}

/**
 * Reads the JVM os.arch property rather than the Android ABI list.
 */
fun isArmDevice(): Boolean {
    val osArch = System.getProperties().getProperty("os.arch")
    return if (osArch != null) {
        val arch = osArch.uppercase()
        TextUtils.equals(arch, "AARCH64") || TextUtils.equals(arch, "AARCH32") || arch.startsWith("ARM")
    } else {
        // An unknown architecture is treated as ARM. These two exact names and any name starting
        // with ARM count.
        true
    }
}

/**
 * Reports a bar when the content view's bottom differs from the display's real height, taken from
 * the activity display on API 30+ and from WindowManager before that. Landscape always returns
 * false, and so does any missing activity, window, content view or display.
 */
fun hasNavigationBar(activity: Activity?, isLand: Boolean): Boolean {
    activity ?: return false
    val decorView = activity.window?.decorView
    decorView ?: return false
    val mAppContentView: View? = decorView.findViewById(Window.ID_ANDROID_CONTENT)
        mAppContentView ?: return false

    val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        activity.display
    } else {
        (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    }
    display ?: return false

    val point = Point()
    display.getRealSize(point)
    if (isLand) return false

    return (mAppContentView.bottom != point.y)
}

/**
 * Each ImageSpan counts as a fixed 12sp, and the text between spans is measured with the view's
 * paint. For "ab[img]cd" the result is width("ab") + sp2px(12) + width("cd").
 */
fun measureTextWithImages(currentTextView: TextView, text: CharSequence): Int {
    return try {
        val spannableString = SpannableStringBuilder(text)
        val imageSpans = spannableString.getSpans(
            0, spannableString.length, ImageSpan::class.java
        )
        if (imageSpans.isNullOrEmpty()) {
            // 如果不是富文本，直接使用默认方式测量
            currentTextView.paint.measureText(text, 0, text.length).toInt()
        } else {
            var start = 0
            var end = 0
            var width = 0
            // 依次循环计算每一段文字和图标的宽度，并相加
            imageSpans.forEachIndexed { index, imageSpan ->
                start = spannableString.getSpanStart(imageSpan)
                // end still holds the previous span's end, so this measures only the text gap
                // before the current image.
                width += currentTextView.paint.measureText(text, end, start).toInt() + SizeUtils.sp2px(12f)
                end = spannableString.getSpanEnd(imageSpan)
                // 如果是最后一个span，计算span后面的文本宽度
                if (index == imageSpans.size - 1 && end < text.length) {
                    width += currentTextView.paint.measureText(text, end, text.length).toInt()
                }
            }
            width
        }
    } catch (e: IndexOutOfBoundsException) {
        // Bad span offsets are reported to the crash reporter with the text, and the width falls
        // back to measuring the plain characters.
        CrashReport.postCatchedException(java.lang.Exception("跑道异常捕获_______内容=${text}"))
        currentTextView.paint.measureText(text, 0, text.length).toInt()
    }
}

/**
 * Lets the view take its wrap-content size with no parent limit, so measuredWidth and
 * measuredHeight can be read before layout.
 */
fun measureUnspecified(view: View) {
    view.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
}

/**
 * Each call makes a new IO-dispatcher scope that nothing cancels, so the work outlives the caller.
 * Leaving onBackgroundThread at its default just hops onMainThread onto the main thread.
 */
fun runOnBackground(onMainThread: () -> Unit = {}, onBackgroundThread: suspend () -> Unit = {}) =
    CoroutineScope(Dispatchers.IO).launch {
        // runCatching logs failures from both blocks and does not rethrow them. onMainThread runs
        // only if the background block finishes without throwing.
        runCatching {
            onBackgroundThread()
            withContext(Dispatchers.Main) {
                onMainThread()
            }
        }.onFailure {
            LogUtil2.debugWithTag("runOnBackground", it.toString())
        }
    }

/**
 * Always posts, even when called on the main thread, so the block runs after the current message.
 */
fun runOnMainThread(onMainThread: () -> Unit) {
    mainHandler.post {
        onMainThread()
    }
}

/**
 * Failures inside onThread are caught and dropped without logging.
 */
fun runOnThread(onThread: () -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
        runCatching {
            onThread()
        }
    }
}

/**
 * Also changes what getMainHandler returns.
 */
fun setMainHandler(handler: Handler) {
    mainHandler = handler
}

fun setMyCurrentItem(
    pager: ViewPager2, item: Int, duration: Long, interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
    pagePxWidth: Int = pager.width // Default value taken from getWidth() from ViewPager2 view
) {

    // Distance in pixels from the current page to the target. With a width of 1080 and a move from
    // page 0 to page 2, that is 2160. It is negative when moving back.
    val pxToDrag: Int = pagePxWidth * (item - pager.currentItem)
    val animator = ValueAnimator.ofInt(0, pxToDrag)

    var previousValue = 0
    animator.addUpdateListener { valueAnimator ->
        val currentValue: Int = valueAnimator.animatedValue as Int
        // Each frame drags only the change since the last frame. The sign is flipped because a
        // negative fakeDragBy moves toward later pages.
        val currentPxToDrag: Float = (currentValue - previousValue).toFloat()
        pager.fakeDragBy(-currentPxToDrag)
        previousValue = currentValue
    }

    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // A fake drag must begin before the first fakeDragBy and end afterward. Otherwise
            // ViewPager2 ignores the drags or does not settle on a page.
            pager.beginFakeDrag()
        }

        override fun onAnimationEnd(animation: Animator) {
            pager.endFakeDrag()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

    })

    animator.interpolator = interpolator
    animator.duration = duration
    animator.start()
}

// Tag keys holding the click trigger delay and the last click time
private fun <T : View> setTriggerDelay(view: T, value: Long) {
    view.setTag(1123461123, value)
}

private fun <T : View> setTriggerLastTime(view: T, value: Long) {
    view.setTag(1123460103, value)
}

/**
 * Unlike setVisibleAll, the views here are non-null, but the effect is the same VISIBLE/GONE
 * toggle.
 */
fun setVisibilityAll(visible: Boolean, vararg views: View) {
    views.forEach {
        setVisibleOrGoneNonNull(it, visible)
    }
}

/**
 * Visibility is written only when it changes, to avoid a needless relayout request.
 */
fun setVisibleOrGoneNonNull(view: View?, visible: Boolean) {
    if (visible) {
        if (view != null && view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
    } else {
        if (view != null && view.visibility != View.GONE) {
            view.visibility = View.GONE
        }
    }
}

fun setVisibleOrGone(view: View?, visible: Boolean) {
    if (visible) {
        if (view != null && view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
    } else {
        if (view != null && view.visibility != View.GONE) {
            view.visibility = View.GONE
        }
    }
}

/**
 * INVISIBLE keeps the view's layout space, whereas setVisibleOrGone frees it.
 */
fun setVisibleOrInvisible(view: View?, visible: Boolean) {
    if (visible) {
        if (view != null && view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
    } else {
        if (view != null && view.visibility != View.INVISIBLE) {
            view.visibility = View.INVISIBLE
        }
    }
}

fun showAll(vararg views: View?) {
    views.forEach {
        setVisibleOrGone(it, true)
    }
}

/**
 * Pads single digits with a leading zero, so 7 gives "07" and 12 gives "12".
 */
fun formatTwoDigits(time: Int): String {
    if (time < 10) return "0$time"
    return time.toString()
}

/**
 * Stores only the delay. Clicks are throttled only once clickWithTrigger or checkAndUpdateTrigger
 * uses that tag.
 */
fun <T : View> withTrigger(view: T, delay: Long = 600): T {
    setTriggerDelay(view, delay)
    return view
}

fun beginTransition(view: ViewGroup, time: Long) {
    val transition = AutoTransition()
    transition.duration = time
    // Animates the layout changes made to this group's children right after this call, within the
    // next frame.
    TransitionManager.beginDelayedTransition(view, transition)
}

@Suppress("UNCHECKED_CAST")
fun <T : View> onClick3(view: T, block: (T) -> Unit) = view.setOnClickListener { block(it as T) }

/**
 * Lets the click through and records its time only when the stored delay has passed since the last
 * accepted click on this view. A rejected click does not extend the wait.
 */
private fun <T : View> checkAndUpdateTrigger(view: T): Boolean {
    val currentTime = System.currentTimeMillis()
    var result = false
    if ((currentTime - getTriggerLastTime(view)) >= getTriggerDelay(view)) {
        result = true
        setTriggerLastTime(view, currentTime)
    }
    return result
}

@Suppress("UNCHECKED_CAST")
fun <T : View> clickWithTrigger(view: T, time: Long = 600, block: (T) -> Unit) {
    // Overwrites any delay set earlier by withTrigger on the same view.
    setTriggerDelay(view, time)
    view.setOnClickListener {
        if (checkAndUpdateTrigger(view)) {
            block(it as T)
        }
    }
}

/**
 * Replaces characters from start up to, but not including, end with asterisks, so ("abcdef", 1, 3)
 * gives "a**def". end must be below the length, and a bad range returns "" rather than the
 * original name.
 */
fun maskRange(name: String?, start: Int, end: Int): String {
    if (name.isNullOrBlank()) return ""
    if ((start < 0 || end >= name.length) || (start > end)) return ""

    val sb = StringBuilder()
    val startStr = name.substring(0, start)
    val endStr = name.substring(end, name.length)
    sb.append(startStr)
    repeat(end - start) {
        sb.append("*")
    }

    sb.append(endStr)
    return sb.toString()
}

fun dpToPx(context: Context?, dp: Int): Int = dpToPx(context, dp.toFloat())

/**
 * Falls back to AppGlobals.context. If no context is available the density is 0 and the result is
 * 0. Fractions are truncated, so 10.5dp at density 3 gives 31.
 */
fun dpToPx(context: Context?, dp: Float): Int {
    val nonNullContext = context ?: AppGlobals.context
    val sc = nonNullContext?.resources?.displayMetrics?.density ?: 0f
    return (sc * dp).toInt()
}

fun dpToPxInt(context: Context?, dp: Int): Int {
    val nonNullContext = context ?: AppGlobals.context
    val sc = nonNullContext?.resources?.displayMetrics?.density ?: 0f
    return (sc * dp).toInt()
}

/**
 * For LEFT and RIGHT both side margins are set, and setmargin runs once for each. Params that are
 * not MarginLayoutParams leave p null.
 */
fun <T : View> setMarginByOrientation(view: T, orientation: Int, setmargin: (T) -> Int) {
    val layoutParams = view.layoutParams
    val p = layoutParams as? ViewGroup.MarginLayoutParams
    when (orientation) {
        TOP -> {
            p?.topMargin = setmargin(view)
        }
        LEFT, RIGHT -> {
            p?.leftMargin = setmargin(view)
            p?.rightMargin = setmargin(view)
        }
        BOTTOM -> {
            p?.bottomMargin = setmargin(view)
        }
    }
    view.layoutParams = p
}

/**
 * The lambda for the chosen side must be passed, because it is force-unwrapped.
 */
fun <T : View> setSideMargin(view: T, orientation: Int, setLeftMargin: ((T) -> Int)? = null, setRightMargin: ((T) -> Int)? = null) {
    val layoutParams = view.layoutParams
    val p = layoutParams as? ViewGroup.MarginLayoutParams
    when (orientation) {
        LEFT -> {
            p?.leftMargin = setLeftMargin!!(view)
        }
        RIGHT -> {
            p?.rightMargin = setRightMargin!!(view)
        }
    }
    view.layoutParams = p
}

/**
 * fitterHeight receives the freshly computed width, so it can keep an aspect ratio; for example,
 * width -> width * 9 / 16. Without it the height is left as is.
 */
fun <T : View> fitLayoutSize(view: T, fitterWidth: () -> Int, fitterHeight: ((Int) -> Int)? = null) {
    val layoutParams = view.layoutParams
    val width = fitterWidth()
    layoutParams.width = width
    val height = fitterHeight?.invoke(width)
    if (height != null) {
        layoutParams.height = height
    }

    view.layoutParams = layoutParams
}

/**
 * Treats time as seconds and drops whole hours, so 3725 gives "02:05".
 */
fun formatMinuteSecond(time: Long): String {
    val t = time.toInt()
    val minute = t / 60 % 60
    val second = t % 60
    val sb = StringBuilder()
    return sb.append(formatTwoDigits(minute)).append(":").append(formatTwoDigits(second)).toString()
}

/**
 * Returns 0 when no drawable has that name in this package.
 */
fun getDrawableId(context: Context, imgName: String): Int {
    return context.resources.getIdentifier(imgName, "drawable", context.packageName)
}

fun getMainHandler() = mainHandler

@RequiresApi(Build.VERSION_CODES.O)
fun setMaskedImage(imageView: ImageView, context: Context, imageUrl: String?, maskedImage: Int) {
    // The mask resource and the image are decoded off the main thread. The mask sets the size of
    // the result.
    runOnBackground(onBackgroundThread = {
        val serviceBitmap = BitmapFactory.decodeResource(imageView.resources, maskedImage)

        val resultBitmap = Bitmap.createBitmap(serviceBitmap.width, serviceBitmap.height, Bitmap.Config.ARGB_8888, true)

        val imageBitmap = if (TextUtils.isEmpty(imageUrl)) BitmapFactory.decodeResource(imageView.resources, R.drawable.default_head)
        else GlideImageLoader.loadBitmapSyncSized(context, imageUrl, serviceBitmap.width, serviceBitmap.height)

        val canvas = Canvas(resultBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

        canvas.drawBitmap(imageBitmap, 0f, 0f, null)

        canvas.drawBitmap(serviceBitmap, 0f, 0f, paint)

        paint.xfermode = null

        runOnBackground({
            // This runs from a second runOnBackground that has an empty background block, so it
            // lands on the main thread.
            imageView.setImageBitmap(resultBitmap)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        })
    })
}

fun getNavigationBarHeight(activity: Activity?, isLand: Boolean): Int {
    var height = 0
    if (hasNavigationBar(activity, isLand)) {
        val rs = activity?.resources
        if (rs != null) {
            // Reads the platform's own navigation bar dimension, and only after hasNavigationBar
            // has found a bar.
            val id = rs.getIdentifier("navigation_bar_height", "dimen", "android")
            if (id > 0) height = rs.getDimensionPixelSize(id)
        }
    }
    return height
}

fun getScreenHeight(context: Context?): Int {
    return context?.resources?.displayMetrics?.heightPixels ?: 0
}

fun getScreenWidth(context: Context?): Int {
    return context?.resources?.displayMetrics?.widthPixels ?: 0
}

fun getStatusBarHeight(context: Context): Int {
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    // Reads the platform's own status bar dimension by name.
    return context.resources.getDimensionPixelSize(resourceId)
}

fun getTextString(editText: EditText): String {
    return editText.text?.toString()?.trim() ?: ""
}

private fun <T : View> getTriggerDelay(view: T): Long {
    // Tag keys are shared with setTriggerDelay. With no stored delay, 600 ms is used.
    return if (view.getTag(1123461123) != null) view.getTag(1123461123) as Long else 600
}


private fun <T : View> getTriggerLastTime(view: T): Long {
    // With no stored time, -601 lets the first click through under the default 600 ms delay, since
    // any current time minus -601 is at least 600.
    return if (view.getTag(1123460103) != null) view.getTag(1123460103) as Long else -601
}

fun divide(length: Int, length2: Float): Float {
    // The Float divisor makes this floating-point division, so 5 / 2f gives 2.5.
    return length / length2
}

/*
 * Names the Java callers use (ViewFitterUtilKt.X) for the helpers above.
 */

fun setVisible(view: View?, visible: Boolean) = setVisibleOrGone(view, visible)

fun setShown(view: View?, visible: Boolean) = setVisibleOrGone(view, visible)

fun showOrGone(view: View?, visible: Boolean) = setVisibleOrGone(view, visible)

fun showOrInvisible(view: View?, visible: Boolean) = setVisibleOrInvisible(view, visible)

fun show(view: View?) = setVisibleOrGone(view, true)

fun hide(view: View?) = setVisibleOrGone(view, false)

fun showViews(vararg views: View?) = views.forEach { setVisibleOrGone(it, true) }

fun hideViews(vararg views: View?) = views.forEach { setVisibleOrGone(it, false) }

fun setVisibleAll(visible: Boolean, vararg views: View?) = views.forEach { setVisibleOrGone(it, visible) }

fun dp2px(context: Context?, dp: Int): Int = dpToPxInt(context, dp)

/** Width of the text (with its emoticon images) as the text view would draw it. */
fun getTextWidth(textView: TextView, text: CharSequence): Int = measureTextWithImages(textView, text)

/** Whether the view leaves room for the status and navigation bars. */
fun setFitEnabled(view: View?, enabled: Boolean) {
    view ?: return
    view.fitsSystemWindows = enabled
    // Asks for insets to be dispatched again, so the new fitsSystemWindows value takes effect
    // without waiting for the next insets change.
    view.requestApplyInsets()
}

/** The layer that holds a cover video is shown while the video plays and hidden otherwise. */
fun setCoverVisible(coverLayer: ViewGroup?, visible: Boolean) = setVisibleOrGone(coverLayer, visible)

/** How far the navigation bar reaches into the bottom of the screen (0 without one). */
fun getBottomOffset(activity: Activity?, isLand: Boolean): Int = getNavigationBarHeight(activity, isLand)

/** With fit on, the view is pushed below the status bar by a top padding of its height. */
fun fitView(view: View?, fit: Boolean) {
    view ?: return
    // This replaces the top padding rather than adding to it, so fit = false sets the top padding
    // to 0.
    val top = if (fit) getStatusBarHeight(view.context) else 0
    view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
}
