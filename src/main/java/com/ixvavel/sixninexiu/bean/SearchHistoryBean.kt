/*
 * Stores a past search term together with its time as a Long.
 */
package com.ixvavel.sixninexiu.bean

data class SearchHistoryBean(val content: String, val time: Long)
