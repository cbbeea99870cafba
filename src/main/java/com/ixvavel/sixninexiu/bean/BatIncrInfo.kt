/*
 * Serializable holder of two required integers, a count and a code.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class BatIncrInfo (
    val count: Int,
    val code: Int
) : Serializable
