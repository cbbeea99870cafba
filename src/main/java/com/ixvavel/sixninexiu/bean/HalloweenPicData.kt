/*
 * Serializable level record with value, process and status strings, an is_special integer flag,
 * and a special id and picture.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class HalloweenPicData(
        val level: String,
        val value: String,
        val process: String,
        val status: String,
        val is_special: Int,
        val special_id: String,
        val special_pic: String
) : Serializable
