/*
 * Adds a reassignable list of strings as data to the base result.
 */
package com.ixvavel.sixninexiu.bean

data class SearchResultBean(
    var data: List<String>
) : BaseResultInfo()
