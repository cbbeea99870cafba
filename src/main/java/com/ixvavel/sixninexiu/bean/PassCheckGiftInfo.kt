/*
 * Carries just the non-null bigImg string that PassCheckBuy holds as giftInfo.
 */
package com.ixvavel.sixninexiu.bean

data class PassCheckGiftInfo(
    val bigImg: String
)
