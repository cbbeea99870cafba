/*
 * Result extending BaseResultInfo whose data is a SpendingLimitOptionBean, never null.
 */
package com.ixvavel.sixninexiu.bean

data class SpendingLimitOptionResonse(val data: SpendingLimitOptionBean) : BaseResultInfo()
