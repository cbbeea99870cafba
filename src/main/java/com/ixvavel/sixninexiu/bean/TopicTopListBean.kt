/*
 * Pairs a nullable list of Topic entries with a response code and message.
 */
package com.ixvavel.sixninexiu.bean

data class TopicTopListBean(val code: Int,
                            val data: List<Topic>?,
                            val message: String)
