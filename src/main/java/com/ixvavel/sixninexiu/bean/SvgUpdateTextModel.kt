/*
 * Serializable key-value pair with defaults: text size 12, colour string "#FFFFFF".
 */
package com.ixvavel.sixninexiu.bean

data class SvgUpdateTextModel(
    val key: String,
    val value: String?,
    val textSize: Int = 12,
    val textColor: String = "#FFFFFF"
) : java.io.Serializable;
