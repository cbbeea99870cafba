/*
 * Serializable value holder for one chat message: sender device, avatar, nickname, text,
 * timestamp, sound flag and duration.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class MessageList(
	var deviceId:String,
	var headImg: String,
	var nickname: String,
	var content: String,
	var addTime: Long,
	val isSound: String,
	val duration: Int
) : Serializable
