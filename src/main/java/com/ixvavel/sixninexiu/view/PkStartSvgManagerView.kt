/*
 * Shows full-screen PK start animations in SVGA format over a dimmed backdrop, and can also
 * animate a bitmap copy of one view shrinking toward another view. Each show method resolves a
 * resource base URL, then downloads or reuses the SVGA file. On a null result it reports false to
 * onPkSvgFinish and shows nothing. Otherwise it installs a finish callback and widens the layout
 * and player to screenW; some methods also fill an SVGADynamicEntity with avatars and names in a
 * background block. On the main thread it then shows the view and starts playback; when playback
 * ends it reports true, clears the backdrop and hides both views.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.TeamListBean
import com.ixvavel.sixninexiu.common.downloadOrUseNetSvga
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.Utils
import com.opensource.svgaplayer.SVGADynamicEntity
import kotlinx.android.synthetic.main.layout_pk_start.view.*

class PkStartSvgManagerView : ConstraintLayout {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The two-argument inflate with a non-null root attaches the layout's children to this
        // view, so voiceGameSvg and voiceGameLayout, reached through the synthetic import, only
        // exist after this call.
        LayoutInflater.from(context).inflate(R.layout.layout_pk_start,this)
    }

    companion object{
        const val logTag = "VoiceGameSvgManagerView : "
    }


    // getScreenWidth(context) runs once, on the first read of screenW, and every later read reuses
    // that value.
    private val screenWidthLazy = lazy { getScreenWidth(context) }
    private val screenW: Int by screenWidthLazy


    //将tagView截图后缩放移动到指定中心点的动画
    private fun animateViewToCenter(
        activity: Activity,
        tagView: View,
        toCenterX: Int,
        toCenterY: Int,
        scale: Float
    ) {
        //获取当前位置点的x,y坐标
        val location = IntArray(2)
        // The pivot is the target point expressed as a fraction of tagView's own size, measured
        // from its on-screen top-left. For example, with the view at x=100, width 200 and target
        // x=300, pivotX = (300-100)/200 = 1.0, its right edge. Scaling about that fixed point
        // pulls the shrinking copy toward the target; a target outside the view gives a pivot
        // below 0 or above 1.
        tagView.getLocationOnScreen(location);
        val animationWidth = scale * tagView.measuredWidth
        val animationHeight = scale * tagView.measuredHeight
        val pivotX: Float = ((toCenterX - location[0]) * 1f ) / tagView.measuredWidth //相对变换点中心点
        val pivotY: Float =   ((toCenterY - location[1]) * 1f ) / tagView.measuredHeight  //相对变换点中心点

        //缩放的时候需要传递中心点
        val scaleAnimation = ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF,
            pivotX, Animation.RELATIVE_TO_SELF, pivotY
        );


        // The animation runs on a bitmap snapshot rather than on tagView itself, so the real view
        // keeps its place and state while the copy moves.
        val animationImageView = ImageView(activity)
        animationImageView.scaleType = ImageView.ScaleType.FIT_XY
        val viewBitmap: Bitmap = Utils.captureViewBitmap(tagView)
        animationImageView.setImageBitmap(viewBitmap)

        // The margins put the copy's top-left at tagView's screen position inside the root
        // FrameLayout, so the copy starts exactly over the original view.
        val params = FrameLayout.LayoutParams(tagView.measuredWidth, tagView.measuredHeight)
        params.setMargins(
            location[0], location[1], location[0] + tagView.measuredWidth
            , location[1] + tagView.measuredHeight
        );
        animationImageView.layoutParams = params
        val decorView = activity.window.decorView
        // The cast assumes the decor view's root is a FrameLayout; the copy is added there so it
        // can be drawn above the whole window content.
        val frameLayout = decorView.rootView as FrameLayout
        frameLayout.addView(animationImageView)
        //添加动画播放
        scaleAnimation.duration = 1000
        // fillAfter holds the final scaled frame until onAnimationEnd removes the copy, so it does
        // not snap back to full size for a frame first.
        scaleAnimation.fillAfter = true
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                //删除布局
                frameLayout.removeView(animationImageView)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        animationImageView.startAnimation(scaleAnimation)
    }

    // The loader's result is set straight into the entity under key. Every caller runs this inside
    // an onBackgroundThread block, so the network bitmap load is kept off the main thread.
    private fun setSvgBitmap(dynamicItem: SVGADynamicEntity, imgUrl: String, key: String) {
            val bitmap: Bitmap = GlideImageLoader.loadBitmapSyncTransformed(
                context,
                imgUrl,
                0,
                R.color.color_d21d8e,
                R.drawable.icon_head_default
            )
            dynamicItem.setDynamicImage(bitmap, key)
    }

    // Shortens long names before drawing them into the SVGA slot named key. For example, "ABCDEF"
    // becomes "ABCD...", while a four-character name such as "ABCD" stays unchanged. Length is
    // counted in UTF-16 chars. The text is drawn centered, in white, at size 20.
    private fun drawSvgText(key: String, content: String, dynamicItem: SVGADynamicEntity) {
        //超过四个字符时截取前四个并加省略号
        var text = content
        if (text.length > 4) {
            text = text.substring(0, 4) + "..."
        }
        val nameTextPaint = TextPaint()
        nameTextPaint.textSize = 20f
        nameTextPaint.textAlign = Paint.Align.CENTER
        nameTextPaint.color = Color.WHITE
        dynamicItem.setDynamicText(text, nameTextPaint, key)
    }

    // Finds the on-screen center of toView and shrinks a copy of tagView toward it. For example,
    // toView at (50, 400) with size 100x60 gives a center of (100, 430); toInt truncates any half
    // pixel. Both views must already be measured, or the sizes read are 0.
    fun animateViewToView(activity: Activity, tagView: View, toView: View, scale: Float) {
        val location = IntArray(2)
        toView.getLocationOnScreen(location)
        // 计算目标View的中心点
        val centerX = location[0] + toView.measuredWidth / 2f
        val centerY = location[1] + toView.measuredHeight / 2f
        animateViewToCenter(activity, tagView, centerX.toInt(), centerY.toInt(), scale)
    }

    /**
     * 娱乐PK初始化
     * [svgPath] svga路径
     */
    fun showHappyPkSvga(
        svgPath: String, isChange: Boolean,
        onPkSvgFinish: ((isStart: Boolean) -> Unit)? = null
    ) {

        // The null check below is the only failure path. It reports false and returns before any
        // callback, layout or visibility change, so the view stays as it was.
        downloadOrUseNetSvga(
            DoMainConfigManager.getInstance().resolveResourceUrl("https://img.example/resource/mobile/pkFile/happy/"),
            svgPath
        ) { videoItem ->
            if (videoItem == null) {
                onPkSvgFinish?.invoke(false)
                return@downloadOrUseNetSvga
            }
            //播放pk开始svga
            voiceGameSvg.setCallback(object : SvgaCallbackAdapter() {
                override fun onFinished() {
                    super.onFinished()
                    if (isChange) {
                        voiceGameSvg.scaleType = ImageView.ScaleType.FIT_START
                    }
                    onPkSvgFinish?.invoke(true)
                    // Fully transparent black removes the dim backdrop that the main-thread block
                    // sets to #7f000000, which is half-transparent black.
                    voiceGameLayout.setBackgroundColor(Color.parseColor("#00000000"))
                    voiceGameSvg.setVisibleOrHidden(false)
                    setVisibleOrHidden(false)


                }
            })
            // Both the container and the player are sized to the cached screen width and to the
            // parent's full height before playback is shown.
            val layoutParams = voiceGameLayout.layoutParams
            layoutParams.width = screenW
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            voiceGameLayout.layoutParams = layoutParams
            val svgLayoutParams = voiceGameSvg.layoutParams
            svgLayoutParams.width = screenW
            svgLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            voiceGameSvg.layoutParams = svgLayoutParams
            // No dynamic entity is used here, so the SVGA plays with only the content of its own
            // file.
            runOnMainThread({
                LogUtil2.debug(" isPlay onMainThread")
                //保证内容不被剪裁
                if (isChange) {
                    voiceGameSvg.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                voiceGameLayout.setBackgroundColor(Color.parseColor("#7f000000"))
                setVisibleOrGone(true)
                voiceGameSvg.setVisibleOrGone(true)
                voiceGameSvg.setVideoItem(videoItem)
                voiceGameSvg.startAnimation()
            })
        }
    }

    /**
     * 战队S2赛季
     * [svgPath] svga路径
     * [teamList] 主播列表
     */
    fun showS2RankPkSvga(
        mContext: Context,
        svgPath: String, isChange: Boolean, teamList: ArrayList<TeamListBean>?, isMystery: Boolean,
        onPkSvgFinish: ((isStart: Boolean) -> Unit)? = null
    ) {
        // The flow matches showHappyPkSvga, with one addition: it fills an SVGADynamicEntity with
        // the first two team members' avatars and names before playback.
        downloadOrUseNetSvga(
            DoMainConfigManager.getInstance().resolveResourceUrl("https://img.example/public/activity/2023/s2/appSvga/"),
            svgPath
        ) { videoItem ->
            if (videoItem == null) {
                onPkSvgFinish?.invoke(false)
                return@downloadOrUseNetSvga
            }
            //播放pk开始svga
            voiceGameSvg.setCallback(object : SvgaCallbackAdapter() {
                override fun onFinished() {
                    super.onFinished()
                    if (isChange) {
                        voiceGameSvg.scaleType = ImageView.ScaleType.FIT_START
                    }
                    onPkSvgFinish?.invoke(true)
                    voiceGameLayout.setBackgroundColor(Color.parseColor("#00000000"))
                    voiceGameSvg.setVisibleOrHidden(false)
                    setVisibleOrHidden(false)


                }
            })
            val layoutParams = voiceGameLayout.layoutParams
            layoutParams.width = screenW
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            voiceGameLayout.layoutParams = layoutParams
            val svgLayoutParams = voiceGameSvg.layoutParams
            svgLayoutParams.width = screenW
            svgLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            voiceGameSvg.layoutParams = svgLayoutParams


            // The entity is filled in onBackgroundThread and handed to the player in onMainThread,
            // so the images and texts set here are what the animation shows.
            val dynamicItem = SVGADynamicEntity()
            runOnBackground(onBackgroundThread = {
            teamList?.get(0)?.headimage?.let {
                //img_2 对应拿主播1的关键字key
                setSvgBitmap(dynamicItem, it, "img_2")
            }
            teamList?.get(0)?.nickname?.let {
                // When teamList is null, or an entry's headimage or nickname is null, that slot is
                // left unset; the safe calls skip it and the SVGA keeps its own content for that
                // key.
                drawSvgText("img_133", it, dynamicItem)
            }

            //神秘人的逻辑
            if (isMystery) {
                // In the mystery case the second slot never reads teamList[1]. It uses the bundled
                // mystery_head_icon drawable and the fixed text "神秘人", so teamList only needs its
                // first entry.
                val bt: Bitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.mystery_head_icon)
                dynamicItem.setDynamicImage(bt, "img_3")
                drawSvgText("img_134", "神秘人", dynamicItem)

            } else {
                // Keys img_3 and img_134 are the same ones the mystery branch fills, so exactly
                // one of the two branches supplies the second slot.
                teamList?.get(1)?.headimage?.let {
                    setSvgBitmap(dynamicItem, it, "img_3")
                }
                teamList?.get(1)?.nickname?.let {
                    drawSvgText("img_134", it, dynamicItem)
                }
            }


            }, onMainThread = {
                LogUtil2.debug(" isPlay onMainThread")
                //保证内容不被剪裁
                if (isChange) {
                    voiceGameSvg.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                voiceGameLayout.setBackgroundColor(Color.parseColor("#7f000000"))
                setVisibleOrGone(true)
                voiceGameSvg.setVisibleOrGone(true)
                voiceGameSvg.setVideoItem(videoItem, dynamicItem)
                voiceGameSvg.startAnimation()
            })
        }
    }

    /**
     * 娱乐pk3v3开始动画
     * [isChange] 是否切换缩放方式
     */
    fun showVideo3v3PkStartSvga(
        context: Context, headUrl: List<String>,  isChange: Boolean,
        onPkSvgFinish: ((isStart: Boolean) -> Unit)? = null
    ) {

        // The file name is fixed, and six avatars are drawn into it. headUrl must hold at least
        // six URLs: indices 0 to 2 go to keys img_266 to img_268, and indices 3 to 5 go to img_272
        // to img_274.
        downloadOrUseNetSvga(
            DoMainConfigManager.getInstance().resolveResourceUrl("https://img.example/resource/mobile/activity/pk/"),
            "3v3_to_start.svga"
        ) { videoItem ->
            if (videoItem == null) {
                onPkSvgFinish?.invoke(false)
                return@downloadOrUseNetSvga
            }
            //播放pk开始svga
            voiceGameSvg.setCallback(object : SvgaCallbackAdapter() {
                override fun onFinished() {
                    super.onFinished()
                    // Unlike the happy and S2 methods, this one reports true before restoring the
                    // scale type and hiding the views.
                    onPkSvgFinish?.invoke(true)
                    if (isChange) {
                        voiceGameSvg.scaleType = ImageView.ScaleType.FIT_START
                    }
                    voiceGameLayout.setBackgroundColor(Color.parseColor("#00000000"))
                    voiceGameSvg.setVisibleOrHidden(false)
                    setVisibleOrHidden(false)


                }
            })
            val layoutParams = voiceGameLayout.layoutParams
            layoutParams.width = screenW
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            voiceGameLayout.layoutParams = layoutParams
            val svgLayoutParams = voiceGameSvg.layoutParams
            svgLayoutParams.width = screenW
            svgLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            voiceGameSvg.layoutParams = svgLayoutParams
            val dynamicItem = SVGADynamicEntity()

            LogUtil2.debug(" isPlay runOnBackground")
            // Only images are set for this animation; no text keys are filled.
            runOnBackground(onBackgroundThread = {
            setSvgBitmap(dynamicItem, headUrl[0], "img_266")
            setSvgBitmap(dynamicItem, headUrl[1], "img_267")
            setSvgBitmap(dynamicItem, headUrl[2], "img_268")

            setSvgBitmap(dynamicItem, headUrl[3], "img_272")
            setSvgBitmap(dynamicItem, headUrl[4], "img_273")
            setSvgBitmap(dynamicItem, headUrl[5], "img_274")


            }, onMainThread = {
                LogUtil2.debug(" isPlay onMainThread")
                //保证内容不被剪裁
                if (isChange) {
                    voiceGameSvg.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                voiceGameLayout.setBackgroundColor(Color.parseColor("#7f000000"))
                setVisibleOrGone(true)
                voiceGameSvg.setVisibleOrGone(true)
                voiceGameSvg.setVideoItem(videoItem, dynamicItem)
                voiceGameSvg.startAnimation()
            })
        }
    }

    // Stops and clears the player when the view leaves the window. Removing the callback releases
    // the onFinished object and the onPkSvgFinish lambda it captures.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        voiceGameSvg?.stopAnimation()
        voiceGameSvg?.clear()
        voiceGameSvg?.setCallback(null)


    }

    /**
     * 视频pk开始动画
     */
    fun showVideoPkStartSvga(
        context: Context,
        leftImage: String,
        rightImage: String,
        leftText: String,
        rightText: String,
        isChange: Boolean,
        onPkSvgFinish: ((isStart: Boolean) -> Unit)? = null
    ) {

        // This is the 1v1 form of the 3v3 method. It plays a fixed file and fills two name texts
        // and two avatars, and every argument is non-null, so each slot is always set.
        downloadOrUseNetSvga(
            DoMainConfigManager.getInstance().resolveResourceUrl("https://img.example/resource/mobile/activity/pk/"),
            "1v1_to_start.svga"
        ) { videoItem ->
            if (videoItem == null) {
                onPkSvgFinish?.invoke(false)
                return@downloadOrUseNetSvga
            }
            //播放pk开始svga
            voiceGameSvg.setCallback(object : SvgaCallbackAdapter() {
                override fun onFinished() {
                    super.onFinished()
                    onPkSvgFinish?.invoke(true)
                    if (isChange) {
                        voiceGameSvg.scaleType = ImageView.ScaleType.FIT_START
                    }
                    voiceGameLayout.setBackgroundColor(Color.parseColor("#00000000"))
                    voiceGameSvg.setVisibleOrHidden(false)
                    setVisibleOrHidden(false)


                }
            })
            val layoutParams = voiceGameLayout.layoutParams
            layoutParams.width = screenW
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            voiceGameLayout.layoutParams = layoutParams
            val svgLayoutParams = voiceGameSvg.layoutParams
            svgLayoutParams.width = screenW
            svgLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            voiceGameSvg.layoutParams = svgLayoutParams
            val dynamicItem = SVGADynamicEntity()

            LogUtil2.debug(" isPlay runOnBackground")
            // Both names pass through drawSvgText, so any name longer than four chars is cut to
            // four plus "...". The right image goes to img_266 and the left image to img_272.
            runOnBackground(onBackgroundThread = {
            drawSvgText("img_404", leftText, dynamicItem)
            drawSvgText("img_405", rightText, dynamicItem)

            setSvgBitmap(dynamicItem, rightImage, "img_266")//右
            setSvgBitmap(dynamicItem, leftImage, "img_272")//左


            }, onMainThread = {
                LogUtil2.debug(" isPlay onMainThread")
                voiceGameLayout.setBackgroundColor(Color.parseColor("#7f000000"))
                if (isChange) {
                    // Here the backdrop is set before the scale type, the reverse of the other
                    // methods. Both calls happen in the same main-thread block before the view is
                    // made visible.
                    voiceGameSvg.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                setVisibleOrGone(true)
                voiceGameSvg.setVisibleOrGone(true)
                voiceGameSvg.setVideoItem(videoItem, dynamicItem)
                voiceGameSvg.startAnimation()
            })
        }
    }
}
