/*
 * Wraps a list of MainDialogActivity entries with a request code and message.
 */
package com.ixvavel.sixninexiu.bean

data class MainDialogActivityBean(
    val data: List<MainDialogActivity>,
    val code: Int,//请求码
    val message: String
)
