/*
 * Wraps wish data in BaseResultInfo. Here the data is declared non-nullable.
 */
package com.ixvavel.sixninexiu.bean

data class DoubleFestivalWishResultBean(
    val data: DoubleFestivalWishBean
) : BaseResultInfo()
