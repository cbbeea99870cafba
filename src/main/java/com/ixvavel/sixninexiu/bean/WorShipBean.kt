/*
 * Value holder for two integers, num and gid, and an optional message.
 */
package com.ixvavel.sixninexiu.bean

data class WorShipBean(val num:Int, val gid:Int, val message:String?)
