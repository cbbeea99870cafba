/*
 * Response envelope for order creation, with a status code, a message and the new order id.
 */
package com.ixvavel.sixninexiu.bean

data class AuctionCreateOrderBean(
    val code: Int,
    val data: AuctionCreateOrderData,
    val message: String
)
