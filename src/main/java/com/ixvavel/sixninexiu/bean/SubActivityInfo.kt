/*
 * Plain Serializable holder, not a data class, so equality is by identity; is_share and
 * is_selected are Int, and every other field, including start_time and end_time, is a String.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class SubActivityInfo(val type: String,
                      val act_name: String,
                      val act_img: String,
                      val link: String,
                      val start_time: String,
                      val end_time: String,
                      val tab_bg_color: String,
                      val tab_font_color: String,
                      val show_type: String,
                      val is_share: Int,
                      val is_selected: Int) : Serializable
