/*
 * Adds a nullable TenYearsMainBean to BaseResultInfo, so callers must handle absent data.
 */
package com.ixvavel.sixninexiu.bean

data class TenYearsMainResultBean(
    val data: TenYearsMainBean?
) : BaseResultInfo()
