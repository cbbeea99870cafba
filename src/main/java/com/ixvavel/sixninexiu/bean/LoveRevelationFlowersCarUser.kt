/*
 * Holds one user's optional head and name strings.
 */
package com.ixvavel.sixninexiu.bean

data class LoveRevelationFlowersCarUser(
        val userHead: String?,
        val userName: String?
)
