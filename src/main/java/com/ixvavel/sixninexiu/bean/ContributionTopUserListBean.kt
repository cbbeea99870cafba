/*
 * Wraps a code and message around a non-null ranking list payload.
 */
package com.ixvavel.sixninexiu.bean

data class ContributionTopUserListBean(val code: Int,val data: ContributionTopUserList,val message:String)
