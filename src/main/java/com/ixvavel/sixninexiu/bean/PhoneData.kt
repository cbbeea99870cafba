/*
 * Holds an optional header tip string, which is null when absent.
 */
package com.ixvavel.sixninexiu.bean

data class PhoneData(val header_tip: String? = null)
