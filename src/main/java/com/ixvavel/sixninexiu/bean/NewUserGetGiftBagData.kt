/*
 * All four numeric fields default to zero; only type and content must be supplied.
 */
package com.ixvavel.sixninexiu.bean

data class NewUserGetGiftBagData(
        val is_device: Int = 0,
        val surplus_time: Long = 0,
        val status: Int = 0,
        val smallBagStatus: Int = 0,
        val type: String,
        val content: String
)
