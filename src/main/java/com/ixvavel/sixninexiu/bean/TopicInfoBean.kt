/*
 * Wraps one TopicInfo, which may be null, with a response code and message.
 */
package com.ixvavel.sixninexiu.bean

data class TopicInfoBean(val code: Int,
                         val data: TopicInfo?,
                         val message: String)
