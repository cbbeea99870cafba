/*
 * Response with an Int code, a nullable message and a nullable TrueLoveEnterRoomChildBean payload.
 */
package com.ixvavel.sixninexiu.bean

data class TrueLoveEnterRoomBean(val code: Int, val message: String?,val data: TrueLoveEnterRoomChildBean?)
