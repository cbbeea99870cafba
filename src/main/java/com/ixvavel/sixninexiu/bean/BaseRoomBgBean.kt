package com.ixvavel.sixninexiu.bean

//更换背景
data class BaseRoomBgBean(val data: RoomBgBean?) : BaseResultInfo()
