/*
 * Serializable holder of nullable app_title and app_contents plus integer app_button and
 * countdown.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class AppLoginData(
    val app_title: String?,
    val app_contents: String?,
    val app_button: Int,
    val countdown: Int
) : Serializable
