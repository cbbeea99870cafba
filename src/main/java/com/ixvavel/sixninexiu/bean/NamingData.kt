package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * 命名数据模型类
 */
class NamingData(
    val gid: String,
    val gName: String,
    val gPrice: String,
    val gPic: String,
    val nameIngUid: String,
    val namIngCount: String,
    val namIngName: String,
    val namIngheadimage: String,
    val nameIngIsSelf: Int,
    val isNaming: Int,
    val uid: String,
    val nickname: String,
    val headimage: String,
    val lastCount: String,
    val trueLastCount: String
) : Serializable
