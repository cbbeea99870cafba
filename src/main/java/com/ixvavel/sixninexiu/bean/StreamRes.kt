/*
 * Stream record for a rid; video_flv and video_desc may be null.
 */
package com.ixvavel.sixninexiu.bean

data class StreamRes(
        val rid: Int,
        val video_flv: String?,
        val lastTime: Int,
        val video_desc: String?
              )
