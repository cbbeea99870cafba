/*
 * Renders one gift notification row: a sender head image, gift name, sender nickname, a gift icon,
 * an optional tag icon, a static-image or SVGA background, and the gift and combo counts drawn as
 * rows of digit images. setDataAndStartAnim fills a fresh row and plays the entrance animation. It
 * then slides the gift icon in, pops the active count group, and posts message 0 to
 * ChildViewHandler so the row fades out 3000 ms later. showGiftMessage handles another hit on a
 * row already showing: it only redraws the counts, pops them again and restarts the 3000 ms timer.
 * Parsed SVGA backgrounds are kept in a per-instance LruCache keyed by the background string.
 */
package com.ixvavel.sixninexiu.common.util.gift_distrbuition

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.AppResourceManager
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.SvgaCacheManager
import com.ixvavel.sixninexiu.common.util.ViewUtils2
import com.ixvavel.sixninexiu.common.util.gift_distrbuition.GiftAnimationHelper.ChildPlayStartListener
import com.ixvavel.sixninexiu.common.util.gift_distrbuition.GiftAnimationHelper.CountViewVisibilityListener
import com.ixvavel.sixninexiu.common.util.gift_distrbuition.GiftAnimationHelper.GiftIconVisibilityListener
import com.ixvavel.sixninexiu.common.util.gift_distrbuition.GiftAnimationHelper.PlayEndAnimationListener
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import java.lang.ref.SoftReference
import java.net.URL

/**
 * Animations are created lazily on first use and kept in fields, so later messages on the same
 * instance replay the same objects.
 */
class GiftDistributionChildView : ConstraintLayout {

    val TAG = "GiftDistributionChildView"
    /**
     * Built on the first playGiftIconAnimation call and reused for every later message; it moves
     * disGiftIcon along translationX from -180 dp to 0.
     */
    var giftIconAnimation: ObjectAnimator? = null

    /**
     * 礼物背景 svga 的缓存
     */
    var lruCache: LruCache<String, SVGAVideoEntity> = LruCache(10)
    /**
     * Parser instance used by loadSvgaBackground for both the URL decode and the local-stream
     * decode.
     */
    private val svgaParser: SVGAParser = SVGAParser.shareParser()

    val mContext: Context get() = context
    /**
     * Posts and clears the delayed message 0 that hides this row; it is assigned in the
     * three-argument constructor, which the other two constructors delegate to.
     */
    var viewHandler: ChildViewHandler
    /**
     * Loaded from R.anim.act_close_enter on the first showWithAnimation call and reused
     * afterwards.
     */
    var startAnimation: Animation? = null
    /**
     * Loaded from R.anim.alpha_in on the first fadeOutAndHide call and reused afterwards.
     */
    var endAnimation: Animation? = null
    /**
     * Set by setDataAndStartAnim; showGiftMessage leaves it unchanged, so it keeps the message
     * that opened the row.
     */
    var currentChatMessage: ChatMessage? = null
        get() = field
        set(chatMessage) {
            field = chatMessage
        }

    var currentPlayStatus = 0

