/*
 * Immutable value holder grouping a name string with two integer fields, res and type.
 */
package com.ixvavel.sixninexiu.view.dialog

data class MoreDataBean(val name: String,val res: Int, val type: Int)
