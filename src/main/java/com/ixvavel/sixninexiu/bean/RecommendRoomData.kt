/*
 * Adds a data list of AnchorInfo entries to BaseResultInfo's result fields.
 */
package com.ixvavel.sixninexiu.bean

data class RecommendRoomData(var data: List<AnchorInfo>) : BaseResultInfo()
