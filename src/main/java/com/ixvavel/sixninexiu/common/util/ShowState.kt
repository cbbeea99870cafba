/*
 * Holds a single immutable flag saying whether something is shown.
 */
package com.ixvavel.sixninexiu.common.util

class ShowState(
        val show: Boolean
)
