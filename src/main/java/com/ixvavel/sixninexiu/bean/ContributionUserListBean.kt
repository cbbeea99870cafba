/*
 * Wraps a code and message around non-null day, week and month contribution lists.
 */
package com.ixvavel.sixninexiu.bean

data class ContributionUserListBean(val code: Int,val data: ContributionUserList,val message:String)
