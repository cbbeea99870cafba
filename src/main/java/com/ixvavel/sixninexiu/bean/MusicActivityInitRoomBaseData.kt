package com.ixvavel.sixninexiu.bean

/**
 * 房间页初始化
 */
data class MusicActivityInitRoomBaseData(
	val code: Int,
	val message: String,
	val data: MusicActivityInitRoomData
)
