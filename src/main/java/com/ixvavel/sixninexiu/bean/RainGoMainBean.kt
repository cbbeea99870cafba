/*
 * Carries a rid and a url, either of which may be null.
 */
package com.ixvavel.sixninexiu.bean

data class RainGoMainBean(val rid :String?,val url:String?)
