/*
 * Previews the signed-in user's dress-up item for one category. applyDressUp stops the running
 * animation and removes the current child, then uses the tab id to add one of eight lazily
 * inflated layouts. It fills that layout from AppGlobals.userInfo and the goods list, mostly from
 * its first item, and falls back to defaults when the list is null or empty. The enter-room
 * preview loops: each AnimatorSet carries a listener that clones and restarts it when it ends, and
 * animSet holds the current set so it can be paused on detach, resumed on attach and cancelled on
 * the next call. Badge images are counted, and downloaded on worker threads when missing, before
 * the badge text is built.
 */
package com.ixvavel.sixninexiu.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.DressUpGoods
import com.ixvavel.sixninexiu.bean.DressUpTab
import com.ixvavel.sixninexiu.bean.UserCustomLevel
import com.ixvavel.sixninexiu.common.download.FileDownloader
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DisplayUtil
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.NobleEnterSvgaCallback
import com.ixvavel.sixninexiu.common.util.SvgaAnimationLoader
import com.ixvavel.sixninexiu.common.util.SvgaImageViewCallback
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager
import com.ixvavel.sixninexiu.common.util.gift.LiveRoomGiftView
import com.ixvavel.sixninexiu.view.shape.RoundFrameLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser

import java.io.File
import java.lang.ref.SoftReference
import java.net.URL

import kotlin.math.max
import kotlin.math.min

/**
 * Rounded frame whose one child is swapped on every applyDressUp call.
 */
