/*
 * Serializable data record; elements of both placeholder lists must also be Serializable, or
 * serializing a non-empty list fails.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class SuperFlyScreen(
        val rid : Int,
        val anchor_uid : String?,
        val user_id : String?,
        val svg_data : String?,
        val text_placeholder : List<SvgUpdateTextModel>?,
        val img_placeholder: List<SvgUpdateModel>?,
        val event_type : Int
) : Serializable
