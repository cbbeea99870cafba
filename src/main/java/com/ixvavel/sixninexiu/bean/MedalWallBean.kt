/*
 * Pairs an integer count with a nullable icon list; count is its own field, not computed from the
 * list.
 */
package com.ixvavel.sixninexiu.bean

data class MedalWallBean(
    val count: Int,
    val list: List<MedalWallIconBean>?
)
