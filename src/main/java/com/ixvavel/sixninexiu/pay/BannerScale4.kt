/*
 * Returns screenWidth × 0.228 − 100, truncated; 1080 gives 146.
 */
package com.ixvavel.sixninexiu.pay

internal object BannerScale4 : (Int) -> Int {

    override fun invoke(screenWidth: Int): Int {
        return (screenWidth * 0.228 - 100).toInt()
    }
}
