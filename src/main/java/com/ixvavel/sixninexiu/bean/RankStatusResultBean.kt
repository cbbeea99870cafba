/*
 * Response type extending BaseResultInfo whose data field always holds a non-null RankStatusBean.
 */
package com.ixvavel.sixninexiu.bean

data class RankStatusResultBean(
    val data: RankStatusBean
) : BaseResultInfo()
