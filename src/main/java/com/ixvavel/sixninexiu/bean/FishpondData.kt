/*
 * Holds pond status, anchor count, play count text and open URL, each defaulting to zero or null.
 */
package com.ixvavel.sixninexiu.bean

data class FishpondData(
        var open_status : Int = 0,
        var anchor_count : Int = 0,
        var play_count: String? = null,
        var open_url : String? = null
)
