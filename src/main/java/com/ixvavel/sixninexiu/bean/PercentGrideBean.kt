/*
 * Only id and type are fixed; the other four fields stay reassignable.
 */
package com.ixvavel.sixninexiu.bean

data class PercentGrideBean(
    val id: Int,
    val type: Int,
    var name: String,
    var srcId: String,
    var dotVisible: Boolean,
    var webUrl: String
)
