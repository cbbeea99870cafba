/*
 * Holds one gift identifier, gid, which may be null.
 */
package com.ixvavel.sixninexiu.bean

data class RandomGiftBean(val gid: String?)
