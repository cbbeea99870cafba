/*
 * Bundles a type, a url and an integer status, all required.
 */
package com.ixvavel.sixninexiu.bean

data class MainDialogActivity(
    val type: String,
    val url: String,
    val status: Int
)
