/*
 * Pairs a date string with a selected flag; both are var, so either can change after creation.
 */
package com.ixvavel.sixninexiu.bean

data class FirstRechangeNewDateBean (
    var selected: Boolean,
    var dateString: String
)
