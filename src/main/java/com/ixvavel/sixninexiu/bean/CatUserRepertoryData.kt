/*
 * Both fields default to null, so it can be built with no arguments.
 */
package com.ixvavel.sixninexiu.bean

data class CatUserRepertoryData (
    val list:List<CatuserRepertory>? = null,
    val status_info:StatusInfo? = null
)
