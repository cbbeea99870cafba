package com.ixvavel.sixninexiu.bean

/**
 * selected and sendNum are mutable for selection state; sendNum defaults to 1.
 */
data class BagUserBean(
    val uid: String, //用户id
    val score: String, //用户贡献值
    val nickname: String, //用户昵称
    val headimage: String, //用户头像
    val bagNum: Int,
    var selected: Boolean, //是否为当前选择的用户
    var sendNum: Int = 1 //赠送数量
)
