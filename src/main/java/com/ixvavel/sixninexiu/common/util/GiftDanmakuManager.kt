/*
 * Queues chat messages and turns each entry of a message's danmu_content into a gift danmaku on a
 * DanmakuView. The view is found or inflated the first time something is posted. Callers fill the
 * queue with enqueueMessage, then call dispatchBatch, which takes one message per call and posts
 * one danmaku per content index after a 200 ms delay. Each danmaku is then filled on its own
 * thread by AddDanmakuTask, which loads the head image through a soft-reference LRU cache and sets
 * the display time from the index. After release clears the caches and nulls the view and context,
 * further posting does nothing.
 */
package com.ixvavel.sixninexiu.common.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewStub

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.tencent.qcloud.tim.uikit.utils.BitmapUtils

import android.util.LruCache

import java.lang.ref.SoftReference
import java.util.LinkedList

import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

import kotlin.random.Random

import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.ui.widget.DanmakuView

class GiftDanmakuManager(var context: Context?, var rootView: View?) {

    var danmakuView: DanmakuView? = null
    private var danmakuContext: DanmakuContext? = null
    /**
     * Types 1 and 5 are set to true in initDanmakuView, and the map is then passed to
     * preventOverlapping.
     */
    var typeVisibility = HashMap<Int, Boolean>()

    /**
     * Kept in enqueue order; dispatchBatch removes only one message per call.
     */
    val messageQueue = LinkedList<ChatMessage>()
    /**
     * Reused by every pollNextBatch call, so a returned batch is valid only until the next
     * dispatchBatch.
     */
    val currentBatch = LinkedList<ChatMessage>()
    /**
     * Holds up to 10 head images keyed by url. Soft references let the garbage collector drop an
     * image while its entry stays, and loadDrawable then reloads it.
     */
    var imageCache = LruCache<String, SoftReference<Drawable>>(10)
    /**
     * This cache and bgImageCache are handed to the DanmakuBackgroundDisplayer, so release also
     * clears what that displayer holds.
     */
    var giftImageCache = LruCache<Int, SoftReference<Drawable>>(10)
    var bgImageCache = LruCache<String, SoftReference<Drawable>>(10)

    var parser: BaseDanmakuParser = DefaultDanmakuParser()

    // 自定义弹幕解析器
    class DefaultDanmakuParser : BaseDanmakuParser() {
        // Returns an empty collection, so the view starts with no items and shows only danmakus
        // added later through addDanmaku.
        override fun parse(): IDanmakus? = Danmakus()
    }

    // 先从软引用缓存中取图片，取不到时按地址加载并放入缓存
    private fun loadDrawable(cache: LruCache<String, SoftReference<Drawable>>, url: String): Drawable? {
        val softCache = cache.get(url)
        var drawable = softCache?.get()
        // Reached both when the url has no entry and when its soft reference has been cleared. The
        // loaded result is stored even if it is null.
        if (drawable == null) {
            drawable = BitmapUtils.getHttpUrlToDrawable(url)
            cache.put(url, SoftReference(drawable))
        }
        return drawable
    }

    // 每次从队列中取出一条消息作为当前批次
    private fun pollNextBatch(): LinkedList<ChatMessage> {
        // When the queue is empty the batch is returned empty, so nothing is posted again.
        currentBatch.clear()
        if (messageQueue.size > 0) {
            // pollFirst removes the head, so messages are shown in the order they were enqueued.
            currentBatch.add(messageQueue.pollFirst())
        }
        return currentBatch
    }

    /**
     * The danmaku object is created on the thread that runs this method, which is the view's
     * thread via postDelayed. Only the filling, including the image load, runs on a new thread
     * started per call. Any exception is dropped, so the item is silently skipped.
     */
    fun addDanmakuAsync(chatMsg: ChatMessage, i: Int) {
        try {
            // Type 1 matches the key used for maxLinesPair and typeVisibility in initDanmakuView.
            val danmaku: BaseDanmaku? = danmakuContext?.mDanmakuFactory?.createDanmaku(1)

            val context = this.context
            if (context != null) {

                val postRunnable = AddDanmakuTask(context, this, chatMsg, i, danmaku)

                val postThread = Thread(postRunnable)
                postThread.start()

            }
        } catch (e: Exception) {
        }
    }

