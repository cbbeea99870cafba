/*
 * Shows a preview of one dress-up item inside this FrameLayout. showDressUp clears the current
 * children, picks a lazily inflated layout by the tab id, adds it, and fills it from the current
 * user in AppGlobals and from the DressUpGoods fields. Images load through Glide and SVGA
 * animations through the shared parser. Entry-effect previews run through the single animSet,
 * whose end listener restarts a clone so the preview loops until a new preview cancels it; attach
 * and detach resume and pause that set. Nickname badges are drawn as image spans, and a badge
 * missing on disk is downloaded in the background, after which the text is rebuilt.
 */
package com.ixvavel.sixninexiu.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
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

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.DressUpGoods
import com.ixvavel.sixninexiu.bean.DressUpTab
import com.ixvavel.sixninexiu.common.download.FileDownloader
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.NobleEnterSvgaCallback
import com.ixvavel.sixninexiu.common.util.SvgaAnimationLoader
import com.ixvavel.sixninexiu.common.util.SvgaImageViewCallback
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.gift.DressUpVideoManager
import com.ixvavel.sixninexiu.common.util.gift.LiveRoomGiftView
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser

import java.io.File
import java.io.FileInputStream
import java.lang.ref.SoftReference
import java.net.URL

import kotlin.math.max
import kotlin.math.min

class DressUpFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * This holds the looping entry animation for tabs 7 and its star/light variant. Each new
     * preview removes its listeners and cancels it before replacing it, and the end listeners
     * reassign it to a clone on every cycle.
     */
    var animSet: AnimatorSet? = null
    /**
     * Each preview layout is inflated once, on first use, with attachToRoot false, and the same
     * instance is re-added on later calls. State set by an earlier preview, such as visibility or
     * loaded images, stays until a later call overwrites it.
     */
    private val frameDressupView: View by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.layout_my_dressup_frame,
            this, false
        )
    }
    private val carDressupView: View by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.layout_my_dressup_car,
            this, false
        )
    }
    private val badgeDressupView: View by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.layout_my_dressup_badge_2,
            this, false
        )
    }
    private val anchorBadgeDressupView: View by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.layout_my_dressup_badge_anchor,
            this, false
        )
    }
    private val bubbleDressupView: View by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.layout_my_dressup_bubble,
            this, false
        )
    }
    private val infoCardDressupView: View by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.layout_my_dressup_infocard,
            this, false
        )
    }
    private val micCircleDressupView: View by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.layout_my_dressup_mic_circle,
            this, false
        )
    }
    private val enterRoomDressupView: View by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.layout_my_dressup_enterroom,
            this, false
        )
    }
    private val enterFieldDressUpView: View by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.layout_my_dressup_enter_field,
            this, false
        )
    }

    /**
     * The one parser instance for this view, used to decode the mic-circle SVGA for tab 6 and the
     * entry-field SVGA for tab 8.
     */
    val mSVGAParser: SVGAParser = SVGAParser.shareParser()

    /**
     * The preview is chosen by dressUpTab.id from 1 to 8, and any other id shows a fallback
     * message. isMine only matters for tab 2, where it picks gid over id. video_dress_up_anim is
     * used only by the tab-2 play button.
     */
    fun showDressUp(dressUpTab:DressUpTab,dressUpGoods: DressUpGoods,video_dress_up_anim: LiveRoomGiftView,isMine:Boolean=false){
        // The cached layouts can have only one parent, so the previous preview must be detached
        // before any of them is added again. Adding a view that already has a parent throws
        // IllegalStateException.
        removeAllViews()
        when(dressUpTab.id){
            1 ->{
                addView(frameDressupView)
                // With no user info, the avatar is left as it is, but the frame animation below
                // still plays.
                AppGlobals.userInfo?.let {
                    GlideImageLoader.loadDefaultHeadImage(
                        context, it.avatarUrl120,
                        frameDressupView.findViewById<RoundedImageView>(R.id.iv_dressup_avatar))
                }
                // headframeFullUrl wins when it is non-empty; frame_id is the fallback source for
                // the same SVGA view.
                if(TextUtils.isEmpty(dressUpGoods.headframeFullUrl)){
                    SvgaAnimationLoader.getInstance()
                        .playSvga(frameDressupView.findViewById<SVGAImageView>(R.id.svga_dressup_frame),dressUpGoods.frame_id)
                }else{
                    SvgaAnimationLoader.getInstance().playSvga(
                        frameDressupView.findViewById<SVGAImageView>(R.id.svga_dressup_frame),
                        dressUpGoods.headframeFullUrl
                    )
                }
            }
            2 ->{
                addView(carDressupView)
                GlideImageLoader.loadImageWithFallbackId(context,dressUpGoods.imgurl,carDressupView.findViewById<ImageView>(R.id.iv_my_dressup_car),R.drawable.icon_my_dressup_car_default)
                // The resource id is nullable. When it is null, the play icon keeps whatever
                // visibility and click handler it had before.
                val resouresId = if(isMine) dressUpGoods.gid else dressUpGoods.id
                resouresId?.let {
                    // The play icon is shown when is_resources() returns 1, or when
                    // AppInitDownloadResHelper reports a non-empty version for this id with type
                    // 3.
                    carDressupView.findViewById<ImageView?>(R.id.iv_my_dressup_car_play)?.let {  ivResourcesTag->
                        ivResourcesTag.setVisible(dressUpGoods.is_resources() == 1 || !TextUtils.isEmpty(AppInitDownloadResHelper.getVersion(resouresId, 3)))
                    }
                    LogUtil2.debug("dressUpGoods[0] " + dressUpGoods.toString())
                    carDressupView.findViewById<ImageView?>(R.id.iv_my_dressup_car_play)?.setOnClickListener {
                        // A click hands the id to DressUpVideoManager, which plays the effect on
                        // the LiveRoomGiftView passed in by the caller.
                        DressUpVideoManager.instance.showGift(video_dress_up_anim, resouresId)
                    }
                }
            }
            3 ->{
                AppGlobals.userInfo?.let {
                    // Anchors get the image-only anchor badge layout, except for this one badge
                    // id. Everyone else gets the badge drawn after the nickname. With no user
                    // info, nothing at all is added for this tab.
                    if (it.is_anchor == 1 && !dressUpGoods.badge_id.equals("20200720003")) {
                        this.addView(anchorBadgeDressupView)
                        // imgurl is preferred, and url is used only when imgurl is empty.
                        Glide.with(context).load(if (TextUtils.isEmpty(dressUpGoods.imgurl)) dressUpGoods.url else dressUpGoods.imgurl).into(anchorBadgeDressupView.findViewById<ImageView>(R.id.iv_badge_anchor))
                    } else {
                        addView(badgeDressupView)
                        badgeDressupView.findViewById<RoundTextView>(R.id.tv_my_dressup_badge)?.let {
                            applyNicknameBadge(it,dressUpGoods)
                        }
                    }
                }
            }
            4 ->{
                this.addView(bubbleDressupView)
                // The nickname is shown with only the level badge, since null goods skips the item
                // badge in applyNicknameBadge.
                AppGlobals.userInfo?.let {
                    bubbleDressupView.findViewById<TextView>(R.id.tv_nickname).setText(it.nickname)
                    bubbleDressupView.findViewById<TextView>(R.id.tv_nickname).let {
                        applyNicknameBadge(it,null)
                    }
                }
                // Scale factor clamped to the range [1.0, 1.5]
                val dressUpScale =
                    max(
                        min(
                            (Math.round(com.blankj.utilcode.util.ScreenUtils.getScreenDensity()) / 2f),
                            1.5f
                        ), 1.0f
                    )
                // The extra margin grows with density. A density of 2.0 rounds to 2, giving a
                // scale of 1.0 and zero padding. A density of 2.75 rounds to 3, giving 1.5, so the
                // padding is half the pixel size of 3 dp.
                val padding = (dressUpScale - 1) * dpToPxInt(context, 3)
                dressUpGoods.chat_path?.let {
                    // chat_path must hold at least 5 URLs or nothing is loaded. Each URL maps by
                    // index to the same-index child of cl_bubble_container, and empty URLs and
                    // non-ImageView children are skipped.
                    if (it.size < 5) return@let
                    it.forEachIndexed{position, url->
                        if (TextUtils.isEmpty(url)) return@forEachIndexed
                        if (findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(position) !is ImageView) {
                            return@forEachIndexed
                        }
                        val imageView = bubbleDressupView.findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(position) as ImageView
                        // Pieces after index 0 are loaded as bitmaps and resized by
                        // BadgeBitmapTarget. Index 0 is the stretchable body: it gets the padding
                        // as margins and is loaded as a raw file so the target can decode it
                        // itself and read its nine-patch chunk.
                        if (position != 0) {
                            Glide.with(context).asBitmap().load(url).into(BadgeBitmapTarget(imageView,this,padding.toInt()))
                        } else {
                            (imageView.layoutParams as MarginLayoutParams).setMargins(padding.toInt(), padding.toInt(), padding.toInt(), padding.toInt())
                            Glide.with(context).asFile().load(url).into(
                                NinePatchFileTarget(imageView,this,padding.toInt())
                            )
                        }
                    }
                }
            }
            5 ->{
                // The user's nickname and avatar are filled only when user info exists. The
                // nameplate image and frame come from the goods either way.
                this.addView(infoCardDressupView)
                AppGlobals.userInfo?.let {
                    infoCardDressupView.findViewById<TextView>(R.id.tv_infocard_nickname).let {  tvInfocardNickname->
                        tvInfocardNickname.text = it.nickname
                    }
                    GlideImageLoader.loadDefaultHeadImage(context,it.avatarUrl120,infoCardDressupView.findViewById<RoundedImageView>(R.id.iv_infocard_avatar))
                }
                // The text placeholder over the card background is hidden, and the nameplate image
                // loaded next fills that area.
                infoCardDressupView.findViewById<TextView>(R.id.tv_infocard_bg).setVisible(false)
                GlideImageLoader.loadUrlImage(context,dressUpGoods.nameplate_img,infoCardDressupView.findViewById<ImageView>(R.id.iv_infocard_bg))
                GlideImageLoader.loadDefaultHeadImage(context,dressUpGoods.nameplate_frame,infoCardDressupView.findViewById<ImageView>(R.id.iv_infocard_frame))
            }
            6 ->{
                this.addView(micCircleDressupView)
                AppGlobals.userInfo?.let {
                    GlideImageLoader.loadDefaultHeadImage(context,it.avatarUrl120,micCircleDressupView.findViewById<RoundedImageView>(R.id.iv_miccircle_avatar))
                }

                // The SVGA view is made visible and told to clear after detach. This matters
                // because the same view instance is reused each time this tab is previewed.
                micCircleDressupView?.let{
                    it.findViewById<SVGAImageView>(R.id.svga_miccircle)?.let {
                        it.visibility = View.VISIBLE
                        micCircleDressupView.findViewById<SVGAImageView>(R.id.svga_miccircle).clearsAfterDetached = true
                    }
                }
                val imgurl = dressUpGoods.imgurl
                // With an empty imgurl, the avatar shows without any ring animation. The callback
                // holds the view through a SoftReference, so a pending decode does not keep the
                // view alive.
                if (!imgurl.isNullOrEmpty()) {
                    mSVGAParser.decodeFromURL(URL(imgurl),
                        SvgaImageViewCallback(
                            SoftReference(micCircleDressupView.findViewById<SVGAImageView>(
                                R.id.svga_miccircle
                            ))
                        ),null)
                }
            }
            7 ->{
                this.addView(enterRoomDressupView)
                AppGlobals.userInfo?.let {
                    // The text is the nickname followed by a fixed suffix, and it is set only when
                    // user info exists.
                    enterRoomDressupView.findViewById<TextView>(R.id.tv_enter_content).let {  content->
                        content.text = it.nickname + " " + "进入直播间"
                    }
                }
                Glide.with(context).load(dressUpGoods.imgurl).into(enterRoomDressupView.findViewById<ImageView>(R.id.iv_enterroom_bg))
                // The star-and-light version needs both special_sao and special_icon; if either is
                // empty, the plain slide-in/slide-out preview runs instead.
                if (!TextUtils.isEmpty(dressUpGoods.special_sao) && !TextUtils.isEmpty(dressUpGoods.special_icon)) {
                    Glide.with(context).load(dressUpGoods.special_icon).into(enterRoomDressupView.findViewById<ImageView>(R.id.iv_star))
                    Glide.with(context).load(dressUpGoods.special_sao).into(enterRoomDressupView.findViewById<ImageView>(R.id.iv_light))

                    enterRoomDressupView.findViewById<ConstraintLayout>(R.id.cl_enterroom_container).let {
                        // star and light are looked up from this view's whole tree, which now
                        // contains the enter-room layout just added. true cancels any running
                        // preview before building a new set.
                        startEnterAnimation(it, findViewById(R.id.iv_star), findViewById(R.id.iv_light),true)
                    }
                } else {
                    enterRoomDressupView.findViewById<ConstraintLayout>(R.id.cl_enterroom_container).let {
                        // true stops any previous looping animation before the slide set is
                        // rebuilt for this container.
                        startSlideAnimation(it,true)
                    }
                }
            }
            8 ->{
                this.addView(enterFieldDressUpView)
                // The text line is hidden, so this preview shows only the SVGA animation.
                enterFieldDressUpView.findViewById<TextView>(R.id.tv_enter_field_content).visibility = View.GONE
                enterFieldDressUpView.findViewById<SVGAImageView>(R.id.svga_enter_field).visibility = View.VISIBLE
                try {
                    val specialId = dressUpGoods.specialId
                    val specialBitMap = dressUpGoods.special_bit_map
                    // Both specialId and special_bit_map are required. Otherwise the SVGA view is
                    // shown but nothing is decoded into it.
                    if (!specialId.isNullOrEmpty() && !specialBitMap.isNullOrEmpty()) {
                        val svgaCallback = NobleEnterSvgaCallback(
                            SoftReference(enterFieldDressUpView.findViewById<SVGAImageView>(R.id.svga_enter_field)),
                            specialId,
                            specialBitMap
                        )
                        // For example, a specialId of "5" gives the file name
                        // "enterroom_localtycoon_5.svga".
                        val fileName = "enterroom_localtycoon_*.svga".replace("*", specialId)
                        // A locally held stream is used first. Only when none exists is the file
                        // fetched from the resolved remote base plus the same file name.
                        val stream = SvgaResourceManager.getInstance().getActiveSvgaStream(fileName)
                        if (stream == null) {
                            mSVGAParser.decodeFromURL(URL(AppConfig.getInstance()
                                .resolveResourceUrl("https://static.example/resource/mobile/activeSvga/") + fileName),svgaCallback, null)
                        } else {
                            // fileName serves as both the cache key and the alias, and true asks
                            // the parser to close the stream after decoding.
                            mSVGAParser.decodeFromInputStream(stream, fileName, svgaCallback, true, null,fileName)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure in this branch, including building the URL, is only printed, and
                    // the preview stays empty.
                    e.printStackTrace()
                }
            }
            else -> {
                // A tab id this code does not handle shows a fixed, centered white message that
                // fills the frame.
                context?.let {
                    val textView = TextView(it)
                    textView.setTextColor(ContextCompat.getColor(it, R.color.white))
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    textView.text = "应用版本过低，请升级版本后查看！"
                    // addView must come first: a new TextView has no layout params until
                    // FrameLayout assigns its default FrameLayout.LayoutParams, which the cast
                    // below relies on.
                    this.addView(textView)
                    (textView.layoutParams as LayoutParams).apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        this.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }.also {
                        textView.layoutParams = it
                    }
                    textView.gravity = Gravity.CENTER
                }
            }
        }
    }

    /**
     * This adds an end listener to the current animSet that replays the slide with isNew false. A
     * cloned set carries its listeners along, so each clone re-triggers the next cycle and the
     * preview loops.
     */
    private fun hideOnSlideEnd(view: View) {
        animSet?.addListener(object: Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                startSlideAnimation(view,false)
            }
            override fun onAnimationStart(animation: Animator?) {
            }
            override fun onAnimationCancel(animation: Animator?) {
            }
            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
    }

    /**
     * This is the same looping hook as hideOnSlideEnd, for the star-and-light entry. Each end
     * starts a clone of the set through startEnterAnimation.
     */
    private fun hideOnEnterEnd(animRoot: View,star: View,light: View) {
        animSet?.addListener(object: Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                startEnterAnimation(animRoot, star, light, false)
            }
            override fun onAnimationStart(animation: Animator) {
            }
            override fun onAnimationCancel(animation: Animator) {
            }
            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * This downloads a missing badge image into the context's zip folder under the badge id as the
     * file name, on a new thread. On success, it rebuilds the nickname text so loadBadgeBitmap can
     * now find the file. A failure is only logged, with no retry.
     */
    private fun reDownloadHighGrade(url: String, fileName: String,textView: TextView,goods: DressUpGoods) {
        if (context == null) {
            return
        }
        Thread {
            try {
                CommonUtils.downloadFileWithCallback(CommonUtils.getZipFolderForContext(
                    context
                ), url, fileName, object : FileDownloader.DownloadListener2 {
                    override fun onDownloadSuccess(file: File?) {
                        LogUtil2.errorWithTag("dressup", "下载完成")
                        // The rebuilt spans are applied through runOnMainThread, because view text
                        // may only be changed on the main thread.
                        runOnMainThread({
                            applyNicknameBadge(textView,goods)
                        })
                    }

                    override fun onDownloadFailed(e: Exception?) {
                        LogUtil2.errorWithTag("dressup", "下载失败-------------")
                    }

                    override fun onDownloading(progress: Long, total: Long) {
                        LogUtil2.errorWithTag("dressup", "下载中$progress")
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * The text is built as the nickname, then an optional level icon, then an optional item badge,
     * each drawn as a BitmapImageSpan over placeholder text. Anchors get the host icon for
     * creditlevel; others get the user bitmap for wealthlevel and uid. Flag 17 is
     * Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
     */
    private fun applyNicknameBadge(textView: TextView?, goods: DressUpGoods?) {
        AppGlobals.userInfo?.let {
            val nickname = it.nickname
            val spannableStringBuilder = SpannableStringBuilder(nickname)
            val levelBitmap = if (it.is_anchor == 1) {
                BitmapFactory.decodeResource(resources, CommonUtils.getHostLevelIcon(it.creditlevel))
            } else {
                CommonUtils.getUserLevelBitmap(context, it.wealthlevel, it.uid.toString())
            }
            if (levelBitmap != null) {
                spannableStringBuilder.append(" [levelbadge]")
                val span = BitmapImageSpan(context, levelBitmap)
                // For example, the nickname "Ann" becomes "Ann [levelbadge]". The placeholder
                // starts at 4, and its 12 characters give a span from 4 to 16.
                val indexOf = spannableStringBuilder.indexOf("[levelbadge]")
                spannableStringBuilder.setSpan(span, indexOf, indexOf + 12, 17)
            }
            // The special badge id is fetched by URL through GlideImageLoader. Every other id
            // comes from the local file, which may return null and start a download.
            goods?.let {
                val bitmap = if (TextUtils.equals(it.badge_id, "20200720003")) {
                    GlideImageLoader.loadBitmapSyncSimple(context, it.url)
                } else {
                    loadBadgeBitmap(it.badge_id, textView!!, it)
                }
                // A missing badge bitmap leaves the nickname with only the level icon. This return
                // exits applyNicknameBadge itself, not just the let block. The download callback
                // calls this method again once the file exists.
                if (bitmap == null) {
                    textView!!.text = spannableStringBuilder
                    return
                }
                val badgeId = it.badge_id
                // A null badge_id skips the item badge and falls through to the final setText,
                // with the level icon only.
                if (badgeId == null) return@let
                spannableStringBuilder.append(" " + badgeId)
                val span2 = BitmapImageSpan(context, bitmap, 1, true)
                // The badge id text is the placeholder. For example, "Ann [levelbadge]" has length
                // 16; appending " b1" makes it 19, so the span covers 17 to 19.
                val indexOf2 = spannableStringBuilder.length - badgeId.length
                spannableStringBuilder.setSpan(
                    span2,
                    indexOf2,
                    indexOf2 + badgeId.length,
                    17
                )
            }
            textView!!.text = spannableStringBuilder
        }
    }

    /**
     * This builds a 2500 ms cycle: a 500 ms slide in from the right, a 1500 ms hold, then a 500 ms
     * slide out to the left. With isNew false and an existing set, it replays a clone instead.
     */
    private fun startSlideAnimation(view: View,isNew:Boolean) {
        if (isNew) {
            // Listeners are removed before the cancel because cancel also fires onAnimationEnd.
            // Otherwise the old loop would restart itself on top of the new one.
            animSet?.removeAllListeners()
            animSet?.cancel()
        }
        if (animSet != null && !isNew) {
            // Replay a copy of the existing animation instead of rebuilding it
            animSet = animSet!!.clone()
        } else {
            animSet = AnimatorSet()
            // The distance is the shorter screen side, which the view travels both in and out.
            val endPosition = AppGlobals.getScreenMinSide(context).toFloat()
            val startSlideInAnimator = ObjectAnimator.ofFloat(view, "translationX", endPosition, 0f)
            startSlideInAnimator.duration = 500
            val slideOutAnimator = ObjectAnimator.ofFloat(view, "translationX", 0f, -endPosition)
            slideOutAnimator.duration = 500
            slideOutAnimator.startDelay = 1500
            // The listener attaches to the AnimatorSet just assigned above, so the clones made
            // from it inherit the looping hook.
            hideOnSlideEnd(view)
            animSet?.playSequentially(startSlideInAnimator, slideOutAnimator)
        }
        animSet?.start()
    }

    /**
     * The entry slides in from the right over 600 ms. At 600 ms the star pulses (800 + 800 + 1400
     * ms, ending at 3600 ms) and the light sweeps 145 dp until 2100 ms. before() ties the exit to
     * the entry, so the exit starts at 600 + 3000 = 3600 ms and ends at 4800 ms.
     */
    private fun startEnterAnimation(animRoot: View, star: View, light: View, isNew: Boolean) {
        if (isNew) {
            animSet?.removeAllListeners()
            animSet?.cancel()
        }
        animRoot.clearAnimation()
        star.clearAnimation()
        light.clearAnimation()
        // The star starts each cycle hidden and appears only when ShowViewsListener fires at the
        // end of the entry slide.
        star.visibility = View.INVISIBLE
        val mScreenWidth = AppGlobals.getScreenMinSide(context)
        if (isNew || animSet == null) {
            animSet = AnimatorSet()
            val startPosition = mScreenWidth.toFloat()
            val enterFromRightAnimator = ObjectAnimator.ofFloat(animRoot, "translationX", startPosition, 0f)
            enterFromRightAnimator.duration = 600
            enterFromRightAnimator.addListener(ShowViewsListener(star, light))
            val exitToLeftAnimator = ObjectAnimator.ofFloat(animRoot, "translationX", 0f, -startPosition)
            exitToLeftAnimator.startDelay = 3000
            exitToLeftAnimator.duration = 1200

            val starScaleUpAnimator1 = ObjectAnimator.ofFloat(star, "scaleX", 0.2f, 1f)
            starScaleUpAnimator1.duration = 800
            val starScaleUpAnimator2 = ObjectAnimator.ofFloat(star, "scaleY", 0.2f, 1f)
            starScaleUpAnimator2.duration = 800
            val starScaleDownAnimator1 = ObjectAnimator.ofFloat(star, "scaleX", 1f, 0.2f)
            starScaleDownAnimator1.duration = 800
            val starScaleDownAnimator2 = ObjectAnimator.ofFloat(star, "scaleY", 1f, 0.2f)
            starScaleDownAnimator2.duration = 800
            val starScaleBounceAnimator1 = ObjectAnimator.ofFloat(star, "scaleX", 0.2f, 1.1f)
            starScaleBounceAnimator1.duration = 1400
            val starScaleBounceAnimator2 = ObjectAnimator.ofFloat(star, "scaleY", 0.2f, 1.1f)
            starScaleBounceAnimator2.duration = 1400

            val starAnimatorSet = AnimatorSet()
            starAnimatorSet.interpolator = LinearInterpolator()
            // The three play() chains run the scale phases in order: up to 1, down to 0.2, then
            // overshoot to 1.1, with X and Y paired in each phase.
            starAnimatorSet.play(starScaleUpAnimator1).with(starScaleUpAnimator2).before(starScaleDownAnimator1)
            starAnimatorSet.play(starScaleDownAnimator1).with(starScaleDownAnimator2).before(starScaleBounceAnimator1)
            starAnimatorSet.play(starScaleBounceAnimator1).with(starScaleBounceAnimator2)
            starAnimatorSet.startDelay = 600

            val lightMoveAnimator = ObjectAnimator.ofFloat(light, "translationX", 0f, AppUtils.dpToPxOrDefault(context, 145f).toFloat())
            lightMoveAnimator.duration = 1500
            lightMoveAnimator.startDelay = 600
            lightMoveAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // After the sweep, the light is moved back to 50 dp and both views are hidden
                    // until the next entry ends. The next cycle's translation animator sets the
                    // light's position again.
                    light.x = AppUtils.dpToPxOrDefault(context, 50f).toFloat()
                    light.visibility = View.GONE
                    star.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            animSet?.play(enterFromRightAnimator)
                ?.with(starAnimatorSet)
                ?.with(lightMoveAnimator)?.before(exitToLeftAnimator)
            hideOnEnterEnd(animRoot, star, light)
        } else {
            // Replaying a clone keeps the original animators and the looping listener without
            // building new ones.
            animSet = animSet!!.clone()
        }
        animSet?.start()
    }

    /**
     * A null id returns null. If a file named by the id exists in the zip folder, it is decoded
     * and returned. Otherwise a download of "<id>.png" from the resolved badge base starts, and
     * null is returned at once. The file is saved under the bare id, which matches the lookup
     * here.
     */
    fun loadBadgeBitmap(badgeId: String?, textView: TextView, dressUpGoods: DressUpGoods): Bitmap? {
        badgeId ?: return null
        return try {
            val badgeFile = File(CommonUtils.getZipFolderForContext(context), badgeId)
            if (badgeFile.exists()) {
                GlideImageLoader.decodeFileBitmap(badgeFile)
            } else {
                val url = AppConfig.getInstance().resolveResourceUrl("https://static.example/public/img/badge/") + badgeId + ".png"
                reDownloadHighGrade(url, badgeId, textView, dressUpGoods)
                null
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            null
        } catch (e: NullPointerException) {
            e.printStackTrace()
            null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The looping preview continues when the view returns to a window. It is paused below
        // while the view is detached.
        animSet?.resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animSet?.pause()
    }

    /**
     * This listener is attached to the entry slide. When the slide finishes, the star and the
     * light become visible for their pulse and sweep.
     */
    private class ShowViewsListener(
        private val star: View,
        private val light: View
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            light.visibility = View.VISIBLE
            star.visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * The bitmap is resized by half the pixel size of 1 dp. If that is 3 px, the scale is 1.5, so
     * a 40×30 bitmap is laid out at 60×45.
     */
    private class BadgeBitmapTarget(private val imageView: ImageView, private val frameView: DressUpFrameView, private val margin: Int) : CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {
            // The placeholder replaces the bitmap when Glide clears the request, so the view no
            // longer shows a resource Glide may reuse.
            imageView.setImageDrawable(placeholder)
        }

        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
            val scale = dpToPxInt(frameView.context, 1).toDouble() / 2.0
            imageView.layoutParams.width = (bitmap.width * scale).toInt()
            imageView.layoutParams.height = (bitmap.height * scale).toInt()
            imageView.setImageBitmap(bitmap)
        }
    }

    /**
     * The raw file is decoded with BitmapFactory. A nine-patch chunk is present only when the file
     * carries compiled nine-patch data; then the bitmap becomes a stretchable background with zero
     * padding. Otherwise it is set as a plain image.
     */
    private class NinePatchFileTarget(private val imageView: ImageView, private val frameView: DressUpFrameView, private val margin: Int) : CustomTarget<File>() {
        /**
         * Nothing is cleared because the decoded bitmap is created here, not handed out by Glide.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onResourceReady(file: File, transition: Transition<in File>?) {
            // The stream is closed by use. A file that does not decode as a bitmap is ignored,
            // leaving the view unchanged.
            val decodeStream = FileInputStream(file).use { BitmapFactory.decodeStream(it) } ?: return
            if (decodeStream.ninePatchChunk == null || !NinePatch.isNinePatchChunk(decodeStream.ninePatchChunk)) {
                imageView.setImageBitmap(decodeStream)
                return
            }
            imageView.background = NinePatchDrawable(frameView.context.resources, decodeStream, decodeStream.ninePatchChunk, Rect(), null)
        }
    }
}
