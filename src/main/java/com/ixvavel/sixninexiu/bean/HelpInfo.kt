/*
 * Holds one nullable top1 string, with no base class or interface.
 */
package com.ixvavel.sixninexiu.bean

data class HelpInfo(val top1 : String?)
