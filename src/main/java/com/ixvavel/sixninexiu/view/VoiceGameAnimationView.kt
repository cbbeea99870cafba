/*
 * A ConstraintLayout that inflates view_voice_game_animation and lays out two side-by-side images,
 * left and right, in either a default or a PK mode. showVoiceGame stores the mode and sizes both
 * images from the screen width. It then sets their side margins and backgrounds, toggles tvRed and
 * tvBlue, and calls visibleOrGone(true), while resetLayout calls visibleOrGone(false). wheatHeight
 * is set from outside through setWheatHeight. When it is positive it overrides the width-based
 * image height, so it has to be set before showVoiceGame for it to take effect.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.view_voice_game_animation.view.*

/**
 * 游戏开始过度动画
 */
class VoiceGameAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Last value passed to showVoiceGame; only MODE_DEFAULT and MODE_PK change the layout, because
    // the when has no else branch.
    private var mode = MODE_DEFAULT
    // Zero or less means image heights come from their widths; a positive value fixes them to this
    // plus a mode-specific offset.
    private var wheatHeight: Int = 0

    companion object {
        const val MODE_DEFAULT = 0
        const val MODE_PK = 1
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_voice_game_animation, this)
    }

    /**
     * 隐藏动画视图
     */
    fun resetLayout() {
        visibleOrGone(false)
    }

    fun getWheatHeight():Int{
        return wheatHeight
    }

    fun setWheatHeight(height:Int){
        wheatHeight = height
    }

    // Decodes the resource through a stream as RGB_565, which keeps two bytes per pixel and drops
    // alpha; use closes the stream even if decoding throws.
    fun loadBitmapDrawable(id: Int): BitmapDrawable {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inPurgeable = true
        options.inInputShareable = true
        val inputStream = resources.openRawResource(id)
        val bitbmp = inputStream.use { BitmapFactory.decodeStream(it, null, options) }
        return BitmapDrawable(resources, bitbmp)
    }

    /**
     * 显示语音游戏过度动画
     *
     * @param type Int
     */
    fun showVoiceGame(type: Int) {
        mode = type
        if (context == null){
            return
        }
        val screenWidth = getScreenWidth(context)
        when (mode) {
            MODE_DEFAULT -> { //默认模式
                (layoutParams as? ViewGroup.MarginLayoutParams).let {
                    // In this mode the top margin is a fixed 26 dp, whatever the screen width.
                    it?.topMargin = context.dpToPxInt(26)
                    layoutParams = it
                }
                // Example with wheatHeight 0 and screenWidth 1080: itemWidth is 524, so height is
                // (1.071*524).toInt() = 561; with wheatHeight 400 it is 550 for any width.
                val height: (Int) -> Int = { w ->
                    if (wheatHeight > 0){
                        wheatHeight+150
                    }else{
                        (1.071 * w).toInt()
                    }
                }
                with(ivVoiceGameAnimationLeft) {
                    val itemWidth = (0.4853 * screenWidth).toInt()
                    layoutParams.let {
                        it.width = itemWidth
                        it.height = height(itemWidth)
                        // Assigning layoutParams back applies the new size, since
                        // View.setLayoutParams requests a layout.
                        layoutParams = it
                    }
                }
                with(ivVoiceGameAnimationRight) {
                    val itemWidth = (0.4853 * screenWidth).toInt()
                    layoutParams.let {
                        it.width = itemWidth
                        it.height = height(itemWidth)
                        layoutParams = it
                    }
                }
                // Both sides get a zero side margin here; the PK branch replaces it with a
                // fraction of the screen width.
                ivVoiceGameAnimationLeft
                    .setSideMargin(1, { 0 })
                ivVoiceGameAnimationRight
                    .setSideMargin(2) { 0 }

                ivVoiceGameAnimationLeft
                    .setBackgroundResource(R.drawable.icon_liveroom_micbg_left)
                ivVoiceGameAnimationRight
                    .setBackgroundResource(R.drawable.icon_liveroom_micbg_right)

                // tvRed and tvBlue are passed false here and true only in PK mode.
                visibleOrGoneViews(false, tvRed, tvBlue)
                visibleOrGone(true)
            }
            MODE_PK -> {
                (layoutParams as? ViewGroup.MarginLayoutParams).let {
                    // The top margin scales with the screen width: 1080 px gives
                    // (0.04*1080).toInt() = 43.
                    it?.topMargin = (0.04 * screenWidth).toInt()
                    layoutParams = it
                }
                // Example with wheatHeight 0 and screenWidth 1080: itemWidth is 508, so height is
                // (1.23*508).toInt() = 624; with wheatHeight 400 it is 580.
                val height: (Int) -> Int = { w ->
                    if (wheatHeight > 0){
                        wheatHeight+180
                    }else{
                        (1.23 * w).toInt()
                    }
                }
                with(ivVoiceGameAnimationLeft) {
                    val itemWidth = (0.471 * screenWidth).toInt()
                    layoutParams.let {
                        it.width = itemWidth
                        it.height = height(itemWidth)
                        layoutParams = it
                    }
                }
                with(ivVoiceGameAnimationRight) {
                    val itemWidth = (0.471 * screenWidth).toInt()
                    layoutParams.let {
                        it.width = itemWidth
                        it.height = height(itemWidth)
                        layoutParams = it
                    }
                }

                // On a 1080 px screen the side margin is 1080 * 0.016 = 17.28, truncated to 17.
                ivVoiceGameAnimationLeft
                    .setSideMargin(1, { (screenWidth * 0.016).toInt() })
                ivVoiceGameAnimationRight
                    .setSideMargin(2) { (screenWidth * 0.016).toInt() }

                // PK backgrounds go through loadBitmapDrawable, so they are decoded as RGB_565
                // instead of being set with setBackgroundResource.
                ivVoiceGameAnimationLeft.background =
                    loadBitmapDrawable(R.drawable.ic_voice_game_pk_left_bg)
                ivVoiceGameAnimationRight.background =
                    loadBitmapDrawable(R.drawable.ic_voice_game_pk_right_bg)

                visibleOrGoneViews(true, tvRed, tvBlue)

                visibleOrGone(true)
            }
        }
    }

}
