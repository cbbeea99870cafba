/*
 * Shrinks pages that move away from the centre to between 0.85 and 1 of their size. The pivot
 * shifts toward the page's inner edge, so side pages shrink toward the centred one. Elevation
 * falls with distance, which keeps the centred page drawn on top.
 */
package com.ixvavel.sixninexiu.view.banner.pager2banner.transformer

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ScalePageTransformer: ViewPager2.PageTransformer {

    companion object {
        /**
         * The point in the center of the view, where the pivot point for the view.
         */
        const val DEFAULT_PIVOT = 0.5f

        /**
         * The lower bound of [View.scaleX] and [View.scaleY] in this PageTransformer.
         */
        const val DEFAULT_MIN_SCALE = 0.85f
    }


    private val minScale = DEFAULT_MIN_SCALE

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun transformPage(view: View, position: Float) {

        // Position 0 gives elevation 0, and position ±1 gives −1.
        view.elevation = -abs(position)
        val pageWidth = view.width
        val pageHeight = view.height
        view.pivotY = (pageHeight / 2).toFloat()
        view.pivotX = (pageWidth / 2).toFloat()
        when {
            // The page is off-screen to the left, so it stays at minimum scale, pivoting on its
            // right edge.
            position < -1 -> { // [-Infinity,-1)
                view.scaleX = minScale
                view.scaleY = minScale
                view.pivotX = pageWidth.toFloat()
            }
            position <= 1 -> { // [-1,1]
                if (position < 0) {
                    // For position −0.5, the scale is 0.85 + 0.5 × 0.15 = 0.925 and pivotX = 0.75
                    // of the width.
                    val scaleXFactor = minScale + (1 + position) * (1 - minScale)
                    view.scaleX = scaleXFactor
                    view.scaleY = scaleXFactor
                    view.pivotX = pageWidth * (DEFAULT_PIVOT + DEFAULT_PIVOT * -position)
                } else {
                    // For position 0.5, the scale is 0.925 and pivotX = 0.25 of the width,
                    // mirroring the left side.
                    val scaleXFactor = minScale + (1 - position) * (1 - minScale)
                    view.scaleX = scaleXFactor
                    view.scaleY = scaleXFactor
                    view.pivotX = pageWidth * ((1 - position) * DEFAULT_PIVOT)
                }
            }
            else -> { // (1,+Infinity]
                // The page is off-screen to the right, so it stays at minimum scale, pivoting on
                // its left edge.
                view.pivotX = 0f
                view.scaleX = minScale
                view.scaleY = minScale
            }
        }
    }

}
