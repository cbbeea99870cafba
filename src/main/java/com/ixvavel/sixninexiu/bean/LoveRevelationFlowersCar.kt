/*
 * Holds one anchor's optional head and name plus a required list of knight users.
 */
package com.ixvavel.sixninexiu.bean

data class LoveRevelationFlowersCar(
        val anchorHead: String?,
        val anchorName: String?,
        val knight: List<LoveRevelationFlowersCarUser>
)
