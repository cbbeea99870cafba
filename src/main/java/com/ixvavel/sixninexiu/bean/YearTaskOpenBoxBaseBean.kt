/*
 * Same shape as YearTaskListBaseBean, but its list holds YearTaskBoxBean entries.
 */
package com.ixvavel.sixninexiu.bean

class YearTaskOpenBoxBaseBean(
    val code: Int?=0,
    val message: String?,
    val data: List<YearTaskBoxBean>?
)
