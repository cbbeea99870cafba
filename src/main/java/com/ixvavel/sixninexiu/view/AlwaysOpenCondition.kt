/*
 * Second-floor condition that permits opening every time, since canOpen always returns true.
 */
package com.ixvavel.sixninexiu.view

import com.ixvavel.sixninexiu.view.secondfloor.SecondFloorCondition

internal object AlwaysOpenCondition : SecondFloorCondition {
    override fun canOpen(): Boolean {
        return true
    }
}
