/*
 * Wraps a nullable list of GuardList entries as a BaseResultInfo subclass.
 */
package com.ixvavel.sixninexiu.bean

data class GuardBuyInfoDataBean(val data: ArrayList<GuardList>?) : BaseResultInfo()
