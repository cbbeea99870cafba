/*
 * Wraps a MessageLevelBean in a non-null data field, without the code and message other envelopes
 * carry.
 */
package com.ixvavel.sixninexiu.bean

data class MessageLevelResultBean (
    val data: MessageLevelBean
)
