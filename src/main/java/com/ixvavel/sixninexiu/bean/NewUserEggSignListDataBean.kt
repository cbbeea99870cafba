/*
 * Immutable value with an optional name and URL, both defaulting to null.
 */
package com.ixvavel.sixninexiu.bean

data class NewUserEggSignListDataBean(val name: String? = null, val url: String? = null)
