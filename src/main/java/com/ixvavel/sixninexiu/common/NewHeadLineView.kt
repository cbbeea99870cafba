/*
 * Shows a headline banner in a live room. Each NewHeadLineBean becomes styled text with inline
 * avatar and gift icons, and an AnimatorSet slides the banner in from the right, holds it, and
 * slides it out to the left. While the banner holds, a message loop on a WeakCallbackHandler
 * scrolls the text sideways when it is wider than the visible area, and the hold is stretched to
 * fit that scroll. Beans that arrive while a banner plays wait in bannerQueue; when the set ends,
 * checkPlayQueue either gives the turn to the activity's celebration player or calls
 * playNextBanner, which feeds the next bean back into setData. The animPlaying flag is the gate
 * shared by these paths, and release() stops the coroutine, animator and handler and drops the
 * activity and fragment references.
 */
package com.ixvavel.sixninexiu.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.LoveRevelationFlowersCarBean
import com.ixvavel.sixninexiu.bean.NewHeadLineBean
import com.ixvavel.sixninexiu.bean.RoomLastInfo
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LiveRoomActions
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.common.util.WeakCallbackHandler
import com.ixvavel.sixninexiu.common.util.cache.BitmapCache
import com.ixvavel.sixninexiu.common.util.gift.GiftCache
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.span.buildSpannableString
import com.ixvavel.sixninexiu.view.BitmapImageSpan
import com.tencent.bugly.crashreport.CrashReport
import java.util.ArrayDeque
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements HandlerCallback so that the scroll handler built in postScrollMessage delivers its
 * messages to handleMessage.
 */
class NewHeadLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), WeakCallbackHandler.HandlerCallback {
    // 状态常量
    companion object {
        const val TAG = "NewHeadLineView" // 日志标签

        /**
         * MODE_FOUR and MODE_FIVE are matched against data.type in setContent; MODE_FOUR has the
         * same value, 4, as TYPE_FOUR.
         */
        const val MODE_FOUR = 4
        const val MODE_FIVE = 5

        /**
         * TYPE_ONE to TYPE_THREE select the span template in addTempLateData; TYPE_ONE and
         * TYPE_TWO add the anchor part, and TYPE_ONE also adds the gift icon and combo count.
         */
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4
        const val TYPE_FIVE = 5

        const val STATE_ONE = 1
        const val STATE_TWO = 2
        const val STATE_THREE = 3
    }
    /**
     * Taken from the first non-null activity passed to setData or enqueueData and reused by later
     * calls, including playNextBanner, which passes none; only release clears it.
     */
    private var activity: Activity? = null
    private var liveFragment: BaseLiveRoomFragment? = null
    /**
     * Coroutine that builds the content and starts the animation; release cancels it.
     */
    private var job: Job? = null
    private var roomId: String? = null
    /**
     * Horizontal pixel offset passed to scrollTo on each scroll tick; it grows by 3 per tick and
     * returns to 0 in resetScroll.
     */
    private var scrollOffset: Int = 0 // 当前的滚动偏移量
    /**
     * Default hold time. setContent may replace it with stayTime, and setData raises it further
     * when the text needs longer to scroll.
     */
    private val stayDuration: Long = 6000 // 横幅停留时间 默认（毫秒）
    /**
     * When false, the scroll loop stops rescheduling itself; resetScroll clears it and
     * resumeScroll sets it.
     */
    private var scrollEnabled = true
    private var scrollHandler: WeakCallbackHandler? = null // 用于处理滚动消息的Handler，首次滚动时创建
    /**
     * Width in pixels the text can show without scrolling, computed in adjustBannerLayout; the
     * scroll range is textWidth minus this value.
     */
    private var visibleWidth: Int = 0 // 横幅内容的可见宽度
    /**
     * Measured pixel width of the current content, image spans included, set in setData.
     */
    private var textWidth: Int = 0
    private var animatorSet: AnimatorSet? = null
    /**
     * True from the moment setData takes a bean until the animator set ends or is cancelled; while
     * it is true, new beans are queued instead of played.
     */
    var animPlaying: Boolean = false
    /**
     * Bean now on screen; after the set ends, playNextBanner reads it to decide whether to fire
     * onLoveRevelationPlayEnd.
     */
    private var currentBean: NewHeadLineBean? = null
    private var stayAnimator: ObjectAnimator? = null // 保存停留动画引用,用于动态设置时长
    /**
     * FIFO of beans waiting to play. setData fills it while animPlaying is true, enqueueData also
     * fills it, and playNextBanner drains it one bean at a time.
     */
    var bannerQueue: ArrayDeque<NewHeadLineBean>? = null
    set(value) {
        field = value
    }
    /**
     * Invoked when the queue is found empty after a banner ends, or when the set is cancelled.
     */
    var onAnimPlayEnd: (() -> Unit)? = null
    /**
     * Receives the bean's extend payload when a banner with activityId 18 finishes.
     */
    var onLoveRevelationPlayEnd: ((LoveRevelationFlowersCarBean) -> Unit)? = null

    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.layout_new_head_line, this)
        // Must follow the inflate call, because it looks up the inflated child views to set
        // margins and text size.
        adjustBannerLayout()
        //初始化Queue
        bannerQueue = ArrayDeque()
    }

    /**
     * Scales the bitmap through CommonUtils to the fixed 20 by 20 size used for inline avatars.
     */
    private fun toRoundedBitmap(bitmap: Bitmap): Bitmap {
        return CommonUtils.toRoundedBitmapSized(bitmap, 20, 20, activity)
    }

    /**
     * Loads the gift icon span on the IO dispatcher, and uses the view's own context when no
     * activity is stored yet.
     */
    private suspend fun getGiftImageSpan(gid: String): BitmapImageSpan? {
        return withContext(Dispatchers.IO) {
            GiftCache.getInstance().loadGift((activity?.applicationContext ?:context),
                gid
            )
        }
    }

    /**
     * Loads the bitmap on the IO dispatcher and wraps the rounded copy in a span; it returns null
     * when the load yields no bitmap, so callers skip that icon.
     */
    private suspend fun getImageSpan(url: String): BitmapImageSpan? {
        return withContext(Dispatchers.IO) {
            val bitmap =
                BitmapCache.get().loadBitmap((activity?.applicationContext ?:context), url)
            if (bitmap != null) {
                BitmapImageSpan(activity, toRoundedBitmap(bitmap))
            } else {
                null
            }
        }
    }

    /**
     * Builds a fresh set for each banner: slide in to 0, hold at 0, slide out, played in that
     * order. The hold animator changes nothing on screen and only takes time, so its duration is
     * the banner's dwell time; setData adjusts it before calling start().
     */
    private fun setupAnimator() {
        animatorSet = AnimatorSet()
        // The slide distance in both directions is the shorter screen side, in pixels.
        val screenWidth = AppGlobals.getScreenMinSide(activity).toFloat()
        val translationInAnimator = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.consNewHead), "translationX", screenWidth, 0f).apply {
            duration = 1200
        }
        val translationOutAnimator = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.consNewHead), "translationX", 0f, -screenWidth).apply {
            duration = 1200
        }
        // Runs from 0 to 0, so the banner stays still; this animator exists only to carry the
        // adjustable dwell time.
        stayAnimator = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.consNewHead), "translationX", 0f, 0f).apply {
            duration = stayDuration
        }

        animatorSet?.apply {
            playSequentially(
                translationInAnimator,
                stayAnimator,
                translationOutAnimator
            )
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    findViewById<ConstraintLayout>(R.id.consNewHead).visibility = View.VISIBLE
                    LogUtil2.errorWithTag(TAG," onAnimationStart")
                    // 延迟启动滚动，等待动画完成
                    findViewById<TextView>(R.id.tvHeadLineContent)?.postDelayed({
                        resumeScroll()
                    }, 2000)
                }
                // Hides the banner, clears the flag, resets the scroll and only then checks the
                // queue. animPlaying has to be false first, or setData would queue the next bean
                // again instead of playing it.
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<ConstraintLayout>(R.id.consNewHead)?.visibility = View.GONE
                    animPlaying = false
                    resetScroll()
                    checkPlayQueue()
                    LogUtil2.errorWithTag(TAG," onAnimationRepeat")
                }

                // Does not hide the view or check the queue; it only reports the end and opens the
                // gate.
                override fun onAnimationCancel(animation: Animator) {
                    //中断动画
                    onAnimPlayEnd?.invoke()
                    animPlaying = false
                    LogUtil2.errorWithTag(TAG," onAnimationCancel")
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * Measures the whole text with the TextView's paint, then for each ImageSpan measures the
     * characters it covers again and adds 12 sp. Example: text measuring 400 px with one icon over
     * a 1-character placeholder measuring 8 px, and 12 sp = 36 px, gives 400 + 8 + 36 = 444.
     */
    private fun measureTextWidth(text: CharSequence): Int {
        val tvHeadLineContent = findViewById<TextView>(R.id.tvHeadLineContent)
        tvHeadLineContent?.let {
            return try {
                val spannable = SpannableStringBuilder(text)
                val images = spannable.getSpans(0, spannable.length, ImageSpan::class.java)
                // 计算纯文本宽度
                var width = it.paint.measureText(text, 0, text.length).toInt()
                if (images.isNullOrEmpty()) return width
                // 累加图片宽度
                images.forEach { imageSpan ->
                    val start = spannable.getSpanStart(imageSpan)
                    val end = spannable.getSpanEnd(imageSpan)
                    // 测量 ImageSpan 覆盖的文本宽度并加上额外间距
                    width += it.paint.measureText(text, start, end).toInt() + SizeUtils.sp2px(12f)
                }
                width
            }catch (e:IndexOutOfBoundsException){
                CrashReport.postCatchedException(Exception("头条异常捕获_______内容=$text"))
                return it.paint.measureText(text, 0, text.length).toInt()
            }
        }
        // Without the TextView the width is 0, which makes the scroll range negative, so no
        // scrolling takes place.
        return 0
    }
    /**
     * 通过发送消息来触发滚动
     */
    private fun postScrollMessage() {
        // The handler is created on the first scroll and kept until release.
        if (scrollHandler == null) {
            scrollHandler = WeakCallbackHandler(this)
        }
        scrollHandler?.sendEmptyMessage(0)
    }

    /**
     * 重置滚动至初始位置
     */
    private fun resetScroll() {
        // Turning scrolling off stops a running tick chain from rescheduling, because
        // handleMessage checks the flag before it posts the next tick.
        scrollEnabled = false
        scrollOffset = 0
        findViewById<TextView?>(R.id.tvHeadLineContent)?.scrollTo(0, 0)
    }

    /**
     * Either queues the bean while another banner plays or starts it. To start it, it builds the
     * animator set; after the bean's delay it launches a main-thread coroutine that fills the
     * text, sizes it, stretches the dwell time, loads the background and starts the set. It
     * returns without effect when the config limit flag is 1, when no activity is known, or when
     * the bean is null.
     */
    fun setData(
        newHeadLineBean: NewHeadLineBean?,
        roomId: String?,
        activity: Activity? = null,
        liveFragment: BaseLiveRoomFragment? = null
    ) {
        if (AppConfigStore.getInstance().limit2021LevelOneStatus == 1) return
        // Needs an activity either now or from an earlier call; playNextBanner relies on the
        // stored one.
        if (activity == null && this.activity == null) return
        newHeadLineBean ?: return
        // Only the first non-null activity and fragment are kept; later ones are ignored until
        // release clears them.
        if (this.activity == null) this.activity = activity
        if (this.liveFragment == null) this.liveFragment = liveFragment
        this.roomId = roomId
        // Any exception thrown during setup is swallowed here and does not reach the caller.
        runCatching {
            if (animPlaying) {
                LogUtil2.errorWithTag(TAG," bannerQueue.add")
                bannerQueue?.addLast(newHeadLineBean)
            } else {
                // Set before the delayed start, so beans that arrive during the delay are queued.
                animPlaying = true
                currentBean = newHeadLineBean
                setupAnimator()

                // The delay is delayNum whole seconds, with null meaning no delay; for example, 3
                // gives a 3000 ms wait before the content is built.
                newHeadLineBean.delayNum.let {
                    findViewById<ImageView>(R.id.ivHeadLineBg)?.postDelayed({
                        job = GlobalScope.launch(Dispatchers.Main) {
                            // Only myBannerId 432 uses the typed layouts of setContent; every
                            // other id, null included, uses the text-list layout of
                            // setGameContent.
                            if (newHeadLineBean.myBannerId == null || newHeadLineBean.myBannerId != 432) {
                                setGameContent(newHeadLineBean)
                            } else {
                                setContent(newHeadLineBean)
                            }
                            findViewById<TextView?>(R.id.tvHeadLineContent)?.text?.let {
                                runCatching {
                                    textWidth = measureTextWidth(it)
                                    // Widening the TextView to the measured text lets
                                    // handleMessage reveal the hidden part with scrollTo.
                                    findViewById<TextView>(R.id.tvHeadLineContent).layoutParams.width =
                                        textWidth
                                    stayAnimator?.let { animator ->
                                        val scrollDistance = textWidth - visibleWidth
                                        val baseDuration = (scrollDistance * 12L) + 1000
                                        if (animator.duration < baseDuration){
                                            animator.duration = baseDuration
                                        }
                                    }
                                }
                            }

                            GlideImageLoader.loadImageDefaultCache(
                                this@NewHeadLineView.activity,
                                newHeadLineBean.bannerBg,
                                findViewById<ImageView>(R.id.ivHeadLineBg)
                            )
                            LogUtil2.errorWithTag(TAG," setHeadLineBg")
                            // Starts the set only after the content, width and dwell time are in
                            // place, so the hold uses the adjusted duration.
                            animatorSet?.start()
                        }
                    }, (it?.toInt() ?: 0) * 1000L)
                }

                // activityId 13 centres the content; every other banner aligns it to the top
                // start.
                if (newHeadLineBean.activityId != null && newHeadLineBean.activityId == 13){
                    findViewById<LinearLayout>(R.id.tvHeadLineContentLayout)?.gravity = Gravity.CENTER
                }else{
                    findViewById<LinearLayout>(R.id.tvHeadLineContentLayout)?.gravity = Gravity.TOP or Gravity.START
                }
                findViewById<ImageView>(R.id.ivHeadLineBg).setOnClickListener {
                    // Clicks are ignored when repeated too quickly or when the stored avoid-user
                    // flag is 1.
                    if (AppUtils.isFastDoubleClick()) return@setOnClickListener
                    if (AppConfigStore.getInstance().getStoredImAvoidUser() == 1) return@setOnClickListener
                    when(newHeadLineBean.eventType){
                        1->{
                            // eventType 1 enters the banner's room; nothing happens when that room
                            // is the roomId passed to this call.
                            if(TextUtils.equals(roomId,newHeadLineBean.rid))return@setOnClickListener
                            AnchorInfo()?.apply {
                                this.rid = newHeadLineBean.rid
                                this.fromSoucre = "直播间横幅"
                                val tmpList = ArrayList<RoomLastInfo>()
                                // History for the new room: the current room's earlier history
                                // followed by the current room itself, or empty when no fragment
                                // or room info is known.
                                this@NewHeadLineView.liveFragment?.roomInfo?.let { roomInfo ->
                                    val roomLastInfo = RoomLastInfo()
                                    roomLastInfo.roomId = roomInfo.roomId
                                    roomLastInfo.headimage = roomInfo.headimage
                                    if (roomInfo.lastRoomInfos != null) {
                                        tmpList.addAll(roomInfo.lastRoomInfos)
                                    }
                                    tmpList.add(roomLastInfo)
                                }
                                this.lastRoomInfos = tmpList
                                CommonUtils.enterLiveRoomWithFlags(context, this, false, false, true)
                            }
                        }
                        2->{
                            //开启游戏
                            when(newHeadLineBean.myBannerId){
                                433->{
                                    val obj = newHeadLineBean.gameId
                                    if (null != obj) {
                                        val `object` = obj.and
                                        if (null != `object`) {
                                            LiveRoomActions.openGameRoom(`object`)
                                        }
                                    }
                                }
                                432-> LiveRoomActions.openUrl(newHeadLineBean.url)
                            }
                        }
                        3->{
                            when(newHeadLineBean.myBannerId){
                                //打开外部URL
                                433->LiveRoomActions.openUrl(newHeadLineBean.url)
                                432-> LiveRoomActions.openAdvertiseUrl(this@NewHeadLineView.activity,newHeadLineBean.url,"")
                            }
                        }
                        4->{
                            when(newHeadLineBean.myBannerId){
                                //打开外部URL
                                433->LiveRoomActions.openAdvertiseUrl(this@NewHeadLineView.activity,newHeadLineBean.url,"")
                                432-> LiveRoomActions.openMoreLiveRooms()
                            }
                        }
                        5->{
                            // eventType 5 broadcasts a request to show the gift panel on the tab
                            // named by gift_extra, but only when that value is non-empty.
                            if (!TextUtils.isEmpty(newHeadLineBean.gift_extra)){
                                val bundle = Bundle()
                                bundle.putString("gift_tab_selected",newHeadLineBean.gift_extra)
                                BroadcastHelper.getInstance().sendBroadcast("action_show_gift_and_selected_tab", bundle)
                            }
                        }
                    }
                }
            }
        }

    }

    //延迟的数据添加到队列
    fun enqueueData(
        newHeadLineBean: NewHeadLineBean?,
        roomId: String?,
        activity: Activity?,
        liveFragment: BaseLiveRoomFragment?
    ) {
        // Adds the bean to the back of the queue without starting it; only playNextBanner picks it
        // up later. Activity and fragment are recorded the same way setData records them, and a
        // null bean throws at the !! operator.
        if (this.activity == null) this.activity = activity
        if (this.liveFragment == null) this.liveFragment = liveFragment
        this.roomId = roomId
        bannerQueue?.addLast(newHeadLineBean!!)
    }

    /**
     * Adds each textList entry plus a space in its own colour, or white when it has none, then
     * appends the gift icon for gid, using gid "0" when it is missing.
     */
    private suspend fun setGameContent(gameHeadLineData: NewHeadLineBean) {
        val giftImageSpan = getGiftImageSpan(gameHeadLineData.gid?:"0")
        findViewById<TextView>(R.id.tvHeadLineContent).buildSpannableString {
            gameHeadLineData.textList?.forEach {textStyle->
                add("${textStyle.text} ") { setTextColor(textStyle.color ?: "#FFFFFF") }
            }
            LogUtil2.debugWithTag("TAG","gid:"+gameHeadLineData.gid)
            giftImageSpan?.let { span -> add(span) }
        }
    }

    private suspend fun setContent(data: NewHeadLineBean) {
        // A non-zero stayTime, in seconds, overrides the hold duration; 0 or null keeps the
        // current one. setData may still raise it afterwards.
        data.stayTime?.let {
            if (it != 0) stayAnimator?.duration = it.toLong() * 1000
        }
        when (data.type) {
            // Types 1 to 3 go to the span template, type 4 shows name and text, and type 5 shows
            // only the text; any other type leaves the text unchanged.
            TYPE_ONE, TYPE_TWO, TYPE_THREE -> {
                addTempLateData(data)
            }
            MODE_FOUR -> {
                data.textColor?.let {
                    // runCatching drops a colour string that cannot be parsed, and the text keeps
                    // its previous colour.
                    runCatching {
                        findViewById<TextView?>(R.id.tvHeadLineContent)
                        ?.setTextColor(Color.parseColor(it))
                    }
                }
                findViewById<TextView>(R.id.tvHeadLineContent).text = "${data.name} ${data.text}"
            }
            MODE_FIVE -> {
                data.textColor?.let {
                    runCatching {
                        findViewById<TextView?>(R.id.tvHeadLineContent)
                            ?.setTextColor(Color.parseColor(it))
                    }
                }
                findViewById<TextView>(R.id.tvHeadLineContent).text = data.text
            }
        }

    }

    /**
     * 播放排队的队列
     */
    private fun checkPlayQueue() {
        // Runs after each banner ends. When the activity's celebration queue has items and the
        // fragment reports no SVG playing, the celebration player gets the turn; when that queue
        // is empty, the next banner plays. Any exception is swallowed.
        try {
            LogUtil2.debugWithTag(TAG,"bannerQueueSize" + bannerQueue?.size)
            val celeSvg = (activity as MBLiveRoomActivity).celeSvg
            if (celeSvg != null && !celeSvg.updateModelQueue.isEmpty()) {
               val isSvgPlaying =  liveFragment?.isSvgPlaying()
                if (isSvgPlaying == false){
                    //svg横幅动画优先
                    if (!celeSvg.updateModelQueue.isEmpty()){
                        roomId?.let {
                            celeSvg.playNext(it)
                        }
                    }else{
                        playNextBanner()
                    }
                }
            }else{
                playNextBanner()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 根据屏幕方向调整横幅布局
     */
    fun adjustBannerLayout() {
        // Sets visibleWidth from the screen width. Portrait on a large-screen activity uses 75%
        // minus two 85 dp, portrait on a phone uses 85% minus one 85 dp, and landscape uses 45%
        // minus 85 dp. Example: a 1080 px phone at 3x density gives 918 − 255 = 663 px. Large
        // screens also get 16 sp text and a 100 dp start margin, others 12 sp and 50 dp, applied
        // only when the context is an Activity.
        context?.let { context ->
            // 根据屏幕方向调整横幅宽度
            val bannerWidth = when (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                true -> {
                    (if (context is Activity && CommonUtils.isLargeScreen(context)){
                        (ScreenUtil3.getScreenWidth(context) * 0.75 - ScreenUtil3.dip2px(context,85F) * 2).toInt() //平板2倍
                    }else{
                        (ScreenUtil3.getScreenWidth(context) * 0.85 - ScreenUtil3.dip2px(context,85F)).toInt()//手机
                    })
                }
                false -> (ScreenUtil3.getScreenWidth(context) * 0.45 - ScreenUtil3.dip2px(context,85F)).toInt()//横屏

            }
            visibleWidth = bannerWidth
            findViewById<LinearLayout>(R.id.tvHeadLineContentLayout)?.apply {
                layoutParams?.let {
                    if (it is ConstraintLayout.LayoutParams && context is Activity) {
                        if (CommonUtils.isLargeScreen((context))) {
                            this@NewHeadLineView.findViewById<TextView?>(R.id.tvHeadLineContent)?.textSize = 16F
                            it.marginStart = ScreenUtil3.dip2px(context, 100F)
                        } else {
                            this@NewHeadLineView.findViewById<TextView?>(R.id.tvHeadLineContent)?.textSize = 12F
                            it.marginStart = ScreenUtil3.dip2px(context, 50F)
                        }
                        // Assigning the params again makes the view apply the changed margin.
                        layoutParams = it  // 重新设置更新后的布局参数
                    }
                }
            }
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Cancels the content coroutine if it is still running.
        job?.cancel()
        bannerQueue?.clear()
        animatorSet?.let {
            // Cancelling the set fires onAnimationCancel, which invokes onAnimPlayEnd and clears
            // animPlaying; the queue has already been emptied at this point.
            it.cancel()
            animatorSet = null
        }
        stayAnimator?.let {
            stayAnimator = null
        }
        scrollHandler?.let {
            // Drops pending scroll ticks so that none reach handleMessage after release.
            it.removeCallbacksAndMessages(null)
            scrollHandler = null
        }
        // With both references cleared, a later setData returns early unless a new activity is
        // passed to it.
        activity = null
        liveFragment = null
    }

    /**
     * The three icons are loaded one after another before the text is built, and a missing or
     * failed icon is skipped. Order: avatar and name; for types 1 and 2, the linking words, anchor
     * avatar and anchor name; then the text; and for type 1, the gift icon. Colours apply only
     * when the colour string is non-empty.
     */
    private suspend fun addTempLateData(data: NewHeadLineBean) {
        val imageSpan = data.image?.let { getImageSpan(it) }
        val anchorImageSpan = data.anchorImage?.let { getImageSpan(it) }
        val gidImageSpan = data.gid?.let { getGiftImageSpan(it) }
        findViewById<TextView>(R.id.tvHeadLineContent).buildSpannableString {
            imageSpan?.let { span -> add(span) }
            add("${data.name} ") {
                if (!TextUtils.isEmpty(data.nicknameColor))setTextColor(
                    data.nicknameColor?:"#FFFFFF"
                )
            }
            when(data.type){
                TYPE_ONE,TYPE_TWO ->{
                    add("${data.linkingWords} ") {
                        if (!TextUtils.isEmpty(data.linkingWordsColor))setTextColor(
                            data.linkingWordsColor?:"#FFFFFF"
                        )
                    }
                    anchorImageSpan?.let { span -> add(span) }
                    add(" ${data.anchorName} ") {
                        if (!TextUtils.isEmpty(data.nicknameColor))setTextColor(
                            data.nicknameColor?:"#FFFFFF"
                        )
                    }
                }
            }
            add("${data.text} ") {
                if (!TextUtils.isEmpty(data.textColor))setTextColor(
                    data.textColor?:"#FFFFFF"
                )
            }
            when(data.type){
                TYPE_ONE ->{
                    gidImageSpan?.let { span -> add(span) }
                    // The combo suffix appears only above 1 hit; for example, hit_count 3 appends
                    // " ×3连击" in #fabc0a.
                    if ((data.hit_count?:0) > 1)add(" ×${data.hit_count}连击") {setTextColor("#fabc0a")}
                }
            }
        }
    }

    /**
     * 播放下一条水平移动横幅消息
     */
    fun playNextBanner() {
        //花车动画播放
        if (currentBean?.activityId != null && currentBean?.activityId == 18){
            // When the finished banner has activityId 18 and an extend payload, the payload goes
            // to onLoveRevelationPlayEnd before the queue is checked.
            val extend = currentBean?.extend
            if (extend != null){
                onLoveRevelationPlayEnd?.let { callback ->
                    callback(extend)
                }
                LogUtil2.error("横幅结束 花车开始${currentBean?.text}")
            }
        }

        // An empty or missing queue ends the cycle with onAnimPlayEnd.
        if (bannerQueue.isNullOrEmpty()) {
            onAnimPlayEnd?.invoke()
            return
        }
        val bean = bannerQueue?.pollFirst()
        if (null != bean) {
            // No activity is passed, so setData works with the stored one. When this runs after
            // onAnimationEnd, animPlaying is already false, so the bean plays at once.
            setData(bean, roomId)
        }else{
            onAnimPlayEnd?.invoke()
        }
    }

    /**
     * 重新启动滚动
     */
    fun resumeScroll() {
        // Set before posting, so the first tick reschedules itself.
        scrollEnabled = true // 启用滚动
        postScrollMessage() // 发送消息再次触发滚动
    }

    override fun handleMessage(msg: Message) {
        if (msg.what == 0) {
            // Each tick scrolls to the current offset, then advances it by 3 px; with a tick every
            // 20 ms that is about 150 px per second. The loop stops once the offset passes
            // textWidth − visibleWidth, so text narrower than the visible width stops after the
            // first tick, at offset 0.
            findViewById<TextView?>(R.id.tvHeadLineContent)?.scrollTo(scrollOffset, 0)
            val maxScrollOffset = textWidth - visibleWidth
            scrollOffset += 3 // 调整滚动速度
            if (scrollOffset > maxScrollOffset) {
                //滚动结束 停止滚动
                return
            }
            // 继续发送消息
            if (scrollEnabled) { // 检查是否允许滚动
                // Removing pending ticks first keeps a single chain running when resumeScroll
                // posts while a tick is already scheduled.
                scrollHandler?.removeMessages(0) // 清除之前的消息
                scrollHandler?.sendEmptyMessageDelayed(0, 20) // 20ms 后继续滚动
            }
        }
    }

}
