/*
 * Serializable wrapper with a code, plus nullable message and RankAnchorStateBean data.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class RankAnchorStateBaseBean(
        val code: Int,
        val message: String?,
        val data: RankAnchorStateBean?
): Serializable {

}
