/*
 * Serializable holder of ids, a count and an isDynamic flag.
 */
package com.ixvavel.sixninexiu.common.util

import java.io.Serializable

data class VisibilityData(
    var flowcardId: String?,
    var tabId: String?,
    var rid: String?,
    var uid: String?,
    var count: Int,
    var isDynamic: Int
) : Serializable
