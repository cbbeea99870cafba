/*
 * Holds one PaySuccess record; image, name and buyid may be null.
 */
package com.ixvavel.sixninexiu.bean

data class PaySuccess(
    val img_url: String?,
    val name: String?,
    val buy_money: Int,
    val show_text: String,
    val buyid: String?,
    val send_count: Int
)
