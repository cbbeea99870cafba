/*
 * Immutable serializable entry with a type, a view type, optional texts and a background.
 */
package com.ixvavel.sixninexiu.bean

import androidx.annotation.DrawableRes
import java.io.Serializable

data class AnchorStartPkBean(
    val type: Int,
    val pkTitle: String?,
    val pkContent: String?,
    @DrawableRes val pkBg: Int,
    val viewType: Int
) : Serializable
