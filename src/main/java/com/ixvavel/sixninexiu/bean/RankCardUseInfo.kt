/*
 * Serializable record of a status, an integer diff_time and a card_use_id.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class RankCardUseInfo(val status: Int,
                           val diff_time: Int,
                           val card_use_id: String) : Serializable
