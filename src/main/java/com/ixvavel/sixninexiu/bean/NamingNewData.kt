/*
 * Serializable immutable holder of three strings and an Int lastCount, with identity equality.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class NamingNewData(
    val gName: String,
    val gPrice: String,
    val gPic: String,
    val lastCount: Int
) : Serializable
