/*
 * Wraps a result code, message and an optional TeenagersBean list.
 */
package com.ixvavel.sixninexiu.bean

data class TeenagersListBean(
        val code: Int,
        val data: ArrayList<TeenagersBean>?,
        val message: String?
)
