/*
 * Wraps a single confession message body under the msgbody key.
 */
package com.ixvavel.sixninexiu.bean

data class LongLinksConfessionBean(
    val msgbody: ConfessionMsgBodyBean
)
