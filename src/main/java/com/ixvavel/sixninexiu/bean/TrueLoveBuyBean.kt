/*
 * Wraps a single non-null Long field, jiubi, with no default value.
 */
package com.ixvavel.sixninexiu.bean

data class TrueLoveBuyBean(
    val jiubi: Long
)
