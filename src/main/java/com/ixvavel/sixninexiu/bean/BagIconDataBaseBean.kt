/*
 * Pairs a status code and a non-null message with nullable BagIconDataBean data.
 */
package com.ixvavel.sixninexiu.bean

data class BagIconDataBaseBean(
    val code: Int,
    val message: String,
    val data: BagIconDataBean?
)
