/*
 * Holds a required urlLink, optional proportion size data, a mutable view_activity_id and mutable
 * integer position fields.
 */
package com.ixvavel.sixninexiu.bean

data class LiveActivityLocationData(
    val urlLink: String,
    val proportion: LiveActivitySizeData?,
    var view_activity_id:String,
    var initPosition:Int,
    var leftLocation: Int,
    var marginX: Int,
    var marginY: Int
)
