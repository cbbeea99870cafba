/*
 * Payload of the create-order response, holding the id of the created order.
 */
package com.ixvavel.sixninexiu.bean

data class AuctionCreateOrderData(
    val order_id: String
)
