/*
 * Pairs an integer type and a long rid with nullable content text.
 */
package com.ixvavel.sixninexiu.bean

data class RainLongLinksData(val type: Int, val rid: Long, val content: String?)
