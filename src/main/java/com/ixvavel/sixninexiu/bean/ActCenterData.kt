/*
 * Serializable record for one activity-center type, with its URL, its icons and its
 * sub-activities.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * A plain class, so it gets no generated equals or copy.
 */
class ActCenterData(
    val act_type: Int,
    val act_type_name: String,
    val act_url: String,
    val act_type_sel_img: String?,//选中图标地址
    val act_type_unsel_img: String?,//未选中图标地址
    val sub_act_list: List<SubActivityInfo>?,
    val is_share: Int, //1 有分享功能
    val is_selected: Int //1 1默认选中
) : Serializable
