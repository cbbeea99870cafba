/*
 * Holds the optional list of spending limit options as strings.
 */
package com.ixvavel.sixninexiu.bean

data class SpendingLimitOptionBean(val list: List<String>?)
