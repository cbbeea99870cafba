/*
 * Serializable holder for a single integer requestStatus, which is never null.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class RankAnchorStateBean(
    val requestStatus: Int
) : Serializable {

}
