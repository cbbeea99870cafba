/*
 * Holds ratio and succ, nullable and defaulting to 0, plus a nullable list of entries.
 */
package com.ixvavel.sixninexiu.bean

class YearPkRecordBean(
        val ratio: Int? = 0,
        val succ: Int? = 0,
        val data: MutableList<YearPkRecordInfoBean>?
)
