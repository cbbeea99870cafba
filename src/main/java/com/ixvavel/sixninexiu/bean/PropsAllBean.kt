/*
 * Pairs an Int code and String message with a PropsListBean payload.
 */
package com.ixvavel.sixninexiu.bean

data class PropsAllBean(
    val code: Int,
    val data: PropsListBean,
    val message: String
)
