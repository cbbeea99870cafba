/*
 * Response envelope pairing a status code and a message with AuctionOrderData.
 */
package com.ixvavel.sixninexiu.bean

data class AuctionOrderBean(
    val code: Int,
    val data: AuctionOrderData,
    val message: String
)
