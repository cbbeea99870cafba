/*
 * Wraps a topic dynamic list with a response code and message; data may be null.
 */
package com.ixvavel.sixninexiu.bean

data class TopicDynamicListBean(
    val code: Int,
    val data: TopicDynamicList?,
    val message: String
)
