/*
 * Immutable data class whose only non-null fields are the Int type and rid; every anchor, user,
 * time and text field is nullable, so readers must handle absent values.
 */
package com.ixvavel.sixninexiu.bean

data class PartyKingData(
    val type:Int,
    val rid:Int,
    val anchor_nick_name:String?,
    val anchor_uid:String?,
    val anchor_head_image:String?,
    val user_head_image:String?,
    val user_nick_name:String?,
    val user_id:String?,
    val time: Long?,
    val celebrateTypeDesc: String?,
    val celebration_topic: String?,
    val party_pic_url: String?,
    val desc: String?
)
