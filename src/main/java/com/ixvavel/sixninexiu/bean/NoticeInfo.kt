/*
 * Carries one notice as Serializable data; every field is a String or Int, and only newMsgNum,
 * isSound and duration are non-null.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class NoticeInfo(
    val uid: String?,
    val headImg: String?,
    val nickname: String?,
    val content: String?,
    val newMsgNum: Int,
    val isSound: String,
    val duration: Int
) : Serializable
