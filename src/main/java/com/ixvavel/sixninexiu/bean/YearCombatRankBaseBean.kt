/*
 * Pairs a nullable code, defaulting to 0, with a nullable YearCombatParentBean payload.
 */
package com.ixvavel.sixninexiu.bean

class YearCombatRankBaseBean (val code: Int? = 0,val data: YearCombatParentBean?)
