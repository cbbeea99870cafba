/*
 * Pairs an int show_type with a url string; both are non-null and the class is not Serializable.
 */
package com.ixvavel.sixninexiu.bean

data class CustomDialogBean(
        val show_type: Int,
        val url: String
)
