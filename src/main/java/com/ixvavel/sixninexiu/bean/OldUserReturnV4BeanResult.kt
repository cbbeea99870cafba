/*
 * Wraps a non-null OldUserReturnV4Bean payload and extends BaseResultInfo.
 */
package com.ixvavel.sixninexiu.bean

data class OldUserReturnV4BeanResult(
    val data: OldUserReturnV4Bean
) : BaseResultInfo()
