/*
 * Holds an immutable prize record in which every field is required and non-null.
 */
package com.ixvavel.sixninexiu.bean

data class Prizes(
	val gid: Int,
	val type: String,
	val name: String,
	val count: Int,
	val desc: String,
	val pic: String,
	val days: Int
)
