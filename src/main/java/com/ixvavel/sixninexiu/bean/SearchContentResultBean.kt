/*
 * Adds the nullable search payload to the base result fields.
 */
package com.ixvavel.sixninexiu.bean

data class SearchContentResultBean(
    val data: SearchContentBean?
): BaseResultInfo()
