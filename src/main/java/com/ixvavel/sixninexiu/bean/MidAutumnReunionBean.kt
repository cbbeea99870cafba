/*
 * Extends BaseResultInfo with a nullable MidAutumnReunion payload in data.
 */
package com.ixvavel.sixninexiu.bean

data class MidAutumnReunionBean(
	val data : MidAutumnReunion?) : BaseResultInfo()
