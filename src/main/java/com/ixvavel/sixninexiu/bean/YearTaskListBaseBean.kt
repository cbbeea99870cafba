/*
 * Wraps a nullable list of YearTaskBean with a nullable code and message.
 */
package com.ixvavel.sixninexiu.bean

class YearTaskListBaseBean(
    val code: Int?=0,
    val message: String?,
    val data: List<YearTaskBean>?
)
