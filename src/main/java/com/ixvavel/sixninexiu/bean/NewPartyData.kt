/*
 * Holds four non-null values: phase, tns and copy strings plus a Float percentage.
 */
package com.ixvavel.sixninexiu.bean

class NewPartyData(
    val phase: String,
    val tns: String,
    val percentage: Float,
    val copy: String
)
