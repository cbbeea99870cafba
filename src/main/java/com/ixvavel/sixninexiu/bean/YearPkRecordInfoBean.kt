/*
 * Holds one entry's nickname and head image, with zhanli and succ defaulting to 0.
 */
package com.ixvavel.sixninexiu.bean

class YearPkRecordInfoBean(
        val nickname: String?,
        val headimage: String?,
        val zhanli: Int? = 0,
        val succ: Int? = 0
)
