/*
 * Extends BaseResultInfo with a nullable YearPageantryBean payload.
 */
package com.ixvavel.sixninexiu.bean

data class YearPageantryResultBean(
        val data: YearPageantryBean?
) : BaseResultInfo()
