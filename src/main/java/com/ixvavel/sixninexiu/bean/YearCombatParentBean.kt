/*
 * Holds a nullable YearCombatRankBean list and userRank defaulting to 0; plain class, so equality
 * is by reference.
 */
package com.ixvavel.sixninexiu.bean

class YearCombatParentBean(val data: List<YearCombatRankBean>?,val userRank:Int? = 0)
