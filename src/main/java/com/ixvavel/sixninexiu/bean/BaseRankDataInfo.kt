package com.ixvavel.sixninexiu.bean

/**
 * Adds a nullable rank payload to the shared result base type.
 */
data class BaseRankDataInfo(val data: RankDataInfo?) : BaseResultInfo()
