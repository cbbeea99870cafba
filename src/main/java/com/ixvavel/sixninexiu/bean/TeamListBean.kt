/*
 * Holds one team-list entry: user and room identifiers, stream and mic data, card and status
 * flags, timers, and four rank-card slots.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * Serializable allows Java serialization; totalprice defaults to 0L when omitted but stays
 * nullable, so an explicit null is still accepted.
 */
data class TeamListBean(
        val uid: String?,
        val rid: String?,
        val headimage: String?,
        val nickname: String?,
        val roomtype: String?,
        val domain: Domain?,
        val mictoken: String?,
        val roomName: String?,
        val roomId: String?,
        val streamId: String?,
        val os: String?,
        val totalprice: Long? = 0L,
        val cardtype: Int,
        val cardsafe: Int,
        val level: Int,
        val succ: Int,
        val result: Int,
        val isMisty: Int,
        val isIgnis: Int,
        val isDouble: Int,
        val isBeauty: Int,
        val misty_time: Int,
        val double_time: Int,
        val card1: RankCardUseInfo?,
        val card2: RankCardUseInfo?,
        val card3: RankCardUseInfo?,
        val card4: RankCardUseInfo?
) : Serializable
