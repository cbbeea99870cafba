/*
 * Holds three flags; only new_user_flag stays fixed after construction.
 */
package com.ixvavel.sixninexiu.bean

data class NewUserInteractionBean(
    val new_user_flag: Boolean,
    var finishChatTask: Boolean,
    var hasSendGiftPop: Boolean
)