    fun enqueueMessage(chatMsg: ChatMessage) {
        // A message with no content would post nothing, so it is never queued.
        if (chatMsg.danmu_content.isEmpty()) {
            return
        }
        messageQueue.addLast(chatMsg)
    }

    fun postDanmaku(chatMsg: ChatMessage, i: Int) {
        // The view is set up lazily on first post. If the context is gone or the view cannot be
        // found or inflated, nothing is posted.
        if (danmakuView == null && context != null) {
            initDanmakuView()
        }
        danmakuView?.let {
            it.postDelayed({
                addDanmakuAsync(chatMsg, i)
            }, 200)
        }
    }

    fun dispatchBatch() {
        val batch = pollNextBatch()

        if (batch.isEmpty()) {
            return
        }
        val batch_size = batch.size
        // Each index i becomes the task's delay value and is used to index both danmu_content and
        // danmuBgUrl.
        for (j in 0..<batch_size) {
            if (batch[j].danmu_content != null) {
                val size = batch[j].danmu_content.size
                if (size > 0) {
                    for (i in 0..<size) {
                        postDanmaku(batch[j], i)
                    }
                }
            }
        }
    }

    /**
     * 随机选取一个气泡背景
     * @return 气泡背景的 drawable 资源 id
     */
    fun randomBgResId(): Int {
        // Math.random() returns a value in [0,1), so scaling by 8 and truncating gives 0 to 7 with
        // equal chance. For example, 0.93 × 8 = 7.44, which becomes 7 and picks bg_8.
        return when ((Math.random() * 8).toInt()) {
            0 -> R.drawable.gift_danmu_bg_1
            1 -> R.drawable.gift_danmu_bg_2
            2 -> R.drawable.gift_danmu_bg_3
            3 -> R.drawable.gift_danmu_bg_4
            4 -> R.drawable.gift_danmu_bg_5
            5 -> R.drawable.gift_danmu_bg_6
            6 -> R.drawable.gift_danmu_bg_7
            else -> R.drawable.gift_danmu_bg_8
        }
    }

    fun initDanmakuView() {
        // An already inflated gift_danmuku view is reused. Only if none is found is the view stub
        // inflated with layout_gift_danmaku.
        danmakuView = rootView?.findViewById<DanmakuView>(R.id.gift_danmuku)
        danmakuView ?: let {
            val viewStub = rootView?.findViewById<ViewStub>(R.id.viewstub_gift_danmu)
            viewStub?.layoutResource = R.layout.layout_gift_danmaku
            danmakuView = viewStub?.inflate() as? DanmakuView
        }

        if (danmakuContext == null) {
            danmakuContext = DanmakuContext.create()
        }
        // The context must be an Activity here, because it is cast to one to read the display.
        val windowManager = (context as Activity).windowManager
        val display = windowManager.defaultDisplay
        val refreshRate = display.refreshRate
        // One frame period in milliseconds. For example, 60 Hz gives 1000 / 60 = 16.67, which
        // becomes 16; 90 Hz gives 11.
        val displayRefreshRate = 1000 / refreshRate
        danmakuContext?.setFrameUpdateRate(displayRefreshRate.toInt())

        val maxLinesPair = HashMap<Int, Int>()
        // Type 1 is the type created in addDanmakuAsync.
        maxLinesPair[1] = 20 // 类型1的弹幕最多显示20行
        typeVisibility[1] = true
        typeVisibility[5] = true
        danmakuContext?.let {
            it.setDanmakuStyle(
                2,
                10f
            )
            it.setDuplicateMergingEnabled(false)
            it.scrollSpeedFactor = 1.2f
            it.scaleTextSize = 0.85f
            // The background displayer is installed only while a context exists.
            context?.let { ctx ->
                it.setCacheStuffer(
                    DanmakuBackgroundDisplayer(
                        ctx,
                        giftImageCache,
                        bgImageCache
                    ),
                    null
                )
            }
            // At most 60 danmakus are on screen at once.
            it.setMaximumVisibleSizeInScreen(60)
            it.preventOverlapping(typeVisibility)
            it.setMaximumLines(maxLinesPair) // 最大行数
            it.setDanmakuMargin(0)
        }

        danmakuView?.enableDanmakuDrawingCache(true)
        danmakuView?.setCallback(object : DrawHandler.Callback {
            override fun drawingFinished() {
            }

            // Playback starts from this callback, once the view reports that the prepare call
            // below has finished.
            override fun prepared() {
                danmakuView?.start()
            }

            override fun updateTimer(timer: DanmakuTimer?) {
            }

            override fun danmakuShown(danmaku: BaseDanmaku?) {
            }
        })
        danmakuView?.prepare(parser, danmakuContext)
    }

