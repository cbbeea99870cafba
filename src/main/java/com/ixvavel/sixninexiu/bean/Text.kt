/*
 * Pairs a color string with a text string; either may be null.
 */
package com.ixvavel.sixninexiu.bean

data class Text(
    val color: String?,
    val text: String?
)
