/*
 * Response holding a status code, a message and a non-null list of BanListData.
 */
package com.ixvavel.sixninexiu.bean

data class DataX(
    val code: Int,
    val `data`: List<BanListData>,
    val msg: String
)
