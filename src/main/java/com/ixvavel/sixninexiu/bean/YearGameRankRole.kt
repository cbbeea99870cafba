/*
 * Immutable holder of numeric stats and nullable text fields; it is not Parcelable, so it cannot
 * travel through an Intent as it stands.
 */
package com.ixvavel.sixninexiu.bean

data class YearGameRankRole(
    val baoji: Double,
    val fangyu: Int,
    val gongji: Int,
    val guanka: String?,
    val hero: Int,
    val hero_card_img: String?,
    val hero_img: String?,
    val nickname: String?,
    val uid: String?,
    val xueliang: Int,
    val zhanli: Int
)
