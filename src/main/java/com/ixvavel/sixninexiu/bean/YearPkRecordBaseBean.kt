/*
 * Holds a nullable code, defaulting to 0, and a nullable YearPkRecordBean.
 */
package com.ixvavel.sixninexiu.bean

class YearPkRecordBaseBean(
        val code: Int? = 0,
        val data: YearPkRecordBean?
)
