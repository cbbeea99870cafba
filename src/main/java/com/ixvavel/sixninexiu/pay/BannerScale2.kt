/*
 * Halves screenWidth by integer division first; 1080 gives 354.78 + 123.12 − 100 = 377.
 */
package com.ixvavel.sixninexiu.pay

internal object BannerScale2 : (Int) -> Int {

    override fun invoke(screenWidth: Int): Int {
        return (screenWidth / 2 * 0.657 + screenWidth * 0.228 / 2 - 100).toInt()
    }
}
