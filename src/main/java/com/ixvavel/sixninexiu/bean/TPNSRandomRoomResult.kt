/*
 * Response wrapper with a nullable message, an integer code and a non-null Rid.
 */
package com.ixvavel.sixninexiu.bean

data class TPNSRandomRoomResult(
    val message: String?,
    val code: Int,
    val data: Rid
) {
}
