package com.ixvavel.sixninexiu.common.util

/**
 * Another name callers use for RoomInfoHolder's contribution badges.
 */
object ContributionIconHelper {
    fun getContributionIcon(tabType: Int): Int = RoomInfoHolder.getContributionIcon(tabType)
}
