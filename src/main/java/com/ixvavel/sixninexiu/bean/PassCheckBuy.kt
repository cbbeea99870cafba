/*
 * Non-null desc plus PassCheckGiftInfo, used as PassCheckBuyBean's data payload.
 */
package com.ixvavel.sixninexiu.bean

data class PassCheckBuy(
    val desc: String,
    val giftInfo: PassCheckGiftInfo
)