    fun stopAfterDelay() {
        // Stops the view 10 seconds after this call.
        danmakuView?.postDelayed({
            danmakuView?.stop()
        }, 10 * 1000L)
    }

    fun release() {
        // After these fields are nulled, postDanmaku and addDanmakuAsync return without effect. A
        // task that is already running finds danmakuView null and does not add its item.
        imageCache?.evictAll()
        giftImageCache?.evictAll()
        bgImageCache?.evictAll()
        danmakuView?.release()
        danmakuView = null
        danmakuContext = null
        context = null
        rootView = null
    }
    companion object {
        const val TAG = "GiftDanmakuManager"

        @SuppressLint("UseCompatLoadingForDrawables")
        fun buildImageSpan(
            headImageDrawable: Drawable?,
            content: String
        ): SpannableStringBuilder? {
            // Returns null when there is no drawable; AddDanmakuTask then falls back to the plain
            // string.
            return headImageDrawable?.let {
                it.setBounds(20, 0, 70, 50)
                SpannableStringBuilder("bitmap").apply {
                    // The 6-character placeholder "bitmap" is covered by the ImageSpan over
                    // indices 0 to 6. The image therefore replaces those letters and appears as a
                    // 50 × 50 px image 20 px from the left.
                    setSpan(ImageSpan(headImageDrawable), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(content)
                    val backgroundColorSpan = BackgroundColorSpan(Color.TRANSPARENT)
                    // Applied after append, so the transparent background covers both the image
                    // and the appended content.
                    setSpan(backgroundColorSpan, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
        }
    }


    /**
     * delay holds the content index from dispatchBatch, not a time.
     */
    private class AddDanmakuTask(
        private val context: Context,
        private val manager: GiftDanmakuManager,
        private val chatMessage: ChatMessage,
        private val delay: Int,
        private val danmaku: BaseDanmaku?
    ) : Runnable {
        override fun run() {
            try {

                val headImageDrawable = chatMessage?.headimage?.let {
                    manager.loadDrawable(manager.imageCache, it)
                }

                val bgResId = manager.randomBgResId()
                // danmuBgUrl must have an entry at every index danmu_content has. An index out of
                // range throws, and the catch drops this danmaku.
                val danmuBgUrl = chatMessage.danmuBgUrl[delay]
                val giftDanmakuTag = GiftDanmakuTag(bgResId, danmuBgUrl)

                // Adds one leading space and five trailing spaces around the content.
                var normalDanmu = " " + chatMessage.danmu_content[delay] + "     "

                danmaku?.apply {
                    tag = giftDanmakuTag
                    text = buildImageSpan(headImageDrawable, normalDanmu)
                        ?: normalDanmu
                    textSize = AppUtils.spToPx(context, 14f)
                    textShadowColor = 0
                    // The time is currentTime plus the index times a random value in [min_time,
                    // max_time). For example, index 0 shows at once, while index 3 with 200 and
                    // 400 lands 600 to 1197 ms later. max_time must exceed min_time, or nextInt
                    // throws and the item is dropped.
                    setTime(
                        manager.danmakuView?.currentTime!! +
                                delay * Random.Default.nextInt(
                            chatMessage.min_time,
                            chatMessage.max_time
                        )
                    )
                    priority = 1
                    textColor = Color.WHITE
                    padding = 10
                }
                LogUtil.d(TAG, "addDanmaku")
                manager.danmakuView?.addDanmaku(danmaku)

            } catch (e: Exception) {
            }
        }
    }
}
