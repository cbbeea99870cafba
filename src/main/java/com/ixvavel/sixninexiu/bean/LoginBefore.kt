/*
 * Pairs a status code and message with a required payload object.
 */
package com.ixvavel.sixninexiu.bean

data class LoginBefore(val status: Int, val message: String, val data: LoginBeforeBean)
