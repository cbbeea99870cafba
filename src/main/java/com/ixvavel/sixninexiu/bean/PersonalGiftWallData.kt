/*
 * Pairs a gift count with a ranked list of PersonalGiftWall entries.
 */
package com.ixvavel.sixninexiu.bean

data class PersonalGiftWallData(
	val gift_count: Int,
	val gift_rank: List<PersonalGiftWall>
)
