/*
 * Result wrapper whose code, AuctionAddressData payload and message are all non-null.
 */
package com.ixvavel.sixninexiu.bean

data class AuctionAddressBean(
    val code: Int,
    val data: AuctionAddressData,
    val message: String
)
