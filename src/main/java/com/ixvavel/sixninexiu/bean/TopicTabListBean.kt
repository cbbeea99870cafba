/*
 * Pairs a non-null list of TopicTab entries with a response code and message.
 */
package com.ixvavel.sixninexiu.bean

data class TopicTabListBean(val code: Int,
                            val data: List<TopicTab>,
                            val message: String)
