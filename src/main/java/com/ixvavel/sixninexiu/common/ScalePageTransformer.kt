package com.ixvavel.sixninexiu.common

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Page transformer that shrinks the pages beside the current one down to [minScale], with the
 * pivot moved toward the current page so neighbours keep their inner edge in place. Same curve as
 * view.banner.pager2banner.transformer.ScalePageTransformer, but with the lower bound given by the
 * caller (the store VIP pager uses 0.743, the not-live banner 0.85).
 */
class ScalePageTransformer @JvmOverloads constructor(
    private val minScale: Float = DEFAULT_MIN_SCALE
) : ViewPager2.PageTransformer {

    companion object {
        const val DEFAULT_PIVOT = 0.5f
        const val DEFAULT_MIN_SCALE = 0.85f
    }

    override fun transformPage(view: View, position: Float) {
        // Farther pages draw below nearer ones.
        view.elevation = -abs(position)
        val pageWidth = view.width
        val pageHeight = view.height
        view.pivotY = (pageHeight / 2).toFloat()
        view.pivotX = (pageWidth / 2).toFloat()
        when {
            position < -1 -> {
                view.scaleX = minScale
                view.scaleY = minScale
                view.pivotX = pageWidth.toFloat()
            }
            position <= 1 -> {
                if (position < 0) {
                    val scale = minScale + (1 + position) * (1 - minScale)
                    view.scaleX = scale
                    view.scaleY = scale
                    view.pivotX = pageWidth * (DEFAULT_PIVOT + DEFAULT_PIVOT * -position)
                } else {
                    val scale = minScale + (1 - position) * (1 - minScale)
                    view.scaleX = scale
                    view.scaleY = scale
                    view.pivotX = pageWidth * ((1 - position) * DEFAULT_PIVOT)
                }
            }
            else -> {
                view.pivotX = 0f
                view.scaleX = minScale
                view.scaleY = minScale
            }
        }
    }
}
