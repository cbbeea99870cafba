/*
 * Adds a nullable list of barrage entries to the shared result base type.
 */
package com.ixvavel.sixninexiu.bean

data class BarrageListBean(val data: List<BarrageBean>?) : BaseResultInfo()
