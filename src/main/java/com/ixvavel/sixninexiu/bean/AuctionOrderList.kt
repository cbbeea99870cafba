/*
 * Wraps a response made of a status code, a list of orders and a message.
 */
package com.ixvavel.sixninexiu.bean

data class AuctionOrderList(
    val code: Int,
    val data: List<AuctionOrderData>,
    val message: String
)
