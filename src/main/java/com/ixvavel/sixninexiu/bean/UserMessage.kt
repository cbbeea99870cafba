/*
 * Serializable message record whose seven fields are all non-null, including content, addTime,
 * newMsgNum, isSound and duration.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class UserMessage(
    val headImg: String,
    val nickname: String,
    val content: String,
    val addTime:  Long,
    val newMsgNum: Int,
    val isSound: String,
    val duration: Int,
 ) : Serializable
