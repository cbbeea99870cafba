/*
 * Returns screenWidth × 0.256, truncated; 1080 gives 276.
 */
package com.ixvavel.sixninexiu.pay

internal object InitViewsScale5 : (Int) -> Int {

    override fun invoke(screenWidth: Int): Int {
        return (screenWidth * 0.256).toInt()
    }
}
