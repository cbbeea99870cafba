/*
 * One userrank entry of CardInfoIndexBean, holding only a nullable head image string.
 */
package com.ixvavel.sixninexiu.bean

data class CardInfoUserRankBean(val headimage: String?)
