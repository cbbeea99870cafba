/*
 * Carries a bare PersonalGiftWall list alongside the inherited BaseResultInfo fields.
 */
package com.ixvavel.sixninexiu.bean

data class PersonalGiftWallDialogBean(
	val data: List<PersonalGiftWall>
) : BaseResultInfo()
