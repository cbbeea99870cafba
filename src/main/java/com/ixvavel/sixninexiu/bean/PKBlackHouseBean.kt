/*
 * Wraps an optional PKBlackHouse payload in data, alongside the fields inherited from
 * BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean

data class PKBlackHouseBean(
        val data: PKBlackHouse?
) : BaseResultInfo()
