/*
 * Serializable pair made of an is_open integer flag and a url string.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class HalloweenRoomInfo(
        val is_open: Int,
        val url: String
): Serializable
