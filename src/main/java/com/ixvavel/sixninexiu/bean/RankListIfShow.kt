/*
 * Serializable holder pairing a nullable show flag with an integer hotrank value.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class RankListIfShow(
        val show: Boolean ?,
        val hotrank: Int
): Serializable
