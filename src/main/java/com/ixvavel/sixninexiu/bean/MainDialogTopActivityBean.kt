/*
 * Same envelope as the list version, but data carries exactly one MainDialogActivity.
 */
package com.ixvavel.sixninexiu.bean

data class MainDialogTopActivityBean(
    val data: MainDialogActivity,
    val code: Int,//请求码
    val message: String
)