class MyDressUpFrameView @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet? = null
) : RoundFrameLayout(context, attrs){
    /**
     * Each layout is inflated once, on first use, with this view as the parent for its layout
     * params but not attached. applyDressUp attaches it with addView after removeAllViews, so the
     * same instance comes back on each tab switch and keeps its earlier images, visibility and
     * margins. That is why the empty-goods branches reset what they show.
     */
    private val frameDressupLazy : View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_my_dressup_frame, this, false)
    }
    private val carDressupLazy : View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_my_dressup_car, this, false)
    }
    private val badgeDressupLazy : View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_my_dressup_badge_2, this, false)
    }
    private val bubbleDressupLazy : View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_my_dressup_bubble, this, false)
    }
    private val infoCardDressupLazy : View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_my_dressup_infocard, this, false)
    }
    private val micCircleDressupLazy : View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_my_dressup_mic_circle, this, false)
    }
    private val enterRoomDressupLazy : View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_my_dressup_enterroom, this, false)
    }
    private val enterFieldDressupLazy : View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_my_dressup_enter_field, this, false)
    }
    /**
     * Shared SVGA parser used to decode the mic-circle and enter-field effects.
     */
    val mSVGAParser: SVGAParser = SVGAParser.shareParser()
    private fun getFrameDressupView() : View{
        return frameDressupLazy
    }
    private fun getCarDressupView() : View{
        return carDressupLazy
    }
    private fun getBadgeDressupView() : View{
        return badgeDressupLazy
    }
    private fun getBubbleDressupView() : View{
        return bubbleDressupLazy
    }
    private fun getInfoCardDressupView() : View{
        return infoCardDressupLazy
    }
    private fun getMicCircleDressupView() : View{
        return micCircleDressupLazy
    }
    private fun getEnterRoomDressupView() : View{
        return enterRoomDressupLazy
    }
    private fun getEnterFieldDressUpView() : View{
        return enterFieldDressupLazy
    }

    /**
     * The enter-room AnimatorSet now running, or null. The restart listeners replace it with a
     * clone on every cycle, so applyDressUp, onAttachedToWindow and onDetachedFromWindow act on
     * the latest cycle.
     */
    var animSet: AnimatorSet? = null
    /**
     * Slides the view in, then slides it out again after a delay; restarts itself when finished.
     */
    private fun playSlideIn(targetView : View, isNew : Boolean) {
        // On a repeat the previous set is cloned. AnimatorSet.clone copies its child animators and
        // its listeners, so the restart listener comes along and the loop goes on without a new
        // one being attached.
        if (animSet != null && !isNew) {
            animSet = animSet!!.clone()
        } else {
            animSet = AnimatorSet()
            // Both moves span the width from AppGlobals.getScreenMinSide: in from the right, out
            // to the left. Example: at 1080 px, translationX goes 1080→0 in 500 ms, holds for 1500
            // ms, then goes 0→-1080 in 500 ms, so one cycle takes 2.5 s.
            val screenWidth = AppGlobals.getScreenMinSide(context)
            val slideIn = ObjectAnimator.ofFloat(targetView, "translationX", screenWidth.toFloat(), 0f).apply {
                setDuration(500)
            }
            val slideOut = ObjectAnimator.ofFloat(targetView, "translationX", 0f, -screenWidth.toFloat()).apply {
                setDuration(500)
                startDelay = 1500
            }
            // Only a newly built set gets the restart listener; clones inherit it.
            attachSlideListener(targetView)
            animSet?.playSequentially(slideIn, slideOut)
        }
        animSet?.start()
    }
    /**
     * The listener holds this view and the target only through soft references, so once either has
     * been cleared the loop stops at the next end.
     */
    private fun attachSlideListener(targetView : View) {
        animSet?.addListener(
            AnimRestartListener(
                SoftReference(this),
                SoftReference(targetView)
            )
        )
    }
    /**
     * When a cycle ends, restarts the slide with isNew false, so the next cycle is a clone. If
     * either soft reference has been cleared, nothing is restarted.
     */
    class AnimRestartListener(val dressUpFrameView : SoftReference<MyDressUpFrameView>, val view : SoftReference<View>) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {
            view.get()?.let { tv ->
                dressUpFrameView.get()?.playSlideIn(tv, false)
            }

        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationRepeat(animation: Animator?) {

        }

    }

    /**
     * Slide in → star twinkles → light sweeps over → slide out.
     *
     * isNew: build a new animation; otherwise the current one is cloned
     */
    private fun playStarSequence(animRoot : View, starView : View, lightView : View, isNew : Boolean) {
        // The star starts hidden on every cycle. ShowViewsListener shows it, together with the
        // light, once the 600 ms slide-in ends.
        animRoot.clearAnimation()
        starView.clearAnimation()
        lightView.clearAnimation()
        starView.visibility = View.INVISIBLE
        val screenWidth = AppGlobals.getScreenMinSide(context)
        // A clone copies the child animators too, together with their own ShowViewsListener and
        // HideLightListener.
        if (!isNew && animSet != null) {
            animSet = animSet!!.clone()
        } else {
            animSet = AnimatorSet()
            val rootSlideIn = ObjectAnimator.ofFloat(animRoot, "translationX", screenWidth.toFloat(), 0f).apply {
                duration = 600
                addListener(ShowViewsListener(SoftReference(lightView), SoftReference(starView)))
            }
            val rootSlideOut = ObjectAnimator.ofFloat(animRoot, "translationX", 0f, -screenWidth.toFloat()).apply {
                startDelay = 3000
                duration = 600
            }

            // The star grows from 0.2 to 1 in 800 ms, shrinks back to 0.2 in 800 ms, then grows to
            // 1.1 over 1400 ms. X and Y run together at each stage, and the linear interpolator
            // set on the set applies to all its children.
            val zoomInX = ObjectAnimator.ofFloat(starView, "scaleX", 0.2f, 1f).apply {
                duration = 800
            }
            val zoomInY = ObjectAnimator.ofFloat(starView, "scaleY", 0.2f, 1f).apply {
                duration = 800
            }
            val zoomOutX = ObjectAnimator.ofFloat(starView, "scaleX", 1f, 0.2f).apply {
                duration = 800
            }
            val zoomOutY = ObjectAnimator.ofFloat(starView, "scaleY", 1f, 0.2f).apply {
                duration = 800
            }
            val zoomXInX = ObjectAnimator.ofFloat(starView, "scaleX", 0.2f, 1.1f)
            zoomXInX.duration = 1400
            val zoomXInY = ObjectAnimator.ofFloat(starView, "scaleY", 0.2f, 1.1f)
            zoomXInY.duration = 1400
            val starAnimator = AnimatorSet()
            starAnimator.interpolator = LinearInterpolator()
            starAnimator.play(zoomInX).with(zoomInY).before(zoomOutX)
            starAnimator.play(zoomOutX).with(zoomOutY).before(zoomXInX)
            starAnimator.play(zoomXInX).with(zoomXInY)
            starAnimator.startDelay = 600


            // The light moves from translationX 0 to 145 dp over 1500 ms, starting after the 600
            // ms slide-in, so it ends at 2100 ms. HideLightListener then hides it.
            val lightAnimator = ObjectAnimator.ofFloat(
                lightView,
                "translationX",
                0f,
                DisplayUtil.dpToPxOrDefault(context, 145f).toFloat()
            ).apply {
                duration = 1500
                startDelay = 600
                addListener(HideLightListener(
                    SoftReference(context),
                    SoftReference(lightView),
                    SoftReference(starView)))
            }
            // Builder relations refer to the node given to play(), so the slide-out is ordered
            // only after the slide-in. It starts at 600 + 3000 = 3600 ms, which is also when the
            // star ends (600 + 800 + 800 + 1400). A full cycle is 4200 ms.
            animSet?.play(rootSlideIn)?.with(starAnimator)?.with(lightAnimator)?.before(rootSlideOut)

            attachStarListener(animRoot, starView, lightView)
        }
        animSet?.start()
    }

    /**
     * Shows the star and the light when the slide-in ends. A view whose reference has been cleared
     * is skipped.
     */
    class ShowViewsListener(val lightView : SoftReference<View>, val starView : SoftReference<View>) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
            starView.get()?.visibility = View.VISIBLE
            lightView.get()?.visibility = View.VISIBLE
        }

        override fun onAnimationStart(animation: Animator?) {

        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationRepeat(animation: Animator?) {

        }
    }
    /**
     * When the light sweep ends at about 2100 ms, it sets the light's x to 50 dp, makes the light
     * GONE and the star INVISIBLE. So the star is visible only from 600 to 2100 ms of each cycle,
     * although its scaling runs until 3600 ms. The next sweep animates translationX from 0 again,
     * whatever x was set here.
     */
    class HideLightListener(val context : SoftReference<Context>, val lightView: SoftReference<View>, val starView: SoftReference<View>) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {
            context.get()?.let { ctx ->
                lightView.get()?.x = DisplayUtil.dpToPxOrDefault(ctx, 50f).toFloat()
            }
            lightView.get()?.visibility = View.GONE
            starView.get()?.visibility = View.INVISIBLE
        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationRepeat(animation: Animator?) {

        }

    }

    private fun attachStarListener(animRoot : View, starView : View, lightView : View) {
        animSet?.addListener(
            AnimChainListener(
                SoftReference(this),
                SoftReference(animRoot),
                SoftReference(starView),
                SoftReference(lightView)
            )
        )
    }
    /**
     * Restarts the star sequence with isNew false when the whole set ends. All three views must
     * still be reachable; if any has been cleared, the loop stops.
     */
    class AnimChainListener(
        val dressUpFrameView : SoftReference<MyDressUpFrameView>,
        val animRoot : SoftReference<View>,
        val starView : SoftReference<View>,
        val lightView : SoftReference<View>
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {
            if (animRoot.get() == null || starView.get() == null || lightView.get() == null) {
                return
            }
            dressUpFrameView.get()?.playStarSequence(animRoot.get()!!, starView.get()!!, lightView.get()!!, false)
        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationRepeat(animation: Animator?) {

        }
    }

    /**
     * Items counted so far in checkBadgeRes. It is reset at the start of each call, and download
     * callbacks update it only through runOnMainThread.
     */
    private var badgeLoadCount = 0

    /**
     * Calls onResReady once every item is counted. Items with no badge id, the special id, or a
     * file already in the zip folder count at once; the rest count when their download succeeds.
     * Example: with 3 items, 2 local and 1 downloading, the count is 2 after the loop and
     * onResReady runs when the download finishes. A failed download also counts, and its badge is
     * left out later because no file exists for it.
     */
    private fun checkBadgeRes(dressUpGoods: MutableList<DressUpGoods>, onResReady: () -> Unit) {
        badgeLoadCount = 0
        dressUpGoods.forEach { good ->
            if (good.badge_id == null || TextUtils.isEmpty(good.badge_id) || TextUtils.equals(good.badge_id, "20200720003")) {
                badgeLoadCount += 1
            } else {
                val zipFile = CommonUtils.getZipFolderForContext(context)
                // A badge file is looked up by its bare id, with no extension, in the zip folder.
                // downloadBadge is given the same id as the file name.
                if (File(zipFile, good.badge_id!!).exists()) {
                    badgeLoadCount += 1
                } else {
                    // The id and ".png" are appended to the base path resolved by
                    // resolveResourceUrl. Example: id 42 gives "<resolved base>42.png".
                    val badgeUrl = AppConfig.getInstance().resolveResourceUrl("https://img.cdn.example/public/img/badge/") + good.badge_id + ".png"
                    downloadBadge(badgeUrl, good.badge_id!!, object : FileDownloader.DownloadListener2 {
                        override fun onDownloading(progress: Long, total: Long) {

                        }

                        override fun onDownloadSuccess(file: File?) {
                            // The download runs on the thread started in downloadBadge, so the
                            // count and the ready callback are posted to the main thread.
                            runOnMainThread({
                                badgeLoadCount += 1
                                if (badgeLoadCount == dressUpGoods.size) {
                                    onResReady()
                                }
                            })
                        }

                        override fun onDownloadFailed(e: java.lang.Exception?) {
                            runOnMainThread({
                                badgeLoadCount += 1
                                if (badgeLoadCount == dressUpGoods.size) {
                                    onResReady()
                                }
                            })
                        }
                    })
                }
            }

            // This check runs after every item, so when all items are local the callback fires on
            // the last iteration.
            if (badgeLoadCount == dressUpGoods.size) {
                onResReady()
            }
        }
    }

    private fun downloadBadge(url: String, fileName: String, callback: FileDownloader.DownloadListener2) {
        context ?: return
        // Each badge download gets its own thread. Exceptions thrown out of the download are
        // printed and reported to the callback as a failure.
        Thread(Runnable {
            try {
                CommonUtils.downloadFileWithCallback(CommonUtils.getZipFolderForContext(context), url, fileName, callback)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                callback.onDownloadFailed(e)
            }
        }).start()
    }

    /**
     * Builds the nickname text. A level icon span replaces an appended " [levelbadge]"
     * placeholder, and each available badge replaces an appended " <badge id>". Hosts (is_anchor
     * == 1) get the icon for their creditlevel; other users get the bitmap for their wealthlevel
     * and uid. Nothing is set when userInfo is null.
     */
    private fun setBadgeData(tvMyDressupBadge: TextView, dressUpGoods: MutableList<DressUpGoods>?, isDress: Boolean) {
        AppGlobals.userInfo?.let {
            val nickname = it.nickname
            val ssbContentBadge = SpannableStringBuilder(nickname)
            val levelBitmap =
                if (it.is_anchor == 1)
                    BitmapFactory.decodeResource(resources, CommonUtils.getHostLevelIcon(it.creditlevel))
                else
                    CommonUtils.getUserLevelBitmap(context, it.wealthlevel, it.uid.toString())
            if (levelBitmap != null) {
                ssbContentBadge.append(" [levelbadge]")
                val levelBadgeSpan = BitmapImageSpan(context, levelBitmap)
                val startLevel = ssbContentBadge.indexOf("[levelbadge]")
                // The span covers only the 12 characters of "[levelbadge]", not the leading space.
                // Example: for nickname "Ann" the text is "Ann [levelbadge]", indexOf returns 4
                // and the span covers 4 to 16.
                ssbContentBadge.setSpan(levelBadgeSpan, startLevel, startLevel + 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            if (dressUpGoods.isNullOrEmpty()) {
                // With no goods, the text is just the nickname and level icon; the bubble tab
                // always takes this path.
                tvMyDressupBadge.text = ssbContentBadge

            } else {
                // Make sure the badge images are available locally before use
                checkBadgeRes(dressUpGoods) {
                    // Runs after every badge is counted. Bitmaps are built on a worker thread: the
                    // special id is loaded synchronously from its url and the rest from files in
                    // the zip folder; any badge whose bitmap is null is left out. The text is set
                    // on the main thread.
                    Thread(Runnable {
                    dressUpGoods.forEach { badgeDressUpGood ->
                        val badgeBitmap =
                            if (TextUtils.equals(badgeDressUpGood.badge_id, "20200720003"))
                                GlideImageLoader.loadBitmapSyncSimple(context, badgeDressUpGood.url)
                            else
                                getBadgeBitmap(badgeDressUpGood.badge_id)
                        if (badgeBitmap == null) {
                            return@forEach
                        }

                        badgeDressUpGood.badge_id?.let { badgeId ->
                            ssbContentBadge.append(" $badgeId")
                            val badgeSpan = BitmapImageSpan(context, badgeBitmap, 1, true)
                            // The span starts at the first character of the appended id. Example:
                            // after "Ann [levelbadge]" (16 characters), appending " 77" gives
                            // length 19, so the span covers 17 to 19.
                            val start = ssbContentBadge.length - badgeId.length
                            ssbContentBadge.setSpan(badgeSpan, start, start + badgeId.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }

                    runOnMainThread({ tvMyDressupBadge.text = ssbContentBadge })
                    }).start()
                }

            }
        }
    }

    /**
     * Returns the badge decoded from the zip-folder file named by the id. It returns null for a
     * null id, a missing file, or an IndexOutOfBounds or NullPointer exception during the load;
     * other exceptions propagate. setBadgeData calls it from a worker thread.
     */
    fun getBadgeBitmap(badgeId: String?): Bitmap? {
        if (badgeId == null) {
            return null
        }
        try {
            val badgeFile = File(CommonUtils.getZipFolderForContext(context), badgeId)
            return if (badgeFile.exists()) GlideImageLoader.loadLocalBitmap(badgeFile) else null
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return null
    }

    @SuppressLint("SetTextI18n")
    fun applyDressUp(dressUpTab: DressUpTab, dressUpGoods: MutableList<DressUpGoods>?, video_dress_up_anim : LiveRoomGiftView,isDress : Boolean) {
        if (animSet != null) {
            // The listeners are removed first because AnimatorSet.cancel also reports
            // onAnimationEnd. Without this, the restart listener would start a cloned loop on the
            // layout being replaced.
            animSet?.removeAllListeners()
            animSet?.cancel()
            animSet = null
        }
        // Only detaches the old preview. Its lazy instance survives and is re-added with its old
        // state when the same tab comes back.
        removeAllViews()

        // Each id adds one layout: 1 frame, 2 car, 3 badge, 4 bubble, 5 info card, 6 mic circle, 7
        // enter room, 8 enter field. Any other id shows a centred hint text instead.
        when (dressUpTab.id) {
            1 -> {
                this@MyDressUpFrameView.addView(getFrameDressupView())
                AppGlobals.userInfo?.let {
                    GlideImageLoader.loadDefaultHeadImage(
                        context,
                        it.avatarUrl120,
                        getFrameDressupView().findViewById<RoundedImageView>(R.id.iv_dressup_avatar)
                    )


                    // This writes into the global userInfo. The head-frame fields become the first
                    // item's frame_id and headframeFullUrl, or empty strings when there are no
                    // goods.
                    it.headframe = if (dressUpGoods.isNullOrEmpty()) "" else dressUpGoods[0].frame_id
                    it.headframeFullUrl = if (dressUpGoods.isNullOrEmpty()) "" else dressUpGoods[0].headframeFullUrl
                }

                if (!dressUpGoods.isNullOrEmpty()) {
                    // A non-empty full url takes precedence; otherwise frame_id is passed to
                    // playSvga.
                    if (TextUtils.isEmpty(dressUpGoods[0].headframeFullUrl)) {
                        SvgaAnimationLoader.getInstance().playSvga(getFrameDressupView().findViewById(R.id.svga_dressup_frame), dressUpGoods[0].frame_id)
                    }else {
                        SvgaAnimationLoader.getInstance().playSvga(getFrameDressupView().findViewById(R.id.svga_dressup_frame), dressUpGoods[0].headframeFullUrl)
                    }
                }else {
                    // Stops the reused SVGA view and clears it, so the frame from an earlier
                    // preview is not left on screen.
                    getFrameDressupView().findViewById<SVGAImageView>(R.id.svga_dressup_frame)?.stopAnimation(true)
                }
            }
            2 -> {
                this@MyDressUpFrameView.addView(getCarDressupView())

                if (!dressUpGoods.isNullOrEmpty()) {
                    GlideImageLoader.loadImageWithFallbackId(context, dressUpGoods[0].imgurl,
                        getCarDressupView().findViewById<ImageView>(R.id.iv_my_dressup_car), R.drawable.icon_my_dressup_car_default)

                    dressUpGoods[0].gid?.let { gid ->
                        val ivMyDressupCarPlay = getCarDressupView().findViewById<ImageView>(R.id.iv_my_dressup_car_play)
                        // The play button shows when the item reports is_resources() == 1, or when
                        // AppInitDownloadResHelper has a version recorded for this gid with the
                        // argument 3.
                        val showPlayBtn = dressUpGoods[0].is_resources() == 1 || !TextUtils.isEmpty(AppInitDownloadResHelper.getVersion(gid, 3))
                        ivMyDressupCarPlay?.setVisibleOrGoneNonNull(showPlayBtn)
                        // The click hands this gid and the gift view to VideoPlayClickListener.
                        // Without a gid, the button keeps its earlier visibility and listener.
                        getCarDressupView().findViewById<ImageView>(R.id.iv_my_dressup_car_play)?.setOnClickListener(VideoPlayClickListener(gid, this, dressUpGoods, video_dress_up_anim))
                    }

                }else {
                    getCarDressupView().findViewById<ImageView>(R.id.iv_my_dressup_car)?.setImageResource(R.drawable.icon_my_dressup_car_default)
                    getCarDressupView().findViewById<ImageView>(R.id.iv_my_dressup_car_play)?.visibility = View.GONE
                }
            }
            3 -> {
                this@MyDressUpFrameView.addView(getBadgeDressupView())

                getBadgeDressupView().findViewById<RoundTextView>(R.id.tv_my_dressup_badge)?.let { tvMyDressupBadge ->
                    if (!dressUpGoods.isNullOrEmpty()) {
                        setBadgeData(tvMyDressupBadge, dressUpGoods,isDress)
                    }else {
                        setBadgeData(tvMyDressupBadge, null,false)
                    }
                }
            }
            4 -> {
                this@MyDressUpFrameView.addView(getBubbleDressupView())
                AppGlobals.userInfo?.let { userInfo ->
                    getBubbleDressupView().findViewById<TextView>(R.id.tv_nickname).text = userInfo.nickname
                    setBadgeData(getBubbleDressupView().findViewById(R.id.tv_nickname), null, false)
                }

                if (!dressUpGoods.isNullOrEmpty()) {
                    // Scale is the rounded ScreenUtils.getScreenDensity() halved, clamped to 1.0..1.5. Size is 3 dp times
                    // the part of the scale above 1. Example: rounding to 3 gives 1.5, and at 3 px
                    // per dp size = (9 × 0.5).toInt() = 4; rounding to 1 or 2 gives 1.0 and size
                    // 0.
                    var scale = max(min(Math.round(ScreenUtils.getScreenDensity()) / 2.0F, 1.5F), 1.0F)
                    var size = (dpToPxInt(context, 3) * (scale - 1)).toInt()
                    dressUpGoods[0].chat_path?.let { path ->
                        if (path.size >= 5) {
                            path.forEachIndexed { index, url ->
                                if (!TextUtils.isEmpty(url) && getBubbleDressupView().findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(index) is ImageView) {
                                    val view = getBubbleDressupView().findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(index) as ImageView
                                    if (index != 0) {
                                        Glide.with(context).asBitmap().load(url).into(
                                            BadgeBitmapTarget(view, this, scale, size))
                                    }else {
                                        (view.layoutParams as ViewGroup.MarginLayoutParams).setMargins(size, size, size, size)
                                        Glide.with(context).asFile().load(url).into(
                                            FrameFileTarget(view, this, scale, size)
                                        )
                                    }
                                }
                            }
                        }
                    }

                }else {
                    // The defaults are restored by hand because the layout is reused.
                    // FrameFileTarget may have set a nine-patch background on iv_bubble_bg, and
                    // the corner images may still hold earlier bitmaps.
                    getBubbleDressupView().findViewById<ConstraintLayout>(R.id.cl_chat_container).setBackgroundResource(R.drawable.shape_chat_bg)
                    getBubbleDressupView().findViewById<ImageView>(R.id.iv_bubble_bg).background = null
                    getBubbleDressupView().findViewById<ImageView>(R.id.iv_bubble_bl).setImageDrawable(null)
                    getBubbleDressupView().findViewById<ImageView>(R.id.iv_bubble_br).setImageDrawable(null)
                    getBubbleDressupView().findViewById<ImageView>(R.id.iv_bubble_tl).setImageDrawable(null)
                    getBubbleDressupView().findViewById<ImageView>(R.id.iv_bubble_tr).setImageDrawable(null)
                }

            }
            5 -> {
                this@MyDressUpFrameView.addView(getInfoCardDressupView())

                // The params were created by the inflate call with this view as parent, so they
                // are MarginLayoutParams. They give the card 10 dp on each side.
                getInfoCardDressupView().layoutParams.let {
                    (it as ViewGroup.MarginLayoutParams).leftMargin = dpToPxInt(context, 10)
                    it.rightMargin = dpToPxInt(context, 10)
                }

                AppGlobals.userInfo?.let {
                    getInfoCardDressupView().findViewById<TextView>(R.id.tv_infocard_nickname).text = it.nickname
                    GlideImageLoader.loadDefaultHeadImage(
                        context,
                        it.avatarUrl120,
                        getInfoCardDressupView().findViewById<RoundedImageView>(R.id.iv_infocard_avatar)
                    )
                }


                if (!dressUpGoods.isNullOrEmpty()) {
                    // nameplate_img fills the card background, and nameplate_frame is loaded into
                    // the frame view through loadDefaultHeadImage.
                    GlideImageLoader.loadUrlImage(context, dressUpGoods[0].nameplate_img,
                        getInfoCardDressupView().findViewById<ImageView>(R.id.iv_infocard_bg))

                    GlideImageLoader.loadDefaultHeadImage(context, dressUpGoods[0].nameplate_frame,
                        getInfoCardDressupView().findViewById<ImageView>(R.id.iv_infocard_frame))
                }else {
                    getInfoCardDressupView().findViewById<ImageView>(R.id.iv_infocard_frame).setImageDrawable(null)
                    getInfoCardDressupView().findViewById<ImageView>(R.id.iv_infocard_bg).setImageDrawable(null)
                }
            }
            6 -> {
                this@MyDressUpFrameView.addView(getMicCircleDressupView())

                AppGlobals.userInfo?.let {
                    GlideImageLoader.loadDefaultHeadImage(context, it.avatarUrl120,
                        getMicCircleDressupView().findViewById<RoundedImageView>(R.id.iv_miccircle_avatar))
                }

                if (!dressUpGoods.isNullOrEmpty()) {
                    // The SVGA view is made visible and set to clear its content when detached,
                    // before anything is decoded.
                    if (getMicCircleDressupView().findViewById<SVGAImageView>(R.id.svga_miccircle) != null) {
                        getMicCircleDressupView().findViewById<SVGAImageView>(R.id.svga_miccircle).visibility = View.VISIBLE
                        getMicCircleDressupView().findViewById<SVGAImageView>(R.id.svga_miccircle).clearsAfterDetached = true
                    }
                    // The decode is asynchronous; the callback holds the SVGA view only through a
                    // soft reference. With an empty imgurl the view stays visible but nothing is
                    // decoded.
                    if (!dressUpGoods[0].imgurl.isNullOrEmpty()) {
                        mSVGAParser.decodeFromURL(URL(dressUpGoods[0].imgurl), SvgaImageViewCallback(
                            SoftReference(getMicCircleDressupView().findViewById<SVGAImageView>(R.id.svga_miccircle))), null) }
                }else {
                    getMicCircleDressupView().findViewById<SVGAImageView>(R.id.svga_miccircle).clearAnimation()
                }
            }
            7 -> {
                this@MyDressUpFrameView.addView(getEnterRoomDressupView())

                AppGlobals.userInfo?.let {
                    // The nickname gets a fixed suffix. The margin is set to 20 dp on every call,
                    // because the plain low-level branch below changes it to 0 on this reused
                    // view.
                    getEnterRoomDressupView().findViewById<TextView>(R.id.tv_enter_content).text = it.nickname + " 进入直播间"
                }
                (getEnterRoomDressupView().findViewById<TextView>(R.id.tv_enter_content).layoutParams as ViewGroup.MarginLayoutParams).marginStart = dpToPxInt(context, 20)

                if (!dressUpGoods.isNullOrEmpty()) {
                    getEnterRoomDressupView().findViewById<TextView>(R.id.tv_enter_level).text = ""
                    Glide.with(context).load(dressUpGoods[0].imgurl).into(getEnterRoomDressupView().findViewById<ImageView>(R.id.iv_enterroom_bg))
                    // The star sequence needs both special_sao, loaded into iv_light, and
                    // special_icon, loaded into iv_star. If either is empty, only the plain slide
                    // loops.
                    if (TextUtils.isEmpty(dressUpGoods[0].special_sao) || TextUtils.isEmpty(dressUpGoods[0].special_icon)){  // no star effect

                        val cl_enterroom_container = getEnterRoomDressupView().findViewById<ConstraintLayout>(R.id.cl_enterroom_container)
                        playSlideIn(cl_enterroom_container,true)
                    }else{
                        Glide.with(context).load(dressUpGoods[0].special_icon).into(getEnterRoomDressupView().findViewById<ImageView>(R.id.iv_star))
                        Glide.with(context).load(dressUpGoods[0].special_sao).into(getEnterRoomDressupView().findViewById<ImageView>(R.id.iv_light))

                        val rootView = getEnterRoomDressupView().findViewById<ConstraintLayout>(R.id.cl_enterroom_container)
                        // Lookups through this frame find the star and light views of the
                        // enter-room layout, since that layout is now the only child.
                        val starView = findViewById<ImageView>(R.id.iv_star)
                        val lightView = findViewById<ImageView>(R.id.iv_light)
                        playStarSequence(rootView, starView, lightView, true)
                    }

                }else    {
                    // Without goods and without userInfo, the method ends with the layout showing
                    // whatever it held before.
                    val userInfo = AppGlobals.userInfo ?: return

                    // isVipSeat == 1 takes precedence over wealth level: it always gets the fixed
                    // images and the star sequence.
                    if (userInfo.isVipSeat==1){
                        getEnterRoomDressupView().findViewById<ImageView>(R.id.iv_light).setImageResource(R.drawable.ic_enter_room_light03)
                        getEnterRoomDressupView().findViewById<ImageView>(R.id.iv_enterroom_bg).setImageResource(R.drawable.bg_rich_man_come_guest)
                        getEnterRoomDressupView().findViewById<TextView>(R.id.tv_enter_level).text = "贵宾"
                        val rootView = getEnterRoomDressupView().findViewById<ConstraintLayout>(R.id.cl_enterroom_container)
                        val starView = findViewById<ImageView>(R.id.iv_star)
                        val lightView = findViewById<ImageView>(R.id.iv_light)
                        playStarSequence(rootView, starView, lightView, true)
                    }else{
                        getEnterRoomDressupView().findViewById<TextView>(R.id.tv_enter_level).text = getLevelName(userInfo.uid, userInfo.wealthlevel)
                        // Wealth levels 11 to 22 get the plain slide loop and 23 or more get the
                        // star sequence. Below 11 the banner is static, with a plain text
                        // background and no level name.
                        if (11 <= userInfo.wealthlevel && 22 >= userInfo.wealthlevel) {
                            getEnterRoomDressupView().findViewById<ImageView>(R.id.iv_light).setImageResource(R.drawable.ic_enter_room_light)
                            getEnterRoomDressupView().findViewById<ImageView>(R.id.iv_enterroom_bg).setImageResource(R.drawable.bg_rich_man_come_momal)

                            val cl_enterroom_container = getEnterRoomDressupView().findViewById<ConstraintLayout>(R.id.cl_enterroom_container)
                            playSlideIn(cl_enterroom_container, true)
                        } else if (userInfo.wealthlevel >= 23) {
                            getEnterRoomDressupView().findViewById<ImageView>(R.id.iv_light).setImageResource(R.drawable.ic_enter_room_light02)
                            getEnterRoomDressupView().findViewById<ImageView>(R.id.iv_enterroom_bg).setImageResource(R.drawable.bg_rich_man_come_higher)
                            val rootView = getEnterRoomDressupView().findViewById<ConstraintLayout>(R.id.cl_enterroom_container)
                            val starView = findViewById<ImageView>(R.id.iv_star)
                            val lightView = findViewById<ImageView>(R.id.iv_light)
                            playStarSequence(rootView, starView, lightView, true)
                        } else {
                            // translationX is reset because the reused container may still hold
                            // the offset of a slide that was cancelled mid-move.
                            getEnterRoomDressupView().findViewById<ConstraintLayout>(R.id.cl_enterroom_container).translationX = 0f
                            (getEnterRoomDressupView().findViewById<TextView>(R.id.tv_enter_content).layoutParams as ViewGroup.MarginLayoutParams).marginStart = dpToPxInt(context, 0)
                            getEnterRoomDressupView().findViewById<TextView>(R.id.tv_enter_content)
                                .background = ContextCompat.getDrawable(context, R.drawable.shape_5c000000_corner8)
                            getEnterRoomDressupView().findViewById<TextView>(R.id.tv_enter_level).text = ""
                        }
                    }



                }
            }
            8 -> {

                this@MyDressUpFrameView.addView(getEnterFieldDressUpView())

                // With no goods, only the nickname text line is shown; with goods, the SVGA view
                // replaces it.
                if(dressUpGoods.isNullOrEmpty()){
                    getEnterFieldDressUpView().findViewById<ImageView>(R.id.svga_enter_field).visibility = View.GONE
                    getEnterFieldDressUpView().findViewById<TextView>(R.id.tv_enter_field_content).visibility = View.VISIBLE
                    AppGlobals.userInfo?.let {
                        getEnterFieldDressUpView().findViewById<TextView>(R.id.tv_enter_field_content).text = it.nickname + " 进入直播间"
                    }
                }else{
                    getEnterFieldDressUpView().findViewById<TextView>(R.id.tv_enter_field_content).visibility = View.GONE
                    getEnterFieldDressUpView().findViewById<SVGAImageView>(R.id.svga_enter_field).visibility = View.VISIBLE
                    val goods = dressUpGoods[0]
                    try {
                        // Both specialId and special_bit_map must be non-empty; otherwise the SVGA
                        // view is shown but nothing is decoded.
                        if (!(goods.specialId.isNullOrEmpty() || goods.special_bit_map.isNullOrEmpty())){
                            val notifyCallback = NobleEnterSvgaCallback(SoftReference(getEnterFieldDressUpView().findViewById(R.id.svga_enter_field)), goods.specialId, goods.special_bit_map)
                            val fileName = "enterroom_localtycoon_${goods.specialId}.svga"
                            // The file name is built from specialId, for example 12 gives
                            // "enterroom_localtycoon_12.svga". A cached stream is decoded when
                            // SvgaCacheManager has one; otherwise the same name is fetched from
                            // the resolved remote base. Exceptions from either path are printed
                            // and ignored.
                            val fileinputStream = SvgaResourceManager.SvgaCacheManager.getInstance().getActiveSvgaStream(fileName)
                            if (fileinputStream == null) {
                                mSVGAParser.decodeFromURL(URL(AppConfig.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/activeSvga/") + fileName),notifyCallback,null)
                            } else {
                                mSVGAParser.decodeFromInputStream(fileinputStream,fileName, notifyCallback, true, null, fileName)
                            }
                        }

                    }catch (e: java.lang.Exception){
                        e.printStackTrace()
                    }
                }


            }
            else -> {
                // Unknown tab ids get a white 14 sp message centred over the whole frame.
                context?.let {
                    val tvHint = TextView(it)
                    tvHint.setTextColor(ContextCompat.getColor(it, R.color.white))
                    tvHint.textSize = 14f
                    tvHint.text = "应用版本过低，请升级版本后查看！"
                    this@MyDressUpFrameView.addView(tvHint)
                    // addView gave the TextView default FrameLayout params, so the cast holds;
                    // they are then widened to MATCH_PARENT.
                    val lp = tvHint.layoutParams as FrameLayout.LayoutParams
                    lp.width = FrameLayout.LayoutParams.MATCH_PARENT
                    lp.height = FrameLayout.LayoutParams.MATCH_PARENT
                    tvHint.layoutParams = lp
                    tvHint.gravity = Gravity.CENTER
                }
            }
        }

    }
    /**
     * Returns the user_level_name entry at index status when the array is long enough. Example:
     * with 30 names, status 29 returns levels[29], while status 30 searches the application's
     * custom levels for this uid. Entries with uid 0 are skipped, and a fixed fallback name is
     * returned when nothing matches.
     */
    fun getLevelName(userId : Long, status : Int): String? {
        val levels = resources.getStringArray(R.array.user_level_name)
        if (status < levels.size) {
            return levels[status]
        }

        val types:MutableList<UserCustomLevel>? = ZalvoTiaApplication.getUserCustomLevels()

        // The uids are compared as decimal strings, which matches only when the two numbers are
        // equal.
        if(null != types && types.size > 0){
            for (cl : UserCustomLevel in types){


                if(cl == null || cl.uid == 0L){
                    continue
                }

                if(TextUtils.equals(userId.toString()+"",cl.uid.toString()+"")){
                    return cl.levelName
                }
            }
        }

        return "自封神"



    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes the latest cycle of the enter-room loop, if there is one.
        animSet?.resume()
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pausing keeps the set and its listeners, so onAttachedToWindow can continue the same
        // cycle.
        animSet?.pause()
    }
}
