/*
 * Serializable item with an int id and status and two strings that default to empty.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class CoverList(val id : Int ,
                     val status: Int,
                     val video_url: String = "",
                     val times: String = ""): Serializable
