/*
 * Pairs a numeric code and a message with a CalendarShowBeanData payload.
 */
package com.ixvavel.sixninexiu.bean

data class CalendarShowBean(
    val code: Int,
    val data: CalendarShowBeanData,
    val message: String
)
