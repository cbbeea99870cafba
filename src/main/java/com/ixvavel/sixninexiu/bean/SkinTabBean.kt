package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * @Description: 换肤界面Tab选项
 */
data class SkinTabBean(val name: String,
                       val normalTextColor: String,
                       val selectedTextColor: String,
                       val normalIconUrl: String,
                       val selectedIconUrl: String): Serializable
