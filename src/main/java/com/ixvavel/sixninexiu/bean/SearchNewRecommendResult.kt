/*
 * Adds the non-null recommendation payload to the base result fields.
 */
package com.ixvavel.sixninexiu.bean

data class SearchNewRecommendResult(
    val data: SearchNewRecommend
): BaseResultInfo()
