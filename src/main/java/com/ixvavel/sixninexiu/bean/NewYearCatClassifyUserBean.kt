/*
 * Holds one user's record as a plain data class; only remark_name may be null.
 */
package com.ixvavel.sixninexiu.bean

data class NewYearCatClassifyUserBean(
    var uid: String,
    var accountid: String,
    var portrait: String,
    var nickname: String,
    var fid: String,
    var remark_name: String?, // 备注
    var rid: String,
    var is_anchor: Int
)
