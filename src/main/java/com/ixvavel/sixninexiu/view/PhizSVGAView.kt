/*
 * Plays chat emotion animations one at a time in a FrameLayout. startPlay queues an SVGA source
 * (an asset name or an http URL) with its ChatMessage, and playNext takes the head of the queue
 * only while mGiftIv is not flagged as loading. playEffect plays the source from a 16-entry
 * LruCache, or decodes it through the shared SVGAParser, and sets the loading tag when playback
 * starts. When the animation finishes, the callback clears the tag at once for plain animations;
 * for dice and rock-paper-scissors it first shows a result image for two seconds through
 * ViewHandler. Each cleared tag calls playNext, so the queue plays in order.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.IOException
import java.io.InputStream
import java.lang.ref.SoftReference
import java.net.MalformedURLException
import java.net.URL
import java.util.LinkedList
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class PhizSVGAView : FrameLayout {

    lateinit var mPlaceholderIv: ImageView
    lateinit var mGiftIv: SVGAImageView
    lateinit var mGiftSecIv: SVGAImageView
    private lateinit var parser: SVGAParser
    private val tag = "PhizSVGAView"
    private var emotionType = 0//表情类型,0表情动画,1骰子,2剪刀石头布
    private var emotionResult = 0//0,1,2,3,4,5
    private var emotionId = 0
    /**
     * pendingEntries and pendingResults stay in step: startPlay appends to both and playNext polls
     * both together, so position n in one belongs to position n in the other.
     */
    private val pendingEntries = LinkedList<String>()
    private val pendingResults = LinkedList<Int>()
    private var context: Context? = null
    /**
     * Maps each queued source to its ChatMessage so emotionType can be read when the animation
     * actually starts; queuing the same source twice overwrites the earlier message.
     */
    var cacheEmojy: HashMap<String, ChatMessage> = HashMap()

    class SvgaDownloader : SVGAParser.FileDownloader() {
        override fun resume(
            url: URL,
            complete: (inputStream: InputStream) -> Unit,
            failure: (e: Exception) -> Unit
        ): () -> Unit {
            // DownloadTask runs the blocking OkHttp call on a new thread and hands the response
            // body stream to complete, or an IOException to failure.
            Thread(DownloadTask(url, complete, failure)).start()
            return super.resume(url, complete, failure)
        }

        private class DownloadTask(
            private val url: URL,
            private val complete: (inputStream: InputStream) -> Unit,
            private val failure: (e: Exception) -> Unit
        ) : Runnable {
            override fun run() {
                val client = OkHttpClient()
                val request: Request = Request.Builder().url(url).get().build()
                try {
                    val response: Response = client.newCall(request).execute()
                    complete.invoke(response.body()!!.byteStream())
                } catch (e: IOException) {
                    e.printStackTrace()
                    failure.invoke(e)
                }
            }
        }
    }


    /**
     * Handler() with no looper binds to the looper of the thread that constructs the view, so the
     * delayed result messages run on that thread.
     */
    private var handler = ViewHandler(this)

    class ViewHandler(adapter: PhizSVGAView) : Handler() {
        // Held through a SoftReference; once the view has been cleared, handleMessage changes
        // nothing and plays nothing.
        var viewRef: SoftReference<PhizSVGAView> = SoftReference(adapter)
        override fun handleMessage(msg: Message) {
            val adapter = viewRef.get()
            // Runs after the two-second result display: it hides the result image, clears the
            // loading tag on the view carried in msg.obj, then tries the next queued entry.
            adapter?.mPlaceholderIv?.visibility = View.GONE
            when (msg.what) {
                1, 2 -> {
                    val svgaImageView = msg.obj as SVGAImageView
                    svgaImageView.setTag(R.id.tag_svg_loading, false)
                }
            }
            viewRef.get()?.playNext()
        }
    }

    /**
     * Keyed by the source string; holds at most 16 decoded animations and evicts the least
     * recently used one.
     */
    var lruCache: LruCache<String, SVGAVideoEntity> = LruCache(16)

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs, defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        this.context = context
        LayoutInflater.from(context).inflate(R.layout.ns_effect_palyer_layout, this)
        mGiftIv = findViewById(R.id.il_gift_effect)
        mGiftSecIv = findViewById(R.id.il_gift_second_effect)
        mPlaceholderIv = findViewById(R.id.iv_placeholder_icon)
        mPlaceholderIv.visibility = View.GONE
        mGiftSecIv.visibility = View.GONE
        parser = SVGAParser.shareParser()
        setSVGAImageViewCallBack(mGiftIv)
    }

    /**
     * Reads the loading flag stored as a view tag on mGiftIv; if no tag has been set yet, this
     * counts as not loading.
     */
    private val svgaIvLoading: Boolean
        get() = mGiftIv.getTag(R.id.tag_svg_loading) as Boolean? ?: false

    /**
     * 骰子点数对应的图片
     */
    var get4Drawing = {
        when(emotionResult){
            4->R.drawable.phiz_dice_5_icon
            0->R.drawable.phiz_dice_1_icon
            1->R.drawable.phiz_dice_2_icon
            2->R.drawable.phiz_dice_3_icon
            3->R.drawable.phiz_dice_4_icon
            5->R.drawable.phiz_dice_6_icon
            else -> R.drawable.phiz_dice_3_icon
        }
    }

    // 剪刀石头布结果对应的图片
    var get3Drawing = {
        when(emotionResult){
            0->R.drawable.phiz_morra_cloth_icon
            2->R.drawable.phiz_morra_stone_icon
            else-> R.drawable.phiz_morra_scissor_icon
        }
    }

    private fun playEffect(key: String) {
        // Drops any delayed result message still pending before a new animation starts.
        handler.removeCallbacksAndMessages(null)
        // url
        val lruSvgaVideoItem = lruCache[key]
        // A cache hit plays at once without parsing; emotionType comes from cacheEmojy and is 0
        // (plain animation) when the source has no stored message.
        if (lruSvgaVideoItem != null) {
            emotionType = cacheEmojy[key]?.emotionType ?: 0
            mGiftIv.setVideoItem(lruSvgaVideoItem)
            mGiftIv.startAnimation()
            mGiftIv.setTag(R.id.tag_svg_loading, true)
            return
        }


        val callBack = object : SVGAParser.ParseCompletion {
            override fun onError() {
                //加载失败的时候 把view重置一下
                mGiftIv.setTag(R.id.tag_svg_loading, false)
                // Moving on keeps one source that fails to decode from stalling the rest of the
                // queue.
                playNext()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                emotionType = cacheEmojy[key]?.emotionType ?: 0
                mGiftIv.setVideoItem(videoItem)
                mGiftIv.startAnimation()
                mGiftIv.setTag(R.id.tag_svg_loading, true)
                // Only successful decodes are cached, so a failed source is decoded again the next
                // time it is queued.
                lruCache.put(key, videoItem)
            }
        }

        // The "http" prefix also matches "https"; anything else is treated as an asset path, so a
        // key such as "dice.svga" is decoded from assets.
        if (key.startsWith("http") || key.startsWith("https"))
            try {
                parser.decodeFromURL(URL(key), callBack, null)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                mGiftIv.setTag(R.id.tag_svg_loading, false)
                playNext()
            } else
            parser.decodeFromAssets(key, callBack)
    }

    private fun playNext() {
        // Starts nothing while an animation or its result display holds the loading tag; the
        // finish path calls this again once the tag is cleared.
        val isFun = !svgaIvLoading
        LogUtil2.errorWithTag(tag, "isFun = $isFun ")
        if (isFun && pendingEntries.size > 0) {
            val nextHideMessage = pendingEntries.pollFirst()
            // Uses result 0 if the results queue is empty.
            emotionResult = pendingResults.pollFirst() ?: 0
            // An empty entry is taken off the queue but not played, and no further entry is tried
            // until playNext is called again.
            if (!TextUtils.isEmpty(nextHideMessage)) {
                LogUtil2.errorWithTag(tag, "nextHideMessage $nextHideMessage")
                playEffect(nextHideMessage!!)
            }
        }
    }

    private fun setFileDownloader(parser: SVGAParser) {
        parser.fileDownloader = SvgaDownloader()
    }

    private fun setSVGAImageViewCallBack(imageView: SVGAImageView) {
        imageView.callback = object : SVGACallback {
            override fun onStep(frame: Int, percentage: Double) {
            }

            override fun onFinished() {
                LogUtil2.errorWithTag(tag, "onFinished =  $emotionResult   emotionType =  $emotionType")
                // Per the field comments, type 1 is dice and type 2 is rock-paper-scissors; both
                // keep the loading tag set for 2000 ms while the result image shows, and
                // ViewHandler then clears it.
                when (emotionType) {
                    1 -> {
                        mPlaceholderIv.visibility = View.VISIBLE
                        var placeholderResId = get4Drawing.invoke()
                        mPlaceholderIv.setImageResource(placeholderResId)
                        val message = Message()
                        message.obj = imageView
                        message.what = 1
                        handler.sendMessageDelayed(message, 2000L)
                    }
                    2 -> {
                        mPlaceholderIv.visibility = View.VISIBLE
                        val placeholderResId = get3Drawing.invoke()
                        mPlaceholderIv.setImageResource(placeholderResId)
                        val message = Message()
                        message.obj = imageView
                        message.what = 2
                        handler.sendMessageDelayed(message, 2000L)
                    }
                    else -> {
                        // Plain animations release the tag at once and move the queue on.
                        mGiftIv.setTag(R.id.tag_svg_loading, false)
                        playNext()
                    }
                }
            }

            override fun onRepeat() {
            }

            override fun onPause() {
            }

        }
    }

    //处理所需要显示的
    fun startPlay(entry: String?, chatMassage: ChatMessage?) {
        // Locks on the view while both queues and cacheEmojy are updated together.
        synchronized(this) {
            if (entry != null) {
                pendingEntries.add(entry)
                // A non-null entry requires a non-null chatMassage, or the !! throws.
                cacheEmojy[entry] = chatMassage!!

                pendingResults.add(chatMassage.emotionResult)
                // emotionId keeps only the id of the most recently queued message.
                emotionId = chatMassage.emotionId
                LogUtil2.errorWithTag(tag, "startPlay   size = " + pendingEntries.size + "     ")
                // Playback starts here only if nothing is flagged as loading; otherwise the entry
                // waits until the current animation releases the tag.
                playNext()
            }
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops and releases both animation views when the view leaves the window; any exception
        // during this teardown is ignored.
        try {
            mGiftIv.stopAnimation()
            mGiftIv.clear()
            mGiftSecIv.stopAnimation()
            mGiftSecIv.clear()
        } catch (e: Exception) {
        }
    }

}
