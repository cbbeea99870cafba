/*
 * Only selected can change after construction and starts false; price may be null, but money
 * cannot.
 */
package com.ixvavel.sixninexiu.bean

data class NewUserGiftResultDataBean(
        val money: Int,
        val price: Int?,
        var selected: Boolean = false,
        val list: List<NewUserGiftResultListDataBean>? = null
)
