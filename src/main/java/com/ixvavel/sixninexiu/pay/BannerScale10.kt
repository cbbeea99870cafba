/*
 * Returns screenWidth × 0.657, truncated; 1080 gives 709.
 */
package com.ixvavel.sixninexiu.pay

internal object BannerScale10 : (Int) -> Int {

    override fun invoke(screenWidth: Int): Int {
        return (screenWidth * 0.657).toInt()
    }
}
