/*
 * Wraps an integer code and an optional message around an optional NewUserGetGiftBagData payload.
 */
package com.ixvavel.sixninexiu.bean

data class NewUserGetGiftBagBean(
        val code: Int,
        val message: String? = null,
        val data: NewUserGetGiftBagData? = null
)
