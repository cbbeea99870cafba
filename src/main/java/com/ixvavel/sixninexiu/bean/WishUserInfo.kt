/*
 * Immutable value pair of a nullable uid and nickname, compared field by field.
 */
package com.ixvavel.sixninexiu.bean

data class WishUserInfo(val uid: String?, val nickname: String?)
