/*
 * Immutable value record keyed by uid; money and tokencoin are Long, the others String.
 */
package com.ixvavel.sixninexiu.bean

data class StoreBuyResult(
        val credit: String,
        val money: Long,
        val tokencoin: Long,
        val uid: String,
        val wealth: String
)
