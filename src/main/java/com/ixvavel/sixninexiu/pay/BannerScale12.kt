/*
 * Returns screenWidth × 0.228, truncated; 1080 gives 246.
 */
package com.ixvavel.sixninexiu.pay

internal object BannerScale12 : (Int) -> Int {

    override fun invoke(screenWidth: Int): Int {
        return (screenWidth * 0.228).toInt()
    }
}
