/*
 * Holds an immutable snapshot of one PK round, and every field must be supplied because none has a
 * default.
 */
package com.ixvavel.sixninexiu.bean

data class PkRound(
        val diaoxue: Int,
        val doSite: Int,
        val isOver: Int,
        val multiple: Int,
        val effect:String,
        val shengyu: Int,
        val xueliang: Int,
        val pkResult: Int// pkResult=1为主持方输了，2为主持方赢了
)
