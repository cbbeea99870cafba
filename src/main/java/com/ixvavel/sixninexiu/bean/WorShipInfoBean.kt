/*
 * Holds uid plus nullable Long timing and flag fields, including is_bless and bg_circle, beside
 * WorShipInfo.
 */
package com.ixvavel.sixninexiu.bean

data class WorShipInfoBean(
    val uid:String,
    val start_time:Long?,
    val end_time:Long?,
    val is_bless:Long?,
    val is_worship:Long?,
    val over_second:Long?,
    val start_second:Long?,
    val bg_circle:Long?
)
