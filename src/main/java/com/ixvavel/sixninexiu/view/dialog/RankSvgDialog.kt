/*
 * Plays SVGA animations in a top-anchored dialog and reacts when each one finishes. Every public
 * method passes a file name from one fixed remote folder to downloadOrUseNetSvga. On a non-null
 * result it shows the layout and the RankDialogSvg player, starts playback and registers an
 * onFinished callback. A null result closes the dialog at once. When playback ends, one flow
 * shrinks a bitmap copy of a still frame toward a target view, another offers a yes/no choice, and
 * the third simply closes; onDismiss then stops and empties the player.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.downloadOrUseNetSvga
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.view.SvgaCallbackAdapter
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.getScreenWidth
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.opensource.svgaplayer.SVGAImageView

class RankSvgDialog(val mContext: Context) :
    BaseDialog(mContext) {
    private val screenW by lazy { getScreenWidth(context) }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Stops playback, cancels any view animation and clears the loaded item, so the player
        // holds nothing between showings.
        findViewById<SVGAImageView>(R.id.RankDialogSvg).stopAnimation()
        findViewById<SVGAImageView>(R.id.RankDialogSvg).clearAnimation()
        findViewById<SVGAImageView>(R.id.RankDialogSvg).clear()
    }

    override fun initView() {
        super.initView()
        // With the window pinned to the top, the 150dp top margin below is measured from the top
        // of the screen area.
        window?.setGravity(Gravity.TOP)
        findViewById<SVGAImageView>(R.id.RankDialogSvg).apply {
            val lp = layoutParams as ConstraintLayout.LayoutParams
            // "h,1:1" makes ConstraintLayout derive the height from the width, so the player is
            // always square.
            lp.dimensionRatio = "h,1:1"
            lp.topMargin = dpToPxInt(mContext, 150)
        }
    }

    /**
     * 播放魔怔来袭的动画
     */
    fun showDemonsInvadeSvg(activity: Activity) {
        downloadOrUseNetSvga("https://img.liveapp.example/public/activity/2023/s2/appSvga/", "HDComes.svga") {
            if (it != null) {
                // The layout uses the non-null visibility helper, while the player calls below use
                // safe calls.
                findViewById<ConstraintLayout>(R.id.voiceGameLayout).setVisibleOrGoneNonNull(true)
                findViewById<SVGAImageView>(R.id.RankDialogSvg)?.setVisibleOrGone(true)
                findViewById<SVGAImageView>(R.id.RankDialogSvg)?.setVideoItem(it)
                findViewById<SVGAImageView>(R.id.RankDialogSvg)?.startAnimation()
                findViewById<SVGAImageView>(R.id.RankDialogSvg)?.setCallback(object :
                    SvgaCallbackAdapter() {
                    override fun onFinished() {
                        super.onFinished()
                        // The player is hidden, then the static ic_xinmo image is held in
                        // ivSvgFrame for 1000 ms before it flies toward frameRank.
                        findViewById<SVGAImageView>(R.id.RankDialogSvg).setVisibleOrGone(false)
                        findViewById<ImageView>(R.id.ivSvgFrame).apply {
                            setVisibleOrGone(true)
                            setImageResource(R.drawable.ic_xinmo)
                            postDelayed({
                                // Scale 0F gives a target size of 0 × width, so the copy shrinks
                                // to nothing while it converges on the centre of frameRank.
                                animToTagOnWindows(
                                    activity,
                                    this@RankSvgDialog.findViewById<ImageView>(R.id.ivSvgFrame),
                                    this@RankSvgDialog.findViewById<FrameLayout>(R.id.frameRank),
                                    0F
                                )
                                // The bitmap is captured synchronously inside the call above, so
                                // hiding the original here leaves only the moving copy visible.
                                this@RankSvgDialog.findViewById<ImageView>(R.id.ivSvgFrame).setVisibleOrGone(false)
                            }, 1000)
                        }
                    }
                })
            } else {
                // A null result closes the dialog.
                dismiss()
            }
        }
    }

    /**
     * 开始干仗
     */
    fun startAssaultSvg(
        svgName: String,
        agreeDrawable: Int,
        evilDrawable: Int,
        svgDrawable: Int,
        showButton: Int,
        start: () -> Unit
    ) {
        downloadOrUseNetSvga("https://img.liveapp.example/public/activity/2023/s2/appSvga/", svgName) {
            if (it != null) {
                findViewById<ConstraintLayout>(R.id.voiceGameLayout).setVisibleOrGoneNonNull(true)
                findViewById<SVGAImageView>(R.id.RankDialogSvg)?.setVisibleOrGone(true)
                // The evilDrawable image stays visible beside the animation and is hidden again by
                // whichever path closes the dialog.
                findViewById<ImageView>(R.id.ivAssaultEvil).setVisibleOrGone(true)
                findViewById<ImageView>(R.id.ivAssaultEvil).setImageResource(evilDrawable)
                findViewById<SVGAImageView>(R.id.RankDialogSvg)?.setVideoItem(it)
                findViewById<SVGAImageView>(R.id.RankDialogSvg)?.startAnimation()
                findViewById<SVGAImageView>(R.id.RankDialogSvg)?.setCallback(object :
                    SvgaCallbackAdapter() {

                    override fun onFinished() {
                        super.onFinished()
                        findViewById<SVGAImageView>(R.id.RankDialogSvg).setVisibleOrGone(false)
                        // Only showButton == 1 reveals the frame and the gpAssault group. Any
                        // other value closes the dialog, yet the images and click listeners below
                        // are still assigned.
                        if (showButton == 1) {
                            findViewById<ImageView>(R.id.ivSvgFrame).setVisibleOrGone(true)
                            findViewById<Group>(R.id.gpAssault).setVisibleOrGone(true)
                        } else {
                            findViewById<ImageView>(R.id.ivAssaultEvil).setVisibleOrGone(false)
                            dismiss()
                        }
                        findViewById<ImageView>(R.id.ivAssaultChallenge).setImageResource(
                            agreeDrawable
                        )
                        findViewById<ImageView>(R.id.ivSvgFrame).setImageResource(svgDrawable)
                        // Declining hides the choice views and closes without calling start.
                        findViewById<ImageView>(R.id.ivAssaultNo).setOnClickListener {
                            findViewById<Group>(R.id.gpAssault).setVisibleOrGone(false)
                            findViewById<ImageView>(R.id.ivAssaultEvil).setVisibleOrGone(false)
                            findViewById<ImageView>(R.id.ivSvgFrame).setVisibleOrGone(false)
                            dismiss()
                        }
                        findViewById<ImageView>(R.id.ivAssaultYes).setOnClickListener {
                            // The caller's start callback runs before the choice views are hidden
                            // and the dialog is dismissed.
                            start.invoke()
                            findViewById<Group>(R.id.gpAssault).setVisibleOrGone(false)
                            findViewById<ImageView>(R.id.ivAssaultEvil).setVisibleOrGone(false)
                            findViewById<ImageView>(R.id.ivSvgFrame).setVisibleOrGone(false)
                            dismiss()
                        }
                    }
                })
            } else {
                // A null result closes the dialog.
                dismiss()
            }
        }
    }

    /**
     * 播放指定的动画，播放结束后关闭弹窗
     */
    fun startInvadeSvga(svgName: String) {
        downloadOrUseNetSvga("https://img.liveapp.example/public/activity/2023/s2/appSvga/", svgName) {
            if (it != null) {
                findViewById<ConstraintLayout>(R.id.voiceGameLayout).setVisibleOrGoneNonNull(true)
                findViewById<SVGAImageView>(R.id.RankDialogSvg)?.setVisibleOrGone(true)
                findViewById<SVGAImageView>(R.id.RankDialogSvg)?.setVideoItem(it)
                findViewById<SVGAImageView>(R.id.RankDialogSvg)?.startAnimation()
                findViewById<SVGAImageView>(R.id.RankDialogSvg)?.setCallback(object :
                    SvgaCallbackAdapter() {
                    override fun onFinished() {
                        super.onFinished()
                        // Dismissing first triggers onDismiss, which stops and clears the player.
                        // The player is hidden only after that.
                        dismiss()
                        findViewById<SVGAImageView>(R.id.RankDialogSvg).setVisibleOrGone(false)
                    }
                })
            } else {
                // A null result closes the dialog.
                dismiss()
            }
        }
    }

    /**
     * 将tagView的副本以缩放动画移向目标坐标，结束后关闭弹窗
     * activity： 页面所属的activity
     * tagView： 被复制并执行动画的view
     * toCenterX： 执行动画的目标X坐标
     * toCenterY： 执行动画的目标Y坐标
     * scale： 结束时的缩放倍数
     */
    private fun animToTagOnWindows(
        activity: Activity,
        tagView: View,
        toCenterX: Int,
        toCenterY: Int,
        scale: Float
    ) {
        val xy = IntArray(2)
        tagView.getLocationOnScreen(xy)
        // These values are target sizes, computed from the measured size times scale.
        val toScaleX: Float = tagView.measuredWidth * scale
        val toScaleY: Float = tagView.measuredHeight * scale
        // fromX and fromY are the pixel offsets from tagView's top-left corner to the target
        // point, not scale values.
        val fromX: Float = toCenterX * 1f - xy[0]
        val fromY: Float = toCenterY * 1f - xy[1]
        //fromX：动画在X轴起始的伸缩尺寸
        //toX：动画在X轴结束的伸缩尺寸
        //fromY：动画在Y轴起始的伸缩尺寸
        //toY：动画在Y轴结束的伸缩尺寸
        //pivotXType：伸缩的轴点的x坐标的模式
        //pivotXValue：伸缩的轴点的x坐标
        //pivotYType：伸缩的轴点的y坐标的模式
        //pivotYValue：伸缩的轴点的y坐标
        val sa: ScaleAnimation = ScaleAnimation(
            1f, toScaleX, 1f, toScaleY,
            Animation.RELATIVE_TO_SELF, (fromX / tagView.measuredWidth),
            Animation.RELATIVE_TO_SELF, (fromY / tagView.measuredHeight)
        )
        val copyView = ImageView(activity)
        copyView.scaleType = ImageView.ScaleType.FIT_XY
        // If the capture returns null, no copy is added and no animation starts, so this path
        // never dismisses the dialog.
        val bitmap = CommonUtils.captureViewBitmap(tagView)
        bitmap?.apply {
            copyView.setImageBitmap(bitmap)
            //复制绘制旧view
            val params =
                FrameLayout.LayoutParams(tagView.measuredWidth, tagView.measuredHeight)
            // The left and top margins place the copy at the original's screen position, which was
            // read from getLocationOnScreen.
            params.setMargins(
                xy[0], xy[1], xy[0] + tagView.measuredWidth,
                xy[1] + tagView.measuredHeight
            )
            copyView.layoutParams = params
            val windowsView = activity.window.decorView.rootView
            // The cast throws ClassCastException if the decor view's root is not a FrameLayout.
            val windowsViewGroup = windowsView as FrameLayout
            windowsViewGroup.addView(copyView)
            //放大
            sa.duration = 1000
            // fillAfter keeps the copy in its final scaled state until it is removed, so it does
            // not snap back to full size.
            sa.fillAfter = true
            sa.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    //移除副本imageview
                    windowsViewGroup.removeView(copyView)
                    dismiss()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            copyView.startAnimation(sa)
        }
    }

    /**
     * Converts toView's centre to screen coordinates for the private overload. For example, a view
     * at (40, 900) sized 100 × 60 gives a target of (90, 930).
     */
    fun animToTagOnWindows(
        activity: Activity,
        tagView: View,
        toView: View,
        scale: Float
    ) {
        val xy = IntArray(2)
        toView.getLocationOnScreen(xy)
        animToTagOnWindows(
            activity,
            tagView,
            (xy[0] + toView.measuredWidth / 2f).toInt(),
            (xy[1] + toView.measuredHeight / 2f).toInt(),
            scale
        )
    }

    override fun getContentView(): Int = R.layout.dialog_rank_svg

    override fun setOnBackgroundDismiss(): Boolean = false
}
