/*
 * Plays one SVGA animation at a time inside the inflated voiceGameSvg child, for a heart-beat
 * stage and a team-PK stage. Each show or disappear method follows the same path. It reads a
 * preloaded entity from VoiceGameSvgHelper. If that entity is null, it asks the helper to
 * initialise that set and reports false. Otherwise it sizes the child from the cached screen
 * width, moves this view with a top margin, installs a callback, makes both views visible and
 * starts playback. reset hides the view and restores the sizes, and detaching stops and clears the
 * player.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.VoiceGameSvgHelper
import kotlinx.android.synthetic.main.view_voice_game_svg.view.*

class VoiceGameSvgManagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Computed on first access and then cached, so every later sizing in this view reuses the
    // first width read.
    private val screenW by lazy {
        getScreenWidth(context)
    }

    companion object {
        /**
         * Prefix for the debug logs that report the two margin inputs.
         */
        const val TAG = "VoiceGameSvgManagerView : "
    }

    init {
        // Inflates into this view, which supplies the voiceGameSvg child that every method below
        // works on.
        LayoutInflater.from(context).inflate(R.layout.view_voice_game_svg, this)
    }

    /**
     * 心跳起始：svga 正常播放时
     */
    fun showLoveBg(context: Context, onTeamPkSvgFinish: ((Boolean) -> Unit)? = null) {
        val entity = VoiceGameSvgHelper.loveBg
        if (null == entity) {
            // svga 尚未就绪，重新初始化并回调失败
            VoiceGameSvgHelper.initLoveSvg()
            onTeamPkSvgFinish?.invoke(false)
            return
        }
        voiceGameSvg.apply {
            // The mutated params are assigned back, which makes the view request a new layout with
            // the new size. With screenW 1080 the height is 1080 × 0.52 = 561 after truncation.
            layoutParams = layoutParams.apply {
                width = screenW
                height = (screenW * 0.52).toInt()
            }
        }
        // The margin moves this whole view within its parent, not just the player.
        layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = context.dpToPxInt(118)
        }
        // The callback is replaced on each call, so a new call drops the previous call's
        // completion handler.
        voiceGameSvg.setCallback(ShowLoveBgCallback(onTeamPkSvgFinish))
        this.setVisibleOrGone(true)
        voiceGameSvg.setVisibleOrGone(true)
        voiceGameSvg.setVideoItem(entity)
        voiceGameSvg.startAnimation()
    }

    /**
     * 倒计时开始
     */
    fun showTeamPkCutDown(context: Context, onTeamPkSvgFinish: ((Boolean) -> Unit)? = null) {
        val entity = VoiceGameSvgHelper.teamPkCutStart
        if (null == entity) {
            // svga 尚未就绪，重新初始化并回调失败
            VoiceGameSvgHelper.initTeamPkSvg()
            onTeamPkSvgFinish?.invoke(false)
            return
        }
        voiceGameSvg.apply {
            layoutParams = layoutParams.apply {
                width = screenW
                // With screenW 1080, height is 1080 × 0.827 = 893.
                height = (screenW * 0.827).toInt()
            }
        }
        val realDistance = context.dpToPxInt(284)
        val zeroSvgHeight = 245
        // 按 750 宽的设计尺寸换算到当前屏幕宽度
        val currentSvgHeight = (zeroSvgHeight * screenW * 1f / 750).toInt()
        LogUtil2.debugWithTag(TAG, "real : $realDistance , now : $currentSvgHeight")
        layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = realDistance - currentSvgHeight
        }
        voiceGameSvg.setCallback(ShowTeamPkCutDownCallback(onTeamPkSvgFinish))
        this.setVisibleOrGone(true)
        voiceGameSvg.setVisibleOrGone(true)
        voiceGameSvg.setVideoItem(entity)
        voiceGameSvg.startAnimation()
    }

    // These flags belong to the view and are shared by every showTeamPkSvg call. They are
    // reset when a new playback starts.
    private var loveBgPending = true
    // Set back to true together with loveBgPending by each showTeamPkSvg call, so that call's
    // onStart and onFinish can each fire once.
    private var teamPkPending = true

    /**
     * 大横幅开始：倒计时结束，正常播放
     */
    fun showTeamPkSvg(context: Context, onFinish: ((Boolean) -> Unit)? = null, onStart: (() -> Unit)? = null,) {
        val entity = VoiceGameSvgHelper.teamPkBgStart
        if (null == entity) {
            // svga 尚未就绪，重新初始化并回调失败
            VoiceGameSvgHelper.initTeamPkSvg()
            onFinish?.invoke(false)
            return
        }
        voiceGameSvg.apply {
            layoutParams = layoutParams.apply {
                width = screenW
                height = (screenW * 1.333).toInt()
            }
        }
        val realDistance = context.dpToPxInt(164)
        val zeroSvgHeight = 328
        // 按 750 宽的设计尺寸换算到当前屏幕宽度
        val currentSvgHeight = (zeroSvgHeight * screenW * 1f / 750).toInt()
        LogUtil2.debugWithTag(TAG, "real : $realDistance , now : $currentSvgHeight")
        layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = realDistance - currentSvgHeight
        }
        loveBgPending = true
        teamPkPending = true
        voiceGameSvg.setCallback(object : SvgaCallbackAdapter() {
            // Left empty, so the end of playback reports nothing. The caller's onFinish comes from
            // onStep at 40% progress instead.
            override fun onFinished() {

            }

            override fun onStep(frame: Int, percentage: Double) {
                super.onStep(frame, percentage)
                // Fires once per playback, as soon as progress passes 2%. For steps reported at
                // 0.01, 0.03 and 0.5, onStart runs at 0.03 and onFinish runs at 0.5.
                if (percentage > 0.02 && loveBgPending) {
                    loveBgPending = false
                    onStart?.invoke()
                }
                if (percentage > 0.4 && teamPkPending) {
                    teamPkPending = false
                    onFinish?.invoke(true)
                }
                // Both flags re-arm when a step reports percentage >= 1. A playback that never
                // reaches that step leaves them cleared until the next call re-arms them.
                if (percentage >= 1) {
                    loveBgPending = true
                    teamPkPending = true
                }
            }
        })
        this.setVisibleOrGone(true)
        voiceGameSvg.setVisibleOrGone(true)
        voiceGameSvg.setVideoItem(entity)
        voiceGameSvg.startAnimation()
    }

    /**
     * 大横幅消失
     */
    fun disappearTeamPkSvg(context: Context, onTeamPkSvgFinish: ((Boolean) -> Unit)? = null,) {
        val entity = VoiceGameSvgHelper.teamPkDisappear
        if (null == entity) {
            // svga 尚未就绪，重新初始化并回调失败
            VoiceGameSvgHelper.initTeamPkSvg()
            onTeamPkSvgFinish?.invoke(false)
            return
        }
        voiceGameSvg.apply {
            layoutParams = layoutParams.apply {
                width = screenW
                height = (screenW * 1.333).toInt()
            }
        }
        val realDistance = context.dpToPxInt(162)
        val zeroSvgHeight = 332
        // 按 750 宽的设计尺寸换算到当前屏幕宽度
        val currentSvgHeight = (zeroSvgHeight * screenW * 1f / 750).toInt()
        LogUtil2.debugWithTag(TAG, "real : $realDistance , now : $currentSvgHeight")
        layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = realDistance - currentSvgHeight
        }
        voiceGameSvg.setCallback(DisappearTeamPkCallback(onTeamPkSvgFinish))
        this.setVisibleOrGone(true)
        voiceGameSvg.setVisibleOrGone(true)
        voiceGameSvg.setVideoItem(entity)
        voiceGameSvg.startAnimation()
    }

    /**
     * 心跳消失
     */
    fun disappearLoveBg(context: Context, onFinish: ((Boolean) -> Unit)? = null) {
        val entity = VoiceGameSvgHelper.loveDisappear
        if (null == entity) {
            // svga 尚未就绪，重新初始化并回调失败
            VoiceGameSvgHelper.initLoveSvg()
            onFinish?.invoke(false)
            return
        }
        voiceGameSvg.apply {
            layoutParams = layoutParams.apply {
                width = screenW
                height = (screenW * 0.52).toInt()
            }
        }
        layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = context.dpToPxInt(118)
        }
        voiceGameSvg.setCallback(DisappearLoveBgCallback(onFinish))
        this.setVisibleOrGone(true)
        voiceGameSvg.setVisibleOrGone(true)
        voiceGameSvg.setVideoItem(entity)
        voiceGameSvg.startAnimation()
    }

    // Plays the heart-beat countdown in a square box that is a third of the screen wide, 132 dp
    // below the parent's top, and reports true when playback finishes.
    fun showLoveCutDown(context: Context, onTeamPkSvgFinish: ((Boolean) -> Unit)? = null) {
        val entity = VoiceGameSvgHelper.loveCutDown
        if (null == entity) {
            // svga 尚未就绪，重新初始化并回调失败
            VoiceGameSvgHelper.initLoveSvg()
            onTeamPkSvgFinish?.invoke(false)
            return
        }
        voiceGameSvg.apply {
            layoutParams = layoutParams.apply {
                width = screenW / 3
                // Inside this apply, width is the LayoutParams field set on the line above. With
                // screenW 1080 the box is 360 by 360.
                height = width
            }
        }
        layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = context.dpToPxInt(132)
        }
        voiceGameSvg.setCallback(ShowLoveCutDownCallback(onTeamPkSvgFinish))
        this.setVisibleOrGone(true)
        voiceGameSvg.setVisibleOrGone(true)
        voiceGameSvg.setVideoItem(entity)
        voiceGameSvg.startAnimation()
    }

    // Stops and clears the player when the view leaves the window. Any exception is swallowed, so
    // detaching still completes.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            if (null != voiceGameSvg) {
                voiceGameSvg.stopAnimation()
                voiceGameSvg.clear()
            }
        } catch (e: Exception) {
        }
    }

    // Hides this view and puts the player back to full width, wrap-content height and FIT_XY
    // scaling, with no top margin. The show methods never set scaleType, so FIT_XY stays in effect
    // for later playbacks.
    fun reset() {
        voiceGameSvg.scaleType = ImageView.ScaleType.FIT_XY
        setVisibleOrGone(false)
        voiceGameSvg.apply {
            layoutParams = layoutParams.apply {
                width = screenW
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = 0
        }
    }

    // Each callback class below wraps the caller's lambda and reports true from onFinished once
    // playback completes.
    private class ShowLoveBgCallback(private val onFinish: ((Boolean) -> Unit)?) : SvgaCallbackAdapter() {
        override fun onFinished() {
            onFinish?.invoke(true)
        }
    }

    // Unlike the other callback classes, this one calls the adapter's onFinished before reporting
    // true.
    private class ShowTeamPkCutDownCallback(private val onFinish: ((Boolean) -> Unit)?) :
        SvgaCallbackAdapter() {
        override fun onFinished() {
            super.onFinished()
            onFinish?.invoke(true)
        }
    }

    private class ShowLoveCutDownCallback(private val onFinish: ((Boolean) -> Unit)?) : SvgaCallbackAdapter() {
        override fun onFinished() {
            onFinish?.invoke(true)
        }
    }

    private class DisappearTeamPkCallback(private val onFinish: ((Boolean) -> Unit)?) : SvgaCallbackAdapter() {
        override fun onFinished() {
            onFinish?.invoke(true)
        }
    }

    private class DisappearLoveBgCallback(private val onFinish: ((Boolean) -> Unit)?) : SvgaCallbackAdapter() {
        override fun onFinished() {
            onFinish?.invoke(true)
        }
    }
}
