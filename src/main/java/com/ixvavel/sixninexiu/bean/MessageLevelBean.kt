/*
 * Carries two separate non-null string lists, defined and forbid, exactly as given.
 */
package com.ixvavel.sixninexiu.bean

data class MessageLevelBean (
    val defined: List<String>,
    val forbid: List<String>
)
