/*
 * Carries a single integer total, with no other fields or behavior.
 */
package com.ixvavel.sixninexiu.bean

data class TotalData(val total: Int)
