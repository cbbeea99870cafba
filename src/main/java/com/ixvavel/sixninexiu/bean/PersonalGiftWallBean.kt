/*
 * Adds a gift wall payload to the result fields inherited from BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean

data class PersonalGiftWallBean(
	val data: PersonalGiftWallData
) : BaseResultInfo()
