/*
 * Holds anchor and user images and names, with only userNcikName non-null.
 */
package com.ixvavel.sixninexiu.bean

data class MidAutumnReunion(
	val anchorImg : String?,
	val anchorNcikName : String?,
	val userImg : String?,
	val userNcikName : String)
