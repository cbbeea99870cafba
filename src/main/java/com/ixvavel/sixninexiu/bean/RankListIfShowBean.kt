/*
 * Response type extending BaseResultInfo; its data field may hold a RankListIfShow or null.
 */
package com.ixvavel.sixninexiu.bean

data class RankListIfShowBean(
        val data: RankListIfShow?
) : BaseResultInfo()
