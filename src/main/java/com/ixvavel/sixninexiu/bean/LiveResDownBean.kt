/*
 * Adds a non-null list of resource entries to the shared result fields.
 */
package com.ixvavel.sixninexiu.bean

data class LiveResDownBean(
    val data: List<LiveResDown>
) : BaseResultInfo()
