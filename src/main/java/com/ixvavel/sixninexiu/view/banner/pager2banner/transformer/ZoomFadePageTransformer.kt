package com.ixvavel.sixninexiu.view.banner.pager2banner.transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

class ZoomFadePageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val width = page.width
        val height = page.height

        when {
            position < -1 -> { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.alpha = 0f
            }
            position <= 1 -> { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                val f = max(ZoomConstants.SCALE_MIN, 1 - abs(position))
                val vMargin = height * (1 - f) / 2
                val hMargin = width * (1 - f) / 2
                // With width 1000, height 500 and f 0.85: vMargin is 37.5 and hMargin is 75. That
                // shifts a left page right by 56.25 and a right page left by 56.25.
                page.translationX = if (position < 0) {
                    hMargin - vMargin / 2
                } else {
                    -hMargin + vMargin / 2
                }

                // Scale the page down (between `SCALE_MIN` and 1)
                page.scaleX = f
                // Alpha maps f from [0.85, 1] onto [0.5, 1], so the smallest page is half
                // transparent.
                page.scaleY = f

                // Fade the page relative to its size.
                page.alpha = (ZoomConstants.HALF + (f - ZoomConstants.SCALE_MIN) / (1 - ZoomConstants.SCALE_MIN) * (1 - ZoomConstants.HALF))
            }
            else -> { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.alpha = 0f
            }
        }
    }
}
