/*
 * Result wrapper carrying a non-null list of selectable cities.
 */
package com.ixvavel.sixninexiu.bean

data class CitySelectResultBean(
    val data: List<CitySelect>
) : BaseResultInfo()
