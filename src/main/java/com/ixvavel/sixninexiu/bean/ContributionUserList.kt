/*
 * Day, week and month user lists plus one user; any of them may be null.
 */
package com.ixvavel.sixninexiu.bean

data class ContributionUserList(val day: List<UserBase>?,val month: List<UserBase>?,val week: List<UserBase>?,val user: UserBase?)
