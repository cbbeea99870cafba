package com.ixvavel.sixninexiu.view.banner.pager2banner.transformer

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * LOLLIPOP is required because translationZ only exists from API 21.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class AlphaPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val width = page.width
        when {
            // The off-screen branches only set alpha. Scale and translation keep their last
            // values.
            position < -1 -> { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.alpha = 0f
            }
            // Every property is reset here because pages are recycled. Without it, a page last
            // drawn on the right would keep its offset, depth and scale.
            position <= 0 -> { // [-1,0]
                // Use the default slide transition when moving to the left page
                page.apply {
                    alpha = 1f
                    translationX = 0f
                    translationZ = 0f
                    scaleX = 1f
                    scaleY = 1f
                }
            }
            // At position 0.5 the page has alpha 0.5, is shifted by -width/2 so it stays in place,
            // and is scaled to 0.875.
            position <= 1 -> { // (0,1]
                // Fade the page out.
                page.alpha = 1 - position

                // Counteract the default slide transition
                page.translationX = width * -position
                // Move it behind the left page
                page.translationZ = -1f

                // Scale the page down (between 0.75 and 1)
                val scaleFactor = (0.75f + (1 - abs(position)) * 0.25f)
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
            }
            else -> { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.alpha = 0f
            }
        }
    }
}
