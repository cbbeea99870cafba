/*
 * Serializable holder of six non-null strings with no defaults, so every field must be supplied
 * when constructing it.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class DanLevelBean(
        val dan_act_url: String,
        val backgroud_start_color: String,
        val backgroud_end_color: String,
        val dan_title: String,
        val dan_desc: String,
        val dan_img: String
): Serializable
