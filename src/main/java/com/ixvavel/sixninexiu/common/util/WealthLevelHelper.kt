package com.ixvavel.sixninexiu.common.util

/**
 * Wealth-level values for the user card after a gift changed the level.
 */
class WealthLevelHelper {
    companion object {
        /** The sent wealth at which [level] starts and at which the next level starts. */
        fun getNextLevelValue(level: Int): List<Any> = listOf(
            WealthLevelUtil.getWealthLevelThreshold(level),
            WealthLevelUtil.getWealthLevelThreshold(level + 1)
        )
    }
}
