package com.ixvavel.sixninexiu.view.secondfloor

/**
 * Whether a pull far enough may open the second floor now.
 */
interface SecondFloorCondition {
    fun canOpen(): Boolean
}
