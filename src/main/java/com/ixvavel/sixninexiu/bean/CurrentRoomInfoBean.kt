/*
 * Not Serializable; all five fields are nullable and need null checks.
 */
package com.ixvavel.sixninexiu.bean

data class CurrentRoomInfoBean(
        val headimage: String?,
        val roomType: Int?,
        val roomId: String?,
        val status: Int?,
        val nickname: String?
)
