/*
 * Wraps optional CatUserRepertoryData; the null default allows a no-argument instance.
 */
package com.ixvavel.sixninexiu.bean

data class CatUserRepertoryResponse(
    val data: CatUserRepertoryData? = null
)
