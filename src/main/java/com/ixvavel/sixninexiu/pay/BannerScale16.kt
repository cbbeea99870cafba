/*
 * Returns screenWidth × 0.504, truncated; 1080 gives 544.
 */
package com.ixvavel.sixninexiu.pay

internal object BannerScale16 : (Int) -> Int {

    override fun invoke(screenWidth: Int): Int {
        return (screenWidth * 0.504).toInt()
    }
}