    /**
     * Holds the row only through a SoftReference, so a pending hide message does not keep the view
     * strongly reachable; if the reference was cleared, the message is ignored. The no-argument
     * Handler binds to the looper of the thread that builds the view.
     */
    class ChildViewHandler(val childView: SoftReference<GiftDistributionChildView>) : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 0 is the only code this class sends, and it always carries a 3000 ms delay.
            if (msg.what == 0) {
                childView.get()?.fadeOutAndHide()
            }
        }
    }

    var playEndListener: (() -> Unit)? = null

    @SuppressLint("InflateParams")
    constructor(context: Context) : this(context, null)

    @SuppressLint("InflateParams")
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates the row layout into this view itself, then creates the handler with a soft
     * reference back to it; the shorter constructors arrive here with null attrs and style 0.
     */
    @SuppressLint("InflateParams")
    constructor(mContext: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(mContext, attrs, defStyleAttr) {
        this.mContext = mContext
        val mInflater = LayoutInflater.from(context)
        mInflater.inflate(R.layout.mb_live_gift_distribution_item, this)

        viewHandler = ChildViewHandler(SoftReference(this))
    }

    /**
     * Stops and clears the SVGA background when the row leaves the window; any exception raised
     * while doing so is caught and not passed on from onDetachedFromWindow.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            if (view() != null) {
                view()?.stopAnimation()
                view()?.clear()
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Updates a row already showing for a further hit. It redraws the digit rows straight from
     * giftMsg, without the zero-count substitution that setDataAndStartAnim uses. It pops the
     * combo group when hit_count is above 1 and otherwise the gift count group, then restarts the
     * hide timer. Nothing else on the row changes.
     */
    @SuppressLint("CheckResult")
    fun showGiftMessage(giftMsg: ChatMessage) {
        updateCountViews(giftMsg.giftCount, giftMsg.hit_count)

        if (giftMsg.hit_count > 1) {
            val view = findViewById<View>(R.id.continuousContainsView)
            playCountGroupScale(view)
        } else {
            val view = findViewById<View>(R.id.giftCountGroup)
            playCountGroupScale(view)
        }

        // Removing first leaves at most one pending hide, so repeated hits keep the row up for
        // 3000 ms after the latest one instead of an earlier timer hiding it.
        viewHandler.removeMessages(0)
        viewHandler.sendEmptyMessageDelayed(0, 3000)
    }

    /**
     * 设置显示的礼物等信息
     *
     * @param giftMsg 礼物消息
     */
    @SuppressLint("CheckResult")
    fun setDataAndStartAnim(giftMsg: ChatMessage) {
        // Stored first because every later step reads the message back through this field.
        currentChatMessage = giftMsg
        val giftName = context.getString(R.string.gift_name_desc, currentChatMessage?.giftName)
        // The head image shows only when isShowHead is 1 and the layout has disHead; a nickname
        // equal to the fixed literal below gets the bundled mystery icon instead of loading
        // headimage120.
        if (currentChatMessage != null && currentChatMessage!!.isShowHead == 1 && findViewById<View>(R.id.disHead) != null) {
            findViewById<View>(R.id.disHead).visibility = View.VISIBLE
            if (TextUtils.equals(currentChatMessage!!.nickname, "神秘人")) {
                (findViewById<View>(R.id.disHead) as ImageView).setImageResource(R.drawable.icon_mystery_man)
            } else {
                GlideImageLoader.loadDefaultHeadImage(mContext, currentChatMessage!!.headimage120, findViewById<View>(R.id.disHead) as ImageView)
            }
        } else {
            ViewUtils2.hide(findViewById(R.id.disHead))
        }
        // A null background string leaves itemBgIv and itemBgSvga as the previous message left
        // them. Any exception from setBgImageOrSvga falls back to the default background image,
        // including a malformed URL thrown while starting an SVGA download.
        if (currentChatMessage != null && currentChatMessage!!.send_gift_background_url != null) {
            try {
                setBgImageOrSvga(currentChatMessage!!.send_gift_background_url)
            } catch (ignored: Exception) {
                findViewById<View>(R.id.itemBgIv).visibility = View.VISIBLE
                findViewById<View>(R.id.itemBgSvga).visibility = View.GONE
                (findViewById<View>(R.id.itemBgIv) as ImageView).setImageResource(R.drawable.gift_distribution_default_bg)
            }
        }
        if (currentChatMessage != null) {
            // wish_gift_tag takes priority over week_gift_tag; both load into the same
            // ivWishGiftTag view, which is hidden when both are empty.
            if (!TextUtils.isEmpty(currentChatMessage!!.wish_gift_tag)) {// 心愿榜礼物
                setVisibleOrGone(findViewById<View>(R.id.ivWishGiftTag) as ImageView, true)
                GlideImageLoader.loadCircleImage(mContext, currentChatMessage!!.wish_gift_tag, findViewById<View>(R.id.ivWishGiftTag) as ImageView)
            } else if (!TextUtils.isEmpty(currentChatMessage!!.week_gift_tag)) {
                setVisibleOrGone(findViewById<View>(R.id.ivWishGiftTag) as ImageView, true)
                GlideImageLoader.loadCircleImage(mContext, currentChatMessage!!.week_gift_tag, findViewById<View>(R.id.ivWishGiftTag) as ImageView)
            } else {
                setVisibleOrGone(findViewById<View>(R.id.ivWishGiftTag) as ImageView, false)
            }
        }

        // The icon is hidden here and loaded below; its slide-in is started in
        // playGiftIconAnimation, whose animator carries a GiftIconVisibilityListener.
        findViewById<View>(R.id.disGiftIcon).visibility = View.GONE

        (findViewById<View>(R.id.disGiftInfo) as TextView).text = giftName
        (findViewById<View>(R.id.disSendName) as TextView).text = currentChatMessage?.nickname
        // The value getDownloadPath returns for the gid text is appended as the v query parameter,
        // e.g. gid 123 gives the resolved base, then 123.png?v= and that value; a null message
        // makes the gid part the text null.
        val version = AppResourceManager.getInstance().getDownloadPath("" + currentChatMessage?.gid)
        ZalvoTiaApplication.loadAnchorAvatar(context, findViewById<View>(R.id.disGiftIcon) as ImageView,
            AppConfig.getInstance()
                .resolveResourceUrl("https://img.gifts.example/resource/mobile/image/gift/mgift")
                    + currentChatMessage?.gid + ".png?v=" + version
        )
        // A count of 0 is drawn as if it were 1 with no combo, which updateCountViews renders as
        // x1 in giftCountGroup.
        if (currentChatMessage != null && currentChatMessage!!.giftCount == 0) {
            updateCountViews(1, 1)
        } else if (currentChatMessage != null) {
            updateCountViews(currentChatMessage!!.giftCount, currentChatMessage?.hit_count ?: 0)
        }
        showWithAnimation()

        // With hit_count above 1 the combo group gets the pop after the icon slide; otherwise the
        // gift count group does.
        if ((currentChatMessage?.hit_count ?: 0) > 1) {
            val view = findViewById<View>(R.id.continuousContainsView)
            playGiftIconAnimation(view)
        } else {
            val view = findViewById<View>(R.id.giftCountGroup)
            playGiftIconAnimation(view)
        }

        // Schedules the hide 3000 ms after this call.
        viewHandler.sendEmptyMessageDelayed(0, 3000)
    }

    /**
     * 播放入场动画并显示
     */
    @SuppressLint("RestrictedApi")
    private fun showWithAnimation() {
        // The entrance animation is built once with 800 ms accelerate-decelerate timing and a
        // ChildPlayStartListener, then replayed on each call; the row becomes visible right after
        // it starts.
        if (startAnimation == null) {
            startAnimation = AnimationUtils.loadAnimation(context, R.anim.act_close_enter)
            if (startAnimation != null) {
                startAnimation!!.duration = 800
            }
            if (startAnimation != null) {
                startAnimation!!.interpolator = AccelerateDecelerateInterpolator()
            }
            if (startAnimation != null) {
                startAnimation!!.setAnimationListener(ChildPlayStartListener(SoftReference(this)))
            }
        }
        this.startAnimation(startAnimation)
        visibility = View.VISIBLE
    }

    /**
     * 将礼物计数更新到 slv 中去
     *
     * @param giftCount          每次送礼礼物个数
     * @param continuousGiftCout 连送次数
     */
    private fun updateCountViews(giftCount: Int, continuousGiftCout: Int) {
        (findViewById<View>(R.id.continuousContainsView) as LinearLayout).removeAllViews()
        (findViewById<View>(R.id.giftCountGroup) as LinearLayout).removeAllViews()
        // Both containers were just emptied, so each call redraws from scratch with wrap-content
        // images. giftCountGroup gets digits when giftCount is above 1, or exactly 1 with no
        // combo, and continuousContainsView gets x plus digits whenever the combo is above 1. For
        // example (5,1) gives x5 and an empty combo row, (10,3) gives 10 and x3, (1,5) gives an
        // empty count row and x5, and a count of 0 or below leaves the count row empty.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        //礼物个数大于1，或只有一个且非连送时，显示礼物个数
        if (giftCount > 1 || giftCount == 1 && continuousGiftCout <= 1) {
            // The count row's own x prefix is dropped whenever a combo is shown, so only the combo
            // row carries an x then.
            if (continuousGiftCout <= 1) {
                run {
                    val iv = ImageView(context)
                    iv.setImageResource(getCountRes("X"))
                    iv.layoutParams = lp
                    (findViewById<View>(R.id.giftCountGroup) as LinearLayout).addView(iv)
                }
            }
            // Each decimal character becomes one ImageView in order, e.g. 120 gives the images for
            // 1, 2 and 0.
            val temp: String = giftCount.toString() + ""
            run {
                var i = 0
                while (i < temp.length) {
                    val iv = ImageView(context)
                    iv.setImageResource(getCountRes(temp[i].toString()))
                    iv.layoutParams = lp
                    (findViewById<View>(R.id.giftCountGroup) as LinearLayout).addView(iv)
                    i++
                }
            }
        }
        //如果连送总数大于1的话
        if (continuousGiftCout > 1) {
            //先显示连送X
            run {
                // The combo row always starts with its own x image from the continuous image set.
                val iv = ImageView(context)
                iv.setImageResource(getContinuousCountRes("X"))
                iv.layoutParams = lp
                (findViewById<View>(R.id.continuousContainsView) as LinearLayout).addView(iv)
            }
            //再显示连送总数
            val temp: String = continuousGiftCout.toString() + ""
            // Same per-character expansion as the count row, e.g. a combo of 15 gives x, 1, 5.
            var i = 0
            while (i < temp.length) {
                val iv = ImageView(context)
                iv.setImageResource(getContinuousCountRes(temp[i].toString()))
                iv.layoutParams = lp
                (findViewById<View>(R.id.continuousContainsView) as LinearLayout).addView(iv)
                i++
            }
        }
    }

    /**
     * 连送次数的数字图标
     */
    private fun getContinuousCountRes(key: String): Int {
        // Any key other than a single digit 0 to 9, including the X passed by updateCountViews,
        // falls through to this default x image.
        var countRes = R.drawable.gift_distribution_continuous_count_x
        when (key) {
            "0" -> countRes = R.drawable.gift_distribution_continuous_count_0
            "1" -> countRes = R.drawable.gift_distribution_continuous_count_1
            "2" -> countRes = R.drawable.gift_distribution_continuous_count_2
            "3" -> countRes = R.drawable.gift_distribution_continuous_count_3
            "4" -> countRes = R.drawable.gift_distribution_continuous_count_4
            "5" -> countRes = R.drawable.gift_distribution_continuous_count_5
            "6" -> countRes = R.drawable.gift_distribution_continuous_count_6
            "7" -> countRes = R.drawable.gift_distribution_continuous_count_7
            "8" -> countRes = R.drawable.gift_distribution_continuous_count_8
            "9" -> countRes = R.drawable.gift_distribution_continuous_count_9
            else -> {}
        }
        return countRes
    }

    /**
     * 礼物个数的数字图标
     */
    private fun getCountRes(key: String): Int {
        // Same mapping as getContinuousCountRes but over the gift count image set; X and any
        // non-digit key return the count x image.
        var countRes = R.drawable.gift_distribution_count_x
        when (key) {
            "0" -> countRes = R.drawable.gift_distribution_count_0
            "1" -> countRes = R.drawable.gift_distribution_count_1
            "2" -> countRes = R.drawable.gift_distribution_count_2
            "3" -> countRes = R.drawable.gift_distribution_count_3
            "4" -> countRes = R.drawable.gift_distribution_count_4
            "5" -> countRes = R.drawable.gift_distribution_count_5
            "6" -> countRes = R.drawable.gift_distribution_count_6
            "7" -> countRes = R.drawable.gift_distribution_count_7
            "8" -> countRes = R.drawable.gift_distribution_count_8
            "9" -> countRes = R.drawable.gift_distribution_count_9
            else -> {}
        }
        return countRes
    }

    /**
     * 设置背景图片或者显示svga
     * 数据可能是完整地址，也可能是 effect/hybgyh02.svga 这样的路径
     *
     * @param bgUrl
     */
    private fun setBgImageOrSvga(bgUrl: String) {
        //先判断传过来的数据对不对，不对就直接用默认的
        if (TextUtils.isEmpty(bgUrl) || bgUrl.lastIndexOf(".") == -1 || bgUrl.lastIndexOf("/") == -1) {
            // The string needs both a dot and a slash, so a bare file name such as bg.svga is
            // rejected here and the default background is shown.
            findViewById<View>(R.id.itemBgIv).visibility = View.VISIBLE
            findViewById<View>(R.id.itemBgSvga).visibility = View.GONE
            (findViewById<View>(R.id.itemBgIv) as ImageView).setImageResource(R.drawable.gift_distribution_default_bg)
            return
        }
        // The suffix runs from the last dot to the end, so effect/hybgyh02.svga gives .svga.
        val suffix = bgUrl.substring(//获取后缀
            bgUrl.lastIndexOf("."), bgUrl.length)
        // The match is exact and case-sensitive: .SVGA, or .svga followed by a query string, goes
        // to the image branch.
        if (TextUtils.equals(".svga", suffix)) { //以svga的格式去显示
            (findViewById<View>(R.id.itemBgIv) as ImageView).visibility = View.GONE
            (findViewById<View>(R.id.itemBgSvga) as SVGAImageView).visibility = View.VISIBLE
            loadSvgaBackground(bgUrl)
        } else { //以图片形式显示
            findViewById<View>(R.id.itemBgIv).visibility = View.VISIBLE
            findViewById<View>(R.id.itemBgSvga).visibility = View.GONE
            GlideImageLoader.loadUrlImage(mContext, bgUrl, findViewById<View>(R.id.itemBgIv) as ImageView)
        }
    }

    /**
     * 加载背景svga动画
     */
    private fun loadSvgaBackground(bgUrl: String) {
        //如果缓存里面有，就直接缓存里面拿
        val cacheEntity = lruCache[bgUrl]
        // A hit reuses the entity parsed earlier for the same full string and skips both the local
        // lookup and the network decode.
        if (cacheEntity != null) {
            view()!!.setVideoItem(cacheEntity)
            view()!!.startAnimation()
            return
        }
        //获取文件名和路径前缀
        val svgaName = bgUrl.substring(bgUrl.lastIndexOf("/") + 1, bgUrl.length)
        // Split at the last slash: effect/hybgyh02.svga gives svgaName hybgyh02.svga and svgaPre
        // effect/.
        val svgaPre = bgUrl.substring(0, bgUrl.lastIndexOf("/") + 1)

        // On success the entity is shown, started and stored in lruCache, which holds at most 10
        // entries and evicts the least recently used.
        val parserCallback: SVGAParser.ParseCompletion = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                view()!!.setVideoItem(videoItem)
                view()!!.startAnimation()
                lruCache.put(bgUrl, videoItem) //缓存一份，以便下次直接用
            }

            // On a parse failure the local file stored under svgaName is deleted through
            // SvgaCacheManager, and the background view is left as it was.
            override fun onError() {
                SvgaCacheManager.getInstance().deleteSvga(svgaName)
            }
        }
        //判断出svga是否已经下载到本地
        val stream = SvgaCacheManager.getInstance().getSvgaStreamFromUrl(svgaPre, svgaName)
        // Without a local copy the full string is fetched as a URL; a relative path such as
        // effect/hybgyh02.svga makes the URL constructor throw MalformedURLException, which
        // reaches the catch in setDataAndStartAnim.
        if (stream == null) {
            svgaParser.decodeFromURL(URL(bgUrl), parserCallback)
        } else {
            svgaParser.decodeFromInputStream(stream, svgaName, parserCallback, true)
        }
    }

    /**
     * 获取背景 svga 控件
     */
    private fun view(): SVGAImageView? {
        // Returns null when the layout has no itemBgSvga, because the cast is to a nullable type.
        return findViewById<View>(R.id.itemBgSvga) as SVGAImageView?
    }

    /**
     * 播放礼物图标动画，然后显示礼物，并开始计数动画
     */
    private fun playGiftIconAnimation(v: View) {
        // The icon slide is built once: -180 dp to 0 on translationX, 200 ms start delay, 480 ms
        // accelerate-decelerate, with a GiftIconVisibilityListener.
        if (giftIconAnimation == null) {
            giftIconAnimation = ObjectAnimator.ofFloat(findViewById<View>(R.id.disGiftIcon) as ImageView, "translationX", AppUtils.dpToPxOrDefault(AppGlobals.context, -180.0f).toFloat(), 0f)
            if (giftIconAnimation != null) {
                giftIconAnimation!!.startDelay = 200
            }
            if (giftIconAnimation != null) giftIconAnimation!!.duration = 480
            if (giftIconAnimation != null) {
                giftIconAnimation!!.interpolator = AccelerateDecelerateInterpolator()
            }
            if (giftIconAnimation != null) {
                giftIconAnimation!!.addListener(GiftIconVisibilityListener(SoftReference(this)))
            }
        }
        // The pop shrinks v from 1.2 to 0.5 in 60 ms, then grows it from 0.5 to 1.0 in 60 ms, on
        // both axes together.
        val animatorX1 = ObjectAnimator.ofFloat(v, "scaleX", 1.2f, 0.5f)
        animatorX1.duration = 60
        val animatorY1 = ObjectAnimator.ofFloat(v, "scaleY", 1.2f, 0.5f)
        animatorY1.duration = 60
        val animatorX2 = ObjectAnimator.ofFloat(v, "scaleX", 0.5f, 1.0f)
        animatorX2.duration = 60
        val animatorY2 = ObjectAnimator.ofFloat(v, "scaleY", 0.5f, 1.0f)
        animatorY2.duration = 60
        val animatorSet1 = AnimatorSet()
        animatorSet1.play(animatorX2).with(animatorY2)
        val animatorSet2 = AnimatorSet()
        animatorSet2.play(animatorX1).with(animatorY1).before(animatorSet1)
        // The listener sits on the shrink set and holds v only through a SoftReference.
        animatorSet2.addListener(CountViewVisibilityListener(SoftReference(v)))
        val animatorSet = AnimatorSet()
        // The pop starts only after the icon slide ends, at 200 + 480 = 680 ms, and finishes at
        // 800 ms, the same length as the entrance animation.
        animatorSet.play(giftIconAnimation).before(animatorSet2)
        animatorSet.start()
    }

    /**
     * Plays the same 120 ms pop and CountViewVisibilityListener on v as playGiftIconAnimation, but
     * right away without the gift icon slide; showGiftMessage uses it for follow-up hits.
     */
    private fun playCountGroupScale(v: View){
        val animatorX1 = ObjectAnimator.ofFloat(v, "scaleX", 1.2f, 0.5f)
        animatorX1.duration = 60
        val animatorY1 = ObjectAnimator.ofFloat(v, "scaleY", 1.2f, 0.5f)
        animatorY1.duration = 60
        val animatorX2 = ObjectAnimator.ofFloat(v, "scaleX", 0.5f, 1.0f)
        animatorX2.duration = 60
        val animatorY2 = ObjectAnimator.ofFloat(v, "scaleY", 0.5f, 1.0f)
        animatorY2.duration = 60
        val animatorSet1 = AnimatorSet()
        animatorSet1.play(animatorX2).with(animatorY2)
        val animatorSet2 = AnimatorSet()
        animatorSet2.play(animatorX1).with(animatorY1).before(animatorSet1)
        animatorSet2.addListener(CountViewVisibilityListener(SoftReference(v)))
        val animatorSet = AnimatorSet()
        animatorSet.play(animatorSet2)
        animatorSet.start()
    }

    /**
     * Runs when message 0 fires: plays R.anim.alpha_in for 300 ms with a PlayEndAnimationListener,
     * built once and reused, then marks the row INVISIBLE, which keeps its layout space where GONE
     * would not.
     */
    private fun fadeOutAndHide() {
        if (endAnimation == null) {
            endAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_in)
            if (endAnimation != null) {
                endAnimation!!.duration = 300
            }
            if (endAnimation != null) endAnimation!!.setAnimationListener(PlayEndAnimationListener(SoftReference(this)))
        }
        this.startAnimation(endAnimation)
        visibility = View.INVISIBLE
    }
}
